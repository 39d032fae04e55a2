/*
 * Shows the user's saved favorite restaurants in a dialog list and lets them open or delete one.
 * getContent filters the stored favorites twice: first it drops entries that lack the data a
 * location needs, then it keeps only those of the selected country. The remaining ids go to
 * FavoriteAdapter. Each row looks up its Favorite by id in the shared favorites map. Tapping a row
 * clears the current delivery location and opens the restaurant list for that favorite. The delete
 * button goes through removeFavorite, which updates the map, the adapter and the empty-state view
 * together.
 */
package com.telvinor.android.activity.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.telvinor.android.Dataset;
import com.telvinor.android.LegacyTools;
import com.telvinor.android.R;
import com.telvinor.android.TakeawayApplication;
import com.telvinor.android.activity.RestaurantListActivity;
import com.telvinor.android.activity.TakeawayActivity;
import com.telvinor.android.activity.content.RestaurantListContent;
import com.telvinor.android.activity.content.TakeawayContent;
import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.data.Favorite;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.config.country.Country;
import com.telvinor.android.repositories.config.country.CountryConfigurationsKt;
import com.telvinor.android.repositories.user.UserRepository;
import com.telvinor.android.ui.util.GlideUtilsKt;
import com.telvinor.android.views.TakeawayRatingView;
import com.telvinor.android.views.TakeawayTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class FavoriteDialog extends CleanedTakeawayDialog {

    public static final String TAG = "FAVORITE_DIALOG";

    private ListView list;

    private TakeawayTextView emptyView;

    /**
     * Keyed by favorite id. After getContent it holds only favorites that passed the location
     * filter, and both the adapter and removeFavorite read it.
     */
    private HashMap<String, Favorite> favorites;

    @Inject
    protected UserRepository userRepository;
    @Inject
    protected ConfigRepository configRepository;
    @Inject
    protected TrackingManager trackingManager;

    /**
     * The title is looked up from the app's string table; the two boolean flags are passed to the
     * base dialog unchanged.
     */
    public FavoriteDialog(Activity activity) {
        super(
                activity,
                ((Dataset)activity.getApplication()).getString(
                        R.string.takeaway_page,
                        R.string.sidebar_section,
                        R.string.sidebar_favorites
                ),
                true,
                true
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the injected repositories and tracking manager
        // are already set when the base class's onCreate runs.
        TakeawayApplication.getOrderFlowComponent().inject(this);

        super.onCreate(savedInstanceState);

        // When the dataset flags it, the "temporarily unavailable" text, with {Userprename}
        // replaced by the user's display name, is queued as a long toast three times in a row.
        if (dataset.shouldShowFavoritesToast()) {
            for (int i = 0; i < 3; ++i) {
                Toast.makeText(
                        activity,
                        dataset.getString(
                                R.string.takeaway_page,
                                R.string.favorite_dialog_section,
                                R.string.favorite_temporarily_unavailable
                        ).replace("{Userprename}", userRepository.getUser().getDisplayName()),
                        Toast.LENGTH_LONG
                ).show();
            }
        }

        dialogCloseButton.setImageResource(R.drawable.ic_action_up_white);
    }

    @Override
    protected View getContent() {

        View view;
        LayoutInflater inflater = ((LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE));
        // Tablet and phone use separate layouts; both must contain the listView and emptyList
        // views looked up below.
        if (dataset.isTablet()) {
            view = inflater.inflate(R.layout.sidebar_favorite_dialog_tablet, null);
        } else {
            view = inflater.inflate(R.layout.sidebar_favorite_dialog, null);
        }

        list = (ListView)view.findViewById(R.id.listView);

        favorites = dataset.getFavorites();

        // Prevent NPE
        HashMap<String, Favorite> filteredFavorites = new HashMap<>();

        // A favorite is kept only if its id, name and country are all set and it has location data
        // that fits its country. Polygon-only countries need both latitude and longitude non-zero;
        // others need a non-empty postcode. For example, a polygon-only favorite at latitude 52.1,
        // longitude 0.0 is dropped, and so is a postcode-country favorite whose postcode is "".
        for(Map.Entry<String, Favorite> favoriteEntry : favorites.entrySet()) {
            Favorite favorite = favoriteEntry.getValue();

            if(favorite.getId() == null || favorite.getName() == null || favorite.getCountry() == null) {
                continue;
            }

            if(CountryConfigurationsKt.internalCountryCodeIsPolygonOnly(favorite.getCountry())) {
                // Make sure we have a latitude and longitude
                if(favorite.getLatitude() != 0d && favorite.getLongitude() != 0d) {
                    filteredFavorites.put(favoriteEntry.getKey(), favorite);
                }
            } else {
                if(favorite.getPostcode() != null && !favorite.getPostcode().equals("")) {
                    filteredFavorites.put(favoriteEntry.getKey(), favorite);
                }
            }
        }

        // Replaces the stored map, so row lookups and removeFavorite see only the filtered
        // entries.
        favorites = filteredFavorites;

        // Only show favorites of the selected country
        ArrayList<String> filteredFavoritesEntries = new ArrayList<String>();
        // If no country is selected yet, no ids are added and the empty view is shown.
        if (favorites != null && configRepository.getCountry().getValue() != null) {
            for(String favId : favorites.keySet()) {
                Favorite selectedFavorite = favorites.get(favId);
                // Matches the favorite's country against the selected country's internal code. The
                // favorite's country is non-null here because the first filter dropped null
                // countries.
                if(selectedFavorite.getCountry().equals(configRepository.getCountry().getValue().getCountryInternalCode())) {
                    filteredFavoritesEntries.add(favId);
                }
            }
        }
        favoriteAdapter = new FavoriteAdapter(activity, filteredFavoritesEntries);
        list.setAdapter(favoriteAdapter);

        emptyView = (TakeawayTextView)view.findViewById(R.id.emptyList);
        emptyView.setText(dataset.getString(R.string.takeaway_page, R.string.favorite_dialog_section, R.string.favorite_dialog_no_favorites));

        // Exactly one of the list and the empty-state text is visible; removeFavorite repeats this
        // switch after each deletion.
        if (favoriteAdapter.getCount() > 0) {
            list.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            list.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private FavoriteAdapter favoriteAdapter;

    /**
     * Adapter items are favorite ids, the keys of favorites. Each row resolves its Favorite by
     * looking its id up in that map.
     */
    private class FavoriteAdapter extends ArrayAdapter<String> {

        public FavoriteAdapter(Activity context, ArrayList<String> data) {
            super(context, com.telvinor.android.R.layout.sidebar_favorite_dialog_item, data);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View listItem;
            FavoriteHolder holder;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Holder pattern: child views are found once when a row is inflated and cached in the
            // view's tag. Recycled rows reuse the cached holder.
            if (convertView == null) {
                listItem = ((LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(dataset.isTablet() ? R.layout.sidebar_favorite_dialog_item_tablet : R.layout.sidebar_favorite_dialog_item, null);

                listItem.setWillNotCacheDrawing(true);
                holder = new FavoriteHolder();
                holder.favoriteLayout = (LinearLayout)listItem.findViewById(R.id.favorite);
                holder.removeButton = (ImageView)listItem.findViewById(R.id.deleteFavorite);
                holder.restaurantName = (TakeawayTextView)listItem.findViewById(R.id.restName);
                holder.restaurantImage = (ImageView)listItem.findViewById(R.id.restImage);
                holder.addressText = (TakeawayTextView)listItem.findViewById(ch.foodarena.android.R.id.addressText);
                holder.reviewButton = (LinearLayout)listItem.findViewById(R.id.reviewsButton);
                holder.reviews = (TakeawayRatingView)listItem.findViewById(R.id.reviews);
                holder.postcodeText = (TakeawayTextView)listItem.findViewById(ch.foodarena.android.R.id.postcodeText);
                holder.dividerLine = listItem.findViewById(R.id.dividerLine);

                listItem.setTag(holder);

            } else {
                listItem = convertView;
                holder = (FavoriteHolder)listItem.getTag();
            }

            Favorite favorite = (Favorite)favorites.get(getItem(position));

            // The last row hides its divider but keeps the divider's space (INVISIBLE, not GONE).
            if(position == (getCount() - 1)) {
                holder.dividerLine.setVisibility(View.INVISIBLE);
            } else {
                holder.dividerLine.setVisibility(View.VISIBLE);
            }

            // Listeners are set again on every bind, so a recycled row acts on its current
            // position rather than the one it was first built for.
            holder.favoriteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current postcode, delivery area and fixed delivery area are cleared so
                    // the previous location does not carry over. FLAG_ACTIVITY_CLEAR_TOP finishes
                    // any activities above an existing RestaurantListActivity in the task before
                    // the intent is delivered.
                    dataset.getFixDeliveryArea().clear();
                    dataset.setCurrentPostcode(null);
                    dataset.setCurrentDeliveryArea(null);

                    Intent intent = new Intent(activity, RestaurantListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("favoriteId", (String)getItem(position));
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.anim_move_in_left, R.anim.anim_move_out_right);

                    close();
                }
            });

            holder.restaurantName.setText(favorite.getName());

            GlideUtilsKt.loadImage(holder.restaurantImage, favorite.getLogoURL());
            holder.addressText.setText(favorite.getAddress());

            // Set review bar and visibility
            String accessibilityRatingOut = favorite.getName() + ", " + dataset.getString(R.string.accessibility_page, R.string.accessibility_review_section, R.string.accessibility_review_no_rating);
            String grade = favorite.getGrade();
            // The rating row is shown only for a non-empty grade other than "0", and then the
            // spoken text drops the no-rating phrase. The grade is parsed as a double and
            // truncated, so "4.7" gives 4. An unparsable grade such as "n/a" leaves the rating at
            // 0 while the row stays visible.
            if (grade != null && grade.length() > 0 && !grade.equals("0")) {
                holder.reviewButton.setVisibility(View.VISIBLE);
                accessibilityRatingOut = favorite.getName();

                int rating = 0;
                try {
                    rating = (int)Double.parseDouble(grade);
                } catch (NumberFormatException e) {
                } catch (NullPointerException e) {
                }
                holder.reviews.initRatingView(rating, -1);
            } else {
                holder.reviewButton.setVisibility(View.INVISIBLE);
            }

            // The spoken description lists the name, the no-rating phrase when no rating is shown,
            // the saved-postcode text with $postcode filled in, and the address.
            accessibilityRatingOut = (accessibilityRatingOut + ", " + dataset.getString(R.string.takeaway_page, R.string.favorite_dialog_section, R.string.favorite_dialog_favorite_saved_postcode)).replace("$postcode", (favorite.getPostcode() == null ? "" : favorite.getPostcode())) + ", " + holder.addressText.getText().toString();
            // The cell hint is appended after a full stop, so it is read as a separate sentence
            // after the row's details.
            String accessibilityRatingOutText = accessibilityRatingOut + ". " + dataset.getString(R.string.accessibility_page, R.string.accessibility_favorite_section, R.string.accessibility_favorite_cell_hint);

            // The same saved-postcode template is shown on screen; a null postcode fills $postcode
            // with an empty string.
            String postcodeText = dataset.getString(R.string.takeaway_page, R.string.favorite_dialog_section, R.string.favorite_dialog_favorite_saved_postcode).replace("$postcode", (favorite.getPostcode() != null ? favorite.getPostcode() : ""));
            holder.postcodeText.setText(postcodeText);

            // After the deletion, a RestaurantListContent currently shown by a TakeawayActivity
            // host is told that favorites changed. Other hosts and content types get no notice.
            holder.removeButton.setOnClickListener(v -> {
                removeFavorite((String) getItem(position));

                if (activity instanceof TakeawayActivity) {

                    //noinspection unchecked
                    TakeawayContent content = ((TakeawayActivity<TakeawayContent>) activity).getContent();

                    if (content instanceof RestaurantListContent) {
                        ((RestaurantListContent) content).notifyFavoritesChanged();
                    }
                }
        });

            // The delete button's description joins its label and its hint with a comma.
            String accessibilityText = dataset.getString(R.string.accessibility_page, R.string.accessibility_favorite_section, R.string.accessibility_favorite_delete_button) + ", " + dataset.getString(R.string.accessibility_page, R.string.accessibility_favorite_section, R.string.accessibility_favorite_delete_hint);
            holder.removeButton.setContentDescription(accessibilityText);

            listItem.setContentDescription(accessibilityRatingOutText);

            return listItem;
        }
    }

    /**
     * Does nothing for an id missing from the filtered map. Otherwise it persists the removal
     * through LegacyTools with the selected country, drops the id from both the map and the
     * adapter, and switches between list and empty view as getContent does. For example, deleting
     * the only remaining favorite shows the empty text.
     */
    private void removeFavorite(String id) {

        if (favorites.get(id) != null) {

            LegacyTools.getInstance().addRemoveFavorites(
                    activity,
                    trackingManager,
                    dataset,
                    null,
                    id,
                    configRepository.getCountry().getValue()
            );

            favorites.remove(id);
            favoriteAdapter.remove(id);
            favoriteAdapter.notifyDataSetChanged();

            if (favoriteAdapter.getCount() > 0) {
                list.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                list.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Caches the child views of one row so getView looks them up only once per inflated row.
     */
    static class FavoriteHolder {
        LinearLayout favoriteLayout;
        ImageView removeButton;
        TakeawayTextView restaurantName;
        ImageView restaurantImage;
        TakeawayTextView addressText;
        LinearLayout reviewButton;
        TakeawayRatingView reviews;
        TakeawayTextView postcodeText;
        View dividerLine;
    }

    @Override
    public void restoreDialog(Bundle bundle) {
        super.restoreDialog(bundle);

        if (bundle != null) {
            // Scrolls back to the index saved under favorite_dialog_index; a bundle without that
            // key gives 0, the top of the list.
            list.setSelection(bundle.getInt("favorite_dialog_index"));
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the first visible row so restoreDialog can scroll back to it after recreation.
        outState.putInt("favorite_dialog_index", list.getFirstVisiblePosition());
    }
}
