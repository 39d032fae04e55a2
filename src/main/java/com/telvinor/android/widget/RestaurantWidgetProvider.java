/*
 * Receives the widget's broadcasts and builds its RemoteViews. Custom insert, update, delete and
 * click actions, each prefixed with the package name, go straight from onReceive to JobHandler. A
 * system update instead schedules ReceiverJobService and redraws all widgets. Static maps keyed by
 * widget id hold each widget's last minimum width and the layout chosen for it; buildLayout and
 * StackRemoteViewsFactory read them, so widths must be recorded before views are built. A static
 * worker thread delivers content-change callbacks to RestaurantDataProviderObserver, which is
 * registered between onEnabled and onDisabled.
 */
package com.telvinor.android.widget;

import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PersistableBundle;
import android.text.Html;
import android.util.SparseIntArray;
import android.widget.RemoteViews;

import com.telvinor.android.R;
import com.telvinor.android.activity.RestaurantListActivity;
import com.telvinor.android.repositories.sharedprefs.Prefs;

public class RestaurantWidgetProvider extends AppWidgetProvider {

    public static final String INSERT_ACTION = ".widget.INSERT";
    public static final String DELETE_ACTION = ".widget.DELETE";
    public static final String UPDATE_ACTION = ".widget.UPDATE";
    public static final String CLICK_ACTION = ".widget.CLICK";

    /**
     * Last action seen by onReceive on this instance; onUpdate forwards it to the scheduled job.
     */
    private String action;

    /**
     * Shown in the header as a bold first label plus the second part. rebuildLayout reloads it
     * from preferences, and the value an update action returns replaces it.
     */
    private static String siteUrl = "";
    private static SparseIntArray widgetWidths = new SparseIntArray();
    private static SparseIntArray widgetTypes = new SparseIntArray();

    private JobHandler jobHandler;

    /**
     * Shared by all instances for the life of the process; the first constructor creates it, so
     * onEnabled always has a queue for the observer.
     */
    private static HandlerThread sWorkerThread;
    private static Handler sWorkerQueue;
    private static RestaurantDataProviderObserver sDataObserver;

    public RestaurantWidgetProvider() {
        if (sWorkerThread == null) {
            sWorkerThread = new HandlerThread("RestaurantWidgetProvider-worker");
            sWorkerThread.start();
            sWorkerQueue = new Handler(sWorkerThread.getLooper());
        }

        jobHandler = new JobHandler();
    }

    /**
     * SparseIntArray yields 0 for ids that were never recorded, so unknown widgets report width 0.
     */
    public static int getWidgetWidth(int appWidgetId) {
        Integer width = widgetWidths.get(appWidgetId);
        if (width == null) {
            width = 0;
        }

        return width;
    }

    /**
     * indexOfKey tells an unrecorded id (null) apart from a recorded value; a plain get would
     * return 0 for both.
     */
    public static Integer getWidgetLayout(int appWidgetId) {
        return widgetTypes.indexOfKey(appWidgetId) >= 0 ? widgetTypes.get(appWidgetId) : null;
    }

