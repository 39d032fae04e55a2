/*
 * Adds a full-screen restaurant map overlay to a takeaway screen, alongside the content a subclass
 * supplies. initMapsLayout must run first to find the overlay views. showMap then adds a map
 * fragment and, once the map is ready, reveals the overlay with a circular animation. setMapView
 * fills the map with clustered pins or one fixed pin, places the camera and can request a biking
 * route, and closeMap saves the camera and tears the map down. Click listeners, ordering-mode
 * switches and the info-box animations all read and reset the shared selection fields, so they
 * must keep the selected pin and the cluster contents in step.
 */
package com.telvinor.android.activity.content;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.RecyclerView;

import com.directions.route.AbstractRouting;
import com.directions.route.Route;
import com.directions.route.RouteException;
import com.directions.route.Routing;
import com.directions.route.RoutingListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.telvinor.android.Dataset;
import com.telvinor.android.R;
import com.telvinor.android.activity.RestaurantListActivity;
import com.telvinor.android.activity.TakeawayActivity;
import com.telvinor.android.common.logs.TakeawayLog;
import com.telvinor.android.core.restaurantlist.RestaurantListCardKt;
import com.telvinor.android.ext.ContextKt;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.enums.OpeningStatus;
import com.telvinor.android.repositories.enums.OrderMode;
import com.telvinor.android.repositories.location.model.RestaurantListLocation;
import com.telvinor.android.repositories.restaurant.RestaurantListRepository;
import com.telvinor.android.repositories.restaurant.RestaurantRepository;
import com.telvinor.android.repositories.restaurant.datasources.RestaurantListParameters;
import com.telvinor.android.repositories.restaurant.model.RestaurantList;
import com.telvinor.android.repositories.restaurant.model.RestaurantListItem;
import com.telvinor.android.ui.widget.TakeawayButton;
import com.telvinor.android.ui.widget.TakeawayRestaurantCardView;
import com.telvinor.android.ui.widget.ViewExtensionsKt;
import com.telvinor.android.views.MapWrapperLayout;
import com.telvinor.restaurantlistui.RestaurantViewUtilsKt;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Base fragment whose ActivityType is the host activity type, cast in onAttach; subclasses supply
 * the content layout and can override initLayout, resetTexts and onBackPressed.
 */
public abstract class TakeawayContent<ActivityType extends TakeawayActivity> extends Fragment {

    /**
     * Used only to look up a deep-linked restaurant by id while setMapView builds the markers.
     */
    @Inject
    protected RestaurantListRepository restaurantListRepository;
    /**
     * Supplies the country and language passed into the card model when the info box is bound.
     */
    @Inject
    protected ConfigRepository configRepository;
    @Inject
    protected RestaurantRepository restaurantRepository;

    /**
     * Null until onAttach, which has to run before onCreateView because that method reads the
     * activity's resources.
     */
    protected ActivityType activity;
    /**
     * Taken from the host activity; gives the current order mode and the selected coordinates used
     * for centering and routing.
     */
    protected Dataset dataset;

    // Map Stuff
    protected boolean animateMapCamera = true;
    /**
     * Read only when choosing the zoom for the first GPS fix: 13 when this flag is set, 14.3
     * otherwise.
     */
    protected boolean isEmulator = Build.FINGERPRINT.startsWith("generic");
    protected DisplayMetrics displayMetrics;
    protected GoogleMap maps;
    protected SupportMapFragment mMapFragment;
    /**
     * Polylines currently drawn for a route; created on the first successful route and emptied,
     * not set to null, by clearPolyline.
     */
    protected List<Polyline> currentShownRoute;
    protected RelativeLayout mapsLayout;
    protected MapWrapperLayout mapsContent;
    protected TakeawayButton mapCloseButton;
    protected FrameLayout mapsRestaurantInfoContainer;
    /**
     * The card reused inside the info container as its first child, so repeated selections rebind
     * one view instead of inflating new ones.
     */
    private TakeawayRestaurantCardView restaurantInfoView;
    /**
     * A separate pin with zIndex 100 for the selected restaurant; while it exists that restaurant
     * is kept out of the cluster manager, and restoring the item back must go with removing this
     * pin.
     */
    private Marker selectedMarker;
    /**
     * Compared by reference in setClickedRestaurant and onSwitchOrderingMode, so a different
     * object for the same restaurant counts as a change.
     */
    private RestaurantListItem selectedRestaurant;
    /**
     * Stays null until setMapView builds a multi-restaurant map; resetSelectedRestaurant and the
     * marker rebuild in onSwitchOrderingMode do nothing without it.
     */
    private ClusterManager<RestaurantClusterItem> clusterManager;
    /**
     * Saved by closeMap and restored by the next setMapView rebuild, where it takes precedence
     * over centering; nothing here sets it back to null.
     */
    private CameraPosition previousCameraPosition = null;
    protected RecyclerView list;
    /**
     * The last list drawn on the map; setMapView compares an incoming list with it to skip
     * rebuilds, and onSwitchOrderingMode rebuilds the markers from it.
     */
    protected List<RestaurantListItem> restaurants;
    /**
     * Stored by every setMapView call, even one that returns early, and read later when
     * checkMyLocationBeforeRouting picks a route start.
     */
    private boolean useGps;



    /**
     * The cast is unchecked, so a host that is not an ActivityType only fails here at attach time.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        activity = (ActivityType) context;
        dataset = activity.getDataset();
    }


    /**
     * Caches the display metrics before delegating, so initLayout overrides can read them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        displayMetrics = activity.getResources().getDisplayMetrics();
        return initLayout(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the route lines from the map so no polylines remain after the fragment's view is
        // destroyed.
        clearPolyline();
    }

    /**
     * Returning null makes showMap and closeMap return at once without touching the map.
     */
    public abstract View getContentLayout();

