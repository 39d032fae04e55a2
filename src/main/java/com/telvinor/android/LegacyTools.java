/*
 * Lets any Activity run login, logout, dialog, inbox, widget and number-format actions. Each
 * public method first checks whether the activity is this package's TakeawayActivity and, if so,
 * forwards the call to it. Otherwise it does the work itself with the injected repositories and
 * the Dataset's request helper. The single instance holds two pieces of state shared across
 * activities: the dialog it is showing for other activities, and an import listener waiting for
 * importOrders. Login runs loginUser, then checkSocialRequestMessage for social accounts, then
 * loginUserSuccessful, which may offer an order import; request errors go to
 * handleLoginRequestError.
 */
package com.telvinor.android;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.facebook.login.LoginManager;
import com.telvinor.android.activity.BaseActivity;
import com.telvinor.android.activity.TakeawayActivity;
import com.telvinor.android.activity.content.inbox.InboxActivity;
import com.telvinor.android.activity.dialog.CleanedTakeawayDialog;
import com.telvinor.android.activity.dialog.PasswordDialog;
import com.telvinor.android.activity.sidebar.RedesignedSidebar;
import com.telvinor.android.analytics.AnalyticsAuthMethod;
import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.common.TextProvider;
import com.telvinor.android.common.logs.TakeawayLog;
import com.telvinor.android.repositories.authentication.model.UserLoginRequestParameter;
import com.telvinor.android.repositories.config.country.Country;
import com.telvinor.android.repositories.config.language.LanguageRepository;
import com.telvinor.android.repositories.enums.Language;
import com.telvinor.android.repositories.favorite.model.NewFavorite;
import com.telvinor.android.repositories.user.ClientIdsRepository;
import com.telvinor.android.repositories.user.User;
import com.telvinor.android.repositories.user.UserInfo;
import com.telvinor.android.repositories.user.UserRepository;
import com.telvinor.android.repositories.user.UserSocialType;
import com.telvinor.android.requests.RequestEventHandler;
import com.telvinor.android.requests.SocialRequestResultChecker;
import com.telvinor.android.requests.parameters.ImportOrderRequestParameter;
import com.telvinor.android.requests.parameters.ResendVerificationEmailRequestParameter;
import com.telvinor.android.requests.parser.xml.XMLUserLoginRequestParser;
import com.telvinor.android.requests.result.RequestError;
import com.telvinor.android.requests.result.RequestResult;
import com.telvinor.android.requests.result.ResendVerificationEmailRequestResult;
import com.telvinor.android.requests.result.UserLoginRequestResult;
import com.telvinor.android.ui.dialog.AlertDialogExtensionsKt;
import com.telvinor.android.ui.dialog.TakeawayAlertDialog;
import com.telvinor.android.widget.ReceiverJobService;
import com.telvinor.android.widget.RestaurantDataProvider;
import com.telvinor.android.widget.RestaurantWidgetProvider;

import java.text.NumberFormat;
import java.util.Locale;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Class used to do TakeawayActivity things without any TakeawayActivity. :-)
 */
public class LegacyTools {
    /**
     * The one shared instance, so the dialog and pending-import fields below are shared by every
     * activity that uses this class.
     */
    private static LegacyTools instance;

    /**
     * Builds the instance on the first call only. The constructor injects the dependencies, so the
     * application's order flow component must exist before this is first called.
     */
    public static LegacyTools getInstance() {
        if (instance == null) {
            instance = new LegacyTools();
        }
        return instance;
    }

    /**
     * Filled during construction by LegacyTools_MembersInjector; supplies the client id sent with
     * login and import requests.
     */
    @Inject
    ClientIdsRepository clientIdsRepository;
    /**
     * Holds the stored user, password and old-order count that the login flow reads and updates.
     */
    @Inject
    UserRepository userRepository;
    /**
     * Gives the current language for the verification email request and for picking the number
     * format of points.
     */
    @Inject
    LanguageRepository languageRepository;
    /**
     * Gets the signed-out status on every logoutUser call, for both kinds of activity.
     */
    @Inject
    TrackingManager trackingManager;

