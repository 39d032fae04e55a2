/*
 * Base activity sharing lifecycle behaviour across screens: a food-tracker broadcast receiver
 * registered in onResume and unregistered in onPause, Facebook result forwarding, global live-data
 * save and restore, and food-tracker message dialogs. postParseNotification shows a dialog whose
 * button and dismissal report back to onDialogResult with a type code and a bundle holding the
 * message and order ids. Dismissal marks the message viewed in Prefs and cancels notifications;
 * the neutral button opens order details. On each resume, reShowNotification leaves a stored
 * message in place for 30 minutes after its recorded time and resets the stored fields after that.
 */
package com.telvinor.android.activity.base;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.telvinor.android.activity.orderdetails.OrderDetailsActivityImpl;
import com.telvinor.android.common.TextProvider;
import com.telvinor.android.common.logs.TakeawayLog;
import com.telvinor.android.core.common.GlobalLiveData;
import com.telvinor.android.notification.NotificationHelper;
import com.telvinor.android.repositories.sharedprefs.Prefs;
import com.telvinor.android.ui.dialog.AlertDialogExtensionsKt;
import com.telvinor.android.ui.dialog.TakeawayAlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

/**
 * Provides IView's getContext as the activity itself and receives dialog results through the
 * TakeawayAlertDialog.Callback interface.
 */
