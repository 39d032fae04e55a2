package com.telvinor.android.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.Window;

import androidx.lifecycle.ViewModelProviders;

import com.ad4screen.sdk.A4S;
import com.adjust.sdk.Adjust;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.telvinor.android.Dataset;
import com.telvinor.android.R;
import com.telvinor.android.TakeawayApplication;
import com.telvinor.android.common.logs.TakeawayLog;
import com.telvinor.android.common.performance.FirebaseTrace;
import com.telvinor.android.common.performance.Trace;
import com.telvinor.android.core.splash.SplashViewModel;
import com.telvinor.android.database.MigrationFavorite;
import com.telvinor.android.database.MigrationFavoriteDeliveryArea;
import com.telvinor.android.di.factories.ViewModelInjectionFactory;
import com.telvinor.android.repositories.enums.RequestErrorType;
import com.telvinor.android.repositories.service.RequestError;
import com.telvinor.android.repositories.sharedprefs.Prefs;
import com.telvinor.android.ui.dialog.AlertDialogExtensionsKt;
import com.telvinor.android.ui.dialog.TakeawayAlertDialog;

import java.io.File;
import java.util.Locale;

import javax.inject.Inject;

import org.jetbrains.annotations.Nullable;

public class Splash extends AccengageBaseActivity implements InstallReferrerStateListener {

    /** State and logic handling for the splash screen. */
    private SplashViewModel viewModel;

    /** Dialog result codes for the Splash screen. */
    private static final int DIALOG_CALLBACK_OPEN_DATE_SETTINGS = 9001;
    /**
     * These codes must stay distinct. onDialogResult switches on them, and an unmatched code is
     * ignored.
     */
    private static final int DIALOG_CALLBACK_CLOSE_APP          = 9002;
    private static final int DIALOG_CALLBACK_RETRY              = 9003;

    /** Android Install Referrer Client */
    private InstallReferrerClient mReferrerClient;

    /** Performance trace used to measure the splash loading. Triggered from startup till start the new activity */
    private Trace splashLoadingTrace;

    @Inject
    public ViewModelInjectionFactory factory;

    @Inject
    public MigrationFavorite migrationFavorite;

    @Inject
    MigrationFavoriteDeliveryArea migrationFavoriteDeliveryArea;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This preferences file only records whether the one-time cleanup below has run. Once the
        // "fixed" key exists, the block is skipped on every later launch.
        SharedPreferences pref = getSharedPreferences("google_bug_154855417", Context.MODE_PRIVATE);
        if (!pref.contains("fixed")) {
            // This workaround deletes a corrupted google maps database which prevents google maps from showing.
            try {
                File file = new File(getFilesDir(), "ZoomTables.data");
                // File.delete also returns false when the file does not exist, so this is logged
                // on any install that never had the file.
                if (!file.delete()) {
                    TakeawayLog.log("Unable to delete corrupted Google maps database file");
                }
            } catch (NullPointerException e) {
                TakeawayLog.log(e);
            }
            // The flag is written even if the delete failed, so the cleanup is attempted at most
            // once. apply() writes asynchronously.
            pref.edit().putBoolean("fixed", true).apply();
        }

        // The trace is started before super.onCreate so it covers injection and the configuration
        // load. It is stopped only in closeSplashScreen, so error paths that finish the activity
        // leave it running.
        splashLoadingTrace = new FirebaseTrace("splash_loading");
        splashLoadingTrace.start();

        super.onCreate(savedInstanceState);
        // The view model factory is injected here, so this must run before it is used on the next
        // line. The fields set by this injection are still unset while super.onCreate runs.
        TakeawayApplication.getOrderFlowComponent().inject(this);
        viewModel = ViewModelProviders.of(this, factory).get(SplashViewModel.class);
        TakeawayLog.log("Splash screen onCreate()");

        Prefs.App.resetOrderFlowTimeoutTimestamp();

        getDataset().load();