    /**
     * Dialog shown through showTakeawayDialog for an activity that is not a TakeawayActivity; a
     * TakeawayActivity keeps its own, so this field is not touched for it.
     */
    private CleanedTakeawayDialog takeawayDialog;
    /** The import offered on an activity that does not send it itself on DIALOG_CALLBACK_IMPORT_ORDERS. */
    private View.OnClickListener pendingImport;

    /**
     * Private so that getInstance is the only way to get an instance; the injection here sets all
     * four fields before any method can run.
     */
    private LegacyTools() {
        TakeawayApplication.getOrderFlowComponent().inject(this);
    }

    /**
     * A TakeawayActivity handles the dialog itself. For other activities the dialog is stored in
     * the field, so later close, dismiss and logout calls reach it.
     */
    public void showTakeawayDialog(final Activity activity, final CleanedTakeawayDialog takeawayDialog, final Bundle savedInstanceState) {
        if (activity instanceof TakeawayActivity) {
            ((TakeawayActivity) activity).showTakeawayDialog(takeawayDialog, savedInstanceState);
        } else {
            // if the activity is already closed or a dialog is showing, don't show the dialog
            if (activity.isFinishing() || (this.takeawayDialog != null && this.takeawayDialog.isShowing())) {
                // When the request is skipped, the requested orientation is still reset to follow
                // the user setting, and the new dialog is neither stored nor shown, so the one
                // already on screen stays tracked.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                return;
            }

            // dismiss previous dialog
            if (this.takeawayDialog != null && this.takeawayDialog.isShowing()) {
                closeTakeawayDialog(activity);
            }

            // Stored before show() so that a close or dismiss made while it is on screen acts on
            // this dialog.
            this.takeawayDialog = takeawayDialog;
            this.takeawayDialog.show();

            // The restore is done on the UI thread after show(); savedInstanceState may be null,
            // as handleLoginRequestError and checkSocialRequestMessage pass it.
            activity.runOnUiThread(() -> {
                // The activity may have been closed in the meantime
                if (activity.isFinishing()) {
                    return;
                }
                // Reads the field, not the parameter, so if dismissTakeawayDialog cleared it
                // first, nothing is restored.
                if (LegacyTools.this.takeawayDialog != null) {
                    LegacyTools.this.takeawayDialog.restoreDialog(savedInstanceState);
                }
            });
        }
    }

    /**
     * Dismisses the tracked dialog only when it is showing, but clears the reference in every
     * case; closeTakeawayDialog, by contrast, keeps it.
     */
    public void dismissTakeawayDialog(Activity activity) {
        if (activity instanceof TakeawayActivity) {
            ((TakeawayActivity) activity).dismissTakeawayDialog();
        } else {
            if (this.takeawayDialog != null && this.takeawayDialog.isShowing()) {
                this.takeawayDialog.dismiss();
            }
            takeawayDialog = null;
        }
    }

    /**
     * Analytics is told about the sign-out before the activity check. Other activities then clear
     * the dataset login, close the tracked dialog and refresh the sidebar.
     */
    public void logoutUser(Activity activity, Dataset dataset) {
        trackingManager.setLoginStatus(AnalyticsAuthMethod.SIGNED_OUT);
        if (activity instanceof TakeawayActivity) {
            ((TakeawayActivity) activity).logoutUser();
        } else {
            dataset.logout();
            closeTakeawayDialog(activity);
            // getLegacySidebar gives null for activities of neither TakeawayActivity type, hence
            // the check.
            if (getLegacySidebar(activity) != null) {
                getLegacySidebar(activity).notifyAuthenticationStatusChanged();
            }
        }
    }

    /**
     * Always stores the new password. Only REENTER mode logs in again straight away; other modes
     * just keep it.
     */
    public void reenterPassword(final FragmentActivity activity, final Dataset dataset, final String password, final PasswordDialog.Mode dialogMode,
                                @Nullable Country country) {
        if (activity instanceof TakeawayActivity) {
            ((TakeawayActivity) activity).reenterPassword(password, dialogMode);
        } else {
            userRepository.setPassword(password);

            if (dialogMode == PasswordDialog.Mode.REENTER) {
                loginUser(activity, dataset, false, country);
            }
        }
    }

