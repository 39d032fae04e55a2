/*
 * Shows the result of an online payment after the app is reopened from the payment page, by
 * polling the backend for the order's payment status. newIntent packs the order, the reorder flag
 * and the list location into extras, and onCreate reads them back. layoutLoaded checks the order,
 * reads the unique payment id and the billing-agreement flag from the return URI, shows
 * FinishPaymentDialog and starts the first request through finishOrder. A success answer goes to
 * processOnlinePayment, which opens SuccessActivity. An error goes to processError, which decodes
 * the status and either shows a final message or schedules another finishOrder through the
 * handler, with the shared counter numbering the attempts and bounding the polling.
 */
package com.telvinor.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.telvinor.android.R;
import com.telvinor.android.TakeawayApplication;
import com.telvinor.android.activity.content.AnalyticsPaymentMethodConverter;
import com.telvinor.android.activity.content.BlankContent;
import com.telvinor.android.activity.dialog.FinishPaymentDialog;
import com.telvinor.android.activity.dialog.TakeawayDialog;
import com.telvinor.android.analytics.AnalyticsPaymentStatus;
import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.analytics.consts.AnalyticsConst;
import com.telvinor.android.common.TextProvider;
import com.telvinor.android.common.logs.TakeawayLog;
import com.telvinor.android.deprecateddata.Order;
import com.telvinor.android.repositories.location.model.RestaurantListLocation;
import com.telvinor.android.repositories.restaurant.RestaurantRepository;
import com.telvinor.android.repositories.restaurant.datasources.RestaurantParameters;
import com.telvinor.android.repositories.restaurant.datasources.RestaurantResponse;
import com.telvinor.android.repositories.restaurant.model.Restaurant;
import com.telvinor.android.repositories.user.User;
import com.telvinor.android.requests.RequestEventHandler;
import com.telvinor.android.requests.parameters.OnlinePaymentStatusRequestParameter;
import com.telvinor.android.requests.result.OnlinePaymentStatusRequestResult;
import com.telvinor.android.requests.result.RequestError;
import com.telvinor.android.requests.result.RequestResult;
import com.telvinor.android.ui.dialog.AlertDialogExtensionsKt;
import com.telvinor.android.ui.dialog.TakeawayAlertDialog;
import com.telvinor.android.ui.dialog.TakeawayProgressDialog;

import javax.inject.Inject;

/**
 * When returning from an online payment service this activity polls the backend for the payment status and
 * shows the result to the user. On success the success screen is opened.
 */
public class FinishPaymentActivity extends TakeawayActivity {

    /**
     * Online status values carried in the last two digits of a request error code (see
     * processError). EXPIRED and ANDROID_PAY_EXPIRED both end in the expired message, CANCELLED in
     * the cancelled one, and PENDING in another poll.
     */
    public static final int CANCELLED = 5;
    public static final int EXPIRED = 3;
    public static final int PENDING = 6;
    public static final int ANDROID_PAY_EXPIRED = 7;
    /**
     * Upper bound for counter while the status stays pending. processError increments counter
     * before checking it, so when polling starts at 1 the 59th error ends polling. At 10 seconds
     * per retry that is 58 retries, or roughly ten minutes.
     */
    private static final int MAX_COUNTER = 60;
    /**
     * Dismiss-callback codes that come back into onDialogResult. FINISH and STATUS_ERROR just
     * close the activity, while NO_COUNTRY may report the app as out of date instead.
     */
    public static final int DIALOG_CALLBACK_FINISH = 80;
    private static final int DIALOG_CALLBACK_NO_COUNTRY = 81;
    private static final int DIALOG_CALLBACK_STATUS_ERROR = 82;
    /**
     * Filled by FinishPaymentActivity_MembersInjector once onCreate has asked the order-flow
     * component to inject this activity.
     */
    @Inject
    protected RestaurantRepository restaurantRepository;

    @Inject
    protected AnalyticsPaymentMethodConverter analyticsPaymentMethodConverter;

    @Inject
    protected TrackingManager trackingManager;

    /**
     * Holds the return URI's reference value, or "0" when the URI has none, and stays null when no
     * matching URI opened the activity. For method 18, finishOrder sends it as the save-reference
     * flag and adds the user's login data only when it equals "1".
     */
    private String billingAgreement;

    private RestaurantListLocation restaurantListLocation;

    /**
     * Holds the retry that is currently waiting. processError replaces both fields on each pending
     * status, and cancelRequest removes runn from the latest handler so no poll runs after back
     * press or destroy.
     */
    Handler handler = new Handler();
    Runnable runn = null;

