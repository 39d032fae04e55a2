/*
 * Shows a notice built from an EmergencyMessage: a localized body text, an optional download
 * button that opens a link in another app, and a close button whose label also comes from the
 * message. Each lookup by language uses the current language's ISO code and falls back to the
 * English entry. The language repository is injected in onCreate and read later in getContent.
 * When the message is an emergency exit, closing the dialog also finishes the activity and removes
 * its task.
 */
package com.telvinor.android.activity.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.telvinor.android.R;
import com.telvinor.android.TakeawayApplication;
import com.telvinor.android.deprecateddata.EmergencyMessage;
import com.telvinor.android.ext.ContextKt;
import com.telvinor.android.repositories.config.language.LanguageRepository;
import com.telvinor.android.repositories.enums.Language;
import com.telvinor.android.ui.widget.TakeawayButton;
import com.telvinor.android.ui.widget.TakeawayTextView;

import javax.inject.Inject;

public class EmergencyDialog extends CleanedTakeawayDialog {

    @Inject
    LanguageRepository languageRepository;

    private EmergencyMessage emergencyMessage;

    public EmergencyDialog(Activity activity, String title, EmergencyMessage em) {
        // em must not be null, because it is read here before being stored.
        super(activity, title, !em.isEmergencyExit());
        emergencyMessage = em;
    }

    public static final String TAG = "EMERGENCY_DIALOG";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so languageRepository is already set if the base
        // builds the content during its own onCreate.
        TakeawayApplication.getOrderFlowComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("InflateParams")
    @Override
    protected View getContent() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout;

        // Both layouts must contain the ids looked up below, or findViewById returns null and the
        // later calls fail.
        if (ContextKt.isTablet(activity)) {
            layout = inflater.inflate(R.layout.emergency_dialog_tablet, null);
        } else {
            layout = inflater.inflate(R.layout.emergency_dialog, null);
        }

        TakeawayTextView messageContainer = (TakeawayTextView) layout.findViewById(R.id.emergencyMessage);

        // A null or empty message map hides the text view instead of showing blank text.
        if (emergencyMessage.getMessages() == null || emergencyMessage.getMessages().isEmpty()) {
            messageContainer.setVisibility(View.GONE);
        } else {

            //Set Language specific messages
            String language = languageRepository.getCurrentLanguage().getIso();

            // Example: if the current code has no entry but English does, get returns null here
            // and the English text is shown; if English is missing too, setText receives null.
            if (emergencyMessage.getMessages().get(language) != null) {
                messageContainer.setText(emergencyMessage.getMessages().get(language));
            } else {
                //set english messages when specific language string is not available
                messageContainer.setText(emergencyMessage.getMessages().get(Language.EN.getIso()));
            }
        }

        TakeawayButton downloadButton = (TakeawayButton) layout.findViewById(R.id.downloadButton);

        // With no link, the button and its separator are both hidden.
        if (emergencyMessage.getDownloadLink() != null) {
            downloadButton.setText(dataset.getString(R.string.takeaway_page, R.string.dialog_section, R.string.dialog_update_download));
            downloadButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // ACTION_VIEW with the parsed URI lets the system pick an app to open the
                    // link.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(emergencyMessage.getDownloadLink()));
                    activity.startActivity(intent);
                }
            });
        } else {
            downloadButton.setVisibility(View.GONE);
            layout.findViewById(R.id.buttonSeparator).setVisibility(View.GONE);
        }

        TakeawayButton okButton = (TakeawayButton) layout.findViewById(R.id.closeEmergencyButton);
        //Set Language specific default button text
        String language = languageRepository.getCurrentLanguage().getIso();
        String defaultString;

        // Unlike the message lookup, this uses containsKey, so a key present with a null or empty
        // value skips the English fallback and ends up at the built-in close text below;
        // getButtons() must not be null.
        if (emergencyMessage.getButtons().containsKey(language)) {
            defaultString = emergencyMessage.getButtons().get(language);
        } else {
            defaultString = emergencyMessage.getButtons().get(Language.EN.getIso());
        }

        if (defaultString != null && defaultString.length() > 0) {
            okButton.setText(defaultString);
        } else {
            // Used when neither the current-language nor the English label is usable; the
            // localized close text is lowercased.
            okButton.setText(dataset.getString(R.string.takeaway_page, R.string.dialog_section, R.string.dialog_close).toLowerCase());
        }

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is closed first; finishAndRemoveTask then ends the activity and drops
                // its task from recents.
                close();
                if (emergencyMessage.isEmergencyExit()) {
                    activity.finishAndRemoveTask();
                }
            }

        });
        return layout;
    }

    @Override
    public String getTag() {
        return TAG;
    }

}
