/*
 * Shows the waiting screen of an online payment for a FinishPaymentActivity. getContent inflates a
 * phone or tablet layout and makes the status text blink every 750 ms until setStatusMessage
 * delivers a real status. When the order has a payment method code, getContent also picks a
 * matching logo and builds a footer with a support email. startPendingModeDelay locks the dialog
 * against closing for 30 seconds, after which the close button and cancel gestures work again.
 * Every dismissal cancels the activity's request, drops any pending unlock callback and finishes
 * the activity, so the dialog and its activity end together.
 */
package com.telvinor.android.activity.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.telvinor.android.R;
import com.telvinor.android.TakeawayApplication;
import com.telvinor.android.activity.FinishPaymentActivity;
import com.telvinor.android.common.TextProvider;
import com.telvinor.android.deprecateddata.Order;
import com.telvinor.android.ext.ContextKt;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.config.country.Country;
import com.telvinor.android.ui.widget.TakeawayTextView;

import javax.inject.Inject;

public class FinishPaymentDialog extends TakeawayDialog {

    /**
     * Tag identifying this dialog
     */
    public static final String TAG = "FINISH_PAYMENT_DIALOG";

    /**
     * Injected in onCreate through the order-flow component; getContent reads the current country
     * from it to choose the support email.
     */
    @Inject
    protected ConfigRepository configRepository;

    private TakeawayTextView statusHeader;
    private TakeawayTextView footer;
    private ImageView paymentImage;
    private TakeawayTextView statusMessage;
    private ProgressBar progress;

    /**
     * Kept so dismiss can cancel the 30-second unlock posted by startPendingModeDelay if the
     * dialog closes before it runs.
     */
    private Handler pendingHandler;
    private Runnable pendingRunnable;

    /**
     * Flag to communicate that a status message has been received
     */
    private boolean statusReceived = false;

    /**
     * Flag to communicate that we are in pending mode
     */
    private boolean isPendingMode = false;

    /**
     * Order whose payment method code chooses the logo and whether a footer is shown at all.
     */
    private Order order;

    public FinishPaymentDialog(FinishPaymentActivity activity, Order order, String message) {
        super(activity, message, true);
        this.order = order;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before the base class's onCreate so configRepository is already set for
        // anything that runs during it.
        TakeawayApplication.getOrderFlowComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View getContent() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout;

        if (ContextKt.isTablet(activity)) {
            layout = inflater.inflate(R.layout.finish_payment_dialog_tablet, null);
        } else {
            layout = inflater.inflate(R.layout.finish_payment_dialog, null);
        }

        paymentImage = (ImageView) layout.findViewById(R.id.paymentLogo);
        statusHeader = (TakeawayTextView) layout.findViewById(R.id.paymentStatusHeader);
        statusHeader.setText(TextProvider.get("checkout", "payment", "online_status"));
        statusMessage = (TakeawayTextView) layout.findViewById(R.id.paymentStatus);
        statusMessage.setText(TextProvider.get("checkout", "payment", "online_status_one"));
        progress = (ProgressBar) layout.findViewById(R.id.progress);

        // Schedules the first 750 ms blink tick while the layout is still being built; that tick
        // ends the chain if the dialog is not showing by the time it fires.
        startBlinking();
        footer = (TakeawayTextView) layout.findViewById(R.id.paymentFooter);


        // Logo and footer are set only for a non-empty payment method code; an empty one leaves
        // both as the layout defines them. A non-numeric code makes Integer.parseInt throw
        // NumberFormatException, which is not caught here.
        if (order.getPaymentMethod().length() > 0) {
            int paymentMethod = Integer.parseInt(order.getPaymentMethod());
            // Each listed code picks a logo drawable, e.g. 6 sets finish_creditcard; any other
            // code matches no case and keeps the layout's image.
            switch (paymentMethod) {
                case 3:
                    paymentImage.setImageResource(R.drawable.finish_ideal);
                    break;
                case 6:
                    paymentImage.setImageResource(R.drawable.finish_creditcard);
                    break;
                case 15:
                    paymentImage.setImageResource(R.drawable.payment_klarna);
                    break;
                case 16:
                    paymentImage.setImageResource(R.drawable.finish_mrcash);
                    break;
                case 18:
                    paymentImage.setImageResource(R.drawable.finish_paypal);
                    break;
                case 26:
                    paymentImage.setImageResource(R.drawable.payment_post_finance_new);
                    break;
                case 30:
                    paymentImage.setImageResource(R.drawable.ic_google_pay);
                    break;
                case 31:
                    paymentImage.setImageResource(R.drawable.finish_payu);
                    break;
            }

            // Fallback address from resources, replaced by the country's support email when a
            // country is loaded and that email is non-empty.
            String supportEmail = activity.getString(R.string.email_address);

            Country country = configRepository.getCountry().getValue();

            if (country != null && country.getCustomerSupportEmail().length() > 0) {
                supportEmail = country.getCustomerSupportEmail();
            }

            String paymentFooter = TextProvider.get("checkout", "payment", "feedback");
            // Every "$email" placeholder in the footer text becomes the chosen address.
            paymentFooter = paymentFooter.replace("$email", supportEmail);

            footer.setText(paymentFooter);
        }

        return layout;
    }

