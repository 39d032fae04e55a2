/*
 * Drives the restaurant list screen: it works out a search location from a deep link, a saved
 * favourite or a postcode passed in an intent, geocodes it on a background thread into the shared
 * dataset, and then asks the RestaurantListViewModel to load restaurants. LiveData observers set
 * up in onCreate feed the results back into the content fragment, the favourites and any pending
 * restaurant selection. The pending-input fields carry intent data from onCreate, layoutLoaded and
 * onNewIntent until parsePostcode, updateRestaurantList and setSelectedRestaurant use them and
 * clear them. When no country is configured, restartApp sends the user to Splash and finishes this
 * activity. Dialog buttons report back through onDialogResult, keyed by the private callback
 * codes.
 */
package com.telvinor.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.ad4screen.sdk.A4S;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.telvinor.android.Dataset;
import com.telvinor.android.R;
import com.telvinor.android.TakeawayApplication;
import com.telvinor.android.activity.content.RestaurantListContent;
import com.telvinor.android.activity.content.inbox.model.TakeawayMessage;
import com.telvinor.android.common.TextProvider;
import com.telvinor.android.common.logs.TakeawayLog;
import com.telvinor.android.common.testing.LockableIdlingResource;
import com.telvinor.android.core.restaurantlist.RestaurantListViewModel;
import com.telvinor.android.database.MigrationFavoriteDeliveryArea;
import com.telvinor.android.deprecateddata.DeliveryArea;
import com.telvinor.android.deprecateddata.FixDeliveryArea;
import com.telvinor.android.di.factories.ViewModelInjectionFactory;
import com.telvinor.android.notification.NotificationHelper;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.config.country.Country;
import com.telvinor.android.repositories.config.country.CountryConfigurationsKt;
import com.telvinor.android.repositories.enums.Language;
import com.telvinor.android.repositories.enums.OrderMode;
import com.telvinor.android.repositories.enums.RequestErrorType;
import com.telvinor.android.repositories.favorite.model.NewFavorite;
import com.telvinor.android.repositories.location.model.LatLonRestaurantListLocation;
import com.telvinor.android.repositories.location.model.LocationHistoryNominatim;
import com.telvinor.android.repositories.location.model.PostcodeNominatim;
import com.telvinor.android.repositories.location.model.PostcodeRestaurantListLocation;
import com.telvinor.android.repositories.location.model.RestaurantListLocation;
import com.telvinor.android.repositories.restaurant.model.Restaurant;
import com.telvinor.android.repositories.restaurant.model.RestaurantList;
import com.telvinor.android.repositories.restaurant.model.RestaurantListItem;
import com.telvinor.android.repositories.service.RequestError;
import com.telvinor.android.repositories.sharedprefs.Prefs;
import com.telvinor.android.repositories.time.ServerTimeRepository;
import com.telvinor.android.ui.activity.ActivityKt;
import com.telvinor.android.ui.activity.ActivityTransitionsKt;
import com.telvinor.android.ui.dialog.AlertDialogExtensionsKt;
import com.telvinor.android.ui.dialog.TakeawayAlertDialog;
import com.telvinor.android.ui.widget.TranslatableText;
import com.telvinor.android.util.FAQHint;
import com.telvinor.locationui.BaseAddressSearchFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Named;

public class RestaurantListActivity extends TakeawayActivity<RestaurantListContent> {

	/**
	 * Dismiss code of the connection-error dialog. onDialogResult restarts or finishes the app
	 * only while the country list is still missing.
	 */
	private static final int DIALOG_CALLBACK_CONNECTION_ERROR = 91;

	/**
	 * Dismiss code of the "no countries" dialog shown by parsePostcode. onDialogResult answers it
	 * with restartApp.
	 */
	private static final int DIALOG_CALLBACK_RESTART_APP = 92;

	/**
	 * Bundle key for the restaurant id in the order-mode switch dialog. It is written in
	 * updateRestaurantList and read in onDialogResult.
	 */
	private static final String DIALOG_DATA_RESTAURANT_ID = "restaurant_id";

	/**
	 * Bundle key for the suggested OrderMode in the same dialog. The value is stored as a
	 * Serializable and cast back in onDialogResult.
	 */
	private static final String DIALOG_DATA_ORDERMODE = "ordermode";

	/**
	 * Code of the switch dialog's positive button. Handling it sets the new order mode first and
	 * then opens the restaurant.
	 */
	private static final int DIALOG_CALLBACK_SWITCH_ORDERMODE_AND_SELECT_RESTAURANT = 93;

	/**
	 * Qualifier shared by the injected idling resource below and whatever provides it, so both
	 * refer to the same instance.
	 */
	public static final String RESTAURANT_LIST_READY = "RestaurantList.ready";

	/**
	 * restartApp locks it when redirecting to Splash; restartApp or onDatasetLoaded unlock it.
	 * Anything waiting on it therefore sees the screen as ready only after a country is known.
	 */
	@Inject
	@Named(RESTAURANT_LIST_READY)
	protected LockableIdlingResource restartIdlingResource;

	@Inject
	public ViewModelInjectionFactory factory;

	@Inject
	public ConfigRepository configRepositoryRef;

	@Inject
	public MigrationFavoriteDeliveryArea migrationFavoriteDeliveryArea;

	@Inject
	public ServerTimeRepository serverTimeRepository;

	/**
	 * Postcode waiting to be searched, where null means nothing is pending. parsePostcode resets
	 * it to null on entry, so each value is searched once.
	 */
	private String postcodeToParse = null;

	/**
	 * Delivery area id from a deep link or favourite. updateRestaurantList clears it after every
	 * loaded list.
	 */
	private String deliveryAreaToParse = null;

	/**
	 * Country code of the favourite being opened. When it differs from the current country,
	 * layoutLoaded switches country and onNewIntent calls resetForSetCountry before searching.
	 * parsePostcode clears it.
	 */
	private String favouriteCountryCodeToParse = null;

