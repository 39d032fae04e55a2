/*
 * Shows a progress dialog with a fixed message and a cancel button that is visible only when a
 * click listener was given. getContent chooses a tablet or phone layout, fills the message and
 * keeps the text view and button in fields. showOnResume is set to true and nothing in this class
 * changes it.
 */
package com.telvinor.android.activity.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.telvinor.android.R;
import com.telvinor.android.activity.TakeawayActivity;
import com.telvinor.android.common.TextProvider;
import com.telvinor.android.ext.ContextKt;
import com.telvinor.android.ui.widget.TakeawayButton;
import com.telvinor.android.ui.widget.TakeawayTextView;

public class TakeawayProgressDialog extends TakeawayDialog {

    public static final String TAG = "PROGRESS_DIALOG";
    private TakeawayTextView messageText;
    private String message;
    private View.OnClickListener onClick;
    private TakeawayButton cancelButton;
    /**
     * Starts true and is never reassigned here, so showOnResume() returns true.
     */
    private boolean showOnResume = true;

    public TakeawayProgressDialog(TakeawayActivity activity, String title, String message, View.OnClickListener onClick) {
        super(activity, title, false);
        this.message = message;
        this.onClick = onClick;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View getContent() {
        // Create an inflater
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout;

        // Inflate the layout
        if (ContextKt.isTablet(activity)) {
            layout = inflater.inflate(R.layout.progress_dialog_tablet, null);
        } else {
            layout = inflater.inflate(R.layout.progress_dialog, null);
        }

        // Set the message
        messageText = (TakeawayTextView) layout.findViewById(R.id.progressMessage);
        messageText.setText(message);

        // Set up the buttons
        cancelButton = (TakeawayButton) layout.findViewById(R.id.progressCancel);
        // The label comes from TextProvider rather than from the Dataset application.
        cancelButton.setText(TextProvider.get(activity, R.string.takeaway_page, R.string.dialog_section, R.string.dialog_cancel));

        // A null listener hides the button, so the dialog then cannot be cancelled from its
        // content.
        if (onClick != null) {
            cancelButton.setOnClickListener(onClick);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        return layout;
    }

    public boolean showOnResume() {
        return showOnResume;
    }

    @Override
    public String getTag() {
        return TAG;
    }


}
