/*
 * Shows one restaurant's menu: a collapsing header with logo, rating, description and favorite
 * toggle; a product list kept in step with a horizontal category bar; a basket button; a search
 * fragment; and an additives/allergens bottom sheet. initLayout builds the views, creates both
 * adapters and observes the activity-scoped MenuViewModel, whose Success state wires the header,
 * the toolbar actions and the search fragment. setProducts and setSortedCategoryNames fill the
 * adapters, and updateBasket redraws the basket button from a Cart. onViewCreated needs the view
 * from initLayout to set up the bottom sheet, and onActivityCreated needs basketButton, toolbar
 * and appbar already found. The fields scrollY, windowInsetTop, isSearchVisible and
 * recyclerViewStateToRestore carry state between listeners and across recreation.
 */
package com.telvinor.android.activity.content;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.telvinor.android.CartTools;
import com.telvinor.android.R;
import com.telvinor.android.TakeawayApplication;
import com.telvinor.android.activity.MenuCardActivity;
import com.telvinor.android.activity.content.aboutrestaurant.RestaurantBottomSheetFragment;
import com.telvinor.android.activity.content.menu.ProductAdapter;
import com.telvinor.android.activity.content.menu.ProductState;
import com.telvinor.android.activity.content.menu.search.MenucardSearchFragment;
import com.telvinor.android.activity.foodinformation.AdditivesAllergensFragmentImpl;
import com.telvinor.android.additivesallergens.AdditivesAllergensFragment;
import com.telvinor.android.analytics.CurrentAddress;
import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.analytics.consts.AnalyticsConst;
import com.telvinor.android.common.TextProvider;
import com.telvinor.android.common.logs.TakeawayLog;
import com.telvinor.android.core.menu.ImpressumUiModel;
import com.telvinor.android.core.menu.MenuPageData;
import com.telvinor.android.core.menu.MenuViewModel;
import com.telvinor.android.deprecateddata.AdditivesAllergensProvider;
import com.telvinor.android.deprecateddata.Cart;
import com.telvinor.android.deprecateddata.MenuViewType;
import com.telvinor.android.repositories.enums.OrderMode;
import com.telvinor.android.repositories.location.model.RestaurantListLocation;
import com.telvinor.android.repositories.menu.model.products.Addition;
import com.telvinor.android.repositories.menu.model.products.ProductSize;
import com.telvinor.android.repositories.restaurant.model.Restaurant;
import com.telvinor.android.repositories.time.ServerTimeRepository;
import com.telvinor.android.ui.activity.ActivityKt;
import com.telvinor.android.ui.adapter.SkeletonAdapter;
import com.telvinor.android.ui.animation.recyclerview.adapter.SlideInBottomAnimationAdapter;
import com.telvinor.android.ui.behavior.TakeawayBottomSheetBehaviour;
import com.telvinor.android.ui.util.LockableLayoutManager;
import com.telvinor.android.ui.widget.TakeawayExpandableTextView;
import com.telvinor.android.ui.widget.TakeawayRatingBar;
import com.telvinor.android.ui.widget.ViewExtensionsKt;
import com.telvinor.android.uimodel.UiState;
import com.telvinor.android.util.GlideApp;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

/*
 * this class is displaying the menu card and is responsible to update the shopping basket.
 */
public class MenuCardContent extends TakeawayContent<MenuCardActivity> {

    /**
     * Tag under which the allergens fragment is added in onViewCreated and looked up again in
     * setupFoodInformationFragment, so a recreated screen reuses the instance the fragment manager
     * kept.
     */
    private static final String AA_TAG = "AdditivesAllergens";

    /**
     * Top system inset recorded by the listener set in onActivityCreated; the app bar offset
     * listener uses it for offsetFinalState, and it stays 0 until insets are first delivered.
     */
    private int windowInsetTop = 0;

    /**
     * Product list layout state read from the saved bundle in initLayout and applied in
     * setProducts, after the real adapter and its items are set.
     */
    private Parcelable recyclerViewStateToRestore;

    private View menuCardContainer;

    private RecyclerView productList;
    private RecyclerView categoryList;
    private ImageView favButton;

    /**
     * Created in initLayout but attached to productList only in setProducts; until then the list
     * shows the skeleton adapter, while the scroll listener and callbacks already use this
     * instance.
     */
    private ProductAdapter productAdapter;
    private CategoryAdapter categoryAdapter;
    /**
     * Assigned in setupFoodInformationFragment from onViewCreated; isAllergensVisible and
     * onBackPressed dereference it, so they need onViewCreated to have run.
     */
    private TakeawayBottomSheetBehaviour<View> additivesAllergensBottomSheet;
    private TakeawayExpandableTextView restaurantInfo;

    /**
     * Vertical scroll accumulated since productList was last at its top; drives the app bar
     * elevation in the scroll listener.
     */
    private float scrollY = 0f;
    private View bottomSheetScrim;

    /**
     * Whether the basket button has been slid in; together with the button's translationY it picks
     * one of the three branches in updateBasket.
     */
    private boolean basketButtonVisible;

    private View basketButtonQuantityContainer;
    private TextView basketButtonQuantity;
    private View basketButtonBlinkView;
    private View basketButton;
    private TextView basketButtonText;

    private TextView restaurantName;
    private ImageView restaurantLogo;
    private TakeawayRatingBar ratingBar;
    private TextView ratingText;
    private ImageView headerImage;
    private View headerImageBackgroundProtection;
    /**
     * Last requested search visibility, restored from "search_visible"; onSideDishSelected uses it
     * to pick which adapter gets the selection.
     */
    private boolean isSearchVisible = false;

    private View searchButton;

    private MenucardSearchFragment menucardSearchFragment;
    /**
     * Anchor view of the last allergens request; accessibility focus is sent back to it when the
     * sheet is hidden.
     */
    private View lastFocusedView;
    private AdditivesAllergensFragment additivesAllergensFragment;

    AppBarLayout appbar;
    Toolbar toolbar;

    View restaurantDetails;

