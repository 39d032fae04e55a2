/*
 * Builds and drives the restaurant list screen: a list of restaurant cards under a collapsing app
 * bar with a hero image, a horizontal cuisine bar, filter and cuisine bottom sheets, an address
 * search panel, a restaurant search panel, a map and an order mode switch. Three activity-scoped
 * view models hold the state; this class observes their LiveData, turns each value into view
 * changes and passes user input back to them. A chosen location flows from the address search view
 * model into the shared dataset and into a restaurant load, and the resulting list decides whether
 * an empty state is shown. The searchMode and emptyState fields, together with the visibility of
 * both sheets, feed one rule that locks or unlocks list scrolling. onCreate must inject
 * dependencies and fetch the view models before onCreateView wires the views.
 */
package com.telvinor.android.activity.content;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.telvinor.android.R;
import com.telvinor.android.TakeawayApplication;
import com.telvinor.android.activity.RestaurantListActivity;
import com.telvinor.android.activity.TakeawayActivity;
import com.telvinor.android.activity.dialog.CountrySelectDialog;
import com.telvinor.android.analytics.CurrentAddress;
import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.analytics.consts.AnalyticsConst;
import com.telvinor.android.common.TextProvider;
import com.telvinor.android.common.logs.TakeawayLog;
import com.telvinor.android.core.location.AddressSearchViewModel;
import com.telvinor.android.core.restaurantlist.HeroText;
import com.telvinor.android.core.restaurantlist.RestaurantListCard;
import com.telvinor.android.core.restaurantlist.RestaurantListViewModel;
import com.telvinor.android.core.restaurants.RestaurantsSearchViewModel;
import com.telvinor.android.deprecateddata.CartValidationKt;
import com.telvinor.android.deprecateddata.FixDeliveryArea;
import com.telvinor.android.deprecateddata.Product;
import com.telvinor.android.di.factories.ViewModelInjectionFactory;
import com.telvinor.android.repositories.deliveryarea.fallback.RestaurantListSubArea;
import com.telvinor.android.repositories.deliveryarea.fallback.RestaurantListSubAreaKt;
import com.telvinor.android.repositories.enums.OrderMode;
import com.telvinor.android.repositories.location.model.AutocompleteNominatim;
import com.telvinor.android.repositories.location.model.GeocodeNominatim;
import com.telvinor.android.repositories.location.model.LocationHistoryNominatim;
import com.telvinor.android.repositories.location.model.Nominatim;
import com.telvinor.android.repositories.location.model.PostcodeNominatim;
import com.telvinor.android.repositories.location.model.RestaurantListLocation;
import com.telvinor.android.repositories.location.model.SubAreaNominatim;
import com.telvinor.android.repositories.location.model.UserAddressNominatim;
import com.telvinor.android.repositories.location.model.UserLocationNominatim;
import com.telvinor.android.repositories.restaurant.model.RestaurantList;
import com.telvinor.android.repositories.restaurant.model.RestaurantListItem;
import com.telvinor.android.repositories.sharedprefs.Prefs;
import com.telvinor.android.repositories.user.UserRepository;
import com.telvinor.android.ui.activity.ActivityKt;
import com.telvinor.android.ui.animation.recyclerview.adapter.SlideInBottomAnimationAdapter;
import com.telvinor.android.ui.animation.recyclerview.animator.FadeInUpAnimator;
import com.telvinor.android.ui.behavior.TakeawayBottomSheetBehaviour;
import com.telvinor.android.ui.util.AppBarElevationScrollListener;
import com.telvinor.android.ui.util.HeaderItemDecoration;
import com.telvinor.android.ui.util.LockableLayoutManager;
import com.telvinor.android.ui.widget.SearchableToolbar;
import com.telvinor.android.ui.widget.TakeawayBottomBar;
import com.telvinor.android.ui.widget.TakeawayEmptyStateView;
import com.telvinor.android.ui.widget.TakeawaySwitch;
import com.telvinor.android.ui.widget.TakeawayTextView;
import com.telvinor.android.ui.widget.TranslatableText;
import com.telvinor.android.ui.widget.ViewExtensionsKt;
import com.telvinor.android.util.GlideUtilsKt;
import com.telvinor.android.util.SavedInstanceStateObserver;
import com.telvinor.locationui.BaseAddressSearchFragment;
import com.telvinor.restaurantlistui.RestaurantAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Extends TakeawayContent, which supplies list, dataset, activity and the map members used below;
 * a null searchMode together with a null emptyState means the plain list is on screen.
 */
public class RestaurantListContent extends TakeawayContent<RestaurantListActivity> {

    /**
     * Upper bound of recycled restaurant row views kept for reuse; the pool is shared with the
     * search fragment, so both lists draw from these 15.
     */
    private final static int VIEW_POOL_SIZE = 15;

    @Inject
    protected UserRepository userRepository;

    private ViewGroup rootView;

    /**
     * Which search panel is open, with null meaning none; only setSearchMode writes it, called
     * from the two fragment-visible observers.
     */
    private SearchMode searchMode;
    /**
     * Last value passed to setEmptyState; null means the list, not an empty-state message, is
     * showing.
     */
    private EmptyState emptyState;

    private AppBarLayout appbar;

    // ToolBar Views

    private View toolbarContainer;
    private SearchableToolbar toolbar;
    private Button locationButton;
    private TextView unreadCount;

    private View heroContainer;
    private ImageView heroImage;
    private TextView heroText;

    private RecyclerView cuisineList;

    /**
     * Set in onCreateRestaurantListView, so setClickable and the scroll listener depend on
     * onCreateView having run.
     */
    private RestaurantAdapter restaurantAdapter = null;
    /**
     * One pool shared by the main list and the restaurant search fragment, so row views of the
     * same layout can move between the two lists.
     */
    private RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();

    private View emptyStateContainer;
    private TakeawayEmptyStateView emptyStateView;

    private TakeawayBottomBar bottomBar;
    private View bottomSheetScrim;

    private View addressSearchFragmentContainer;
    private View restaurantListSearchFragmentContainer;
    private View filterFragmentContainer;
    private View cuisineListFragmentContainer;

    /**
     * Kept as a field because the filter-visible observer changes its hideable flag and its state
     * every time the value changes.
     */
    private TakeawayBottomSheetBehaviour<View> filterBottomSheetBehavior;

    private AddressSearchViewModel addressSearchViewModel;
    private RestaurantListViewModel restaurantListViewModel;
    private RestaurantsSearchViewModel restaurantSearchViewModel;
    private BaseAddressSearchFragment addressSearchFragment;
    private RestaurantListSearchFragment restaurantListSearchFragment;
    private CuisinePopupListFragment cuisinePopupListFragment;

    /**
     * Top system window inset in pixels, written by the inset listener from onActivityCreated and
     * read by the app bar offset listener; it stays 0 until the first insets arrive.
     */
    private int windowInsetTop;

    private View restaurantListPromotionsBanner;
    private TakeawayTextView restaurantListBannerInfoText;
    private View restaurantListBannerInfoClose;

    @Inject
    public TrackingManager trackingManager;

    @Inject
    AnalyticsSearchQueryMapper analyticsSearchQueryMapper;

    @Inject
    public ViewModelInjectionFactory factory;

