package com.telvinor.android.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Feeds the favourites list of the home-screen widget.
 */
public class RestaurantWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new StackRemoteViewsFactory(getApplicationContext(), intent);
    }
}
