/*
 * Supplies the rows of the widget's favourites list. onDataSetChanged re-queries
 * RestaurantDataProvider into a cursor that getCount and getViewAt read and onDestroy closes. Each
 * row decodes a stored favourite and picks a small, normal or wide item layout from the width
 * RestaurantWidgetProvider recorded. It may download the restaurant logo, and it attaches fill-in
 * extras that the provider's click template turns into a CLICK broadcast. The host's empty-list
 * message is toggled from the cursor count on every reload and row build.
 */
package com.telvinor.android.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.telvinor.android.R;
import com.telvinor.android.common.logs.TakeawayLog;
import com.telvinor.android.repositories.config.country.CountryConfigurationsKt;
import com.telvinor.android.repositories.favorite.model.NewFavorite;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class StackRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private Context mContext;
    private Cursor mCursor;
    /**
     * Widget id from the service intent, or INVALID_APPWIDGET_ID when absent, which matches no
     * recorded width or layout.
     */
    private int widgetId;

    public StackRemoteViewsFactory(Context context, Intent intent) {
        mContext = context;
        widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    public void onCreate() { }

    public void onDestroy() {
        if (mCursor != null) {
            mCursor.close();
        }
    }

    public int getCount() {
        // 0 until the first onDataSetChanged query.
        return mCursor != null ? mCursor.getCount() : 0;
    }

    public RemoteViews getViewAt(int position) {
        showHideEmptyText();

        NewFavorite favorite = null;
        String favoriteId = null;

        // A failed move, such as a position past the end, leaves favorite null and the row blank.
        if (mCursor.moveToPosition(position)) {
            int colFavoriteIndex = mCursor.getColumnIndex("fav");
            int colIndex = mCursor.getColumnIndex("id");

            String favoriteString = mCursor.getString(colFavoriteIndex);
            favoriteId = mCursor.getString(colIndex);

            // The "fav" column holds the serialized favourite and "id" holds the row's favourite
            // id.
            favorite = RestaurantDataProvider.deserializeFavorite(favoriteString);
        }

        String name = "";
        String postcode = "";
        String city = "";
        String logo = "";
        String address = "";
        String id = "";
        String country = "";

        // Missing data yields a row with empty texts and an empty favoriteId.
        if (favorite != null && favoriteId != null) {
            name = favorite.getName();
            postcode = favorite.getPostcode();
            city = favorite.getCurrentFormattedAddress();
            logo = favorite.getLogoURL();
            address = favorite.getAddress();
            id = favorite.getId();
            country = favorite.getCountry();
        } else {
            favoriteId = "";
        }

        int layoutId = R.layout.widget_item;
        boolean isWidgetSmall = false;
        // For example, 150 picks widget_item_small with no address or footer, and 350 picks
        // widget_item_wide only on a tablet. 250 or -1 keeps widget_item, while an unrecorded
        // width of 0 falls under 200 and gets the small layout.
        int size = RestaurantWidgetProvider.getWidgetWidth(widgetId);
        if (size != -1) {
            if (size < 200) {
                layoutId = R.layout.widget_item_small;
                isWidgetSmall = true;
            } else if (size > 300) {
                if (RestaurantWidgetProvider.isTablet(mContext)) {
                    layoutId = R.layout.widget_item_wide;
                }
            }
        }

        RemoteViews rv = new RemoteViews(mContext.getPackageName(), layoutId);
        rv.setTextViewText(R.id.restName, name);

        if (!isWidgetSmall) {
            rv.setTextViewText(R.id.restTags, address);

            String footerText = mContext.getString(R.string.widget_postcode);

            // Show the postcode when the country uses one, otherwise the formatted address
            if (CountryConfigurationsKt.internalCountryCodeIsPolygonOnly(country) || (postcode == null || postcode.isEmpty())) {
                if (city == null || city.isEmpty()) {
                    city = "";
                }
            } else {
                city = postcode;
            }

            // The "$postcode" placeholder in the string resource is replaced with the chosen text,
            // or with an empty string when neither is available.
            footerText = footerText.replace("$postcode", city);
            rv.setTextViewText(R.id.txtSavedPostcode, footerText);
        }

        if (logo != null && (logo.startsWith("http://") || logo.startsWith("https://"))) {
            // Downloaded inside getViewAt before the row is returned; a null bitmap leaves the
            // layout's own image.
            Bitmap restaurantLogo = downloadRestaurantLogo(logo);
            if (restaurantLogo != null) {
                rv.setImageViewBitmap(R.id.restImage, restaurantLogo);
            }
        }

        final Intent intent = new Intent();
        final Bundle extras = new Bundle();

        extras.putString("favoriteId", favoriteId);
        extras.putString("restname", name);
        extras.putString("restpc", postcode);
        extras.putString("restid", id);
        extras.putString("restaddress", address);
        // City and district are always sent empty.
        extras.putString("restcity", "");
        extras.putString("districtid", "");

        intent.putExtras(extras);

        // Merged into the PendingIntent template that buildLayout sets on favouritesList, so a tap
        // broadcasts CLICK_ACTION with these extras.
        rv.setOnClickFillInIntent(R.id.widgetFavourite, intent);

        return rv;
    }

    /**
     * Returns null for non-OK responses, undecodable images, malformed URLs and I/O errors; the
     * errors are logged.
     */
    private Bitmap downloadRestaurantLogo(String address) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(address);
            URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            HttpURLConnection httpURLConnection = (HttpURLConnection) connection;
            httpURLConnection.setDoInput(true);
            httpURLConnection.connect();

            int responseCode = httpURLConnection.getResponseCode();

            // Only one permanent redirect is followed. With no Location header, the body of the
            // 301 response itself is decoded.
            if (responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                String decodedUrlString = httpURLConnection.getHeaderField("Location");
                if (decodedUrlString != null) {
                    httpURLConnection.disconnect();
                    URL decodedUrl = new URL(decodedUrlString);
                    connection = (URLConnection) FirebasePerfUrlConnection.instrument(decodedUrl.openConnection());
                    httpURLConnection = (HttpURLConnection) connection;
                }

                try (InputStream input = httpURLConnection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(input);
                } finally {
                    httpURLConnection.disconnect();
                }
            } else if (responseCode == HttpURLConnection.HTTP_OK) {
                try (InputStream input = httpURLConnection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(input);
                } finally {
                    httpURLConnection.disconnect();
                }
            } else {
                httpURLConnection.disconnect();
            }
        } catch (MalformedURLException e) {
            TakeawayLog.log(e);
        } catch (IOException e) {
            TakeawayLog.log(e);
        }

        return bitmap;
    }

    /**
     * Partially updates the host layout that buildLayout recorded. It does nothing until that
     * layout and a cursor both exist.
     */
    private void showHideEmptyText() {
        if (RestaurantWidgetProvider.getWidgetLayout(widgetId) != null && mCursor != null) {
            RemoteViews rv = new RemoteViews(mContext.getPackageName(), RestaurantWidgetProvider.getWidgetLayout(widgetId));

            if (mCursor.getCount() == 0) {
                rv.setViewVisibility(R.id.emptyView, View.VISIBLE);
            } else {
                rv.setViewVisibility(R.id.emptyView, View.GONE);
            }

            AppWidgetManager.getInstance(mContext).partiallyUpdateAppWidget(widgetId, rv);
        }
    }

    public RemoteViews getLoadingView() {
        // Null lets the host show its default loading view.
        return null;
    }

    public int getViewTypeCount() {
        // Matches the three item layouts that getViewAt can return.
        return 3;
    }

    public long getItemId(int position) {
        // Positions serve as ids, which hasStableIds declares stable.
        return position;
    }

    public boolean hasStableIds() {
        return true;
    }

    public void onDataSetChanged() {
        // Clears the caller's identity so the provider query runs as this app; the finally block
        // restores it even if the query throws.
        final long identityToken = Binder.clearCallingIdentity();

        try {
            if (mCursor != null) {
                // The old cursor is closed before it is replaced so it is not leaked.
                mCursor.close();
            }
            mCursor = mContext.getContentResolver().query(RestaurantDataProvider.getUri(mContext), null, null, null, null);

            showHideEmptyText();
        } finally {
            Binder.restoreCallingIdentity(identityToken);
        }
    }
}
