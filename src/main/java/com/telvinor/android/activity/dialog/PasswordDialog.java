/*
 * Shows a password re-entry dialog whose title, message and field labels depend on the chosen
 * Mode. The message text is built by filling the "$countryname", "$email" and "$paymentMethod"
 * placeholders in localized strings. A non-empty entry makes the confirm button dismiss the dialog
 * and hand the password, mode and current country to LegacyTools.reenterPassword. Closing instead
 * logs the user out in REENTER mode, or clears the order in REENTER_RECURRING mode when the host
 * is a ContactFormActivity. The field text, mode, a nested bundle and a keyboard flag are saved
 * under string keys, and restoreDialog reads most of them back.
 */
package com.telvinor.android.activity.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.telvinor.android.LegacyTools;
import com.telvinor.android.R;
import com.telvinor.android.TakeawayApplication;
import com.telvinor.android.activity.ContactFormActivity;
import com.telvinor.android.common.TextProvider;
import com.telvinor.android.ext.ContextKt;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.config.country.Country;
import com.telvinor.android.repositories.user.UserRepository;
import com.telvinor.android.ui.widget.TakeawayEditText;
import com.telvinor.android.ui.widget.TakeawayButton;
import com.telvinor.android.ui.widget.TakeawayTextView;

import javax.inject.Inject;

public class PasswordDialog extends CleanedTakeawayDialog {

    public static final String TAG = "PASSWORD_DIALOG";
    @Inject
    protected ConfigRepository configRepository;
    @Inject
    protected UserRepository userRepository;

    public enum Mode {
        REENTER,
        REENTER_RECURRING
    }

    //UI elements
    LinearLayout mainLayout;
    TakeawayTextView infoText;
    TakeawayEditText textField;
    TakeawayButton confirmButton;

    private PasswordDialog.Mode passwordMode;
    Bundle bundleToRestore;