    /**
     * Injection must come first because the injected factory builds the three view models. They
     * are fetched from the activity rather than this fragment, so other fragments of the same
     * activity share these instances.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TakeawayApplication.getOrderFlowComponent().inject(this);

        addressSearchViewModel = ViewModelProviders.of(activity, factory).get(AddressSearchViewModel.class);
        restaurantListViewModel = ViewModelProviders.of(activity, factory).get(RestaurantListViewModel.class);
        restaurantSearchViewModel = ViewModelProviders.of(activity, factory).get(RestaurantsSearchViewModel.class);

        // The row_restaurant layout id is used as the view type key, so this cap only applies to
        // holders of that type.
        recycledViewPool.setMaxRecycledViews(R.layout.row_restaurant, VIEW_POOL_SIZE);
    }

    /**
     * The steps run in a fixed order: initViews fills every view field the later steps use, and
     * initFragments creates the child fragments before any observer can call setSearchMode, which
     * shows and hides them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TakeawayLog.log("Screen: Restaurant List");

        rootView = (ViewGroup) inflater.inflate(R.layout.restaurant_list_content, container, false);

        initViews();
        initFragments();
        onCreateBannerView();
        onCreateToolbarView();
        onCreateRestaurantListView(savedInstanceState);
        onCreateCuisineBarView();
        onCreateHeroImageView();
        onCreateEmptyStateView();
        onCreateBottomBarView();
        onCreateFilterView();
        onCreateMapView();
        onCreateLocationPanelView(savedInstanceState);
        onCreateRestaurantSearchView();

        return rootView;
    }

    /**
     * After a configuration change the fragment manager still holds the child fragments under
     * these tags, so each is reused when found and created only otherwise; the tags here must
     * match those in the transaction below.
     */
    private void initFragments() {

        Fragment fragment = getChildFragmentManager().findFragmentByTag("AddressSearchFragment");
        if (fragment instanceof AddressSearchFragment)
            addressSearchFragment = (AddressSearchFragment) fragment;
        else
            addressSearchFragment = new AddressSearchFragment();

        fragment = getChildFragmentManager().findFragmentByTag("RestaurantListSearchFragment");
        if (fragment instanceof RestaurantListSearchFragment)
            restaurantListSearchFragment = (RestaurantListSearchFragment) fragment;
        else
            restaurantListSearchFragment = new RestaurantListSearchFragment();
        // Listeners and the shared view pool are set on both a restored and a new instance.
        // Shares the pool with the main list, so search rows can reuse restaurant row views.
        restaurantListSearchFragment.setRecycledViewPool(recycledViewPool);
        // Both the row selection and the reset button report the current toolbar query, but
        // trackRestaurantSearch drops it unless restaurant search is the active mode.
        restaurantListSearchFragment.setOnItemSelectedListener(() -> {
            trackRestaurantSearch(toolbar.getSearchQuery());
            return null;
        });
        restaurantListSearchFragment.setOnResetClickListener(() -> {
            trackRestaurantSearch(toolbar.getSearchQuery());
            return null;
        });

        // The filter fragment needs no listeners, so it is only kept locally for the transaction.
        Fragment filterFragment = getChildFragmentManager().findFragmentByTag("RestaurantFilterFragment");
        RestaurantFilterFragment restaurantFilterFragment = filterFragment instanceof RestaurantFilterFragment
                ? (RestaurantFilterFragment) filterFragment : new RestaurantFilterFragment();

        Fragment cuisineListFragment = getChildFragmentManager().findFragmentByTag("CuisineListFragment");
        if (cuisineListFragment instanceof CuisinePopupListFragment)
            cuisinePopupListFragment = (CuisinePopupListFragment) cuisineListFragment;
        else
            cuisinePopupListFragment = new CuisinePopupListFragment();

        // Replacing each container attaches the fragments. The two search fragments start hidden
        // and appear only through setSearchMode, while the filter and cuisine fragments stay
        // attached and are hidden by their bottom sheets instead.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.restaurantListAddressSearch, addressSearchFragment, "AddressSearchFragment")
                .hide(addressSearchFragment)
                .replace(R.id.restaurantListSearch, restaurantListSearchFragment, "RestaurantListSearchFragment")
                .hide(restaurantListSearchFragment)
                .replace(R.id.restaurantListFilterSheet, restaurantFilterFragment, "RestaurantFilterFragment")
                .replace(R.id.cuisineListSheet, cuisinePopupListFragment, "CuisineListFragment")
                .commit();

    }

    /**
     * Forwards the query only while the restaurant search panel is open, so callbacks that fire in
     * address mode or list mode record nothing.
     */
    private void trackRestaurantSearch(String restaurantQuery) {
        if (searchMode != null && searchMode == SearchMode.SEARCH_RESTAURANTS) {
            restaurantListViewModel.trackRestaurantSearch(restaurantQuery);
        }
    }

    /**
     * Looks up each view once from the inflated rootView; the inherited list field is assigned
     * here as well.
     */
    private void initViews() {
        appbar = rootView.findViewById(R.id.restaurantListAppBarLayout);

        toolbar = rootView.findViewById(R.id.restaurantListToolbar);
        toolbarContainer = rootView.findViewById(R.id.restaurantListToolbarContainer);
        locationButton = rootView.findViewById(R.id.restaurantListLocationButton);
        unreadCount = rootView.findViewById(R.id.restaurantListUnreadCount);

        heroContainer = rootView.findViewById(R.id.restaurantListHeroContainer);
        heroImage = rootView.findViewById(R.id.restaurantListHeroImage);
        heroText = rootView.findViewById(R.id.restaurantListHeroText);

        cuisineList = rootView.findViewById(R.id.cuisineBar);

        list = rootView.findViewById(R.id.listView);

        emptyStateContainer = rootView.findViewById(R.id.restaurantListEmptyStateContainer);
        emptyStateView = rootView.findViewById(R.id.restaurantListEmptyState);
        bottomBar = rootView.findViewById(R.id.bottomBar);

        addressSearchFragmentContainer = rootView.findViewById(R.id.restaurantListAddressSearch);
        restaurantListSearchFragmentContainer = rootView.findViewById(R.id.restaurantListSearch);
        filterFragmentContainer = rootView.findViewById(R.id.restaurantListFilterSheet);
        cuisineListFragmentContainer = rootView.findViewById(R.id.cuisineListSheet);

        bottomSheetScrim = rootView.findViewById(R.id.restaurantListSheetScrim);
        restaurantListPromotionsBanner = rootView.findViewById(R.id.restaurantListBannerInfoContainer);
        restaurantListBannerInfoText = rootView.findViewById(R.id.restaurantListBannerInfoText);
        restaurantListBannerInfoClose = rootView.findViewById(R.id.restaurantListBannerInfoClose);

    }