    @Deprecated
    public void loginUser(final FragmentActivity activity, final Dataset dataset,
                          final boolean reenterPasswordActive, @Nullable Country country) {
        // Read once before the request, so the request parameters and the callback both use this
        // user's name, credentials and social data.
        final User user = userRepository.getUser();
        if (activity instanceof TakeawayActivity) {
            ((TakeawayActivity) activity).loginUser(reenterPasswordActive);
        } else {
            // send login request
            final UserLoginRequestParameter params = new UserLoginRequestParameter();
            params.setClientId(clientIdsRepository.getClientId());
            params.setUserName(user.getUsernameOrEmail());
            params.setCountry(country);
            params.setCredentials(user.getCredentials());
            params.setSocialType(user.getSocialType());
            params.setSocialToken(user.getSocialToken());
            // The callback runs when the login response arrives. The cast in onResult expects the
            // request helper to answer a login request with a UserLoginRequestResult.
            final RequestEventHandler requestEventHandler = new RequestEventHandler(activity) {
                @Override
                public void onResult(RequestResult requestResult) {
                    TakeawayLog.log("Log in WS success");
                    final UserLoginRequestResult userLoginRequestResult = (UserLoginRequestResult) requestResult;

                    final UserInfo userAccount = userLoginRequestResult.getUserAccount();

                    // A null account leaves the stored user unchanged and only shows the
                    // login-failed toast.
                    if (userAccount != null) {
                        // Copies the stored user's social token and type onto the returned
                        // account, so the user saved by update below keeps them.
                        userAccount.setSocialToken(user.getSocialToken());
                        userAccount.setSocialType(user.getSocialType().getId());

                        if (userLoginRequestResult.getUserAccount().getAddresses() != null) {
                            userAccount.setAddresses(userLoginRequestResult.getUserAccount().getAddresses());
                        }

                        // For a social login, the repository gets the returned user name and email
                        // before the social check runs, whatever its outcome.
                        if (userLoginRequestResult.isSocialLogin()) {
                            userRepository.updateSocialLogin(userAccount.getUserName(), userAccount.getEmail());
                        }

                        // a social login only goes on when the social check passes
                        if (!userLoginRequestResult.isSocialLogin() || checkSocialRequestMessage(activity, dataset, userLoginRequestResult.getSocialResult(), userAccount, country)) {
                            // Keeps the server's user name only when the stored user had a
                            // username or email; otherwise the saved user gets a null user name.
                            userAccount.setUserName(user.getUsernameOrEmail() != null ? userAccount.getUserName() : null);
                            userRepository.update(userAccount.toUser());
                            // Runs only after the user is saved, because loginUserSuccessful reads
                            // the user back from the repository.
                            loginUserSuccessful(activity, dataset, country);
                        }
                    } else {
                        Toast.makeText(getActivity(), TextProvider.get(getActivity(), R.string.takeaway_page, R.string.login_dialog_section, R.string.login_login_failed), Toast.LENGTH_SHORT).show();
                    }

                    // The emergency message is shown for every result, failed ones included, when
                    // the host is a BaseActivity.
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).showEmergencyMessage(requestResult.getEmergencyMessage());
                    }
                }

                @Override
                public void onError(RequestError requestError) {
                    TakeawayLog.log(new Throwable(requestError.getErrorMessage()));
                    // Login request errors are logged here and then turned into user feedback by
                    // the shared error mapping.
                    handleLoginRequestError(requestError, activity, dataset);
                }
            };
            dataset.getRequestHelper().sendUserLoginRequest(params, requestEventHandler);
        }
    }

    /**
     * Maps the error code to feedback. "-2" gives a connection-problem toast. "5101" or
     * TOKEN_INVALID logs out a user who is not social, but asks a social user to re-enter the
     * password. "5103" logs out only a logged-in user and reports the expired session. "5" reports
     * an unverified email. Any other code shows the server's own message. The code is compared
     * with equals, so it must not be null.
     */
    public void handleLoginRequestError(RequestError requestError, FragmentActivity activity, Dataset dataset) {
        TakeawayLog.log("Log in WS request error : " + requestError.getErrorCode());

        if (requestError.getErrorCode().equals("-2")) {
            Toast.makeText(activity, TextProvider.get(activity, R.string.takeaway_page, R.string.dialog_section, R.string.dialog_connection_problem_title)
                    + ": " + TextProvider.get(activity, R.string.takeaway_page, R.string.dialog_section, R.string.dialog_connection_problem_message), Toast.LENGTH_LONG).show();
        } else if (requestError.getErrorCode().equals("5101") ||
                requestError.getErrorCode().equals(XMLUserLoginRequestParser.TOKEN_INVALID)) {
            // Both branches show the same login-failed toast; they differ only in logging out or
            // opening the password dialog in REENTER mode.
            if (userRepository.getUser().getSocialType() == UserSocialType.NotSocial) {
                logoutUser(activity, dataset);
                Toast.makeText(activity, TextProvider.get(activity, R.string.takeaway_page, R.string.login_dialog_section, R.string.login_login_failed), Toast.LENGTH_LONG).show();
            } else {
                showTakeawayDialog(activity, new PasswordDialog(activity, PasswordDialog.Mode.REENTER), null);
                Toast.makeText(activity, TextProvider.get(activity, R.string.takeaway_page, R.string.login_dialog_section, R.string.login_login_failed), Toast.LENGTH_LONG).show();
            }
        } else if (requestError.getErrorCode().equals("5103")) {
            if (userRepository.getUser().isLoggedIn()) {
                logoutUser(activity, dataset);
            }
            Toast.makeText(activity, TextProvider.get(activity, R.string.takeaway_page, R.string.login_dialog_section, R.string.login_session_expired), Toast.LENGTH_LONG).show();
        } else if (requestError.getErrorCode().equals("5")) {
            Toast.makeText(activity, TextProvider.get(activity, R.string.takeaway_page, R.string.create_account_section, R.string.create_account_verification_login_email_unverified), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, requestError.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * With no country, the request carries empty country and site codes. The result handler acts
     * only on failure, so a successful resend shows nothing.
     */
    public void resendEmailVerification(final Activity activity, final Dataset dataset, final String email, @Nullable Country country) {
        if (activity instanceof TakeawayActivity) {
            ((TakeawayActivity) activity).resendEmailVerification(email);
        } else {
            ResendVerificationEmailRequestParameter params = new ResendVerificationEmailRequestParameter();
            params.setEmail(email);
            params.setCountryCode(country == null ? "" : country.getCountryInternalCode());
            // Appending "" turns the site code into a string.
            params.setSiteCode(country != null ? country.getSitecode() + "" : "");
            params.setLanguageCode(languageRepository.getCurrentLanguage().getIso());

            dataset.getRequestHelper().sendVerificationEmailRequest(params, new RequestEventHandler(activity) {
                @Override
                public void onResult(RequestResult requestResult) {
                    ResendVerificationEmailRequestResult resendVerificationEmailResult = (ResendVerificationEmailRequestResult) requestResult;
                    if (!resendVerificationEmailResult.isSuccess()) {
                        Toast.makeText(activity, dataset.getString(R.string.takeaway_page, R.string.create_account_section,
                                R.string.create_account_error_service_not_available), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(RequestError requestError) {
                    // The request parameters are logged with the error text to help trace failed
                    // requests.
                    TakeawayLog.log(new Throwable(requestError.getErrorMessage() + " " + params.getParameters()));
                    Toast.makeText(activity, dataset.getString(R.string.takeaway_page, R.string.create_account_section,
                            R.string.create_account_error_service_not_available), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Other activities open the inbox directly, with the slide-from-left transition pair.
     */
    public void startInboxActivity(Activity activity) {
        if (activity instanceof TakeawayActivity) {
            ((TakeawayActivity) activity).startInboxActivity();
        } else {
            activity.startActivity(new Intent(activity, InboxActivity.class));
            activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        }
    }

    /**
     * This method and the two after it have no fallback: for any activity other than a
     * TakeawayActivity they do nothing.
     */
    public void closeDrawer(Activity activity) {
        if (activity instanceof TakeawayActivity) {
            ((TakeawayActivity) activity).closeDrawer();
        }
    }

    public void resetForSetCountry(Activity activity) {
        if (activity instanceof TakeawayActivity) {
            ((TakeawayActivity) activity).resetForSetCountry();
        }
    }

    public void resetTexts(Activity activity) {
        if (activity instanceof TakeawayActivity) {
            ((TakeawayActivity) activity).resetTexts();
        }
    }

    /**
     * Hands SocialRequestResultChecker two callbacks. onReenter opens the password dialog in
     * REENTER mode. messageCallback shows a short toast for a success message and an alert with an
     * OK button for a failure. The boolean returned is the checker's verdict, which loginUser uses
     * to decide whether to save the user and go on.
     */
    public boolean checkSocialRequestMessage(final FragmentActivity activity, final Context context,
                                             final int result, final UserInfo userInfo, @Nullable Country country) {
        Function0<Unit> onReenter = () -> {
            showTakeawayDialog(activity, new PasswordDialog(activity, PasswordDialog.Mode.REENTER), null);
            // The Kotlin function type expects Unit, and returning null is accepted in its place
            // from Java.
            return null;
        };
        Function2<Boolean, String, Unit> messageCallback = (isSuccess, message) -> {
                    if (isSuccess) {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    } else {
                        TakeawayAlertDialog alertDialog = new TakeawayAlertDialog(activity)
                                .setTitle("takeaway", "dialog", "notification_title")
                                .setMessage(message);
                        AlertDialogExtensionsKt.setOkButtonAsPositive(alertDialog);
                        alertDialog.show();
                    }
                    return null;
                }
                ;
        // A new checker is made on each call, so it keeps no state between logins.
        return new SocialRequestResultChecker().checkSocialRequestMessage(
                context, LoginManager.getInstance(), result, userInfo, country, onReenter, messageCallback
        );
    }

    /**
     * Refreshes the sidebar and greets a logged-in user by name. If the account has old orders to
     * import, it shows an alert offering the import, then clears the count.
     */
    public void loginUserSuccessful(final FragmentActivity activity, final Dataset dataset,
                                    @Nullable Country country) {
        final User loggedInUser = userRepository.getUser();

        if (getLegacySidebar(activity) != null) {
            getLegacySidebar(activity).notifyAuthenticationStatusChanged();
        }

        if (loggedInUser.isLoggedIn()) {
            // notify user he is connected
            final String userName = loggedInUser.getUsernameOrEmail();
            // A logged-in user with neither a username nor an email gets no greeting toast.
            if (userName != null) {
                Toast.makeText(activity, dataset.getString(R.string.takeaway_page, R.string.login_dialog_section, R.string.login_current_profile) + " " + userName, Toast.LENGTH_SHORT).show();
            }
        }
        // Any count above zero brings the offer; zero or less skips the whole block.
        if (loggedInUser.getOldOrdersMaxCount() > 0) {
            final String message;
            // Runs when the offer is accepted. It closes the tracked dialog and sends the import
            // only if the user is still logged in at that moment, using the name and credentials
            // of the user read at login.
            final View.OnClickListener onClickListener = view -> {
                closeTakeawayDialog(activity);
                if (userRepository.getUser().isLoggedIn()) {
                    final ImportOrderRequestParameter parameter = new ImportOrderRequestParameter();
                    parameter.setClientId(clientIdsRepository.getClientId());
                    parameter.setCountry(country);
                    parameter.setUserName(loggedInUser.getUsernameOrEmail());
                    parameter.setCredentials(loggedInUser.getCredentials());

                    dataset.getRequestHelper()
                            .sendImportOrderRequest(parameter, new RequestEventHandler(activity) {
                                @Override
                                public void onResult(RequestResult requestResult) {
                                    if (activity instanceof BaseActivity) {
                                        ((BaseActivity) activity).showEmergencyMessage(requestResult.getEmergencyMessage());
                                    }
                                }

                                @Override
                                public void onError(RequestError requestError) {
                                    TakeawayLog.log(new Throwable(requestError.getErrorMessage()));
                                    // Same codes as handleLoginRequestError, but shown as alerts.
                                    // Here "5101" or TOKEN_INVALID logs out any logged-in user,
                                    // social or not. "5" has no case of its own and falls to the
                                    // generic branch.
                                    if (requestError.getErrorCode().equals("-2")) {
                                        TakeawayAlertDialog connectDialog = new TakeawayAlertDialog(activity);
                                        AlertDialogExtensionsKt.setConnectionErrorMessage(connectDialog);
                                        AlertDialogExtensionsKt.setOkButtonAsPositive(connectDialog);
                                        connectDialog.show();
                                    } else if (requestError.getErrorCode().equals(XMLUserLoginRequestParser.TOKEN_INVALID) ||
                                            requestError.getErrorCode().equals("5101")) {
                                        if (userRepository.getUser().isLoggedIn()) {
                                            logoutUser(activity, dataset);
                                        }
                                        TakeawayAlertDialog loginDialog = new TakeawayAlertDialog(activity);
                                        AlertDialogExtensionsKt.setLoginErrorMessage(loginDialog);
                                        AlertDialogExtensionsKt.setOkButtonAsPositive(loginDialog);
                                        loginDialog.show();
                                    } else if (requestError.getErrorCode().equals("5103")) {
                                        if (userRepository.getUser().isLoggedIn()) {
                                            logoutUser(activity, dataset);
                                        }
                                        TakeawayAlertDialog sessionDialog = new TakeawayAlertDialog(activity);
                                        AlertDialogExtensionsKt.setSessionExpiredErrorMessage(sessionDialog);
                                        AlertDialogExtensionsKt.setOkButtonAsPositive(sessionDialog);
                                        sessionDialog.show();
                                    } else {
                                        // The generic branch starts from the connection-error
                                        // template and then replaces its message with the server's
                                        // text.
                                        TakeawayAlertDialog alertDialog = new TakeawayAlertDialog(activity);
                                        AlertDialogExtensionsKt.setConnectionErrorMessage(alertDialog);
                                        alertDialog.setMessage(requestError.getErrorMessage());
                                        AlertDialogExtensionsKt.setOkButtonAsPositive(alertDialog);
                                        alertDialog.show();
                                    }
                                }
                            });
                }
            };

            // With a count of 1 the singular text is used; with a count of 3 the plural text is
            // used with "$number" replaced by "3".
            if (loggedInUser.getOldOrdersMaxCount() == 1) {
                message = dataset.getString(R.string.takeaway_page, R.string.login_dialog_section, R.string.login_import_order_message);
            } else {
                message = dataset.getString(R.string.takeaway_page, R.string.login_dialog_section, R.string.login_import_orders_message)
                        .replace("$number", loggedInUser.getOldOrdersMaxCount() + "");
            }

            TakeawayAlertDialog alert = new TakeawayAlertDialog(activity);
            alert.setTitle("takeaway", "sidebar", "order_history_button");
            alert.setMessage(message);
            AlertDialogExtensionsKt.setCancelButtonAsNegative(alert);
            // A TakeawayActivity sends the import itself; BaseActivity hands the code to importOrders.
            pendingImport = activity instanceof TakeawayActivity ? null : onClickListener;
            // Each new offer overwrites pendingImport, so only the listener from the latest login
            // is kept.
            alert.setPositiveButton("takeaway", "login_dialog", "import_orders_button", TakeawayActivity.DIALOG_CALLBACK_IMPORT_ORDERS);
            alert.show();

            // Cleared as soon as the alert is shown, not when the import is sent, so cancelling
            // the alert also drops the offer.
            userRepository.clearOldOrdersMaxCount();
        }
    }

    /**
     * Two different TakeawayActivity types are checked: the imported one and the one in
     * activity.base, whose sidebar is cast to RedesignedSidebar. Any other activity gives null,
     * which every caller in this class checks for.
     */
    public RedesignedSidebar getLegacySidebar(Activity activity) {
        if (activity instanceof TakeawayActivity) {
            return ((TakeawayActivity) activity).getSidebar();
        } else if (activity instanceof com.telvinor.android.activity.base.TakeawayActivity) {
            return (RedesignedSidebar) ((com.telvinor.android.activity.base.TakeawayActivity) activity).getLegacySidebar();
        }
        return null;
    }

    /**
     * Sends the import that loginUserSuccessful offered on an activity other than a TakeawayActivity, once.
     */
    public void importOrders() {
        // Runs the stored listener at most once per offer and then clears it, so a repeated call
        // without a new offer does nothing. The null view is never read by the listener.
        if (pendingImport != null) {
            pendingImport.onClick(null);
            pendingImport = null;
        }
    }

    /**
     * Calls close() on the tracked dialog whether or not it is showing, and keeps the reference,
     * unlike dismissTakeawayDialog.
     */
    public void closeTakeawayDialog(Activity activity) {
        if (activity instanceof TakeawayActivity) {
            ((TakeawayActivity) activity).closeTakeawayDialog();
        } else {
            if (takeawayDialog != null) {
                takeawayDialog.close();
            }
        }
    }

    /**
     * For other activities, the widget update goes through a scheduled job. The extras carry the
     * action prefixed with the package name, the ids of all RestaurantWidgetProvider widgets, the
     * id, and, when given, the serialized favorite. ReceiverJobService receives them once any
     * network is available.
     */
    public void prepareWidgetAction(Activity activity, String action, String id, NewFavorite newFavorite) {
        if (activity instanceof TakeawayActivity) {
            ((TakeawayActivity) activity).prepareWidgetAction(action, id, newFavorite);
        } else {
            Context context = activity.getApplicationContext();
            int[] mAppWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(
                    new ComponentName(context, RestaurantWidgetProvider.class));
            PersistableBundle bundle = new PersistableBundle();
            // The caller's action is appended to the package name, so callers pass only the part
            // after it.
            bundle.putString("action", context.getPackageName() + action);
            bundle.putIntArray("keys", mAppWidgetIds);
            bundle.putString("id", id);
            if (newFavorite != null) {
                bundle.putString("favoriteString", RestaurantDataProvider.serializeFavorite(newFavorite));
            }
            ComponentName serviceName = new ComponentName(context, ReceiverJobService.class);
            // The job id is fixed, and JobScheduler replaces a pending job with the same id, so a
            // second call before the first job runs replaces the first one's extras.
            JobInfo info = new JobInfo.Builder(0x11, serviceName)
                    .setExtras(bundle)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .build();
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            scheduler.schedule(info);
        }
    }

    /**
     * Formats with the grouping of the current language: German gives 12345 as "12.345" and
     * English as "12,345". French uses the French locale, and any other language uses the device's
     * default locale.
     */
    public String getPointsFormated(Activity activity, int points) {
        if (activity instanceof TakeawayActivity) {
            return ((TakeawayActivity) activity).getPointsFormated(points);
        }

        final NumberFormat numberFormat;
        if (Language.DE == languageRepository.getCurrentLanguage()) {
            numberFormat = NumberFormat.getInstance(Locale.GERMAN);
        } else if (Language.FR == languageRepository.getCurrentLanguage()) {
            numberFormat = NumberFormat.getInstance(Locale.FRENCH);
        } else if (Language.EN == languageRepository.getCurrentLanguage()) {
            numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
        } else {
            numberFormat = NumberFormat.getInstance();
        }
        return numberFormat.format(points);
    }
}
