package com.telvinor.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.ad4screen.sdk.A4S;
import com.telvinor.android.activity.content.inbox.AccengageHelper;

/**
 * Base of the screens that talk to Accengage: holds the AccengageHelper and hands it the A4S
 * instance, the context and the inflater.
 */
public abstract class AccengageBaseActivity extends BaseActivity implements AccengageHelper.AccengageHelperReceiver {

    protected AccengageHelper accengageHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accengageHelper = new AccengageHelper(this);
    }

    public A4S getA4S() {
        return A4S.get(this);
    }

    @Override
    public void updateDeviceInfo(Bundle bundle) {
        getA4S().updateDeviceInfo(bundle);
    }

    @Override
    public A4S getA4SInstance() {
        return getA4S();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public LayoutInflater getLayoutInflaterInstance() {
        return getLayoutInflater();
    }
}
