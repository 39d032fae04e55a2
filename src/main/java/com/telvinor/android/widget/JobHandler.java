/*
 * Applies widget actions that arrive either as a scheduled job's extras or as a broadcast intent,
 * so RestaurantWidgetProvider and ReceiverJobService share one code path. Insert, update and
 * delete each read their keys from whichever carrier they get. Each then calls the matching
 * operation on RestaurantDataProvider's content URI with id 0 appended, and redraws every widget
 * through RestaurantWidgetProvider.rebuildLayout. A click instead opens RestaurantListActivity
 * with the tapped favourite's extras.
 */
package com.telvinor.android.widget;

import android.app.job.JobParameters;
import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.telvinor.android.activity.RestaurantListActivity;

public class JobHandler {
    /**
     * Any other carrier type leaves the values empty, and an empty row insert is still attempted.
     * The "favoriteString" extra is stored under the "favorite" column.
     */
    public void handleInsert(Context context, Object paramT, int[] appWidgetIds) {
        ContentValues cominsert = new ContentValues();
        if (paramT instanceof JobParameters) {
            JobParameters params = (JobParameters) paramT;
            cominsert.put("id", params.getExtras().getString("id"));
            cominsert.put("favorite", params.getExtras().getString("favoriteString"));
        } else if (paramT instanceof Intent) {
            Intent intent = (Intent) paramT;
            cominsert.put("id", intent.getStringExtra("id"));
            cominsert.put("favorite", intent.getStringExtra("favoriteString"));
        }

        Uri uri = ContentUris.withAppendedId(RestaurantDataProvider.getUri(context), 0);
        context.getContentResolver().insert(uri, cominsert);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        RestaurantWidgetProvider.rebuildLayout(context, manager, appWidgetIds);
    }

    /**
     * The country key goes to the provider as the update's selection string, with no values and no
     * selection arguments. The method returns the country URL extra: "" when extras is neither
     * type, or null when the key is absent.
     */
    public String handleUpdate(Context context, Object extras, int[] appWidgetIds) {
        String countrykey = "";
        String countryUrl = "";

        if (extras instanceof JobParameters) {
            JobParameters params = (JobParameters) extras;
            countrykey = params.getExtras().getString("countrykey");
            countryUrl = params.getExtras().getString("countryUrl");
        } else if (extras instanceof Intent) {
            Intent intent = (Intent) extras;
            countrykey = intent.getStringExtra("countrykey");
            countryUrl = intent.getStringExtra("countryUrl");
        }

        String test = countrykey;
        Uri uri = ContentUris.withAppendedId(RestaurantDataProvider.getUri(context), 0);
        context.getContentResolver().update(uri, null, test, null);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // rebuildLayout sets the shared site URL from preferences before this method returns. The
        // value returned here only takes effect when the caller stores it, as
        // RestaurantWidgetProvider.onReceive does.
        RestaurantWidgetProvider.rebuildLayout(context, manager, appWidgetIds);
        return countryUrl;
    }

    public void handleDelete(Context context, Object extras, int[] appWidgetIds) {

        String fav = null;

        if (extras instanceof JobParameters) {
            JobParameters params = (JobParameters) extras;
            fav = params.getExtras().getString("id");
        } else if (extras instanceof Intent) {
            Intent intent = ((Intent) extras);
            fav = intent.getStringExtra("id");
        }

        String localfav = fav;
        Uri uri = ContentUris.withAppendedId(RestaurantDataProvider.getUri(context), 0);
        // The favourite id is passed as the only selection argument, with a null where clause; it
        // is null when extras is neither type.
        context.getContentResolver().delete(uri, null, new String[] { localfav });
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        RestaurantWidgetProvider.rebuildLayout(context, manager, appWidgetIds);
    }

    public void handleClick(Context context, Intent intent) {
        String favoriteId = intent.getStringExtra("favoriteId");
        String restname = intent.getStringExtra("restname");
        String restId = intent.getStringExtra("restid");
        String restpc = intent.getStringExtra("restpc");
        String restcity = intent.getStringExtra("restcity");
        String districtId = intent.getStringExtra("districtid");

        Toast.makeText(context, restname, Toast.LENGTH_SHORT).show();

        Intent intentActivity = new Intent(context, RestaurantListActivity.class);
        intentActivity.putExtra("favoriteId", favoriteId);
        intentActivity.putExtra("restpc", restpc);
        intentActivity.putExtra("restname", restname);
        intentActivity.putExtra("restid", restId);
        intentActivity.putExtra("restcity", restcity);
        intentActivity.putExtra("districtid", districtId);
        // NEW_TASK is required because the context here is not an activity. CLEAR_TOP removes any
        // activities above an existing RestaurantListActivity in its task.
        intentActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intentActivity);
    }

}
