/*
 * Content screen that shows only the blank_content layout and reports no content layout of its
 * own.
 */
package com.telvinor.android.activity.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvinor.android.R;
import com.telvinor.android.activity.TakeawayActivity;

public class BlankContent extends TakeawayContent<TakeawayActivity> {

    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the caller; container only supplies the
        // layout parameters.
        return inflater.inflate(R.layout.blank_content, container, false);
    }

    @Override
    public View getContentLayout() {
        return null;
    }

    @Override
    public void resetTexts() {
        super.resetTexts();
    }
}