	/**
	 * Restaurant to open automatically once the list arrives. updateRestaurantList looks for it in
	 * the list; setSelectedRestaurant clears it.
	 */
	private String restaurantIDToParse = null;

	/**
	 * Order list handed to the menu card, but only when restaurantIDToParse matches the restaurant
	 * being opened.
	 */
	private String orderListToParse = null;

	/**
	 * Street from a reorder intent. selectRestaurant copies it into the dataset once and then
	 * nulls it.
	 */
	private String orderStreet = null;

	/**
	 * House number from a reorder intent, applied and cleared the same way as orderStreet.
	 */
	private String orderHouseNr = null;

	/**
	 * True when the postcode came from geolocation. In that case parsePostcode does not push a
	 * history item into the search field. It is saved in the instance state only after a list has
	 * loaded.
	 */
	private boolean postcodeFromGeoLocation;

	/**
	 * Assigned in onCreate only after the restartApp check, so it stays null on the redirect path.
	 * Every later use assumes onCreate got past that check.
	 */
	private RestaurantListViewModel viewModel;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Results for the address-search fragment go through unchanged. For the location callback
		// only the first grant result is used.
		switch (requestCode) {
			case BaseAddressSearchFragment.REQUEST_CODE_LOCATION_PERMISSION:
				if (content != null) {
					content.onRequestPermissionsResult(requestCode, permissions, grantResults);
				}
				break;
			case CALLBACK_LOCATION_PERMISSION:
				// grantResults is empty when the permission request is interrupted, so that case
				// is ignored.
				if (grantResults.length > 0 && content != null) {

					boolean permission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
					content.locationPermissionResult(permission);
				}
				break;
		}

		// Runs for every request code, after this class has routed its own codes.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection has to come before restartApp, which reads configRepositoryRef and
		// restartIdlingResource.
		TakeawayApplication.getOrderFlowComponent().inject(this);
		TakeawayLog.log("RLA onCreate", getIntent());
		// The activity is already finishing, so no view model or observers are set up.
		if (restartApp()) {
			return;
		}

		viewModel = ViewModelProviders.of(this, factory).get(RestaurantListViewModel.class);
		// Seeds the view model with the order mode stored in the dataset before any restaurants
		// are requested.
		viewModel.setOrderMode(dataset.getOrderMode());

		// Runs on its own thread and does not hold up screen setup.
		updateDeviceInfoWith_GPS_ADID();
		NotificationHelper.registerAccengageFCM(this);
		addInboxWelcomeMessage();

		viewModel.getPickupSupported().observe(this, pickupSupported -> content.setPickupEnabled(pickupSupported));