    /**
     * Comes from the "extra_order" extra. finishOrder reads its payment id and method, and
     * processOnlinePayment writes the backend's order number, cid and order id into it before
     * passing it to SuccessActivity.
     */
    Order order;

    /**
     * The extra keys here must match those read in onCreate and in processOnlinePayment, which
     * reads "extra_is_reorder" with false as the default.
     */
    public static Intent newIntent(Context context, Order order, boolean isReorder,
            RestaurantListLocation restaurantListLocation) {
        return new Intent(context, FinishPaymentActivity.class).putExtra("extra_order", order)
                .putExtra("extra_is_reorder", isReorder)
                .putExtra("restaurantlist_location", restaurantListLocation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must run before layoutLoaded and the request callbacks use
        // restaurantRepository, trackingManager and the converter.
        TakeawayApplication.getOrderFlowComponent().inject(FinishPaymentActivity.this);

        restaurantListLocation = getIntent().getParcelableExtra("restaurantlist_location");

        order = (Order) getIntent().getSerializableExtra("extra_order");

        // finish() does not end onCreate early, and layoutLoaded checks the order for null again
        // before using it.
        if (order == null) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // In case the dialog was closed in the meantime show it again
        if (alertMessage != null && !alertMessage.isShowing()) {
            alertMessage.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes any scheduled retry so the handler cannot call finishOrder after the activity is
        // gone.
        cancelRequest();
        super.onDestroy();
    }

    @Override
    protected void initContent() {
        // The screen has no content of its own; everything the user sees comes from dialogs.
        content = new BlankContent();
    }

    @Override
    protected void layoutLoaded(Bundle savedInstanceState) {
        super.layoutLoaded(savedInstanceState);

        TakeawayLog.log("Finish Payment screen opened.");

        String statusMessageBase;

        // Without a country, an order or a payment method string the status request cannot be
        // built. The error dialog's dismissal then arrives in onDialogResult as
        // DIALOG_CALLBACK_NO_COUNTRY.
        if (configRepository.getCountry().getValue() == null || order == null || order.getPaymentMethod().length() <= 0) {

            TakeawayAlertDialog alertDialog = new TakeawayAlertDialog(this);
            AlertDialogExtensionsKt.setConnectionErrorMessage(alertDialog);
            alertDialog.setMessage("checkout", "payment", "online_order_missing_error");
            AlertDialogExtensionsKt.setOkButtonAsPositive(alertDialog);
            alertDialog.setDismissCallback(DIALOG_CALLBACK_NO_COUNTRY);
            alertDialog.show();

            return;
        }

        // The payment method is stored as a numeric string, and Integer.parseInt throws
        // NumberFormatException if it is not. The switch picks the text FinishPaymentDialog shows
        // for the method, and codes without a case get an empty base text.
        int orderPaymentMethod = Integer.parseInt(order.getPaymentMethod());
        switch (orderPaymentMethod) {
            case 6:
                statusMessageBase = getString(R.string.contact_page, R.string.payment_section,
                        R.string.payment_creditcard);
                break;
            case 3:
                statusMessageBase = getString(R.string.contact_page, R.string.payment_section, R.string.payment_ideal);
                break;
            case 18:
                statusMessageBase = getString(R.string.contact_page, R.string.payment_section, R.string.payment_paypal);
                break;
            case 26:
                statusMessageBase = getString(R.string.contact_page, R.string.payment_section,
                        R.string.payment_post_finance);
                break;
            case 15:
                statusMessageBase = getString(R.string.contact_page, R.string.payment_section, R.string.payment_klarna);
                break;
            case 16:
                statusMessageBase = getString(R.string.contact_page, R.string.payment_section, R.string.payment_mrcash);
                break;
            case 30:
                statusMessageBase = getString(R.string.contact_page, R.string.payment_section,
                        R.string.payment_google_pay);
                break;
            case 31:
                statusMessageBase = getString(R.string.contact_page, R.string.payment_section,
                        R.string.payment_payu);
                break;
            default:
                statusMessageBase = "";
                break;
        }

        // Kept in the field so that processError and processOnlinePayment can update its status
        // text, and so that onBackPressed closes it first.
        finishPaymentDialog = new FinishPaymentDialog(this, order, statusMessageBase);
        finishPaymentDialog.show();

        Intent intent = getIntent();

        // The app is reached either through its own scheme or through an "intent" URI whose
        // fragment names that scheme. The payment id and the reference are read from the query
        // only in those two cases.
        if (intent.getData() != null) {
            Uri uri = intent.getData();
            if (uri.getScheme().equals(getString(R.string.scheme)) ||
                    ((uri.getScheme().equals("intent")) && uri.getFragment().contains("scheme=" + getString(R.string.scheme)))) {
                // post finance returns its payment id as "orderID"
                if (Integer.parseInt(order.getPaymentMethod()) == 26) {
                    order.setUniquePaymentId(uri.getQueryParameter("orderID"));
                } else {
                    order.setUniquePaymentId(uri.getQueryParameter("ec"));
                }

                // A missing reference is sent as "0", so in finishOrder only an explicit "1" adds
                // the user's credentials.
                if (uri.getQueryParameter("reference") == null) {
                    billingAgreement = "0";
                } else {
                    billingAgreement = uri.getQueryParameter("reference");
                }
            }
        }

        // Google Pay needs no unique payment id
        if (order.getUniquePaymentId().length() <= 0 && Integer.parseInt(order.getPaymentMethod()) != 30) {

            // With no id there is nothing to poll for, so the user is told and the activity closes
            // on dismissal via DIALOG_CALLBACK_FINISH.
            TakeawayAlertDialog alertDialog = new TakeawayAlertDialog(this);
            AlertDialogExtensionsKt.setConnectionErrorMessage(alertDialog);
            alertDialog.setMessage("checkout", "payment", "online_order_missing_error");
            AlertDialogExtensionsKt.setOkButtonAsPositive(alertDialog);
            alertDialog.setDismissCallback(DIALOG_CALLBACK_FINISH);
            alertDialog.show();
            return;
        }

        // Counter value 1 marks the first request. finishOrder sends the payment token only on
        // that attempt, and the result handler compares against it.
        counter = 1;
        finishOrder();
    }

    @Override
    public void onDialogResult(int code, @Nullable Bundle data) {
        // Codes without a case here are ignored.
        switch (code) {
            case DIALOG_CALLBACK_NO_COUNTRY:
                closeTakeawayDialog();
                // If the country data is still missing at this point, activityOutofDate is called
                // instead of simply closing.
                if (configRepository.getCountryList().getValue() == null || configRepository.getCountry().getValue() == null) {
                    activityOutofDate();
                } else {
                    finish();
                }
                break;
            case DIALOG_CALLBACK_FINISH:
            case DIALOG_CALLBACK_STATUS_ERROR:
                closeTakeawayDialog();
                finish();
                break;
        }
    }

    /**
     * Sends one payment-status request for the current order under a progress dialog, then hands
     * the answer to processOnlinePayment or processError. Each call builds fresh parameters, and a
     * method code without a case returns before any request is sent.
     */
    final void finishOrder() {
        final TakeawayProgressDialog dialog = new TakeawayProgressDialog(this);
        dialog.setTitle(TextProvider.get("takeaway", "dialog", "loading_title"))
                .setMessage(TextProvider.get("takeaway", "dialog", "loading_message")).show();

        TakeawayLog.log("Send order status request WS start.");

        final OnlinePaymentStatusRequestParameter params = new OnlinePaymentStatusRequestParameter();
        params.setUniquePaymentId(order.getUniquePaymentId());
        params.setPaymentMethod(order.getPaymentMethod());

        // Each method code maps to the method name string the backend expects; the string values
        // are used as they stand.
        switch (Integer.parseInt(order.getPaymentMethod())) {
            case 6:
                params.setPaymentMethodString("creditcardmobiel");
                break;
            case 3:
                params.setPaymentMethodString("idealmobiel");
                break;
            case 26:
                params.setPaymentMethodString("postfinancestatus");
                break;
            case 18:
                params.setPaymentMethodString("paypalmobiel");
                params.setSaveReference(billingAgreement);
                // the user chose to save the PayPal billing agreement
                if (billingAgreement != null && billingAgreement.equals("1")) {
                    User user = userRepository.getUser();
                    params.setUserName(user.getUsernameOrEmail());
                    params.setCredentials(user.getCredentials());
                }
                break;
            case 15:
                params.setPaymentMethodString("sofortmobiel");
                break;
            case 16:
                params.setPaymentMethodString("mrcashmobiel");
                break;
            case 30:
                // For method 30 the "google_pay_token" extra is sent only on the first attempt
                // (counter 1); later attempts send an empty token.
                String token = counter == 1 ? getIntent().getStringExtra("google_pay_token") : "";
                params.setGooglePayToken(token);
                params.setPaymentMethodString("androidpaymobiel");
                break;
            case 31:
                params.setPaymentMethodString("payumobiel");
                break;
            default:
                return;
        }

        dataset.getRequestHelper().sendOnlinePaymentStatusRequest(params, new RequestEventHandler(this) {
            @Override
            public void onResult(final RequestResult result) {
                // The progress dialog is dismissed before branching so that every path starts
                // without it; a retry through finishOrder creates a new one.
                dialog.dismiss();
                TakeawayLog.log("Send order status request WS result received.");

                FinishPaymentActivity.this.showEmergencyMessage(result.getEmergencyMessage());

                // handle google pay logic
                if (order.getPaymentMethod().equals(String.valueOf(30))) {
                    // For method 30 a successful first answer only raises counter to 2 and sends a
                    // second request, and the answer to that second request is the one processed.
                    if (counter == 1) {
                        counter += 1;
                        finishOrder();
                        return;
                    }
                }

                processOnlinePayment(result);
            }

            @Override
            public void onError(RequestError e) {
                dialog.dismiss();
                TakeawayLog.log(new Throwable(e.getErrorMessage()));
                TakeawayLog.log("Send order status request WS request error with code: " + e.getErrorCode());
                // Errors carry the payment status in their code, so a failed request is not
                // necessarily a failed payment; processError decodes it.
                processError(e);
            }
        });
    }

    /**
     * Increments counter, loads the order's restaurant on a background thread, then returns to the
     * UI thread to react. When no restaurant comes back, the status-three message is shown and
     * dismissing it finishes the activity. Otherwise the error code decides between expired,
     * cancelled, another poll and failed.
     */
    public void processError(final RequestError e) {
        counter += 1;

        new Thread() {
            public void run() {
                // getBlocking waits for its answer, so it runs on this separate thread, and the
                // result is only used inside runOnUiThread.
                RestaurantResponse restaurantResponse = restaurantRepository.getBlocking(
                        new RestaurantParameters(order.getRestaurantId(), configRepository.getCurrentLanguage()))
                        .getSuccessBody();

                Restaurant restaurant = restaurantResponse != null ? restaurantResponse.getRestaurant() : null;

                // return to ui thread
                runOnUiThread(() -> {
                    if (restaurant == null) {

                        TakeawayAlertDialog statusThreeAlertDialog = new TakeawayAlertDialog(FinishPaymentActivity.this);
                        AlertDialogExtensionsKt.setConnectionErrorMessage(statusThreeAlertDialog);
                        statusThreeAlertDialog.setMessage("checkout", "payment", "online_status_three");
                        AlertDialogExtensionsKt.setOkButtonAsPositive(statusThreeAlertDialog);
                        statusThreeAlertDialog.setDismissCallback(DIALOG_CALLBACK_STATUS_ERROR);
                        statusThreeAlertDialog.show();

                        finishPaymentDialog.setStatusMessage(getString(R.string.contact_page, R.string.payment_section,
                                R.string.payment_online_status_three));

                    } else { // if restaurant details returned successfully handle error

                        int paymentMethod = -1;

                        int onlineStatus;

                        // the error code holds the payment method and the online status: method * 100 + status
                        try {
                            // Example: error code "1805" gives paymentMethod 18 and onlineStatus
                            // 5, which is CANCELLED. A non-numeric code falls back to the order's
                            // own method and status -1, which lands in the default branch and is
                            // tracked as FAILED.
                            paymentMethod = Integer.parseInt(e.getErrorCode()) / 100;
                            onlineStatus = Integer.parseInt(e.getErrorCode()) % 100;
                        } catch (NumberFormatException e) {
                            paymentMethod = Integer.parseInt(order.getPaymentMethod());
                            onlineStatus = -1;
                        }

                        switch (onlineStatus) {
                            case EXPIRED:
                            case ANDROID_PAY_EXPIRED:
                                finishPaymentDialog.setStatusMessage(
                                        getString(R.string.contact_page, R.string.payment_section,
                                                R.string.payment_online_status_two));
                                trackPaymentError(paymentMethod, AnalyticsPaymentStatus.EXPIRED);
                                break;
                            case CANCELLED:
                                finishPaymentDialog.setStatusMessage(
                                        getString(R.string.contact_page, R.string.payment_section,
                                                R.string.payment_online_status_four));
                                trackPaymentError(paymentMethod, AnalyticsPaymentStatus.CANCELLED);
                                break;
                            case PENDING:
                                // When polling starts at 1, the first error makes counter 2, so
                                // the dialog's pending mode starts on the first pending answer.
                                // Method 31 waits 15 seconds between polls, and every other method
                                // waits 10.
                                if (counter < MAX_COUNTER) {
                                    runn = new Runnable() {
                                        @Override
                                        public void run() {
                                            finishOrder();
                                        }
                                    };
                                    // The new handler and runn are stored together so that
                                    // cancelRequest removes exactly this callback.
                                    handler = new Handler();
                                    handler.postDelayed(runn, paymentMethod == 31 ? 15000
                                            : 10000);
                                    if (counter == 2) {
                                        finishPaymentDialog.startPendingModeDelay();
                                    }
                                } else {
                                    finishPaymentDialog.setStatusMessage(
                                            getString(R.string.contact_page, R.string.payment_section,
                                                    R.string.payment_online_status_two));
                                    trackPaymentError(paymentMethod, AnalyticsPaymentStatus.EXPIRED);
                                }
                                break;
                            default:
                                finishPaymentDialog.setStatusMessage(
                                        getString(R.string.contact_page, R.string.payment_section,
                                                R.string.payment_online_status_three));
                                trackPaymentError(paymentMethod, AnalyticsPaymentStatus.FAILED);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Maps the numeric method to its analytics value through the converter and sends one
     * payment-error event with the given status.
     */
    final void trackPaymentError(Integer paymentMethod, AnalyticsPaymentStatus error) {
        trackingManager.trackPaymentError(AnalyticsConst.INSTANCE.getEVENT_PAYMENT_ERROR(),
                analyticsPaymentMethodConverter.convert(paymentMethod), error);
    }

    public void processOnlinePayment(final RequestResult result) {
        // The success text is set only while the dialog is still visible, for example not after a
        // back press has closed it.
        if (finishPaymentDialog != null && finishPaymentDialog.isShowing()) {
            finishPaymentDialog.setStatusMessage(getString(R.string.contact_page, R.string.payment_section,
                    R.string.payment_online_status_success));
        }

        // Cast to OnlinePaymentStatusRequestResult so the order number, cid and order id can be
        // copied onto the order that SuccessActivity receives.
        OnlinePaymentStatusRequestResult onlinePaymentStatusRequestResult = (OnlinePaymentStatusRequestResult) result;
        order.setOrderNumber(onlinePaymentStatusRequestResult.getOrderNumber());
        order.setCid(onlinePaymentStatusRequestResult.getCid());
        order.setOrderInformation(onlinePaymentStatusRequestResult.getOrderId());
        String firstClientId = onlinePaymentStatusRequestResult.getClientId();
        // The response's client id is stored only if none is stored yet, the country is known and
        // the user is not logged in, so an existing id is never replaced here.
        if ((clientIdsRepository.getClientId() == null || clientIdsRepository.getClientId().length() == 0)
                && configRepository.getCountry().getValue() != null
                && !userRepository.getUser().isLoggedIn()) {
            clientIdsRepository.setClientId(firstClientId);
        }

        TakeawayLog.log("Process online payment success.Open Success screen.");
        accengageHelper.updateAccengageProfile();
        // The reorder flag defaults to false when the extra is absent, and the slide animation
        // applies to this transition to the success screen.
        startActivity(SuccessActivity
                .newIntent(getApplicationContext(), order, getIntent().getBooleanExtra("extra_is_reorder", false),
                        restaurantListLocation));
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        finishPaymentDialog.dismiss();
    }

    /**
     * Removes only the latest scheduled retry; a request already sent is not affected.
     */
    public void cancelRequest() {
        if (runn != null) {
            handler.removeCallbacks(runn);
        }
    }

    @Override
    public void dismissTakeawayDialog() {
        super.dismissTakeawayDialog();
        // Clearing alertMessage keeps onResume from showing a dismissed dialog again.
        alertMessage = null;
    }

    @Override
    public void onBackPressed() {

        // The first back press only closes the payment dialog. A later one cancels any scheduled
        // retry and leaves the screen.
        if (finishPaymentDialog != null && finishPaymentDialog.isShowing()) {
            // back closes the payment dialog first
            finishPaymentDialog.close();

        } else {
            cancelRequest();
            super.onBackPressed();
        }
    }

    /**
     * Created in layoutLoaded, and it stays null when layoutLoaded returns early because the
     * country or the order is missing.
     */
    FinishPaymentDialog finishPaymentDialog;
    private TakeawayDialog alertMessage;
    /**
     * Attempt number: 1 for the first request, raised on each error and by the second request for
     * method 30. It is compared with MAX_COUNTER while polling.
     */
    int counter;
}
