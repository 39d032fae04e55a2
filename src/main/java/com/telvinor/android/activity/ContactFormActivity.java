/*
 * Runs the checkout screen: it loads the restaurant and then its menu through CheckoutViewModel,
 * fills the contact and address form held by the content object (whose fields are addressed by
 * integer ids, such as 30 for name and 33 for email), lists the payment methods with their cost
 * texts and cash amounts, and submits the order. A tap runs placeOrder, then prepareOrder, which
 * validates the form and builds currentOrder, then processOrder, which sends an online-payment or
 * a plain order request and opens the next screen. Method 30 detours through the Google Pay sheet
 * and resumes in onActivityResult. The orderCounter and currentOrder fields are shared by these
 * steps and are reset by clearOrder or a request result.
 */
package com.telvinor.android.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import ch.foodarena.android.R;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.telvinor.android.CartTools;
import com.telvinor.android.ExtensionsKt;
import com.telvinor.android.LegacyTools;
import com.telvinor.android.TakeawayApplication;
import com.telvinor.android.activity.basket.BasketActivity;
import com.telvinor.android.activity.content.AnalyticsPaymentMethodConverter;
import com.telvinor.android.activity.content.AnalyticsTakeawayPayNumberStatusMapper;
import com.telvinor.android.activity.content.AnalyticsVoucherTypeConverter;
import com.telvinor.android.activity.content.ContactFormContent;
import com.telvinor.android.activity.dialog.PasswordDialog;
import com.telvinor.android.activity.sidebar.LoginActivity;
import com.telvinor.android.activity.sidebar.RedesignedSidebar;
import com.telvinor.android.analytics.AnalyticsLoginVerificationLinkType;
import com.telvinor.android.analytics.AnalyticsScreenName;
import com.telvinor.android.analytics.CurrentAddress;
import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.analytics.consts.AnalyticsConst;
import com.telvinor.android.common.TextProvider;
import com.telvinor.android.common.logs.TakeawayLog;
import com.telvinor.android.core.checkout.CheckoutViewModel;
import com.telvinor.android.deprecateddata.Address;
import com.telvinor.android.deprecateddata.Cart;
import com.telvinor.android.deprecateddata.DeliveryArea;
import com.telvinor.android.deprecateddata.Order;
import com.telvinor.android.deprecateddata.PaymentUrl;
import com.telvinor.android.deprecateddata.Product;
import com.telvinor.android.deprecateddata.Voucher;
import com.telvinor.android.di.factories.ViewModelInjectionFactory;
import com.telvinor.android.payment.googlepay.GooglePay;
import com.telvinor.android.repositories.config.country.Country;
import com.telvinor.android.repositories.config.country.CountryConfigurationsKt;
import com.telvinor.android.repositories.config.language.LanguageRepository;
import com.telvinor.android.repositories.deliveryarea.DeliveryAreaResult;
import com.telvinor.android.repositories.enums.OrderMode;
import com.telvinor.android.repositories.enums.PolygonStatus;
import com.telvinor.android.repositories.idealbanks.IdealBank;
import com.telvinor.android.repositories.location.model.PostcodeRestaurantListLocation;
import com.telvinor.android.repositories.location.model.RestaurantListLocation;
import com.telvinor.android.repositories.menu.model.Category;
import com.telvinor.android.repositories.menu.model.Menu;
import com.telvinor.android.repositories.menu.model.products.ProductSize;
import com.telvinor.android.repositories.payment.PaymentMethod;
import com.telvinor.android.repositories.restaurant.RestaurantListRepository;
import com.telvinor.android.repositories.restaurant.datasources.RestaurantListParameters;
import com.telvinor.android.repositories.restaurant.model.Restaurant;
import com.telvinor.android.repositories.restaurant.model.RestaurantList;
import com.telvinor.android.repositories.restaurant.model.RestaurantListItem;
import com.telvinor.android.repositories.sharedprefs.Prefs;
import com.telvinor.android.repositories.time.ServerTimeRepository;
import com.telvinor.android.repositories.user.ClientIdsRepository;
import com.telvinor.android.repositories.user.User;
import com.telvinor.android.repositories.user.UserDetail;
import com.telvinor.android.repositories.user.UserDetailsRepository;
import com.telvinor.android.repositories.userinfo.models.AddressFormatter;
import com.telvinor.android.repositories.userinfo.models.ExtraDeliveryInfo;
import com.telvinor.android.repositories.userinfo.models.UserAddress;
import com.telvinor.android.repositories.userinfo.models.UserInfo;
import com.telvinor.android.requests.RequestEventHandler;
import com.telvinor.android.requests.parameters.CheckVoucherRequestParameter;
import com.telvinor.android.requests.parameters.OnlinePaymentUserRequestParameter;
import com.telvinor.android.requests.parameters.OrderRequestParameter;
import com.telvinor.android.requests.parameters.OrderWithOnlinePaymentRequestParameter;
import com.telvinor.android.requests.parameters.RecurringPaymentRequestParameter;
import com.telvinor.android.requests.result.CheckVoucherRequestResult;
import com.telvinor.android.requests.result.OrderRequestResult;
import com.telvinor.android.requests.result.OrderWithOnlinePaymentRequestResult;
import com.telvinor.android.requests.result.RecurringPaymentRequestResult;
import com.telvinor.android.requests.result.RequestError;
import com.telvinor.android.requests.result.RequestResult;
import com.telvinor.android.ui.activity.ActivityTransitionsKt;
import com.telvinor.android.ui.dialog.AlertDialogExtensionsKt;
import com.telvinor.android.ui.dialog.TakeawayAlertDialog;
import com.telvinor.android.ui.dialog.TakeawayListPickerDialog;
import com.telvinor.android.ui.dialog.TakeawayProgressDialog;
import com.telvinor.android.util.CartProductsConverter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives list-picker clicks and hands them straight to ContactFormContent together with the
 * id of the field the picker belongs to, so the content object decides what each selection means.
 */
public class ContactFormActivity extends TakeawayActivity<ContactFormContent> implements TakeawayListPickerDialog.OnDialogItemClickedListener {

	// ids for alert dialogs to recognize in onDialogResult callbacks
	private static final int DIALOG_CALLBACK_REMOVE_RECURRING_PAYMENT = 549;
	private static final int DIALOG_CALLBACK_ACTIVITY_OUT_OF_DATE = 550;
	private static final int DIALOG_CALLBACK_SHOW_BASKET = 551;
	private static final int DIALOG_CALLBACK_FOCUS_POSTCODE = 552;
	private static final int DIALOG_CALLBACK_OPEN_RESTAURANT_LIST = 553;
	private static final int DIALOG_CALLBACK_OPEN_MENU = 554;
	private static final int DIALOG_CALLBACK_CHANGE_DELIVERY_AREA = 555;

	/**
	 * Values kept per payment method in recurringPaymentValues. 0 makes processOrder send no
	 * recurring value. 1 is the state set after every lookup, after a lookup error and after a
	 * deletion. 2 means the server listed saved details for the method. 20 marks saved details
	 * that need the password entered again; processOrder sends 20 as 2 with the security flag set.
	 */
	public static final int SAVE_DETAILS = 1;
	public static final int USE_SAVED_DETAILS = 2;
    public static final int USE_SECURED_SAVED_DETAILS = 20;
	public static final int DONT_USE = 0;
	/**
	 * Intent extra that reloadCheckout sets to true before recreating the activity;
	 * restoreTermsInstance sets it back to false for the country checks it tests.
	 */
	public static final String SAVE_TERMS = "Terms";

	/**
	 * Request code handed to AutoResolveHelper.resolveTask, so the Google Pay sheet's answer
	 * arrives in onActivityResult under this code.
	 */
	private static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 42;
	/**
	 * Extra key under which the Google Pay token rides along to FinishPaymentActivity for method
	 * 30.
	 */
	public static final String GOOGLE_PAY_TOKEN = "google_pay_token";
    /**
     * Placeholder replaced by a product name in the product-time and voucher-product error texts.
     */
    private static final String PRODUCT_TAG = "$product";

	/**
	 * Results of postcodeWithinDeliveryArea; prepareOrder checks FALSE first, then the
	 * minimum-amount case, then the delivery-costs case, and each one stops the order with its own
	 * dialog.
	 */
	public static final int POSTCODE_OK = 0;
	public static final int POSTCODE_FALSE = 1;
	public static final int POSTCODE_MINIMUM_AMOUNT_FAIL = 2;
	public static final int POSTCODE_DELIVERY_COSTS_FAIL = 3;

	@Inject protected ClientIdsRepository clientIdsRepositoryRef;
	@Inject protected UserDetailsRepository userDetailsRepository;
	@Inject public ServerTimeRepository serverTimeRepository;
    @Inject protected RestaurantListRepository restaurantListRepository;
	@Inject public ViewModelInjectionFactory factory;
	@Inject protected LanguageRepository languageRepository;
	@Inject protected AnalyticsTakeawayPayNumberStatusMapper analyticsTakeawayPayNumberStatusMapper;
	@Inject protected AnalyticsPaymentMethodConverter analyticsPaymentMethodConverter;
	@Inject protected TrackingManager trackingManager;
	@Inject protected AnalyticsVoucherTypeConverter analyticsVoucherTypeConverter;
	/**
	 * At most one progress dialog is tracked: showProgressDialog dismisses the previous one before
	 * creating a new one, and dismissProgressDialog is a no-op while none has been shown.
	 */
	private TakeawayProgressDialog progressDialog;

	/**
	 * Filled from the tokenizationData of a successful Google Pay result and passed to
	 * FinishPaymentActivity once the order request returns.
	 */
	private String googlePayToken;
	private Restaurant restaurant;
	private PaymentsClient googlePaymentsClient;
	/**
	 * Maps each time label shown in the picker to its epoch milliseconds; the LinkedHashMap keeps
	 * the order returned by the restaurant so setTimes lists the labels in that order, and
	 * checkProductWithinDeliveryTime turns the chosen label back into a time.
	 */
	private Map<String, Long> deliveryTimesDateFormat = new LinkedHashMap<>();

	private Menu menu;
	/**
	 * Pairs of (method id, label) shown to the user. The message list only gets an entry for
	 * methods that have a text, so the two lists are not index-aligned and are matched by id. Both
	 * stay null until setPaymentMethods first runs, then are rebuilt from scratch on each call.
	 */
	private ArrayList<Pair<Integer, String>> paymentMethods = null;
	private ArrayList<Pair<Integer, String>> paymentMethodsMessage = null;
	/**
	 * -1 means no method chosen; saveUserData only writes preferences once this is above -1. It is
	 * restored from preferences in layoutLoaded and refreshed from the content in updateBasket,
	 * resetTexts and prepareOrder.
	 */
	private int currentPaymentMethod = -1;
	/**
	 * Index 0 always holds the exact order total and the later entries are the rounded-up cash
	 * amounts from setPaymentParts, so an index chosen in the content maps straight into this
	 * list.
	 */
	private ArrayList<BigDecimal> paymentPartsMethod = null;
	private BigDecimal selectedPaymentPart = BigDecimal.ZERO;
	private int selectedBank = -1;
	private String selectedAddressId = null;
	private RestaurantListLocation restaurantListLocation;
	/**
	 * Re-entry guard for order submission: prepareOrder only proceeds while this is 0 and raises
	 * it at once, and it returns to 0 through clearOrder or when an order request returns a
	 * result.
	 */
	private int orderCounter = 0;
	private Order currentOrder = null;
	/**
	 * Kept after onCreate so fillForms can re-run validation on the fields whose error flags
	 * onSaveInstanceState stored.
	 */
	private Bundle currentSavedInstanceState;
	/**
	 * Becomes true once the base class reports the layout; onResume only reloads user info after
	 * that point.
	 */
	private boolean layoutLoaded = false;
    private HashMap<Integer, Integer> recurringPaymentValues = new HashMap<>();
    private boolean recurringPaymentSelected = false;
    /**
     * Set by showBasket and consumed by onResume, which then skips the loading dialog on the way
     * back from the basket.
     */
    private boolean isBasketOpened = false;
	private boolean googlePayReady = false;
	/**
	 * Mirrored into preferences so it survives the activity being recreated while the Google Pay
	 * sheet is open; while it is true, saveUserData writes nothing.
	 */
	private boolean googlePayPaymentInProgress = false;
	private String selectedDeliveryTime;

	private CheckoutViewModel viewModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		currentSavedInstanceState = savedInstanceState;

        TakeawayLog.log("CFA onCreate", getIntent());
        // Injection has to come before the view model is fetched, because ViewModelProviders uses
        // the injected factory.
        TakeawayApplication.getOrderFlowComponent().inject(this);
		viewModel = ViewModelProviders.of(this, factory).get(CheckoutViewModel.class);

        // When restartApp reports true, the method returns before any observer is registered, so
        // none of the load chain below runs.
        if (restartApp()) {
            return;
        }

		TakeawayLog.log("Checkout screen opened");
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		googlePayPaymentInProgress = Prefs.Payment.getGooglePaymentInProgress().get();

		restaurantListLocation = getIntent().getParcelableExtra("restaurantlist_location");

		restoreTermsInstance();

