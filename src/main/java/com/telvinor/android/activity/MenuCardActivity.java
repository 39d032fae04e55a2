/*
 * Shows one restaurant's menu. It asks MenuViewModel to load the page data for the "restaurant_id"
 * intent extra and reacts to the Success or Error state it publishes. On success it checks the
 * restaurant's delivery polygon status, sets the order mode and fills the MenuCardContent fragment
 * with products and category names. A reorder string, taken from the intent or built from the
 * current cart, is parsed against the menu and the matching products are put back into the
 * per-restaurant cart held by dataset. The activity also hosts a hideable restaurant info bottom
 * sheet with a scrim, maps dialog dismiss codes to finishing or returning to the restaurant list,
 * and adds products with a closed check, an accessibility announcement and tracking. The normal
 * order of calls is layoutLoaded, then loadMenuCard, then onMenuLoaded, then processRestaurant,
 * then initialize, which calls setMenuList and reorder.
 */
package com.telvinor.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.telvinor.android.CartTools;
import com.telvinor.android.Dataset;
import com.telvinor.android.R;
import com.telvinor.android.TakeawayApplication;
import com.telvinor.android.activity.basket.BasketActivity;
import com.telvinor.android.activity.content.MenuCardContent;
import com.telvinor.android.activity.content.aboutrestaurant.RestaurantBottomSheetFragment;
import com.telvinor.android.analytics.consts.AnalyticsConst;
import com.telvinor.android.common.TextProvider;
import com.telvinor.android.common.logs.TakeawayLog;
import com.telvinor.android.core.menu.MenuPageData;
import com.telvinor.android.core.menu.MenuViewModel;
import com.telvinor.android.deprecateddata.Cart;
import com.telvinor.android.deprecateddata.CategoryType;
import com.telvinor.android.deprecateddata.Order;
import com.telvinor.android.deprecateddata.Product;
import com.telvinor.android.di.factories.ViewModelInjectionFactory;
import com.telvinor.android.repositories.cart.model.cartitems.CartProduct;
import com.telvinor.android.repositories.deliveryarea.DeliveryAreaResult;
import com.telvinor.android.repositories.enums.OrderMode;
import com.telvinor.android.repositories.enums.PolygonStatus;
import com.telvinor.android.repositories.extensions.StringKt;
import com.telvinor.android.repositories.location.model.RestaurantListLocation;
import com.telvinor.android.repositories.menu.model.Category;
import com.telvinor.android.repositories.menu.model.Menu;
import com.telvinor.android.repositories.menu.model.PopularCategory;
import com.telvinor.android.repositories.menu.model.products.Addition;
import com.telvinor.android.repositories.menu.model.products.AdditionGroup;
import com.telvinor.android.repositories.menu.model.products.ProductGroup;
import com.telvinor.android.repositories.menu.model.products.ProductSize;
import com.telvinor.android.repositories.restaurant.RestaurantListRepository;
import com.telvinor.android.repositories.restaurant.datasources.RestaurantListParameters;
import com.telvinor.android.repositories.restaurant.model.Restaurant;
import com.telvinor.android.repositories.restaurant.model.RestaurantListItem;
import com.telvinor.android.repositories.time.ServerTimeRepository;
import com.telvinor.android.ui.activity.ActivityTransitionsKt;
import com.telvinor.android.ui.behavior.TakeawayBottomSheetBehaviour;
import com.telvinor.android.ui.dialog.AlertDialogExtensionsKt;
import com.telvinor.android.ui.dialog.TakeawayAlertDialog;
import com.telvinor.android.ui.dialog.TakeawayListPickerDialog;
import com.telvinor.android.uimodel.ConnectionError;
import com.telvinor.android.uimodel.InvalidMenuError;
import com.telvinor.android.uimodel.UiState;
import com.telvinor.android.util.CartProductsConverter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class MenuCardActivity extends TakeawayActivity<MenuCardContent> implements TakeawayListPickerDialog.OnDialogItemClickedListener {

	/**
	 * Callback from the side dish list picker dialog; the option group index and side dish index
	 * are passed unchanged to the content fragment, which applies the choice.
	 */
	@Override
	public void onDialogListItemClicked(int optionGroupIndex, int sideDishIndex) {
		this.content.onSideDishSelected(optionGroupIndex, sideDishIndex);
	}

	/** Dialog Callbacks */
	private static final int DIALOG_CALLBACK_FINISH = 33;
	/**
	 * Request codes given to TakeawayAlertDialog as dismiss callbacks and matched in
	 * onDialogResult, so the three values must stay distinct from each other.
	 */
	private static final int DIALOG_CALLBACK_BACK_TO_RESTAURANT_LIST = 35;
	private static final int DIALOG_CALLBACK_BACK_TO_RESTAURANT_LIST_ADDRESS = 37;

	/**
	 * Delivery location read from the intent in onCreate; it keys the restaurant list lookup for
	 * tracking, the order total calculation and the delivery area used for the minimum order value
	 * check.
	 */
	private RestaurantListLocation restaurantListLocation;
	/** order menu list for a reorder */
	private String orderListToParse = null;
	/** avoid multiple menu reorders */
	private boolean menuLoaded = false;

	/** Restaurant object of the requested restaurant */
	private Restaurant restaurant;
	/** Menu object, containing all menu data required for displaying it */
	private Menu menu;
	/**
	 * Whole page data from the last successful load; kept so the bottom sheet tabs can be refilled
	 * in onResume and restoreState. It stays null until the first Success state arrives.
	 */
	private MenuPageData data;

	@Inject
	protected RestaurantListRepository restaurantListRepository;

	/**
	 * Built in onCreate through the injected factory and scoped to this activity; its menu page
	 * LiveData drives onMenuLoaded and handleError.
	 */
	private MenuViewModel viewModel;
	@Inject
	public ViewModelInjectionFactory factory;

	@Inject
	ServerTimeRepository serverTimeRepository;

	/**
	 * Order mode seen at creation or at the last change; onResume compares it with dataset's
	 * current mode and rebuilds the menu list when the mode was changed elsewhere.
	 */
	private OrderMode orderMode;
	/**
	 * Set when the connection error dialog is shown; while it is true, onResume shows the same
	 * dialog again, and the finish callback clears it.
	 */
	private boolean menuLoadingError = false;

	/**
	 * Placeholder in the localized closed-restaurant text that is replaced with the restaurant
	 * name.
	 */
	private static final String RESTAURANT_TAG = "$restaurant";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection has to run before the view model is created, because the factory field is
		// filled here.
		TakeawayApplication.getOrderFlowComponent().inject(this);

		TakeawayLog.log("MCA onCreate", getIntent());

		// Scoping to this activity lets the same view model, and its already loaded data, survive
		// configuration changes.
		viewModel = ViewModelProviders.of(this, factory).get(MenuViewModel.class);

		orderMode = dataset.getOrderMode();

		// When restartApp returns true, setup stops here: no location is read, no observer is
		// registered and no bottom sheet is created.
		if (restartApp()) {
			return;
		}

		restaurantListLocation = getIntent().getParcelableExtra("restaurantlist_location");

		// A Success state goes to onMenuLoaded and an Error state goes to handleError; any other
		// state is ignored.
		viewModel.getMenuPageData().observe(this, (uiState) -> {
			if (uiState instanceof UiState.Success) {
				onMenuLoaded(uiState.getData());
			} else if (uiState instanceof UiState.Error) {
				UiState.Error<MenuPageData> error = (UiState.Error<MenuPageData>) uiState;
				handleError(error);
			}
		});

		setupRestaurantBottomSheet();

		// The info fragment is only created on a fresh start. After recreation the fragment
		// manager brings it back, and restoreState finds it again by its tag.
		if (savedInstanceState == null) {
			setupRestaurantBottomSheetFragment();
		}

	}

	/**
	 * Stores the loaded page data, restaurant and menu, and then refreshes the bottom sheet tabs.
	 * The restaurant is processed and the content redrawn only when the polygon check allows the
	 * current address; otherwise the check has already shown a dialog leading back to the list.
	 * The basket is refreshed in both cases.
	 */
	private void onMenuLoaded(MenuPageData data) {
		this.data = data;
		this.restaurant = data.getRestaurant();
		this.menu = data.getMenu();

		menu.isValid(dataset.getOrderMode());

		if (restaurantBottomSheetFragment != null) {
			restaurantBottomSheetFragment.setInfoTabs(data);
		}

		if (checkRestaurantPolygonStatus()) {
			processRestaurant();
			content.updateView();
		}

		updateBasket();

		// get actual Restaurant item with cuisines for tracking
		RestaurantListParameters parameters = new RestaurantListParameters(restaurantListLocation);
		// The list item carries the cuisines; when the restaurant is not found in the cached list,
		// no menu page event is tracked and the cuisines stay as loaded.
		RestaurantListItem restaurantListItem = restaurantListRepository.findItem(parameters, restaurant.getId());
		if (restaurantListItem != null) {
			trackingManager.trackMenuPage(AnalyticsConst.INSTANCE.getEVENT_SHOW_MENU(), getCurrentAddress(), restaurantListItem);
			restaurant.setCuisines(restaurantListItem.getCuisines());
		}
	}

	/**
	 * Builds the launch intent. The extra keys must match the ones this activity reads back, such
	 * as "restaurant_id", "restaurantlist_location" and "order_list". A null orderList means the
	 * page opens without a reorder.
	 */
	public static Intent starterIntent(@NonNull Context context,
									   @NonNull String restaurantId,
									   @NonNull RestaurantListLocation restaurantListLocation,
									   @Nullable String orderList,
									   @Nullable String restaurantName,
									   @Nullable String restaurantLogoUrl,
									   @Nullable Float restaurantRating,
									   @Nullable Integer restaurantRatingCount) {
		return new Intent(context, MenuCardActivity.class)
				.putExtra("restaurant_id", restaurantId)
				.putExtra("restaurantlist_location", restaurantListLocation)
				.putExtra("order_list", orderList)
				.putExtra("restaurant_name", restaurantName)
				.putExtra("restaurant_logo_url", restaurantLogoUrl)
				.putExtra("restaurant_rating", restaurantRating)
				.putExtra("restaurant_rating_count", restaurantRatingCount);
	}

	/**
	 * A ConnectionError shows a dialog that finishes the activity when dismissed. An
	 * InvalidMenuError returns to the restaurant list, clearing the activities above it. Any other
	 * error type does nothing.
	 */
	private void handleError(UiState.Error<MenuPageData> uiState) {
		Throwable error = uiState.getError();
		if (error instanceof ConnectionError) {
			showConnectionError();
		} else if (error instanceof InvalidMenuError) {
			Intent restaurantActivity = new Intent(this, RestaurantListActivity.class);
			restaurantActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(restaurantActivity);
			ActivityTransitionsKt.transitionExitSlideLeftEnterSlideLeft(this);
		}
	}

	@Override
	public void onDialogResult(int requestCode, @Nullable Bundle result) {
		// Dismiss codes: FINISH clears the error flag and closes the page. ADDRESS clears the
		// current street and opens the list with its address dialog. The plain list code clears
		// the street and opens the list without the postcode-changed flag.
		switch (requestCode) {
			case DIALOG_CALLBACK_FINISH:
				menuLoadingError = false;
				finish();
				break;

			case DIALOG_CALLBACK_BACK_TO_RESTAURANT_LIST_ADDRESS:
				TakeawayLog.log("Set polygon status to delivery");
				dataset.setCurrentStreet(null);
				Intent restaurantActivity = new Intent(this, RestaurantListActivity.class);
				restaurantActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				restaurantActivity.putExtra("showAddressDialog", true);
				startActivity(restaurantActivity);
				break;

			case DIALOG_CALLBACK_BACK_TO_RESTAURANT_LIST:
				TakeawayLog.log("Set polygon status to delivery");
				dataset.setCurrentStreet(null);
				openRestaurantListScreen(false);
				break;
		}
	}

	public void updateBasket() {
		// The id comes from the intent rather than from restaurant, so this also works before any
		// menu data has arrived.
		String restaurantId = getIntent().getStringExtra("restaurant_id");
		Cart selectedCart = dataset.getCart(restaurantId);
		content.updateBasket(selectedCart);
	}

	private void showConnectionError() {
		// Set before the dialog shows, so onResume can repeat the dialog if the activity comes
		// back before the finish callback clears the flag.
		menuLoadingError = true;

		TakeawayAlertDialog dialog = new TakeawayAlertDialog(this);
		AlertDialogExtensionsKt.setConnectionErrorMessage(dialog);
		AlertDialogExtensionsKt.setOkButtonAsPositive(dialog);
		dialog.setDismissCallback(DIALOG_CALLBACK_FINISH);
		dialog.show();

	}

	/**
	 * checks the restaurant for polygons
	 *
	 * @return whether the restaurant data can be processed for the current delivery address
	 */
	private boolean checkRestaurantPolygonStatus() {
		// NO_POLYGON and POLYGON_DELIVERY pass. POLYGON_NO_DELIVERY shows an out-of-reach dialog
		// that returns to the list. POLYGON_NO_COORDINATES shows an invalid-address dialog that
		// returns to the list with the address dialog open. Any other status returns false without
		// a dialog.
		if (restaurant.getPolygonStatus() == PolygonStatus.NO_POLYGON || restaurant.getPolygonStatus() == PolygonStatus.POLYGON_DELIVERY) {
			TakeawayLog.log("Process restaurant data");
			return true;
		}

		if (restaurant.getPolygonStatus() == PolygonStatus.POLYGON_NO_DELIVERY) {
			TakeawayLog.log("Restaurant is polygon but has no delivery");
			// delivery address out of reach
			TakeawayAlertDialog dialog = new TakeawayAlertDialog(this)
					.setTitle("takeaway", "polygon", "delivery_address")
					.setMessage("takeaway", "polygon", "no_delivery")
					.setDismissCallback(DIALOG_CALLBACK_BACK_TO_RESTAURANT_LIST);

			AlertDialogExtensionsKt.setOkButtonAsPositive(dialog);
			dialog.show();
		} else if (restaurant.getPolygonStatus() == PolygonStatus.POLYGON_NO_COORDINATES) {
			TakeawayLog.log("Set polygon status to delivery");
			// delivery address invalid
			TakeawayAlertDialog dialog = new TakeawayAlertDialog(this)
					.setTitle("takeaway", "polygon", "delivery_address")
					.setMessage("takeaway", "polygon", "address_invalid")
					.setDismissCallback(DIALOG_CALLBACK_BACK_TO_RESTAURANT_LIST_ADDRESS);

			AlertDialogExtensionsKt.setOkButtonAsPositive(dialog);
			dialog.show();
		}

		return false;
	}

	public void onResume() {
		super.onResume();

		dataset.setCrashlyticsTracking(getPageTag());

		// Without a country list the activity is treated as out of date: the content is not
		// redrawn and the error dialog is not repeated.
		if (configRepository.getCountryList().getValue() != null) {
			content.updateView();

			if (menuLoadingError) {
				TakeawayLog.log("Show menu loading error dialog.");

				TakeawayAlertDialog dialog = new TakeawayAlertDialog(this);
				AlertDialogExtensionsKt.setConnectionErrorMessage(dialog);
				AlertDialogExtensionsKt.setOkButtonAsPositive(dialog);
				dialog.setDismissCallback(DIALOG_CALLBACK_FINISH);
				dialog.show();
			}
		} else {
			TakeawayLog.log("Activity out of date");
			activityOutofDate();
		}

		// The tabs are refilled only while the sheet is expanded, which is when their content is
		// on screen.
		if (restaurantBottomSheetFragment != null) {
			if (restaurantBottomSheetBehaviour != null && restaurantBottomSheetBehaviour.getState() == BottomSheetBehavior.STATE_EXPANDED) {
				restaurantBottomSheetFragment.setInfoTabs(data);
			}
		}

		// Update basket content
		if (restaurant != null && menu != null) {
			// Only refreshed once a menu has been loaded, so the basket is not drawn for a page
			// that has no data yet.
			updateBasket();
		}

		// If delivery or pickup was switched while this page was in the background, the product
		// list is rebuilt for the new mode, which is then remembered.
		if (orderMode != dataset.getOrderMode()) {
			setMenuList();
			orderMode = dataset.getOrderMode();
		}

	}

	@Override
	public void onStart() {
		super.onStart();

		// Reset the stored screen configuration so it is evaluated again
		oldScreenConfiguration = -1;
	}

	@Override
	protected void initContent() {
		// After recreation the existing fragment is reused through the "MenuCardContent" tag,
		// which must match the tag used in addFragments; otherwise a new fragment is created.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("MenuCardContent");
		if (fragment instanceof MenuCardContent) {
			content = (MenuCardContent) fragment;
		} else {
			content = new MenuCardContent();
		}
	}

	@Override
	protected void addFragments() {
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.content, content, "MenuCardContent");
		fragmentTransaction.commit();

		// Runs the replace at once, so the content fragment is attached before later calls such as
		// updateView and setProducts reach it.
		fragmentManager.executePendingTransactions();
	}

	@Override
	public String getPageTag() {
		return "Menu";
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the loaded flag and the pending order list, plus the bottom sheet's visibility
		// and selected tab, under the keys read back in restoreState. An empty order list is not
		// stored at all.
		super.onSaveInstanceState(outState);

		TakeawayLog.log("save instance " + menuLoaded + orderListToParse);
		outState.putBoolean("menu_loaded", menuLoaded);
		if (orderListToParse != null && orderListToParse.length() > 0) {
			outState.putString("orderListToParse", orderListToParse);
		}

		outState.putBoolean("is_restaurant_bottom_sheet_visible", restaurantBottomSheetBehaviour != null && restaurantBottomSheetBehaviour.getState() == BottomSheetBehavior.STATE_EXPANDED);
		if (restaurantBottomSheetFragment != null) {
			outState.putInt("bottom_sheet_selected_item", restaurantBottomSheetFragment.getSelectedTabPosition());
		}
	}

	@Override
	protected void layoutLoaded(Bundle savedInstanceState) {
		super.layoutLoaded(savedInstanceState);

		// On a fresh start the order list is taken from the intent and the menu is requested.
		// After recreation the saved state is restored instead of loading again. Without a country
		// list neither of these happens.
		if (configRepository.getCountryList().getValue() != null) {
			if (savedInstanceState != null) {
				TakeawayLog.log("restoreState tabs");
				restoreState(savedInstanceState);
			} else {
				// get the order list
				orderListToParse = getIntent().getStringExtra("order_list");
				loadMenuCard();

			}
		}
	}

	private void restoreState(Bundle savedInstanceState) {
		// A missing key gives a null order list, which makes the initialize call below run with
		// showBasket false.
		orderListToParse = savedInstanceState.getString("orderListToParse");

		menuLoaded = savedInstanceState.getBoolean("menu_loaded");

		// The basket is only opened again when a pending order list was saved.
		initialize(orderListToParse != null);
		// The tag has to match the one used in setupRestaurantBottomSheetFragment.
		restaurantBottomSheetFragment = (RestaurantBottomSheetFragment) getSupportFragmentManager().findFragmentByTag("restaurantBottomSheetFragment");

		if (restaurantBottomSheetFragment != null) {
			// The tabs are filled, and the sheet is reopened on the saved tab, only when menu data
			// is already present.
			if (restaurant != null && menu != null) {
				restaurantBottomSheetFragment.setInfoTabs(data);

				if (savedInstanceState.getBoolean("is_restaurant_bottom_sheet_visible")) {
					openRestaurantBottomSheetFragment(savedInstanceState.getInt("bottom_sheet_selected_item"));
				}
			}
		}

	}

	public void onBackPressed() {
		TakeawayLog.log("Pressed back");
		// Back first hides an expanded info sheet. Otherwise, if the current postcode differs from
		// the fixed delivery area's postcode, the list opens marked as a postcode change; else
		// normal back runs with a slide animation.
		if (restaurantBottomSheetBehaviour != null && restaurantBottomSheetBehaviour.getState() == BottomSheetBehavior.STATE_EXPANDED) {
			restaurantBottomSheetBehaviour.setHideable(true);
			restaurantBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);

		} else {
			// check for changed postcode
			if (!java.util.Objects.equals(dataset.getCurrentPostcode(), dataset.getFixDeliveryArea().getPostcode())) {
				openRestaurantListScreen(true);
			} else {
				super.onBackPressed();
				ActivityTransitionsKt.transitionExitSlideRightEnterSlideRight(this);
			}
		}
	}

	private void initialize(boolean showBasket) {
		// In case of a reorder we want to show an error message later on if
		// we are unable to repeat the order
		boolean showReorderErrorOnBasketScreen = false;
		// A reorder runs before the menu list is built. Because reorder sets orderListToParse to
		// null, the isReorder check inside setMenuList is false afterwards, so the order is not
		// added a second time.
		if (isReorder()) {
			showReorderErrorOnBasketScreen = !reorder();
		}

		TakeawayLog.log("Set tab");

		if (showBasket) {
			TakeawayLog.log("Show basket");
		}

		// Reaching this point without data only logs an IllegalStateException; the content is
		// still redrawn below.
		if (menu == null || restaurant == null) {
			TakeawayLog.log(new IllegalStateException("tried to initialize menu page without menu or restaurant (menu = " + menu + ", restaurant = " + restaurant + ")"));
		} else {
			setMenuList();
			setSortedCategoryNames();
		}
		content.updateView();
		Calendar currentTime = serverTimeRepository.getServerTime(configRepository.getCountry().getValue());
		// The basket opens only when asked for and the restaurant is open in the current order
		// mode at the server's time for the configured country.
		if (showBasket && restaurant != null && !restaurant.isClosed(currentTime, dataset.getOrderMode())) {
			showBasket(showReorderErrorOnBasketScreen);
		}
	}

	/**
	 * Null until the first successful menu load.
	 */
	public Restaurant getRestaurantInstance() {
		return restaurant;
	}

	/**
	 * Null until the first successful menu load.
	 */
	public Menu getMenuInstance() {
		return menu;
	}

	public void showBasket(boolean showReorderError) {
		TakeawayLog.log("Show basket from menu");
		// CLEAR_TOP reuses a basket screen already in the stack. The reorder error flag lets the
		// basket tell the user that some products could not be added. It needs restaurant to be
		// non-null.
		startActivity(new Intent(this, BasketActivity.class)
				.putExtra("show_reorder_error", showReorderError)
				.putExtra("restaurant_id", restaurant.getId())
				.putExtra("restaurantlist_location", (RestaurantListLocation) getIntent().getParcelableExtra("restaurantlist_location"))
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		ActivityTransitionsKt.transitionExitToScrimEnterSlideUp(this);
	}

	/**
	 * checks if the app starts with a reorder order
	 *
	 * @return is a reorder order
	 */
	private boolean isReorder() {

		// True only after processRestaurant has set menuLoaded and a non-empty order list is
		// pending; for example, menuLoaded true with an empty string gives false.
		if (menuLoaded) {
			return orderListToParse != null && orderListToParse.length() > 0;
		}
		return false;
	}

	/**
	 * load the menu for the restaurant id of the intent
	 */
	private void loadMenuCard() {
		String restaurantId = getIntent().getStringExtra("restaurant_id");
		TakeawayLog.log("Load menu card for " + restaurantId);
		// The result is not returned here; it arrives through the observer registered in onCreate.
		viewModel.loadMenu(restaurantId);
	}

	/**
	 * apply the restaurant's order mode, turn the current cart into a reorder list and initialize the page
	 */
	private void processRestaurant() {
		TakeawayLog.log("Process restaurant");
		// Order modes are compared by type; a restaurant mode that is neither delivery nor pickup
		// leaves dataset's mode as it was.
		if (restaurant.getOrderMode().getType() == OrderMode.DELIVERY.getType()) {
			dataset.setOrderingMode(OrderMode.DELIVERY);
		} else if (restaurant.getOrderMode().getType() == OrderMode.PICKUP.getType()) {
			dataset.setOrderingMode(OrderMode.PICKUP);
		}

		// Enables isReorder, so a pending order list can now be applied.
		menuLoaded = true;

		// whether the basket is shown after initializing
		boolean showBasket = true;

		// check if the cart holds products, if so reorder them
		if (!dataset.getCart(restaurant.getId()).getProductList().isEmpty()) {
			// create order list from current cart
			Order tempOrder = new Order();
			// A cart that already holds products is turned into an order string, so reorder can
			// check each product against the freshly loaded menu.
			tempOrder.setProducts(dataset.getCart(restaurant.getId()).getProductList());
			orderListToParse = tempOrder.getFormattedOrder();

			// Save remarks from cart
			Cart cart = dataset.getCart(restaurant.getId());
			// Remarks are not part of the order string, so they are saved as pairs of
			// product-and-choices id and remark, for reorder to put back on matching products.
			List<Pair<String, String>> productRemarkList = new ArrayList<>();
			for (Product product : cart.getProductList()) {
				productRemarkList.add(new Pair<>(product.getProductAndChoicesIds(), product.getRemark()));
			}
			dataset.setProductRemarkMap(restaurant.getId(), productRemarkList);

			// empty this cart, reorder will fill it again
			dataset.setCart(restaurant.getId(), new Cart());
			// The emptied cart is refilled by reorder, and the basket is not opened for this case.
			showBasket = false;
		} else if (orderListToParse == null) {
			// Empty cart and no order list means plain browsing, so no basket. An empty cart with
			// an order list from the intent keeps showBasket true.
			showBasket = false;
		}

		initialize(showBasket);

	}

	private void setMenuList() {
		if (restaurant == null) {
			return;
		}
		// Returns early without a restaurant; otherwise products and the header image are set
		// before any pending reorder is applied.
		content.setProducts(data);
		content.setHeaderImage(restaurant.getHeaderImageUrl(), true);

		if (isReorder()) {
			reorder();
		}
	}

	/**
	 * collects the category names in menu order and passes them to the content
	 */
	private void setSortedCategoryNames() {
		TakeawayLog.log("setSortedCategoryNames");
		ArrayList<String> sortedCategoryNames = new ArrayList<>();
		// Names follow the menu's category order for the current order mode. A Category adds its
		// own name, a PopularCategory adds the localized popular dishes label, and other types are
		// skipped.
		List<CategoryType> orderCategories = menu.getCategoriesList(Dataset.instance().getOrderMode());
		for (CategoryType categoryType : orderCategories) {
			if (categoryType instanceof Category) {
				sortedCategoryNames.add(((Category) categoryType).getName());
			} else if (categoryType instanceof PopularCategory) {
				sortedCategoryNames.add(TextProvider.get(getContext(), R.string.menu_page, R.string.menu_section, R.string.menu_popular_dishes));
			}
		}
		content.setSortedCategoryNames(sortedCategoryNames);
	}

	/**
	 * Reorder a product list
	 *
	 * @return whether reorder was ok
	 */
	private boolean reorder() {
		// Parses orderListToParse, where entries are separated by ";" and each entry is a product
		// size id followed by addition ids separated by ",". For example, "s1,a1,a2;s2" gives one
		// entry for s1 with additions a1 and a2 and one entry for s2 with none. The result is
		// false when any entry could not be added.
		TakeawayLog.log("Reorder");
		int i;

		boolean somethingnotAddable = false;

		// check if restaurant closed
		Calendar serverTime = serverTimeRepository.getServerTime(configRepository.getCountry().getValue());
		// With no menu or a closed restaurant, only a toast is shown and nothing is parsed; the
		// order list is still cleared below.
		if (menu == null || restaurant.isClosed(serverTime, dataset.getOrderMode())) {
			String errorMessage = getString(R.string.menu_page, R.string.menu_section, R.string.menu_restaurant_closed);
			errorMessage = errorMessage.replace(RESTAURANT_TAG, restaurant.getName());
			Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
		} else {

			// look for sharable components
			String[] firstlevel = orderListToParse.split(";");
			OrderMode orderingMode = dataset.getOrderMode();

			if (firstlevel.length > 0) {
				for (i = 0; i < firstlevel.length; i++) {
					// find the id of the requested product and all of its
					// addition ids
					String[] secondlevel = firstlevel[i].split(",");

					// add the product to the cart
					if (secondlevel.length > 0 && secondlevel[0].length() > 0) {
						boolean found = false;
						for (CategoryType category : menu.getCategoriesList(orderingMode)) {

							// only regular and popular categories are searched
							if (!(category instanceof Category) && !(category instanceof PopularCategory)) {
								// Other category types are set to null so they are skipped below,
								// but the plastic bag check still runs for them first.
								category = null;
							}
							// A plastic bag id counts as found and is not added to the cart, so it
							// never marks the reorder as failed.
							if (menu.getPlasticBag() != null && menu.getPlasticBag().getId().equals(secondlevel[0])) {
								found = true;
								break;
							}

							// Categories that are currently unavailable are skipped, so their
							// products end up as not found.
							if (category == null || (category instanceof Category && !((Category) category).isAvailable())) {
								continue;
							}
							// For each category
							// Search for the selected product
							for (ProductGroup productGroup : menu.getProductGroups(category.getProductIds(), orderingMode)) {
								for (ProductSize size : productGroup.getProductSizesByOrderMode(dataset.getOrderMode())) {
									// Size ids are matched only within the sizes valid for the
									// current order mode.
									if (size.getId().equals(secondlevel[0])) {
										CartProduct cartProduct = new CartProduct(productGroup, size);
										// When additions are listed, a size without addition
										// groups cannot take them, and the entry is marked as
										// unaddable.
										if (secondlevel.length > 1) {
											List<Addition> productAdditions = new ArrayList<>();

											// Has Additions. Iterate and add
											// them to the products list
											if (!size.getAdditionGroupIds().isEmpty()) {
												boolean additionMissing = false;
												// Each non-empty addition id is searched in all of
												// the size's addition groups. The first id that is
												// not found marks the whole product as unaddable,
												// and no partial product is added.
												for (int j = 1; j < secondlevel.length; j++) {
													if (secondlevel[j].length() > 0) {
														boolean foundAddition = false;

														for (AdditionGroup additionGroup : menu.getAdditionGroups(size.getId())) {
															for (Addition addition : menu.getAdditions(additionGroup.getId())) {
																if (addition.getId().equals(secondlevel[j])) {
																	// found
																	// reference to addition,
																	// add to associated
																	// products
																	productAdditions.add(addition);
																	foundAddition = true;
																	break;
																}
															}

															if (foundAddition) {
																break;
															}
														}

														if (!foundAddition) {
															additionMissing = true;
															break;
														}
													}
												}

												if (!additionMissing) {
													cartProduct.setAdditions(productAdditions);
													Product product = CartProductsConverter.convertCartProduct(cartProduct);
													// The converted product is copied, and its remark is
													// put back from the saved pairs; when several pairs
													// match, the last one wins.
													product = copyProduct(product);
													List<Pair<String, String>> productRemarkList = dataset.getProductRemarkMap().get(restaurant.getId());
													if (productRemarkList != null) {
														for (Pair<String, String> productRemarkPair : productRemarkList) {
															if (productRemarkPair.first != null && productRemarkPair.first
																	.equals(product.getProductAndChoicesIds())) {
																product.setRemark(productRemarkPair.second);
															}
														}
													}
													dataset.getCart(restaurant.getId()).addProductToCart(product);
													trackingManager.trackAddToCart(AnalyticsConst.INSTANCE.getEVENT_ADD_TO_CART(),
															getCurrentAddress(),
															cartProduct.getSizeId(),
															cartProduct.getName(),
															cartProduct.getPrice(dataset.getOrderMode(), true),
															1,
															cartProduct.getCategoryName());
												} else {
													somethingnotAddable = true;
												}
											} else {
												somethingnotAddable = true;
											}
										} else {
											// With no additions listed, the product is added only
											// if none of its addition groups uses the SPINNER
											// layout; otherwise it is marked as unaddable.
											Product product = CartProductsConverter.convertCartProduct(cartProduct);
											product = copyProduct(product);
											boolean productHasOptionalAdditions = false;
											if (!size.getAdditionGroupIds().isEmpty()) {
												for (AdditionGroup additionGroup : menu.getAdditionGroups(size.getId())) {
													if (additionGroup.getType().equals(AdditionGroup.LayoutType.SPINNER)) {
														productHasOptionalAdditions = true;
														break;
													}
												}
											}
											if (!productHasOptionalAdditions) {
												List<Pair<String, String>> productRemarkList = dataset.getProductRemarkMap().get(restaurant.getId());
												if (productRemarkList != null) {
													for (Pair<String, String> productRemarkPair : productRemarkList) {
														if (productRemarkPair.first != null && productRemarkPair.first
																.equals(product.getProductAndChoicesIds())) {
															product.setRemark(productRemarkPair.second);
														}
													}
												}
												dataset.getCart(restaurant.getId()).addProductToCart(product);
												trackingManager.trackAddToCart(AnalyticsConst.INSTANCE.getEVENT_ADD_TO_CART(),
														getCurrentAddress(),
														cartProduct.getSizeId(),
														cartProduct.getName(),
														cartProduct.getPrice(dataset.getOrderMode(), false),
														1,
														cartProduct.getCategoryName());
											} else {
												somethingnotAddable = true;
											}
										}
										// Marked as found once the size id matches, even when the
										// product was unaddable, so the search stops; the failure
										// is already recorded in the flag.
										found = true;
										break;
									}
								}
							}

							if (found) {
								break;
							}
						}

						// An id that no searched category contains fails the reorder.
						if (!found) {
							somethingnotAddable = true;
						}
					}

				}

				// The basket is refreshed once, after every entry has been processed.
				updateBasket();
			}
		}

		// Cleared so that isReorder returns false and the same order is never applied twice.
		orderListToParse = null;

		setOrderMode(dataset.getOrderMode());

		return !somethingnotAddable;
	}

	/**
	 * Builds a new Product from the available state, selected choices, name, category, photo,
	 * availability times, sizes and selected size, with a search score of zero. The remark is not
	 * copied; callers set it afterwards.
	 */
	public Product copyProduct(Product productToCopy) {
		TakeawayLog.log("Create a copy of product: " + productToCopy.getProductAndChoicesIds());
		Product product = new Product();
		product.setAvailable(productToCopy.getAvailable());
		product.setSearchScore(0.0);
		product.setSelectedChoices(productToCopy.getSelectedChoices());
		product.setName(productToCopy.getName());
		product.setCategoryName(productToCopy.getCategoryName());
		product.setPhotourl(productToCopy.getPhotourl());
		product.setAvailabilityTimes(productToCopy.getAvailabilityTimes());
		product.setSizesList(productToCopy.getSizesList());
		product.setSelectedSize(productToCopy.getSelectedSize());
		return product;
	}

	@SuppressLint("NewApi")
	public void addProductToCart(CartProduct product, int amount) {

		TakeawayLog.log("Add product " + product.getSizeId());

		// Open or closed?
		Calendar serverTime = serverTimeRepository.getServerTime(configRepository.getCountry().getValue());
		// A closed restaurant only gets a toast, and nothing is added to the cart.
		if (restaurant.isClosed(serverTime, dataset.getOrderMode())) {
			TakeawayLog.log("Restaurant is closed");
			String errorMessage = getString(R.string.menu_page, R.string.menu_section, R.string.menu_restaurant_closed);
			errorMessage = errorMessage.replace(RESTAURANT_TAG, restaurant.getName());
			Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
			return;
		}

		// Open restaurant, animation
		TakeawayLog.log("Restaurant is open and add the product with animation");

		// Each unit is added as its own converted product, so an amount of 3 adds three entries.
		for (int i = 0; i < amount; i++) {
			dataset.getCart(restaurant.getId()).addProductToCart(CartProductsConverter.convertCartProduct(product));
		}

		updateBasket();

		Cart cart = dataset.getCart(restaurant.getId());
		// A cart without a payment method id is totalled with id 0.
		String orderTotal = getCurrencyString(CartTools.calculateOrderTotal(
				restaurant,
				restaurantListLocation,
				cart,
				dataset.getOrderMode(),
				menu.getDiscounts(serverTime),
				menu.getPlasticBag(),
				true,
				cart.getPaymentMethodId() == null ? 0 : cart.getPaymentMethodId()));

		// Create message for accessibility
		String accessibilityMsg = null;

		// Escape the price string so that all characters are pronounced
		// correctly in a11y
		orderTotal = StringKt.toAccessibilityString(orderTotal);

		// Add number of total items?
		if (dataset.getCart(restaurant.getId()).getSize() == 1) {

			// A cart size of 1 uses the single-product text. Above 1 the plural text also gets the
			// count. A size of 0 leaves the message null, so nothing is announced.
			accessibilityMsg = getString(R.string.accessibility_page,
					R.string.accessibility_menu_section,
					R.string.accessibility_menu_added_to_cart_single)
					.replace("$value", orderTotal)
					.replace("$product", product.getName());

		} else if (dataset.getCart(restaurant.getId()).getSize() > 1) {

			// "$productCount" must be replaced before "$product", because "$product" is its
			// prefix; the other order would leave "Count" behind after the product name.
			accessibilityMsg = getString(
					R.string.accessibility_page,
					R.string.accessibility_menu_section,
					R.string.accessibility_menu_added_to_cart_plural)
					.replace("$value", orderTotal)
					.replace("$productCount",
							Integer.toString(dataset.getCart(restaurant.getId()).getSize()))
					.replace("$product", product.getName());

		}
		// Announce total order value
		if (accessibilityMsg != null && isAccessibilityEnabled()) {
			Toast.makeText(this, accessibilityMsg, Toast.LENGTH_SHORT).show();
		}

		trackingManager.trackAddToCart(AnalyticsConst.INSTANCE.getEVENT_ADD_TO_CART(),
				getCurrentAddress(),
				product.getSizeId(),
				product.getName(),
				product.getPrice(
						dataset.getOrderMode(),
						true),
				amount,
				product.getCategoryName());

		// track reached mov
		DeliveryAreaResult deliveryArea = restaurant.getDeliveryArea(restaurantListLocation);
		// Without a delivery area for the location, neither the tracking nor the cart's reached
		// flag is updated.
		if (deliveryArea != null) {
			boolean isMovReached = CartTools.isMinimumOrderValueReached(
					deliveryArea,
					cart,
					dataset.getOrderMode(),
					menu.getDiscounts(serverTime),
					menu.getPlasticBag());

			// Tracks only the change from not reached to reached. The flag stored on the cart from
			// the last add is compared with the new result, so a second add above the minimum does
			// not track again.
			if (isMovReached && !cart.isMinimumOrderValueReached()) {
				trackingManager.trackReachedMOV(AnalyticsConst.INSTANCE.getEVENT_REACH_MOV(),
						getCurrentAddress());
			}

			cart.setMinimumOrderValueReached(isMovReached);
		}

	}

	/**
	 * Container view for the restaurant info sheet; its id is also the target of the fragment
	 * transaction.
	 */
	private View menuCardRestaurantBottomSheetHolder;
	private TakeawayBottomSheetBehaviour<View> restaurantBottomSheetBehaviour;
	private RestaurantBottomSheetFragment restaurantBottomSheetFragment = null;

	private void setupRestaurantBottomSheetFragment() {

		restaurantBottomSheetFragment = new RestaurantBottomSheetFragment();

		// commitNow adds the fragment at once, under the tag that restoreState later looks up.
		getSupportFragmentManager().beginTransaction().add(
				R.id.menuCardRestaurantBottomSheetHolder, restaurantBottomSheetFragment, "restaurantBottomSheetFragment"
		).commitNow();

		Bundle bundle = new Bundle();
		// The fragment gets the same restaurant id and location extras this activity was started
		// with.
		bundle.putString("restaurant_id", getIntent().getStringExtra("restaurant_id"));
		bundle.putParcelable("restaurantlist_location", getIntent().getParcelableExtra("restaurantlist_location"));

		restaurantBottomSheetFragment.setArguments(bundle);
	}

	private void setupRestaurantBottomSheet() {

		menuCardRestaurantBottomSheetHolder = findViewById(R.id.menuCardRestaurantBottomSheetHolder);

		View scrimView = findViewById(R.id.menuCardRestaurantBottomSheetScrim);

		// TakeawayBottomSheetBehaviour.from returns the plain type, so it is cast to reach the
		// typed state and slide callbacks.
		BottomSheetBehavior bottomSheetUntyped = TakeawayBottomSheetBehaviour.from(menuCardRestaurantBottomSheetHolder);
		restaurantBottomSheetBehaviour = (TakeawayBottomSheetBehaviour<View>) bottomSheetUntyped;

		// Hidden at start, with collapse skipped and a peek height of 0, so the sheet is only ever
		// hidden or expanded.
		restaurantBottomSheetBehaviour.setHideable(true);
		restaurantBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
		restaurantBottomSheetBehaviour.setSkipCollapsed(true);
		restaurantBottomSheetBehaviour.setPeekHeight(0);

		restaurantBottomSheetBehaviour.setOnStateChanged((view, state) -> {
			// The scrim is shown in every state except hidden, and the new state is passed on to
			// the fragment.
			scrimView.setVisibility(state == BottomSheetBehavior.STATE_HIDDEN ? View.GONE : View.VISIBLE);
			restaurantBottomSheetFragment.setBottomSheetState(state);
			return null;
		});

		restaurantBottomSheetBehaviour.setOnSlide((view, slideOffset) -> {
			// Scrim opacity follows the slide offset, fading in as the sheet rises.
			scrimView.setAlpha(slideOffset);
			return null;
		});

		scrimView.setOnClickListener((view) -> {
			// Tapping the scrim hides the sheet, which is the same as pressing back while it is
			// expanded.
			restaurantBottomSheetBehaviour.setHideable(true);
			restaurantBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
		});
	}

	/**
	 * Expands the restaurant bottom sheet and selects the given tab.
	 */
	public void openRestaurantBottomSheetFragment(int bottomSheetFragmentId) {
		// restoreState also calls this with the saved tab position to reopen the sheet after
		// recreation.
		restaurantBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
		restaurantBottomSheetFragment.setSelectedTabPosition(bottomSheetFragmentId);
	}

	public void openRestaurantListScreen(boolean fromChangeAddress) {
		Intent restaurantActivity = new Intent(this, RestaurantListActivity.class);
		// CLEAR_TOP returns to an existing list screen. The extra is true when coming from a
		// postcode change on back press and false after a polygon dialog.
		restaurantActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		restaurantActivity.putExtra("extra_is_postcode_changed", fromChangeAddress);
		startActivity(restaurantActivity);
		ActivityTransitionsKt.transitionExitSlideRightEnterSlideRight(this);
	}
}
