/*
 * Base class for the app's in-house dialogs. In onCreate it inflates a shared frame, a phone or
 * tablet layout chosen by device type, and inserts the subclass's getContent() view into it. It
 * then configures the header, padding and close button according to the constructor flags. Whether
 * the dialog is cancelable drives three exits: the close button, the back key and a tap outside
 * the window. All three go through close(), which dismisses the dialog through LegacyTools while
 * the activity is alive, or directly otherwise. dismiss() first hides the soft keyboard.
 */
package com.telvinor.android.activity.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.fragment.app.FragmentActivity;

import com.telvinor.android.Dataset;
import com.telvinor.android.LegacyTools;
import com.telvinor.android.R;
import com.telvinor.android.activity.TakeawayActivity;
import com.telvinor.android.ext.ContextKt;

public abstract class CleanedTakeawayDialog extends Dialog {
    protected ImageView dialogCloseButton;
    protected TextView dialogHeader;
    /**
     * When false, the close button is hidden and back-key and outside-tap dismissal are disabled.
     */
    protected boolean cancelable;
    protected Dataset dataset;
    protected FragmentActivity activity;
    /**
     * When true, the window is sized MATCH_PARENT in both dimensions instead of WRAP_CONTENT.
     */
    protected boolean fullScreen = false;
    private LinearLayout dialogContent;
    /**
     * Only the six-argument constructor can set this flag or noPadding; the other two constructors
     * leave both false.
     */
    private boolean hideHeader = false;
    private boolean noPadding = false;
    private String title;

    public CleanedTakeawayDialog(FragmentActivity context, String title, boolean cancelable) {
        super(context);
        this.activity = context;
        // The cast requires the host's Application object to be a Dataset; with any other
        // Application it throws ClassCastException.
        this.dataset = (Dataset) context.getApplication();
        this.title = title;
        this.cancelable = cancelable;
    }

    public CleanedTakeawayDialog(FragmentActivity context, String title, boolean cancelable, boolean fullScreen) {
        super(context);
        this.activity = context;
        this.dataset = (Dataset) context.getApplication();
        this.title = title;
        this.cancelable = cancelable;
        this.fullScreen = fullScreen;
    }