    @Inject
    protected ViewModelProvider.Factory factory;
    @Inject
    protected TrackingManager trackingManager;

    @Inject
    ServerTimeRepository serverTimeRepository;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Inject fields; factory is needed by initLayout and serverTimeRepository by
        // updateBasket and the product adapter, so this must run before either.
        TakeawayApplication.getOrderFlowComponent().inject(this);
    }

    @Override
    protected View initLayout(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.menu_card_content, container, false);

        // Scoped to the activity, so this content shares the ViewModel instance with anything else
        // that asks the same activity for MenuViewModel.
        MenuViewModel menuViewModel = ViewModelProviders.of(requireActivity(), factory).get(MenuViewModel.class);

        toolbar = view.findViewById(R.id.menuHeaderToolbar);
        toolbar.inflateMenu(R.menu.menu_menucard);
        toolbar.setNavigationIcon(R.drawable.ic_action_up_white);
        toolbar.setNavigationOnClickListener(view18 -> activity.onBackPressed());
        // The back button's spoken text joins its label and its hint with ". ".
        toolbar.setNavigationContentDescription(
                TextProvider.get(getContext(),
                        R.string.accessibility_page,
                        R.string.accessibility_header_section,
                        R.string.accessibility_header_back_button)
                        + ". " +
                        TextProvider.get(getContext(),
                                R.string.accessibility_page,
                                R.string.accessibility_header_section,
                                R.string.accessibility_header_back_hint)

        );

        appbar = view.findViewById(R.id.menuHeaderAppBarLayout);

        restaurantDetails = view.findViewById(R.id.menuHeaderDetails);

        // Waits for the next global layout so the toolbar's height is measured, then pulls the
        // toolbar up by the top inset and the details block up by the toolbar height so both
        // overlap the header; the listener removes itself so it runs once per delivery.
        activity.setWindowInsetListener(insets -> {
            toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewGroup.MarginLayoutParams toolbarParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
                    toolbarParams.topMargin = -insets.getSystemWindowInsetTop();

                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) restaurantDetails.getLayoutParams();
                    params.topMargin = -toolbar.getHeight();

                    appbar.requestLayout();
                    toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            return null;
        });

        if (savedInstanceState != null) {
            // Same key that onSaveInstanceState writes; the state is held until setProducts can
            // apply it.
            recyclerViewStateToRestore = savedInstanceState.getParcelable("layout_manager");
        }


        // Backgrounds holen
        Drawable toolbarBackground = toolbar.getBackground().getConstantState().newDrawable().mutate();
        // The copy made through the constant state is mutated, so the setAlpha calls in the offset
        // listener change only this toolbar's background and not other users of the same drawable
        // resource.
        toolbar.setBackground(toolbarBackground);