		// Copies the list's resolved address into the fixed delivery area. The postcode is set
		// only when none is stored yet, but the delivery area id is always overwritten with the
		// address postcode.
		viewModel.getRestaurantListAddress().observe(this, address -> {
			if (address != null) {
				FixDeliveryArea fixDeliveryArea = dataset.getFixDeliveryArea();
				if (fixDeliveryArea.getPostcode() == null) {
					fixDeliveryArea.setPostcode(address.getPostcode());
				}
				if (address.getCity() != null && !address.getCity().isEmpty()) {
					// Capitalises the first letter and lowercases the rest, so "AMSTERDAM" becomes
					// "Amsterdam". A one-letter city keeps working because substring(1) is then
					// empty.
					String nameCity = address.getCity().substring(0, 1).toUpperCase()
							+ address.getCity().substring(1).toLowerCase();
					dataset.setCurrentCity(nameCity);
				}
				fixDeliveryArea.setDeliveryAreaId(address.getPostcode());
			}
		});
		// Each new list updates the map, then the list, favourites and pending selection
		// (updateRestaurantList), then the FAQ hint when a country is known.
		viewModel.getAllRestaurants().observe(this, restaurants -> {
			TakeawayLog.log("Restaurant List - getrestaurants request success with " + restaurants.size() + " restaurants");
			content.setMapView(restaurants, postcodeFromGeoLocation, true, false, false);
			updateRestaurantList(restaurants);

			Country country = configRepository.getCountry().getValue();
			if (country != null) {
				FAQHint.showFaqHintForNewUser(getContext(), country.getIsoCode());
			}
		});
		// Wraps the view model's message in the older EmergencyMessage type that
		// showEmergencyMessage takes.
		viewModel.getEmergencyMessage().observe(this, emergencyMessage -> showEmergencyMessage(new com.telvinor.android.deprecateddata.EmergencyMessage(emergencyMessage)));
		viewModel.getRequestError().observe(this, this::handleRestaurantsRequestError);
	}

	@Override
	public boolean restartApp() {
		// A missing country means configuration was never loaded. The original intent is passed to
		// Splash under "intent_extras" so it can be replayed, and true tells callers to stop.
		if (configRepositoryRef.getCountry().getValue() == null) {
			restartIdlingResource.lock();
			TakeawayLog.log("${this.javaClass.simpleName}::onCreate(), dataset or current country is null.");
			Intent intent = new Intent(this, Splash.class);
			if (getIntent() != null) {
				intent.putExtra("intent_extras", getIntent());
			}
			startActivity(intent);
			finish();

			return true;
		}
		// A country exists, so any lock left by an earlier redirect is released.
		restartIdlingResource.unlock();

		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
		oldScreenConfiguration = -1;
	}

	@Override
	protected void initContent() {
		// Use caching of the previous instance
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("RestaurantListContent");
		// addFragments uses the same tag, so a recreated activity reuses the fragment the
		// FragmentManager restored. A null lookup fails instanceof and creates a fresh fragment.
		if (fragment instanceof RestaurantListContent) {
			content = (RestaurantListContent) fragment;
		} else {
			content = new RestaurantListContent();
		}
	}

	@Override
	protected void initDrawer() {
		super.initDrawer();

		// Keeps the drawer usable on this screen, whatever lock mode the base setup left it in.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// postcodeFromGeoLocation is saved only once a list exists. restoreState otherwise reads
		// the default false.
		if (viewModel.getAllRestaurants().getValue() != null) {
			outState.putBoolean("postcodeFromGeoLocation", postcodeFromGeoLocation);
		}

		// Empty strings are not saved, so after restore they come back as null and count as
		// nothing pending.
		if (postcodeToParse != null && postcodeToParse.length() > 0) {
			outState.putString("postcodeToParse", postcodeToParse);
		}
		if (deliveryAreaToParse != null && deliveryAreaToParse.length() > 0) {
			outState.putString("deliveryAreaToParse", deliveryAreaToParse);
		}
		if (favouriteCountryCodeToParse != null && favouriteCountryCodeToParse.length() > 0) {
			outState.putString("favouriteCountryCodeToParse", favouriteCountryCodeToParse);
		}
		if (restaurantIDToParse != null && restaurantIDToParse.length() > 0) {
			outState.putString("restaurantIdToParse", restaurantIDToParse);
		}
		if (orderListToParse != null && orderListToParse.length() > 0) {
			outState.putString("orderListToParse", orderListToParse);
		}
	}

	@Override
	protected void layoutLoaded(Bundle savedInstanceState) {
		List<Country> countries = configRepositoryRef.getCountryList().getValue();
		Country country = configRepositoryRef.getCountry().getValue();

		// A full fresh setup runs on first launch or when the configuration lists are empty.
		// Otherwise only the saved state is restored.
		if (savedInstanceState == null || countries == null || countries.isEmpty() || country.getCuisines() == null || country.getCuisines().isEmpty()) {

			resetTexts();
			super.layoutLoaded(savedInstanceState);

			// A favourite in the intent replaces the whole current location. The extra is then set
			// to "" so a later recreation does not apply the favourite again.
			final String favoriteId = getIntent().getStringExtra("favoriteId");
			if (favoriteId != null && favoriteId.length() > 0) {
				dataset.setCurrentPostcode(null);
				dataset.setCurrentDeliveryArea(null);
				dataset.setCurrentFormattedAddress(null);
				dataset.setCurrentStreet(null);
				dataset.setCurrentCity(null);
				dataset.setCurrentHouseNumber(null);
				dataset.getFixDeliveryArea().clear();

				NewFavorite favorite = viewModel.getFavorite(favoriteId);
				if (favorite != null) {
					loadDataFromFavorite(favorite);
					getIntent().putExtra("favoriteId", "");
				}
			}

			// With countries loaded, a pending favourite country is applied before
			// onDatasetLoaded. Without them, restartApp redirects to Splash and setup stops.
			if (countries != null && countries.size() > 0) {
				if (!TextUtils.isEmpty(favouriteCountryCodeToParse) && configRepositoryRef.getCountry().getValue() != null) {
					//Change country to favorite country selected
					configRepositoryRef.changeCountry(favouriteCountryCodeToParse);
				}
				onDatasetLoaded();
			} else {
				if (restartApp()) {
					return;
				}
			}
			Uri data = getIntent().getData();

			// Deep link with an id, for example ?id=42&zip=1234AB: restaurantIDToParse becomes
			// "42", postcodeToParse "1234AB" and deliveryAreaToParse "". Missing values become ""
			// rather than null, so a search still runs.
			if ((data != null) && (data.getQueryParameter("id") != null)) {
				String restaurantId = "" + getIntent().getData().getQueryParameter("id");

				final String zip = getIntent().getData().getQueryParameter("zip");

				final String area = getIntent().getData().getQueryParameter("area");

				postcodeToParse = (zip != null) && (zip.length() > 0) ? zip : "";
				deliveryAreaToParse = (area != null) && (area.length() > 0) ? area : "";
				restaurantIDToParse = (restaurantId != null) && (restaurantId.length() > 0) ? restaurantId : "";

			} else if (getIntent().getData() != null) {
				getIntent().getData().getQueryParameter("review_url");
			}

			// The search starts only when online and configured. Offline, the connection-error
			// dialog is shown instead.
			if (Dataset.isOnline(this)) {
				if ((countries != null) && !countries.isEmpty() && (country != null)) {
					// postcodeFromGeoLocation is still whatever the field holds at this point,
					// false unless restored.
					if (postcodeToParse != null) {
						parsePostcode(postcodeToParse, postcodeFromGeoLocation);
					}
				}
			} else {
				showConnectionError();
			}
		} else {
			super.layoutLoaded(savedInstanceState);
			restoreState(savedInstanceState);
		}
	}

	@Override
	protected void addFragments() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		// Registers the fragment under the tag that initContent looks up.
		fragmentTransaction.replace(R.id.content, content, "RestaurantListContent");
		fragmentTransaction.commit();
		// Runs the commit at once, so the fragment is attached before later calls on content.
		fm.executePendingTransactions();
	}

	private void restoreState(Bundle savedInstanceState) {
		// Mirrors the keys written in onSaveInstanceState. Absent keys give false or null.
		postcodeFromGeoLocation = savedInstanceState.getBoolean("postcodeFromGeoLocation");
		postcodeToParse = savedInstanceState.getString("postcodeToParse");
		favouriteCountryCodeToParse = savedInstanceState.getString("favouriteCountryCodeToParse");
		deliveryAreaToParse = savedInstanceState.getString("deliveryAreaToParse");

		// restaurantIDToParse and orderListToParse are only overwritten when a saved value exists.
		if (savedInstanceState.getString("restaurantIdToParse") != null) {
			restaurantIDToParse = savedInstanceState.getString("restaurantIdToParse");
		}

		if (savedInstanceState.getString("orderListToParse") != null) {
			orderListToParse = savedInstanceState.getString("orderListToParse");
		}

		// The "maps_visible" flag is not written in this class. When it is set and a country
		// exists, the map is shown again with showMap(false).
		if ((configRepositoryRef.getCountry().getValue() != null) && savedInstanceState.getBoolean("maps_visible")) {
			content.showMap(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Passes this screen's page tag, "Service", to the dataset on every resume.
		dataset.setCrashlyticsTracking(getPageTag());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		TakeawayLog.log("RLA onNewIntent", getIntent());
		// When this instance is not the root of its task, it finishes with RESULT_OK instead of
		// handling the intent.
		if (!isTaskRoot()) {
			setResult(Activity.RESULT_OK, null);
			finish();
			return;
		}

		// A postcode change only refreshes the search field from the stored postcode and returns
		// without starting a new search.
		if (intent.getBooleanExtra("extra_is_postcode_changed", false)) {
			final String countryISO = configRepositoryRef.getCountry().getValue().getIsoCode();
			String currentPostcode = dataset.getCurrentPostcode();
			final PostcodeNominatim item = new PostcodeNominatim(countryISO, currentPostcode, "");
			content.updateSearchLocation(item);
			return;
		}

		// The favourite id is read from getIntent(), not from the intent passed to this method.
		final String favoriteId = getIntent().getStringExtra("favoriteId");

		// Like layoutLoaded, opening a favourite clears the current location first, and here the
		// polygon postcode as well.
		if (favoriteId != null && favoriteId.length() > 0) {
			dataset.setCurrentPostcode(null);
			dataset.setCurrentDeliveryArea(null);
			dataset.setCurrentFormattedAddress(null);
			dataset.setCurrentStreet(null);
			dataset.setCurrentCity(null);
			dataset.setCurrentHouseNumber(null);
			dataset.setCurrentPolygonPostcode(null);
			dataset.getFixDeliveryArea().clear();

			NewFavorite favorite = viewModel.getFavorite(favoriteId);
			if (favorite != null) {
				loadDataFromFavorite(favorite);
			}
		} else {
			// Otherwise the pending fields are replaced from the new intent. Missing extras become
			// null, which drops earlier pending values.
			postcodeToParse = intent.getStringExtra("postcode");
			deliveryAreaToParse = intent.getStringExtra("deliveryArea");
			restaurantIDToParse = intent.getStringExtra("restaurant_id");
			orderListToParse = intent.getStringExtra("order_list");

			final String street = intent.getStringExtra("order_street");
			final String housenr = intent.getStringExtra("order_housenr");

			// Street and house number are only replaced when present, so values from an earlier
			// intent survive.
			if (street != null) {
				orderStreet = street;
			}

			if (housenr != null) {
				orderHouseNr = housenr;
			}

			// The parcelled order mode goes through setOrderMode, which updates the base class,
			// the UI and the view model.
			if (intent.getParcelableExtra("order_mode") != null) {
				OrderMode orderModeParcel = intent.getParcelableExtra("order_mode");
				setOrderMode(orderModeParcel);
			}

			// A new postcode restarts the fixed delivery area from scratch, keeping only that
			// postcode.
			if (postcodeToParse != null) {
				FixDeliveryArea fixDeliveryArea = dataset.getFixDeliveryArea();
				fixDeliveryArea.clear();
				fixDeliveryArea.setPostcode(postcodeToParse);
			}
		}

		// A deep link with an id overrides the pending values set above, with the same ""
		// fallbacks as in layoutLoaded.
		if ((getIntent().getData() != null) && (getIntent().getData().getQueryParameter("id") != null)) {

			String restaurantId = "" + getIntent().getData().getQueryParameter("id");
			String zip = getIntent().getData().getQueryParameter("zip");
			String area = getIntent().getData().getQueryParameter("area");

			postcodeToParse = (zip != null) && (zip.length() > 0) ? zip : "";
			deliveryAreaToParse = (area != null) && (area.length() > 0) ? area : "";
			restaurantIDToParse = (restaurantId.length() > 0) ? restaurantId : "";

		} else if (getIntent().getData() != null) {
			getIntent().getData().getQueryParameter("review_url");
		}

		// Nothing more happens until the country list is loaded. With a pending postcode and a
		// country, taps are blocked until a restaurant opens or the lookup fails, and a different
		// favourite country resets the screen first.
		if (configRepositoryRef.getCountryList().getValue() != null) {
			if ((postcodeToParse != null) && (configRepositoryRef.getCountry().getValue() != null)) {
				if (content != null) {
					content.setClickable(false);
				}

				if (!TextUtils.isEmpty(favouriteCountryCodeToParse)
						&& !configRepositoryRef.getCountry()
								.getValue()
								.getCountryInternalCode()
								.equalsIgnoreCase(favouriteCountryCodeToParse)) {
					resetForSetCountry();
				}
				// Intent searches always pass false, so a history item is always added to the
				// search field.
				parsePostcode(postcodeToParse, false);
			} else {
				// Hide the keyboard while no restaurants are loaded
				if ((viewModel.getAllRestaurants().getValue() == null) || (viewModel.getAllRestaurants().getValue().size() == 0)) {
					ActivityKt.dismissKeyboard(this);
				}
			}
		}
	}

	/**
	 * Stores the favourite's coordinates, so parsePostcode skips forward geocoding, which only
	 * runs while both coordinates are 0.
	 */
	private void loadDataFromFavorite(NewFavorite favorite) {
		favouriteCountryCodeToParse = favorite.getCountry();
		postcodeToParse = favorite.getPostcode();
		dataset.setSelectedLatitude(favorite.getLatitude());
		dataset.setSelectedLongitude(favorite.getLongitude());
		dataset.setCurrentFormattedAddress(favorite.getCurrentFormattedAddress());
		dataset.setCurrentPolygonPostcode(favorite.getPostcode());

		FixDeliveryArea fixDeliveryArea = dataset.getFixDeliveryArea();
		fixDeliveryArea.setPostcode(favorite.getPostcode());
		// The delivery area is optional. Without it deliveryAreaToParse keeps its previous value.
		if (favorite.getDeliveryArea() != null) {
			fixDeliveryArea.setDeliveryAreaId(favorite.getDeliveryArea().getId());
			fixDeliveryArea.setDeliveryAreaName(favorite.getDeliveryArea().getName());
			deliveryAreaToParse = favorite.getDeliveryArea().getId();
		}
		// The favourite's id becomes the restaurant to open once the list loads.
		restaurantIDToParse = favorite.getId();
	}

	public void showConnectionError() {
		TakeawayAlertDialog dialog = new TakeawayAlertDialog(this);
		AlertDialogExtensionsKt.setConnectionErrorMessage(dialog);
		// Dismissing the dialog reports DIALOG_CALLBACK_CONNECTION_ERROR to onDialogResult.
		dialog.setDismissCallback(DIALOG_CALLBACK_CONNECTION_ERROR);
		AlertDialogExtensionsKt.setOkButtonAsPositive(dialog);
		dialog.show();
	}

	@Override
	public void onDialogResult(int requestCode, @Nullable Bundle data) {
		super.onDialogResult(requestCode, data);

		switch (requestCode) {
			case DIALOG_CALLBACK_CONNECTION_ERROR:
				// Acts only while the country list is still missing: online it restarts through
				// Splash, offline it closes the screen.
				if (configRepositoryRef.getCountryList().getValue() == null) {
					if (Dataset.isOnline(this)) {
						restartApp();
					} else {
						finish();
					}
				}
				break;
			case DIALOG_CALLBACK_RESTART_APP:
				restartApp();
				break;
			// Needs both the mode and the restaurant id from the dialog bundle. Without either,
			// nothing happens.
			case DIALOG_CALLBACK_SWITCH_ORDERMODE_AND_SELECT_RESTAURANT: {
				TakeawayLog.log("User approves; switch to delivery method and open favorite/shortcut or reorder");
				OrderMode ordermode = null;
				if (data != null) {
					ordermode = (OrderMode) data.getSerializable(DIALOG_DATA_ORDERMODE);
				}

				String restaurantId = null;
				if (data != null) {
					restaurantId = data.getString(DIALOG_DATA_RESTAURANT_ID);
				}

				if ((ordermode != null) && (restaurantId != null)) {
					// The mode is switched before selection, so the menu card opens with the mode
					// the user approved.
					setOrderMode(ordermode);
					selectRestaurant(restaurantId);
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * This function is responsible for showing an error screen depending on the specific error code received from the server.
	 */
	private void handleRestaurantsRequestError(RequestError error) {
		TakeawayLog.log("Restaurant List - getRestaurants request error :" + error.getErrorCode());
		// Only the date error has its own dialog. Connection errors and every other code show the
		// connection-error dialog, and unknown codes are also logged with their message.
		if (error.getErrorCode() == RequestErrorType.DATE_ERROR.getValue()) {
			showDateErrorDialog();
		} else if (error.getErrorCode() == RequestErrorType.CONNECTION_ERROR.getValue()) {
			showConnectionError();
		} else {
			TakeawayLog.log("handleRestaurantsRequestError: " + error.getErrorCode() + " - " + error.getMessage());
			showConnectionError();
		}
	}

	public void parsePostcode(final String postcode, boolean postcodeFromGeoLocation) {
		TakeawayLog.log("Restaurant List - Search for postcode :" + postcode);
		// Pending values are cleared before anything else, so a second call does not repeat the
		// same search.
		postcodeToParse = null;
		favouriteCountryCodeToParse = null;

		Country country = configRepositoryRef.getCountry().getValue();
		if (country != null) {

			// Polygon-only countries store an empty postcode. Others uppercase it with a fixed
			// English locale, so "1234ab" becomes "1234AB" whatever the device locale.
			final String formattedPostcode = CountryConfigurationsKt.isPolygonOnly(country) ? "" : postcode.toUpperCase(Locale.ENGLISH);

			dataset.setCurrentPostcode(formattedPostcode);

			// Geocoder lookups block, so they run on a worker thread. UI work is posted back
			// through runOnUiThread.
			new Thread() {
				// Set only by a forward-geocoding match that passes the countryMatches("1") and
				// seven-character check below.
				boolean matchedPostcode = false;

				@Override
				public void run() {
					dataset.setCurrentCity(null);
					dataset.setCurrentDeliveryArea(null);
					// The outer field is written from this worker thread, and the history step
					// below reads it back.
					RestaurantListActivity.this.postcodeFromGeoLocation = postcodeFromGeoLocation;
					String iso = configRepositoryRef.getCurrentLanguage().getIso();
					Locale locale = new Locale(iso);
					Geocoder geocoder = new Geocoder(RestaurantListActivity.this, locale);
					// Forward geocoding runs only when no coordinates are selected, meaning both
					// are exactly 0.
					if (dataset.getSelectedLatitude() == 0 && dataset.getSelectedLongitude() == 0) {
						List<Address> addresses = new ArrayList<>();
						try {
							// Query text is the postcode plus the country name in the current
							// language, for example "1234AB, " followed by that name.
							String addressText = formattedPostcode + ", " + country.getName()
									.getMap()
									.get(configRepositoryRef.getCurrentLanguage().getIso());

							// Asks for up to 10 candidates. A null result or an IOException leaves
							// the list empty.
							List<Address> found = geocoder.getFromLocationName(addressText, 10);
							if (found != null) {
								addresses = found;
							}
						} catch (IOException e) {
							TakeawayLog.log(e);
						}
						for (Address address : addresses) {
							// The first candidate with coordinates whose postcode equals ours with
							// spaces removed wins, so "1234 AB" matches "1234AB".
							if (address.getPostalCode() != null
									&& address.getPostalCode().replace(" ", "").equals(formattedPostcode.replace(" ", ""))
									&& address.hasLatitude()
									&& address.hasLongitude()) {

								dataset.setSelectedLatitude(address.getLatitude());
								dataset.setSelectedLongitude(address.getLongitude());
								dataset.setCurrentCity(address.getLocality());

								if ((configRepositoryRef.countryMatches("1") && address.getPostalCode() != null)
										&& address.getPostalCode().length() == 7) {
									matchedPostcode = true;
								}

								break;
							}
						}
					}
					try {
						// Reverse-geocodes the selected coordinates, which may still be 0,0 when
						// nothing matched above, and uses only the first result.
						List<Address> addresses = geocoder.getFromLocation(dataset.getSelectedLatitude(), dataset.getSelectedLongitude(), 1);

						if (addresses != null && !addresses.isEmpty()) {
							Address address = addresses.get(0);

							// The reverse result supplies the city only when forward geocoding
							// found none.
							if (dataset.getCurrentCity() == null || dataset.getCurrentCity().isEmpty()) {
								dataset.setCurrentCity(address.getLocality());
							}

							// The street is taken from the reverse result only after a
							// seven-character postcode match it contains, or in polygon-only
							// countries.
							if (matchedPostcode && address.getPostalCode() != null && formattedPostcode.contains(address.getPostalCode())) {
								dataset.setCurrentStreet(address.getThoroughfare());
							} else {
								if (country != null && CountryConfigurationsKt.isPolygonOnly(country)) {
									dataset.setCurrentStreet(address.getThoroughfare());
								}
							}
						}
					} catch (IOException e) {
						TakeawayLog.log(e.getMessage());
					}

					if (!RestaurantListActivity.this.postcodeFromGeoLocation) {
						String currentPostcode = formattedPostcode;
						// Label order: the formatted address if set, otherwise in polygon-only
						// countries "street, city", otherwise the postcode. For example "Main St"
						// and "Bern" give "Main St, Bern".
						if ((dataset.getCurrentFormattedAddress() != null) && (dataset.getCurrentFormattedAddress().length() > 0)) {
							currentPostcode = dataset.getCurrentFormattedAddress();
						} else if (country != null && CountryConfigurationsKt.isPolygonOnly(country)) {
							String city = "";

							if ((dataset.getCurrentCity() != null) && (dataset.getCurrentCity().length() > 0)) {
								city += " " + dataset.getCurrentCity();
							}

							currentPostcode = dataset.getCurrentStreet() + "," + city;
						}

						final String countryISO = country.getIsoCode();
						final Double latitude = dataset.getSelectedLatitude();
						final Double longitude = dataset.getSelectedLongitude();
						final LocationHistoryNominatim item = new LocationHistoryNominatim(currentPostcode, countryISO, latitude, longitude);
						item.setStreet(dataset.getCurrentStreet());
						item.setHouseNumber(dataset.getCurrentHouseNumber());
						item.setCity(dataset.getCurrentCity());
						item.setPostcode(dataset.getCurrentPostcode());
						item.setTimestamp(Calendar.getInstance().getTimeInMillis());
						// The history item is built here but handed to the fragment on the UI
						// thread.
						runOnUiThread(() -> content.updateSearchLocation(item));
					}

					// Runs after geocoding has finished on this thread, so the request sees the
					// updated coordinates and city.
					getRestaurantList();
				}
			}.start();
		} else {
			// With no country the search cannot run. Dismissing this dialog restarts the app
			// through DIALOG_CALLBACK_RESTART_APP.
			TakeawayAlertDialog dialog = new TakeawayAlertDialog(this);
			dialog.setTitle("orders", "empty_state", "error_title");
			dialog.setMessage("restaurants", "postcode", "no_countries_message");
			dialog.setDismissCallback(DIALOG_CALLBACK_RESTART_APP);
			AlertDialogExtensionsKt.setOkButtonAsPositive(dialog);
			dialog.show();
		}
	}

	public void getRestaurantList() {

		// Posted to the UI thread because parsePostcode calls this from its worker thread. It
		// hides the keyboard, starts the load, shows the loading text and empties the carts.
		runOnUiThread(() -> {
			ActivityKt.dismissKeyboard(this);
			TakeawayLog.log("Restaurant List - get restaurants WS");
			RestaurantListLocation restaurantListLocation = generateRestaurantListLocation();
			viewModel.loadRestaurants(restaurantListLocation);
			content.setHeroText(new TranslatableText("restaurants", "emptystate", "loading_restaurants"));
			dataset.clearCarts();
		});
	}

	public RestaurantListLocation generateRestaurantListLocation() {
		String postcode = dataset.getFixDeliveryArea().getPostcode();
		double latitude = dataset.getSelectedLatitude();
		double longitude = dataset.getSelectedLongitude();
		// The address text falls back from the formatted address to the postcode, then to "".
		String address = dataset.getCurrentFormattedAddress() == null ? postcode : dataset.getCurrentFormattedAddress();
		if (address == null) {
			address = "";
		}
		String deliveryAreaId = dataset.getFixDeliveryArea().getDeliveryAreaId();
		String name = dataset.getFixDeliveryArea().getDeliveryAreaName();
		RestaurantListLocation restaurantListLocation;
		// With a postcode, the location is postcode based: a known delivery area id takes the
		// postcode slot and is passed as the area too. Without a postcode, it uses coordinates
		// plus the area id and name.
		if (postcode != null) {
			if (deliveryAreaId != null) {
				restaurantListLocation = new PostcodeRestaurantListLocation(address,
						deliveryAreaId,
						latitude,
						longitude,
						null,
						deliveryAreaId,
						null,
						dataset.getCurrentPolygonPostcode());
			} else {
				restaurantListLocation = new PostcodeRestaurantListLocation(address,
						postcode,
						latitude,
						longitude,
						null,
						null,
						null,
						dataset.getCurrentPolygonPostcode());
			}
		} else {
			restaurantListLocation = new LatLonRestaurantListLocation(address,
					latitude,
					longitude,
					null,
					deliveryAreaId,
					name,
					dataset.getCurrentPolygonPostcode());
		}

		// Also writes the postcode and delivery area back to the dataset. Callers such as
		// setSelectedRestaurant change the dataset just by building a location.
		dataset.setCurrentPostcode(postcode);

		DeliveryArea deliveryArea = new DeliveryArea();
		deliveryArea.setId(dataset.getFixDeliveryArea().getDeliveryAreaId());
		deliveryArea.setName(dataset.getFixDeliveryArea().getDeliveryAreaName());

		dataset.setCurrentDeliveryArea(deliveryArea);
		return restaurantListLocation;
	}

	private void updateRestaurantList(RestaurantList restaurantList) {
		TakeawayLog.log("Restaurant List - get restaurants WS success");
		Location currentLocation = new Location("manual");
		currentLocation.setLatitude(dataset.getSelectedLatitude());
		currentLocation.setLongitude(dataset.getSelectedLongitude());
		// Distances are computed only when both coordinates are non-zero.
		if ((dataset.getSelectedLongitude() != 0) && (dataset.getSelectedLatitude() != 0)) {
			restaurantList = restaurantList.withDistance(currentLocation);
		}
		viewModel.setOrderMode(dataset.getOrderMode());
		// The pending delivery area is dropped after every result, empty or not.
		deliveryAreaToParse = null;
		// An empty or null list needs no follow-up, and any pending restaurant id is kept.
		if ((restaurantList == null) || restaurantList.isEmpty()) {

		} else {
			// Update the favorites with the favorite restaurants of this list
			List<RestaurantListItem> favouriteRestaurantList = restaurantList.filter(RestaurantListItem::isFavorite);
			updateFavorites(favouriteRestaurantList);

			// A pending restaurant is looked up by id in the loaded list, stopping at the first
			// match.
			if (restaurantIDToParse != null) {

				boolean found = false;
				for (RestaurantListItem listItem : restaurantList) {
					if (listItem.getId().equals(restaurantIDToParse)) {
						found = true;

						if (!listItem.getOrderMode().isActiveOrderMode(dataset.getOrderMode())) {
							// The restaurant doesn't support the current order mode: offer to switch it.
							final String orderModeString = dataset.getOrderMode() == OrderMode.PICKUP ? "delivery_only" : "pickup_only";
							String message = TextProvider.get(
									"restaurants",
									"restaurant",
									dataset.getOrderMode() == OrderMode.PICKUP ? "pickup_restaurant_unavailable" : "delivery_restaurant_unavailable");
							// Puts the restaurant name into the "$restaurant" placeholder of the
							// translated message.
							message = message.replace("$restaurant", listItem.getName());

							final String suggestedOrderModeString = TextProvider.get(
									"takeaway",
									"header",
									dataset.getOrderMode() == OrderMode.PICKUP ? "delivery" : "pickup");

							final String suggestedOrderModeString2;
							// The suggested mode keeps its capital letter for Language.DE and is
							// lowercased for every other language.
							if (configRepositoryRef
									.getCurrentLanguage() == Language.DE) {
								suggestedOrderModeString2 = suggestedOrderModeString;
							} else {
								suggestedOrderModeString2 = suggestedOrderModeString.toLowerCase();
							}

							// Puts the suggested mode into the button text's "$ordermode"
							// placeholder.
							final String positiveButton = TextProvider.get("basket", "switch_order_mode", "button_confirm").replace(
									"$ordermode",
									suggestedOrderModeString2);

							TakeawayAlertDialog dialog = new TakeawayAlertDialog(this);
							dialog.setTitle("restaurants", "restaurant", orderModeString);
							dialog.setMessage(message);
							AlertDialogExtensionsKt.setCancelButtonAsNegative(dialog);
							Bundle bundle = new Bundle();
							bundle.putString(DIALOG_DATA_RESTAURANT_ID, listItem.getId());
							// Stores the opposite of the current mode; onDialogResult reads it
							// back under DIALOG_DATA_ORDERMODE.
							bundle.putSerializable(DIALOG_DATA_ORDERMODE, dataset.getOrderMode() == OrderMode.DELIVERY ? OrderMode.PICKUP : OrderMode.DELIVERY);
							dialog.setPositiveButton(positiveButton, DIALOG_CALLBACK_SWITCH_ORDERMODE_AND_SELECT_RESTAURANT, bundle);
							dialog.show();

							TakeawayLog.log("Selected restaurant not available for current ordering mode."
									+ "Show error popup.");
						} else {
							// Selected restaurant is available and ok for the selected order mode. Show the menu card
							selectRestaurant(listItem.getId());
						}

						break;
					}
				}

				// When the id is not in the list, the user sees a toast, the order list is dropped
				// and taps are re-enabled. restaurantIDToParse itself stays set.
				if (!found) {
					Toast.makeText(this, getString(R.string.restaurant_page, R.string.restaurant_section, R.string.restaurant_not_found),
							Toast.LENGTH_SHORT).show();
					orderListToParse = null;

					if (content != null) {
						content.setClickable(true);
					}
				}
			}
		}
	}

	@Override
	public void onDatasetLoaded() {
		super.onDatasetLoaded();
		// Login state may have changed while the dataset loaded, so the fragment is told to
		// refresh.
		content.notifyAuthenticationStatusChanged();
		// The screen counts as ready for idling-resource waiters from here on.
		restartIdlingResource.unlock();
	}

	@Override
	public void logoutUser() {
		super.logoutUser();
		// Lets the fragment update its logged-out views.
		content.notifyAuthenticationStatusChanged();
	}

	public void selectRestaurant(String restaurantId) {
		// Looks the item up through the view model by id.
		RestaurantListItem restaurantListItem = viewModel.getRestaurantListItem(restaurantId);
		TakeawayLog.log("Restaurant List - restaurant selected :" + restaurantListItem.getName());
		// Street and house number from a reorder are applied once and then cleared.
		if (orderStreet != null) {
			getDataset().setCurrentStreet(orderStreet);
			orderStreet = null;
		}
		if (orderHouseNr != null) {
			getDataset().setCurrentHouseNumber(orderHouseNr);
			orderHouseNr = null;
		}
		setSelectedRestaurant(restaurantListItem);
	}

	public void setSelectedRestaurant(final RestaurantListItem restaurant) {
		TakeawayLog.log("Open restaurant menu screen.");
		String orderListString = null;

		// The order list goes only to the restaurant it was meant for, matched by id.
		if (orderListToParse != null && orderListToParse.length() > 0) {
			if ((restaurantIDToParse != null) && restaurantIDToParse.equals(restaurant.getId())) {
				orderListString = orderListToParse;
			}
		}

		// Building the location here also refreshes the dataset's postcode and delivery area
		// before the menu card opens.
		Intent intent = MenuCardActivity.starterIntent(
				this,
				restaurant.getId(),
				generateRestaurantListLocation(),
				orderListString,
				restaurant.getName(),
				restaurant.getLogoImageUrl(),
				restaurant.getRatingStars(),
				restaurant.getRatingCount());

		// Both pending values are cleared, so the next selection starts fresh.
		orderListToParse = null;
		restaurantIDToParse = null;

		// Migrate the favorite's delivery area when it doesn't match the lenient postcode pattern
		Country country = configRepositoryRef.getCountry().getValue();
		DeliveryArea deliveryArea = dataset.getCurrentDeliveryArea();
		// Migration runs only when the country has a parent postcode pattern and the current
		// delivery area has an id.
		if (country.getParentPostcodeRegex() != null && deliveryArea != null && deliveryArea.getId() != null) {
			if (!country.getLenientPostcodeRegex().matches(deliveryArea.getId())) {
				migrationFavoriteDeliveryArea.migrateFavoriteDeliveryArea(restaurant.getId(), deliveryArea, country.getParentPostcodeRegex());
			}
		}

		// Enable clicking
		content.setClickable(true);

		// The menu card opens after clicks are re-enabled, then the slide-left transition runs.
		startActivity(intent);
		ActivityTransitionsKt.transitionExitSlideLeftEnterSlideLeft(this);
	}

	@Override
	public void addRemoveFavorites(Restaurant restaurant, String type) {
		super.addRemoveFavorites(restaurant, type);
		// After the base class changes favourites, the view model is told so it can refresh.
		viewModel.notifyFavoritesChanged();
	}

	private void updateFavorites(List<RestaurantListItem> favouriteIds) {
		// Passes only the items marked as favourite in the loaded list, as filtered by
		// updateRestaurantList.
		viewModel.updateFavoritesData(favouriteIds);
	}

	@Override
	public void setOrderMode(OrderMode orderModeParcel) {
		// Order matters: the base class records the mode, switchOrderMode updates this screen, and
		// the view model is told last.
		super.setOrderMode(orderModeParcel);
		switchOrderMode(orderModeParcel);
		viewModel.setOrderMode(orderModeParcel);
	}

	@Override
	public void onShowMapAnimationEnd() {
		super.onShowMapAnimationEnd();
		// The map is redrawn from the cuisine-filtered list rather than the full list.
		RestaurantList cuisineFilteredRestaurants = viewModel.getCuisineFilteredRestaurants().getValue();
		content.setMapView(cuisineFilteredRestaurants, postcodeFromGeoLocation, true, false, false);
	}

	@Override
	public String getPageTag() {
		// The page tag that onResume passes to the dataset.
		return "Service";
	}

	private void addInboxWelcomeMessage() {
		// The welcome message is stored only once per install, guarded by a saved preference.
		if (Prefs.App.getAccengageWelcomeMessageLoaded().get()) {
			return;
		}

		String text = getString(R.string.inbox_page, R.string.inbox_welcome_section, R.string.inbox_welcome_message);
		// Puts the brand name into the "[BRAND]" placeholder of the translated text.
		text = text.replace("[BRAND]", getString(R.string.brand_name));

		TakeawayMessage message = new TakeawayMessage(
				-1,
				Calendar.getInstance(),
				false,
				text,
				getString(R.string.inbox_page, R.string.inbox_welcome_section, R.string.inbox_welcome_title),
				getString(R.string.inbox_page, R.string.inbox_welcome_section, R.string.inbox_welcome_subtitle),
				true);

		// The flag is saved only when storing returns a non-negative result, so a failed store is
		// tried again on the next onCreate.
		if (inboxRepository.storeTakeawayMessage(message) >= 0) {
			Prefs.App.getAccengageWelcomeMessageLoaded().save(true);
		}
	}

	public void updateDeviceInfoWith_GPS_ADID() {
		// The Play Services advertising-id lookup must not run on the main thread, so it gets its
		// own thread. Any of the caught failures means the A4S device info is not updated.
		new Thread() {
			@Override
			public void run() {
				try {
					Bundle bundle = new Bundle();
					bundle.putString("advertising_id", AdvertisingIdClient.getAdvertisingIdInfo(RestaurantListActivity.this).getId());
					A4S.get(RestaurantListActivity.this).updateDeviceInfo(bundle);
				} catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException ignore) {
					// Ignored
				}
			}
		}.start();
	}

	private void showFaqHintForEatCh() {
		try {
			configRepositoryRef.getCountry().getValue().getIsoCode().equals("CH");
		} catch (NullPointerException e) {
			TakeawayLog.log(e);
		}
	}
}
