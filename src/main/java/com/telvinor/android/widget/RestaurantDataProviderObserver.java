/*
 * Relays content changes to the widgets. Each change notification on the observed provider URI
 * tells every placed instance of the given widget component that its favouritesList collection
 * changed, so the host asks the list factory to reload.
 */
package com.telvinor.android.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.database.ContentObserver;
import android.os.Handler;

import com.telvinor.android.R;

public class RestaurantDataProviderObserver extends ContentObserver {
    private AppWidgetManager mAppWidgetManager;
    private ComponentName mComponentName;

    RestaurantDataProviderObserver(AppWidgetManager mgr, ComponentName cn,
            Handler h) {
        super(h);
        mAppWidgetManager = mgr;
        mComponentName = cn;
    }

    @Override
    public void onChange (boolean selfChange) {
        mAppWidgetManager.notifyAppWidgetViewDataChanged(
                 mAppWidgetManager.getAppWidgetIds(mComponentName), R.id.favouritesList);
    }
}
