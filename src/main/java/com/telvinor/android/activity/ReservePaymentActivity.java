/*
 * Takes an order's online payment out of the app and routes the return back in. When the layout
 * loads, it does one of two things. If it was started by a deeplink in the app's scheme, it
 * forwards that deeplink to FinishPaymentActivity. Otherwise it opens the payment URL in a custom
 * tab or an external browser, then shows a warning dialog whose dismissal finishes the activity.
 * onNewIntent forwards a deeplink that arrives while the activity is still alive, using the order
 * and location stored in onCreate. isPaymentFlowStarted passes through the saved state, so a
 * recreated activity shows the warning instead of opening the payment page again.
 */
package com.telvinor.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.telvinor.android.R;
import com.telvinor.android.TakeawayApplication;
import com.telvinor.android.activity.content.BlankContent;
import com.telvinor.android.activity.dialog.TakeawayDialog;
import com.telvinor.android.common.logs.TakeawayLog;
import com.telvinor.android.deprecateddata.Order;
import com.telvinor.android.repositories.config.country.Country;
import com.telvinor.android.repositories.location.model.RestaurantListLocation;
import com.telvinor.android.repositories.payment.PaymentMethodKt;
import com.telvinor.android.ui.browser.ChromeCustomTabsTools;
import com.telvinor.android.ui.dialog.AlertDialogExtensionsKt;
import com.telvinor.android.ui.dialog.TakeawayAlertDialog;

import java.net.URISyntaxException;

/**
 * Activity that is used as a 'buffer' for processing payments for online paid orders. This activity
 * opens the payment page in a custom tab or an external browser and forwards the returning
 * deeplink to FinishPaymentActivity.
 */
public class ReservePaymentActivity extends TakeawayActivity {

  /**
   * Set to true just before the payment page is opened. It is written in onSaveInstanceState and
   * read back in layoutLoaded.
   */
  private boolean isPaymentFlowStarted;

  /**
   * Identifier given to the dialog as its dismiss callback and matched in onDialogResult to finish
   * the activity.
   */
  private static final int DIALOG_CALLBACK_FINISH = 666;

  private Order order;

  private TakeawayDialog alertDialog;

  private RestaurantListLocation restaurantListLocation;