    /**
     * The title is resolved through the static getHeaderForMode because instance fields cannot be
     * used inside the super call, so passwordMode is assigned only after the base constructor
     * returns.
     */
    public PasswordDialog(FragmentActivity activity, Mode mode) {
        super(activity, TextProvider.get(activity, R.string.takeaway_page,
                R.string.login_dialog_section, PasswordDialog.getHeaderForMode(mode)), true, true);

        passwordMode = mode;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so configRepository and userRepository are already
        // set when the base dialog's creation continues.
        TakeawayApplication.getOrderFlowComponent().inject(this);
        super.onCreate(savedInstanceState);

        // The close button goes through close(), not a plain dismiss, so the mode-specific logout
        // or order clearing also happens.
        dialogCloseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @SuppressLint("InflateParams")
    @Override
    protected View getContent() {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view;

        // Tablets get a separate layout, but both layouts must contain mainLayout, infoText,
        // textField and confirmButton, since those ids are looked up next.
        if (ContextKt.isTablet(activity)) {
            view = inflater.inflate(R.layout.enter_text_dialog_tablet, null);
        } else {
            view = inflater.inflate(R.layout.enter_text_dialog, null);
        }
        // The country is read once here; its platform name fills every "$countryname" placeholder
        // in this method.
        Country country = configRepository.getCountry().getValue();
        mainLayout = view.findViewById(R.id.mainLayout);
        // Tapping anywhere on the background hides the soft keyboard, but only when an input
        // method manager exists and some view in the window has focus.
        mainLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm != null && getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            }
        });
        infoText = view.findViewById(R.id.infoText);
        textField = view.findViewById(R.id.textField);
        confirmButton = view.findViewById(R.id.confirmButton);

        String infoMessage;

        if ((passwordMode != PasswordDialog.Mode.REENTER) && (passwordMode != PasswordDialog.Mode.REENTER_RECURRING)) {

            infoMessage = TextProvider.get(activity, R.string.takeaway_page,
                    R.string.login_dialog_section, R.string.login_reset_password_message);

            infoText.setText(infoMessage);

            textField.setInputType(32);

            textField.setLabel(TextProvider.get(activity, R.string.takeaway_page,
                    R.string.login_dialog_section, R.string.login_user_name));

            textField.setErrorText(TextProvider.get(activity, R.string.takeaway_page,
                    R.string.login_dialog_section, R.string.login_no_user_name));

            textField.setHint(TextProvider.get(activity, R.string.contact_page, R.string.checkout_section,
                    R.string.checkout_mandatory_field));

            if (dataset.isAccessibilityEnabled()) {
                String hint = TextProvider.get(activity, R.string.takeaway_page,
                        R.string.login_dialog_section, R.string.login_user_name) + ", " +
                        TextProvider.get(activity, R.string.contact_page, R.string.checkout_section,
                                R.string.checkout_mandatory_field);

                textField.setHint(hint);
            }

        } else {

            // The email can be null; it is replaced by an empty string so the message never shows
            // the literal text "null".
            String email = userRepository.getUser().getEmail();

            // REENTER uses the existing-social-account message with the country and email filled
            // in, while REENTER_RECURRING uses the recurring-payment message with the payment
            // method and country filled in.
            if (passwordMode == PasswordDialog.Mode.REENTER) {
                infoMessage = TextProvider.get(activity, R.string.takeaway_page,
                        R.string.social_login_section, R.string.social_login_social_existing_account);
                infoMessage = infoMessage.replace("$countryname", country.getPlatformName());
                infoMessage = infoMessage.replace("$email", email == null ? "" : email);

            } else {
                infoMessage = TextProvider.get(activity, R.string.checkout_section,
                        R.string.payment_section, R.string.payment_recurring_payment_password);
                // For example, "$paymentMethod" becomes the localized PayPal label returned by
                // getPaymentMethod.
                infoMessage = infoMessage.replace("$paymentMethod", getPaymentMethod());
                infoMessage = infoMessage.replace("$countryname", country.getPlatformName());
            }

            infoText.setText(infoMessage);

            textField.setInputType(129);

            textField.setLabel(TextProvider.get(activity, R.string.takeaway_page,
                    R.string.login_dialog_section, R.string.login_enter_password).replace("$countryname", country.getPlatformName()));

            textField.setErrorText(TextProvider.get(activity, R.string.takeaway_page,
                    R.string.login_dialog_section, R.string.login_no_password));

            // With accessibility enabled, the hint repeats the password label so screen readers
            // announce what the field expects.
            if (dataset.isAccessibilityEnabled()) {
                textField.setHint(TextProvider.get(activity, R.string.takeaway_page,
                        R.string.login_dialog_section, R.string.login_enter_password).replace("$countryname", country.getPlatformName()));
            }


        }

        // The button uses the reset-password button text in every mode; only the click behaviour
        // below depends on the mode.
        confirmButton.setText(TextProvider.get(activity, R.string.takeaway_page,
                R.string.login_dialog_section, R.string.login_reset_password_button));

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Empty input never reaches reenterPassword; it only shows a toast, and the dialog
                // stays open.
                if (textField.getText().toString().length() > 0) {
                    String value = textField.getText().toString();

                    if ((passwordMode == PasswordDialog.Mode.REENTER) ||
                            (passwordMode == PasswordDialog.Mode.REENTER_RECURRING)) {
                        // The dialog is dismissed through LegacyTools before the re-entry call
                        // starts, so it is gone before that call begins its work.
                        LegacyTools.getInstance().dismissTakeawayDialog(activity);
                        LegacyTools.getInstance().reenterPassword(activity, dataset, value, passwordMode, configRepository.getCountry().getValue());

                    }
                } else {
                    // The toast text follows the mode: "no password" for the re-entry modes, and
                    // "no user name" otherwise.
                    int errorText;

                    if ((passwordMode == PasswordDialog.Mode.REENTER) ||
                            (passwordMode == PasswordDialog.Mode.REENTER_RECURRING)) {

                        errorText = R.string.login_no_password;

                    } else {

                        errorText = R.string.login_no_user_name;
                    }

                    Toast.makeText(activity, TextProvider.get(activity, R.string.takeaway_page,
                            R.string.login_dialog_section, errorText),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });


        // This description combines the reset button label and hint with ". "; for the re-entry
        // modes, initFieldAccessibility sets a resend-password description on the button.
        confirmButton.setContentDescription(TextProvider.get(activity, R.string.accessibility_page,
                R.string.accessibility_sidebar_section, R.string.accessibility_sidebar_reset_button) + ". " +
                TextProvider.get(activity, R.string.accessibility_page,
                        R.string.accessibility_sidebar_section, R.string.accessibility_sidebar_reset_hint));

        return view;
    }

    @Override
    public void restoreDialog(Bundle savedInstanceState) {

        super.restoreDialog(savedInstanceState);

        if (savedInstanceState != null) {

            // Only a non-empty saved value is written back, so a blank entry leaves the field as
            // the layout created it.
            if ((savedInstanceState.getString("fieldValue") != null) &&
                    (savedInstanceState.getString("fieldValue").length() > 0)) {
                textField.setText(savedInstanceState.getString("fieldValue"));
            }

            if (savedInstanceState.getBoolean("disableErrors")) {
                textField.setErrorEnabled(false);
            }

            // This bundle is kept only so that onSaveInstanceState can write it out again.
            bundleToRestore = savedInstanceState.getBundle("bundleToRestore");

        } else {
            // A fresh dialog with no saved state turns errors off, so the empty field does not
            // open with an error message.
            textField.setErrorEnabled(false);
        }

        // The keyboard is hidden unless the saved state explicitly set showKeyboard; a missing key
        // reads as false.
        if ((savedInstanceState == null) || !savedInstanceState.getBoolean("showKeyboard")) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null && getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putString("fieldValue", textField.getText().toString());
        savedInstanceState.putSerializable("passwordMode", passwordMode);
        savedInstanceState.putBundle("bundleToRestore", bundleToRestore);

        // showKeyboard is written only when there is an activity, an input method manager and a
        // focused view; otherwise the key is left out, and restoreDialog then hides the keyboard.
        if ((activity != null) &&
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE) != null) &&
                (getCurrentFocus() != null)) {
            savedInstanceState.putBoolean("showKeyboard", true);
        }
    }

    /**
     * Both re-entry modes map to the password title, and any other value maps to the
     * reset-password title. The mode must be non-null, because a switch on a null enum throws
     * NullPointerException.
     */
    private static int getHeaderForMode(PasswordDialog.Mode mode) {

        int result;

        switch (mode) {
            case REENTER:
            case REENTER_RECURRING:
                result = R.string.login_password;
                break;

            default:
                result = R.string.login_reset_password;
                break;
        }

        return result;
    }

    @Override
    public void close() {

        // The base close runs first, and the mode-specific side effects run afterwards, and only
        // while an activity is attached.
        super.close();

        if (activity != null) {
            if (passwordMode == PasswordDialog.Mode.REENTER) {
                LegacyTools.getInstance().logoutUser(activity, dataset);
            } else if ((passwordMode == PasswordDialog.Mode.REENTER_RECURRING) &&
                    (activity instanceof ContactFormActivity)) {
                ((ContactFormActivity) activity).clearOrder();
            }
        }
    }

    /**
     * Always returns the localized PayPal label; it is used only to fill "$paymentMethod" in the
     * recurring message.
     */
    private String getPaymentMethod() {

        return TextProvider.get(activity, R.string.checkout_section,
                R.string.payment_section, R.string.payment_paypal);
    }

    @Override
    protected void initFieldAccessibility() {
        super.initFieldAccessibility();

        Country  country = configRepository.getCountry().getValue();
        // In the re-entry modes, the field description is the password label with the country
        // filled in plus ". " and the mandatory-field text, e.g. "<label>. <mandatory>". This uses
        // the overload of TextProvider.get that takes string keys.
        if ((passwordMode == PasswordDialog.Mode.REENTER) ||
                (passwordMode == PasswordDialog.Mode.REENTER_RECURRING)) {
            String mandField = ". " + TextProvider.get("checkout", "checkout", "mandatory_field");

            textField.setContentDescription(TextProvider.get("takeaway", "login_dialog", "enter_password")
                    .replace("$countryname", country.getPlatformName()) + mandField);

            confirmButton.setContentDescription(TextProvider.get("accessibility", "sidebar", "resend_password"));
        }
    }

    /**
     * Returns the constant tag that identifies this dialog.
     */
    @Override
    public String getTag() {
        return TAG;
    }

}
