package com.telvinor.android.activity.base;

import android.content.Context;

public interface IView {

    Context getContext();

    /**
     * Sets up the screen's views; each screen calls it from onCreate once its data is known.
     */
    void initUI();
}