    /**
     * Setting statusReceived makes the next blink tick force the text visible and stop
     * rescheduling, so the delivered message stays on screen.
     */
    public void setStatusMessage(String message) {
        statusReceived = true;

        statusMessage.setText(message);
        statusMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Each call starts a thread that sleeps 750 ms and then posts to a Handler bound to the
     * caller's looper, which toggles the status text and calls startBlinking again until a status
     * arrives. The chain ends silently if the activity is null or finishing or the dialog is not
     * showing, and nothing restarts it.
     */
    private void startBlinking() {
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(750);
                } catch (Exception e) {
                }
                handler.post(new Runnable() {
                    public void run() {
                        if (activity == null || activity.isFinishing() || !isShowing()) {
                            return;
                        }

                        if (statusMessage.getVisibility() == View.VISIBLE) {
                            statusMessage.setVisibility(View.INVISIBLE);
                        } else {
                            statusMessage.setVisibility(View.VISIBLE);
                        }

                        // Overrides the toggle above: once a status exists the text ends visible
                        // and no further tick is scheduled.
                        if (statusReceived) {
                            statusMessage.setVisibility(View.VISIBLE);
                        } else {
                            startBlinking();
                        }
                    }
                });
            }

        }).start();
    }

    @Override
    public void dismiss() {
        // After the dialog closes, the activity's request is cancelled, the pending unlock is
        // removed so it cannot run on a dismissed dialog, and the activity is finished.
        super.dismiss();
        ((FinishPaymentActivity) activity).cancelRequest();
        if (pendingHandler != null && pendingRunnable != null) {
            pendingHandler.removeCallbacks(pendingRunnable);
        }
        activity.finish();
    }

    @Override
    public void close() {
        // While in pending mode a close request only shows a please-wait toast instead of
        // dismissing.
        if (isPendingMode) {
            Toast.makeText(activity, TextProvider.get("checkout", "payment", "please_wait"), Toast.LENGTH_LONG).show();
        } else {
            this.dismiss();
        }
    }

    /**
     * Locks the dialog: shows the progress bar, disables back and outside-touch cancelling, makes
     * the close button only show a please-wait toast, and posts an unlock that runs after 30000
     * ms. Must be called on a thread with a looper, since the Handler binds to it.
     */
    public void startPendingModeDelay() {
        progress.setVisibility(View.VISIBLE);
        this.cancelable = false;
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        dialogCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(
                        activity,
                        TextProvider.get(
                                activity,
                                R.string.contact_page,
                                R.string.payment_section,
                                R.string.payment_please_wait
                        ),
                        Toast.LENGTH_LONG
                ).show();
            }
        });

        // After the delay, restores cancelling and points the close button at close(), which
        // dismisses unless isPendingMode is set.
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                cancelable = true;
                setCanceledOnTouchOutside(true);
                FinishPaymentDialog.this.setCancelable(true);

                dialogCloseButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        FinishPaymentDialog.this.close();
                    }
                });
            }
        };

        pendingHandler = new Handler();
        pendingHandler.postDelayed(pendingRunnable, 30000);
    }

    @Override
    public String getTag() { return TAG; }
}