  /**
   * The three extra keys are the ones read back in onCreate, onNewIntent and layoutLoaded, so
   * renaming only one side loses the value.
   */
  public static Intent newIntent(Context context, Order order, boolean isReorder,
                                 RestaurantListLocation restaurantListLocation) {
    return new Intent(context, ReservePaymentActivity.class)
        .putExtra("extra_order", order)
        .putExtra("extra_is_reorder", isReorder)
        .putExtra("restaurantlist_location", restaurantListLocation);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // A deeplink with the app scheme means the payment flow has returned to the app
    if (intent.getData() != null && intent.getData().getScheme().equals(getString(R.string.scheme))) {
      // The reorder flag comes from the intent that first started this activity, not from the new
      // one; order and location are the values read in onCreate.
      Intent finishPaymentIntent = FinishPaymentActivity.newIntent(this, order, getIntent().getBooleanExtra("extra_is_reorder", false), restaurantListLocation);
      finishPaymentIntent.setData(intent.getData());
      startActivity(finishPaymentIntent);
      finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection runs right after super.onCreate, so configRepository is set before onResume and
    // showCloseWarning read it.
    TakeawayApplication.getOrderFlowComponent().inject(this);
    restaurantListLocation = getIntent().getParcelableExtra("restaurantlist_location");

    order = (Order) getIntent().getSerializableExtra("extra_order");

    if (order == null) {
      finish();
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // A country list with no value yet is handed to the inherited activityOutofDate.
    if (configRepository.getCountryList().getValue() == null) {
      activityOutofDate();
    }
  }

  @Override
  protected void initContent() {
    // The activity has no content of its own; all it shows are dialogs and the browser it
    // launches.
    content = new BlankContent();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putBoolean("isPaymentFlowStarted", isPaymentFlowStarted);
  }

  @Override
  protected void layoutLoaded(@Nullable Bundle savedInstanceState) {
    super.layoutLoaded(savedInstanceState);
    // A deeplink with the app scheme means the payment flow has returned to the app
    if (getIntent().getData() != null && getIntent().getData().getScheme().equals(getString(R.string.scheme))) {
      final Intent newIntent = FinishPaymentActivity.newIntent(this, order, getIntent().getBooleanExtra("extra_is_reorder", false), restaurantListLocation);
      newIntent.setData(getIntent().getData());
      startActivity(newIntent);
      finish();
    } else {

      if (savedInstanceState != null) {
        // Restored before the check below, so a recreated activity takes the warning branch
        // instead of opening the payment page again.
        isPaymentFlowStarted = savedInstanceState.getBoolean("isPaymentFlowStarted");
      }

      final Order order = (Order) getIntent().getSerializableExtra("extra_order");

      if (order == null) {
        finish();
        return;
      }

      // The flow has already started, for example after recreation, so only the warning dialog is
      // shown.
      if (isPaymentFlowStarted) {
        showCloseWarning();
      } else {
        isPaymentFlowStarted = true;

        // Log an empty payment URL so the issue can be traced
        if (order.getPaymentUrl().getUrl().equals("")) {
          TakeawayLog.log(new IllegalArgumentException("Tried to open online payment intent with empty string as URL."));
        }

        // External payments skip the custom tab logic and always go through openExternalBrowser.
        if (order.getPaymentUrl().isExternalPayment()) {
          openExternalBrowser(order.getPaymentUrl().getUrl());
        } else {
          // The payment method is held as a string and must parse as an int, otherwise parseInt
          // throws NumberFormatException.
          final boolean launchWithoutConfirmationInCustomTabsBrowser = PaymentMethodKt
          .doesPaymentMethodSupportCustomTabs(Integer.parseInt(order.getPaymentMethod()));

          final String urlWithData = order.getPaymentUrl().getUrl();

          // A compatible browser is only looked up when the method cannot use custom tabs
          // directly. If the method is supported, the result is (true, null) and a custom tab
          // opens with no browser chosen. If it is unsupported but a browser matches, the custom
          // tab opens in that browser. If it is unsupported and nothing matches, the code falls
          // through to the external browser.
          final String matchedTabsBrowser = launchWithoutConfirmationInCustomTabsBrowser
                  ? null
                  : ChromeCustomTabsTools.getCompatibleBrowser(this, urlWithData);

          if (launchWithoutConfirmationInCustomTabsBrowser || matchedTabsBrowser != null) {
            ChromeCustomTabsTools.openCustomTab(this, urlWithData, matchedTabsBrowser);
            // Both custom tab paths show the warning here; the external path shows it inside
            // openExternalBrowser.
            showCloseWarning();
          } else {
            openExternalBrowser(urlWithData);
          }
        }
      }
    }
  }

  public void showCloseWarning() {
    // The contact page text has its $CS_Email placeholder replaced below; when no country is
    // loaded, the placeholder stays in the message.
    String orderStatusText = getString(R.string.contact_page,
                                       R.string.payment_section, R.string.payment_cancel_external_payment_warning);

    final Country country = configRepository.getCountry().getValue();

    if (country != null) {
      orderStatusText = orderStatusText.replace("$CS_Email", country.getCustomerSupportEmail());
    }

    final TakeawayAlertDialog dialog = new TakeawayAlertDialog(ReservePaymentActivity.this);
    AlertDialogExtensionsKt.setConnectionErrorMessage(dialog);
    dialog.setMessage(orderStatusText);
    AlertDialogExtensionsKt.setOkButtonAsPositive(dialog);
    // Dismissing the dialog reports DIALOG_CALLBACK_FINISH to onDialogResult, which then finishes
    // the activity.
    dialog.setDismissCallback(DIALOG_CALLBACK_FINISH);
    dialog.show();
  }

  @Override
  public void onDialogResult(int actionIdentifier, @Nullable Bundle result) {
    // Only the finish callback is handled; any other identifier is ignored.
    switch (actionIdentifier) {
      case DIALOG_CALLBACK_FINISH:
        finish();
        break;

      default:
        break;
    }
  }

  public void openExternalBrowser(String url) {
    try {
      // URI_INTENT_SCHEME lets the URL be an intent: URI as well as a plain web address. The
      // chooser gets an empty title.
      final Intent browserChooserIntent = Intent.createChooser(Intent.parseUri(url, Intent.URI_INTENT_SCHEME), "");
      if (browserChooserIntent != null) {
        startActivity(browserChooserIntent);
        showCloseWarning();
      }
    } catch (URISyntaxException e) {
      // For a malformed URL the error is only logged: no browser opens and no warning dialog is
      // shown.
      TakeawayLog.log(e);
    }
  }


}