@Deprecated
public abstract class TakeawayActivity extends AppCompatActivity
    implements IView, NotificationHelper.NotificationListener, TakeawayAlertDialog.Callback {

  /**
   * Type codes the dialog sends back to onDialogResult: this one for dismissal, the next for the
   * food-tracker button.
   */
  private static final int DIALOG_CALLBACK_VIEWED_NOTIFICATION = 455;

  private static final int DIALOG_CALLBACK_SHOW_FOODTRACKER = 456;

  /**
   * Bundle keys written by postParseNotification and read back in onDialogResult; both sides must
   * use the same constants.
   */
  private static final String DIALOG_DATA_MESSAGE_ID = "message_id";

  private static final String DIALOG_DATA_ORDER_ID = "order_id";

  private BroadcastReceiver notificationBroadcastReceiver;

  /**
   * Created in onCreate and handed every activity result, so the Facebook SDK can complete its
   * flows.
   */
  private CallbackManager facebookCallbackManager;

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    facebookCallbackManager = CallbackManager.Factory.create();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Registering on each resume and unregistering on each pause means the receiver only gets
    // broadcasts while the activity is in the foreground.
    registerNotificationReceiver();
    reShowNotification();
  }

  @Override
  public void onPause() {
    super.onPause();

    unregisterNotification();
  }

  /**
   * Resolves the three string resources and combines them with TextProvider.get.
   */
  public String getString(int firstRes, int secondRes, int thirdRes) {

    return TextProvider.get(
        getString(firstRes),
        getString(secondRes),
        getString(thirdRes));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode,
      @NonNull String[] permissions,
      @NonNull int[] grantResults) {

    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    boolean permissionGranted = true;
    for (int grantResult : grantResults) {
      permissionGranted = permissionGranted && grantResult == PackageManager.PERMISSION_GRANTED;
    }
  }

  @Override
  public Context getContext() {

    return this;
  }

  @Override
  public void onBackPressed() {

    // With one back-stack entry left, the activity finishes instead of popping the last fragment.
    if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
      finish();
    } else {
      super.onBackPressed();
    }
  }

  public Fragment getLegacySidebar() {

    return null;
  }

  @Override
  public void onSaveInstanceState(Bundle outBundle, PersistableBundle outPersistentState) {
    // Global live data is written into the same bundle the framework saves, so it survives process
    // recreation.
    GlobalLiveData.Companion.saveInstanceState(outBundle);

    super.onSaveInstanceState(outBundle, outPersistentState);
  }

  @Override
  protected void onSaveInstanceState(@NonNull Bundle outState) {
    GlobalLiveData.Companion.saveInstanceState(outState);

    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // Reads back what the onSaveInstanceState overrides above wrote into the bundle.
    GlobalLiveData.Companion.restoreInstanceState(savedInstanceState);

    super.onRestoreInstanceState(savedInstanceState);
  }

  public void registerNotificationReceiver() {

    // A new receiver replaces the field on every registration, so unregisterNotification targets
    // the one most recently registered.
    notificationBroadcastReceiver = new BroadcastReceiver() {

      @Override
      public void onReceive(Context context, Intent intent) {

        if (intent.getExtras() != null) {
          Bundle data = new Bundle();
          data.putString(
              "foodtrackerMessage",
              intent.getExtras().getString("contentText"));
          data.putLong(
              "messageId",
              intent.getExtras().getLong("messageId"));
          data.putString(
              "orderid",
              intent.getExtras().getString("orderid"));
        }
      }
    };

    registerReceiver(
        notificationBroadcastReceiver,
        new IntentFilter(getPackageName() + ".foodtracker"), Context.RECEIVER_NOT_EXPORTED);
  }

  public void unregisterNotification() {

    try {
      // Unregistering a receiver that is not registered throws IllegalArgumentException, which is
      // logged rather than rethrown.
      unregisterReceiver(notificationBroadcastReceiver);
    } catch (IllegalArgumentException e) {
      TakeawayLog.log(e.getMessage());
    }
  }

  @Override
  public void postParseNotification(long messageId, String message, String orderId) {

    // The neutral button and the dismiss callback share this bundle, so either result carries both
    // ids.
    Bundle data = new Bundle();
    data.putString(DIALOG_DATA_ORDER_ID, orderId);
    data.putLong(DIALOG_DATA_MESSAGE_ID, messageId);

    TakeawayAlertDialog dialog = new TakeawayAlertDialog(this);
    dialog.setTitle("takeaway", "dialog", "foodtracker_message");
    dialog.setMessage(message);
    AlertDialogExtensionsKt.setOkButtonAsPositive(dialog);
    dialog.setNeutralButton(
            "takeaway",
            "order_history_dialog",
            "food_tracker",
            DIALOG_CALLBACK_SHOW_FOODTRACKER,
            data);
    // Dismissal reports DIALOG_CALLBACK_VIEWED_NOTIFICATION, which leads to onNotificationViewed.
    dialog.setDismissCallback(
            DIALOG_CALLBACK_VIEWED_NOTIFICATION,
            data);
    dialog.show();
  }

  /**
   * Callback from {@link TakeawayAlertDialog} with the user's choice
   */
  @Override
  public void onDialogResult(int type, @Nullable Bundle bundle) {

    if (type == DIALOG_CALLBACK_VIEWED_NOTIFICATION) {
      // A null bundle leaves no ids to act on, so each branch returns early.
      if (bundle == null) {
        return;
      }

      long messageId = bundle.getLong(DIALOG_DATA_MESSAGE_ID);
      String orderId = bundle.getString(DIALOG_DATA_ORDER_ID);
      onNotificationViewed(messageId, orderId);

    } else if (type == DIALOG_CALLBACK_SHOW_FOODTRACKER) {
      if (bundle == null) {
        return;
      }

      String orderId = bundle.getString(DIALOG_DATA_ORDER_ID);

      TakeawayLog.log("TakeawayActivity.getOrderPushNotificationDialog(): open OrderDetailsActivityImpl");

      Intent intent = new Intent(this, OrderDetailsActivityImpl.class);

      // Order details receive the order id wrapped in push-notification arguments under the
      // "arguments" extra.
      intent.putExtra("arguments",
              OrderDetailsActivityImpl.Companion.getPushNotificationActionArguments(orderId));

      startActivity(intent);
    }
  }

  private void onNotificationViewed(long messageId, String orderId) {

    // Clearing the message text stops reShowNotification from reconsidering it, since that method
    // only acts on a non-empty message.
    Prefs.FoodTracker.getMessage().save("");
    Prefs.FoodTracker.getMessageId().save(messageId);
    // Stored with the same pattern and locale that reShowNotification uses to parse it.
    Prefs.FoodTracker.getMessageTime().save(
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date())
    );
    Prefs.FoodTracker.getMessageOrderId().save(orderId);

    NotificationManager notificationManager =
        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

    if (notificationManager != null) {
      // cancelAll removes every notification this app has posted, not only the food-tracker one.
      notificationManager.cancelAll();
    }
  }

  @Override
  public void postRegistration() {
  }

  public void reShowNotification() {

    long messageId = Prefs.FoodTracker.getMessageId().get();
    String message = Prefs.FoodTracker.getMessage().get();
    String messageTime = Prefs.FoodTracker.getMessageTime().get();
    String orderId = Prefs.FoodTracker.getMessageOrderId().get();

    if (message != null && message.length() > 0) {
      Calendar currentTime = Calendar.getInstance();
      Calendar notificationTime = Calendar.getInstance();

      try {
        notificationTime.setTime(
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(messageTime));

      } catch (ParseException ignore) {
        // Parse errors are covered below
      }
      // Example: a stored time of 12:00:00 gives a limit of 12:30:00. A resume at 12:20 leaves the
      // stored message as is; one at 12:31 resets all four fields.
      notificationTime.add(Calendar.MINUTE, 30);

      // An empty stored time also falls to the reset branch.
      if (messageTime.length() > 0 && currentTime.getTime().before(notificationTime.getTime())) {
        Bundle data = new Bundle();
        data.putString("foodtrackerMessage", message);
        data.putLong("messageId", messageId);
        data.putString("orderid", orderId);
      } else {
        Prefs.FoodTracker.getMessage().save("");
        Prefs.FoodTracker.getMessageTime().save("");
        Prefs.FoodTracker.getMessageId().save(-1L);
        Prefs.FoodTracker.getMessageOrderId().save("");
      }
    }
  }
}
