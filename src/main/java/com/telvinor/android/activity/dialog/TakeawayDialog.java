/*
 * Deprecated abstract base that adapts CleanedTakeawayDialog to TakeawayActivity hosts. The
 * constructor stores the activity and casts its Application to Dataset, so the application object
 * must be a Dataset or a ClassCastException is thrown. onCreate runs the subclass's accessibility
 * setup after base creation, restoreDialog does nothing, and saving state records only the
 * subclass tag under the "dialog" key.
 */
package com.telvinor.android.activity.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.telvinor.android.Dataset;
import com.telvinor.android.activity.TakeawayActivity;

@Deprecated
public abstract class TakeawayDialog extends CleanedTakeawayDialog {

    public abstract String getTag();

    public TakeawayDialog(TakeawayActivity activity, String titleText, boolean titleClickable) {
        super(activity, titleText, titleClickable);
        this.activity = activity;
        this.dataset = (Dataset) activity.getApplication();
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFieldAccessibility();
    }

    @Override
    public void restoreDialog(Bundle savedInstanceState) {
    }

    @Override
    protected abstract View getContent();

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Only the tag is stored, under "dialog"; field contents and other dialog state are not
        // saved here.
        savedInstanceState.putString("dialog", getTag());
    }

    @Override
    public void close() {

        super.close();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

}