        // Android throws if this is requested after a content view has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Register Referrer Client
        try {
            mReferrerClient = InstallReferrerClient.newBuilder(this).build();
            // Results arrive in onInstallReferrerSetupFinished. If the SecurityException is thrown
            // by build(), the client stays null, and the callback checks for that.
            mReferrerClient.startConnection(this);
        } catch (SecurityException e) {
            TakeawayLog.log(e);
        }

        // We do not want to see InApp or PushNotifications on the Splash Screen
        A4S.get(this).setPushNotificationLocked(true);
        A4S.get(this).setInAppDisplayLocked(true);

        // Start getting the data
        TakeawayLog.log("Splash - load getCountriesData request");
        // The application label is passed in lowercase, for example "My App" becomes "my app". The
        // retry dialog sends the same value.
        viewModel.loadConfiguration(getApplicationName());

        // Observe data
        viewModel.getLoadingFinished().observe(this, list -> {
            onCountriesLoaded();
            closeSplashScreen();
            migrationFavorite.startMigration();
            migrationFavoriteDeliveryArea.migrateFavoritesPostcode(list);

        });

        viewModel.getConfigError().observe(this, this::handleConfigRequestError);
        viewModel.getEmergencyMessage().observe(this, emergencyMessage -> {
            // The emergency message is wrapped in the deprecated type that showEmergencyMessage
            // expects.
            showEmergencyMessage(new com.telvinor.android.deprecateddata.EmergencyMessage(emergencyMessage));
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        A4S.get(this).stopActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        A4S.get(this).startActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TakeawayLog.log("Splash screen: onNewIntent() event. Open Adjust url.");

        A4S.get(this).setIntent(intent);
        // intent.getData() is null when the activity is re-delivered without a URI.
        Adjust.appWillOpenUrl(intent.getData(), this);
    }

    @Override
    public void onInstallReferrerSetupFinished(int i) {
        switch (i) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                if (mReferrerClient == null) return;
                try {
                    TakeawayLog.log("InstallReferrer connected");
                    // The returned referrer details are not kept.
                    mReferrerClient.getInstallReferrer();
                } catch (RemoteException e) {
                    TakeawayLog.log(e);
                }
                mReferrerClient.endConnection();
                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                TakeawayLog.log("InstallReferrer not supported");
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                TakeawayLog.log("Unable to connect to the service");
                break;
            default:
                TakeawayLog.log("ResponseCode not found.");
        }
    }

    /**
     * A disconnect is not retried, so the referrer is read at most once per onCreate.
     */
    @Override
    public void onInstallReferrerServiceDisconnected() {}

    private void onCountriesLoaded() {
        onDatasetLoaded();
        accengageHelper.updateAccengageProfile();
    }

