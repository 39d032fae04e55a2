/*
 * Spinner that reports the opening and closing of its selection popup to an optional listener. A
 * click sets the open flag and fires onSpinnerOpened. When the window regains focus while the flag
 * is set, the popup counts as dismissed, and performClosedEvent clears the flag and fires
 * onSpinnerClosed.
 */
package com.telvinor.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class TakeawaySpinner extends Spinner {
    private static final String TAG = "TakeawaySpinner";

    public interface OnSpinnerEventsListener {
        void onSpinnerOpened();
        void onSpinnerClosed();
    }


    private OnSpinnerEventsListener listener;
    private boolean mOpenInitiated = false;


    public TakeawaySpinner(Context context) {
        super(context);
    }

    public TakeawaySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TakeawaySpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean performClick() {
        mOpenInitiated = true;

        if (listener != null) {
            listener.onSpinnerOpened();
        }
        return super.performClick();
    }

    /**
     * Only one listener is kept, and passing null stops notifications.
     */
    public void setSpinnerEventsListener(OnSpinnerEventsListener onSpinnerEventsListener) {
        listener = onSpinnerEventsListener;
    }

    /**
     * Clearing the flag means later focus gains report no second close until the next click.
     */
    public void performClosedEvent() {
        mOpenInitiated = false;
        if (listener != null) {
            listener.onSpinnerClosed();
        }
    }

    public boolean hasBeenOpened() {
        return mOpenInitiated;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasBeenOpened() && hasFocus) {
            performClosedEvent();
        }
    }
}
