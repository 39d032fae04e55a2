/*
 * Holds the application's process-wide state and app-level services: startup, the selected address
 * and coordinates, the order mode, per-id carts, product remarks, sign-out, and crash-report keys.
 * Other code reaches it through the static instance(), which onCreate sets. Country changes arrive
 * through the config repository's LiveData observer registered in onCreate. Each change routes
 * through updateCountry, which refreshes the request helper, widget and shortcuts and then wipes
 * carts and coordinates. The order mode stays at DELIVERY until load() or setOrderingMode runs,
 * and only setOrderingMode persists it. When running inside the A4S process, every lifecycle
 * override returns before calling super, so none of this setup happens there.
 */
package com.telvinor.android;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.PersistableBundle;
import android.util.Pair;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.ad4screen.sdk.A4S;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telvinor.android.common.TextProvider;
import com.telvinor.android.common.logs.TakeawayLog;
import com.telvinor.android.deprecateddata.Cart;
import com.telvinor.android.deprecateddata.DeliveryArea;
import com.telvinor.android.deprecateddata.FixDeliveryArea;
import com.telvinor.android.repositories.config.country.Country;
import com.telvinor.android.repositories.enums.Language;
import com.telvinor.android.repositories.enums.OrderMode;
import com.telvinor.android.repositories.sharedprefs.Prefs;
import com.telvinor.android.repositories.user.User;
import com.telvinor.android.repositories.user.UserSocialType;
import com.telvinor.android.requests.RequestHelper;
import com.telvinor.android.requests.XMLRequestHelper;
import com.telvinor.android.widget.ReceiverJobService;
import com.telvinor.android.widget.shortcuts.DynamicShortcutsManager;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class Dataset extends TakeawayApplication {
    /**
     * Created lazily by initRequestHelper, which either getRequestHelper or a country change
     * triggers.
     */
    private RequestHelper requestHelper = null;
    /**
     * Set once in onCreate; it stays null before then and in the A4S process, where onCreate
     * returns early.
     */
    private static Dataset instance;

    /**
     * Zero is both the initial value and the value dataCleanUp resets to, so 0 is also what a
     * cleared coordinate reads as.
     */
    private double selectedLatitude = 0;
    private double selectedLongitude = 0;
    private String currentFormattedAddress = null;
    private String currentpostcode = null;
    private String currentPolygonPostcode = null;
    private String currentstreet = null;
    private String currentcity = null;
    private String currentHouseNumber = null;
    private DeliveryArea currentDeliveryArea = null;
    private String currentPlaceReference;

    private GoogleSignInClient googleSignInClient = null;

    @NonNull
    private final FixDeliveryArea fixDeliveryArea = new FixDeliveryArea();

    private OrderMode orderMode = OrderMode.DELIVERY;

    // Carts are kept in memory only, keyed by cart id
    private Map<String, Cart> cartMap = new HashMap<>();

    /**
     * Maps a product id to its list of string pairs; setProductRemarkMap replaces any earlier list
     * for the same id.
     */
    private final Map<String, List<Pair<String, String>>> productRemarkMap = new HashMap<>();

    public static Dataset instance() {
        // Returns null if called before onCreate has run.
        return instance;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Lifecycle callbacks are skipped entirely in the A4S process, including the superclass
        // handling.
        if (A4S.isInA4SProcess(this)) {
            return;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        if (A4S.isInA4SProcess(this)) {
            return;
        }
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        if (A4S.isInA4SProcess(this)) {
            return;
        }
        super.onTerminate();

    }

    @Override
    public void onCreate() {
        TakeawayLog.log("Dataset::onCreate()");
        // Returning before super.onCreate means neither instance nor the country observer is set
        // up in the A4S process.
        if (A4S.isInA4SProcess(this)) {
            return;
        }

        super.onCreate();
        try {
            // Asks Play services to update the security provider. Each exception in the catch is
            // only logged, so startup continues without the update.
            ProviderInstaller.installIfNeeded(this);
            SSLContext sslContext;
            sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);
            sslContext.createSSLEngine();
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException
                | NoSuchAlgorithmException | KeyManagementException e) {
            TakeawayLog.log(e);
        }

        // Assigned after the provider step, so callers of instance() on other threads may see null
        // until this line runs.
        instance = this;

        // Initialize the Facebook SDK
        FacebookSdk.sdkInitialize(getApplicationContext());

        // react to changes of the selected country
        configRepository.getCountry().observeForever(this::updateCountry);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run right after super.attachBaseContext so classes in secondary dex files can load
        // before onCreate.
        MultiDex.install(this);
    }

    /**
     * Loads the stored ordering mode
     */
    public void load() {
        try {
            // Any exception leaves orderMode at its previous value, DELIVERY on a fresh start.
            readOrderingMode();
        } catch (Exception e) {
            TakeawayLog.log(e);
        }
    }

    /**
     * @return true if it's Android 6.0 or higher
     */
    public static boolean isMarshmellow() {
        // True for API 23 and above, since 22 is the last level before Android 6.0.
        return Build.VERSION.SDK_INT > 22;
    }

    public boolean isCountry(String countryIdentifyer) {
        // Returns false when no country is loaded yet, because the value is null.
        Country country = configRepository.getCountry().getValue();
        return country != null && country.getCountryInternalCode().equals(countryIdentifyer);
    }

    public boolean isLieferando() {
        return false;
    }

    public boolean isLieferandoCountry()
    {
        return isCountry("2") && !isLieferserviceDE();
    }

    public boolean isLieferserviceDE() {
        return false;
    }

    public boolean isFoodArenaBuild() {
        return true;
    }

    public boolean isPizzaDe() {
        return isCountry("2") && isPizzaDeBuild();
    }

    public boolean isPizzaDeBuild() {
        return false;
    }

    public boolean isLieferheldDe() {
        return isCountry("2") && isLieferheldBuild();
    }

    public boolean isLieferheldBuild() {
        return false;
    }

    public boolean isDeliveryHero() {
        return isPizzaDe() || isLieferheldDe();
    }

    public boolean isDeliveryHeroFirstMigrationAppStartup() {
        // Returns true only on the first call that finds no saved timestamp. That call stores the
        // current time, so later calls see a value above 0 and return false.
        if (isDeliveryHero()) {
            long savedDeliveryHeroFirstMigrationTimestamp = (long) Prefs.App.getDeliveryHeroFirstMigrationTimestamp().get();
            if (savedDeliveryHeroFirstMigrationTimestamp > 0) {
                return false;
            } else {
                Prefs.App.getDeliveryHeroFirstMigrationTimestamp().save(System.currentTimeMillis());
                return true;
            }
        }
        return false;
    }

    /**
     * Makes sure we are using an XMLRequestHelper
     */
    public void initRequestHelper() {
        // Both branches act the same: whatever the country, a null or non-XML helper is replaced
        // by a new XMLRequestHelper, and an existing XML one is kept.
        if (configRepository.getCountry().getValue() != null) {
            if (requestHelper == null
                    || !(requestHelper instanceof XMLRequestHelper)) {
                requestHelper = new XMLRequestHelper(this);
            }
        } else {
            if (requestHelper == null
                    || !(requestHelper instanceof XMLRequestHelper)) {
                requestHelper = new XMLRequestHelper(this);
            }
        }
    }

    /**
     * Get the global singleton RequestHelper
     *
     * @return The global singleton RequestHelper
     */
    public RequestHelper getRequestHelper() {
        if (requestHelper == null) {
            // Lazy creation; after this the same instance is returned until initRequestHelper
            // replaces a non-XML helper.
            initRequestHelper();
        }
        return requestHelper;
    }

    //TODO Move this. Use the TextProvider instead.
    @Deprecated
    public String getString(String objectName, String methodName,
                            String defaultValue) {

        return TextProvider.get(objectName, methodName, defaultValue);
    }

    //TODO Move this. Use the TextProvider instead.
    @Deprecated
    public String getString(int resourceId, int countryoption1,
                            int countryoption2) {

        return TextProvider.get(this, resourceId, countryoption1, countryoption2);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Requires an active network that is both available and connected; no active network gives
        // false.
        return (cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected());
    }

    /**
     * Check if google play services are available
     *
     * @return true if google play services are available
     */
    public boolean checkPlayServices() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        // Any result other than SUCCESS counts as unavailable, including states the user could fix
        // by updating.
        return resultCode == ConnectionResult.SUCCESS;
    }

    public double getSelectedLatitude() {
        return selectedLatitude;
    }

    public void setSelectedLatitude(double selectedLatitude) {
        this.selectedLatitude = selectedLatitude;
    }

    public double getSelectedLongitude() {
        return selectedLongitude;
    }

    public void setSelectedLongitude(double selectedLongitude) {
        this.selectedLongitude = selectedLongitude;
    }

    public void setCurrentFormattedAddress(String address) {
        currentFormattedAddress = address;
    }

    public String getCurrentFormattedAddress() {
        return currentFormattedAddress;
    }

    public void setCurrentPostcode(String postcode) {
        currentpostcode = postcode;
    }

    public String getCurrentPostcode() {
        return currentpostcode;
    }

    public String getCurrentPolygonPostcode() {
        return currentPolygonPostcode;
    }

    public void setCurrentPolygonPostcode(String currentPolygonPostcode) {
        this.currentPolygonPostcode = currentPolygonPostcode;
    }

    public void setCurrentStreet(String streetname) {
        currentstreet = streetname;
    }

    public String getCurrentStreet() {
        return currentstreet;
    }

    public void setCurrentCity(String city) {
        currentcity = city;
    }

    public String getCurrentCity() {
        return currentcity;
    }

    public String getCurrentHouseNumber() {
        return currentHouseNumber;
    }

    public void setCurrentHouseNumber(String currentHouseNumber) {
        this.currentHouseNumber = currentHouseNumber;
    }

    public void setCurrentDeliveryArea(DeliveryArea currentDeliveryArea) {
        this.currentDeliveryArea = currentDeliveryArea;
    }

    public DeliveryArea getCurrentDeliveryArea() {
        return this.currentDeliveryArea;
    }

    protected void updateCountry(Country country) {
        // Runs even for a null country, so a request helper exists before any country is known.
        initRequestHelper();

        if (country != null) {
            TakeawayLog.log("Set current country to :" + country.getName().getMap().get(Language.EN.getIso()));
            // Sets the current country ISO code through the static setter on the repositories' own
            // RequestHelper class.
            com.telvinor.android.repositories.shared.request.RequestHelper.setCurrentCountryIsoCode(country.getIsoCode());

            //updating the widget since we have a new country
            updateWidget(country);

            //update shortcuts
            DynamicShortcutsManager.updateDynamicShortcuts(this, Collections.emptyList(), country);

            //clean the data
            dataCleanUp();
        }
    }

    private void updateWidget(@NonNull Country country) {
        PersistableBundle extra = new PersistableBundle();
        // The action string is built from the package name so the job service can tell this update
        // from other actions.
        extra.putString("action", getPackageName() + ".widget.UPDATE");
        extra.putString("countrykey", country.getCountryInternalCode());
        extra.putString("countryLogo", country.getLogoUrl());
        extra.putString("countryUrl", country.getPlatformName());

        ComponentName componentNameservice = new ComponentName(this, ReceiverJobService.class);
        JobInfo jobInfo;
        // The job id is fixed, so scheduling again replaces a pending widget update instead of
        // queueing another one; the job waits for any network connection.
        jobInfo = new JobInfo.Builder(17, componentNameservice)
                .setExtras(extra)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build();

        JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(jobInfo);

        // Stores the platform name so it can be read later without a loaded country.
        Prefs.App.getCountryUrl().save(country.getPlatformName());
    }

    public void logout() {
        UserSocialType socialType = userRepository.getUser().getSocialType();
        switch (socialType) {
            case Facebook:
                // Falls through, so a Facebook user is also signed out of the Google client.
                LoginManager.getInstance().logOut();
                //no break on purpose
            case Google:
                GoogleSignInClient googleSignInClient = getGoogleSignInClient();
                // getGoogleSignInClient builds a client if none exists, so this check only guards
                // a null return from the library.
                if (googleSignInClient != null) {
                    googleSignInClient.signOut();
                }
                break;
            case NotSocial:
            default:
                break;
        }

        // The stored user is removed for every social type, after the provider sign-outs.
        userRepository.removeUser();
    }

    public String getCurrentPlaceReference() {
        return currentPlaceReference;
    }

    public void setCurrentPlaceReference(String currentPlaceReference) {
        this.currentPlaceReference = currentPlaceReference;
    }

    public OrderMode getOrderMode() {
        return orderMode;
    }

    public void readOrderingMode() {
        // Converts the stored type back to an OrderMode through OrderMode.getValue.
        this.orderMode = OrderMode.getValue(Prefs.App.getOrderMode().get());
    }

    public void setOrderingMode(OrderMode orderMode) {
        this.orderMode = orderMode;
        // Persists the type so a later readOrderingMode restores this mode.
        Prefs.App.getOrderMode().save(orderMode.getType());
    }

    @Override
    public boolean hasLocationPermission() {
        // Below API 23 permissions are granted at install, so this returns true; from 23 on, both
        // coarse and fine location must be granted.
        return !isMarshmellow()
                || ((checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)
                && (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED));
    }

    public boolean isAccessibilityEnabled() {
        final AccessibilityManager accessibilityManager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Counts as enabled only when touch exploration is on as well, not just any accessibility
        // service.
        return accessibilityManager != null && accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
    }

    public Map<String, List<Pair<String, String>>> getProductRemarkMap() {
        // Returns the live map, so callers' changes affect the stored remarks.
        return productRemarkMap;
    }

    public void setProductRemarkMap(String productId, List<Pair<String, String>> freeFormRemarks) {
        productRemarkMap.put(productId, freeFormRemarks);
    }

    /**
     * Save all data needed to identify and track specific user for Firebase crash logs
     */
    public void setCrashlyticsTracking(String time) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

        //language
        String language = Prefs.App.getLanguage().get("no language");
        // Reports "no language" when no language preference is stored.
        crashlytics.setCustomKey("currentLanguage", language);

        //selected country
        crashlytics.setCustomKey("xmlVersion", "5.29");
        Country country = configRepository.getCountry().getValue();
        String countryName = country ==  null ? "no country code" : country.getIsoCode().toUpperCase();
        crashlytics.setCustomKey("currentCountry", countryName);

        //postcode
        if(!isCountry("184") && !isCountry("45")) {
            String currentPostcode = (getCurrentPostcode() == null) ? "no postcode" : getCurrentPostcode();
            // A null postcode is reported as "no postcode" rather than left unset.
            crashlytics.setCustomKey("currentPostcode", currentPostcode);
        }

        //location
        crashlytics.setCustomKey("currentLat", getSelectedLatitude());
        crashlytics.setCustomKey("currentLng", getSelectedLongitude());

        //order method
        crashlytics.setCustomKey("currentOrderMethod", getOrderMode().getType());

        //log-in and client id
        User user = userRepository.getUser();
        // Logged-out users are identified by their client id, or by "no client id" if none exists.
        if (!user.isLoggedIn()) {
            String clientId = clientIdsRepository.getClientId();
            String userId = (clientId == null) ? "no client id" : clientId;
            crashlytics.setUserId(userId);
            crashlytics.setCustomKey("logged in", false);
        } else {
            // A logged-in user without an id keeps whatever Crashlytics user id was set earlier.
            if(user.getId() != null) {
                crashlytics.setUserId(user.getId());
            }
            crashlytics.setCustomKey("logged in", true);
            // Any social type other than NotSocial is reported as "social".
            crashlytics.setCustomKey("logged in type", (user.getSocialType() == UserSocialType.NotSocial) ? "email" : "social");
        }

        //android accessibility feature
        if(isAccessibilityEnabled()) {
            // The key is only set when enabled, so a session where it was enabled keeps true even
            // after it is turned off.
            crashlytics.setCustomKey("accessibility enabled", true);
        }
    }

    public void setExtraCrashlyticsTracking(String description, String value) {
        FirebaseCrashlytics.getInstance().setCustomKey(description, value);
    }



    /**
     * @param key is the id of the cart
     * @return The cart, created if none exists yet
     */
    public Cart getCart(String key) {
        // Creates and stores an empty Cart on first access. For example, getCart("a") twice
        // returns the same object, and after setCart("a", null) the next getCart("a") stores a new
        // Cart.
        if (cartMap.get(key) == null) {
            cartMap.put(key, new Cart());
        }
        return cartMap.get(key);
    }

    /**
     * @param key  is the id of the cart
     * @param cart to save.
     */
    public void setCart(String key, Cart cart) {
        cartMap.put(key, cart);
    }

    public void clearCarts() {
        cartMap.clear();
    }

    public Map<String, Cart> getCarts() {
        // Returns the backing map itself, so callers see and cause live changes.
        return cartMap;
    }

    public void dataCleanUp() {
        //Remove all carts from the memory
        cartMap.clear();
        setSelectedLatitude(0);
        setSelectedLongitude(0);
    }

    @NonNull
    public FixDeliveryArea getFixDeliveryArea() {
        return fixDeliveryArea;
    }

    public GoogleSignInClient getGoogleSignInClient() {
        // Built once and cached; options request the user's email and an ID token for the given
        // client id.
        if (googleSignInClient == null) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                    .build();

            googleSignInClient = GoogleSignIn.getClient(getApplicationContext(), gso);
        }
        return googleSignInClient;
    }
}
