/*
 * Turns an in-app message that carries voucher display parameters into a voucher view and a stored
 * inbox message. The constructor injects the three repositories, so they are ready once an
 * instance exists. processAccengageInAppMessage checks the parameter keys with
 * isAccengageVoucherMessage. When they match, showAccengageVoucherMessageDialog inflates the
 * voucher layout into the message's frame, fills its texts, and wires the close and copy buttons.
 * It then builds the inbox text with processText and stores it through
 * convertAccengageVoucherMessageToInboxMessage. The receiver supplies the context and the
 * inflater, and updateAccengageProfile passes the user's email back to the receiver.
 */
package com.telvinor.android.activity.content.inbox;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ad4screen.sdk.A4S;
import com.ad4screen.sdk.InApp;
import com.telvinor.android.ExtensionsKt;
import com.telvinor.android.R;
import com.telvinor.android.TakeawayApplication;
import com.telvinor.android.activity.content.inbox.model.TakeawayMessage;
import com.telvinor.android.activity.content.inbox.repository.IInboxRepository;
import com.telvinor.android.common.TextProvider;
import com.telvinor.android.ext.ContextKt;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.config.country.Country;
import com.telvinor.android.repositories.user.UserRepository;
import com.telvinor.android.ui.widget.TakeawayTextView;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class AccengageHelper {

    @Inject
    IInboxRepository inboxRepository;

    @Inject
    ConfigRepository configRepository;

    @Inject
    UserRepository userRepository;

    /**
     * Host callbacks that supply the context and inflater for the voucher view and clipboard, and
     * that receive the profile bundle.
     */
    private final AccengageHelperReceiver receiver;

    public AccengageHelper(AccengageHelperReceiver receiver) {
        this.receiver = receiver;
        // Injection happens here, so the @Inject repository fields are null until the constructor
        // has run.
        TakeawayApplication.getOrderFlowComponent().inject(this);
    }

    public void processAccengageInAppMessage(InApp inAppMessage) {
        if (isAccengageVoucherMessage(inAppMessage)) {
            showAccengageVoucherMessageDialog(inAppMessage);
        }
    }

    /**
     * Only key presence is checked: title, amount or percentage, voucherText1, voucherText2,
     * valid, inboxHint, voucher and disclaimer must all exist. A key mapped to an empty or null
     * value still passes.
     */
    public boolean isAccengageVoucherMessage(InApp inAppMessage) {
        HashMap<String, String> params = inAppMessage.getDisplayParameters();
        boolean conform = true;
        if (!params.containsKey("title")) {
            return false;
        }

        // Only one of the two amount keys is needed; the view code below prefers percentage when
        // both are present.
        if (!params.containsKey("amount") && !params.containsKey("percentage")) {
            return false;
        }

        if (!params.containsKey("voucherText1")) {
            return false;
        }

        if (!params.containsKey("voucherText2")) {
            return false;
        }

        if (!params.containsKey("valid")) {
            return false;
        }

        if (!params.containsKey("inboxHint")) {
            return false;
        }

        if (!params.containsKey("voucher")) {
            return false;
        }

        if (!params.containsKey("disclaimer")) {
            return false;
        }

        return conform;
    }

    /**
     * Stores a new inbox message stamped with the current time and id -1; the null argument and
     * the two true flags go unchanged to TakeawayMessage.
     */
    public void convertAccengageVoucherMessageToInboxMessage(String message, String subject, String imageUrl) {
        TakeawayMessage takeawayMessage = new TakeawayMessage(-1,
                Calendar.getInstance(),
                true,
                message,
                subject,
                null,
                imageUrl,
                true);
        inboxRepository.storeTakeawayMessage(takeawayMessage);
    }

    public void showAccengageVoucherMessageDialog(final InApp inAppMessage) {
        HashMap<String, String> params = inAppMessage.getDisplayParameters();

        FrameLayout layout = inAppMessage.getLayout();
        // Clears whatever the message frame already held, so only the voucher layout is shown
        // inside it.
        layout.removeAllViews();
        // Tablets get their own layout. Both layouts must contain every view id looked up below.
        int viewResId = ContextKt.isTablet(layout.getContext()) ? R.layout.accengage_voucher_dialog_tablet : R.layout.accengage_voucher_dialog;
        // Inflated with no parent and then added to the frame explicitly on the next step.
        View dialogLayout = receiver.getLayoutInflaterInstance().inflate(viewResId, null);

        layout.addView(dialogLayout);
        TakeawayTextView dialogTitle = layout.findViewById(R.id.dialogTitle);
        dialogTitle.setText(params.get("title"));

        String displayText = "";

        TakeawayTextView amountText = layout.findViewById(R.id.amountText);
        // A non-null percentage wins over amount; for example, "10" is shown as "10 %".
        if (params.get("percentage") != null) {
            displayText = params.get("percentage") + " %";
            amountText.setText(displayText);
        } else {
            String amount = params.get("amount");
            // Commas become dots so that a decimal-comma value such as "7,50" parses as 7.50.
            BigDecimal amountDecimal = new BigDecimal(amount.replace(",", "."));
            String country = params.get("country");
            // Finds the country by its ISO code in the current country list. A match formats the
            // amount as currency in the current language.
            Country matchingCountry = ExtensionsKt.byIso((List) configRepository.getCountryList().getValue(), country);
            if (matchingCountry != null) {
                displayText = ExtensionsKt.asCurrencyString(amountDecimal, matchingCountry, configRepository.getCurrentLanguage());
                amountText.setText(displayText);
            } else {
                // With no matching country, the plain decimal goes only into the inbox text;
                // amountText keeps whatever text the layout gave it.
                displayText = amountDecimal.toString();
            }
        }

        TakeawayTextView messageText = layout.findViewById(R.id.message);

        // The body comes only from the custom parameter acc.display.body. If the custom parameters
        // are null or empty, the message view stays as inflated; if that key is missing or empty,
        // the view is hidden.
        if(inAppMessage.getCustomParameters() != null && !inAppMessage.getCustomParameters().isEmpty()) {
            String accengageCustomParamMessageText = inAppMessage.getCustomParameters().get("acc.display.body");
            if (accengageCustomParamMessageText != null && !accengageCustomParamMessageText.isEmpty()) {
                messageText.setText(accengageCustomParamMessageText);
            } else {
                messageText.setVisibility(View.GONE);
            }
        }

        TakeawayTextView inboxHint = layout.findViewById(R.id.inboxHint);
        inboxHint.setText(params.get("inboxHint"));

        TakeawayTextView voucherText1 = layout.findViewById(R.id.voucherText1);
        voucherText1.setText(params.get("voucherText1"));

        TakeawayTextView voucherText2 = layout.findViewById(R.id.voucherText2);
        voucherText2.setText(params.get("voucherText2"));

        TakeawayTextView valid = layout.findViewById(R.id.validText);
        valid.setText(params.get("valid"));

        final TakeawayTextView voucher = layout.findViewById(R.id.voucherText);
        voucher.setText(params.get("voucher"));

        TakeawayTextView disclaimer = layout.findViewById(R.id.disclaimerText);
        disclaimer.setText(params.get("disclaimer"));

        ImageButton closeButton = layout.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inAppMessage.dismiss();
            }
        });

        TakeawayTextView copy = layout.findViewById(R.id.copyText);
        // The label and the toast below come from TextProvider using the same inbox page and
        // message section keys.
        copy.setText(TextProvider.get(receiver.getContext(), R.string.inbox_page, R.string.inbox_message_section, R.string.inbox_message_copy));
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clipbord) {
                // Copies the voucher text currently shown, which is the voucher parameter, as
                // plain text labelled "voucher".
                ClipboardManager clipboard = (ClipboardManager) receiver.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("voucher", voucher.getText());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(receiver.getContext(), TextProvider.get(receiver.getContext(), R.string.inbox_page, R.string.inbox_message_section, R.string.inbox_message_copied),
                        Toast.LENGTH_LONG)
                        .show();
            }
        });

        // The inbox copy is built from the display parameters, with the body taken from the custom
        // parameters when they hold one. displayText holds the percentage or
        // the formatted amount from above.
        HashMap<String, String> textParams = new HashMap<>(params);
        // Only the copy receives the body key, so params stays untouched; a custom body overrides
        // any acc.display.body already in the display parameters.
        if (inAppMessage.getCustomParameters() != null && inAppMessage.getCustomParameters().get("acc.display.body") != null) {
            textParams.put("acc.display.body", inAppMessage.getCustomParameters().get("acc.display.body"));
        }
        String mixedMessageText = processText(textParams, displayText);

        String title = params.get("title");

        // voucherIcon is not part of the key check, so a null value passes straight through as the
        // image URL.
        String voucherIcon = params.get("voucherIcon");

        convertAccengageVoucherMessageToInboxMessage(mixedMessageText, title, voucherIcon);
    }

    /**
     * Joins body, displayText, valid, voucher and disclaimer with blank lines between them, except
     * for a single newline between displayText and valid. For example, "Hi", "10 %", "Valid 7
     * days", "ABC" and "T&C" give "Hi\n\n10 %\nValid 7 days\n\nABC\n\nT&C". A missing key shows up
     * as the text "null".
     */
    public String processText(HashMap<String, String> params, String displayText) {
        return params.get("acc.display.body") + "\n\n" + displayText + "\n" + params.get("valid") + "\n\n" + params.get("voucher") + "\n\n" + params.get("disclaimer");
    }

    /**
     * The bundle gets customer_email only when the user's email is non-empty; an empty bundle is
     * still sent to the receiver otherwise.
     */
    public void updateAccengageProfile() {
        String _email;

        _email = userRepository.getUser().getEmail();
        Bundle bundle = new Bundle();
        if (_email != null && _email.length() > 0) {
            bundle.putString("customer_email", _email);
        }

        receiver.updateDeviceInfo(bundle);
    }

    /**
     * Implemented by the host; getA4SInstance is not called anywhere in this class.
     */
    public interface AccengageHelperReceiver {

        void updateDeviceInfo(Bundle bundle);

        A4S getA4SInstance();

        Context getContext();

        LayoutInflater getLayoutInflaterInstance();

    }
}