    /**
     * Init main layout when onCreateView is run before init any layout.
     */
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default returns the container it was given; subclasses override this to inflate
        // their own content.
        return container;
    }

    protected void initMapsLayout() {
        // The views are searched under the activity's mainLayout, not this fragment's view, so the
        // host layout must contain mapsLayout with these child ids.
        mapsLayout = activity.findViewById(R.id.mainLayout).findViewById(R.id.mapsLayout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mapsLayout.getLayoutParams();
        // Clears any margins so the overlay covers the whole parent area.
        params.setMargins(0, 0, 0, 0);
        mapsLayout.setLayoutParams(params);

        mapsContent = mapsLayout.findViewById(R.id.mapsContainer);
        mapsRestaurantInfoContainer = mapsLayout.findViewById(R.id.mapsRestaurantInfoContainer);
        mapCloseButton = mapsLayout.findViewById(R.id.mapsCloseButton);

        // The close button runs the same teardown as any other caller of closeMap.
        mapCloseButton.setOnClickListener(view -> closeMap());

        // Set to GONE directly because setMapLayoutVisible animates only while attached to a
        // window; its hide animation sets GONE again when it ends.
        mapsLayout.setVisibility(View.GONE);
        setMapLayoutVisible(false);
    }

    /**
     * Animates transition between contentLayout and mapLayout
     *
     * @param visible if true then show map layout, if false show contentLayout
     */
    private void setMapLayoutVisible(boolean visible) {

        // animation of show
        if (ViewCompat.isAttachedToWindow(mapsLayout)) {
            // get center point of circular reveal coordinates
            final View revealCenterView = getView() == null ? null : getView().findViewById(R.id.bottomBarMapViewButton);

            // get lengthiest line of map layout for radius
            final int radius = (int) Math.hypot(mapsLayout.getWidth(), mapsLayout.getHeight());
            // The reveal starts at the centre of the bottom bar map button, using its window
            // coordinates, or at the layout centre if that button is not found. For example, a
            // 60x40 button at (100, 1800) gives a centre of (130, 1820). The radius from the line
            // above, for a 1080x1920 layout, is about 2202, so the circle covers the layout from
            // any start point.
            final int centerX;
            final int centerY;
            if (revealCenterView == null) {
                centerX = mapsLayout.getWidth() / 2;
                centerY = mapsLayout.getHeight() / 2;
            } else {
                final int[] coordinates = new int[2];
                revealCenterView.getLocationInWindow(coordinates);
                centerX = coordinates[0] + (revealCenterView.getWidth() / 2);
                centerY = coordinates[1] + (revealCenterView.getHeight() / 2);
            }

            // When showing, VISIBLE must be set before the reveal starts, otherwise the growing
            // circle would not be drawn. When hiding, GONE waits for the end listener so the
            // shrinking circle stays visible.
            if (visible) {
                mapsLayout.setVisibility(View.VISIBLE);
                final Animator anim = ViewAnimationUtils.createCircularReveal(mapsLayout, centerX, centerY, 0, radius).setDuration(350);
                anim.setInterpolator(new AccelerateInterpolator());
                anim.start();
            } else {
                final Animator anim = ViewAnimationUtils.createCircularReveal(mapsLayout, centerX, centerY, radius, 0).setDuration(250);
                anim.setInterpolator(new FastOutSlowInInterpolator());
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mapsLayout.setVisibility(View.GONE);
                    }
                });
                anim.start();
            }
        }
    }

    /**
     * True only when the overlay is shown and a map instance is live; closeMap clears the map
     * instance.
     */
    public boolean isMapVisible() {
        return mapsLayout != null && mapsLayout.getVisibility() == View.VISIBLE && this.maps != null;
    }

    /**
     * Each call creates and adds a new map fragment. Running the pending transactions attaches it
     * at once so getMapAsync can start. An IllegalStateException from the fragment manager is
     * swallowed, which leaves the map hidden, but animateMapCamera is still stored.
     */
    public void showMap(boolean animateMapCamera) {
        if (getContentLayout() == null) return;

        try {
            mMapFragment = SupportMapFragment.newInstance();
            FragmentTransaction fragmentTransaction = this.getFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.mapsContainer, mMapFragment);
            fragmentTransaction.commit();
            getFragmentManager().executePendingTransactions();
            mMapFragment.getMapAsync(map -> {
                this.maps = map;
                if (this.maps != null) {
                    // A tap on empty map space drops the route and clears the selection, which
                    // returns the pin to the clusters and slides the info box away.
                    this.maps.setOnMapClickListener(latLng -> {
                        clearPolyline();
                        resetSelectedRestaurant();
                    });

                    // The map padding passed to the wrapper is the sum of two dimensions, with
                    // larger ones used on tablets.
                    if (ContextKt.isTablet(activity)) {
                        mapsContent.init(this.maps, getResources().getDimensionPixelSize(R.dimen.xxlarge) + getResources().getDimensionPixelSize(R.dimen.large));
                    } else {
                        mapsContent.init(this.maps, getResources().getDimensionPixelSize(R.dimen.xlarge) + getResources().getDimensionPixelSize(R.dimen.medium));
                    }
                    // The overlay is revealed only after the map is ready, then raised above the
                    // content, and the activity is notified.
                    setMapLayoutVisible(true);
                    activity.bringToFront(mapsLayout);
                    activity.onShowMapAnimationEnd();
                }
            });
        } catch (IllegalStateException e) {
            // Ignore
        }
        // Read by setMapView to choose an animated or instant first camera move; setMapView sets
        // it back to true afterwards.
        this.animateMapCamera = animateMapCamera;
    }

    /**
     * Removes each line from the map but keeps the list object, so later routes reuse it.
     */
    public void clearPolyline() {
        if (currentShownRoute != null) {
            for (Polyline polyline : currentShownRoute) {
                polyline.remove();
            }
            currentShownRoute.clear();
        }
    }

    /**
     * Requests a biking route from the given start to the restaurant, with the API key taken from
     * string resources.
     */
    private void showRoute(double restaurantLatitude, double restaurantLongitude, double startRoutesLatitude, double startRoutesLongitude) {
        TakeawayLog.log("Map : Show route");
        // A restaurant latitude or longitude of exactly 0 counts as having no location: for (52.1,
        // 0.0) no request is made and any shown route is removed. The start coordinates are not
        // checked.
        if (restaurantLatitude != 0 && restaurantLongitude != 0) {
            LatLng startLatLng = new LatLng(startRoutesLatitude, startRoutesLongitude);
            LatLng endLatLong = new LatLng(restaurantLatitude, restaurantLongitude);

            Routing routing = new Routing.Builder()
                    .travelMode(AbstractRouting.TravelMode.BIKING)
                    .key(getString(R.string.google_services_api_key))
                    .waypoints(startLatLng, endLatLong)
                    .withListener(new RoutingListener() {

                        @Override
                        public void onRoutingFailure(RouteException e) {

                        }

                        @Override
                        public void onRoutingStart() {

                        }

                        @Override
                        public void onRoutingSuccess(ArrayList<Route> routes, int shortestRouteIndex) {
                            // Each returned route becomes one polyline in the secondary colour, 10
                            // px wide. clearPolyline runs inside the loop, so only the last route
                            // in the list stays on the map, and any route from an earlier request
                            // is replaced.
                            for (Route route : routes) {
                                PolylineOptions polyOptions = new PolylineOptions();
                                polyOptions.color(activity.getResources().getColor(R.color.secondary_color));
                                polyOptions.width(10);
                                for (LatLng polyLineCur : route.getPoints()) {
                                    polyOptions.add(polyLineCur);
                                }

                                // The request may finish after closeMap has set maps to null; in
                                // that case the result is dropped.
                                if (maps != null) {
                                    clearPolyline();
                                    if (currentShownRoute == null) {
                                        currentShownRoute = new ArrayList<>();
                                    }
                                    currentShownRoute.add(maps.addPolyline(polyOptions));
                                }
                            }
                        }

                        @Override
                        public void onRoutingCancelled() {

                        }
                    }).build();

            // The routing call returns asynchronously, and the failure, start and cancel callbacks
            // do nothing, so a failed request leaves the map as it was.
            routing.execute();
        } else {
            clearPolyline();
        }
    }

    /**
     * Tears the map down in the reverse order of showMap. This relies on mMapFragment having been
     * set by an earlier showMap call.
     */
    public void closeMap() {
        View contentLayout = getContentLayout();
        if (contentLayout == null) return;

        // The camera is saved before maps is cleared below, so the next setMapView rebuild can
        // restore the same view.
        if (this.maps != null) {
            previousCameraPosition = this.maps.getCameraPosition();
        }

        if (mapsRestaurantInfoContainer != null) {
            mapsRestaurantInfoContainer.removeAllViews();
        }

        // Get rid of current maps fragment.
        FragmentTransaction fragmentTransaction = this.getFragmentManager().beginTransaction();
        // The fragment removal is committed without executePendingTransactions, so it finishes
        // asynchronously while the hide animation runs.
        fragmentTransaction.remove(mMapFragment);
        fragmentTransaction.commit();
        clearPolyline();
        setMapLayoutVisible(false);
        contentLayout.setVisibility(View.VISIBLE);
        activity.bringToFront(contentLayout);

        // With maps null, isMapVisible returns false, and pending route or location callbacks skip
        // their map work. selectedMarker is not cleared here.
        this.maps = null;
        animateMapCamera = true;
        selectedRestaurant = null;
    }

    /**
     * Updates the address information to show restaurant information box
     *
     * @param restaurant restaurant whose address is shown
     */
    public void showRestaurantAddressInfo(final RestaurantListItem restaurant) {
        // Shows a plain address box instead of the restaurant card; setMapView uses it for the
        // single-restaurant map.
        if (mapsRestaurantInfoContainer == null) return;

        // Old children are removed and the slide offset is reset to 0 so the new box appears fully
        // in place.
        mapsRestaurantInfoContainer.removeAllViews();
        mapsRestaurantInfoContainer.setTranslationY(0);

        // Inflating with the container as root attaches the layout and returns the container, so
        // the lookups below search inside it.
        View view = activity.getLayoutInflater().inflate(R.layout.menu_card_info_address, mapsRestaurantInfoContainer);

        TextView addressText = view.findViewById(R.id.addressText);
        TextView postcodeText = view.findViewById(R.id.postcodeText);
        TextView openingStatus = view.findViewById(R.id.opensAt);


        /* Set address text */
        String formattedAddress = restaurant.getAddress().getFormattedAddress();
        // Whitespace-only addresses also get the fallback text, because the value is trimmed
        // before its length is checked.
        if (formattedAddress.trim().length() > 0) {
            addressText.setText(formattedAddress);
        } else {
            addressText.setText(activity.getString(R.string.menu_page, R.string.info_section, R.string.info_restaurant_no_address));
        }

        /* Set postcode text */
        if (!restaurant.getAddress().getPostcode().isEmpty()) {
            // The postcode view is made visible only when a postcode exists; otherwise it keeps
            // whatever visibility the layout gives it.
            postcodeText.setText(restaurant.getAddress().getPostcode());
            postcodeText.setVisibility(View.VISIBLE);
        }

        /* Set opening status text */
        String openingStatusText = "";
        // Opening status depends on the current order mode. CLOSED shows the closed text, and
        // PREORDER shows the order-ahead text with $time replaced, for example an opening time of
        // 18:30 goes into the $time spot. Any other status leaves the string empty, so the view
        // keeps its layout visibility.
        OrderMode orderMode = dataset.getOrderMode();
        if (restaurant.getOpeningStatus(orderMode).equals(OpeningStatus.CLOSED)) {
            openingStatusText = activity.getString(R.string.accessibility_page, R.string.accessibility_restaurant_list_section, R.string.accessibility_restaurant_list_closed);
        } else if (restaurant.getOpeningStatus(orderMode).equals(OpeningStatus.PREORDER)) {
            String restaurantOpeningTime = restaurant.getOpeningTime(orderMode);
            if (!TextUtils.isEmpty(restaurantOpeningTime)) {
                openingStatusText = activity.getString(R.string.accessibility_page,
                        R.string.accessibility_restaurant_list_section,
                        R.string.accessibility_restaurant_list_order_ahead)
                        .replace("$time", restaurantOpeningTime);
            } else {
                openingStatusText = activity.getString(R.string.accessibility_page,
                        R.string.accessibility_restaurant_list_section,
                        R.string.accessibility_restaurant_list_order_ahead_unknown);
            }
        } else {
            /* OPEN Restaurant status is not being shown in this box */
        }

        // Only a non-empty status text is shown.
        if (!TextUtils.isEmpty(openingStatusText)) {
            openingStatus.setText(openingStatusText);
            openingStatus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the restaurant information box
     *
     * @param restaurant restaurant of the map
     */
    public void updateRestaurantInfoBox(final RestaurantListItem restaurant) {
        // Binds the tapped restaurant into the reusable card; a null restaurant or a missing
        // container leaves the box unchanged.
        if (mapsRestaurantInfoContainer == null || restaurant == null) {
            return;
        }

        // The item returned by withPromotedVisible(false), not the argument, is what gets bound
        // and what a tap hands to the activity.
        RestaurantListItem restaurantControl = restaurant.withPromotedVisible(false);

        // The first child of the container is assumed to be the card when one exists; otherwise a
        // new card with a shadow is created and added.
        if (mapsRestaurantInfoContainer.getChildCount() == 0) {
            restaurantInfoView = new TakeawayRestaurantCardView(getContext());
            restaurantInfoView.setShadowEnabled(true);
            mapsRestaurantInfoContainer.addView(restaurantInfoView);
        } else {
            restaurantInfoView = (TakeawayRestaurantCardView) mapsRestaurantInfoContainer.getChildAt(0);
        }

        // A tap passes the restaurant to the host, which must be a RestaurantListActivity for this
        // cast, and then clears the map selection.
        restaurantInfoView.setOnClickListener(v -> {
            ((RestaurantListActivity) activity).setSelectedRestaurant(restaurantControl);
            resetSelectedRestaurant();
        });

        // The card model is built from the item together with the configured country, the current
        // language and the current order mode.
        RestaurantViewUtilsKt.bindRestaurant(restaurantInfoView, RestaurantListCardKt.toCard(
                restaurantControl,
                configRepository.getCountry().getValue(),
                configRepository.getCurrentLanguage(),
                dataset.getOrderMode()
        ));
    }

    /**
     * Slides the info box in, out, or out and back in with new content, depending on the previous
     * and new selection. A null argument only hides the box.
     */
    private void setClickedRestaurant(final RestaurantListItem restaurantInfoItem) {
        if (mapsRestaurantInfoContainer == null) {
            return;
        }

        // Same object as the current selection and box fully shown (offset 0) means there is
        // nothing to do. Note that null compared with null also counts as no change.
        if (restaurantInfoItem == selectedRestaurant
                && mapsRestaurantInfoContainer.getTranslationY() == 0) {
            // no change. don't update restaurant info box
            return;
        }

        // From no selection to a restaurant: bind first, then slide up to 0. setListener(null)
        // drops any end listener left from an earlier hide, because the view's animator keeps its
        // last listener.
        if (selectedRestaurant == null && restaurantInfoItem != null) {
            updateRestaurantInfoBox(restaurantInfoItem);
            mapsRestaurantInfoContainer.animate().setListener(null).translationY(0).setInterpolator(new DecelerateInterpolator()).setDuration(350).start();
        } else {
            // In every other case the box slides down by its height plus bottom margin, for
            // example 300 + 16 = 316 px, so it moves fully off-screen. The new content is bound
            // only after it is hidden.
            mapsRestaurantInfoContainer.animate()
                    .translationY(mapsRestaurantInfoContainer.getHeight() + ((ViewGroup.MarginLayoutParams) mapsRestaurantInfoContainer.getLayoutParams()).bottomMargin)
                    .setInterpolator(new AccelerateInterpolator()).setDuration(200).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // When switching to null, the box stays hidden after the slide-down.
                    if (restaurantInfoItem != null) {
                        updateRestaurantInfoBox(restaurantInfoItem);
                        mapsRestaurantInfoContainer.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).setListener(null).setDuration(350).start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            }).start();
        }
        // The selection changes immediately, before any animation ends, so the next call already
        // compares against the new item.
        selectedRestaurant = restaurantInfoItem;
    }

    /**
     * Puts the selected restaurant back into the clusters, hides the box, then clears the
     * selection.
     */
    public void resetSelectedRestaurant() {
        if (clusterManager == null) {
            return;
        }
        // Removing the pin and adding the item back go together, so the restaurant is never
        // missing and never drawn twice.
        if (selectedMarker != null) {
            selectedMarker.remove();
            clusterManager.addItem(new RestaurantClusterItem(selectedRestaurant));
        }
        // Must run before selectedRestaurant is nulled below. With both values null and the box at
        // offset 0, setClickedRestaurant would see no change and leave the box showing.
        setClickedRestaurant(null);
        selectedMarker = null;
        selectedRestaurant = null;
        // Reclusters so the item added back above is drawn again.
        clusterManager.cluster();
    }


    /**
     * Rebuilds all markers when a new non-empty list arrives while the map is shown; otherwise it
     * only reclusters. singleSelected with exactly one restaurant gives a fixed-pin map without
     * clustering; routeToRestaurant requests a route; restaurantIntent allows a deep-linked
     * restaurant to be preselected.
     */
    public void setMapView(final RestaurantList restaurantList, final boolean useGps,
                           final boolean routeToRestaurant,
                           final boolean singleSelected, final boolean restaurantIntent) {

        this.useGps = useGps;

        // Before the map is ready or while it is hidden, nothing is rebuilt; the existing clusters
        // are only refreshed.
        if (restaurantList == null || mapsLayout == null || mapsLayout.getVisibility() != View.VISIBLE || maps == null) {
            if (clusterManager != null) {
                clusterManager.cluster();
            }
            return;
        }

        // An equal list skips the whole rebuild, so repeated calls with the same data keep the
        // current markers and camera.
        if (!restaurantList.isEmpty() && !restaurantList.equals(restaurants)) {
            if (mapCloseButton != null) {
                // The close button label depends on where closing the map returns to, either the
                // overview or the selected restaurant.
                if (!singleSelected) {
                    // closing the map goes back to navigate overview
                    ViewExtensionsKt.setTranslatableText(mapCloseButton,
                            getString(R.string.restaurant_page), getString(R.string.map_section), getString(R.string.map_section_back),
                            getString(R.string.restaurant_page), getString(R.string.map_section), getString(R.string.map_section_back));
                } else {
                    // closing the map goes back to restaurant selected
                    ViewExtensionsKt.setTranslatableText(mapCloseButton,
                            getString(R.string.restaurant_page), getString(R.string.restaurant_header_section), getString(R.string.restaurant_header_close_map),
                            getString(R.string.restaurant_page), getString(R.string.restaurant_header_section), getString(R.string.restaurant_header_close_map));
                }
            }

            restaurants = new ArrayList<>();

            // remove stale markers
            selectedMarker = null;
            // Clears every marker and polyline from the map; the stale selected pin is forgotten
            // just above, and the old cluster items are dropped here too.
            maps.clear();
            if (clusterManager != null) {
                clusterManager.clearItems();
            }

            // disable google button and toolbar
            maps.getUiSettings().setMyLocationButtonEnabled(false);
            // The built-in location button and map toolbar are turned off.
            maps.getUiSettings().setMapToolbarEnabled(false);

            // handle single selected
            if (singleSelected && restaurantList.size() == 1) {

                // add my location
                if (isLocationPermissionGranted()) {
                    // The device location layer is turned on only when both location permissions
                    // are granted.
                    maps.setMyLocationEnabled(true);
                }

                // The single-restaurant map uses only the address box, with no card and no cluster
                // manager, and returns early. In this branch restaurants stays the new empty list.
                RestaurantListItem currentRestaurant = restaurantList.get(0);

                showRestaurantAddressInfo(currentRestaurant);

                // update camera
                LatLng selectedLatLng = new LatLng(
                        currentRestaurant.getAddress().getLatitude(),
                        currentRestaurant.getAddress().getLongitude()
                );

                // add selected marker for this restaurant
                maps.addMarker(new MarkerOptions()
                        .position(selectedLatLng)
                        .zIndex(100)
                        .icon(bitmapDescriptorFromVector(getContext(), R.drawable.ic_restaurant_pin_selected)));

                // Zoom 14.3 with zero tilt and zero bearing is the standard view used throughout
                // this class.
                CameraPosition cameraPosition = new CameraPosition(selectedLatLng, 14.3f, 0, 0);
                maps.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                // A route is only attempted here; checkMyLocationBeforeRouting decides the start
                // point or defers the request.
                if (routeToRestaurant) {
                    checkMyLocationBeforeRouting(currentRestaurant);
                }

                return;
            }

            // everything will be recreated
            maps.clear();
            // A new cluster manager and renderer are created for each rebuild, and all the
            // listeners below are attached to the new manager.
            clusterManager = new ClusterManager<>(activity, maps);
            RestaurantClusterRenderer clusterRenderer = new RestaurantClusterRenderer(activity, maps, clusterManager);
            clusterManager.setRenderer(clusterRenderer);

            // A tapped pin becomes the selection. The previous restaurant goes back into the
            // clusters, and the tapped one leaves them and gets its own pin.
            clusterManager.setOnClusterItemClickListener(clusterItem -> {
                // marker might not exist
                if (selectedMarker != null && selectedRestaurant != null) {
                    clusterManager.addItem(new RestaurantClusterItem(selectedRestaurant));
                    selectedMarker.remove();
                }
                // This removes the item object that was tapped; any item added back later is a new
                // wrapper around the same restaurant.
                clusterManager.removeItem(clusterItem);

                // This runs before selectedRestaurant is updated, so it compares against the
                // previous selection to decide between slide-in and swap.
                setClickedRestaurant(clusterItem.restaurant);
                selectedRestaurant = clusterItem.restaurant;

                // Add the new selected marker on the position of the last restaurant clicked.
                selectedMarker = maps.addMarker(new MarkerOptions().zIndex(100).position(
                        new LatLng(selectedRestaurant.getAddress().getLatitude(), selectedRestaurant.getAddress().getLongitude()))
                        .icon(bitmapDescriptorFromVector(getContext(), R.drawable.ic_restaurant_pin_selected)));

                checkMyLocationBeforeRouting(clusterItem.restaurant);
                // Returning false leaves the event unconsumed, so the map's default marker click
                // handling still runs.
                return false;
            });

            // Tapping a cluster zooms in one level over 350 ms, centred on the cluster, and
            // consumes the event.
            clusterManager.setOnClusterClickListener(cluster -> {
                if (cluster != null) {
                    maps.animateCamera(CameraUpdateFactory.newLatLngZoom(cluster.getPosition(), maps.getCameraPosition().zoom + 1), 350, null);
                }
                return true;
            });

            // The cluster manager reclusters when the camera stops and dispatches marker taps to
            // the listeners above.
            maps.setOnCameraIdleListener(clusterManager);
            maps.setOnMarkerClickListener(clusterManager);

            LatLngBounds.Builder restaurantLatLngBounds = new LatLngBounds.Builder();

            // Removes any item added between the manager's creation and this point, so the loop
            // below starts from an empty manager.
            clusterManager.clearItems();

            // The restaurant id and list location are read from the activity's launch intent. Both
            // must be present, and the match only becomes the selection when restaurantIntent is
            // true and nothing is already selected.
            String deepLinkedRestaurantId = getActivity().getIntent().getStringExtra("restaurant_id");
            RestaurantListLocation deepLinkListLocation = getActivity().getIntent().getParcelableExtra("restaurantlist_location");

            if (deepLinkedRestaurantId != null && deepLinkListLocation != null) {
                RestaurantListItem deepLinkedRestaurant = restaurantListRepository.findItem(new RestaurantListParameters(deepLinkListLocation, null, null), deepLinkedRestaurantId);
                if (restaurantIntent && selectedRestaurant == null && deepLinkedRestaurant != null) {
                    selectedRestaurant = deepLinkedRestaurant;
                }
            }

            // add markers programatically, and update latlng values so we can center to first position
            restaurants.clear();
            // The coordinate sums feed the average centre below; isMarkerAdded records whether any
            // restaurant was placed.
            double latitude = 0;
            double longitude = 0;
            boolean isMarkerAdded = false;
            for (RestaurantListItem restaurant : restaurantList) {

                if (maps != null) {
                    LatLng restaurantLatLng = new LatLng(restaurant.getAddress().getLatitude(), restaurant.getAddress().getLongitude());

                    restaurantLatLngBounds.include(restaurantLatLng);

                    latitude += restaurantLatLng.latitude;
                    longitude += restaurantLatLng.longitude;

                    restaurants.add(restaurant);

                    // Restaurants are matched by id, so the selected restaurant gets the zIndex
                    // 100 pin even when it is a different object; every other restaurant becomes a
                    // cluster item.
                    if (selectedRestaurant != null && restaurant.getId().equals(selectedRestaurant.getId())) {
                        selectedMarker = maps.addMarker(new MarkerOptions()
                                .zIndex(100)
                                .position(new LatLng(selectedRestaurant.getAddress().getLatitude(), selectedRestaurant.getAddress().getLongitude()))
                                .icon(bitmapDescriptorFromVector(getContext(), R.drawable.ic_restaurant_pin_selected)));
                    } else {
                        // Need to add markers not for clicked restaurant
                        clusterManager.addItem(new RestaurantClusterItem(restaurant));
                    }
                    isMarkerAdded = true;
                }
            }

            // Restrict the camera target to the marker bounds only if we actually added markers.
            if (isMarkerAdded && maps != null) {
                // after markers are added, we can retrieve bounds
                LatLngBounds bounds = restaurantLatLngBounds.build();
                // Camera targets are limited to the box around all restaurants; this runs only
                // when markers were added, because building bounds from no points throws.
                maps.setLatLngBoundsForCameraTarget(bounds);
            }

            LatLng centerCoordinate;
            // When the dataset coordinates are both 0.0, the centre is the average of the
            // restaurant positions. For example, (52.0, 4.0) and (52.2, 4.4) give (52.1, 4.2).
            // Otherwise the dataset's selected point is used.
            if (dataset.getSelectedLatitude() == 0.0 && dataset.getSelectedLongitude() == 0.0) {
                int clusterMarkersSize = restaurants.size();
                centerCoordinate = new LatLng(latitude / clusterMarkersSize, longitude / clusterMarkersSize);
            } else {
                centerCoordinate = new LatLng(dataset.getSelectedLatitude(), dataset.getSelectedLongitude());
            }

            // Camera order: a saved previous position first, then the centre at zoom 14.3 when
            // nothing is selected, otherwise the selected restaurant with its info box shown.
            if (maps != null) {
                // Preserve previous maps position if there is one
                if (previousCameraPosition != null) {
                    if (animateMapCamera) {
                        maps.animateCamera(CameraUpdateFactory.newCameraPosition(previousCameraPosition));
                    } else {
                        maps.moveCamera(CameraUpdateFactory.newCameraPosition(previousCameraPosition));
                    }
                } else if (selectedRestaurant == null) {
                    CameraPosition cameraPosition = new CameraPosition(centerCoordinate, 14.3f, 0, 0);
                    if (animateMapCamera) {
                        maps.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    } else {
                        maps.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    }
                } else {
                    // highlight selected restaurant
                    CameraPosition selectedRestaurantCameraPosition = new CameraPosition(new LatLng(
                            selectedRestaurant.getAddress().getLatitude(),
                            selectedRestaurant.getAddress().getLongitude()),
                            14.3f, 0, 0);

                    // The selected-restaurant case always moves the camera instantly, whatever
                    // animateMapCamera says.
                    maps.moveCamera(CameraUpdateFactory.newCameraPosition(selectedRestaurantCameraPosition));
                    setClickedRestaurant(selectedRestaurant);
                }

                // The one-off choice made by showMap is used up here.
                animateMapCamera = true;

                // Without both location permissions there is no location layer and no routing, so
                // the method ends here.
                if (!isLocationPermissionGranted()) {
                    return;
                }

                maps.setMyLocationEnabled(true);

                clearPolyline();

                // A route here uses the first list item when singleSelected is set; otherwise null
                // is passed, and checkMyLocationBeforeRouting does nothing with null.
                if (routeToRestaurant) {

                    if (singleSelected) {
                        checkMyLocationBeforeRouting(restaurantList.get(0));
                    } else {
                        checkMyLocationBeforeRouting(null);
                    }
                } else if (useGps && maps.getMyLocation() == null) {
                    // With GPS wanted but no fix yet, the first fix centres the camera and the
                    // listener then removes itself, so later fixes do not move the view.
                    maps.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                        @Override
                        public void onMyLocationChange(Location location) {
                            if (maps != null) {
                                CameraPosition cPos = new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()), isEmulator ? 13f : 14.3f, 0, 0);
                                maps.animateCamera(CameraUpdateFactory.newCameraPosition(cPos));
                                maps.setOnMyLocationChangeListener(null);
                            }
                        }
                    });
                } else {
                    // Removes any location listener left by an earlier routing or centring
                    // request.
                    maps.setOnMyLocationChangeListener(null);
                }
            }
        } else if (clusterManager != null) {
            // An equal or empty list while the map is shown only refreshes the clusters.
            clusterManager.cluster();
        }
    }

    /**
     * Both the fine and the coarse location permissions are required.
     */
    private boolean isLocationPermissionGranted() {
        return ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                &&
                ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Does nothing without a map, both permissions and a restaurant.
     */
    private void checkMyLocationBeforeRouting(RestaurantListItem restaurant) {
        if (maps != null && isLocationPermissionGranted() && restaurant != null) {
            // With useGps set or no device fix yet, the route starts from the device. It is drawn
            // now if a fix exists, and again on each later fix; when useGps is false, the listener
            // removes itself after the first fix.
            if (useGps || maps.getMyLocation() == null) {
                if (useGps && maps.getMyLocation() != null) {
                    showRoute(restaurant.getAddress().getLatitude(),
                            restaurant.getAddress().getLongitude(),
                            maps.getMyLocation().getLatitude(),
                            maps.getMyLocation().getLongitude());
                }
                maps.setOnMyLocationChangeListener(location -> {
                    if (maps != null) {
                        showRoute(restaurant.getAddress().getLatitude(),
                                restaurant.getAddress().getLongitude(),
                                location.getLatitude(),
                                location.getLongitude());
                        // A persistent listener would redraw the route on every location update,
                        // and each redraw replaces the previous lines through clearPolyline.
                        if (!useGps) {
                            // need to give the map away
                            maps.setOnMyLocationChangeListener(null);
                        }
                    }
                });
            } else {
                // With useGps off and a fix available, the route starts from the dataset's
                // selected point instead of the device, and any location listener is removed.
                double latitude = dataset.getSelectedLatitude();
                double longitude = dataset.getSelectedLongitude();

                maps.setOnMyLocationChangeListener(null);

                showRoute(restaurant.getAddress().getLatitude(),
                        restaurant.getAddress().getLongitude(),
                        latitude,
                        longitude);
            }
        }
    }

    /**
     * Converts a {@link Drawable} to a {@link BitmapDescriptor},
     * for use as a map icon.
     */
    public BitmapDescriptor bitmapDescriptorFromVector(Context context, int vectorResId) {
        // Draws the drawable onto an ARGB_8888 bitmap at its intrinsic size, so a 24x32 drawable
        // gives a 24x32 icon. A new bitmap is made on each call.
        Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorResId);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Update the markers on the map depending on the ordering mode
     * removes all markers, addds the markers with the newly selected
     * ordering mode and recalculates the clusters
     *
     * @param orderMode - new orderMode to display
     */
    public void onSwitchOrderingMode(final OrderMode orderMode) {
        // update current markers
        if (isMapVisible() && clusterManager != null) {

            // update cluster manager items
            clusterManager.clearItems();
            // Clearing the map also removes the old selected pin and any route lines from the map.
            // Only restaurants active in the new mode are added back.
            maps.clear();
            for (RestaurantListItem restaurant : restaurants) {

                if (restaurant.getOrderMode().isActiveOrderMode(orderMode)) {

                    RestaurantClusterItem item = new RestaurantClusterItem(restaurant);

                    // The selected pin is redrawn only if one existed, and the restaurant is
                    // matched by reference.
                    if (selectedMarker != null && selectedRestaurant == restaurant) {
                        // add selected marker for this restaurant
                        selectedMarker = maps.addMarker(new MarkerOptions().zIndex(100).position(
                                new LatLng(selectedRestaurant.getAddress().getLatitude(), selectedRestaurant.getAddress().getLongitude()))
                                .icon(bitmapDescriptorFromVector(getContext(), R.drawable.ic_restaurant_pin_selected)));
                    } else {
                        clusterManager.addItem(item);
                    }
                }
            }

            // Reclusters so the filtered items appear.
            clusterManager.cluster();
        }

        // A selection that is inactive in the new mode is hidden and dropped. The pin, route and
        // selection are reset only when a pin exists. An active selection, or no selection, goes
        // to route checking, which does nothing for null.
        if (selectedRestaurant != null && !selectedRestaurant.getOrderMode().isActiveOrderMode(orderMode)) {

            setClickedRestaurant(null);

            // reset data
            if (selectedMarker != null) {
                clearPolyline();
                selectedMarker.remove();
                selectedMarker = null;

                selectedRestaurant = null;
            }
        } else {
            checkMyLocationBeforeRouting(selectedRestaurant);
        }
    }

    /**
     * Hook for subclasses; the base class has no texts to refresh.
     */
    public void resetTexts() {
        // override
    }

    /**
     * False means the back press was not handled here.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Wraps a restaurant so the cluster manager can place it. A null restaurant is placed at (0,
     * 0), and the null title and snippet give the rendered markers no text.
     */
    private class RestaurantClusterItem implements ClusterItem {

        private RestaurantListItem restaurant;

        RestaurantClusterItem(RestaurantListItem restaurant) {
            this.restaurant = restaurant;
        }

        @Override
        public LatLng getPosition() {
            if (restaurant != null) {
                return new LatLng(restaurant.getAddress().getLatitude(), restaurant.getAddress().getLongitude());
            } else {
                return new LatLng(0, 0);
            }
        }

        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public String getSnippet() {
            return null;
        }
    }

    /**
     * Draws clusters with a numbered background, in one of three sizes by count. Single
     * restaurants use the plain pin icon.
     */
    private class RestaurantClusterRenderer extends DefaultClusterRenderer<RestaurantClusterItem> {

        /**
         * One generator per size, each set up once in the constructor with its own background.
         */
        private final IconGenerator mClusterIconGeneratorBig = new IconGenerator(getContext());
        private final IconGenerator mClusterIconGeneratorMed = new IconGenerator(getContext());
        private final IconGenerator mClusterIconGeneratorSml = new IconGenerator(getContext());
        final Drawable clusterIconBig = getResources().getDrawable(R.drawable.map_cluster_large);
        final Drawable clusterIconMed = getResources().getDrawable(R.drawable.map_cluster_medium);
        final Drawable clusterIconSml = getResources().getDrawable(R.drawable.map_cluster_small);

        RestaurantClusterRenderer(Context context, GoogleMap map, ClusterManager<RestaurantClusterItem> clusterManager) {
            super(context, map, clusterManager);

            setupIconGen(mClusterIconGeneratorBig, clusterIconBig, getContext());
            setupIconGen(mClusterIconGeneratorMed, clusterIconMed, getContext());
            setupIconGen(mClusterIconGeneratorSml, clusterIconSml, getContext());
        }

        /**
         * More than 20 items use the large icon, 11 to 20 the medium one, and 10 or fewer the
         * small one. For example, 21 gives large, 20 gives medium and 10 gives small.
         */
        @Override
        protected void onBeforeClusterRendered(Cluster<RestaurantClusterItem> cluster, MarkerOptions markerOptions) {
            // set different background and icon count depending on size of cluster
            if (cluster.getSize() > 20) {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mClusterIconGeneratorBig.makeIcon(String.valueOf(cluster.getSize()))));
            } else if (cluster.getSize() > 10) {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mClusterIconGeneratorMed.makeIcon(String.valueOf(cluster.getSize()))));
            } else {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mClusterIconGeneratorSml.makeIcon(String.valueOf(cluster.getSize()))));
            }
        }

        @Override
        protected void onBeforeClusterItemRendered(RestaurantClusterItem item, MarkerOptions markerOptions) {
            // Single pins are rasterized again each time an item is rendered.
            markerOptions.icon(bitmapDescriptorFromVector(activity, R.drawable.ic_restaurant_pin));
            super.onBeforeClusterItemRendered(item, markerOptions);
        }

        /**
         * The generator writes the cluster count into the TextView with id amu_text, so the
         * TextView must carry that id. It is sized to the background drawable and centred so the
         * number sits in the middle of the icon.
         */
        private void setupIconGen(IconGenerator iconGenerator, Drawable drawable, Context context) {
            TextView mClusterIconTextView = new TextView(context);
            mClusterIconTextView.setTextColor(ContextCompat.getColor(context, R.color.takeaway_orange));
            mClusterIconTextView.setTypeface(ResourcesCompat.getFont(context, R.font.takeaway_sans_bold));
            mClusterIconTextView.setId(R.id.amu_text);
            mClusterIconTextView.setGravity(Gravity.CENTER);
            mClusterIconTextView.setLayoutParams(new FrameLayout.LayoutParams(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
            iconGenerator.setContentView(mClusterIconTextView);
            iconGenerator.setBackground(drawable);
        }
    }
}