    /**
     * Wires the toolbar's scroll fade, its buttons and its query callbacks to whichever search
     * mode is active, then registers it as the activity's action bar.
     */
    private void onCreateToolbarView() {
        // verticalOffset is 0 with the app bar fully expanded and grows negative as it collapses.
        // The toolbar container is pushed down by the same amount, capped at the hero height, so
        // it holds its place on screen while the hero scrolls away.
        appbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (heroContainer != null) {
                toolbarContainer.setTranslationY(Math.min((float) heroContainer.getHeight(), -verticalOffset));
            }

            // The fade covers only the last part of the collapse, a span as long as the toolbar
            // container minus the inset. Example: scroll range 500, container 180 and inset 24
            // give a span of 156; at offset -344 the offset is 0 and alpha 1, at -500 it is 156
            // and alpha 0, and before -344 alpha is above 1.
            float totalScrollRange = toolbarContainer.getHeight() - windowInsetTop;
            float offset = -verticalOffset - (appbar.getTotalScrollRange() - totalScrollRange);
            float alpha = 1 - (offset / totalScrollRange);
            toolbar.setAlpha(alpha);
            // The banner fades with the toolbar only while it is visible, so a hidden banner keeps
            // its alpha.
            if (restaurantListPromotionsBanner.getVisibility() == View.VISIBLE) {
                restaurantListPromotionsBanner.setAlpha(alpha);
            }

            unreadCount.setAlpha(alpha);

        });
        toolbar.setOnDrawerButtonClickListener(() -> {
            activity.openDrawer();
            return null;
        });
        // The up button closes both search panels; each view model's visible observer then calls
        // setSearchMode(null).
        toolbar.setOnUpButtonClickListener(() -> {
            addressSearchViewModel.setFragmentVisible(false);
            restaurantSearchViewModel.setFragmentVisible(false);
            return null;
        });
        // Each edit goes to the view model for the open panel, address predictions or restaurant
        // search; with no panel open nothing is sent.
        toolbar.setOnSearchQueryChangeListener((query, start, before, count) -> {
            if (searchMode != null) {
                switch (searchMode) {
                    case SEARCH_ADDRESS:
                        addressSearchViewModel.predict(query);
                        break;
                    case SEARCH_RESTAURANTS:
                        restaurantSearchViewModel.search(query);

                        // Leading whitespace is stripped, and the keyword event fires only when
                        // exactly one character remains and characters were added. Example: typing
                        // "  p" gives "p" with count 1 and is tracked; deleting "pi" back to "p"
                        // has count 0 and is not.
                        String keyword = query.replaceAll("^\\s+", "");
                        if (keyword.length() == 1 && count != 0) {
                            trackRestaurantKeywordSearchEvent(keyword);
                        }
                        break;
                }
            }
            return null;
        });

        // Each value this view model emits is mapped by analyticsSearchQueryMapper and sent as the
        // completed-search event.
        restaurantListViewModel.getTrackRestaurantSearchedQuery().observe(getViewLifecycleOwner(),
                filteredSearchRestaurantsList -> trackingManager.trackHasCompletedRestaurantSearch(AnalyticsConst.EVENT_HAS_COMPLETED_RESTAURANT_SEARCH,
                        analyticsSearchQueryMapper.map(filteredSearchRestaurantsList)));

        // After each edit in restaurant mode the query goes to the debounced tracker rather than
        // being reported per keystroke.
        toolbar.setAfterTextChangedListener(query -> {
            if (searchMode != null && searchMode == SearchMode.SEARCH_RESTAURANTS) {
                restaurantListViewModel.trackRestaurantSearchWithDebounce(query);
            }
            return null;
        });

        toolbar.setTrackingListener(query -> {
            trackRestaurantSearch(query);
            return null;
        });

        // Confirming the query submits only in address mode; in restaurant mode results already
        // follow each edit.
        toolbar.setOnSearchQueryConfirmListener(query -> {
            if (searchMode != null && searchMode == SearchMode.SEARCH_ADDRESS)
                addressSearchViewModel.submit();
            return null;
        });

        activity.setSupportActionBar(toolbar);

        // The sidebar shows loading while the country list is still null.
        activity.getSidebar().setLoading(addressSearchViewModel.getCountryList() == null);
    }

    /**
     * Connects the location button, the address search view model's events and the location text
     * of the restaurant list view model; savedInstanceState decides whether a replayed location
     * value is ignored.
     */
    private void onCreateLocationPanelView(Bundle savedInstanceState) {
        // Scrolls the list back to its first card before opening the address search panel.
        locationButton.setOnClickListener(view -> {
            list.smoothScrollToPosition(0);
            addressSearchViewModel.setFragmentVisible(true);
        });


        // A query the view model still holds, for example after a rotation, is put back into the
        // toolbar; a null or empty one leaves the toolbar as it is.
        String query = addressSearchViewModel.getQuery().getValue();
        if (query != null && !query.isEmpty())
            toolbar.setSearchQuery(query);

        // A false value clears the search mode whichever panel is open.
        addressSearchViewModel.getFragmentVisible()
                .observe(activity, visible -> setSearchMode(visible ? SearchMode.SEARCH_ADDRESS : null));

        addressSearchViewModel.getUnsupportedCountry()
                .observe(activity, (unit) ->
                        activity.showTakeawayDialog(new CountrySelectDialog(activity), null)
                );

        addressSearchViewModel.getLocationPermissionRequired()
                .observe(activity, (unit) -> activity.requestPermissions(TakeawayActivity.CALLBACK_LOCATION_PERMISSION));

        addressSearchViewModel.getCountryChanges()
                .observe(activity, (country) -> activity.getSidebar().setup());

        // When a house number is needed, the suggested address goes into the toolbar with the
        // cursor before the first comma, or at the end if there is none. Example: "Main Street,
        // Town" puts the cursor at index 11, right after "Main Street".
        addressSearchViewModel.getHouseNumberRequired()
                .observe(activity, (item) -> {
                    if (item != null && !item.isEmpty()) {
                        toolbar.setSearchQuery(item);

                        int index = item.contains(",") ? item.indexOf(",") : item.length();
                        toolbar.setSearchInputCursorPosition(index);
                    }
                });

        // Stores the chosen address text and, for autocomplete results, its place reference, then
        // tracks the location change with the location fields the dataset holds at that moment.
        addressSearchViewModel.getSelectedLocation()
                .observe(activity, (selectedLocation) -> {
                    if (selectedLocation != null) {
                        dataset.setCurrentFormattedAddress(selectedLocation.getFormattedAddress());
                        if (selectedLocation instanceof AutocompleteNominatim) {
                            dataset.setCurrentPlaceReference(((AutocompleteNominatim) selectedLocation).getReference());
                        }

                        trackingManager.trackLocationChanged(AnalyticsConst.INSTANCE.getEVENT_CHANGE_LOCATION(), getCurrentAddress());
                    }
                });

        // Only true values act; a false value leaves the current empty state in place.
        addressSearchViewModel.getNoLocationSelected().observe(getViewLifecycleOwner(),
                (noLocationSelected) -> {
                    if (noLocationSelected)
                        setEmptyState(EmptyState.NO_ADDRESS);
                });

        // Main path from a chosen location to a restaurant load: onActuallyChanged receives the
        // location, and null shows the no-address state.
        addressSearchViewModel.getSelectedRestaurantListLocation()
                // A restore only replays a value that the view model still holds; a new view model
                // (after the process was ended) has none, and its first value must not be skipped.
                .observe(activity, new SavedInstanceStateObserver<RestaurantListLocation>(addressSearchViewModel.getSelectedRestaurantListLocation().getValue() != null ? savedInstanceState : null) {
                    @Override
                    public void onActuallyChanged(RestaurantListLocation nextLocation) {
                        if (nextLocation != null) {

                            // dataCleanUp runs before every dataset setter below, so the values
                            // written for this location are not wiped afterwards.
                            dataset.dataCleanUp();
                            // Loading starts here; its result arrives later through
                            // getRestaurantList and setRestaurantList.
                            restaurantListViewModel.loadRestaurants(nextLocation);
                            dataset.setCurrentPostcode(nextLocation.getRawPostcode());

                            trackingManager.trackRestaurantListPage(AnalyticsConst.INSTANCE.getEVENT_SHOW_RESTAURANT_LIST(), getCurrentAddress());

                            // Coordinates are stored only when both are present.
                            if (nextLocation.getLatitude() != null && nextLocation.getLongitude() != null) {
                                dataset.setSelectedLatitude(nextLocation.getLatitude());
                                dataset.setSelectedLongitude(nextLocation.getLongitude());
                            }

                            // Each Nominatim subtype fills a different set of dataset and
                            // fixed-delivery-area fields; a null Nominatim or any other type
                            // leaves them as set above.
                            Nominatim nominatim = nextLocation.getNominatim();
                            // A postcode search clears the delivery area and keeps only the raw
                            // postcode in the fixed area.
                            if (nominatim instanceof PostcodeNominatim) {
                                dataset.setCurrentDeliveryArea(null);

                                FixDeliveryArea fixDeliveryArea = dataset.getFixDeliveryArea();
                                fixDeliveryArea.clear();
                                fixDeliveryArea.setPostcode(nextLocation.getRawPostcode());
                            } else if (nominatim instanceof SubAreaNominatim) {
                                dataset.setCurrentFormattedAddress(nominatim.getFormattedAddress());
                                dataset.setCurrentPostcode(((SubAreaNominatim) nominatim).getAreaId());
                                dataset.getFixDeliveryArea().setDeliveryAreaName(((SubAreaNominatim) nominatim).getAreaName());
                            } else if (nominatim instanceof UserLocationNominatim) {
                                FixDeliveryArea fixDeliveryArea = dataset.getFixDeliveryArea();
                                fixDeliveryArea.clear();
                                fixDeliveryArea.setPostcode(((UserLocationNominatim) nominatim).getPostcode());
                                dataset.setCurrentCity(((UserLocationNominatim) nominatim).getCity());
                                dataset.setCurrentStreet(((UserLocationNominatim) nominatim).getStreet());
                            } else if (nominatim instanceof UserAddressNominatim) {
                                dataset.setCurrentDeliveryArea(null);
                                FixDeliveryArea fixDeliveryArea = dataset.getFixDeliveryArea();
                                fixDeliveryArea.clear();
                                fixDeliveryArea.setPostcode(((UserAddressNominatim) nominatim).getPostcode());
                            } else if (nominatim instanceof LocationHistoryNominatim) {
                                dataset.setCurrentDeliveryArea(null);
                                dataset.setCurrentCity(((LocationHistoryNominatim) nominatim).getCity());
                                dataset.setCurrentStreet(((LocationHistoryNominatim) nominatim).getStreet());
                                dataset.setCurrentHouseNumber(((LocationHistoryNominatim) nominatim).getHouseNumber());
                                dataset.setCurrentPolygonPostcode(((LocationHistoryNominatim) nominatim).getPostcode());

                                FixDeliveryArea fixDeliveryArea = dataset.getFixDeliveryArea();
                                fixDeliveryArea.clear();
                                fixDeliveryArea.setPostcode(((LocationHistoryNominatim) nominatim).getPostcode());

                                if (((LocationHistoryNominatim) nominatim).getDeliveryAreaId() != null && ((LocationHistoryNominatim) nominatim).getDeliveryAreaName() != null) {
                                    fixDeliveryArea.setDeliveryAreaId(((LocationHistoryNominatim) nominatim).getDeliveryAreaId());
                                    fixDeliveryArea.setDeliveryAreaName(((LocationHistoryNominatim) nominatim).getDeliveryAreaName());
                                }

                            } else if (nominatim instanceof AutocompleteNominatim) {
                                dataset.getFixDeliveryArea().clear();
                                dataset.setCurrentCity(((AutocompleteNominatim) nominatim).getCity());
                                dataset.setCurrentStreet(((AutocompleteNominatim) nominatim).getStreet());
                                dataset.setCurrentHouseNumber(((AutocompleteNominatim) nominatim).getHouseNumber());
                                dataset.setCurrentPolygonPostcode(((AutocompleteNominatim) nominatim).getPostcode());
                            } else if (nominatim instanceof GeocodeNominatim) {
                                dataset.getFixDeliveryArea().clear();
                                dataset.setCurrentCity(((GeocodeNominatim) nominatim).getCity());
                                dataset.setCurrentStreet(((GeocodeNominatim) nominatim).getStreet());
                                dataset.setCurrentHouseNumber(((GeocodeNominatim) nominatim).getHouseNumber());
                            }
                        } else {
                            setEmptyState(EmptyState.NO_ADDRESS);
                            resetLocationButton();
                        }
                        // Runs for both null and non-null locations; showFAQHint itself limits the
                        // toast to one showing.
                        showFAQHint();
                    }
                });

        // A list of sub-areas from the view model opens the picker dialog.
        restaurantListViewModel.getSubAreaRequired()
                .observe(activity, this::showSubAreaPicker);

        // A null text restores the button's default label.
        restaurantListViewModel.getLocationText()
                .observe(activity, text -> {
                    if (text != null) {
                        locationButton.setText(text);
                    } else {
                        resetLocationButton();
                    }
                });

    }

    /**
     * The close button hides the banner for the current order mode; a null or blank message hides
     * the banner and any other message shows it.
     */
    private void onCreateBannerView() {
        restaurantListBannerInfoClose.setOnClickListener(v ->
                restaurantListViewModel.hideBannerMessage(dataset.getOrderMode()));
        restaurantListViewModel.getBannerMessage().observe(getViewLifecycleOwner(),
                bannerMessage -> setBannerVisibility(bannerMessage, bannerMessage != null && !bannerMessage.trim().isEmpty()));
    }

    /**
     * Chooses a translated hero line from the view model's HeroText and loads a random header
     * image.
     */
    private void onCreateHeroImageView() {
        restaurantListViewModel.getHeroText().observe(getViewLifecycleOwner(), heroText -> {
            // A count above 1 selects the plural key, 1 or less the single key, and a cuisine name
            // switches to the cuisine variants. Example: count 12 with cuisine "Pizza" fills
            // "$cuisine" with "Pizza" and "$number" with "12".
            if (heroText instanceof HeroText.Restaurants) {
                if (((HeroText.Restaurants) heroText).getCuisineName() == null) {
                    if (((HeroText.Restaurants) heroText).getCount() > 1) { // "X Restaurants"
                        TranslatableText newText = new TranslatableText("restaurants", "header", "order_from_restaurants");
                        Map<String, String> replaceWords = new HashMap<>();
                        replaceWords.put("$", Integer.toString(((HeroText.Restaurants) heroText).getCount()));
                        newText.setReplaceWords(replaceWords);
                        setHeroText(newText);
                    } else {
                        setHeroText(new TranslatableText("restaurants", "header", "order_from_restaurants_single")); // "Restaurant"
                    }
                } else {
                    if (((HeroText.Restaurants) heroText).getCount() > 1) { // "$cuisine from $number Restaurants"
                        TranslatableText newText = new TranslatableText("restaurants", "header", "order_cuisine_from_number_restaurants");
                        Map<String, String> replaceWords = new HashMap<>();
                        replaceWords.put("$cuisine", ((HeroText.Restaurants) heroText).getCuisineName());
                        replaceWords.put("$number", Integer.toString(((HeroText.Restaurants) heroText).getCount()));
                        newText.setReplaceWords(replaceWords);
                        setHeroText(newText);
                    } else {                                      // "$cuisine from Restaurant" / no need for plural
                        TranslatableText newText = new TranslatableText("restaurants", "header", "order_cuisine_from_restaurants_single");
                        Map<String, String> replaceWords = new HashMap<>();
                        replaceWords.put("$cuisine", ((HeroText.Restaurants) heroText).getCuisineName());

                        newText.setReplaceWords(replaceWords);
                        setHeroText(newText);
                    }
                }
            } else {
                // Of the other states only LOADING is handled, and it also clears any empty state.
                if (heroText == HeroText.State.LOADING) {
                    setHeroText(new TranslatableText("restaurants", "emptystate", "loading_restaurants"));
                    setEmptyState(null);
                }
            }
        });

        final String[] headerImages = getResources().getStringArray(R.array.header_images);
        // Math.random() returns a value in [0, 1), so the truncated index always falls inside the
        // array. Example: 4 images and 0.8 give 3.2, cast to 3.
        String imageUrl = headerImages[(int) (Math.random() * headerImages.length)];
        GlideUtilsKt.loadImageWithCustomCacheSignature(heroImage, activity, imageUrl);
    }

    /**
     * Sets up the cuisine bottom sheet and the horizontal cuisine chips; a chip click is tracked
     * and passed to the view model with true as the second argument.
     */
    private void onCreateCuisineBarView() {
        TakeawayBottomSheetBehaviour<View> behavior = (TakeawayBottomSheetBehaviour<View>) BottomSheetBehavior.from(cuisineListFragmentContainer);
        setBottomSheetBehaviour(behavior, getCuisineSheetStateChangeListener());

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cuisineList.setLayoutManager(layoutManager);

        CuisineAdapter adapter = new CuisineAdapter(cuisineListItem -> {
            trackingManager.trackCuisineSelected(AnalyticsConst.INSTANCE.getEVENT_SELECT_CUISINE_CATEGORY(), getCurrentAddress());
            restaurantListViewModel.onCuisineListItemClicked(cuisineListItem, true);
            return null;
        });
        cuisineList.setAdapter(adapter);

        restaurantListViewModel.setMaxVisibleCuisines(getResources().getInteger(R.integer.restaurant_list_max_cuisines_count));
        restaurantListViewModel.getVisibleCuisines().observe(getViewLifecycleOwner(), cuisineListItems -> {
            adapter.notifyItemChanged(0);
            adapter.notifyItemChanged(cuisineListItems.size() - 1);
            adapter.submitList(cuisineListItems);
        });

        // Opening first scrolls the popup to the selected cuisine; the sheet is always made
        // hideable, and the value maps to expanded or hidden.
        restaurantListViewModel.getCuisineFragmentVisible().observe(activity, visible -> {
            if (Boolean.TRUE.equals(visible)) {
                cuisinePopupListFragment.scrollToSelectedItem();
            }

            behavior.setHideable(true);
            behavior.setState(Boolean.TRUE.equals(visible) ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_HIDDEN);
        });
    }

    /**
     * Builds the main list: item animator, elevation scroll listener, adapter wrapped in a
     * slide-in animation adapter, header decoration, and observers for the full and the search
     * restaurant lists.
     */
    private void onCreateRestaurantListView(Bundle savedInstanceState) {
        getResources().getDimensionPixelSize(R.dimen.horizontal_bar_elevation);
        list.setItemAnimator(new FadeInUpAnimator());

        AppBarElevationScrollListener scrollListener = new AppBarElevationScrollListener(list, appbar);
        list.addOnScrollListener(scrollListener);

        // A card click opens the restaurant and scrolls the list so the clicked position comes
        // into view.
        restaurantAdapter = new RestaurantAdapter((position, restaurantListItem) -> {
            activity.selectRestaurant(restaurantListItem.getId());
            list.smoothScrollToPosition(position);
            return null;
        });

        list.setLayoutManager(new LockableLayoutManager(activity));
        list.setAdapter(new SlideInBottomAnimationAdapter(restaurantAdapter));

        // The decoration works from the same adapter and elevation listener as the list.
        HeaderItemDecoration decoration = new HeaderItemDecoration(restaurantAdapter, scrollListener);
        list.addItemDecoration(decoration);

        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // When the user starts dragging the list, the cuisine bar scrolls back to the selected
            // chip unless it is already inside the bar.
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !isSelectedCuisineVisible())
                    cuisineList.smoothScrollToPosition(restaurantListViewModel.getSelectedCuisinePosition());
            }

            // After each scroll the last fully visible position goes to the adapter, which decides
            // whether a closed restaurant has come into view; the event carries the adapter's
            // title.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int lastItemVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (restaurantAdapter.hasSeenClosedRestaurant(lastItemVisiblePos)) {
                        trackingManager.trackHasSeenClosedRestaurant(AnalyticsConst.EVENT_HAS_SEEN_CLOSED_RESTAURANT,
                                restaurantAdapter.getTitle());
                    }
                }
            }
        });

        // Null values are skipped, so setRestaurantList always receives a list.
        restaurantListViewModel.getRestaurantList().observe(getViewLifecycleOwner(), restaurantListCards -> {
            if (restaurantListCards == null) return;

            setRestaurantList(restaurantListCards);
        });

        // The restaurants used for search are forwarded to the search view model.
        restaurantListViewModel.getSearchRestaurants().observe(getViewLifecycleOwner(),
                restaurants -> restaurantSearchViewModel.setRestaurants(restaurants));

        // The layout manager state saved under "layout_manager_state" in onSaveInstanceState is
        // restored once the layout manager and adapter are set, so the scroll position survives a
        // rotation; both places must use the same key.
        if (savedInstanceState != null) {
            Parcelable state = savedInstanceState.getParcelable("layout_manager_state");
            if (state != null)
                list.getLayoutManager().onRestoreInstanceState(state);
        }

        // Sets the initial lock from the current state; with no list loaded yet, scrolling stays
        // locked.
        updateScrollingEnabledState();
    }

    /**
     * A default action; setEmptyState installs its own listener for each state it shows.
     */
    private void onCreateEmptyStateView() {
        emptyStateView.setOnButtonClickListener(view -> {
            addressSearchViewModel.setFragmentVisible(true);
            return null;
        });
    }

    /**
     * The switch starts in the dataset's mode: STATE_1 for delivery, STATE_2 for pickup.
     */
    private void onCreateBottomBarView() {
        switch (activity.getDataset().getOrderMode()) {
            case DELIVERY:
                bottomBar.getSwitch().setState(TakeawaySwitch.State.STATE_1);
                break;
            case PICKUP:
                bottomBar.getSwitch().setState(TakeawaySwitch.State.STATE_2);
                break;
        }
        bottomBar.getSwitch().setOnStateChangeListener(state -> {
            onOrderModeSwitchToggled(state);
            return null;
        });
        bottomBar.setOnFilterButtonClicked(() -> {
            TakeawayLog.log("Restaurant List - filter page opened");
            restaurantListViewModel.setFilterFragmentVisible(true);
            return null;
        });
        bottomBar.setOnMapButtonClicked(() -> {
            TakeawayLog.log("Restaurant List - Map button clicked.");
            ActivityKt.dismissKeyboard(activity);
            // The map opens only when play services are available and accessibility is off;
            // otherwise the click just dismisses the keyboard.
            if (dataset.checkPlayServices() && !dataset.isAccessibilityEnabled()) {
                showMap(false);
            }

            return null;
        });
        bottomBar.setOnSearchButtonClicked(() -> {
            TakeawayLog.log("Restaurant List - search button clicked");
            restaurantSearchViewModel.setFragmentVisible(true);
            return null;
        });
        // Tapping the scrim closes both the filter sheet and the cuisine sheet.
        bottomSheetScrim.setOnClickListener(view -> {
            restaurantListViewModel.setFilterFragmentVisible(false);
            restaurantListViewModel.closeCuisineSheet();
        });

        restaurantListViewModel.getFiltersActive().observe(activity, active -> {
            bottomBar.setFiltersSelected(active);
        });
    }

    /**
     * The filter sheet follows the view model: while visible it is not hideable, so dragging
     * cannot hide it, and hideable is set back to true before a hide is requested.
     */
    private void onCreateFilterView() {
        filterBottomSheetBehavior = (TakeawayBottomSheetBehaviour<View>) BottomSheetBehavior.from(filterFragmentContainer);

        setBottomSheetBehaviour(filterBottomSheetBehavior, getFilterSheetStateChangeListener());

        restaurantListViewModel.getFilterFragmentVisible().observe(activity, visible -> {
            filterBottomSheetBehavior.setHideable(!visible);
            filterBottomSheetBehavior.setState(visible ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_HIDDEN);
        });
    }

    private void onCreateMapView() {
        initMapsLayout();
    }

    /**
     * A null query from the search view model clears the toolbar text, and the panel's visibility
     * drives setSearchMode.
     */
    private void onCreateRestaurantSearchView() {
        restaurantSearchViewModel.getQuery().observe(activity, query -> {
            if (query == null) {
                toolbar.setSearchQuery("");
            }
        });

        restaurantSearchViewModel.getFragmentVisible()
                .observe(activity, visible -> setSearchMode(visible ? SearchMode.SEARCH_RESTAURANTS : null));
    }

    /**
     * Both sheets start hidden with no peek height and skip the collapsed state, so they move only
     * between hidden and expanded; the scrim's alpha follows the slide offset.
     */
    private void setBottomSheetBehaviour(TakeawayBottomSheetBehaviour<View> behavior,
                                         Function2<View, Integer, Unit> stateChanged) {
        behavior.setHideable(true);
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        behavior.setSkipCollapsed(true);
        behavior.setPeekHeight(0);
        behavior.setOnStateChanged(stateChanged);
        behavior.setOnSlide((view, slideOffset) -> {
            bottomSheetScrim.setAlpha(slideOffset);
            return null;
        });
    }

    /**
     * A sheet hidden by the user reports false back to the view model, keeping the stored
     * visibility in step with the sheet; scrolling is reevaluated on every state change.
     */
    private Function2<View, Integer, Unit> getFilterSheetStateChangeListener() {
        return (view, state) -> {
            setScrimState(state);

            if (state == BottomSheetBehavior.STATE_HIDDEN)
                restaurantListViewModel.setFilterFragmentVisible(false);

            updateScrollingEnabledState();
            return null;
        };
    }

    /**
     * When hidden, the view model's cuisine sheet is closed and the cuisine bar scrolls to the
     * selected chip if it is not already inside the bar.
     */
    private Function2<View, Integer, Unit> getCuisineSheetStateChangeListener() {
        return (view, state) -> {
            setScrimState(state);

            if (state == BottomSheetBehavior.STATE_HIDDEN) {
                restaurantListViewModel.closeCuisineSheet();
                if (!isSelectedCuisineVisible())
                    cuisineList.smoothScrollToPosition(restaurantListViewModel.getSelectedCuisinePosition());
            }

            updateScrollingEnabledState();

            return null;
        };
    }

    /**
     * The scrim is gone only in the hidden state; every other state, dragging included, shows it.
     */
    private void setScrimState(Integer state) {
        bottomSheetScrim.setVisibility(state == BottomSheetBehavior.STATE_HIDDEN ? View.GONE : View.VISIBLE);
    }

    /**
     * The comparisons are strict, so the chip counts as visible only when it lies strictly between
     * the first and last fully visible positions. Example: first 2, last 6 and selected 6 return
     * false, even though chip 6 is fully shown.
     */
    private boolean isSelectedCuisineVisible() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) cuisineList.getLayoutManager();
        return layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() < restaurantListViewModel.getSelectedCuisinePosition()
                && layoutManager.findLastCompletelyVisibleItemPosition() > restaurantListViewModel.getSelectedCuisinePosition();
    }

    /**
     * Sends the first typed character together with the current address.
     */
    private void trackRestaurantKeywordSearchEvent(String keyword) {
        trackingManager.trackRestaurantKeywordSearch(AnalyticsConst.EVENT_RESTAURANT_KEYWORD_SEARCH,
                getCurrentAddress(),
                keyword);
    }

    /**
     * Puts the screen into the sub-area empty state and shows a dialog of area names; the clicked
     * position is used as an index into subAreas.
     */
    private void showSubAreaPicker(List<RestaurantListSubArea> subAreas) {
        setEmptyState(EmptyState.CHOOSE_SUBAREA);
        setHeroText(new TranslatableText("restaurants", "postcode", "delivery_area_dialog_title"));
        new AlertDialog.Builder(activity)
                .setTitle(TextProvider.get("restaurants", "postcode", "delivery_area_dialog_title"))
                .setAdapter(new ArrayAdapter<>(activity, R.layout.row_address_geocode, R.id.nominatimMessageGeocode, RestaurantListSubAreaKt.getNames(subAreas)), (dialog, which) -> {
                    RestaurantListSubArea subArea = subAreas.get(which);
                    addressSearchViewModel.selectSubArea(subArea);
                })
                .create()
                .show();
    }

    /**
     * Saves the list's scroll state under the key read back in onCreateRestaurantListView.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("layout_manager_state", list.getLayoutManager().onSaveInstanceState());
    }

    /**
     * Shows or hides the order mode switch.
     */
    public void setPickupEnabled(boolean pickupEnabled) {
        bottomBar.setSwitchVisible(pickupEnabled);
    }

    /**
     * Central empty-state switch: any non-null state hides the cuisine bar, while null shows it
     * and fades the empty-state container out.
     */
    private void setEmptyState(EmptyState emptyState) {
        this.emptyState = emptyState;

        if (emptyState == null) {
            if (cuisineList.getVisibility() != View.VISIBLE)
                cuisineList.setVisibility(View.VISIBLE);
        } else {
            if (cuisineList.getVisibility() != View.GONE)
                cuisineList.setVisibility(View.GONE);
        }

        // Bottom padding equals the bottom bar height only for the two no-restaurant states, where
        // the bar stays visible; the address and sub-area states hide the bar and keep 0.
        int paddingBottom = 0;

        bottomBar.setVisibility(View.VISIBLE);

        // Fades out over 200 ms and sets GONE only at the end, so a later non-null state has to
        // cancel this animation first.
        if (emptyState == null) {
            emptyStateContainer.animate()
                    .alpha(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            emptyStateContainer.setVisibility(View.GONE);
                        }
                    })
                    .setInterpolator(new FastOutSlowInInterpolator())
                    .setDuration(200)
                    .start();
        } else {
            // Stops a fade-out still running from an earlier null state; alpha and visibility are
            // set again at the end of this branch.
            emptyStateContainer.animate().cancel();

            if (emptyState == EmptyState.NO_DELIVERY_RESTAURANTS || emptyState == EmptyState.NO_PICKUP_RESTAURANTS) {
                paddingBottom += getResources().getDimensionPixelSize(R.dimen.bottom_bar_height);
            }

            emptyStateContainer.setPadding(emptyStateContainer.getPaddingLeft(),
                    emptyStateContainer.getPaddingTop(),
                    emptyStateContainer.getPaddingRight(),
                    paddingBottom);

            switch (emptyState) {
                case NO_DELIVERY_RESTAURANTS:
                    emptyStateView.setIcon(R.drawable.ic_emptystate_search);
                    emptyStateView.setTitle("restaurants", "emptystate", "no_delivery_restaurants_title");
                    emptyStateView.setMessage("restaurants", "emptystate", "no_delivery_restaurants");
                    emptyStateView.setButtonText("location", "locationservices", "select_another_location");
                    emptyStateView.setOnButtonClickListener(view -> {
                        addressSearchViewModel.setFragmentVisible(true);
                        return null;
                    });
                    break;

                case NO_PICKUP_RESTAURANTS:
                    emptyStateView.setIcon(R.drawable.ic_emptystate_search);
                    emptyStateView.setTitle("restaurants", "emptystate", "no_pickup_restaurants_title");
                    emptyStateView.setMessage("restaurants", "emptystate", "no_pickup_restaurants");
                    emptyStateView.setButtonText("location", "locationservices", "select_another_location");
                    emptyStateView.setOnButtonClickListener(view -> {
                        addressSearchViewModel.setFragmentVisible(true);
                        return null;
                    });
                    break;
                case NO_ADDRESS:
                    bottomBar.setVisibility(View.GONE);

                    resetLocationButton();
                    emptyStateView.setIcon(R.drawable.ic_emptystate_address);
                    emptyStateView.setTitle("restaurants", "emptystate", "no_address_title");
                    emptyStateView.setMessage("restaurants", "emptystate", "no_address");
                    emptyStateView.setButtonText("location", "header", "select_location_button");

                    emptyStateView.setOnButtonClickListener(view -> {
                        addressSearchViewModel.setFragmentVisible(true);
                        return null;
                    });
                    break;
                case CHOOSE_SUBAREA:
                    bottomBar.setVisibility(View.GONE);
                    emptyStateView.setIcon(R.drawable.ic_emptystate_address);
                    emptyStateView.setTitle("restaurants", "postcode", "delivery_area_dialog_title");
                    // The "$location" placeholder is replaced with the raw postcode of the
                    // location the address search view model holds.
                    String message = TextProvider.get("restaurants", "postcode", "delivery_area_dialog_message").replace("$location", addressSearchViewModel.getSelectedRestaurantListLocation().getValue().getRawPostcode());
                    emptyStateView.setMessage(message);
                    emptyStateView.setButtonText("restaurants", "postcode", "delivery_area_dialog_title");
                    // The button reopens the picker with the sub-areas the view model still holds.
                    emptyStateView.setOnButtonClickListener(view -> {
                        showSubAreaPicker(restaurantListViewModel.getSubAreaRequired().getValue());
                        return null;
                    });
                    break;
            }

            // Alpha is reset because a cancelled fade can leave the container partly transparent.
            emptyStateContainer.setAlpha(1f);
            emptyStateContainer.setVisibility(View.VISIBLE);
        }

        // Scrolling stays locked for every non-null state.
        updateScrollingEnabledState();
    }

    /**
     * Returns early when the mode is unchanged, so panels are not shown or hidden a second time.
     */
    private void setSearchMode(SearchMode newMode) {
        SearchMode oldMode = this.searchMode;
        if (oldMode == newMode) {
            return;
        }

        this.searchMode = newMode;

        updateScrollingEnabledState();

        // Leaving search takes the toolbar out of search mode, closes the keyboard, exposes the
        // list to accessibility services again and slides the panel that was open down out of
        // view.
        if (newMode == null) {
            toolbar.setSearchModeEnabled(false, true, false);

            ActivityKt.dismissKeyboard(activity);

            list.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            if (oldMode == SearchMode.SEARCH_ADDRESS) {
                getChildFragmentManager().beginTransaction()
                        .setCustomAnimations(0, R.animator.slide_down_animator)
                        .hide(addressSearchFragment)
                        .commit();
            } else if (oldMode == SearchMode.SEARCH_RESTAURANTS) {
                getChildFragmentManager().beginTransaction()
                        .setCustomAnimations(0, R.animator.slide_down_animator)
                        .hide(restaurantListSearchFragment)
                        .commit();

                // Leaving restaurant search records a switch back to the list view.
                trackingManager.trackServiceViewTypeChanged(AnalyticsConst.INSTANCE.getEVENT_CHANGE_SERVICE_VIEW_TYPE(), getCurrentAddress(), "list", dataset.getOrderMode());
            }
        } else {
            // Entering search expands the app bar and hides the list and its children from
            // accessibility services while the panel covers it.
            appbar.setExpanded(true);

            list.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            toolbar.setSearchModeEnabled(true, true, true);

            if (newMode == SearchMode.SEARCH_ADDRESS) {
                toolbar.setHint(TextProvider.get("location", "header", "input_hint"));
                getChildFragmentManager().beginTransaction()
                        .setCustomAnimations(R.animator.slide_up_animator, 0)
                        .show(addressSearchFragment)
                        .commit();
            } else if (newMode == SearchMode.SEARCH_RESTAURANTS) {
                toolbar.setHint(TextProvider.get("restaurants", "header", "search_hint"));
                trackingManager.trackServiceViewTypeChanged(AnalyticsConst.INSTANCE.getEVENT_CHANGE_SERVICE_VIEW_TYPE(), getCurrentAddress(), "search", dataset.getOrderMode());
                getChildFragmentManager().beginTransaction()
                        .setCustomAnimations(R.animator.slide_up_animator, 0)
                        .show(restaurantListSearchFragment)
                        .commit();
            }
        }

        // The unread badge shrinks to nothing during search and grows back 250 ms after leaving
        // it.
        unreadCount.animate()
                .scaleX(newMode == null ? 1 : 0)
                .scaleY(newMode == null ? 1 : 0)
                .setStartDelay(newMode == null ? 250 : 0)
                .setDuration(150)
                .start();
    }

    /**
     * Maps the switch state to an order mode and asks CartValidationKt which cart products are
     * unavailable in that mode. With none, the mode changes at once; otherwise a dialog lists them
     * and the user decides.
     */
    private Unit onOrderModeSwitchToggled(TakeawaySwitch.State toState) {
        final OrderMode toOrderMode;
        final String successSwitchOrderModeMessage;
        final String noSupportedProductsMessage;
        switch (toState) {
            case STATE_1:
                toOrderMode = OrderMode.DELIVERY;
                successSwitchOrderModeMessage = TextProvider.get("takeaway", "header", "switched_to_delivery");
                noSupportedProductsMessage = TextProvider.get("restaurants", "restaurant", "delivery_products_unavailable");
                break;
            case STATE_2:
                toOrderMode = OrderMode.PICKUP;
                successSwitchOrderModeMessage = TextProvider.get("takeaway", "header", "switched_to_pickup");
                noSupportedProductsMessage = TextProvider.get("restaurants", "restaurant", "pickup_products_unavailable");
                break;
            // Any state other than the two switch states is rejected with an exception.
            default:
                throw new IllegalArgumentException("Only DELIVERY or PICKUP is supported");
        }

        Map<RestaurantListItem, List<Product>> unsupportedItems = CartValidationKt.getUnavailableProducts(
                restaurantListViewModel.getAllRestaurants().getValue(),
                dataset.getCarts(),
                toOrderMode
        );

        if (unsupportedItems.isEmpty()) {
            dataset.setOrderingMode(toOrderMode);
            activity.setOrderMode(toOrderMode);

            bottomBar.announceForAccessibility(successSwitchOrderModeMessage);

            trackingManager.trackOrderModeSwitch(AnalyticsConst.INSTANCE.getEVENT_SWITCH_ORDER_MODE(), getCurrentAddress(), dataset.getOrderMode());
        } else {
            // The dialog text is the mode-specific message, a blank line, then the list of
            // products built from the map.
            String clearItemsMessage = CartValidationKt.getString(unsupportedItems);
            String message = noSupportedProductsMessage + "\n\n" + clearItemsMessage;

            // Confirming removes the products and switches the mode; the negative button and
            // dismissing the dialog both put the switch back.
            new AlertDialog.Builder(activity)
                    .setTitle(TextProvider.get("takeaway", "dialog", "notification_title"))
                    .setMessage(message)
                    .setPositiveButton(TextProvider.get("takeaway", "dialog", "confirm_dialog"), (dialog, which) -> onSuccessSwitchOrderMode(toOrderMode, unsupportedItems, successSwitchOrderModeMessage))
                    .setNegativeButton(TextProvider.get("takeaway", "dialog", "cancel_dialog"), (dialog, which) -> onCancelledSwitchOrderMode(toOrderMode))
                    .setOnCancelListener((dialogInterface) -> onCancelledSwitchOrderMode(toOrderMode))
                    .create().show();
        }

        return null;
    }

    /**
     * Removes, for each restaurant key, its unavailable products from that restaurant's cart, then
     * applies the mode as the direct path does, except that no switch event is tracked.
     */
    private void onSuccessSwitchOrderMode(OrderMode toOrderMode, Map<RestaurantListItem, List<Product>> unsupportedItems, String successSwitchOrderModeMessage) {
        for (RestaurantListItem unsupportedItem: unsupportedItems.keySet()) {
            dataset.getCart(unsupportedItem.getId()).getProductList().removeAll(unsupportedItems.get(unsupportedItem));
        }

        dataset.setOrderingMode(toOrderMode);
        activity.setOrderMode(toOrderMode);

        String successMessageText = successSwitchOrderModeMessage;
        bottomBar.announceForAccessibility(successMessageText);
    }

    /**
     * Receives the mode that was being switched to and sets the switch to the opposite state, back
     * where it stood before the toggle. Example: a cancelled switch to PICKUP sets STATE_1.
     */
    private void onCancelledSwitchOrderMode(OrderMode fromOrderMode) {
        TakeawaySwitch.State toState = TakeawaySwitch.State.STATE_1;
        switch (fromOrderMode) {
            case DELIVERY:
                toState = TakeawaySwitch.State.STATE_2;
                break;
            case PICKUP:
                toState = TakeawaySwitch.State.STATE_1;
                break;
        }
        bottomBar.getSwitch().setState(toState);
    }

    /**
     * Scrolling is allowed only with no search panel, no empty state, a non-empty restaurant list
     * and both sheets closed; a null list counts as empty.
     */
    private void updateScrollingEnabledState() {
        boolean enabled = searchMode == null
                && emptyState == null
                && restaurantListViewModel.getRestaurantList().getValue() != null
                && !restaurantListViewModel.getRestaurantList().getValue().isEmpty()
                && !Boolean.TRUE.equals(restaurantListViewModel.getFilterFragmentVisible().getValue())
                && !Boolean.TRUE.equals(restaurantListViewModel.getCuisineFragmentVisible().getValue());

        setScrollingEnabled(enabled);

        // Whenever scrolling is locked, the bottom bar is brought back to zero translation so it
        // sits fully in place.
        if (!enabled) {
            bottomBar.animate().translationY(0f).setDuration(200).start();
        }
    }

    /**
     * Applies the flag to nested scrolling and to the lockable layout manager; the app bar's drag
     * callback is replaced on every call and refuses drags whatever the flag.
     */
    private void setScrollingEnabled(boolean scrollingEnabled) {
        list.setNestedScrollingEnabled(scrollingEnabled);
        ViewCompat.setNestedScrollingEnabled(list, scrollingEnabled);
        ((LockableLayoutManager) list.getLayoutManager()).setScrollEnabled(scrollingEnabled);

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        if (behavior != null) {
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return false;
                }
            });
        }
    }

    /**
     * Forwards to the adapter, which is null until onCreateView has run.
     */
    public void setClickable(boolean clickable) {
        restaurantAdapter.setClickable(clickable);
    }

    /**
     * Passes an authentication change on to the address search view model; onResume calls this
     * every time.
     */
    public void notifyAuthenticationStatusChanged() {
        addressSearchViewModel.authenticationStatusChanged();
    }

    /**
     * Back closes the topmost layer first, in this order: map, cuisine popup, address search,
     * restaurant search, filter sheet, cuisine sheet. Returns false only when none was open,
     * leaving the press to the caller.
     */
    @Override
    public boolean onBackPressed() {
        if (isMapVisible()) {
            closeMap();
            return true;
        }

        if (Boolean.TRUE.equals(cuisinePopupListFragment.onBackPressed())) {
            return true;
        }

        if (searchMode == SearchMode.SEARCH_ADDRESS) {
            addressSearchViewModel.setFragmentVisible(false);
            return true;
        }
        // Leaving restaurant search by back records the current query before the panel closes.
        if (searchMode == SearchMode.SEARCH_RESTAURANTS) {
            restaurantListViewModel.trackRestaurantSearch(toolbar.getSearchQuery());
            restaurantSearchViewModel.setFragmentVisible(false);
            return true;
        }

        if (Boolean.TRUE.equals(restaurantListViewModel.getFilterFragmentVisible().getValue())) {
            restaurantListViewModel.setFilterFragmentVisible(false);
            return true;
        }

        if (Boolean.TRUE.equals(restaurantListViewModel.getCuisineFragmentVisible().getValue())) {
            restaurantListViewModel.closeCuisineSheet();
            return true;
        }

        return false;
    }

    /**
     * Adds the back label to the close button of the map that the base class sets up.
     */
    @Override
    protected void initMapsLayout() {
        super.initMapsLayout();

        TakeawayLog.log("Restaurant List - init map layout");
        mapCloseButton.setText(activity.getString(R.string.restaurant_page, R.string.map_section, R.string.map_section_back));

    }

    /**
     * A null list is ignored, leaving the map as it was.
     */
    @Override
    public void setMapView(RestaurantList list, boolean enableOnClick, boolean forceRelocation, boolean newlySelectedRestaurant, boolean shortAnimation) {
        if (list != null) {
            super.setMapView(list, enableOnClick, forceRelocation, newlySelectedRestaurant, shortAnimation);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The scroll-up flag is turned off on resume, and setRestaurantList turns it back on after
     * submitting a list.
     */
    @Override
    public void onResume() {
        if (list.getLayoutManager() != null)
            ((LockableLayoutManager) list.getLayoutManager()).setScrollUpOnChange(false);

        super.onResume();
        notifyAuthenticationStatusChanged();
        notifyFavoritesChanged();

        // Reads the mode the switch shows; any state other than STATE_2 counts as delivery.
        OrderMode newOrderMode;
        switch (bottomBar.getSwitch().getState()) {
            default:
            case STATE_1:
                newOrderMode = OrderMode.DELIVERY;
                break;
            case STATE_2:
                newOrderMode = OrderMode.PICKUP;
                break;
        }

        // If the dataset's mode differs from the switch, the dataset wins: the activity gets the
        // dataset's mode and the switch is then set to match it.
        if (dataset.getOrderMode() != newOrderMode)
            activity.setOrderMode(dataset.getOrderMode());

        bottomBar.getSwitch().setState(dataset.getOrderMode() == OrderMode.DELIVERY ? TakeawaySwitch.State.STATE_1 : TakeawaySwitch.State.STATE_2);

        updateScrollingEnabledState();

        // The list page event is sent on resume only when a location has been chosen.
        if (addressSearchViewModel.getSelectedRestaurantListLocation().getValue() != null)
            trackingManager.trackRestaurantListPage(AnalyticsConst.INSTANCE.getEVENT_SHOW_RESTAURANT_LIST(), getCurrentAddress());
    }

    /**
     * The TranslatableText is kept as the view's tag and an equal text is skipped, so repeated
     * values do not restart the fade. Otherwise the text fades out over 200 ms, translateTexts
     * runs on the view with the new tag in place, and it fades back in over 300 ms.
     */
    public void setHeroText(TranslatableText newText) {
        if (heroText.getTag() == null || !heroText.getTag().equals(newText)) { // if tag is null or not equal to newText
            heroText.setTag(newText);
            heroText.animate()
                    .alpha(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (newText == null) {
                                RestaurantListContent.this.heroText.setText(null);
                            }

                            ViewExtensionsKt.translateTexts(RestaurantListContent.this.heroText);
                            RestaurantListContent.this.heroText.animate()
                                    .alpha(1)
                                    .setListener(null)
                                    .setDuration(300)
                                    .start();
                        }
                    })
                    .setDuration(200)
                    .start();
        }
    }

    /**
     * Zero or a negative count hides the badge; any positive count is shown as its decimal number.
     */
    @SuppressLint("SetTextI18n")
    public void setInboxUnreadCount(int unread) {
        if (unread <= 0)
            unreadCount.setVisibility(View.GONE);
        else {
            unreadCount.setVisibility(View.VISIBLE);
            unreadCount.setText(Integer.toString(unread));
        }
    }

    /**
     * The permission result decides how the address search view model loads the starting location.
     */
    public void locationPermissionResult(boolean granted) {
        addressSearchViewModel.loadInitialLocation(granted);
    }

    /**
     * Tracks the switch to the map view before the base class shows it.
     */
    @Override
    public void showMap(boolean showSingleRestaurant) {
        trackingManager.trackServiceViewTypeChanged(AnalyticsConst.INSTANCE.getEVENT_CHANGE_SERVICE_VIEW_TYPE(), getCurrentAddress(), "map", dataset.getOrderMode());
        super.showMap(showSingleRestaurant);
    }

    /**
     * Tracks the return to the list view and clears the inherited restaurants field before the
     * base class closes the map.
     */
    @Override
    public void closeMap() {
        TakeawayLog.log("Restaurant List - close map button clicked");
        trackingManager.trackServiceViewTypeChanged(AnalyticsConst.INSTANCE.getEVENT_CHANGE_SERVICE_VIEW_TYPE(), getCurrentAddress(), "list", dataset.getOrderMode());
        restaurants = null;

        super.closeMap();
    }

    @Override
    public View getContentLayout() {
        return getView();
    }

    /**
     * An empty list expands the app bar and shows the empty state for the current order mode; a
     * non-empty list clears it, and any other order mode leaves emptyState unchanged.
     */
    private void setRestaurantList(List<RestaurantListCard> filteredRestaurants) {

        if (filteredRestaurants.isEmpty()) {
            appbar.setExpanded(true);
        }

        restaurantAdapter.submitList(filteredRestaurants);

        // Set after submitList; onResume turns it off again.
        if (list.getLayoutManager() != null)
            ((LockableLayoutManager) list.getLayoutManager()).setScrollUpOnChange(true);

        if (filteredRestaurants.isEmpty()) {
            if (dataset.getOrderMode() == OrderMode.DELIVERY) {
                setEmptyState(EmptyState.NO_DELIVERY_RESTAURANTS);
            } else if (dataset.getOrderMode() == OrderMode.PICKUP) {
                setEmptyState(EmptyState.NO_PICKUP_RESTAURANTS);
            }
        } else {
            setEmptyState(null);
        }

        updateScrollingEnabledState();
    }

    public void notifyFavoritesChanged() {
        restaurantListViewModel.notifyFavoritesChanged();
    }

    /**
     * Resolves the action bar height from the theme, with a fixed dimension as fallback, then lays
     * the screen out around each new set of system window insets.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final TypedValue value = new TypedValue();
        int actionBarHeight;
        if (getContext().getApplicationContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
        else
            actionBarHeight = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);

        // Search panels and the empty state start below the status bar plus the action bar; the
        // app bar is padded by the inset while the toolbar container's negative top margin pulls
        // it up over that padding. Example: an inset of 24 and a bar of 56 give a top padding of
        // 80.
        activity.setWindowInsetListener(insets -> {
            windowInsetTop = insets.getSystemWindowInsetTop();
            addressSearchFragmentContainer.setPadding(0, windowInsetTop + actionBarHeight, 0, insets.getSystemWindowInsetBottom());
            restaurantListSearchFragmentContainer.setPadding(0, windowInsetTop + actionBarHeight, 0, insets.getSystemWindowInsetBottom());
            appbar.setPadding(0, windowInsetTop, 0, 0);
            ((ViewGroup.MarginLayoutParams) (toolbarContainer.getLayoutParams())).topMargin = -windowInsetTop;
            emptyStateContainer.setPadding(emptyStateContainer.getPaddingLeft(), windowInsetTop + actionBarHeight, emptyStateContainer.getPaddingRight(), emptyStateContainer.getPaddingBottom());
            return null;
        });
    }

    /**
     * Forwarded so the address search fragment receives results for requests made from this
     * screen; permission results are passed on the same way below.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        addressSearchFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        addressSearchFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Shows a one-time toast only when the app has not been updated since it was installed and the
     * dataset reports its first-migration startup. The pref is saved before the toast, so it never
     * shows twice; a missing context or a failed package lookup shows nothing.
     */
    private void showFAQHint() {
        if (Prefs.App.getFaqHintShown().get()) {
            return;
        }

        try {
            Context context = getContext();
            if (context == null)
                return;

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo.firstInstallTime == packageInfo.lastUpdateTime && dataset.isDeliveryHeroFirstMigrationAppStartup()) {
                TakeawayLog.log("Show FAQ hint event.");
                Prefs.App.getFaqHintShown().save(true);
                // The "$brand" placeholder in the toast text is replaced with the app name.
                Toast.makeText(context, TextProvider.get(context,
                        R.string.takeaway_page,
                        R.string.sidebar_section,
                        R.string.sidebar_dh_faq_toast).replace("$brand", getString(R.string.app_name)), Toast.LENGTH_LONG).show();
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    /**
     * Restores the default translated label on the location button.
     */
    private void resetLocationButton() {
        ViewExtensionsKt.setTranslatableText(locationButton, "location", "header", "select_location_button");
    }

    /**
     * A null Nominatim is ignored.
     */
    public void updateSearchLocation(Nominatim nominatim) {
        if (nominatim != null) {
            addressSearchViewModel.submit(nominatim);
        }
    }

    /**
     * Built fresh from the dataset on each call, so tracking events carry whatever location fields
     * are stored at that moment.
     */
    private CurrentAddress getCurrentAddress() {
        return new CurrentAddress(dataset.getSelectedLatitude(),
                dataset.getSelectedLongitude(),
                dataset.getCurrentCity(),
                dataset.getCurrentPostcode());
    }

    /**
     * A sequential bounds change then fade. A new message replaces the text even when the banner
     * is already shown, without a transition; the transition runs only when the visibility
     * actually changes.
     */
    private void setBannerVisibility(String bannerMessage, boolean makeVisible) {

        TransitionSet transitionSet = new TransitionSet();
        transitionSet.setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
        transitionSet.addTransition(new ChangeBounds());
        transitionSet.addTransition(new Fade(Fade.IN));
        if (makeVisible) {
            restaurantListBannerInfoText.setText(bannerMessage);
            if (restaurantListPromotionsBanner.getVisibility() == View.GONE) {
                restaurantListPromotionsBanner.setVisibility(View.VISIBLE);
                TransitionManager.beginDelayedTransition(rootView, transitionSet);
            }
        } else if (restaurantListPromotionsBanner.getVisibility() == View.VISIBLE){
            TransitionManager.beginDelayedTransition(rootView, transitionSet);
            restaurantListPromotionsBanner.setVisibility(View.GONE);
        }
    }

    /**
     * A null searchMode means neither panel is open.
     */
    public enum SearchMode {
        SEARCH_RESTAURANTS,
        SEARCH_ADDRESS
    }

    /**
     * A null emptyState means the list is shown; each value selects the icon, texts and button
     * action in setEmptyState.
     */
    public enum EmptyState {
        NO_DELIVERY_RESTAURANTS,
        NO_PICKUP_RESTAURANTS,
        CHOOSE_SUBAREA,
        NO_ADDRESS
    }

}