    /** Closes the current activity and starts the {@link RestaurantListActivity}. */
    private void closeSplashScreen() {
        splashLoadingTrace.stop();
        TakeawayLog.log("Splash screen: closeSplashScreen()");

        Intent intent = new Intent(this, RestaurantListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Launchers can forward an intent to open after the splash. When forwarded, it replaces
        // the RestaurantListActivity intent and its flags entirely.
        Intent extrasIntent = (Intent) getIntent().getParcelableExtra("intent_extras");
        if (extrasIntent != null) {
            // Only intents that resolve to an activity of this package are launched. Any other
            // forwarded intent is dropped, and the restaurant list opens instead.
            if (isOwnActivity(extrasIntent)) {
                TakeawayLog.log("Splash screen: launch intent from extras");
                // The URI grant flags are cleared so the forwarded intent cannot pass URI
                // permissions on to the target activity.
                extrasIntent.setFlags(extrasIntent.getFlags()
                        & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                intent = extrasIntent;
            } else {
                TakeawayLog.log("Splash screen: intent from extras does not target this app");
            }
        }

        startActivity(intent);
        // This must follow startActivity to apply to that transition.
        overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_static);
        // The splash is finished so that Back does not return to it.
        finish();
    }

    /**
     * Handles the case when the data requests are not returning the expected data.
     *
     * The data requests are:
     * <ul>
     * <li> getCountriesData </li>
     * </ul>
     *
     * The cases are:
     * <ul>
     * <li> Invalid date: The user device clock is incorrect </li>
     * <li> Invalid connection: In this case the app will retry to call the data or close if requested </li>
     * </ul>
     *
     * @param error the error of the failed request
     */
    private void handleConfigRequestError(RequestError error) {
        TakeawayLog.log("Splash - getCountriesData request error :" + error.getErrorCode());
        // The error is matched by its numeric code. Every other code, including server errors,
        // shows the connection dialog.
        if (error.getErrorCode() == RequestErrorType.DATE_ERROR.getValue()) {
            // Invalid device time detected.
            startDateSettings();
        } else {
            // An error in that request can be produces either by an invalid/unavailable connection or a incorrect server
            // response
            TakeawayLog.log("handleConfigRequestError: " + error.getErrorCode() + " - " + error.getMessage());
            showConnectionError();
        }
    }

    /**
     * Opens a dialog to inform the user that its device clock is wrong and allows to log to system settings screen.
     */
    private void startDateSettings() {
        TakeawayAlertDialog mTakeawayAlertDialog = new TakeawayAlertDialog(this);
        mTakeawayAlertDialog.setTitle("takeaway", "dialog", "date_incorrect_title");
        mTakeawayAlertDialog.setMessage("takeaway", "dialog", "date_incorrect_message_android");
        // Any dismissal of this dialog, not just OK, opens the date settings and closes the app.
        mTakeawayAlertDialog.setDismissCallback(DIALOG_CALLBACK_OPEN_DATE_SETTINGS);
        AlertDialogExtensionsKt.setOkButtonAsPositive(mTakeawayAlertDialog);
        mTakeawayAlertDialog.show();
    }

    /**
     * Implements the dialog result callback.
     *
     * @param resultCode is used to differentiate between different dialog motives
     * @param extras handed on to BaseActivity (the emergency dialog's download link)
     */
    @Override
    public void onDialogResult(int resultCode, @Nullable Bundle extras) {
        super.onDialogResult(resultCode, extras);
        switch (resultCode) {
            case DIALOG_CALLBACK_OPEN_DATE_SETTINGS:
                TakeawayLog.log("Date settings popup click event.");
                startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                // The app finishes after opening the system settings, so the user must launch it
                // again once the clock is corrected.
                finish();
                break;
            case DIALOG_CALLBACK_CLOSE_APP:
                finish();
                break;
            case DIALOG_CALLBACK_RETRY:
                // When offline, the dialog is shown again without sending a request. This can
                // repeat indefinitely.
                if (Dataset.isOnline(this)) {
                    viewModel.loadConfiguration(getApplicationName());
                } else {
                    showConnectionError();
                }
                break;
        }
    }

    /**
     * Shows a connection error dialog to the user where:
     *
     * <ul>
     * <li> The user can click the 'close' button to close the app </li>
     * <li> The user can click the 'retry' button to retry the failed requests, which can lead to another failure </li>
     * </ul>
     */
    private void showConnectionError() {
        TakeawayAlertDialog mTakeawayAlertDialog = new TakeawayAlertDialog(this);

        AlertDialogExtensionsKt.setConnectionErrorMessage(mTakeawayAlertDialog);
        // OK and cancel both close the app. Only the neutral button retries.
        AlertDialogExtensionsKt.setOkButtonAsPositive(mTakeawayAlertDialog, DIALOG_CALLBACK_CLOSE_APP);
        mTakeawayAlertDialog.setCancelCallback(DIALOG_CALLBACK_CLOSE_APP);
        AlertDialogExtensionsKt.setRetryButtonAsNeutral(mTakeawayAlertDialog, DIALOG_CALLBACK_RETRY);

        mTakeawayAlertDialog.show();
    }

    private boolean isOwnActivity(Intent target) {
        // When no activity handles the intent, resolveActivity returns null and the intent is
        // treated as foreign.
        ComponentName component = target.resolveActivity(getPackageManager());
        return component != null && getPackageName().equals(component.getPackageName());
    }

    private String getApplicationName() {
        return this.getApplicationInfo().loadLabel(this.getPackageManager()).toString().toLowerCase(Locale.ROOT);
    }

}
