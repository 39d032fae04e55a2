/*
 * Runs the widget work that RestaurantWidgetProvider.onUpdate schedules, as a JobService. The
 * job's "action" extra picks the task. A locale or configuration change rebuilds every widget's
 * views directly, while the package-prefixed insert, update and delete actions go to JobHandler
 * along with the JobParameters. All work finishes inside onStartJob, so the job is reported done
 * there.
 */
package com.telvinor.android.widget;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.RemoteViews;

public class ReceiverJobService extends JobService {

    private boolean isWorking = false;
    private boolean jobCancelled = false;

    @Override
    public boolean onStartJob(JobParameters params) {
        isWorking = true;
        jobCancelled = false;

        String action = params.getExtras().getString("action");
        AppWidgetManager mgr = AppWidgetManager.getInstance(getBaseContext());
        ComponentName cn = new ComponentName(getBaseContext(), RestaurantWidgetProvider.class);
        // Ids of every placed instance of this app's widget; the rebuild loop and the handlers all
        // use the full set.
        int[] appWidgetIds = mgr.getAppWidgetIds(cn);

        if (!jobCancelled) {
            if (action != null) {
                if (action.equals(Intent.ACTION_LOCALE_CHANGED) || action.equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
                    for (int appWidgetId : appWidgetIds) {
                        // This path only rebuilds views; it skips the provider refresh and width
                        // recording that rebuildLayout performs.
                        RemoteViews rv = RestaurantWidgetProvider.buildLayout(getBaseContext(), appWidgetId);
                        mgr.updateAppWidget(appWidgetId, rv);
                    }
                } else {
                    JobHandler jobHandler = new JobHandler();

                    if (action.equals(getPackageName() + RestaurantWidgetProvider.INSERT_ACTION)) {
                        jobHandler.handleInsert(getBaseContext(), params, appWidgetIds);
                    } else if (action.equals(getPackageName() + RestaurantWidgetProvider.UPDATE_ACTION)) {
                        jobHandler.handleUpdate(getBaseContext(), params, appWidgetIds);
                    } else if (action.equals(getPackageName() + RestaurantWidgetProvider.DELETE_ACTION)) {
                        jobHandler.handleDelete(getBaseContext(), params, appWidgetIds);
                    }
                }
            }
        }
        isWorking = false;

        // isWorking is false by now, so the job is marked finished without a reschedule, and the
        // false return tells the scheduler nothing is still running.
        jobFinished(params, isWorking);
        return isWorking;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // isWorking is only true while onStartJob runs, so this normally returns false and the job
        // is not retried.
        jobCancelled = true;
        jobFinished(params, isWorking);
        return isWorking;
    }
}