// listener callback
        appbar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // verticalOffset is 0 when fully expanded and negative while collapsing, so offset is
            // the collapsed distance in pixels.
            int scrollRange = appBarLayout.getTotalScrollRange();
            float offset = -verticalOffset;

            // With D = scrollRange minus toolbar height, progress stays 0 until offset reaches
            // 0.8·D and then rises linearly to 1 at D; for D = 500, offsets 400, 450 and 500 give
            // 0, 0.5 and 1.
            float progress = Math.max(0, Math.min(1, (offset / (scrollRange - toolbar.getHeight()) * 5) - 4));
            // Starts once offset passes D plus the top inset and reaches 1 after a further toolbar
            // height minus inset; with D = 500, inset 60 and toolbar 200 it is 0 at 560 and 1 at
            // 700.
            float offsetFinalState = Math.max(0, Math.min(1, (offset - ((scrollRange - toolbar.getHeight()) + windowInsetTop))  / (float) (toolbar.getHeight() - windowInsetTop)));

            // Background alpha is scaled from progress to the 0–255 range, so the toolbar's colour
            // fades in over the last fifth of the collapse.
            toolbar.getBackground().setAlpha((int) (progress * 255));

            // Moving the toolbar down by the collapsed distance keeps it visually in place while
            // the app bar scrolls, up to the point where it would pass the bottom of the details
            // block.
            float translationY = Math.min(restaurantDetails.getHeight() - toolbar.getHeight(), offset);
            toolbar.setTranslationY(translationY);

            // Menu items and title fade in with progress and fade out again as offsetFinalState
            // grows.
            float menuProgress = Math.min(progress, 1 - offsetFinalState);

            float toolbarProgress = 0;
            // Other toolbar children, such as the navigation button, stay fully opaque while the
            // header image is still partly in view and only then follow progress.
            if(offset < headerImage.getHeight()) {
                toolbarProgress = 1;
            } else {
                toolbarProgress = progress > 0 ? progress : 0;
            }

            toolbarProgress = Math.min(toolbarProgress, 1 - offsetFinalState);

            for (int i = 0; i < toolbar.getChildCount(); i++) {
                View child = toolbar.getChildAt(i);
                // ActionMenuView and AppCompatTextView children (menu items and title) take
                // menuProgress; every other child takes toolbarProgress.
                if (!(child instanceof ActionMenuView) && !(child instanceof AppCompatTextView)) {
                    child.setAlpha(toolbarProgress);
                } else {
                    child.setAlpha(menuProgress);
                }
            }
        });

        restaurantName = view.findViewById(R.id.menuHeaderRestaurantName);
        restaurantLogo = view.findViewById(R.id.menuHeaderRestaurantLogo);
        ratingBar = view.findViewById(R.id.menuHeaderRestaurantRatingBar);
        ratingText = view.findViewById(R.id.menuHeaderRestaurantReviewsTextView);
        restaurantInfo = view.findViewById(R.id.menuHeaderRestaurantDescription);

        // init header with data from intent
        restaurantName.setText(activity.getIntent().getStringExtra("restaurant_name"));
        // Header values come from intent extras so the header is filled before the menu data
        // arrives; a missing rating reads as 0.
        float restaurantRating = activity.getIntent().getFloatExtra("restaurant_rating", 0f);
        ratingBar.setRating(restaurantRating);
        // -1 marks a missing extra; only a positive count shows the reviews text, with "$reviews"
        // replaced by the count.
        int rating_count = activity.getIntent().getIntExtra("restaurant_rating_count", -1);

        if (rating_count > 0) {
            String ratingText = TextProvider.get("restaurants", "restaurant", "reviews");
            ratingText = ratingText.replace("$reviews", String.valueOf(rating_count));
            this.ratingText.setText(ratingText);
            this.ratingText.setVisibility(View.VISIBLE);
        } else {
            this.ratingText.setVisibility(View.GONE);
        }

        StringBuilder ratingContentDescriptionBuilder = new StringBuilder();
        // A rating of exactly 0 is read as "no rating": the bar itself is set to auto (0) for
        // accessibility and every child to "no" (2), so only the bar's description is spoken.
        if (restaurantRating == 0) {
            ratingContentDescriptionBuilder.append(TextProvider.get("accessibility", "review", "no_rating"));
            ratingBar.setImportantForAccessibility(0);
            ratingBar.setContentDescription(ratingContentDescriptionBuilder.toString());

            for (int i = 0; i < ratingBar.getChildCount(); i++)
                ratingBar.getChildAt(i).setImportantForAccessibility(2);
        } else {
            // Builds "<rating>, <total reviews>. " with the stars formatted to at most one
            // decimal, e.g. 4.37 becomes "4.4" and 4.0 becomes "4".
            String ratingTxt = TextProvider
                    .get("accessibility", "restaurant_list", "rating");
            ratingContentDescriptionBuilder
                    .append(
                            ratingTxt
                                    .replace("$stars", new DecimalFormat("#.#").format(restaurantRating)))
                    .append(", ")
                    .append(TextProvider
                            .get("menu", "review", "total_reviews")
                            .replace("$number", String.valueOf(rating_count))
                    )
                    .append(". ");

            // Here ratingText is the TextView field; the String of the same name exists only
            // inside the earlier if block.
            ratingText.setContentDescription(ratingContentDescriptionBuilder.toString());
        }

        restaurantInfo.setExpandCollapseTexts(
                TextProvider.get("menu", "menu", "category_description_read_more"),
                TextProvider.get("menu", "menu", "category_description_show_less"));

        // Logo from the intent is shown at once; the Success observer loads it again from the
        // restaurant data.
        GlideApp.with(activity).load(activity.getIntent().getStringExtra("restaurant_logo_url")).into(restaurantLogo);

        headerImage = view.findViewById(R.id.menuHeaderImage);
        headerImageBackgroundProtection = view.findViewById(R.id.menuHeaderImageBackgroundProtection);

        // check if the header image is cached
        String cachedImageUrl = menuViewModel.getCachedHeaderImageUrl(restaurantId());
        if (cachedImageUrl != null) {
            // if so, load it
            setHeaderImage(cachedImageUrl, false);
        }

        // Kept for getContentLayout.
        menuCardContainer = view;

        productList = view.findViewById(R.id.menuListView);

        // Each time the description expands or collapses, the app bar is set fully expanded
        // without animation.
        restaurantInfo.setExpandCollapseListener(expanded -> {
            appbar.setExpanded(true, false);
            return null;
        });

        // init the skeleton adapter while the food items are loading
        productList.setAdapter(new SkeletonAdapter(position -> {
            // Placeholder rows 0, 4, 8 and so on use the category skeleton and the rest the
            // product skeleton, giving one header followed by three products.
            if(position % 4 == 0)
                return R.layout.category_item_skeleton;
            else
                return R.layout.product_item_skeleton;

        }));

        // This layout manager is replaced further down by a LockableLayoutManager, which
        // setScrollingEnabled casts to.
        LinearLayoutManager productListLayoutManager = new LinearLayoutManager(getContext());
        productListLayoutManager.setInitialPrefetchItemCount(10);
        productList.setLayoutManager(productListLayoutManager);

        // Upper bound for the app bar elevation set in the scroll listener.
        float categoryBarElevation = getResources().getDimensionPixelSize(R.dimen.horizontal_bar_elevation);
        productList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // update the current category in the horizontal bar

                LinearLayoutManager productListLayoutManager = ((LinearLayoutManager) productList.getLayoutManager());
                // Adding 1 counts the row just below the first visible one, so a category is
                // selected as soon as its header is nearly at the top.
                int itemPosition = productListLayoutManager
                        .findFirstVisibleItemPosition() + 1;

                // Picks the last category whose start row is at or before itemPosition, relying on
                // ascending positions; with [0, 5, 12] and first visible row 4, itemPosition is 5
                // and centerPosition is 1. An empty list leaves 0.
                final List<Integer> categoryPositions = productAdapter.getMenucardCategoryPositions();
                int centerPosition = 0;
                for (int i = 0; i < categoryPositions.size(); i++) {
                    if (itemPosition >= categoryPositions.get(i)) {
                        centerPosition = i;
                    } else {
                        break;
                    }
                }

                // Returns 140 ms per inch of travel, and the snap preference aligns the selected
                // category chip with the bar's start edge.
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
                    protected float calculateSpeedPerPixel(final DisplayMetrics displayMetrics) {
                        return 140f / displayMetrics.densityDpi;
                    }

                    @Override
                    protected int getHorizontalSnapPreference() {
                        return LinearSmoothScroller.SNAP_TO_START;
                    }
                };
                smoothScroller.setTargetPosition(centerPosition);
                if (categoryList.getLayoutManager() != null) {
                    categoryList.getLayoutManager().startSmoothScroll(smoothScroller);
                }

                categoryAdapter.setSelectedCategoryPosition(centerPosition);

                // update elevation of the horizontal bar
                if (!recyclerView.canScrollVertically(-1)) {
                    scrollY = 0f;
                } else {
                    scrollY += dy;
                }
                // Elevation grows as a quarter of the scrolled distance until it reaches
                // categoryBarElevation; with 8 px, 16 px of scroll gives 4 and 32 px or more gives
                // 8.
                if (scrollY <= (4f * categoryBarElevation)) {
                    ViewCompat.setElevation(appbar, scrollY / 4f);
                } else {
                    ViewCompat.setElevation(appbar, categoryBarElevation);
                }
            }
        });

        // listen for data being loaded from backend
        menuViewModel.getMenuPageData().observe(getViewLifecycleOwner(), menuUi -> {
            // Only Success states are handled; loading and error states leave the skeleton and the
            // intent-based header untouched. The observer is tied to the view lifecycle.
            if(!(menuUi instanceof UiState.Success))
                return;

            final Restaurant restaurant = menuUi.getData().getRestaurant();

            // handle toolbar clicks
            toolbar.setOnMenuItemClickListener(item -> {
                // Favorite flips the stored state with animation; info opens the restaurant sheet
                // at position 0. Returning false does not mark the click as consumed.
                switch (item.getItemId()) {
                    case R.id.menu_item_favorite: {
                        setFavorite(restaurant, !activity.isFavoriteRestaurant(restaurant.getId()), true);
                    }
                    break;

                    case R.id.menu_item_info:
                        activity.openRestaurantBottomSheetFragment(0);
                        break;

                }
                return false;
            });

            // handle search button clicks
            searchButton.setOnClickListener(view17 -> setMenucardSearchVisible(true));

            final MenuItem infoMenu = toolbar.getMenu().findItem(R.id.menu_item_info);
            infoMenu.setTitle(TextProvider.get("restaurants", "restaurant", "about_restaurant"));

            // update text of toolbar
            toolbar.setTitle(restaurant.getName());
            restaurantName.setText(restaurant.getName());
            // Without a logo URL the logo view is made transparent instead of hidden, so the
            // layout keeps its space.
            if (restaurant.getLogoImageUrl() != null) {
                GlideApp.with(activity).load(restaurant.getLogoImageUrl()).into(restaurantLogo);
            } else {
                restaurantLogo.setAlpha(0f);
            }
            // if available, set short info
            if (!restaurant.getRestaurantInfo().isEmpty()) {
                restaurantInfo.setText(restaurant.getRestaurantInfo());

                restaurantInfo.animate().alpha(1f).setDuration(350).start();
                restaurantInfo.setVisibility(View.VISIBLE);
            } else {
                restaurantInfo.setVisibility(View.GONE);
            }

            // The restaurant's rating is halved for the bar, e.g. 8 shows as 4 stars.
            ratingBar.setRating(restaurant.getRating() / 2f);

            View reviewsViewBtn = view.findViewById(R.id.menuHeaderRestaurantReviews);

            // -1 means the restaurant sheet has no reviews section, and then the reviews area gets
            // no click listener.
            int reviewsPosition = RestaurantBottomSheetFragment.getReviewsPosition(restaurant);

            if (reviewsPosition != -1) {
                reviewsViewBtn.setOnClickListener(view16 -> activity.openRestaurantBottomSheetFragment(reviewsPosition));
            }

            // load and show the header image
            setHeaderImage(restaurant.getHeaderImageUrl(), true);

            View basketInstructions = view.findViewById(R.id.basketInstructions);
            //if accessibility is enables show the instructions
            if (activity.isAccessibilityEnabled()) {
                basketInstructions.setVisibility(View.VISIBLE);
                basketInstructions.setContentDescription(TextProvider.get(activity, R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_basket_hint));
                basketInstructions.setOnClickListener(listener -> activity.showBasket(false));
            }

            View restaurantInfoBtn = view.findViewById(R.id.menuHeaderRestaurantInfoButton);
            restaurantInfoBtn.setOnClickListener(view15 -> activity.openRestaurantBottomSheetFragment(0));

            // Pickup orders use a pickup info text; other modes join the info button label and its
            // hint with ", ".
            restaurantInfoBtn.setContentDescription(
                    dataset.getOrderMode() == OrderMode.PICKUP ? activity.getString(R.string.menu_page, R.string.header_section, R.string.menu_header_info_tab_pickup) :
                            activity.getString(R.string.accessibility_page, R.string.accessibility_menu_section, R.string.accessibility_menu_info_button) +
                                    ", "
                                    + activity
                                    .getString(R.string.accessibility_page, R.string.accessibility_menu_section, R.string.accessibility_menu_info_hint));

            // favButton is first assigned here; setFavorite dereferences it, and both click paths
            // that call it are installed in this callback.
            favButton = view.findViewById(R.id.menuHeaderRestaurantFavouriteButton);
            favButton.setOnClickListener(v -> setFavorite(restaurant, !activity.isFavoriteRestaurant(restaurant.getId()), true));

            // Draws the current favorite state without animation; because the requested state
            // equals the stored one, nothing is toggled.
            updateFavoriteUI(restaurant);

            // get the menucardSearchFragment that persisted when the app gets killed
            MenucardSearchFragment savedSearchFragment = (MenucardSearchFragment) getChildFragmentManager().findFragmentByTag(MenucardSearchFragment.class.getName());
            if (savedSearchFragment == null) {
                // if we didn't get the searchfragment from persistent state
                // create a new one and add it to our view.
                menucardSearchFragment = new MenucardSearchFragment();
                // Added hidden under its class name so setMenucardSearchVisible and a recreated
                // screen find it by the same tag; the commit is carried out asynchronously.
                getChildFragmentManager().beginTransaction().add(R.id.search_fragment_holder, menucardSearchFragment, MenucardSearchFragment.class.getName()).hide(menucardSearchFragment).commit();
            } else {
                // if we got the menucardSearchFragment from persistent state, use that.
                menucardSearchFragment = savedSearchFragment;
            }
            // set menucardSearchFragment arguments.
            final Bundle arguments = new Bundle();
            // The search fragment gets the same restaurant id and list location this screen
            // received in its intent.
            arguments.putString("restaurant_id", restaurantId());
            arguments.putParcelable("restaurantlist_location",
                    activity.getIntent().getParcelableExtra("restaurantlist_location"));
            menucardSearchFragment.setArguments(arguments);
        });

        // check if we recovered the menu search view visibility from persistent state
        isSearchVisible = savedInstanceState != null && savedInstanceState.getBoolean("search_visible");

        // get the product state from persistent state, if there is any
        final Parcelable savedState = savedInstanceState != null ? savedInstanceState.getParcelable("product_state") : null;

        // create the product adapter
        productAdapter = new ProductAdapter(
                dataset.getOrderMode(), configRepository.getCountry().getValue(),
                configRepository.getCurrentLanguage(),
                (menuFocusableField, view14) -> {
                    showFoodInformationBottomSheet(view14, menuFocusableField);
                    return null;
                },
                (product, scrollToTop) -> {
                    activity.addProductToCart(product, scrollToTop);
                    return null;
                },
                (categoryPosition, productPosition) -> {
                    // The category index is ignored and 0 is passed with the product position, so
                    // scrollToProduct uses the given row directly.
                    scrollToProduct(0, productPosition, true);
                    return null;
                },
                (categoryPosition) -> {
                    // The value is compared with the on-screen y of the category bar's bottom
                    // edge; 900 and 300 scroll the list by 600 px so that point ends just below
                    // the bar.
                    int scrollBarHeight = ViewExtensionsKt.getYPositionOnScreen(categoryList) + categoryList.getHeight();
                    productList.smoothScrollBy(0, categoryPosition - scrollBarHeight);
                    return null;
                },
                savedState instanceof ProductState ? (ProductState) savedState : new ProductState(),
                serverTimeRepository);

        View horizontalBarLayout = view.findViewById(R.id.menuHeaderHorizontalBar);
        categoryList = horizontalBarLayout.findViewById(R.id.menuHeaderCategoryBar);
        categoryList.setHasFixedSize(true);
        // The whole category bar, including its chips, is hidden from accessibility services.
        ViewCompat.setImportantForAccessibility(horizontalBarLayout, View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

        categoryAdapter = new CategoryAdapter(position -> {
            // Passing -1 makes scrollToProduct look up the category's first row; the app bar
            // expands only for the first category and collapses for any other.
            scrollToProduct(position, -1, true);
            appbar.setExpanded(position == 0, true);
            return null;
        });

        final StartPositionLayoutManager categoryLayoutManager = new StartPositionLayoutManager(activity, OrientationHelper.HORIZONTAL, false);

        categoryList.setLayoutManager(categoryLayoutManager);
        categoryList.setAdapter(categoryAdapter);
        // Selection changes in the category bar are applied without item animations.
        categoryList.setItemAnimator(null);

        searchButton = horizontalBarLayout.findViewById(R.id.searchButton);

        // Replaces the LinearLayoutManager set above; setScrollingEnabled and scrollToProduct
        // depend on this manager.
        productList.setLayoutManager(new LockableLayoutManager(activity));

        basketButton = view.findViewById(R.id.menuBasketButton);
        basketButtonText = view.findViewById(R.id.menuBasketText);
        basketButtonQuantity = view.findViewById(R.id.menuBasketQuantity);
        basketButtonQuantityContainer = view.findViewById(R.id.menuBasketQuantityContainer);
        basketButtonBlinkView = view.findViewById(R.id.menuBasketBlinkView);

        // handle button clicks on the basket button
        basketButton.setOnClickListener(v -> {
            // Opens the basket and closes the soft keyboard in the same tap.
            activity.showBasket(false);
            ActivityKt.dismissKeyboard(activity);
        });

        return view;
    }

    public void onSideDishSelected(int productPosition, int sideDishSelected) {
        // Positions refer to whichever list is showing, so the selection goes to the search
        // adapter while search is visible and to the main adapter otherwise.
        if (isSearchVisible) {
            menucardSearchFragment.menucardAdapter.onSideDishSelected(productPosition, sideDishSelected);
        } else {
            productAdapter.onSideDishSelected(productPosition, sideDishSelected);
        }
    }

    private void setScrollingEnabled(boolean enabled) {
        // Turning off nested scrolling also stops the list from driving the app bar collapse,
        // while the lockable manager stops the list itself.
        ViewCompat.setNestedScrollingEnabled(productList, enabled);
        ((LockableLayoutManager) productList.getLayoutManager()).setScrollEnabled(enabled);
    }

    public void updateBasket(Cart cart) {

        // Delivery location from the intent, needed by the total calculation.
        RestaurantListLocation restaurantListLocation = getActivity().getIntent().getParcelableExtra("restaurantlist_location");

        // Server time for the configured country picks which menu discounts apply.
        Calendar currentTime = serverTimeRepository.getServerTime(
                configRepository.getCountry().getValue()
        );

        // A missing payment method is passed as 0.
        int paymentMethodId = cart.getPaymentMethodId() == null ? 0 : cart.getPaymentMethodId();

        // Empty carts skip the calculation; otherwise the total is clamped at zero, so discounts
        // larger than the order never show a negative amount.
        BigDecimal totalCartPrice = cart.isEmpty() ? BigDecimal.ZERO :
                CartTools.calculateOrderTotal(
                        activity.getRestaurantInstance(),
                        restaurantListLocation,
                        cart,
                        dataset.getOrderMode(),
                        activity.getMenuInstance().getDiscounts(currentTime),
                        activity.getMenuInstance().getPlasticBag(),
                        true,
                        paymentMethodId
                ).max(BigDecimal.ZERO);

        String currency = activity.getCurrencyString(totalCartPrice);
        // Slide-in branch: runs when the button is hidden, still translated off screen and the
        // cart has items; the button rises after 250 ms over 300 ms and the badge shrinks from 1.4
        // to 1 starting at 650 ms.
        if (!basketButtonVisible && basketButton.getTranslationY() > 0 && !cart.isEmpty()) {
            basketButtonVisible = true;
            String title = String.format("%s (%s)", TextProvider.get("accessibility", "basket", "basket_button"), currency);
            basketButtonText.setText(title);
            basketButtonQuantity.setText(String.valueOf(cart.getSize()));
            basketButtonQuantityContainer.setScaleX(1.4f);
            basketButtonQuantityContainer.setScaleY(1.4f);
            basketButton.animate().setInterpolator(new FastOutSlowInInterpolator()).translationY(0).setStartDelay(250).setDuration(300).start();
            // A view's property animator keeps its listener between runs, so the listener left by
            // the third branch is cleared here.
            basketButtonQuantityContainer.animate().setInterpolator(new DecelerateInterpolator()).scaleY(1f).scaleX(1f).setStartDelay(650).setListener(null).setDuration(250).start();

        } else if (basketButtonVisible && cart.isEmpty()) {
            basketButtonVisible = false;
            final int buttonHeight = getResources().getDimensionPixelSize(R.dimen.cta_button_height);
            basketButton.animate().setInterpolator(new FastOutSlowInInterpolator()).translationY(buttonHeight).setStartDelay(0).setDuration(500).start();
        } else {
            // Every other case, including an empty cart while the button is hidden, updates the
            // label and plays the blink and badge pop.
            basketButtonText.setText(String.format("%s (%s)", TextProvider.get("accessibility", "basket", "basket_button"), currency));
            // The overlay fades in over 100 ms and then out over 250 ms; clearing the listener
            // before the fade-out keeps it from firing again and looping.
            basketButtonBlinkView.animate().alpha(1f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    basketButtonBlinkView.animate().alpha(0f).setListener(null).setDuration(250).start();
                }
            }).setDuration(100).start();

            // The badge grows to 1.4 over 100 ms, and only at the end is the new count written, so
            // the number changes at its largest size before shrinking back over 250 ms.
            basketButtonQuantityContainer.animate().setInterpolator(new FastOutSlowInInterpolator()).translationZ(20f).scaleX(1.4f).scaleY(1.4f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    basketButtonQuantity.setText(String.valueOf(cart.getSize()));
                    basketButtonQuantityContainer.animate().setInterpolator(new FastOutSlowInInterpolator()).translationZ(0f).scaleX(1f).scaleY(1f).setListener(null).setStartDelay(0).setDuration(250).start();
                }
            }).setStartDelay(0).setDuration(100).start();
        }

        // Spoken description is rebuilt from the cart and formatted total after every update.
        basketButton.setContentDescription(CartTools.getCartDescription(cart, currency));
    }

    /**
     * SHows or hides the menucardSearchFragment
     *
     * @param isVisible True if the menucardSearchFragment should be visible.
     */
    public void setMenucardSearchVisible(boolean isVisible) {
        // The flag is stored first, so it reflects the request even when no search fragment exists
        // yet and the method returns early.
        isSearchVisible = isVisible;
        if (menucardSearchFragment == null) {
            // Falls back to the fragment manager when the field is still null, using the tag under
            // which the fragment is added.
            menucardSearchFragment = (MenucardSearchFragment) getChildFragmentManager().findFragmentByTag(MenucardSearchFragment.class.getName());
            if (menucardSearchFragment == null) {
                return;
            }
        }
        // Show uses the slide-up enter animation and hide the slide-down exit animation.
        if (isVisible) {
            TakeawayLog.log("Menu Screen - Open Menu Search screen event.");
            getChildFragmentManager().beginTransaction().
                    setCustomAnimations(R.animator.slide_up_animator, 0).
                    show(menucardSearchFragment).commit();
        } else {
            TakeawayLog.log("Menu Screen - Close Menu Search screen event.");
            getChildFragmentManager().beginTransaction().
                    setCustomAnimations(0, R.animator.slide_down_animator).
                    hide(menucardSearchFragment).commit();
        }
    }

    /**
     * Returns if the menucardSearchFragment is visible.
     *
     * @return True if the menucardSearchFragment is visible.
     */
    private boolean isMenucardSearchVisible() {
        // Counts as visible if it was requested or the fragment reports itself visible.
        return isSearchVisible || (menucardSearchFragment != null && menucardSearchFragment.isVisible());
    }

    @Override
    public boolean onBackPressed() {
        // The allergens sheet is closed first, then search; true means the back press was used
        // here and false leaves it to the caller.
        if (isAllergensVisible()) {
            additivesAllergensBottomSheet.setHideable(true);
            additivesAllergensBottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            return true;
        }
        if (isMenucardSearchVisible()) {
            setMenucardSearchVisible(false);
            return true;
        }
        return false;
    }

    public boolean isAllergensVisible() {
        // 5 is the value of BottomSheetBehavior.STATE_HIDDEN, so every other state, including
        // settling and dragging, counts as visible.
        return additivesAllergensBottomSheet.getState() != 5;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs getView, so it cannot run before the view exists; it also assigns bottomSheetScrim
        // used just below.
        setupFoodInformationFragment();

        if (savedInstanceState != null) {
            // Restores the scrim alpha saved from the sheet's slide offset; a non-zero value means
            // the sheet was open, so the scrim is made visible.
            float alpha = savedInstanceState.getFloat("scrim_alpha");
            bottomSheetScrim.setAlpha(alpha); // restore the scrim state as well
            if (alpha > 0f) {
                bottomSheetScrim.setVisibility(View.VISIBLE);
            }
        }

        // Puts the allergens fragment, new or reused, into the sheet holder under AA_TAG.
        getChildFragmentManager().beginTransaction().replace(R.id.bottomsheet_holder, additivesAllergensFragment, AA_TAG).commit();
    }

    /**
     * Store our persistent data.
     */
    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        // Keys match those read back in initLayout and onViewCreated.
        outState.putParcelable("product_state", productAdapter.getProductState());
        outState.putParcelable("layout_manager", productList.getLayoutManager().onSaveInstanceState());
        outState.putBoolean("search_visible", isMenucardSearchVisible());
        outState.putFloat("scrim_alpha", bottomSheetScrim.getAlpha());
        super.onSaveInstanceState(outState);
    }

    public void setHeaderImage(final String headerImage, boolean animate) {
        // Loads only when a URL is given and no image is set yet, so a cached image set from
        // initLayout is not replaced by the later call.
        if (headerImage != null && this.headerImage.getDrawable() == null) {
            GlideApp.with(activity)
                    .load(headerImage)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable final GlideException e, final Object model, final Target<Drawable> target,
                                                    final boolean isFirstResource) {
                            // On failure nothing is changed; the view keeps its current alpha.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final Drawable resource, final Object model,
                                                       final Target<Drawable> target, final DataSource dataSource, final boolean isFirstResource) {
                            // Fades the image and its protection overlay in over 350 ms, or sets
                            // them opaque at once for the cached path.
                            if (animate) {

                                MenuCardContent.this.headerImage.animate().alpha(1f)
                                        .setInterpolator(new AccelerateInterpolator()).setDuration(350).start();
                                headerImageBackgroundProtection.animate().alpha(1f)
                                        .setInterpolator(new AccelerateInterpolator()).setDuration(350).start();
                            } else {
                                MenuCardContent.this.headerImage.setAlpha(1f);
                                headerImageBackgroundProtection.setAlpha(1f);
                            }
                            // Returning false lets Glide go on and set the drawable on the target
                            // view.
                            return false;
                        }
                    })
                    .into(this.headerImage);
        }
    }

    private void updateFavoriteUI(Restaurant restaurant) {
        // Redraws the favorite icons for the stored state without animating or changing it.
        setFavorite(restaurant, activity.isFavoriteRestaurant(restaurant.getId()), false);
    }

    private void setFavorite(Restaurant restaurant, boolean isFavorite, boolean animate) {
        MenuItem favoriteMenuItem = toolbar.getMenu().findItem(R.id.menu_item_favorite);

        // Favorite state uses the delete label on both the toolbar item and the header button; the
        // animated icons run only when animate is true.
        if(isFavorite) {
            final String title = TextProvider.get("accessibility", "favorite", "delete_button");
            favoriteMenuItem.setTitle(title);
            favButton.setContentDescription(title);

            if(animate) {

                AnimatedVectorDrawableCompat animatedVectorDrawableCompatWhite = AnimatedVectorDrawableCompat.create(activity, R.drawable.to_favorite_white);
                favoriteMenuItem.setIcon(animatedVectorDrawableCompatWhite);
                animatedVectorDrawableCompatWhite.start();

                AnimatedVectorDrawableCompat animatedVectorDrawableCompat = AnimatedVectorDrawableCompat.create(activity, R.drawable.to_favorite);
                favButton.setImageDrawable(animatedVectorDrawableCompat);
                animatedVectorDrawableCompat.start();
            } else {
                favoriteMenuItem.setIcon(R.drawable.favorite_on_white);
                favButton.setImageResource(R.drawable.favorite_on);
            }
        } else {
            final String title = TextProvider.get("accessibility", "favorite", "add_button");
            favoriteMenuItem.setTitle(title);
            favButton.setContentDescription(title);

            favoriteMenuItem.setIcon(R.drawable.favorite_off_white);
            favButton.setImageResource(R.drawable.favorite_off);
        }

        // The stored favorite is changed through the activity only when the requested state
        // differs from the current one, so redraw-only calls do not toggle it.
        if(isFavorite != activity.isFavoriteRestaurant(restaurant.getId())) {
            activity.addRemoveFavorites(restaurant, null);
        }
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Records the top inset for the offset listener and lifts the basket button above the
        // bottom inset.
        activity.setWindowInsetListener(insets -> {
            windowInsetTop = insets.getSystemWindowInsetTop();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) basketButton.getLayoutParams();
            params.bottomMargin = insets.getSystemWindowInsetBottom();
            basketButton.requestLayout();
            return null;
        });
        // Toolbar and app bar are padded by the top inset, and the insets are returned unconsumed
        // so other views still receive them.
        toolbar.setOnApplyWindowInsetsListener((v, insets) -> {
            toolbar.setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);
            return insets;
        });
        appbar.setOnApplyWindowInsetsListener((v, insets) -> {
            appbar.setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);
            return insets;
        });
    }

    public void setSortedCategoryNames(final ArrayList<String> menuCategories) {
        // Null or empty lists leave the bar and search button at their current alpha; otherwise
        // both fade in over 350 ms.
        if ((menuCategories != null) && (!menuCategories.isEmpty())) {
            categoryAdapter.submitList(menuCategories);
            categoryList.animate().alpha(1).setDuration(350).start();
            searchButton.animate().alpha(1).setDuration(350).start();
        }
        categoryList.requestLayout();
    }

    /**
     * Resets all texts on the screen to the current language and forces
     * all screen elements to redraw themselves with updated data.
     */
    @Override
    public void resetTexts() {
        // Rebinds every product row so texts in the new language are drawn.
        TakeawayLog.log("restTexts");
        super.resetTexts();
        if (productAdapter != null) {
            productAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called by android when the configuration changes
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void setProducts(MenuPageData menuUi) {
        // pass the menu to the product adapter
        productAdapter.setMenu(menuUi.getMenu());

        // get the resolved menu items
        List<MenuViewType> menuList = menuUi.getMenu().getMenuList(dataset.getOrderMode());

        // check if we got an impressum
        if (menuUi.getImpressum() != null) {
            // if so, add it to the menuItems list
            menuList.add(
                    new ImpressumUiModel(
                            menuUi
                                    .getImpressum()
                                    .getColophon()
                    ));
            // also modify the padding of the recyclerview to get the
            // impressum to the bottom margin
            productList.setPadding(
                    productList.getPaddingLeft(),
                    productList.getPaddingTop(),
                    productList.getPaddingRight(),
                    0
            );
        }

        // announce new items to adapter
        productAdapter.submitList(menuList);
        // Wrapping the adapter in the slide-in adapter replaces the skeleton adapter, so real rows
        // animate in.
        productList.setAdapter(new SlideInBottomAnimationAdapter(productAdapter));

        if (recyclerViewStateToRestore != null) {
            // Applied after the real adapter is set, so the saved scroll position refers to real
            // rows.
            productList.getLayoutManager().onRestoreInstanceState(recyclerViewStateToRestore);
        }
    }

    public void scrollToProduct(int categoryPosition, int productPosition, boolean smoothScroll) {
        TakeawayLog.log("Focus on product");

        // -1 means "first row of the category"; categoryPosition is then an index into the
        // adapter's category start rows.
        if (productPosition == -1) {
            productPosition = productAdapter.getMenucardCategoryPositions().get(categoryPosition);
        }

        // The app bar expands only when the target is the first row and collapses otherwise.
        appbar.setExpanded(productPosition == 0);

        if (smoothScroll) {
            final int firstVisibleItem = ((LinearLayoutManager) productList.getLayoutManager()).findFirstVisibleItemPosition();
            // jump close to the target first so the smooth scroll stays short
            if (Math.abs(firstVisibleItem - productPosition) > 15) {
                // With first visible row 3 and target 60, the list jumps to 45 and smooth-scrolls
                // the last 15 rows; from 120 to 100 it jumps to 115.
                if (firstVisibleItem > productPosition) {
                    productList.scrollToPosition(productPosition + 15);
                } else {
                    productList.scrollToPosition(productPosition - 15);
                }
            }

            // SNAP_TO_START lines the target row up with the top of the list.
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(activity) {
                @Override
                protected int getVerticalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };

            smoothScroller.setTargetPosition(productPosition);
            productList.getLayoutManager().startSmoothScroll(smoothScroller);
        } else {
            productList.getLayoutManager().scrollToPosition(productPosition);
        }
    }

    @Override
    public View getContentLayout() {
        // Root view inflated in initLayout.
        return menuCardContainer;
    }

    public void updateView() {
        // runOnUiThread lets this be called from any thread, and the null check covers calls
        // before initLayout.
        activity.runOnUiThread(() -> {
            if (productAdapter != null) {
                productAdapter.notifyDataSetChanged();
            }
        });
    }

    private String restaurantId() {
        // Restaurant id from the intent, used for the header cache, the search fragment and the
        // allergens fragment.
        return activity.getIntent().getStringExtra("restaurant_id");
    }

    // funnel all product popup requests through this method

    public void showFoodInformationBottomSheet(final View anchorView, final AdditivesAllergensProvider menuFocusableField) {
        // track interaction
        if (menuFocusableField instanceof ProductSize) {
            ProductSize size = ((ProductSize) menuFocusableField);
            trackingManager.trackAdditivesAllergens(
                    AnalyticsConst.INSTANCE.getEVENT_SHOW_ADDITIVES_ALLERGENS(),
                    activity.getCurrentAddress(),
                    size.getId(),
                    size.getName());
        }
        if (menuFocusableField instanceof Addition) {
            Addition addition = ((Addition) menuFocusableField);
            trackingManager.trackAdditivesAllergens(
                    AnalyticsConst.INSTANCE.getEVENT_SHOW_ADDITIVES_ALLERGENS(),
                    new CurrentAddress(
                            dataset.getSelectedLatitude(),
                            dataset.getSelectedLongitude(),
                            dataset.getCurrentCity(),
                            dataset.getCurrentPostcode()),
                    addition.getId(),
                    addition.getName());
        }

        // A null anchor keeps the previous one, so focus still returns somewhere when the sheet
        // closes.
        if (anchorView != null)
            lastFocusedView = anchorView;

        // The fragment is given its content before the sheet is expanded.
        additivesAllergensFragment.init(restaurantId(), menuFocusableField);
        additivesAllergensBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void setupFoodInformationFragment() {
        // The holder must carry a TakeawayBottomSheetBehaviour in the layout, as the cast below
        // requires.
        View bottomSheet = getView().findViewById(R.id.bottomsheet_holder);

        bottomSheetScrim = getView().findViewById(R.id.bottomsheet_scrim);
        // Tapping the scrim hides the sheet.
        bottomSheetScrim.setOnClickListener(v -> {
            additivesAllergensBottomSheet.setHideable(true);
            additivesAllergensBottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        });

        // Support persistant state: reuse the fragment that was running here if we're recreating our content
        AdditivesAllergensFragment info = (AdditivesAllergensFragment) getChildFragmentManager().findFragmentByTag(AA_TAG);
        // Reuses the fragment found under AA_TAG after recreation, otherwise creates a new one.
        additivesAllergensFragment = info == null ? new AdditivesAllergensFragmentImpl() : info;

        additivesAllergensBottomSheet = (TakeawayBottomSheetBehaviour) BottomSheetBehavior.from(bottomSheet);
        additivesAllergensBottomSheet.setHideable(true);
        // Starts hidden with no peek height and skips the collapsed state, so the sheet is either
        // fully open or hidden.
        additivesAllergensBottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        additivesAllergensBottomSheet.setSkipCollapsed(true);
        additivesAllergensBottomSheet.setPeekHeight(0);

        additivesAllergensBottomSheet.setOnSlide((sheet, slideOffset) -> {
            // Slide offset becomes the scrim alpha, darkening the menu in step with the sheet.
            bottomSheetScrim.setAlpha(slideOffset);
            return null;
        });

        additivesAllergensBottomSheet.setOnStateChanged((sheet, newState) -> {
            // Scrim is removed when hidden; on hide, accessibility focus goes back to the last
            // anchor and product list scrolling is re-enabled, while any other state locks it.
            bottomSheetScrim.setVisibility(newState == BottomSheetBehavior.STATE_HIDDEN ? View.GONE : View.VISIBLE);
            if (activity.isAccessibilityEnabled() && newState == BottomSheetBehavior.STATE_HIDDEN
                    && lastFocusedView != null) {
                lastFocusedView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
            setScrollingEnabled(newState == BottomSheetBehavior.STATE_HIDDEN);
            return null;
        });
    }
}