    public CleanedTakeawayDialog(FragmentActivity context, String title, boolean cancelable, boolean fullScreen, boolean hideHeader, boolean noPadding) {
        super(context);
        this.activity = context;
        this.dataset = (Dataset) context.getApplication();
        this.title = title;
        this.cancelable = cancelable;
        this.fullScreen = fullScreen;
        this.hideHeader = hideHeader;
        this.noPadding = noPadding;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must be called before super.onCreate and setContentView, because Android rejects window
        // feature requests after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // getTag() is called before any view exists, so a subclass's tag must not depend on views
        // or state set up later in onCreate.
        dataset.setCrashlyticsTracking(getTag());

        if (ContextKt.isTablet(activity)) {
            setContentView(R.layout.takeaway_dialog_tablet);
        } else {
            setContentView(R.layout.takeaway_dialog);
        }

        int widthAndHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        if (fullScreen) {
            widthAndHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        //width and height
        getWindow().setLayout(widthAndHeight, widthAndHeight);
        // setLayout is applied after setContentView, so the chosen size is not replaced by the
        // inflated layout's own parameters.
        getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);

        dialogHeader = (TextView) findViewById(R.id.dialogHeader);
        dialogHeader.setText(title);

        //Set layout for this dialog
        dialogContent = (LinearLayout) findViewById(R.id.dialogContent);
        // getContent() is called once for each onCreate. It must return a view with no parent,
        // because addView throws IllegalStateException for a view that is already attached
        // elsewhere.
        dialogContent.addView(getContent());

        if (noPadding) {
            dialogContent.setPadding(0, 0, 0, 0);
        }

        // close button
        dialogCloseButton = (ImageView) findViewById(R.id.dialogCloseButton);
        if (cancelable) {
            dialogCloseButton.setOnClickListener(v -> close());

            dialogCloseButton.setContentDescription(
                    dataset.getString(R.string.accessibility_page, R.string.accessibility_general_section, R.string.accessibility_general_close_button) + ". "
                            + dataset.getString(R.string.accessibility_page, R.string.accessibility_general_section, R.string.accessibility_general_close_hint));
        } else {
            dialogCloseButton.setVisibility(View.GONE);
            dialogCloseButton.setContentDescription(null);

            // A non-cancelable dialog ignores both outside touches and the platform's own cancel
            // path, so neither this override's onTouchEvent nor onKeyDown can close it.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }

        dialogCloseButton.setContentDescription(
                dataset.getString(R.string.accessibility_page, R.string.accessibility_general_section, R.string.accessibility_general_close_button) + ", "
                        + dataset.getString(R.string.accessibility_page, R.string.accessibility_general_section, R.string.accessibility_general_close_hint));

        if (hideHeader) {
            dialogHeader.setVisibility(View.GONE);

            if (cancelable) {
                // With the header hidden, this raises the close button to the top of its parent's
                // drawing order so the content view does not cover it.
                dialogCloseButton.bringToFront();
            }
        }

        // Only a full-screen dialog inside a TakeawayActivity without a display cutout gets extra
        // top padding, equal to that activity's top window inset, so the header clears the status
        // bar.
        if (fullScreen && activity instanceof TakeawayActivity && !((TakeawayActivity) activity).hasDisplayCutout()) {
            findViewById(R.id.dialogHeaderContainer).setPadding(0, ((TakeawayActivity) activity).getWindowInsetTop(), 0, 0);
        }
    }

    /**
     * Get the dialog's content.
     * This will be called in `onCreate`.
     *
     * @return the content of the dialog
     */
    protected abstract View getContent();

    public abstract String getTag();

    /**
     * Default does nothing; subclasses override it to rebuild state from a bundle saved by
     * onSaveInstanceState.
     */
    public void restoreDialog(Bundle savedInstanceState) {

    }

    public void onSaveInstanceState(Bundle outState) {
        // Only the tag is saved, under the key "dialog", so that a restoring caller can tell which
        // dialog to recreate.
        outState.putString("dialog", getTag());
    }

    /**
     * When the activity is still alive, dismissal is handed to LegacyTools; otherwise dismiss()
     * runs only if the dialog is showing, which avoids dismissing a window that is already gone.
     */
    public void close() {
        //dismiss and clean up via LegacyTools if an activity is given
        if (activity != null && !activity.isFinishing()) {
            LegacyTools.getInstance().dismissTakeawayDialog(activity);
        }
        //otherwise just dismiss
        else if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // hide keyboard if needed
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                getCurrentFocus().clearFocus();
            }
        }

        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys, and the back key on a non-cancelable dialog, are not handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK && cancelable) {
            close();
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All five checks must pass. The dialog must be showing, the event must be a finger-down
        // rather than a move or lift, it must fall outside the window plus slop, the decor view
        // must exist, and the dialog must be cancelable. Consuming the event with true stops
        // further handling of that tap.
        if (isShowing() && event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(getContext(), event) && getWindow().peekDecorView() != null && cancelable) {
            close();
            return true;
        }

        return false;
    }

    /**
     * Returns true when a touch lies beyond the decor view's bounds by more than the touch slop.
     * For example, with a slop of 4 and a width of 300, x = -3 and x = 304 count as inside, while
     * x = -5 and x = 305 count as outside.
     */
    final boolean isOutOfBounds(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
    }

    @CallSuper
    protected void initFieldAccessibility() {
        dialogCloseButton.setContentDescription(dataset.getString(R.string.accessibility_page, R.string.accessibility_general_section, R.string.accessibility_general_close_button) + ". " +
                dataset.getString(R.string.accessibility_page, R.string.accessibility_general_section, R.string.accessibility_general_close_hint));
    }
}