    public void onReceive(Context context, Intent intent) {
        // Stored before super.onReceive because super dispatches system update broadcasts to
        // onUpdate, which reads this field.
        action = intent.getAction();

        super.onReceive(context, intent);

        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        ComponentName cn = new ComponentName(context, RestaurantWidgetProvider.class);
        int[] appWidgetIds = mgr.getAppWidgetIds(cn);

        jobHandler = new JobHandler();

        if (action.equals(context.getPackageName() + DELETE_ACTION)) {
            jobHandler.handleDelete(context, intent, appWidgetIds);
        } else if (action.equals(context.getPackageName() + INSERT_ACTION)) {
            jobHandler.handleInsert(context, intent, appWidgetIds);
        } else if (action.equals(context.getPackageName() + UPDATE_ACTION)) {
            // Stored after handleUpdate's own rebuild, so the new URL shows in the header only on
            // the next buildLayout.
            siteUrl = jobHandler.handleUpdate(context, intent, appWidgetIds);
        } else if (action.equals(context.getPackageName() + CLICK_ACTION)) {
            jobHandler.handleClick(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        PersistableBundle extras = new PersistableBundle();
        extras.putString("action", action);

        ComponentName componentName = new ComponentName(context, ReceiverJobService.class);
        // The fixed job id makes a new schedule replace any pending one. The job runs after at
        // least one second.
        JobInfo jobInfo = new JobInfo.Builder(17, componentName).setExtras(extras).setMinimumLatency(1000).build();
        JobScheduler jobScheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(jobInfo);

        rebuildLayout(context, appWidgetManager, appWidgetIds);
    }

    public void onEnabled(Context context) {
        super.onEnabled(context);

        ContentResolver resolver = context.getContentResolver();
        // Registered once per process. Descendant URIs are included, and callbacks run on the
        // worker thread.
        if (sDataObserver == null) {
            final AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            final ComponentName cn = new ComponentName(context, RestaurantWidgetProvider.class);
            sDataObserver = new RestaurantDataProviderObserver(mgr, cn, sWorkerQueue);
            resolver.registerContentObserver(RestaurantDataProvider.getUri(context), true, sDataObserver);
        }
    }

    public void onDisabled(Context context) {
        Intent widgetIntent = new Intent(context, ReceiverJobService.class);
        context.stopService(widgetIntent);
        if (sDataObserver != null) {
            context.getContentResolver().unregisterContentObserver(sDataObserver);
            // Cleared so the next onEnabled registers a fresh observer.
            sDataObserver = null;
        }
    }

    public static boolean isTablet(Context context) {
        // SCREENLAYOUT_SIZE_MASK isolates the size class; large and xlarge both count as tablet.
        boolean isSupportTablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        boolean isTablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;

        return isSupportTablet || isTablet;
    }

    public static RemoteViews buildLayout(Context context, int appWidgetId) {
        Intent intent = new Intent(context, RestaurantWidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Intent equality ignores extras. Putting the intent's own URI into its data makes intents
        // for different widget ids compare unequal, so the widgets do not share one list adapter.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

        Integer width = widgetWidths.get(appWidgetId);
        if (width == null) {
            width = 0;
        }

        RemoteViews rv;

        // Widths are the dp minimum from the widget options. For example, 400 picks widget_wide,
        // while 300 or 0 picks widget. The chosen layout is recorded for showHideEmptyText.
        if (width == -1) {
            widgetTypes.put(appWidgetId, R.layout.widget);
            rv = new RemoteViews(context.getPackageName(), R.layout.widget);
        } else if (width > 365) {
            widgetTypes.put(appWidgetId, R.layout.widget_wide);
            rv = new RemoteViews(context.getPackageName(), R.layout.widget_wide);
        } else {
            widgetTypes.put(appWidgetId, R.layout.widget);
            rv = new RemoteViews(context.getPackageName(), R.layout.widget);
        }

        rv.setRemoteAdapter(R.id.favouritesList, intent);
        rv.setTextViewText(R.id.emptyView, context.getString(R.string.widget_no_favourites));
        rv.setTextViewText(R.id.favoriteText, context.getString(R.string.widget_favourites));

        // For a site URL such as "shop.example", the label becomes a bold "shop" followed by
        // ".example". Pieces after the second are dropped, and a URL without a dot leaves the
        // label unchanged.
        String[] siteName = siteUrl.split("\\.");
        if (siteName.length > 1) {
            rv.setTextViewText(R.id.siteName, Html.fromHtml("<b>" + siteName[0] + "</b>." + siteName[1]));
        }

        Intent clickIntent = new Intent(context, RestaurantWidgetProvider.class);
        clickIntent.setAction(context.getPackageName() + CLICK_ACTION);
        clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Same data trick, so each widget gets its own broadcast PendingIntent despite the shared
        // request code 0.
        clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));

        // Mutable so the fill-in intents from StackRemoteViewsFactory can add the tapped
        // favourite's extras. The merged broadcast comes back to onReceive as CLICK_ACTION.
        PendingIntent clickPI = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        rv.setPendingIntentTemplate(R.id.favouritesList, clickPI);

        Intent clickActivityIntent = new Intent(context, RestaurantListActivity.class);
        clickActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        clickActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent clickActivityPI = PendingIntent.getActivity(context, 0, clickActivityIntent, PendingIntent.FLAG_IMMUTABLE);

        rv.setOnClickPendingIntent(R.id.site_name, clickActivityPI);
        rv.setImageViewResource(R.id.logoImage, R.drawable.ta_logo);

        return rv;
    }

    /**
     * Order matters: the provider is updated, the site URL is reloaded, and each widget's minimum
     * width is stored before buildLayout reads it. The final loop makes hosts reload list items
     * through StackRemoteViewsFactory.
     */
    public static void rebuildLayout(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Uri uri = ContentUris.withAppendedId(RestaurantDataProvider.getUri(context), 0);
        context.getContentResolver().update(uri, null, null, null);

        siteUrl = Prefs.App.getCountryUrl().get();

        for (int id=0; id<appWidgetIds.length; id++) {
            Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetIds[id]);
            int width = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);

            widgetWidths.put(appWidgetIds[id], width);

            RemoteViews rv = buildLayout(context, appWidgetIds[id]);
            appWidgetManager.updateAppWidget(appWidgetIds[id], rv);
        }

        for (int id : appWidgetIds) {
            appWidgetManager.notifyAppWidgetViewDataChanged(id, R.id.favouritesList);
        }
    }

    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
            int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        // Recorded first because buildLayout and the item factory both choose layouts from this
        // width.
        widgetWidths.put(appWidgetId, newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH));

        RemoteViews rv = buildLayout(context, appWidgetId);

        appWidgetManager.updateAppWidget(appWidgetId, rv);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.favouritesList);
    }
}