		// The observers below form the load chain: a restaurant triggers loadMenu, a menu triggers
		// initialize and the Google Pay client, and loaded user info refills the form through
		// updateUserAddresses.
		viewModel.getRequestError().observe(this, this::showErrorDialog);
		viewModel.getShowProgressDialog().observe(this, showProgress -> {
			if (showProgress) {
				showProgressDialog(
						TextProvider.get("takeaway", "dialog", "loading_title"),
						TextProvider.get("takeaway", "dialog", "loading_message")
				);
			} else {
				dismissProgressDialog();
			}
		});
		viewModel.getEmergencyMessage().observe(this, emergencyMessage -> {
			if (emergencyMessage != null) {
				showEmergencyMessage(new com.telvinor.android.deprecateddata.EmergencyMessage(emergencyMessage));
			}
		});
		viewModel.getRestaurant().observe(this, restaurant -> {
			// The dialog shown by getRestaurantDataCheckout is closed here whether or not a
			// restaurant came back.
			dismissProgressDialog();
			if (restaurant != null) {
				this.restaurant = restaurant;
				viewModel.loadMenu(restaurant.getId());
				RestaurantListItem restaurantListItem = restaurantListRepository.findItem(new RestaurantListParameters(restaurantListLocation, null, null), restaurant.getId());
				// The checkout page is only tracked when the restaurant is found in the list
				// cached for the current location.
				if (restaurantListItem != null)
					trackingManager.trackCheckoutPage(
                        AnalyticsConst.INSTANCE.getEVENT_SHOW_CHECKOUT(),
                        new CurrentAddress(
                            dataset.getSelectedLatitude(),
                            dataset.getSelectedLongitude(),
                            dataset.getCurrentCity(),
                            dataset.getCurrentPostcode()
                        ),
                        restaurantListItem);
			} else {
				// Without a restaurant the user is sent back to the menu card with the same
				// restaurant id and location; FLAG_ACTIVITY_CLEAR_TOP reuses an existing menu card
				// instance in the task and drops the screens above it.
				Intent i = new Intent(ContactFormActivity.this, MenuCardActivity.class);
				i.putExtra("restaurant_id", getIntent().getStringExtra("restaurant_id")).putExtra("restaurantlist_location", restaurantListLocation);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		viewModel.getMenu().observe(this, menu -> {
			if (menu != null) {
				this.menu = menu;
				initialize();
				initGooglePayClient();
				// For a logged-in user, loading user info ends in loginUserSuccessful via
				// updateUserAddresses, which picks a saved address and refills the form.
				if (userRepository.getUser().isLoggedIn()) {
					viewModel.loadUserInfo();
				}
				// Method 3 needs the bank list; it is fetched here only when that method was
				// restored as the current one, otherwise refreshIdealBanks is called from
				// elsewhere.
				if (currentPaymentMethod == 3) {
					refreshIdealBanks();
				}
				if(isRecurringPayment(currentPaymentMethod)) {
					fetchRecurringPayment(currentPaymentMethod);
				}
			}
		});
		viewModel.getIdealBanks().observe(this, idealBanks -> {
			if (idealBanks != null) {
				content.setBankNamesFromBankList(idealBanks);
			}
		});
		// A change in the checked allowances can change the payable total, so the methods are
		// rebuilt and updateBasket(true) recomputes the payment texts.
		viewModel.getAllowances().observe(this, checkable -> {
			content.showTakeawayPayAllowances(checkable);
			setPaymentMethods();
			updateBasket(true);
		});
		viewModel.getUserInformation().observe(this, this::updateUserAddresses);
		restaurantListLocation = getIntent().getParcelableExtra("restaurantlist_location");

	}

	@Override
	public void onStart() {

		super.onStart();

		oldScreenConfiguration = -1;

	}

	public void refreshIdealBanks() {
		viewModel.loadIdealBanks(restaurant.getId());
	}

	/**
	 * Creates the payments client against the production environment and asks it asynchronously
	 * whether Google Pay can be used. The answer only sets googlePayReady, which placeOrder reads
	 * to choose between the payment sheet and opening the app; whether method 30 is listed depends
	 * on isGooglePayEnabled instead.
	 */
	private void initGooglePayClient() {

		Wallet.WalletOptions walletOptions = new Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION).build();
		googlePaymentsClient = Wallet.getPaymentsClient(this, walletOptions);

		IsReadyToPayRequest isReadyToPayRequest = IsReadyToPayRequest.fromJson(GooglePay.getIsReadyToPayRequest().toString());
		Task<Boolean> task = googlePaymentsClient.isReadyToPay(isReadyToPayRequest);
		task.addOnCompleteListener(task2 -> {

			try {

				// getResult rethrows a failed task as ApiException; in that case googlePayReady
				// keeps its previous value, which is false until a successful answer arrives.
				boolean result = task2.getResult(ApiException.class);
				if (result) {
					googlePayReady = true;
				} else {
					googlePayReady = false;
				}

			} catch (ApiException exception) {
				TakeawayLog.log(exception);
			}

			// The list is rebuilt on every completion, including after an ApiException.
			setPaymentMethods();

		});

	}

	public boolean isGooglePayReady() {
		return googlePayReady;
	}

	/**
	 * True only when a country is configured, Play services are available on the device and the
	 * country supports Google Pay; setPaymentMethods offers method 30 only when this holds.
	 */
	public boolean isGooglePayEnabled() {
		Country country = configRepository.getCountry().getValue();
		return country != null
                    && dataset.checkPlayServices()
                    && CountryConfigurationsKt.isGooglePaySupportedCountry(country);
	}

	/**
	 * Start the Google Pay app.
	 */
	private void startGooglePayApp() {
		String appPackage = "com.google.android.apps.walletnfcrel";
		try {
			// If the app is not installed, getLaunchIntentForPackage returns null and starting it
			// throws, which leads to the store page; if no store app handles the market link, the
			// web listing is opened instead.
			startActivity(getPackageManager().getLaunchIntentForPackage(appPackage));
		} catch (Exception outerException) {

			// Open the store page if the Google Pay app cannot be started
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
			} catch (ActivityNotFoundException innerException) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
			}
		}
	}

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

			case LOAD_PAYMENT_DATA_REQUEST_CODE: {

				switch (resultCode) {

					case Activity.RESULT_OK:

						// The token sits at paymentMethodData.tokenizationData.token in the JSON
						// of the Google Pay result. processOrder then sends the currentOrder that
						// prepareOrder built before the sheet was opened.
						PaymentData paymentData = PaymentData.getFromIntent(data);
						try {
							JSONObject paymentMethodData = new JSONObject(paymentData.toJson()).getJSONObject("paymentMethodData");
							JSONObject tokenizationData = paymentMethodData.getJSONObject("tokenizationData");
							googlePayToken = tokenizationData.getString("token");

							processOrder();

						} catch (JSONException e) {
							// If the JSON lacks those keys, no request is sent and only the flag
							// below is reset.
							TakeawayLog.log(e);
						}
						googlePayPaymentInProgress = false;
						break;
					case Activity.RESULT_CANCELED:
						// On cancel the form is refilled with replace set to true and the prepared
						// order is dropped, so the next tap on the order button passes
						// prepareOrder's guard again.
						fillForms(true);
						clearOrder();
						googlePayPaymentInProgress = false;
						dismissProgressDialog();
						// The user cancelled the payment attempt
						break;
					case AutoResolveHelper.RESULT_ERROR:
						Status status = AutoResolveHelper.getStatusFromIntent(data);
						TakeawayLog.log("Google Pay Error: " + status.getStatusCode() + " : " + status.getStatusMessage());
						clearOrder();
						googlePayPaymentInProgress = false;
						dismissProgressDialog();
						break;

					// Any other result code only clears the in-progress flag; the prepared order
					// is left untouched.
					default:
						googlePayPaymentInProgress = false;
						break;

				}

				// The flag is written back to preferences after every outcome of the payment
				// request, matching the value that placeOrder saved before opening the sheet.
				Prefs.Payment.getGooglePaymentInProgress().save(googlePayPaymentInProgress);
				break;

			}
			case RedesignedSidebar.REQUEST_CODE_LOGIN:

				if (resultCode == Activity.RESULT_OK) {

					LegacyTools.getInstance().loginUserSuccessful(this, dataset, configRepository.getCountry().getValue());

				} else if (resultCode == RedesignedSidebar.RESULT_CODE_OPEN_LOGIN) {

						// The sidebar asks for the login screen; it is started with the same
						// request code so its result lands back in this case, with a prefilled
						// email and UNDEFINED as the referral screen when the extra is unknown.
						AnalyticsScreenName screenName = AnalyticsScreenName.Companion.get(data.getStringExtra("referralScreen"));

						if (screenName == null) {
							screenName = AnalyticsScreenName.UNDEFINED;
						}

						this.startActivityForResult(
								LoginActivity.starterIntent(this, data.getStringExtra("prefilled_email"), screenName, AnalyticsLoginVerificationLinkType.CHECKOUT),
								RedesignedSidebar.REQUEST_CODE_LOGIN);

					}
				break;

			default:
				break;

		}

	}

	/**
	 * Builds the amount string from calculateOrderTotal for the current cart, order mode,
	 * discounts and bag, using the cart's payment method id or 0 when none is set, and hands the
	 * request to the client. resolveTask shows the sheet and delivers its outcome to
	 * onActivityResult under LOAD_PAYMENT_DATA_REQUEST_CODE; a JSON error is only logged and opens
	 * no sheet.
	 */
	private void requestGooglePayment() {

		String countrySiteCode = configRepository.getCountry().getValue().getCountryInternalCode();
		Calendar serverCal = serverTimeRepository.getServerTime(configRepository.getCountry().getValue());
		String paybleProducts = CartTools.calculateOrderTotal(restaurant, restaurantListLocation,
				dataset.getCart(restaurant.getId()), dataset.getOrderMode(), menu.getDiscounts(serverCal),
				menu.getPlasticBag(), true, true, true,
				dataset.getCart(restaurant.getId()).getPaymentMethodId() == null ? 0 :
						dataset.getCart(restaurant.getId()).getPaymentMethodId()).toString();
		String currencyCode = CountryConfigurationsKt.getCurrencyCode(configRepository.getCountry().getValue());
		String platformName = configRepository.getCountry().getValue().getPlatformName();

		try {

			PaymentDataRequest paymentDataRequest = PaymentDataRequest.fromJson(GooglePay.getPaymentDataRequest(countrySiteCode, paybleProducts, currencyCode, platformName).toString());
			Task<PaymentData> task = googlePaymentsClient.loadPaymentData(paymentDataRequest);
			AutoResolveHelper.resolveTask(task, this, LOAD_PAYMENT_DATA_REQUEST_CODE);

		} catch (JSONException e) {
			TakeawayLog.log(e);
		}

	}

	@Override
	public void onResume() {

		super.onResume();
		dataset.setCrashlyticsTracking(getPageTag());

		// Country config is needed but is null if we have a hard reset of the app
		if (configRepository.getCountryList().getValue() == null) {
			// Without the country list nothing on this screen can be computed, so the activity is
			// treated as out of date.
			activityOutofDate();
		}

		// After the first layout, a logged-in user's info is reloaded on each resume; the loading
		// dialog is skipped once when coming back from the basket, and the flag is consumed here.
		if (layoutLoaded && userRepository.getUser().isLoggedIn()) {

			viewModel.loadUserInfo();

			if (isBasketOpened) {

				isBasketOpened = false;

			} else {

				showProgressDialog(
						TextProvider.get("takeaway", "dialog", "loading_title"),
						TextProvider.get("takeaway", "dialog", "loading_message")
				);

			}

		}

		// Once a restaurant has loaded, every resume fetches it again, so the observer chain
		// reruns: the menu is reloaded and initialize rebuilds methods, form and times.
		if (restaurant != null) {
			getRestaurantDataCheckout();
		}

	}


	@Override
	public void onDialogListItemClicked(int contentId, int selected) {
		content.onListPickerItemSelected(contentId, selected);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Form values are written to the stored user details on every pause, subject to the guards
		// inside saveUserData.
		saveUserData();
	}

	private void showProgressDialog(String title, String message) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = new TakeawayProgressDialog(this);
		// Any previous dialog was dismissed above, so only the newest instance is kept in the
		// field.
		progressDialog.setTitle(title).setMessage(message).show();
	}

	private void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Copies the form into the stored user details. The field ids map to details as 30 name, 31
	 * company, 32 phone, 33 email, 0 street, 1 postcode and 2 city, and each site code adds only
	 * the extra fields it shows. Nothing is written while a Google Pay payment is open or when the
	 * country list is missing.
	 */
	private void saveUserData() {

		if (!googlePayPaymentInProgress && configRepository.getCountryList().getValue() != null) {

			userRepository.updateEmail(content.getEditTextValue(33));
			Map<UserDetail, String> updateMap = new HashMap<>();

			updateMap.put(UserDetail.Name, content.getEditTextValue(30));
			updateMap.put(UserDetail.CompanyName, content.getEditTextValue(31));
			updateMap.put(UserDetail.Phone, content.getEditTextValue(32));
			updateMap.put(UserDetail.Address, content.getEditTextValue(0));
			// Upper-casing with Locale.ENGLISH keeps the result independent of the device locale,
			// whose case rules can map some letters differently.
			updateMap.put(UserDetail.PostCode, content.getEditTextValue(1).toUpperCase(Locale.ENGLISH));
			updateMap.put(UserDetail.City, content.getEditTextValue(2));

			String countrySiteCode = configRepository.getCountry().getValue().getCountryInternalCode();

			// The branches form an if-else chain, so only the first matching site code stores its
			// extras; the dataset country check sits before "45", "184" and "181".
			if (countrySiteCode.equals("5")) {

				updateMap.put(UserDetail.Entrance, content.getEditTextValue(6));
				updateMap.put(UserDetail.Stock, content.getEditTextValue(7));
				updateMap.put(UserDetail.Door, content.getEditTextValue(8));

			} else if (countrySiteCode.equals("180")) {

				updateMap.put(UserDetail.FlatNumber, content.getEditTextValue(4));
				updateMap.put(UserDetail.AccessCode, content.getEditTextValue(10));
				updateMap.put(UserDetail.Floor, content.getEditTextValue(9));

			} else if (dataset.isLieferandoCountry()) {

				updateMap.put(UserDetail.Floor, content.getEditTextValue(9));

			} else if (countrySiteCode.equals("45")) {

				updateMap.put(UserDetail.Entrance, content.getEditTextValue(6));
				updateMap.put(UserDetail.Floor, content.getEditTextValue(9));
				updateMap.put(UserDetail.ApartmentName, content.getEditTextValue(14));

			} else if (countrySiteCode.equals("184")) {

				updateMap.put(UserDetail.Entrance, content.getEditTextValue(6));
				updateMap.put(UserDetail.Floor, content.getEditTextValue(9));
				updateMap.put(UserDetail.ApartmentName, content.getEditTextValue(14));
				updateMap.put(UserDetail.Intercom, content.getEditTextValue(11));

			} else if (countrySiteCode.equals("181")) {

				updateMap.put(UserDetail.Floor, content.getEditTextValue(9));

			}

			// With the saver off, the stored remark is cleared; fillForms switches the saver back
			// on whenever a non-empty remark is stored, so this keeps the switch and the stored
			// text in step.
			if (content.isRemarkSaverEnabled())
				updateMap.put(UserDetail.Remarks, content.getEditTextValue(41));
			else
				updateMap.put(UserDetail.Remarks, "");

			userDetailsRepository.update(updateMap);

			// The last method and the two switches are only stored once a method has been chosen.
			if (currentPaymentMethod > -1) {
				Prefs.Payment.getLastPaymentMethod().save(currentPaymentMethod);
				Prefs.App.getContactSignupChecked().save(content.getSwitchValue(34));
				Prefs.App.getContactRemarksChecked().save(content.getSwitchValue(42));
			}

		}

	}

	@Override
	protected void initContent() {
		content = new ContactFormContent();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

		super.onSaveInstanceState(savedInstanceState);
		// Saving the prepared order lets an order that is in flight, for example while the Google
		// Pay sheet is open, survive recreation; the recurring switch is stored only with it, and
		// restoreState reads it back only under the same condition.
		if (currentOrder != null) {
			savedInstanceState.putSerializable("current_order", currentOrder);
			savedInstanceState.putBoolean("recurringPaymentSelected", recurringPaymentSelected);
		}

		savedInstanceState.putBoolean("basketopen", isBasketOpened);
		savedInstanceState.putInt("scroll_position", content.getScrollPosition());
		savedInstanceState.putInt("focussed_edittext", content.getFocusedEditText());
		savedInstanceState.putString("selected_delivery_time", content.getSelectedDeliveryTime());
		savedInstanceState.putString("remarks", content.getEditTextValue(41));

		if (selectedAddressId != null) {
			savedInstanceState.putString("selectedAddress", selectedAddressId);
		}
		// The cash part is stored as the amount rather than the index, because setPaymentParts
		// rebuilds the list from the cart total; the bank is stored as its index in the bank list.
		if (paymentMethods != null) {
			for (Pair<Integer, String> pm : paymentMethods) {
				if (pm != null && pm.first != null) {
					if (pm.first == 0) {
						savedInstanceState.putSerializable("selected_payment_part", paymentPartsMethod.get(content.getSelectedPaymentPart()));
					} else if (pm.first == 3) {
						savedInstanceState.putInt("selected_bank_index", content.getSelectedBank());
					}
				}
			}

			if (recurringPaymentValues != null) {
				savedInstanceState.putSerializable("recurring_values", recurringPaymentValues);
			}
		}

		if (content.getEditTextValue(50) != null) {
			savedInstanceState.putString("voucher_code", content.getEditTextValue(50));
		}

		// These error flags drive the re-validation at the end of fillForms, so fields that showed
		// an error before recreation show it again.
		savedInstanceState.putBoolean("address", content.getEditText(0).isErrorEnabled());
		savedInstanceState.putBoolean("postcode", content.getEditText(1).isErrorEnabled());
		savedInstanceState.putBoolean("city", content.getEditText(2).isErrorEnabled());
		savedInstanceState.putBoolean("name", content.getEditText(30).isErrorEnabled());
		savedInstanceState.putBoolean("email", content.getEditText(33).isErrorEnabled());
		savedInstanceState.putBoolean("phone", content.getEditText(32).isErrorEnabled());
		savedInstanceState.putString("tkpaynumber", content.getEditText(80).getText());
	}

	@Override
	protected void layoutLoaded(Bundle savedInstanceState) {

		super.layoutLoaded(savedInstanceState);
		layoutLoaded = true;

		// Country config is needed but is null if we have a hard reset of the app
		if (configRepository.getCountryList().getValue() != null) {

			// The last payment method and both switches come from preferences before any data
			// reload, so setPaymentMethods can preselect the method.
			currentPaymentMethod = Prefs.Payment.getLastPaymentMethod().get();
			content.setSwitchValue(34, Prefs.App.getContactSignupChecked().get());
			content.setSwitchValue(42, Prefs.App.getContactRemarksChecked().get());

			if (savedInstanceState != null) {

				// restoreState needs the restaurant and menu (it builds payment texts from the
				// cart); when they are missing the data is loaded again and the bundle is only
				// used through currentSavedInstanceState in fillForms.
				if (restaurant != null && menu != null) {

					restoreState(savedInstanceState);

				} else {

					getRestaurantDataCheckout();

				}


			} else {

				getRestaurantDataCheckout();

			}
		}

	}

	private void restoreState(Bundle savedInstanceState) {

		isBasketOpened = savedInstanceState.getBoolean("basketopen");
		currentOrder = (Order) savedInstanceState.getSerializable("current_order");
        // The recurring switch is only meaningful with a prepared order, matching how
        // onSaveInstanceState wrote it.
        if (currentOrder != null)
        	recurringPaymentSelected = savedInstanceState.getBoolean("recurringPaymentSelected");
		selectedAddressId = savedInstanceState.getString("selectedAddress");
		if (savedInstanceState.getString("remarks") != null) {
			content.setEditTextValue(41, savedInstanceState.getString("remarks"), false);
		}
		content.setFocussedEditText(savedInstanceState.getInt("focussed_edittext"), false);
		selectedDeliveryTime = savedInstanceState.getString("selected_delivery_time");
		Object paymentPart = savedInstanceState.getSerializable("selected_payment_part");
		// A missing amount means no cash part was stored, which is represented as zero.
		selectedPaymentPart = paymentPart == null ? BigDecimal.ZERO : (BigDecimal) paymentPart;
		selectedBank = savedInstanceState.getInt("selected_bank_index");
		if (savedInstanceState.getSerializable("recurring_values") != null) {
			recurringPaymentValues = (HashMap<Integer, Integer>) savedInstanceState.getSerializable("recurring_values");
		}
		content.setEditTextValue(50, savedInstanceState.getString("voucher_code"), false);
		content.setEditTextValue(80, savedInstanceState.getString("tkpaynumber"), false);
		// Rebuilds the voucher text or the cash amounts from the cart before the scroll position
		// and order button are restored.
		setPaymentMessage();
		content.setListPosition(savedInstanceState.getInt("scroll_position"));
		updateOrderButton();

		// Reopens the map without animation when the bundle's maps_visible flag is true.
		if (savedInstanceState.getBoolean("maps_visible")) {
			content.showMap(false);
		}
	}

	@Override
	public void resetTexts() {

		super.resetTexts();

		// Before the rebuilt texts are shown, the current picker selections are copied back into
		// the fields, so setPaymentMessage and later reloads keep the user's choices; the bank is
		// reset to -1 and only read again when method 3 is in the list.
		if (restaurant != null) {

			selectedDeliveryTime = content.getSelectedDeliveryTime();
			currentPaymentMethod = content.getSelectedPaymentMethod();
			int paymentPart = content.getSelectedPaymentPart();
			// The index check prevents reading past the list when the content reports a position
			// from an older, longer list.
			if (paymentPartsMethod != null && paymentPart < paymentPartsMethod.size()) {
				selectedPaymentPart = paymentPartsMethod.get(paymentPart);
			}
			selectedBank = -1;
			if (paymentMethods != null && !paymentMethods.isEmpty()) {
				for (Pair<Integer, String> pm : paymentMethods) {
					if (pm.first == 0) {
						paymentPart = content.getSelectedPaymentPart();
						if (paymentPartsMethod != null && paymentPart < paymentPartsMethod.size()) {
							selectedPaymentPart = paymentPartsMethod.get(paymentPart);
						}
					} else if (pm.first == 3) {
						selectedBank = content.getSelectedBank();
					}
				}
			}
			setPaymentMessage();

		}

	}

	@Override
	public void onBackPressed() {

		// hide map when maps view is open on back press

		if (content.isMapVisible()) {

			content.closeMap();

		} else {

			// When the delivery area in the dataset no longer matches the location's area, back
			// leads to the menu card for the new area instead of the previous screen.
			if (isDeliveryAreaChanged()) { // navigate back to menucardactivity after post code is changed

				openMenuCardActivity();

			} else {

				super.onBackPressed();

			}

			// The slide transition is applied on both paths that leave the screen, but not when
			// only the map is closed.
			ActivityTransitionsKt.transitionExitSlideRightEnterSlideRight(this);

		}

	}

	@Override
	protected void loginUserSuccessful() {

		super.loginUserSuccessful();
		User user = userRepository.getUser();

		// Without stored addresses the typed street, postcode and city are matched against the
		// user's data to find an address id.
		if (user.getAddresses() == null || user.getAddresses().isEmpty()) {

			selectedAddressId = getAddressIdByUserInputMatch(content.getEditTextValue(0).trim(), content.getEditTextValue(1).trim(), content.getEditTextValue(2).trim());

		} else { // list of addresses given

			UserAddress currentAddress = null;

			// Without a current postcode the method returns here, so the name, email and phone
			// filling below is skipped as well.
			if (dataset.getCurrentPostcode() == null) {
				return;
			}
			// Both sides of the comparison are normalized the same way: trimmed, newlines removed,
			// upper-cased, and, when the country has a parent postcode regex, spaces removed and
			// passed through matchPostcode.
			String postcodeDataset = dataset.getCurrentPostcode().trim().replaceAll("\\n", "").toUpperCase(Locale.ENGLISH);
			if (configRepository.getCountry().getValue().getParentPostcodeRegex() != null) {
				postcodeDataset = matchPostcode(postcodeDataset.replaceAll(" ", ""));
			}

			for (UserAddress address : user.getAddresses()) {

				String postcode = address.getPostcode();

				if (configRepository.getCountry().getValue().getParentPostcodeRegex() != null) {
					postcode = matchPostcode(postcode.replaceAll(" ", ""));
				}

				if (postcode.equals(postcodeDataset)) {

					// without a selected address the first match is taken, otherwise it is only a fallback
					if (currentAddress == null && (selectedAddressId == null || selectedAddressId.length() == 0)) {
						currentAddress = address;
						break;
					}
					// With a selection already made, the first postcode match is only remembered
					// as a fallback and is replaced by the address whose id equals
					// selectedAddressId.
					if (currentAddress == null) {
						currentAddress = address;
					}
					if (address.getAddressId().equals(selectedAddressId)) {
						currentAddress = address;
						break;
					}

				}
			}

			// A match fills the form via setAddress; without one, or without a restaurant yet, the
			// selection is cleared.
			if (currentAddress != null && restaurant != null) {

				setAddress(currentAddress);

			} else {

				selectedAddressId = null;

			}

		}

		// Filling fields can move the list, so the scroll position is taken first and put back
		// after the texts are reset.
		int previousCursorPosition = content.getScrollPosition();

		if (user.getDisplayName().length() > 0) {
			content.setEditTextValue(30, user.getDisplayName(), true);
		}

		content.setEditTextValue(33, user.getUsernameOrEmail() != null ? user.getUsernameOrEmail().trim() : "", true);
		String phone = UserDetail.Phone.get("");
		if (phone.isEmpty() == false) {
			content.setEditTextValue(32, phone, false);
		}
		// Persists the freshly filled values straight away, subject to the guards in saveUserData.
		saveUserData();

        content.resetTexts();

		content.setListPosition(previousCursorPosition);

		setPaymentMethods();

		// Method 18 only counts as recurring for logged-in users (see isRecurringPayment), so its
		// saved-details state is fetched once login succeeds.
		if (currentPaymentMethod == 18) {
			if (configRepository.getCountry().getValue().getRecurringPaymentsEnabled().contains(currentPaymentMethod))
				fetchRecurringPayment(currentPaymentMethod);
		}

	}
	@Override
	public void logoutUser() {

		super.logoutUser();

		TakeawayLog.log("Checkout - user logout event");
		// The focused field is kept across the text reset so the keyboard stays on the same input.
		int focusPosition = content.getFocusedEditText();
		selectedAddressId = null;
		content.resetTexts();
		content.setFocussedEditText(focusPosition, false);
		content.updateSigninContainer();
		setPaymentMethods();
		// Method 18 needs a login to be recurring, so its stored state is dropped on logout.
		if (currentPaymentMethod == 18) {
			recurringPaymentValues.remove(currentPaymentMethod);
		}

		content.setTakeawayPayContentVisibility(View.GONE);

	}

	private void getRestaurantDataCheckout() {

		// The restaurant id always comes from the intent; the dialog shown here is closed by the
		// restaurant observer in onCreate.
		String sendRestaurantID = getIntent().getStringExtra("restaurant_id");

		showProgressDialog(
				TextProvider.get("takeaway", "dialog", "loading_title"),
				TextProvider.get("takeaway", "dialog", "loading_message")
		);
		viewModel.loadRestaurantData(sendRestaurantID);

	}

	private void initialize() {

		// Methods are built first because setPaymentParts, updateBasket and updateOrderButton read
		// the selection that setPaymentMethods passes to the content; the basket update uses false
		// so the freshly built texts are not rebuilt again.
		setPaymentMethods();
		setPaymentMessage();
		fillForms(true);
		setTimes();
		updateBasket(false);
		updateOrderButton();

	}

	/**
	 * Fills empty address fields from the current location, then applies the stored user details,
	 * then the voucher code, then re-validation. The replace flag is passed through to
	 * setEditTextValue, and the empty-field checks keep typed values from being overwritten by
	 * location data.
	 */
	private void fillForms(boolean replace) {

		boolean houseNumberFirst = CountryConfigurationsKt.hasHouseNumberInFront(configRepository.getCountry().getValue());

		if (dataset.getCurrentStreet() != null && content.getEditTextValue(0).length() == 0) {

			// For street "Main" and house number "12" the field gets "Main 12", or "12 Main" when
			// the country puts the house number first; a missing house number leaves just the
			// street.
			String street = dataset.getCurrentStreet() == null ? "" : dataset.getCurrentStreet() + (dataset.getCurrentHouseNumber() == null ? "" : " " + dataset.getCurrentHouseNumber());
			if(houseNumberFirst)
				street = dataset.getCurrentHouseNumber() == null ? "" : dataset.getCurrentHouseNumber() + " " + (dataset.getCurrentStreet() == null ? "" : dataset.getCurrentStreet());

			content.setEditTextValue(0, street, replace);

		}

		switch (configRepository.getCountry().getValue().getCountryInternalCode()) {
			case "8":

				// Site code "8" takes the polygon postcode from the restaurant list location
				// instead of the dataset postcode.
				String polygonPostcode = restaurantListLocation.getPolygonPostcode();

				if (polygonPostcode != null && content.getEditTextValue(1).length() == 0) {
					content.setEditTextValue(1, polygonPostcode, replace);
				}
				break;
			default:
				if (dataset.getCurrentPostcode() != null && content.getEditTextValue(1).length() == 0) {
					if (ExtensionsKt.isPostcode(dataset.getCurrentPostcode(), configRepository.getCountry().getValue())){
						content.setEditTextValue(1, dataset.getCurrentPostcode(), replace);
					} else {
						// A dataset postcode that fails the country's postcode check is reduced to
						// its digits, so "AB-12" becomes "12".
						content.setEditTextValue(1, dataset.getCurrentPostcode().replaceAll("\\D", ""), replace);
					}

				}
				break;
		}

		if (dataset.getCurrentCity() != null && content.getEditTextValue(2).length() == 0) {
			content.setEditTextValue(2, dataset.getCurrentCity(), replace);
		}

		User user = userRepository.getUser();

		if (UserDetail.PostCode.get("").isEmpty() == false) {

			// Only with replace set and a stored postcode equal to the current one are street,
			// postcode, city and extras overwritten with the stored details.
			if (replace && UserDetail.PostCode.get().equals(dataset.getCurrentPostcode())) {

				content.setEditTextValue(0, UserDetail.Address.get(), replace);
				content.setEditTextValue(1, UserDetail.PostCode.get(), replace);
				content.setEditTextValue(2, UserDetail.City.get(), replace);
				setCountrySpecificAddress(replace);

			} else if (dataset.getCurrentPostcode() != null && restaurant.getPolygonStatus().equals(PolygonStatus.NO_POLYGON)) {

				String savedPostcode = UserDetail.PostCode.get().trim().replaceAll("\\n", "").toUpperCase(Locale.ENGLISH);
				String postcodeDataset = dataset.getCurrentPostcode().trim().replaceAll("\\n", "").toUpperCase(Locale.ENGLISH);

				if (configRepository.getCountry().getValue().getParentPostcodeRegex() != null) {

					savedPostcode = matchPostcode(savedPostcode.replaceAll(" ", ""));
					postcodeDataset = matchPostcode(postcodeDataset.replaceAll(" ", ""));
				}

				if (savedPostcode.contains(postcodeDataset)) {
					if (TextUtils.isEmpty(content.getEditTextValue(1)) && !TextUtils.isEmpty(UserDetail.PostCode.get())){
						content.setEditTextValue(1, UserDetail.PostCode.get(), replace);
					}

					if (TextUtils.isEmpty(content.getEditTextValue(2)) && !TextUtils.isEmpty(UserDetail.City.get())) {
						// fill the city field with the saved city if it is empty
						content.setEditTextValue(2, UserDetail.City.get(), replace);

					}
					if (TextUtils.isEmpty(content.getEditTextValue(0)) && !TextUtils.isEmpty(UserDetail.Address.get())) {
						content.setEditTextValue(0, UserDetail.Address.get(), replace);
					}

					setCountrySpecificAddress(replace);
				}
			} else if (UserDetail.Address.get().length() > 0) {

				// Otherwise the extras are applied only when the stored street equals the current
				// street.
				if (UserDetail.Address.get().equals(dataset.getCurrentStreet()))
					setCountrySpecificAddress(replace);

			}

			// Name, company, phone and email are filled when replacing or for a guest; an
			// email-less user gets an empty email field.
			if (replace || !user.isLoggedIn()) {

				content.setEditTextValue(30, UserDetail.Name.get(), replace);
				content.setEditTextValue(31, UserDetail.CompanyName.get(), replace);
				content.setEditTextValue(32, UserDetail.Phone.get(), replace);

				if (user.getEmail() != null && user.getEmail().length() > 0) {
					content.setEditTextValue(33, user.getEmail(), replace);
				} else {
					content.setEditTextValue(33, "", replace);
				}

			}

		}

		// A stored remark switches the remark saver on, matching saveUserData, which stores
		// remarks only while the saver is enabled.
		if (UserDetail.Remarks.get().length() > 0) {
			content.setRemarkSaverEnabled(true);
			content.setEditTextValue(41, UserDetail.Remarks.get(), replace);
		}

		if (selectedAddressId != null) {
			content.resetTexts();
		}

		Cart cart = dataset.getCart(restaurant.getId());

		if (cart.getVoucher() != null) {

			content.setEditTextValue(50, cart.getVoucher().getVoucherCode(), false);

		}
		// re-validate the fields that showed an error before the state was saved
		if (currentSavedInstanceState != null) {
			// Each flag was stored in onSaveInstanceState from the field's error state, so only
			// fields that showed an error are validated again.
			if (currentSavedInstanceState.getBoolean("address"))
				content.validateEditText(0);
			if (currentSavedInstanceState.getBoolean("postcode"))
				content.validateEditText(1);
			if (currentSavedInstanceState.getBoolean("city"))
				content.validateEditText(2);
			if (currentSavedInstanceState.getBoolean("name"))
				content.validateEditText(30);
			if (currentSavedInstanceState.getBoolean("email"))
				content.validateEditText(33);
			if (currentSavedInstanceState.getBoolean("phone"))
				content.validateEditText(32);
		}

	}

	/**
	 * Writes the stored extra address details into the fields the site code shows, skipping empty
	 * stored values so an empty detail never clears a typed one.
	 */
	private void setCountrySpecificAddress(boolean replace) {

		String countrySiteCode = configRepository.getCountry().getValue().getCountryInternalCode();

		if (countrySiteCode.equals("5")) {

			if (UserDetail.Entrance.get().length() > 0) {
				content.setEditTextValue(6, UserDetail.Entrance.get(), replace);
			}
			if (UserDetail.Stock.get().length() > 0) {
				content.setEditTextValue(7, UserDetail.Stock.get(), replace);
			}
			if (UserDetail.Door.get().length() > 0) {
				content.setEditTextValue(8, UserDetail.Door.get(), replace);
			}
		} else if (countrySiteCode.equals("180")) {

			if (UserDetail.FlatNumber.get().length() > 0) {
				content.setEditTextValue(4, UserDetail.FlatNumber.get(), replace);
			}
			if (UserDetail.AccessCode.get().length() > 0) {
				content.setEditTextValue(10, UserDetail.AccessCode.get(), replace);
			}
			if (UserDetail.Floor.get().length() > 0) {
				content.setEditTextValue(9, UserDetail.Floor.get(), replace);
			}
		} else if (countrySiteCode.equals("2") && dataset.isLieferserviceDE() == false) {

			if (UserDetail.Floor.get().length() > 0) {
				content.setEditTextValue(9, UserDetail.Floor.get(), replace);
			}

		} else if (countrySiteCode.equals("181")) {

			if (UserDetail.Floor.get().length() > 0) {
				content.setEditTextValue(9, UserDetail.Floor.get(), replace);
			}

		} else if (countrySiteCode.equals("45")) {

			if (UserDetail.Entrance.get().length() > 0) {
				content.setEditTextValue(6, UserDetail.Entrance.get(), replace);
			}
			if (UserDetail.Floor.get().length() > 0) {
				content.setEditTextValue(9, UserDetail.Floor.get(), replace);
			}
			if (UserDetail.ApartmentName.get().length() > 0) {
				content.setEditTextValue(14, UserDetail.ApartmentName.get(), replace);
			}

		} else if (countrySiteCode.equals("184")) {

			if (UserDetail.Entrance.get().length() > 0) {
				content.setEditTextValue(6, UserDetail.Entrance.get(), replace);
			}
			if (UserDetail.Floor.get().length() > 0) {
				content.setEditTextValue(9, UserDetail.Floor.get(), replace);
			}
			if (UserDetail.ApartmentName.get().length() > 0) {
				content.setEditTextValue(14, UserDetail.ApartmentName.get(), replace);
			}
			if (UserDetail.Intercom.get().length() > 0) {
				content.setEditTextValue(11, UserDetail.Intercom.get(), replace);
			}
		}

	}

	/**
	 * Stores the name and addresses from the server and then reruns the login fill, which picks
	 * the address matching the current postcode.
	 */
	private void updateUserAddresses(UserInfo userInfo) {

		String firstName = userInfo.getFirstName();
		String lastName = userInfo.getLastName();
		userRepository.updateName(firstName, lastName);
		userRepository.updateAddresses(userInfo.getAddresses());
		loginUserSuccessful();

	}

	/**
	 * A non-null address overwrites street, postcode, city, company, phone and the site-specific
	 * extras and becomes the selected address; null clears the selection and resets the fields to
	 * the current location's postcode and city. The scroll position is restored in both cases.
	 */
	public void setAddress(UserAddress address) {

		int cursorPosition = content.getScrollPosition();

		if (address != null) {

			selectedAddressId = address.getAddressId();
			boolean houseNumberFirst = CountryConfigurationsKt.hasHouseNumberInFront(configRepository.getCountry().getValue());

			// AddressFormatter orders street and house number the same way fillForms does for the
			// country.
			content.setEditTextValue(0, new AddressFormatter().format(houseNumberFirst, address.getStreet(), address.getHouseNumber()), true);

			// Polygon-only countries keep the postcode field as it is.
			if (configRepository.getCountry().getValue() == null || !CountryConfigurationsKt.isPolygonOnly(configRepository.getCountry().getValue())) {
				content.setEditTextValue(1, address.getPostcode(), true);
			}
			content.setEditTextValue(2, address.getCity(), true);
			content.setEditTextValue(31, address.getCompanyName(), true);

			String countrySiteCode = configRepository.getCountry().getValue().getCountryInternalCode();
			ExtraDeliveryInfo extraDeliveryInfo = address.getExtraInfo();

			if (countrySiteCode.equals("5")) {

				content.setEditTextValue(6, extraDeliveryInfo.getEntrance(), true);
				content.setEditTextValue(7, extraDeliveryInfo.getFloor(), true);
				content.setEditTextValue(8, extraDeliveryInfo.getDoor(), true);

			} else if (countrySiteCode.equals("180")) {

				content.setEditTextValue(4, extraDeliveryInfo.getFlatNumber(), true);
				content.setEditTextValue(10, extraDeliveryInfo.getAccessCode(), true);
				content.setEditTextValue(9, extraDeliveryInfo.getFloor(), true);

			} else if (countrySiteCode.equals("2") && dataset.isLieferserviceDE() == false) {

				content.setEditTextValue(9, extraDeliveryInfo.getFloor(), true);

			} else if (countrySiteCode.equals("181")) {

				content.setEditTextValue(9, extraDeliveryInfo.getFloor(), true);

			} else if (countrySiteCode.equals("45")) {

				content.setEditTextValue(6, extraDeliveryInfo.getEntrance(), true);
				content.setEditTextValue(9, extraDeliveryInfo.getFloor(), true);
				content.setEditTextValue(14, extraDeliveryInfo.getApartmentName(), true);

			} else if (countrySiteCode.equals("184")) {

				content.setEditTextValue(6, extraDeliveryInfo.getEntrance(), true);
				content.setEditTextValue(9, extraDeliveryInfo.getFloor(), true);
				content.setEditTextValue(14, extraDeliveryInfo.getApartmentName(), true);
				content.setEditTextValue(11, extraDeliveryInfo.getIntercom(), true);
			}

			// The phone field is only overwritten when the address carries a number.
			if (address.getPhoneNumber() != null) {

				content.setEditTextValue(32, address.getPhoneNumber(), true);

			}

		} else {

			selectedAddressId = null;

			content.setEditTextValue(0, "", false);

			String countrySiteCode = configRepository.getCountry().getValue().getCountryInternalCode();

			if (configRepository.getCountry().getValue() == null || !CountryConfigurationsKt.isPolygonOnly(configRepository.getCountry().getValue())) {
				content.setEditTextValue(1, dataset.getCurrentPostcode() != null ? dataset.getCurrentPostcode() : "", false);
			}

			content.setEditTextValue(2, dataset.getCurrentCity() != null ? dataset.getCurrentCity() : "", false);

			if (countrySiteCode.equals("5")) {

				content.setEditTextValue(6, "", false);
				content.setEditTextValue(7, "", false);
				content.setEditTextValue(8, "", false);

			} else if (countrySiteCode.equals("180")) {

				content.setEditTextValue(4, "", false);
				content.setEditTextValue(10, "", false);
				content.setEditTextValue(9, "", false);

			} else if (countrySiteCode.equals("2") && dataset.isLieferserviceDE() == false) {

				content.setEditTextValue(9, "", false);

			} else if (countrySiteCode.equals("181")) {

				content.setEditTextValue(9, "", false);

			} else if (countrySiteCode.equals("45")) {

				content.setEditTextValue(6, "", false);
				content.setEditTextValue(9, "", false);
				content.setEditTextValue(14, "", false);

			} else if (countrySiteCode.equals("184")) {

				content.setEditTextValue(6, "", false);
				content.setEditTextValue(9, "", false);
				content.setEditTextValue(14, "", false);
				content.setEditTextValue(11, "", false);

			}

			content.setEditTextValue(32, "", false);
			content.setEditTextValue(31, "", false);
		}

		content.setListPosition(cursorPosition);

	}

	public String getSelectedAddressId() {
		return selectedAddressId;
	}

	private void setPaymentMessage() {

		Cart cart = dataset.getCart(restaurant.getId());
		Voucher voucher = cart.getVoucher();

		// With a voucher the voucher text takes the place of the cash amounts; without one,
		// setPaymentParts rebuilds the cash choices.
		if (voucher != null) {
			String message = getVoucherMessage();

			content.setVoucherInfo(voucher.getName(), message);
		} else {

			setPaymentParts();

		}

	}

	/**
	 * Rebuilds both payment lists for the current cart. A zero payable total yields a single
	 * entry: 34 when an allowance with an amount is selected, otherwise 13 when a voucher is set.
	 * Else each method of the restaurant is listed with its cost text; methods not handled below
	 * are left out. Finally the content and the cart receive the list and the current method.
	 */
	public void setPaymentMethods() {

		if (restaurant == null || menu == null) {

			return;

		}

		paymentMethods = new ArrayList<>();
		paymentMethodsMessage = new ArrayList<>();
		Cart cart = dataset.getCart(restaurant.getId());
		// The checked allowances are put on the cart first, because the totals below are computed
		// from the cart.
		cart.setTakeawayPayAllowance(viewModel.getCheckedTakeawayAllowances());
		boolean hasVoucherOrPartialTAPay;

		Voucher voucher = cart.getVoucher();

		// check if voucher or partial takeawaypay is set to disable server unsupported payment methods.
		hasVoucherOrPartialTAPay = (voucher != null || viewModel.isAnyTakeawayPaySelectedWithAmount());

		Calendar serverCal = serverTimeRepository.getServerTime(configRepository.getCountry().getValue());
		BigDecimal payableValueBigDecimal = CartTools.calculateOrderTotal(restaurant, restaurantListLocation,
                dataset.getCart(restaurant.getId()), dataset.getOrderMode(), menu.getDiscounts(serverCal),
                menu.getPlasticBag(), true,-1);

		// voucher may have a full coverage for the payable amount, sometimes a zero payment is allowed
		if (viewModel.isAnyTakeawayPaySelectedWithAmount() && payableValueBigDecimal.compareTo(BigDecimal.ZERO) == 0) {

			paymentMethods.add(new Pair<>(34, getString(com.telvinor.android.R.string.contact_page, com.telvinor.android.R.string.payment_section, com.telvinor.android.R.string.payment_voucher)));
			paymentMethodsMessage.add(new Pair<>(34, ""));

		} else if (cart.getVoucher() != null && payableValueBigDecimal.compareTo(BigDecimal.ZERO) == 0) {

			paymentMethods.add(new Pair<>(13, getString(com.telvinor.android.R.string.contact_page, com.telvinor.android.R.string.payment_section, com.telvinor.android.R.string.payment_voucher)));
			paymentMethodsMessage.add(new Pair<>(13, ""));

		} else {

			Country country = configRepository.getCountry().getValue();
			// For ISO code "CH" the cost texts show the method's percentage instead of the fixed
			// amount.
			boolean isSwiss = country.getIsoCode().equals("CH");

			List<PaymentMethod> paymentsFloat = CartProductsConverter.convertPaymentMethods(restaurant.getPaymentMethods());

			for (PaymentMethod payment : paymentsFloat) {

				BigDecimal percentage = payment.getPercentageCosts();
				// The transaction costs of each method are computed against the payable total and
				// used as its fixed cost.
				BigDecimal fixed = CartTools.calculateTransactionCosts(paymentsFloat, Integer.parseInt(payment.getId()),
						payableValueBigDecimal);

				// Methods 0, 2, 20, 4, 17 and 9 are dropped while a voucher or an allowance with
				// an amount is present; 2, 20 and 4 also require delivery mode.
				if (!hasVoucherOrPartialTAPay && payment.getId().equals(Integer.toString(0))) {

					if (dataset.getOrderMode() == OrderMode.DELIVERY) {

						setPaymentMethod(0, TextProvider.get("checkout", "payment", "cash"), null, null, null, false);

					} else {

						setPaymentMethod(0, TextProvider.get("checkout", "payment", "instore"), TextProvider.get("checkout", "payment", "instore_message"), null, null, false);

					}

				} else if (!hasVoucherOrPartialTAPay && payment.getId().equals(Integer.toString(2))) {

					if (dataset.getOrderMode() == OrderMode.DELIVERY) {

						setPaymentMethod(2, TextProvider.get("checkout", "payment", "mobile_pin"), TextProvider.get("checkout", "payment", "mobile_pin_message"), null, null, false);

					}

				} else if (!hasVoucherOrPartialTAPay && payment.getId().equals(Integer.toString(20))) {

					if (dataset.getOrderMode() == OrderMode.DELIVERY) {

						setPaymentMethod(20, TextProvider.get("checkout", "payment", "mobile_bancontact"), TextProvider.get("checkout", "payment", "mobile_bancontact_message"), null, null, false);

					}

				} else if (!hasVoucherOrPartialTAPay && payment.getId().equals(Integer.toString(4))) {

					if (dataset.getOrderMode() == OrderMode.DELIVERY) {

						setPaymentMethod(4, TextProvider.get("checkout", "payment", "mobile_creditcard"), TextProvider.get("checkout", "payment", "mobile_creditcard_message"), null, null, false);

					}

				} else if (!hasVoucherOrPartialTAPay && payment.getId().equals(Integer.toString(17))) {

					setPaymentMethod(17, "cheque", "cheque_message", null, null);

				} else if (!hasVoucherOrPartialTAPay && payment.getId().equals(Integer.toString(9))) {

					setPaymentMethod(9, "mealvoucher", "mealvoucher_message", null, null);

				} else if (payment.getId().equals(Integer.toString(3))) {

					setPaymentMethod(3, TextProvider.get("checkout", "payment", "ideal"), TextProvider.get("checkout", "payment", "ideal_costs"), TextProvider.get("checkout", "payment", "ideal_free"), fixed, false);

				} else if (payment.getId().equals(Integer.toString(6))) {

					setPaymentMethod(6, TextProvider.get("checkout", "payment", "creditcard"), CountryConfigurationsKt.getTransactionCostMessage(country,TextProvider.get("checkout", "payment", "creditcard_costs")), TextProvider.get("checkout", "payment", "creditcard_free"), isSwiss ? percentage : fixed, isSwiss);

				} else if (payment.getId().equals(Integer.toString(16))) {

					setPaymentMethod(16, TextProvider.get("checkout", "payment", "mrcash"), TextProvider.get("checkout", "payment", "mrcash_costs"), TextProvider.get("checkout", "payment", "mrcash_free"), fixed, false);

				} else if (payment.getId().equals(Integer.toString(18))) {

					setPaymentMethod(18, TextProvider.get("checkout", "payment", "paypal"), CountryConfigurationsKt.getTransactionCostMessage(country,TextProvider.get("checkout", "payment", "paypal_costs")), TextProvider.get("checkout", "payment", "paypal_free"), isSwiss ? percentage : fixed, isSwiss);

				} else if (payment.getId().equals(Integer.toString(15))) {

					setPaymentMethod(15, TextProvider.get("checkout", "payment", "sofort"), TextProvider.get("checkout", "payment", "sofort_costs"), TextProvider.get("checkout", "payment", "sofort_free"), fixed, false);

				} else if (payment.getId().equals(Integer.toString(26))) {

					setPaymentMethod(26, TextProvider.get("checkout", "payment", "post_finance"), CountryConfigurationsKt.getTransactionCostMessage(country,TextProvider.get("checkout", "payment", "post_finance_costs")), TextProvider.get("checkout", "payment", "post_finance_free"), isSwiss ? percentage : fixed, isSwiss);

				} else if (payment.getId().equals(Integer.toString(30)) && isGooglePayEnabled()) {

					setPaymentMethod(30, TextProvider.get("checkout", "payment", "android_pay"), CountryConfigurationsKt.getTransactionCostMessage(country,TextProvider.get("checkout", "payment", "android_pay_costs")), TextProvider.get("checkout", "payment", "android_pay_free"), isSwiss ? percentage : fixed, isSwiss);

				} else if (payment.getId().equals(Integer.toString(31))) {

					setPaymentMethod(31, TextProvider.get("checkout", "payment", "payu"), TextProvider.get("checkout", "payment", "payu_costs"), TextProvider.get("checkout", "payment", "payu_free"), fixed, false);

				}

			}

		}

		content.setPaymentMethods(paymentMethods, paymentMethodsMessage, currentPaymentMethod);
		// The cart keeps the selected id, -1 when none, and totals computed from the cart use it.
		cart.setPaymentMethodId(currentPaymentMethod);
		// A stored recurring state is pushed back into the content; a null stored value shows as
		// state 1.
		if(recurringPaymentValues.containsKey(currentPaymentMethod)) {
			Integer savedValue = recurringPaymentValues.get(currentPaymentMethod);
			content.setRecurringPaymentSaverEnabled(savedValue != null ? savedValue : 1, currentPaymentMethod);
		}

		boolean showTakeawayPay = viewModel.isTakeawayPayActive();
		content.setTakeawayPayNumberEnabled(showTakeawayPay);

	}

	/**
	 * Adds a method whose texts are already resolved. Zero costs swap in the free text; percentage
	 * mode formats the costs with the percent instance, which multiplies by 100, so 0.025 shows as
	 * 2.5% (one fraction digit at most); otherwise "$costs" becomes the currency string, but only
	 * when both costs and the free text are given. No message is added when string_content is
	 * null.
	 */
	public void setPaymentMethod(int int_value, String string_value, String string_content, String string_free, BigDecimal costs, boolean percentageCosts) {

		paymentMethods.add(new Pair<>(int_value, string_value));

		if (string_content != null) {

			if (costs != null && costs.compareTo(BigDecimal.ZERO) == 0) {

				string_content = string_free;

			} else if (percentageCosts) {

				NumberFormat percentageFormat = NumberFormat.getPercentInstance();
				percentageFormat.setMaximumFractionDigits(1);
				string_content = string_content.replace("$percentage", percentageFormat.format(costs));

			} else {

				if (costs != null && string_free != null) {

					string_content = string_content.replace("$costs", getCurrencyString(costs));

				}

			}

			paymentMethodsMessage.add(new Pair<>(int_value, string_content));

		}

	}

	/**
	 * Same as the text overload but takes TextProvider keys under "checkout" / "payment"; with
	 * null costs, as for methods 17 and 9, the message is the looked-up text unchanged.
	 */
	public void setPaymentMethod(int int_value, String string_value, String string_content, String string_free, BigDecimal costs) {

		paymentMethods.add(new Pair<>(int_value, TextProvider.get("checkout", "payment", string_value)));

		if (string_content != null) {

			string_content = TextProvider.get("checkout", "payment", string_content);

			if (costs != null && string_free != null) {

				if (costs.compareTo(BigDecimal.ZERO) == 0) {

					string_content = TextProvider.get("checkout", "payment", string_free);

				} else {

					string_content = string_content.replace("$costs", getCurrencyString(costs));

				}

			}

			paymentMethodsMessage.add(new Pair<>(int_value, string_content));

		}

	}

	public void storeRecurringCheckbox(int paymentMethod, boolean checked) {

		Prefs.Payment.setRecurringPayment(paymentMethod, checked);

	}

	public boolean retreiveRecurringCheckbox(int paymentMethod) {

		return Prefs.Payment.getRecurringPayment(paymentMethod);

	}

	/**
	 * Returns the stored state for a recurring-capable method, or -1 when the method is not
	 * recurring or no non-null state is stored.
	 */
	public int getRecurringPaymentValue(int paymentMethod) {

		if(isRecurringPayment(paymentMethod))
            return recurringPaymentValues.containsKey(paymentMethod) ? (recurringPaymentValues.get(paymentMethod) != null ?
					recurringPaymentValues.get(paymentMethod) : -1) : -1;
		else
			return -1;

	}

    /**
     * Method 18 counts as recurring only for a logged-in user whose country lists it; any other
     * method only needs to be in the country's recurring list.
     */
    public boolean isRecurringPayment(int paymentMethod){

    	return (paymentMethod == 18 && configRepository.getCountry().getValue().getRecurringPaymentsEnabled() != null
                                                    && configRepository.getCountry().getValue().getRecurringPaymentsEnabled().contains(paymentMethod)
                                                    && userRepository.getUser().isLoggedIn()) ||
                (paymentMethod != 18 && configRepository.getCountry().getValue().getRecurringPaymentsEnabled() != null
                        && configRepository.getCountry().getValue().getRecurringPaymentsEnabled().contains(paymentMethod));
	}

    /**
     * Asks the server which saved payment details exist for the method and records the answer in
     * recurringPaymentValues. The state is reset to 1 first, raised to 2 when the method's id is
     * in the returned list, and every id in the special list is set to 20, which can overwrite
     * that 2. A failed request falls back to 1 and shows the error dialog.
     */
    public void fetchRecurringPayment(final int selectedPaymentMethod) {

          TakeawayLog.log("sendRecurringPaymentRequest WS start");
          showProgressDialog(
					TextProvider.get("takeaway", "dialog", "loading_title"),
					TextProvider.get("takeaway", "dialog", "loading_message")
          );
          User user = userRepository.getUser();
          final RecurringPaymentRequestParameter parameters = new RecurringPaymentRequestParameter();
          parameters.setLanguage(configRepository.getCurrentLanguage().getIso());
          parameters.setAction("get");
          parameters.setPaymentMethod(selectedPaymentMethod);
          parameters.setLoggedIn(user.isLoggedIn());
          parameters.setUserName(user.getUsernameOrEmail());
          parameters.setCredentials(user.getCredentials());
          parameters.setCountry(configRepository.getCountry().getValue());
          parameters.setClientId(clientIdsRepositoryRef.getClientId());

		dataset.getRequestHelper().sendRecurringPaymentRequest(parameters, new RequestEventHandler(this) {

			@Override
			public void onResult(RequestResult requestResult) {

                  dismissProgressDialog();
                  TakeawayLog.log("sendRecurringPaymentRequest WS result received.");
                  RecurringPaymentRequestResult result = (RecurringPaymentRequestResult) requestResult;
				  recurringPaymentValues.put(selectedPaymentMethod, 1);
				  content.setRecurringPaymentSaverEnabled(1, selectedPaymentMethod);

                  if (result.getPaymentMethodList() != null && result.getPaymentMethodList().size() > 0) {
                      for(String pmid: result.getPaymentMethodList()) {
                          // Blank ids in the first list are skipped instead of parsed.
                          if(pmid == null || pmid.length() <= 0)
                              continue;

						  int paymentID = Integer.parseInt(pmid);
						  if(paymentID == selectedPaymentMethod) {
							  recurringPaymentValues.put(selectedPaymentMethod, 2);
							  content.setRecurringPaymentSaverEnabled(2, selectedPaymentMethod);
							  break;
						  }
                      }
                  }
				  if (result.getSpecialPaymentList() != null && !result.getSpecialPaymentList().isEmpty()) {
					  for (String pmid : result.getSpecialPaymentList()) {
						  int parseInt = Integer.parseInt(pmid);
						  recurringPaymentValues.put(parseInt, 20);
					  }
				  }
			}

			@Override
			public void onError(RequestError requestError) {

				dismissProgressDialog();
				TakeawayLog.log(new Throwable(requestError.getErrorMessage() + " " + parameters.getParameters()));
				TakeawayLog.log("sendRecurringPaymentRequest WS request error with code: " + requestError.getErrorCode());
				showErrorDialog(requestError);
				recurringPaymentValues.put(selectedPaymentMethod, 1);
				content.setRecurringPaymentSaverEnabled(1, selectedPaymentMethod);

			}

		});

    }

	public void deleteRecurringPayment() {

		// Deletion is offered only when saved details exist for the method, that is, with state 2
		// or 20.
		if (!isRecurringPaymentAvailable()) {

			return;

		}

		String title = "";
		// This local String named content hides the content field for the rest of the method.
		String content = "";

		if (currentPaymentMethod == 6) {

			title = TextProvider.get("checkout", "payment", "creditcard");
			content = getString(com.telvinor.android.R.string.contact_page, com.telvinor.android.R.string.payment_section, com.telvinor.android.R.string.payment_creditcard_delete_details);

		} else if (currentPaymentMethod == 18) {

			title = TextProvider.get("checkout", "payment", "paypal");
			content = getString(com.telvinor.android.R.string.contact_page, com.telvinor.android.R.string.payment_section, com.telvinor.android.R.string.payment_paypal_delete_details);

		}

		TakeawayAlertDialog dialog = new TakeawayAlertDialog(this);
		dialog.setTitle(title);
		dialog.setMessage(content);
		AlertDialogExtensionsKt.setCancelButtonAsNegative(dialog);
		// The positive button reports back through onDialogResult, which calls
		// removeRecurringPayment.
		dialog.setPositiveButton("inbox", "message", "delete", DIALOG_CALLBACK_REMOVE_RECURRING_PAYMENT);
		dialog.show();

	}

	@Override
	public void onDialogResult(int callbackId, @Nullable Bundle params) {

		switch (callbackId) {

			case DIALOG_CALLBACK_REMOVE_RECURRING_PAYMENT:
				removeRecurringPayment();
				break;

			case DIALOG_CALLBACK_ACTIVITY_OUT_OF_DATE:
				activityOutofDate();
				break;

			case DIALOG_CALLBACK_SHOW_BASKET:
				showBasket();
				break;

			case DIALOG_CALLBACK_FOCUS_POSTCODE:
				content.setFocussedEditText(1, false);
				break;

			case DIALOG_CALLBACK_OPEN_RESTAURANT_LIST:

				// The list and menu cases need the postcode that prepareOrder put in the dialog's
				// bundle.
				if (params == null) {
					return;
				}

				// reset the current address selection
				dataset.setCurrentFormattedAddress(null);
				// The current street, city and coordinates are cleared so the restaurant list
				// starts from the typed postcode alone.
				dataset.setCurrentStreet(null);
				dataset.setCurrentCity(null);
				dataset.setSelectedLatitude(0);
				dataset.setSelectedLongitude(0);
				String postcode = params.getString("postcode");
				Intent intent = new Intent(this, RestaurantListActivity.class);
				intent.putExtra("postcode", postcode);
				intent.putExtra("isGeoPostcode", false);
				intent.putExtra("restaurant_id", restaurant.getId());
				// The cart products go to the restaurant list as a formatted order under
				// "order_list", together with the restaurant id.
				Order order = new Order();
				order.setProducts(dataset.getCart(restaurant.getId()).getProductList());
				intent.putExtra("order_list", order.getFormattedOrder());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;

			case DIALOG_CALLBACK_OPEN_MENU:

				if (params == null) {
					return;
				}

				// adjust current postcode to dataset area
				String dPostcode = params.getString("postcode");

				if (dPostcode == null) {
					return;
				}

				// The location is switched to the typed postcode first, so the menu card opens in
				// that delivery area.
				switchDeliveryArea(dPostcode);
				openMenuCardActivity();
				break;

			case DIALOG_CALLBACK_CHANGE_DELIVERY_AREA:
				if (params == null) {
					return;
				}

				String dPostcode2 = params.getString("postcode");

				if (dPostcode2 == null) {
					return;
				}

				// adjust current postcode to dataset area
				switchDeliveryArea(dPostcode2);
				// Recreates this screen with the switched location so the totals and costs are
				// computed for the new area.
				reloadCheckout();
				break;
		}

	}

    /**
     * The local state goes to 1 before the request is sent and is not restored if the request
     * fails.
     */
    private void removeRecurringPayment() {

		recurringPaymentValues.put(currentPaymentMethod, 1);
		content.setRecurringPaymentSaverEnabled(1, currentPaymentMethod);
        User user = userRepository.getUser();
		showProgressDialog(
				TextProvider.get("takeaway", "dialog", "loading_title"),
				TextProvider.get("takeaway", "dialog", "loading_message")
		);
        TakeawayLog.log("sendRecurringPaymentRequest delete WS start.");

		RecurringPaymentRequestParameter parameters = new RecurringPaymentRequestParameter();
          parameters.setLanguage(configRepository.getCurrentLanguage().getIso());
          parameters.setAction("delete");
          parameters.setPaymentMethod(currentPaymentMethod);
          parameters.setLoggedIn(user.isLoggedIn());
          parameters.setUserName(user.getUsernameOrEmail());
          parameters.setCredentials(user.getCredentials());
          parameters.setCountry(configRepository.getCountry().getValue());
          parameters.setClientId(clientIdsRepositoryRef.getClientId());

		dataset.getRequestHelper().sendRecurringPaymentRequest(parameters, new RequestEventHandler(this) {

			@Override
			public void onResult(RequestResult requestResult) {

				dismissProgressDialog();
				TakeawayLog.log("sendRecurringPaymentRequest delete WS success.");

			}

			@Override
			public void onError(RequestError requestError) {

				dismissProgressDialog();
				TakeawayLog.log("sendRecurringPaymentRequest delete WS request error with code: " + requestError.getErrorCode());
				showErrorDialog(requestError);

			}

		});

	}

	@Override
	public void reenterPassword(String password, PasswordDialog.Mode mode) {

		super.reenterPassword(password, mode);

		// REENTER_RECURRING comes from placeOrder, which held the order back for the password; the
		// prepared currentOrder is now sent.
		if (mode == PasswordDialog.Mode.REENTER_RECURRING) {

			processOrder();

		}

	}

	public void setRecurringPaymentContentDescription() {

		Integer paymentValue = recurringPaymentValues.get(currentPaymentMethod);

		// A method without a stored state shows as state 1.
		if (paymentValue == null) {
			content.setRecurringPaymentSaverEnabled(1, currentPaymentMethod);
		} else {
			content.setRecurringPaymentSaverEnabled(paymentValue, currentPaymentMethod);
		}

	}

	/**
	 * Offers cash amounts to pay with: the exact total first, then each distinct amount made by
	 * rounding the total up to a note or coin step, or rounding down to a larger step and filling
	 * the rest with a smaller one. With steps 50, 20, 10, 5, 2, 1 and total 23.40 the list becomes
	 * 23.40, 24, 25, 30, 40, 50.
	 */
	private void setPaymentParts() {

		if (menu == null) {
			return;
		}

		ArrayList<BigDecimal> paymentPartsAll = new ArrayList<>();
		Calendar serverCal = serverTimeRepository.getServerTime(configRepository.getCountry().getValue());
		BigDecimal currentTotal = CartTools.calculateOrderTotal(restaurant, restaurantListLocation,
                dataset.getCart(restaurant.getId()), dataset.getOrderMode(), menu.getDiscounts(serverCal),
                menu.getPlasticBag(), true,0);
		ArrayList<BigDecimal> roundValues = new ArrayList<>();

		// Site code "184" uses steps 500, 200, 100, 50, 10, 5 and 1; codes "6" and "45" add 100 to
		// the default 50, 20, 10, 5, 2, 1.
		if (configRepository.countryMatches("184")) {

			roundValues.add(BigDecimal.valueOf(500.0));
			roundValues.add(BigDecimal.valueOf(200.0));

		}

		if (configRepository.countryMatches("6", "45", "184")) {

			roundValues.add(BigDecimal.valueOf(100.0));

		}

		roundValues.add(BigDecimal.valueOf(50.0));

		if (!configRepository.countryMatches("184")) {

			roundValues.add(BigDecimal.valueOf(20.0));

		}

		roundValues.add(BigDecimal.valueOf(10.0));
		roundValues.add(BigDecimal.valueOf(5.0));

		if (!configRepository.countryMatches("184")) {

			roundValues.add(BigDecimal.valueOf(2.0));

		}

		roundValues.add(BigDecimal.valueOf(1.0));

		for (BigDecimal multi : roundValues) {

			// round over

			BigDecimal overAmount = currentTotal.divide(multi);
			overAmount = overAmount.setScale(0, BigDecimal.ROUND_CEILING);
			overAmount = overAmount.multiply(multi);

			boolean found = false;
			for (BigDecimal check : paymentPartsAll) {

				if (check.compareTo(overAmount) == 0) {

					found = true;
					break;

				}

			}

			if (!found) {

				paymentPartsAll.add(overAmount);

			}

			// round down

			BigDecimal downAmount = currentTotal.divide(multi);
			// Rounding down to a step and then covering the remainder with each smaller or equal
			// step: for step 20, 23.40 goes down to 20 and the remaining 3.40 rounds up to 10, 5,
			// 4 and 4, giving 30, 25, 24 and 24.
			downAmount = downAmount.setScale(0, BigDecimal.ROUND_FLOOR);
			downAmount = downAmount.multiply(multi);

			for (BigDecimal multi3 : roundValues) {

				// Only steps not larger than the current one are used to cover the remainder.
				if (multi.compareTo(multi3) < 0) {

					continue;

				}

				BigDecimal amountToResolve = currentTotal.subtract(downAmount);
				BigDecimal amountRoundedToResolve = amountToResolve.divide(multi3);
				amountRoundedToResolve = amountRoundedToResolve.setScale(0, BigDecimal.ROUND_CEILING);
				amountRoundedToResolve = amountRoundedToResolve.multiply(multi3);
				BigDecimal fullAmount = amountRoundedToResolve.add(downAmount);

				boolean found2 = false;
				for (BigDecimal check : paymentPartsAll) {

					if (check.compareTo(fullAmount) == 0) {

						found2 = true;
						break;

					}

				}

				if (!found2) {

					paymentPartsAll.add(fullAmount);

				}

			}

		}

		// Sorting lets uniqueArrayList drop amounts that compare equal but differ in scale, such
		// as 24.0 and 24.00.
		Collections.sort(paymentPartsAll, BigDecimal::compareTo);
		paymentPartsAll = uniqueArrayList(paymentPartsAll);
		paymentPartsMethod = new ArrayList<>();
		paymentPartsMethod.add(currentTotal);

		for (BigDecimal check : paymentPartsAll) {

			// Candidates are compared by their currency text, so a total of exactly 24.00 does not
			// get a second entry for 24.
			if (!getCurrencyString(check).equals(getCurrencyString(currentTotal))) {
				paymentPartsMethod.add(check);
			}

		}

		// texts shown for the selectable cash amounts
		ArrayList<String> cashPartItems = new ArrayList<>();
		for (BigDecimal check : paymentPartsMethod) {

			if (check.compareTo(currentTotal) == 0) {

				// The exact total gets the exact-cash label in front of its amount.
				cashPartItems.add(getString(com.telvinor.android.R.string.contact_page, com.telvinor.android.R.string.payment_section, com.telvinor.android.R.string.payment_exact_cash) + getCurrencyString(currentTotal));

			} else {

				cashPartItems.add(getCurrencyString(check));

			}

		}

		content.setCashPaymentItems(cashPartItems);

	}

	/**
	 * Keeps each element that is greater than the one before it, so it only removes duplicates
	 * from a list already sorted ascending: [24, 24.00, 25] becomes [24, 25].
	 */
	private ArrayList<BigDecimal> uniqueArrayList(ArrayList<BigDecimal> inputList) {

		ArrayList<BigDecimal> finalList = new ArrayList<>();
		BigDecimal comparer = BigDecimal.ONE.negate();

		for (BigDecimal check : inputList) {

			if (check.compareTo(comparer) > 0) {

				finalList.add(check);

			}

			comparer = check;

		}

		return finalList;

	}

	/**
	 * Fills the time picker. A closed restaurant shows a dialog whose dismissal treats the screen
	 * as out of date. A preorder starts with the "not set" prompt, an open restaurant with the
	 * ASAP label, then come the possible times. A preorder with no slot loses the prompt, and an
	 * empty list falls back to ASAP alone.
	 */
	private void setTimes() {

		Calendar serverCal = serverTimeRepository.getServerTime(configRepository.getCountry().getValue());

		if (restaurant.isClosed(serverCal, dataset.getOrderMode())) {

			TakeawayAlertDialog dialog = new TakeawayAlertDialog(this);
			dialog.setTitle("restaurants", "restaurant", "closed");
			dialog.setMessage("menu", "menu", "restaurant_closed");
			AlertDialogExtensionsKt.setOkButtonAsPositive(dialog);
			dialog.setDismissCallback(DIALOG_CALLBACK_ACTIVITY_OUT_OF_DATE);
			dialog.show();

		} else {

			deliveryTimesDateFormat = new LinkedHashMap<>();
			ArrayList<String> deliveryTimes = new ArrayList<>();
			deliveryTimesDateFormat = restaurant.getPossibleOrderTimes(serverCal, dataset.getOrderMode());

			String asap = TextProvider.get("checkout2", "time_selection", "time_asap");

			if (restaurant.isPreorder(serverCal, dataset.getOrderMode())) {

				String notSetText = dataset.getOrderMode() == OrderMode.DELIVERY ? "time_not_set_delivery" : "time_not_set_pickup";
				deliveryTimes.add(TextProvider.get("checkout2", "time_selection", notSetText));

			} else if (restaurant.isOpen(serverCal, dataset.getOrderMode())) {

				deliveryTimes.add(asap);

			}

			// The picker labels are the keys of deliveryTimesDateFormat, so a chosen label can be
			// turned back into its time.
			deliveryTimes.addAll(deliveryTimesDateFormat.keySet());

			if (restaurant.isPreorder(serverCal, dataset.getOrderMode()) && deliveryTimes.size() == 1) {
				deliveryTimes.clear();
			}

			if (deliveryTimes.isEmpty()) {
				deliveryTimes.add(asap);
			}

			content.setDeliveryTimes(deliveryTimes, selectedDeliveryTime);

		}

	}

	/**
	 * Polygon-only countries accept any postcode, other countries test it against the strict
	 * regex, and a missing country rejects it.
	 */
	public boolean checkPostcode(String postcode) {
		Country country = configRepository.getCountry().getValue();
		// polygon-only countries have no postcode to check
		if(country != null && CountryConfigurationsKt.isPolygonOnly(country)) {
			return true;
		}else if (country != null){
			return country.getStrictPostcodeRegex().matches(postcode);
		}
		return false;
	}

	/**
	 * Uses contains on the normalized values, so a typed "1234AB" counts as inside an area whose
	 * postcode is "1234".
	 */
	public boolean checkPostcodeIsDeliveryArea(String selectedPostcode) {

		String givenPostcode = selectedPostcode.trim().replaceAll("\\n", "").toUpperCase(Locale.ENGLISH);
		String dataSetPostcode = dataset.getCurrentPostcode().trim().replaceAll("\\n", "").toUpperCase(Locale.ENGLISH);

		if (configRepository.getCountry().getValue().getParentPostcodeRegex() != null) {

			givenPostcode = matchPostcode(givenPostcode.replaceAll(" ", ""));
			dataSetPostcode = matchPostcode(dataSetPostcode.replaceAll(" ", ""));
		}

		return givenPostcode.contains(dataSetPostcode);

	}

	/**
	 * Returns POSTCODE_OK when the normalized postcode equals the current one. For another
	 * postcode it returns FALSE when the restaurant neither delivers there nor has an area for it,
	 * MINIMUM_AMOUNT_FAIL when the new area needs a higher minimum the cart does not reach,
	 * DELIVERY_COSTS_FAIL when the cost ranges would charge a different delivery fee, and OK
	 * otherwise.
	 */
	public int postcodeWithinDeliveryArea(String newPostcode) {

		String inputPostcode = newPostcode.trim().replaceAll("\\n", "").toUpperCase(Locale.ENGLISH);
		String dataSetPostcode = dataset.getCurrentPostcode().trim().replaceAll("\\n", "").toUpperCase(Locale.ENGLISH);

		if (configRepository.getCountry().getValue().getParentPostcodeRegex() != null) {

			inputPostcode = matchPostcode(inputPostcode.replaceAll(" ", ""));
			dataSetPostcode = matchPostcode(dataSetPostcode.replaceAll(" ", ""));
		}

		// just try to find another delivery area if selection is different
		if (!inputPostcode.equals(dataSetPostcode)) {

			boolean inArea = restaurant.isInDeliveryArea(inputPostcode);
			// The lookup location reuses the current coordinates and uses the normalized postcode
			// as both postcode and area id.
			PostcodeRestaurantListLocation postcodeRestaurantListLocation = new PostcodeRestaurantListLocation("", inputPostcode, restaurantListLocation.getLatitude(), restaurantListLocation.getLongitude(), null, inputPostcode);
			DeliveryAreaResult postcodeDa = restaurant.getDeliveryArea(postcodeRestaurantListLocation, false);

			if (!inArea && postcodeDa == null) {

				return POSTCODE_FALSE;

			} else {

				DeliveryAreaResult currentDeliveryArea = restaurant.getDeliveryArea(restaurantListLocation);
				Calendar serverCal = serverTimeRepository.getServerTime(configRepository.getCountry().getValue());
				boolean reachedMOV = CartTools.isMinimumOrderValueReached(postcodeDa, dataset.getCart(restaurant.getId()),
                        dataset.getOrderMode(), menu.getDiscounts(serverCal), menu.getPlasticBag());

				// With a current minimum of 15, a new one of 20 and a cart that does not reach 20,
				// the minimum case is reported; a lower or equal new minimum goes on to the cost
				// check.
				if (postcodeDa.getMinimumOrderCost().compareTo(currentDeliveryArea.getMinimumOrderCost()) > 0 && !reachedMOV) {

					return POSTCODE_MINIMUM_AMOUNT_FAIL;

				} else {

					if (CartTools.hasDeliveryCostsChanged(currentDeliveryArea.getRanges(), postcodeDa.getRanges(), dataset.getCart(restaurant.getId()),
                            dataset.getOrderMode(), menu.getDiscounts(serverCal), menu.getPlasticBag())) {

						return POSTCODE_DELIVERY_COSTS_FAIL;

					}

				}

			}

		}

		return POSTCODE_OK;

	}

	/**
	 * Returns an error text for the chosen time, or an empty string when it is acceptable. The
	 * "not set" prompt is an error; ASAP checks the cart against the server time; any other label
	 * is looked up in deliveryTimesDateFormat. The cart reports the first product not available
	 * then with its times, which fill the message.
	 */
	public String checkProductWithinDeliveryTime() {

		String result = "";

		try {

			Calendar orderCalendar = Calendar.getInstance();
			String deliveryTime = content.getSelectedDeliveryTime();
			String asap = dataset.getOrderMode() == OrderMode.DELIVERY ? "time_not_set_delivery" : "time_not_set_pickup";
			asap = TextProvider.get("checkout2", "time_selection", asap);

			if (deliveryTime.equals(asap)) {

				String message = getString(com.telvinor.android.R.string.contact_page, com.telvinor.android.R.string.delivery_section, dataset.getOrderMode() == OrderMode.DELIVERY ? com.telvinor.android.R.string.delivery_select_delivery_time_error : com.telvinor.android.R.string.delivery_select_pickup_time_error);
				result = message;

			} else {

				if (deliveryTime.equals(TextProvider.get("checkout2", "time_selection", "time_asap"))) {
					orderCalendar.setTime(serverTimeRepository.getServerTime(configRepository.getCountry().getValue()).getTime());
				} else {

					Long deliveryTimeCheck = deliveryTimesDateFormat.get(deliveryTime);
					if (deliveryTimeCheck != null) {

						orderCalendar.setTimeInMillis(deliveryTimeCheck);

					} else {
						// An unknown label leaves orderCalendar at the device's current time for
						// the product check.
						TakeawayLog.log(new RuntimeException("could not get delivery time (AP-8146)"));
					}
				}

				Map<String, String> productTimeResult = dataset.getCart(restaurant.getId()).checkProductWithinDeliveryTime(serverTimeRepository.getServerTime(configRepository.getCountry().getValue()), orderCalendar);

				if (productTimeResult != null) {

					String message = getString(com.telvinor.android.R.string.contact_page, com.telvinor.android.R.string.delivery_section, com.telvinor.android.R.string.delivery_product_time_error);
					message = message.replace(PRODUCT_TAG, productTimeResult.get("product"));
					message = message.replace("$times", productTimeResult.get("times"));

					result = message;

				}

			}

		} catch (ParseException e) {

			TakeawayLog.log(e);

		}

		return result;

	}

	/**
	 * Enables the order button only for a non-empty cart that, in delivery mode, reaches the
	 * area's minimum after discounts and holds more than xfm products; pickup skips the value
	 * check.
	 */
	public void updateOrderButton() {

		// calculate minimum order value with delivery costs and discounts

		BigDecimal minOrderValue;

		if (dataset.getOrderMode() == OrderMode.DELIVERY) {

			minOrderValue = BigDecimal.ZERO;
			DeliveryAreaResult deliveryArea = restaurant.getDeliveryArea(restaurantListLocation);

			if (deliveryArea != null) {

				minOrderValue = deliveryArea.getMinimumOrderCost();

			}

		} else {

			minOrderValue = BigDecimal.ZERO;

		}

		Cart cart = dataset.getCart(restaurant.getId());
		boolean hasXfmOnly = cart.hasOnlyXfmProducts();

		Calendar serverCal = serverTimeRepository.getServerTime(configRepository.getCountry().getValue());
		BigDecimal totalBucks = CartTools.calculateCartTotal(cart, dataset.getOrderMode(), true);

		BigDecimal discountBucks = CartTools.calculateAllDiscounts(dataset.getCart(restaurant.getId()),
				menu.getDiscounts(serverCal), null, dataset.getOrderMode(), menu.getPlasticBag(), true);

		// Pickup is free so no check needed
		BigDecimal discountedBucks = totalBucks.subtract(discountBucks);
		// && binds tighter than ||, so pickup alone suffices; for delivery a minimum of 15 with a
		// cart total of 18 and 4 in discounts gives 14 and keeps the button disabled.
		boolean deliveryAreaEnough = dataset.getOrderMode() == OrderMode.PICKUP || totalBucks.compareTo(BigDecimal.ZERO) >= 0 && discountedBucks.compareTo(minOrderValue) >= 0 && !hasXfmOnly;
		boolean cartNotEmpty = !dataset.getCart(restaurant.getId()).isEmpty();
		content.enableOrderButton(deliveryAreaEnough && cartNotEmpty);

	}

	/**
	 * Validates the form and, when all fields pass, saves the details and builds currentOrder for
	 * processOrder. Failures that open a dialog clear the order and return at once; simple field
	 * errors are collected, the first failing field is focused and false is returned. The
	 * orderCounter guard makes a second call return false until the order is cleared or sent.
	 */
	private boolean prepareOrder() {

		TakeawayLog.log("Checks if the order is OK and then place it");
		if (orderCounter == 0 && configRepository.getCountry().getValue() != null) {

			int focusField = -1;
			orderCounter++;
			boolean allFine = true;
			OrderMode orderMode = dataset.getOrderMode();
			Address address;
			// The selected method and the recurring switch are taken from the content here;
			// processOrder and placeOrder read these fields later.
			currentPaymentMethod = content.getSelectedPaymentMethod();
            recurringPaymentSelected = content.getSwitchValue(43);
			String countrySiteCode = configRepository.getCountry().getValue().getCountryInternalCode();
			Calendar serverCal = serverTimeRepository.getServerTime(configRepository.getCountry().getValue());

			// The cart total minus all discounts, rounded by CartTools, is compared with the
			// area's minimum order value below.
			BigDecimal discountBucks = CartTools.calculateAllDiscounts(dataset.getCart(restaurant.getId()),
                    menu.getDiscounts(serverCal), null, orderMode, menu.getPlasticBag(), true);
			BigDecimal totalBucks = CartTools.calculateCartTotal(dataset.getCart(restaurant.getId()),
                    orderMode, true).subtract(discountBucks);
			totalBucks = CartTools.roundAmount(totalBucks);

			if (dataset.getCart(restaurant.getId()).isEmpty()) {

				String noProductEntryString = getString(com.telvinor.android.R.string.basket_page, com.telvinor.android.R.string.basket_section, com.telvinor.android.R.string.basket_basket_empty);
				Toast.makeText(this, noProductEntryString, Toast.LENGTH_SHORT).show();
				clearOrder();

				return false;

			} else if (orderMode == OrderMode.DELIVERY) {

				DeliveryAreaResult deliveryArea = restaurant.getDeliveryArea(restaurantListLocation);
				BigDecimal minOrderValue = deliveryArea.getMinimumOrderCost();

				// Below the minimum the dialog's dismissal opens the basket through
				// DIALOG_CALLBACK_SHOW_BASKET.
				if (totalBucks.compareTo(minOrderValue) < 0) {

					String message = getString(com.telvinor.android.R.string.contact_page, com.telvinor.android.R.string.checkout_section, com.telvinor.android.R.string.checkout_minimum_error);

					message = message.replace("$restaurant", restaurant.getName());
					message = message.replace("$costs", getCurrencyString(minOrderValue));

					TakeawayAlertDialog dialog = new TakeawayAlertDialog(this);
					dialog.setTitle("checkout", "checkout", "min_order_amount");
					dialog.setMessage(message);
					AlertDialogExtensionsKt.setOkButtonAsPositive(dialog);
					dialog.setDismissCallback(DIALOG_CALLBACK_SHOW_BASKET);
					dialog.show();
					clearOrder();

					return false;

				}

			}

			address = new Address();
			// The selected saved address id, or null, travels with the order.
			address.setId(selectedAddressId);

			if (orderMode == OrderMode.DELIVERY) {

				address.setPostcode(content.getEditTextValue(1).toUpperCase(Locale.ENGLISH).trim());
				address.setStreet(content.getEditTextValue(0).trim());
				address.setFlatNumber(content.getEditTextValue(4).trim());
				address.setEntrance(content.getEditTextValue(6).trim());
				address.setStock(content.getEditTextValue(7).trim());
				address.setDoor(content.getEditTextValue(8).trim());
				address.setAccessCode(content.getEditTextValue(10).trim());
				address.setIntercom(content.getEditTextValue(11).trim());
				address.setFloor(content.getEditTextValue(9).trim());
				address.setCompanyName(content.getEditTextValue(31).trim());
				address.setApartmentName(content.getEditTextValue(14).trim());
				address.setLatitude(dataset.getSelectedLatitude());
				address.setLongitude(dataset.getSelectedLongitude());
				address.setCity(content.getEditTextValue(2).trim());

				// A street must contain a digit and a Latin letter; for site code "45" a letter
				// from the Latin or Cyrillic block (U+0400 to U+04FF) is enough. "12" alone or
				// "Main" alone fails.
				if (address.getStreet().length() == 0 || !address.getStreet().matches(".*\\d+.*") || (!countrySiteCode.equals("45") && !address.getStreet().matches(".*[A-Za-z]+.*")) || (countrySiteCode.equals("45") && !address.getStreet().matches(".*[A-Za-z\u0400-\u04FF]+.*"))) {

					// Only the first failing check sets focusField, so the focus order is street,
					// city, postcode, name, email, phone, time and then voucher.
					if (focusField == -1) {

						focusField = 0;

					}

					allFine = false;

				}

				if (address.getCity().length() == 0) {

					if (focusField == -1) {

						focusField = 2;

					}

					allFine = false;

				}

				// The extra address details are turned into JSON for the site code; text that does
				// not parse marks the form invalid without focusing a field.
				String extraData = address.getExtraAddressJSON(countrySiteCode);

				if (extraData.length() > 0) {

					try {

						new JSONObject(extraData);

					} catch (JSONException e) {

						TakeawayLog.log(e.getMessage());
						allFine = false;

					}

				}

				Country country = configRepository.getCountry().getValue();
				DeliveryAreaResult deliveryArea = restaurant.getDeliveryArea(restaurantListLocation, false);

				// Only the area's id is copied into the address.
				if (deliveryArea != null) {

					DeliveryArea daNew = new DeliveryArea();
					daNew.setId(deliveryArea.getId());
					address.setDeliveryArea(daNew);

				}

				if (!checkPostcode(address.getPostcode())) {

					if (focusField == -1) {

						focusField = 1;

					}

					allFine = false;

				} else {

					if ((country == null || (country != null && !CountryConfigurationsKt.isPolygonOnly(country))) && dataset.getCurrentDeliveryArea() != null
							&& !checkPostcodeIsDeliveryArea(address.getPostcode()) && !checkPostcode(address.getPostcode())) {
						TakeawayLog.log("Prepare order - delivery are not valid event.");
						allFine = false;
						String message = getString(com.telvinor.android.R.string.contact_page, com.telvinor.android.R.string.checkout_section, com.telvinor.android.R.string.checkout_delivery_area_error);
						DeliveryArea currentDeliveryArea = dataset.getCurrentDeliveryArea();
						String currentDeliveryAreaName = currentDeliveryArea.hasName() ? currentDeliveryArea.getName() : currentDeliveryArea.getId();
						message = message.replace("$area", currentDeliveryAreaName);
						message = message.replace("$postcode", address.getPostcode());

						// The dialog offers the restaurant list for the typed postcode, and
						// cancelling moves focus to the postcode field.
						TakeawayAlertDialog dialog = new TakeawayAlertDialog(this);
						dialog.setTitle("checkout", "address", "delivery_area");
						dialog.setMessage(message);
						dialog.setCancelCallback(DIALOG_CALLBACK_FOCUS_POSTCODE);
						AlertDialogExtensionsKt.setCancelButtonAsNegative(dialog);
						Bundle bundle = new Bundle();
						bundle.putString("postcode", address.getPostcode());
						dialog.setPositiveButton("restaurants", "restaurant", "show_all", DIALOG_CALLBACK_OPEN_RESTAURANT_LIST, bundle);
						dialog.show();
						clearOrder();
						return false;
					}

					// Non-polygon countries check the typed postcode against the restaurant's
					// areas; each failing result opens its own dialog and stops the order.
					if (country == null || (country != null && !CountryConfigurationsKt.isPolygonOnly(country))) {
						int areaCheckValue = postcodeWithinDeliveryArea(address.getPostcode());

						if (areaCheckValue == POSTCODE_FALSE) {

							allFine = false;
							String message = getString(com.telvinor.android.R.string.contact_page, com.telvinor.android.R.string.checkout_section, com.telvinor.android.R.string.checkout_postcode_not_within_error);

							message = message.replace("$area", address.getPostcode());
							message = message.replace("$restaurant", restaurant.getName());

							TakeawayAlertDialog dialog = new TakeawayAlertDialog(this);
							dialog.setTitle("checkout", "address", "delivery_area");
							dialog.setMessage(message);
							dialog.setCancelCallback(DIALOG_CALLBACK_FOCUS_POSTCODE);
							AlertDialogExtensionsKt.setCancelButtonAsNegative(dialog);
							Bundle bundle = new Bundle();
							bundle.putString("postcode", address.getPostcode());
							dialog.setPositiveButton("restaurants", "restaurant", "show_all", DIALOG_CALLBACK_OPEN_RESTAURANT_LIST, bundle);
							dialog.show();
							clearOrder();

							return false;

						} else if (areaCheckValue == POSTCODE_MINIMUM_AMOUNT_FAIL) {

							allFine = false;
							TakeawayLog.log("Prepare order : minimum order amount check failed.");

							// The minimum shown in the message is that of the area found for the
							// typed postcode; its button goes back to the menu card in that area.
							PostcodeRestaurantListLocation postcodeRestaurantListLocation = new PostcodeRestaurantListLocation("", address.getPostcode(), restaurantListLocation.getLatitude(), restaurantListLocation.getLongitude(), null, getDeliveryAreaId(address.getPostcode()));
							DeliveryAreaResult postcodeDa = restaurant.getDeliveryArea(postcodeRestaurantListLocation, false);
							String movMessage = TextProvider.get("checkout", "dialog", "mov_changed");
							movMessage = movMessage.replace("$restaurant", restaurant.getName());
							movMessage = movMessage.replace("$postcode", address.getPostcode());

							movMessage = movMessage.replace("$minimum_order_price", getCurrencyString(postcodeDa.getMinimumOrderCost()));

							TakeawayAlertDialog dialog = new TakeawayAlertDialog(this);
							dialog.setTitle("checkout", "checkout", "min_order_amount");
							dialog.setMessage(movMessage);
							dialog.setCancelCallback(DIALOG_CALLBACK_FOCUS_POSTCODE);
							AlertDialogExtensionsKt.setCancelButtonAsNegative(dialog);
							Bundle bundle = new Bundle();
							bundle.putString("postcode", address.getPostcode());
							dialog.setPositiveButton("menu", "info", "back_to_menu", DIALOG_CALLBACK_OPEN_MENU, bundle);
							dialog.show();
							clearOrder();

							return false;

						} else if (areaCheckValue == POSTCODE_DELIVERY_COSTS_FAIL) {

							allFine = false;
							TakeawayLog.log("Prepare order : delivery costs check failed.");

							// Both fees use the cart total without the flag of the earlier total,
							// less discounts, so the message compares the current area's fee with
							// the new area's fee for the same amount.
							BigDecimal totalBucksDC = CartTools.calculateCartTotal(dataset.getCart(restaurant.getId()), dataset.getOrderMode(), false);

							discountBucks = CartTools.calculateAllDiscounts(dataset.getCart(restaurant.getId()),
									menu.getDiscounts(serverCal), null, orderMode, menu.getPlasticBag(), true);
							totalBucksDC = totalBucksDC.subtract(discountBucks);

							BigDecimal deliverCosts = CartTools.calculateDeliveryCosts(deliveryArea.getRanges(), totalBucksDC);

							PostcodeRestaurantListLocation postcodeRestaurantListLocation = new PostcodeRestaurantListLocation("", address.getPostcode(), restaurantListLocation.getLatitude(), restaurantListLocation.getLongitude(), null, getDeliveryAreaId(address.getPostcode()));
							DeliveryAreaResult postcodeDa = restaurant.getDeliveryArea(postcodeRestaurantListLocation, false);

							BigDecimal deliverCosts2 = CartTools.calculateDeliveryCosts(postcodeDa.getRanges(), totalBucksDC);

							String deliveryCostsMessage = TextProvider.get("checkout", "dialog", "delivery_cost_changed");
							deliveryCostsMessage = deliveryCostsMessage.replace("$restaurant", restaurant.getName());
							deliveryCostsMessage = deliveryCostsMessage.replace("$postcode", address.getPostcode());
							deliveryCostsMessage = deliveryCostsMessage.replace("$current_price", getCurrencyString(deliverCosts));
							deliveryCostsMessage = deliveryCostsMessage.replace("$new_price", getCurrencyString(deliverCosts2));

							TakeawayAlertDialog dialog = new TakeawayAlertDialog(this);
							dialog.setTitle("checkout", "address", "delivery_area");
							dialog.setMessage(deliveryCostsMessage);
							dialog.setCancelCallback(DIALOG_CALLBACK_FOCUS_POSTCODE);
							AlertDialogExtensionsKt.setOkButtonAsPositive(dialog);

							Bundle bundle = new Bundle();
							bundle.putString("postcode", address.getPostcode());
							// The neutral button switches to the typed postcode's area and reloads
							// this screen.
							dialog.setNeutralButton("restaurants", "restaurant", "show_all", DIALOG_CALLBACK_CHANGE_DELIVERY_AREA, bundle);
							dialog.show();
							clearOrder();

							return false;

						}
					}
				}

			} else {

				// For pickup the address carries only the dataset postcode and area; street, house
				// number and city stay empty.
				address.setStreet("");
				address.setHouseNumber("");
				address.setPostcode(dataset.getCurrentPostcode() != null ? dataset.getCurrentPostcode() : "");
				address.setDeliveryArea(dataset.getCurrentDeliveryArea());
				address.setCity("");

			}

			String username = content.getEditTextValue(30).trim();

			if (username.length() == 0) {

				if (focusField == -1) {

					focusField = 30;

				}

				allFine = false;
			}

			String email = content.getEditTextValue(33).trim();

			if (!checkEmailAddress(email)) {

				if (focusField == -1) {

					focusField = 33;

				}

				allFine = false;
			}

			address.setPhonenumber(content.getEditTextValue(32).trim());

			if (address.getPhonenumber().length() == 0) {

				if (focusField == -1) {

					focusField = 32;

				}

				allFine = false;
			}

			String deliveryTime = content.getSelectedDeliveryTime();

			if (isDeliveryTimeInValid(deliveryTime, serverCal)) {

				if (focusField == -1) {

					focusField = 40;

				}

				allFine = false;

			}

			// Only times in HH:mm form are sent; a label such as the ASAP text fails to parse and
			// is sent as an empty string.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

			try {

				sdf.parseObject(deliveryTime);

			} catch (ParseException e) {

				deliveryTime = "";

			}

			String paymentPartString = "";

			// The chosen cash part is sent with a dot separator and two decimals whatever the
			// locale: 25 formats as "25,00" and is turned into "25.00". Index 0, the exact total,
			// sends an empty string.
			if (currentPaymentMethod == 0 && content.getSelectedPaymentPart() != 0) {

				DecimalFormatSymbols standardSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
				standardSymbols.setDecimalSeparator(',');
				standardSymbols.setGroupingSeparator('.');

				DecimalFormat standardFormat = new DecimalFormat();
				standardFormat.setDecimalFormatSymbols(standardSymbols);
				standardFormat.setMinimumFractionDigits(2);
				standardFormat.setMaximumFractionDigits(2);
				standardFormat.setGroupingUsed(false);
				standardFormat.setDecimalSeparatorAlwaysShown(true);

				BigDecimal cashPart = paymentPartsMethod.get(content.getSelectedPaymentPart());
				paymentPartString = standardFormat.format(cashPart);
				paymentPartString = paymentPartString.replace(".", "");
				paymentPartString = paymentPartString.replace(',', '.');
				paymentPartString = paymentPartString.trim();

			}

			String bankId = "";

			if (currentPaymentMethod == 3) {

				int bankIndex = content.getSelectedBank();
				List<IdealBank> banksAvailable = viewModel.getIdealBanks().getValue();

				// A missing bank selection or bank list stops the order with a dialog instead of a
				// field error.
				if (bankIndex < 0 || banksAvailable == null || banksAvailable.get(bankIndex) == null) {

					clearOrder();
					TakeawayAlertDialog dialog = new TakeawayAlertDialog(this);
					dialog.setTitle("accessibility", "checkout", "bank_button");
					dialog.setMessage("checkout", "checkout", "ideal_no_bank_error");
					AlertDialogExtensionsKt.setOkButtonAsPositive(dialog);
					dialog.show();

					return false;

				} else {

					bankId = banksAvailable.get(bankIndex).getId();

				}

			}

			Cart cart = dataset.getCart(restaurant.getId());

			if (cart.getVoucher() != null) {

				// The voucher is checked again against the current cart; any message marks the
				// voucher field invalid.
				String voucherResult = checkVoucherValid();

				if (voucherResult.length() > 0) {

					if (focusField == -1) {

						focusField = 50;

					}

					allFine = false;
				}

			}

			String remark = content.getEditTextValue(41).trim();
			String newsletter = content.isNewsLetterEnabled() ? "1" : "0";
			String firebaseToken = getNotificationHelper().getFirebaseToken();
			String cName = content.getEditTextValue(31).trim();

			// Only a fully valid form is stored in the user details and turned into currentOrder.
			if (allFine) {

				userRepository.updateEmail(email);
				Map<UserDetail, String> updateMap = new HashMap<>();
				updateMap.put(UserDetail.Name, username);
				updateMap.put(UserDetail.CompanyName, cName);
				updateMap.put(UserDetail.Phone, address.getPhonenumber());
				updateMap.put(UserDetail.Address, address.getStreet());
				updateMap.put(UserDetail.PostCode, address.getPostcode());
				updateMap.put(UserDetail.City, address.getCity());

				if (countrySiteCode.equals("5")) {

					updateMap.put(UserDetail.Entrance, address.getEntrance());
					updateMap.put(UserDetail.Stock, address.getStock());
					updateMap.put(UserDetail.Door, address.getDoor());

				} else if (countrySiteCode.equals("180")) {

					updateMap.put(UserDetail.FlatNumber, address.getFlatNumber());
					updateMap.put(UserDetail.AccessCode, address.getAccessCode());
					updateMap.put(UserDetail.Floor, address.getFloor());

				} else if (countrySiteCode.equals("2") && dataset.isLieferserviceDE() == false) {

					updateMap.put(UserDetail.Floor, address.getFloor());

				} else if (countrySiteCode.equals("181")) {

					updateMap.put(UserDetail.Floor, address.getFloor());

				} else if (countrySiteCode.equals("45")) {

					updateMap.put(UserDetail.Entrance, address.getEntrance());
					updateMap.put(UserDetail.Floor, address.getFloor());
					updateMap.put(UserDetail.ApartmentName, address.getApartmentName());

				} else if (countrySiteCode.equals("184")) {

					updateMap.put(UserDetail.Entrance, address.getEntrance());
					updateMap.put(UserDetail.Floor, address.getFloor());
					updateMap.put(UserDetail.ApartmentName, address.getApartmentName());
					updateMap.put(UserDetail.Intercom, address.getIntercom());

				}

				userDetailsRepository.update(updateMap);

				currentOrder = new Order();
				currentOrder.setName(username);
				currentOrder.setCompanyName(cName);
				currentOrder.setAddress(address);
				currentOrder.setEMail(email);
				currentOrder.setDeliveryTime(deliveryTime);
				currentOrder.setPaymentPart(paymentPartString);
				currentOrder.setPaymentMethod(Integer.toString(currentPaymentMethod));
				currentOrder.setBankId(bankId);
				currentOrder.setRemarks(remark);
				currentOrder.setProducts(dataset.getCart(restaurant.getId()).getProductList());
				currentOrder.setFoodTrackerId(firebaseToken);
				currentOrder.setNewsLetter(newsletter);
				currentOrder.setRestaurantId(restaurant.getId());

				if (cart.getVoucher() != null) {

					currentOrder.setVoucherCode(cart.getVoucher().getVoucherCode());
					currentOrder.setVoucherName(cart.getVoucher().getName());

				}


				// The delivery method goes to the server as "0" for delivery and "1" for pickup.
				String orderModeValue = orderMode == OrderMode.DELIVERY ? "0" : "1";
				currentOrder.setDeliveryMethod(orderModeValue);
				currentOrder.setTakeawayPaySpecifications(CartTools.getTakeawayPayAllowanceSpecification(
						restaurant,
						restaurantListLocation,
						cart,
						dataset.getOrderMode(),
						menu.getDiscounts(serverCal),
						menu.getPlasticBag(),
						true,
						-1
				));

				// The allowance number is attached only when the cart holds allowances.
				if (cart.getTakeawayPayAllowance() != null && !cart.getTakeawayPayAllowance().isEmpty()) {
					String takeawayPayNumber = content.getTakeawayPayNumber();
					currentOrder.setTakeawayPayNumber(takeawayPayNumber);
				}

			} else {

				// orderCounter was raised at the top, so this focuses the first invalid field and
				// releases the guard for the next tap.
				if(this.orderCounter != 0) {

					if(focusField > -1) {
						content.setFocussedEditText(focusField, true);
					}

					clearOrder();

				}

			}

			return allFine;

		}

		return false;

	}

	/**
	 * Returns the postcode normalized like the other postcode checks: trimmed, newlines removed,
	 * upper-cased, and with spaces removed and matchPostcode applied when a parent regex is
	 * configured; this value is used as the area id in delivery-area lookups.
	 */
	public String getDeliveryAreaId(String postcode) {
		String postcodeDataset = postcode.trim().replaceAll("\\n", "").toUpperCase(Locale.ENGLISH);

		if (configRepository.getCountry().getValue().getParentPostcodeRegex() != null) {

			postcodeDataset = matchPostcode(postcodeDataset.replaceAll(" ", ""));
		}

		return postcodeDataset;
	}

	/**
	 * Points the screen at the typed postcode: a new location keeps the current coordinates, uses
	 * the matched postcode as postcode and area id, and the dataset postcode is updated so later
	 * comparisons use it.
	 */
	private void switchDeliveryArea(String newPostcode) {

		String postcode = matchPostcode(newPostcode);

		double latitude = restaurantListLocation.getLatitude();
		double longitude = restaurantListLocation.getLongitude();

		// Create Restaurantlist location on selected postcode
		restaurantListLocation = new PostcodeRestaurantListLocation("", postcode, latitude, longitude, null, postcode);
		dataset.setCurrentPostcode(postcode);
	}

	private void reloadCheckout() {

		// reload with the current intent
		Intent i = getIntent();
		// The current intent is reused with the switched location and the terms flag set, then
		// recreate rebuilds the screen from it.
		i.putExtra("extra_is_reorder", getIntent().getBooleanExtra("extra_is_reorder", false));
		i.putExtra("restaurant_id", restaurant.getId());
		if (restaurantListLocation != null)
			i.putExtra("restaurantlist_location", restaurantListLocation);
		i.putExtra(ContactFormActivity.SAVE_TERMS, true);
		setIntent(i);
		recreate();

	}
	/**
	 *
	 * Show the basket activity.
	 */
	public void showBasket() {

		// The flag is set before the null check so onResume skips its loading dialog when coming
		// back from the basket.
		isBasketOpened = true;
		TakeawayLog.log("Show basket from checkout");

		if (restaurant == null) {

			TakeawayLog.log(new IllegalStateException("restaurant is null for some reason."));
			finish();
			return;
		}

		// The basket gets the location from the intent, not the field, which switchDeliveryArea
		// may have replaced.
		startActivity(new Intent(this, BasketActivity.class)
                        .putExtra("restaurant_id", restaurant.getId())
                        .putExtra("restaurantlist_location",
                                (RestaurantListLocation) getIntent().getParcelableExtra("restaurantlist_location"))
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
		);
		ActivityTransitionsKt.transitionExitToScrimEnterSlideUp(this);

	}

    public void placeOrder() {

		TakeawayLog.log("Place order event");
		dataset.setExtraCrashlyticsTracking("currentPaymentMethod", String.valueOf(currentPaymentMethod));
		// Tracking runs before validation, so every tap is reported even when prepareOrder then
		// fails.
		trackSubmittedOrder();

		if (currentPaymentMethod == 30) {

			showProgressDialog(
					TextProvider.get("takeaway", "dialog", "loading_title"),
					TextProvider.get("takeaway", "dialog", "loading_message")
			);

			// For method 30 a ready client opens the payment sheet after saving details and the
			// in-progress flag; otherwise the Google Pay app or its store page is opened and the
			// prepared order is dropped.
			if (prepareOrder()) {

				if (googlePayReady) {

					saveUserData();
					googlePayPaymentInProgress = true;
					Prefs.Payment.getGooglePaymentInProgress().save(googlePayPaymentInProgress);
					requestGooglePayment();

				} else {

					startGooglePayApp();
					clearOrder();
					dismissProgressDialog();

				}

			} else {

				dismissProgressDialog();

			}

		} else {

			if (prepareOrder()) {

                Integer paymentValue = recurringPaymentValues.get(currentPaymentMethod);
                // A logged-in user without a stored password who chose secured saved details
                // (state 20) must enter the password first; reenterPassword continues with
                // processOrder.
                boolean isReenterPasswordDisplayNeeded = paymentValue != null && paymentValue == USE_SECURED_SAVED_DETAILS;
                if (userRepository.getUser().isLoggedIn() && userRepository.getUser().getPassword() == null
						&& recurringPaymentSelected && isReenterPasswordDisplayNeeded) {

					showTakeawayDialog(new PasswordDialog(this, PasswordDialog.Mode.REENTER_RECURRING), null);

				} else {

					processOrder();

				}

			}

		}

	}

	private void trackSubmittedOrder() {

		Cart cart = dataset.getCart(restaurant.getId());
		BigDecimal tkPayValueBigDecimal = BigDecimal.ZERO;
		// The allowance amounts in the cart are summed; the used-allowance event is only sent when
		// the sum is not zero.
		for (int j = 0; cart.getTakeawayPayAllowance() != null && j < cart.getTakeawayPayAllowance().size(); j++) {
			tkPayValueBigDecimal = tkPayValueBigDecimal.add(cart.getTakeawayPayAllowance().get(j).getAmount());
		}

		if (cart.getVoucher() != null) {
			String voucherType = cart.getVoucher().getType();
			// Voucher type "1" reports its current credit; other types report the discount as a
			// fraction, so 15 percent becomes 0.15.
			BigDecimal amount = cart.getVoucher().getType().equals("1")
					? cart.getVoucher().getCurrentCredit()
					: cart.getVoucher().getDiscountPercentage().divide(new BigDecimal(100));

			trackingManager.trackSubmittedVoucher(
                            AnalyticsConst.INSTANCE.getEVENT_SUBMITTED_VOUCHER(),
                            analyticsPaymentMethodConverter.convert(content.getSelectedPaymentMethod()),
                            analyticsVoucherTypeConverter.convert(voucherType),
                            amount
			);
		}

		boolean isTakeawayPayNumberValid = viewModel.isAnyTakeawayPaySelectedWithAmount();

		trackingManager.trackSubmittedOrder(
                AnalyticsConst.INSTANCE.getEVENT_SUBMITTED_ORDER(),
                analyticsPaymentMethodConverter.convert(content.getSelectedPaymentMethod()),
                analyticsTakeawayPayNumberStatusMapper.map(isTakeawayPayNumberValid, content.getTakeawayPayNumber())
		);

		if (tkPayValueBigDecimal.compareTo(BigDecimal.ZERO) != 0) {
			trackingManager.trackUsedTakeawayPay(
					AnalyticsConst.INSTANCE.getEVENT_USED_TAKEAWAY_PAY(),
					analyticsPaymentMethodConverter.convert(content.getSelectedPaymentMethod()),
					tkPayValueBigDecimal
			);
		}

	}

	/**
	 * Methods sent through the online-payment request in processOrder.
	 */
	public boolean isOnlinePayment() {

		return currentPaymentMethod == 3
				|| currentPaymentMethod == 18
				|| currentPaymentMethod == 6
				|| currentPaymentMethod == 16
				|| currentPaymentMethod == 15
				|| currentPaymentMethod == 26
				|| currentPaymentMethod == 30
				|| currentPaymentMethod == 31;

	}

	/**
	 * Methods sent through the plain order request; a method in neither set sends no request from
	 * processOrder.
	 */
	private boolean isOfflinePayment() {

		return currentPaymentMethod == 0
				|| currentPaymentMethod == 2
				|| currentPaymentMethod == 4
				|| currentPaymentMethod == 20
				|| currentPaymentMethod == 13
				|| currentPaymentMethod == 34
				|| currentPaymentMethod == 17
				|| currentPaymentMethod == 9;

	}

	/**
	 * Sends the prepared currentOrder. Online methods go through the online-payment request with
	 * recurring-payment details and continue to a payment or success screen; offline methods go
	 * through the order request and continue to the success screen. Without a prepared order the
	 * guard is simply reset.
	 */
	private void processOrder() {

		TakeawayLog.log("Process order event");
		User user = userRepository.getUser();

		if (currentOrder != null) {

			if (isOnlinePayment()) {

				TakeawayLog.log("sendOrderWithOnlinePaymentRequest WS started.");
                showProgressDialog(
						TextProvider.get("takeaway", "dialog", "loading_title"),
						TextProvider.get("takeaway", "dialog", "loading_message")
				);

                OnlinePaymentUserRequestParameter userParameters = new OnlinePaymentUserRequestParameter(user.isLoggedIn(), user.getUsernameOrEmail(), userRepository.getPassword(), user.getCredentials());
                final OrderWithOnlinePaymentRequestParameter parameters = new OrderWithOnlinePaymentRequestParameter();
                parameters.setCountry(configRepository.getCountry().getValue());
                parameters.setUserParams(userParameters);
                parameters.setClientId(clientIdsRepositoryRef.getClientId());
				parameters.setLanguage(configRepository.getCurrentLanguage().getIso());
				parameters.setOrder(currentOrder);
				parameters.setPlaceId(dataset.getCurrentPlaceReference());
				parameters.setLongitude(Double.toString(dataset.getSelectedLongitude()));
				parameters.setLatitude(Double.toString(dataset.getSelectedLatitude()));
				parameters.setIsAddressAccurate(restaurantListLocation.isAddressAccurate());
				parameters.setOrderMode(dataset.getOrderMode());
				parameters.setPackageName(getPackageName());


				// A recurring method without a stored state is sent as 2. With the switch on and a
				// non-zero state, 20 is sent as 2 with the security flag; otherwise 0 is sent.
				if (isRecurringPayment(currentPaymentMethod)) {
					Integer recurringPaymentValue;
					if(recurringPaymentValues.containsKey(currentPaymentMethod)) {
						recurringPaymentValue = recurringPaymentValues.get(currentPaymentMethod);
					} else {
						recurringPaymentValue = 2;
					}
					if (recurringPaymentSelected && recurringPaymentValue != null && recurringPaymentValue != 0) {
						if (recurringPaymentValue == USE_SECURED_SAVED_DETAILS) {
							recurringPaymentValue = 2;
							parameters.setPaymentSecurityRequired(true);
						}
						parameters.setRecurringPaymentValue(recurringPaymentValue);
					}
					else{
						parameters.setRecurringPaymentValue(0);
					}
				}

				dataset.getRequestHelper().sendOrderWithOnlinePaymentRequest(parameters, new RequestEventHandler(this) {

					@Override
					public void onResult(RequestResult requestResult) {

                        dismissProgressDialog();
						TakeawayLog.log("sendOrderWithOnlinePaymentRequest WS result.");

						// The order is detached and the guard released before any screen is
						// opened.
						Order order = currentOrder;
						currentOrder = null;
						orderCounter = 0;
						showEmergencyMessage(requestResult.getEmergencyMessage());


						OrderWithOnlinePaymentRequestResult result = (OrderWithOnlinePaymentRequestResult) requestResult;
						order.setFoodTrackUrl(result.getFoodTrackerUrl());
						order.setShareFoodTrackUrl(result.getShareFoodTrackUrl());

						// For method 18 sent with state 2 the response carries the payment URL and
						// order details; other methods store the payment status id.
						if (currentPaymentMethod == 18 && parameters.getRecurringPaymentValue() == 2) {
							order.setUniquePaymentId(result.getPaymentUrl());
							order.setOrderNumber(result.getOrderNumber());
							order.setCid(result.getCid());
							order.setOrderInformation(result.getOrderInformation());
						} else {
							order.setUniquePaymentId(result.getPaymentStatusId());
						}

						if (userRepository.getUser().isLoggedIn()) {

							userRepository.setPassword(null);

						}

						Intent intent;

						// Method 30 finishes in FinishPaymentActivity with the token; a successful
						// recurring payment goes straight to SuccessActivity; otherwise
						// ReservePaymentActivity gets the payment URL, with null turned into an
						// empty string.
						if (currentPaymentMethod == 30) {

							intent = FinishPaymentActivity.newIntent(ContactFormActivity.this, order, isReOrder(), restaurantListLocation);
							intent.putExtra(GOOGLE_PAY_TOKEN, googlePayToken);

						} else {

							if (result.isRecurringPaymentSuccessful()) {

								intent = SuccessActivity.newIntent(getApplicationContext(), order, getIntent().getBooleanExtra("extra_is_reorder", false),restaurantListLocation);

							} else {
								if(result.getPaymentUrl() == null) result.setPaymentUrl("");
								intent = ReservePaymentActivity.newIntent(getApplicationContext(), order, isReOrder(), restaurantListLocation);
								order.setPaymentUrl(new PaymentUrl(result.getPaymentUrl(), result.isExternalPayment()));

							}

						}

						startActivity(intent);

					}

					@Override
					public void onError(RequestError requestError) {

                        dismissProgressDialog();
						TakeawayLog.log(new Throwable(requestError.getErrorMessage() + " " + parameters.getParameters()));
						TakeawayLog.log("sendOrderWithOnlinePaymentRequest WS request error with code :" + requestError.getErrorCode());

						showErrorDialog(requestError);
						clearOrder();

					}

				});

			} else if (isOfflinePayment()) {

                TakeawayLog.log("sendOrderRequest WS started.");
				showProgressDialog(
						TextProvider.get("takeaway", "dialog", "loading_title"),
						TextProvider.get("takeaway", "dialog", "loading_message")
				);

				final OrderRequestParameter parameters = new OrderRequestParameter();
                parameters.setCountry(configRepository.getCountry().getValue());
                parameters.setLoggedIn(user.isLoggedIn());
                parameters.setEmail(user.getUsernameOrEmail());
                parameters.setCredentials(user.getCredentials());
                parameters.setClientId(clientIdsRepositoryRef.getClientId());
				parameters.setLanguage(configRepository.getCurrentLanguage().getIso());
				parameters.setOrder(currentOrder);
				parameters.setPlaceId(dataset.getCurrentPlaceReference());
				parameters.setLongitude(Double.toString(dataset.getSelectedLongitude()));
				parameters.setLatitude(Double.toString(dataset.getSelectedLatitude()));
				parameters.setAddressAccurate(restaurantListLocation.isAddressAccurate());
				parameters.setOrderMode(dataset.getOrderMode());
				parameters.setPackageName(getPackageName());

				dataset.getRequestHelper().sendOrderRequest(parameters, new RequestEventHandler(this) {

					@Override
					public void onResult(RequestResult requestResult) {

                        dismissProgressDialog();
						TakeawayLog.log("sendOrderRequest WS result.");

						Order order = currentOrder;
						currentOrder = null;
						orderCounter = 0;
						showEmergencyMessage(requestResult.getEmergencyMessage());


						OrderRequestResult result = (OrderRequestResult) requestResult;
						order.setOrderNumber(result.getOrderNumber());
						order.setFoodTrackUrl(result.getFoodTrackerUrl());
						order.setShareFoodTrackUrl(result.getShareFoodTrackUrl());
						order.setCid(result.getCid());
						order.setOrderInformation(result.getOrderId());

						String newClientId = result.getClientId();
						// A guest without a stored client id adopts the one from the response, and
						// only then is the user id tracked.
						if (setNewClientId(newClientId)) { // we got a new client id for a guest user

							trackingManager.trackUserId(newClientId);

						}

						accengageHelper.updateAccengageProfile();
						String userId = userRepository.getUser().getEmail();
						inboxRepository.setUserId(userId);
						Intent intent = SuccessActivity.newIntent(getApplicationContext(), order, getIntent().getBooleanExtra("extra_is_reorder", false),restaurantListLocation);
						startActivity(intent);
						ActivityTransitionsKt.transitionExitToScrimEnterSlideUp(ContactFormActivity.this);
						orderCounter = 0;
						currentOrder = null;

					}

					@Override
					public void onError(RequestError requestError) {

                        dismissProgressDialog();
						TakeawayLog.log(new Throwable(requestError.getErrorMessage() + " " + parameters.getParameters()));
						TakeawayLog.log("sendOrderRequest WS request error with code :" + requestError.getErrorCode());

						showErrorDialog(requestError);
						clearOrder();

					}

				});
			}

		} else {

			clearOrder();

		}

	}

	protected boolean isReOrder() {

		return getIntent().getStringExtra("order_list") != null;

	}

	/**
	 * Releases the order guard and drops a stored password of a logged-in user, so the next
	 * submission starts from a fresh prepareOrder.
	 */
	public void clearOrder() {

		TakeawayLog.log("Clear order event.");
		currentOrder = null;
		orderCounter = 0;

		if (userRepository.getUser().isLoggedIn()) {
			userRepository.setPassword(null);
		}

	}

	/**
	 * Copies the current selections from the content into the fields and cart, refreshes the order
	 * button and basket, and with autoReset rebuilds the methods (only when allowances are
	 * checked) and the payment texts.
	 */
	public void updateBasket(boolean autoReset) {

		if (restaurant != null) {

			TakeawayLog.log("Update basket event");
			Cart cart = dataset.getCart(restaurant.getId());
			currentPaymentMethod = content.getSelectedPaymentMethod();
			content.setLeaveAtTheDoorMessage(currentPaymentMethod);
			cart.setPaymentMethodId(currentPaymentMethod);
			updateOrderButton();
			selectedDeliveryTime = content.getSelectedDeliveryTime();
			selectedPaymentPart = BigDecimal.ZERO;

			if (paymentMethods != null && !paymentMethods.isEmpty()) {

				for (Pair<Integer, String> pm : paymentMethods) {

					if (pm.first == 0) {

						int paymentPart = content.getSelectedPaymentPart();

						if (paymentPartsMethod != null && paymentPart < paymentPartsMethod.size()) {
							selectedPaymentPart = paymentPartsMethod.get(paymentPart);
						}

					} else if (pm.first == 3) {
						selectedBank = content.getSelectedBank();
					}

				}

			}

			if (autoReset) {

				if (viewModel.getCheckedTakeawayAllowances() != null && !viewModel.getCheckedTakeawayAllowances().isEmpty()) {
					setPaymentMethods();
				}

				setPaymentMessage();

			}

			if (cart.getVoucher() != null) {
				setVoucherMessage();
			}

			content.updateBasket(cart);
		}

	}

	public void removeVoucher() {

		// The voucher is removed from the cart before the lists are rebuilt, so offline methods
		// return and the cash amounts replace the voucher text.
		TakeawayLog.log("Remove voucher event.");		Cart cart = dataset.getCart(restaurant.getId());
		cart.setVoucher(null);
		content.removeVoucherInfo();

		if (content.getSelectedPaymentMethod() == 3) {
			selectedBank = content.getSelectedBank();
		}

		setPaymentMethods();
		setPaymentMessage();
		updateBasket(false);

	}

	/**
	 * Sends the code with the cart's voucher product ids; an answer with a voucher puts it on the
	 * cart and rebuilds texts and methods, and an answer without one changes nothing.
	 */
	public void checkVoucher(String voucherString) {

		TakeawayLog.log("Add Voucher WS start");

		final CheckVoucherRequestParameter parameters = new CheckVoucherRequestParameter();
		parameters.setVoucherCode(voucherString);
		parameters.setSiteCode("" + configRepository.getCountry().getValue().getSitecode());
		parameters.setRestaurantId(restaurant.getId());
		parameters.setEmailAddress(userRepository.getUser().getEmail());
		parameters.setCustomerId(clientIdsRepositoryRef.getClientId());
		parameters.setProductIds(dataset.getCart(restaurant.getId()).getVoucherProductIds());

		dataset.getRequestHelper().sendCheckVoucherRequest(parameters, new RequestEventHandler(this) {

			@Override
			public void onResult(RequestResult requestResult) {

				CheckVoucherRequestResult result = (CheckVoucherRequestResult) requestResult;
				Voucher voucher = result.getVoucher();

				if (voucher != null) {

					TakeawayLog.log("Add Voucher WS success");
					Cart cart = dataset.getCart(restaurant.getId());
					cart.setVoucher(voucher);
					setVoucherMessage();

					if (content.getSelectedPaymentMethod() == 3) {
						selectedBank = content.getSelectedBank();
					}

					setPaymentMethods();
					updateBasket(false);

					// A voucher can change the payable total, so the recurring state is fetched
					// again for a recurring method.
					if (isRecurringPayment(currentPaymentMethod))
						fetchRecurringPayment(currentPaymentMethod);

				}

			}

			@Override
			public void onError(RequestError requestError) {

				TakeawayLog.log(new Throwable(requestError.getErrorMessage() + " " + parameters.getParameters()));
				TakeawayLog.log("Add Voucher request error with code :" + requestError.getErrorCode());

				trackVoucherError(requestError);
				showErrorDialog(requestError);
				content.onVoucherError(requestError);

			}

		});

	}

	private void setVoucherMessage() {

		Cart cart = dataset.getCart(restaurant.getId());
		Voucher voucher = cart.getVoucher();

		if (voucher != null) {

			String message = getVoucherMessage();
			content.setVoucherInfo(voucher.getName(), message);

		}

	}

	/**
	 * Returns the validity error from checkVoucherValid when there is one. Otherwise it builds the
	 * voucher text: the amount (initial credit for type "1", else the percentage or fixed
	 * discount), remaining credit when it differs from the initial, the amount spent, and the
	 * remaining payment after allowances plus transaction costs when above zero.
	 */
	private String getVoucherMessage() {

		Cart cart = dataset.getCart(restaurant.getId());
		Voucher voucher = cart.getVoucher();
		String voucherResult = checkVoucherValid();
		Calendar serverCal = serverTimeRepository.getServerTime(configRepository.getCountry().getValue());

		if (voucherResult.length() == 0) {

			voucherResult = getString(com.telvinor.android.R.string.contact_page, com.telvinor.android.R.string.voucher_section, com.telvinor.android.R.string.voucher_voucher_added);

			if (voucher.getType().equals("1")) {

				String remaining = getCurrencyString(voucher.getInitialCredit());
				BigDecimal initialCredit = voucher.getInitialCredit();
				BigDecimal currentCredit = voucher.getCurrentCredit();

				// Null-safe comparison: with either credit null the texts differ only if exactly
				// one is null; otherwise compareTo ignores scale, so 10.0 and 10.00 count as
				// equal.
				if (initialCredit == null || currentCredit == null ? initialCredit != currentCredit : initialCredit.compareTo(currentCredit) != 0) {

					String creditRemaining = getString(com.telvinor.android.R.string.contact_page, com.telvinor.android.R.string.voucher_section, com.telvinor.android.R.string.voucher_credit_remaining);
					voucherResult = (voucherResult + " " + creditRemaining).replace("$credit", getCurrencyString(voucher.getCurrentCredit()));

				}

				voucherResult = voucherResult.replace("$amount", remaining);

			} else {

				String remaining = "";

				if (voucher.getDiscountPercentage().compareTo(BigDecimal.ZERO) > 0) {

					// The pattern drops trailing zeros, so 12.50 shows as "12.5%" and 10 as "10%".
					DecimalFormat df = new DecimalFormat("###.##");
					remaining = df.format(voucher.getDiscountPercentage()) + "% " + getString(com.telvinor.android.R.string.contact_page, com.telvinor.android.R.string.voucher_section, com.telvinor.android.R.string.voucher_discount_voucher);

				} else {

					remaining = getCurrencyString(voucher.getDiscountAmount()) + " " + getString(com.telvinor.android.R.string.contact_page, com.telvinor.android.R.string.voucher_section, com.telvinor.android.R.string.voucher_discount_voucher);

				}

				voucherResult = voucherResult.replace("$amount", remaining);

			}

			// The amount spent is computed from the total taken with false for the flag that the
			// amount to pay below takes as true.
			BigDecimal totalBucks = CartTools.calculateOrderTotal(restaurant, restaurantListLocation,
                    cart, dataset.getOrderMode(), menu.getDiscounts(serverCal), menu.getPlasticBag(), false,
                    false, false, cart.getPaymentMethodId() == null ? 0 :
							cart.getPaymentMethodId());
			BigDecimal totalPay =  CartTools.calculateOrderTotal(restaurant, restaurantListLocation,
                    cart, dataset.getOrderMode(), menu.getDiscounts(serverCal), menu.getPlasticBag(), true,
                    false, false, cart.getPaymentMethodId() == null ? 0 :
							cart.getPaymentMethodId());

			BigDecimal usedBucks = CartTools.calculateVoucherDiscountAmount(cart.getVoucher(), cart, totalBucks);

			String spent = getString(com.telvinor.android.R.string.contact_page, com.telvinor.android.R.string.voucher_section, com.telvinor.android.R.string.voucher_credit_spent);
			voucherResult = (voucherResult + " " + spent).replace("$spent", getCurrencyString(usedBucks));

			// subtract the selected takeaway pay allowances from the amount to pay
			if (viewModel.getCheckedTakeawayAllowances() != null && !viewModel.getCheckedTakeawayAllowances().isEmpty()) {
				totalPay = totalPay.subtract(CartTools.calculateTakeawayPayDiscountAmount(viewModel.getCheckedTakeawayAllowances(), totalPay));
			}

			if (totalPay.compareTo(BigDecimal.ZERO) > 0) {

				totalPay = totalPay.add(CartTools.calculateTransactionCosts(CartProductsConverter.convertPaymentMethods(restaurant.getPaymentMethods()),
						cart.getPaymentMethodId() == null ? 0 : cart.getPaymentMethodId(), totalPay));

				String addPayment = getString(com.telvinor.android.R.string.contact_page, com.telvinor.android.R.string.voucher_section, com.telvinor.android.R.string.voucher_remaining_payment);
				voucherResult = (voucherResult + " " + addPayment).replace("$remaining", getCurrencyString(totalPay));

			}

		}

		return voucherResult;

	}

	/**
	 * Returns an empty string for a valid voucher, else the first failing rule's text: the minimum
	 * amount is checked against the cart total minus discounts plus, for delivery, the area's
	 * delivery costs; then a required product must be in the cart.
	 */
	private String checkVoucherValid() {

		String voucherResult = "";
		Voucher voucher = dataset.getCart(restaurant.getId()).getVoucher();
		OrderMode orderMode = dataset.getOrderMode();
		Calendar serverCal = serverTimeRepository.getServerTime(configRepository.getCountry().getValue());

		BigDecimal cartValue = CartTools.calculateCartTotal(dataset.getCart(restaurant.getId()), orderMode, true);
		BigDecimal discountBucks = CartTools.calculateAllDiscounts(dataset.getCart(restaurant.getId()),
				this.menu.getDiscounts(serverCal), null, orderMode, this.menu.getPlasticBag(), true);

		cartValue = cartValue.subtract(discountBucks);

		if (restaurantListLocation != null && orderMode == OrderMode.DELIVERY) {
			cartValue = cartValue.add(CartTools.calculateDeliveryCosts(restaurant.getDeliveryArea(restaurantListLocation).getRanges(), cartValue));
		}

		if (cartValue.compareTo(voucher.getMinimumAmount()) < 0) {

			String minimumAmount = getString(com.telvinor.android.R.string.contact_page, com.telvinor.android.R.string.voucher_section, com.telvinor.android.R.string.voucher_minimum_error);
			voucherResult = minimumAmount.replace("$minimum", getCurrencyString(voucher.getMinimumAmount()));

		} else if (voucher.getProductId() != null) {

			boolean matchFound = false;

			// A product matches when the id of its selected size equals the voucher's product id.
			for (Product product : dataset.getCart(restaurant.getId()).getProductList()) {

				if (product.getSelectedSize().getSizeid().equals(voucher.getProductId())) {

					matchFound = true;
					break;

				}
			}

			if (!matchFound) {

				String productName = null;

				// The menu is searched only to name the missing product in the message; the first
				// matching size across categories wins, and an unnamed product leaves the
				// placeholder empty.
				if (menu != null) {

					Iterator<Category> iterator = menu.getCategories().values().iterator();

					while (iterator.hasNext()) {

						Category category = iterator.next();

						for (String productId : category.getProductIds()) {

							ProductSize productSize = menu.getProductSize(productId);

							if (productSize.getId().equals(voucher.getProductId())) {

								productName = productSize.getName();
								break;

							}
						}

						if (productName != null) {

							break;

						}
					}
				}

				String productNotFound = getString(com.telvinor.android.R.string.contact_page, com.telvinor.android.R.string.voucher_section, com.telvinor.android.R.string.voucher_product_error);
				voucherResult = productNotFound.replace(PRODUCT_TAG, productName != null ? productName : "");

			}

		}

		return voucherResult;

	}

	/**
	 * notify the content that the show map process has been completed, allows the
	 * activity to provide restaurant list markers at an appropriate time.
	 */
	@Override
	public void onShowMapAnimationEnd() {
		// Only the current restaurant's list item is shown as a marker, and nothing is shown when
		// it is not in the cached list.
		RestaurantListItem item = restaurantListRepository.findItem(new RestaurantListParameters(restaurantListLocation), restaurant.getId());

		if (item != null) {
			content.setMapView(new RestaurantList(Arrays.asList(item)), false, dataset.getOrderMode() == OrderMode.PICKUP,
					true, true);
		}

	}

	private void restoreTermsInstance() {

		Intent intent = getIntent();
		boolean reApplyTerms = intent.getBooleanExtra(ContactFormActivity.SAVE_TERMS, false);

		// The terms flag is set back to false on the intent only for the countries tested here.
		if (reApplyTerms && (dataset.isLieferandoCountry() || configRepository.countryMatches("180"))) {
			intent.putExtra(ContactFormActivity.SAVE_TERMS, false);
		}

	}

	/**
	 * && binds tighter than ||: the time is invalid when a preorder still shows the select-time
	 * prompt, or whenever checkProductWithinDeliveryTime returns a message.
	 */
	private boolean isDeliveryTimeInValid(String deliveryTime, Calendar serverCal) {

		String asap = getString(com.telvinor.android.R.string.contact_page, com.telvinor.android.R.string.delivery_section, dataset.getOrderMode() == OrderMode.DELIVERY ? com.telvinor.android.R.string.delivery_select_delivery_time : com.telvinor.android.R.string.delivery_select_pickup_time);

		return restaurant.isPreorder(serverCal, dataset.getOrderMode()) && asap.equals(deliveryTime) || checkProductWithinDeliveryTime().length() > 0;

	}

	/**
	 * Compares the dataset's current area id with the location's area id; a missing id on either
	 * side counts as unchanged.
	 */
	private boolean isDeliveryAreaChanged(){

		DeliveryArea dAreaNew = dataset.getCurrentDeliveryArea();

		return  dAreaNew.getId() != null && restaurantListLocation.getDeliveryAreaId() != null
				? !(dAreaNew.getId().equals(restaurantListLocation.getDeliveryAreaId())) : false;

	}

	// open menu card activity within the selected delivery area.
	private void openMenuCardActivity() {

		// Opens the menu card for the current restaurant and location, passing the intent's order
		// list along.
		Intent intent = MenuCardActivity.starterIntent(
				this,
				restaurant.getId(),
				restaurantListLocation,
				getIntent().getStringExtra("order_list"),
				restaurant.getName(),
				restaurant.getLogoImageUrl(),
				restaurant.getRatingStars(),
				restaurant.getRatingCount()
		);

		startActivity(intent);

	}

	public Restaurant getRestaurantInstance() {
		return restaurant;
	}

	public Menu getMenuInstance() {
		return menu;
	}

	public LatLng getDeliveryLocation() {
		// Returns null when the location lacks either coordinate.
		return restaurantListLocation.getLatitude() != null && restaurantListLocation.getLongitude() != null
				? new LatLng(restaurantListLocation.getLatitude(),restaurantListLocation.getLongitude()) : null;
	}

	public void trackSignIn() {

        trackingManager.trackSignInCTA(AnalyticsConst.INSTANCE.getEVENT_SIGN_IN_CTA(), AnalyticsScreenName.CHECKOUT);

	}

	public void trackRemarksClick() {

        trackingManager.trackDeliveryNoteSaved(
                AnalyticsConst.INSTANCE.getEVENT_SAVE_DELIVERY_NOTE(),
                new CurrentAddress(dataset.getSelectedLatitude(), dataset.getSelectedLongitude(), dataset.getCurrentCity(), dataset.getCurrentPostcode())
        );

	}

	public void trackRemarksAdded() {

        trackingManager.trackDeliveryNoteAdded(
                AnalyticsConst.INSTANCE.getEVENT_ADD_DELIVERY_NOTE(),
                new CurrentAddress(dataset.getSelectedLatitude(), dataset.getSelectedLongitude(), dataset.getCurrentCity(), dataset.getCurrentPostcode())
        );

	}

	public void trackVoucherError(RequestError requestError) {

        trackingManager.trackVoucherError(
                AnalyticsConst.INSTANCE.getEVENT_VOUCHER_ERROR(),
                requestError.getErrorCode() + " " + requestError.getErrorMessage()
        );

	}

	@NotNull
	public LiveData<Restaurant> getRestaurant() {
		return viewModel.getRestaurant();
	}

	@NotNull
	public LiveData<Menu> getMenu() {
		return viewModel.getMenu();
	}

	/**
	 * Returns true only for a guest when no client id is stored and a country is configured; the
	 * new id is stored in that case.
	 */
	private boolean setNewClientId(String newClientId) {

		if (userRepository.getUser().isLoggedIn()) {
			return false;
		}

		Country cc = configRepository.getCountry().getValue();
		boolean noReferenceId = clientIdsRepositoryRef.getClientId() == null || clientIdsRepositoryRef.getClientId().length() == 0;
		if (noReferenceId && cc != null) {
			clientIdsRepositoryRef.setClientId(newClientId);
			return true;
		} else {
			return false;
		}

	}

    /**
     * True when saved details exist for the current method, meaning its stored state is 2 or 20.
     */
    private boolean isRecurringPaymentAvailable() {

		Integer value = recurringPaymentValues.get(currentPaymentMethod);
		return value != null && (value == 2 || value == USE_SECURED_SAVED_DETAILS);

    }

	@Override
	public String getPageTag() {
		return "Checkout";
	}

}
