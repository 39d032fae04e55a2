/*
 * Provides the shared screen behaviour for activities whose body is a content fragment of type
 * ContentType, placed in a layout with an optional navigation drawer that holds a sidebar
 * fragment. onCreate sets the layout and calls init so the subclass builds content and the drawer
 * and sidebar are looked up. It then commits the content fragment synchronously and waits for the
 * first global layout before restoring a saved dialog in layoutLoaded. onPause stores an
 * order-flow timestamp that onResume checks against a 60-minute limit, restarting from Splash once
 * it has passed. The methods share one takeawayDialog slot, the requestingPermissions flag tied to
 * the orientation lock, and a list of window-inset listeners. Around that core the class turns
 * server error codes into alert dialogs, logs the stored user in again, imports old orders, and
 * toggles favorites, which reschedules the widget job and rebuilds dynamic shortcuts.
 */
package com.telvinor.android.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ad4screen.sdk.A4S;
import com.ad4screen.sdk.InApp;
import com.adjust.sdk.Adjust;
import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;
import com.telvinor.android.Dataset;
import com.telvinor.android.ExtensionsKt;
import com.telvinor.android.LegacyTools;
import com.telvinor.android.R;
import com.telvinor.android.activity.content.RestaurantListContent;
import com.telvinor.android.activity.content.TakeawayContent;
import com.telvinor.android.activity.content.inbox.InboxActivity;
import com.telvinor.android.activity.content.inbox.InboxUnreadUpdate;
import com.telvinor.android.activity.content.inbox.repository.IInboxRepository;
import com.telvinor.android.activity.dialog.CleanedTakeawayDialog;
import com.telvinor.android.activity.dialog.CountrySelectDialog;
import com.telvinor.android.activity.dialog.PasswordDialog;
import com.telvinor.android.activity.sidebar.RedesignedSidebar;
import com.telvinor.android.activity.sidebar.login.AnalyticsLoginTypeMapper;
import com.telvinor.android.analytics.AnalyticsScreenName;
import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.analytics.consts.AnalyticsConst;
import com.telvinor.android.common.TextProvider;
import com.telvinor.android.common.logs.TakeawayLog;
import com.telvinor.android.common.tools.PermissionUtils;
import com.telvinor.android.deprecateddata.DeliveryArea;
import com.telvinor.android.ext.ContextKt;
import com.telvinor.android.repositories.authentication.model.UserLoginRequestParameter;
import com.telvinor.android.repositories.config.country.Country;
import com.telvinor.android.repositories.config.country.CountryConfigurationsKt;
import com.telvinor.android.repositories.enums.Language;
import com.telvinor.android.repositories.enums.OrderMode;
import com.telvinor.android.repositories.enums.RequestErrorType;
import com.telvinor.android.repositories.favorite.FavoriteRepository;
import com.telvinor.android.repositories.favorite.model.NewFavorite;
import com.telvinor.android.repositories.restaurant.model.Restaurant;
import com.telvinor.android.repositories.sharedprefs.Prefs;
import com.telvinor.android.repositories.user.User;
import com.telvinor.android.repositories.user.UserInfo;
import com.telvinor.android.repositories.user.UserRepository;
import com.telvinor.android.repositories.user.UserSocialType;
import com.telvinor.android.repositories.userinfo.models.AddressFormatter;
import com.telvinor.android.repositories.userinfo.models.UserAddress;
import com.telvinor.android.requests.RequestEventHandler;
import com.telvinor.android.requests.parameters.ImportOrderRequestParameter;
import com.telvinor.android.requests.parameters.ResendVerificationEmailRequestParameter;
import com.telvinor.android.requests.parser.xml.XMLUserLoginRequestParser;
import com.telvinor.android.requests.result.RequestError;
import com.telvinor.android.requests.result.RequestResult;
import com.telvinor.android.requests.result.ResendVerificationEmailRequestResult;
import com.telvinor.android.requests.result.UserLoginRequestResult;
import com.telvinor.android.ui.activity.ActivityKt;
import com.telvinor.android.ui.dialog.AlertDialogExtensionsKt;
import com.telvinor.android.ui.dialog.TakeawayAlertDialog;
import com.telvinor.android.ui.dialog.TakeawayProgressDialog;
import com.telvinor.android.ui.widget.ViewExtensionsKt;
import com.telvinor.android.widget.ReceiverJobService;
import com.telvinor.android.widget.RestaurantDataProvider;
import com.telvinor.android.widget.RestaurantWidgetProvider;
import com.telvinor.android.widget.shortcuts.DynamicShortcutsManager;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.Tracking;
import net.hockeyapp.android.UpdateManager;

import org.jetbrains.annotations.NotNull;

/**
 * Subclasses must assign content inside initContent, because addFragments puts that fragment into
 * R.id.content straight after init. Methods such as onActivityResult, onBackPressed, resetTexts
 * and onSaveInstanceState dereference content without a null check.
 */
@SuppressWarnings("deprecation")
@Deprecated
public abstract class TakeawayActivity<ContentType extends TakeawayContent> extends AccengageBaseActivity implements InboxUnreadUpdate {
    /**
     * Public request codes for permission and activity-result calls made through this activity and
     * its subclasses, for example the requestCode passed to requestPermissions.
     */
    public static final int CALLBACK_USE_LISTENER = 101;
    public static final int CALLBACK_CONNECTED = 102;
    public static final int CALLBACK_REMOVE_UPDATES = 103;
    public static final int CALLBACK_LOCATION_PERMISSION = 107;
    public static final int CALLBACK_MAP_ACTIVITY = 108;
    /**
     * Passed by loginUserSuccessful as the positive-button callback of the import offer, and
     * handled in onDialogResult by sending the import request.
     */
    public static final int DIALOG_CALLBACK_IMPORT_ORDERS = 800;
    /**
     * Passed by showDateErrorDialog as the dismiss callback, and handled in onDialogResult by
     * opening the system date settings and finishing this activity.
     */
    public static final int DIALOG_CALLBACK_OPEN_DATE_SETTINGS = 90;

    // Configuration changes seen at the last pause
    protected static int oldScreenConfiguration; // NOSONAR

    // Placeholder for Dialogs
    protected CleanedTakeawayDialog takeawayDialog = null;

    // UI elements
    protected DrawerLayout drawerLayout;
    /**
     * Root layout found by R.id.mainLayout. A tap on it dismisses the keyboard, its first global
     * layout triggers layoutLoaded, bringToFront re-lays out its children, and showTakeawayDialog
     * posts the dialog restore to its message queue.
     */
    protected RelativeLayout mainLayout;

    // Content view
    protected ContentType content;

    // Sidebar
    protected RedesignedSidebar sidebar;

    // Dataset for all global cached objects
    protected Dataset dataset;

    /**
     * Created in onCreate and fed every onActivityResult, so results from the Facebook login flow
     * reach the SDK's registered callbacks.
     */
    private CallbackManager facebookCallbackManager;
    /**
     * True while a runtime-permission prompt started by requestPermissions is still open. It is
     * written to the saved state and read back in layoutLoaded, so a recreated activity does not
     * start a second prompt.
     */
    private boolean requestingPermissions = false;

    public boolean isRequestingPermissions() {
        return requestingPermissions;
    }

    /**
     * Setting the flag locks the screen to its current orientation, so a rotation cannot recreate
     * the activity while the system prompt is up. Clearing it hands orientation back to the system
     * with SCREEN_ORIENTATION_UNSPECIFIED.
     */
    public void setRequestingPermissions(final boolean requestingPermissions) {
        if (requestingPermissions) {
            lockOrientation();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        this.requestingPermissions = requestingPermissions;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Every result, whatever its request code or grant values, only clears the flag and
        // releases the orientation lock here. Subclasses that need the grants must read them in
        // their own override.
        setRequestingPermissions(false);
    }

    public void requestPermissions(final int requestCode) {
        // Runs only on runtime-permission platforms (Dataset.isMarshmellow) and only when no
        // prompt is already pending. Coarse and fine location are requested together whenever
        // location permission is missing.
        if (Dataset.isMarshmellow() && !isRequestingPermissions()) {
            final List<String> requestedPermissions = new ArrayList<>();
            if (!hasLocationPermission()) {
                TakeawayLog.log("Restaurant List - location permission needed");
                requestedPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                requestedPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            // When location permission is already held, the list stays empty, so no prompt appears
            // and the orientation stays unlocked.
            if (!requestedPermissions.isEmpty()) {
                setRequestingPermissions(true);
                PermissionUtils.requestRuntimePermissions(this, requestedPermissions.toArray(new String[requestedPermissions.size()]), requestCode);
            }
        }
    }

    // Predefined api error codes
    protected static final int RESTAURANT_UNAVAILABLE = 9001;
    /**
     * Both codes are compared as decimal strings in showErrorDialog, for example "9001" selects
     * the restaurant-unavailable dialog.
     */
    protected static final int PRODUCT_UNAVAILABLE = 9002;

    /**
     * Filled by dependency injection. trackingManager is null-checked before some tracking calls
     * in this class but not before all of them.
     */
    @Inject protected UserRepository userRepositoryRef;
    @Inject protected TrackingManager trackingManager;
    @Inject AnalyticsLoginTypeMapper loginTypeMapper;
    @Inject FavoriteRepository favoriteRepository;
    @Inject IInboxRepository inboxRepository;

    /**
     * Set to true when the drawer enters STATE_DRAGGING and reset in onDrawerClosed.
     * trackOpenSideMenu reads it while the drawer opens, so the event records whether the opening
     * came from a drag.
     */
    boolean swipeOpen = false;

    /**
     * Written only by the inset listener registered in onCreate. It stays false below API 28 and
     * before the first inset dispatch.
     */
    private boolean hasDisplayCutout;
    /**
     * Top system-window inset in pixels from the latest inset dispatch; it is 0 until the first
     * dispatch arrives.
     */
    private int windowInsetTop = 0;
    /**
     * Every function added through setWindowInsetListener, in registration order; each receives
     * every inset dispatch on activityRoot.
     */
    private List<Function1<WindowInsets, Unit>> insetListeners = new ArrayList<>();

    @SuppressLint("NewApi")
    @Override
    public void onCreate(final Bundle savedInstanceState) { // NOSONAR NOPMD
        // The cast on the next lines requires the Application object to be a Dataset, otherwise
        // onCreate fails with a ClassCastException.
        super.onCreate(savedInstanceState);
        A4S.get(this).setPushNotificationLocked(false);
        A4S.get(this).setInAppDisplayLocked(false);
        dataset = (Dataset) getApplication();
        // Setup Facebook
        facebookCallbackManager = CallbackManager.Factory.create();

        // Android requires window features to be requested before setContentView adds the content,
        // so this call must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Subclasses may swap the layout through getLayoutResId. It must still provide mainLayout,
        // content and activityRoot, and optionally drawer_layout and sidebar.
        setContentView(getLayoutResId());

        mainLayout = findViewById(R.id.mainLayout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Order matters: init creates content and finds the drawer and sidebar, addFragments needs
        // that content, and resetLayout needs the committed content container.
        init();
        addFragments();
        resetLayout(savedInstanceState); // NOPMD
        mainLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                ActivityKt.dismissKeyboard(TakeawayActivity.this);
            }
        });

        // Wait for the fragment layout to load
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires on every layout pass. Removing the listener first means
                // layoutLoaded runs once per creation, after the fragments have laid out.
                mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layoutLoaded(savedInstanceState); // NOPMD
            }
        });

        // First inset listener; it caches the top inset and the cutout flag for getWindowInsetTop
        // and hasDisplayCutout.
        setWindowInsetListener(new Function1<WindowInsets, Unit>() {
            @Override
            public Unit invoke(WindowInsets windowInsets) {
                windowInsetTop = windowInsets.getSystemWindowInsetTop();
                // getDisplayCutout exists only from API 28 (P), so older devices keep
                // hasDisplayCutout false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    hasDisplayCutout = windowInsets.getDisplayCutout() != null;
                }
                // The Unit result is ignored by the dispatcher in setWindowInsetListener, so
                // returning null from Java is enough.
                return null;
            }
        });

    }

    /**
     * Subclasses overriding init must keep initContent before initDrawer, or call both, since
     * addFragments runs right after and uses content.
     */
    protected void init() {
        initContent();
        initDrawer();
    }

    /**
     * Must assign the content field; a null content makes addFragments and many lifecycle methods
     * fail.
     */
    protected abstract void initContent();

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results go to the Facebook callback manager, then the sidebar if present, then the
        // content fragment, which is called without a null check.
        super.onActivityResult(requestCode, resultCode, data);
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        if (sidebar != null) {
            sidebar.onActivityResult(requestCode, resultCode, data);
        }
        content.onActivityResult(requestCode, resultCode, data);
    }

    protected void layoutLoaded(final Bundle savedInstanceState) {
        // setOrderMode ignores the saved state; it only clears the content's polyline on the UI
        // thread.
        setOrderMode(dataset.getOrderMode());

        // Saved dialogs are restored only once the country list is loaded and only for a recreated
        // activity. On a fresh start savedInstanceState is null and nothing is read.
        if (configRepository.getCountryList().getValue() != null && savedInstanceState != null) {
            // Load previous state
            requestingPermissions = savedInstanceState.getBoolean("requestingPermissions", false);

            // The names compared below have to match what the dialog stored under "dialog" when
            // onSaveInstanceState called its own save method. Any other name restores nothing.
            if (savedInstanceState.getString("dialog") != null) {
                final String name = savedInstanceState.getString("dialog");

                if (name.equals("PASSWORD_DIALOG")) {
                    // The password mode comes back from the "passwordMode" serializable entry. The
                    // same bundle is handed to showTakeawayDialog so the dialog can restore its
                    // fields after showing.
                    showTakeawayDialog(
                            new PasswordDialog(this, (PasswordDialog.Mode) savedInstanceState.getSerializable("passwordMode")),
                            savedInstanceState);
                } else if (name.equals("COUNTRY_SELECT_DIALOG")) {
                    showTakeawayDialog(new CountrySelectDialog(this), savedInstanceState);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        registerAccengeInAppMessagesListener();
        getA4S().startActivity(this);
        Tracking.startUsage(this);

        AppEventsLogger.activateApp(this, getString(R.string.fb_app_id));

        // onPause writes this timestamp. Example: paused at t=0 ms and resumed at t=3,660,000 ms
        // (61 minutes) is past the limit of 3,600,000 ms, so the app restarts from Splash.
        final Long timeStamp = Prefs.App.getOrderFlowTimeoutTimestamp();
        if (timeStamp != null) {
            // Timeout at 60 mins
            final Long timeOut = timeStamp + 60 * 60 * 1000;
            final Long currentTimeStamp = System.currentTimeMillis();
            // The stamp is cleared before the comparison, so each pause is measured once and the
            // restarted activities do not see the old value.
            Prefs.App.resetOrderFlowTimeoutTimestamp();

            if (currentTimeStamp > timeOut) {
                activityOutofDate();
            }
        }
        // onSaveInstanceState dismisses the dialog but keeps the reference. If the activity was
        // not recreated, the same dialog is shown again here; dismissTakeawayDialog clears the
        // reference so that does not happen.
        if (takeawayDialog != null && !takeawayDialog.isShowing()) {
            takeawayDialog.show();
        }
        // Texts are refreshed on each resume, so a language change made elsewhere shows up when
        // the user returns.
        resetTexts();

        // The count arrives asynchronously through callbackUnreadMessages, because this activity
        // implements InboxUnreadUpdate.
        inboxRepository.getUnreadMessagesCount(this);

    }

    /**
     * Opens Splash and then finishAffinity finishes this activity and those below it in the task
     * with the same affinity, so the order flow starts over. It is final so subclasses keep this
     * restart.
     */
    protected final void activityOutofDate() {
        TakeawayLog.log("TakeawayActivity - activityOutOfDate");
        startActivity(new Intent(this, Splash.class));
        finishAffinity();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return the new intent. The sidebar is rebuilt
        // because the intent can change what it shows.
        super.onNewIntent(intent);
        getA4S().setIntent(intent);
        Adjust.appWillOpenUrl(intent.getData(), this);
        setIntent(intent);

        if (sidebar != null) {
            sidebar.setup();
        }
    }

    @Override
    public void onPause() {
        Tracking.stopUsage(this);
        AppEventsLogger.deactivateApp(this, getString(R.string.fb_app_id));
        Prefs.App.setOrderFlowTimeoutTimestamp();
        // getChangingConfigurations is non-zero when the pause is part of a configuration-change
        // recreation such as a rotation. The field is static, so the new instance can still read
        // the value.
        oldScreenConfiguration = getChangingConfigurations();
        super.onPause();
        getA4S().stopActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // isFinishing is false when the activity is destroyed for a configuration change, so the
        // timestamp survives rotation and is cleared only when the user really leaves.
        if (isFinishing()) {
            Prefs.App.resetOrderFlowTimeoutTimestamp();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The dialog writes its state into the same bundle that layoutLoaded reads, then it is
        // dismissed. The takeawayDialog reference stays set, so onResume can show it again if the
        // instance survives.
        if (takeawayDialog != null && takeawayDialog.isShowing()) {
            takeawayDialog.onSaveInstanceState(outState);
            takeawayDialog.dismiss();
        }
        // "maps_visible" records the content's map visibility. Because onSaveInstanceState calls
        // content directly, content must be non-null here.
        outState.putBoolean("maps_visible", content.isMapVisible());
        outState.putBoolean("requestingPermissions", requestingPermissions);
    }

    @Override
    public void onBackPressed() {
        // Close the drawer first, otherwise let the content handle the back press
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (!content.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Value from the latest inset dispatch; it reads 0 until the first dispatch.
     */
    public int getWindowInsetTop() {
        return windowInsetTop;
    }

    public boolean hasDisplayCutout() {
        return hasDisplayCutout;
    }

    /**
     * Generic accessor, so callers get the subclass's content type without a cast.
     */
    public ContentType getContent() {
        return content;
    }

    @SuppressLint("InlinedApi")
    public RedesignedSidebar getSidebar() {
        return sidebar;
    }

    /*
     * Protected methods
     */

    protected void addFragments() {
        // Fragment transactions apply asynchronously by default.
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Put the content fragment into its container
        fragmentTransaction.replace(R.id.content, content);
        fragmentTransaction.commit();
        // executePendingTransactions applies the replace right away, so the content fragment is
        // attached before resetLayout and the layout listener run.
        fragmentManager.executePendingTransactions();
    }

    @LayoutRes
    protected int getLayoutResId() {
        // Default layout; subclasses can override it with another layout that has the same view
        // ids.
        return R.layout.takeaway_activity;
    }

    /**
     * The sidebar and content refresh their own texts first, then translateTexts walks the whole
     * android.R.id.content view tree.
     */
    public void resetTexts() {
        if (sidebar != null) {
            sidebar.setup();
        }
        content.resetTexts();
        ViewExtensionsKt.translateTexts(findViewById(android.R.id.content));
    }

    /**
     * The saved state is not used here; the method only raises the content container above the
     * other children of its parent.
     */
    public void resetLayout(final Bundle savedInstanceState) {
        // Bring the content to the top
        bringToFront(findViewById(R.id.content));
    }

    /**
     * Before KitKat, View.bringToFront had to be followed by requestLayout and invalidate on the
     * parent. Refreshing every child of mainLayout and mainLayout itself makes the new z-order
     * show on those versions too.
     */
    public void bringToFront(final View view) { // NOPMD
        view.bringToFront();

        for (int i = 0; i < mainLayout.getChildCount(); i++) {
            mainLayout.getChildAt(i).invalidate();
            mainLayout.getChildAt(i).requestLayout();
        }
        mainLayout.invalidate();
        mainLayout.requestLayout();
    }

    /**
     * The drawer is locked closed, so a user swipe cannot open it, while openDrawer still opens it
     * from code. The sidebar is looked up even when the layout has no drawer.
     */
    protected void initDrawer() {
        drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            // These callbacks dereference sidebar without a check, so a layout with a drawer must
            // also contain the sidebar fragment.
            drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                    ActivityKt.dismissKeyboard(TakeawayActivity.this);
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    // The unread count is refreshed only when the opened drawer view is the
                    // sidebar's view; tracking and onOpened run for any drawer view.
                    if (drawerView.equals(sidebar.getView())) {
                        inboxRepository.getUnreadMessagesCount(TakeawayActivity.this);
                    }
                    trackOpenSideMenu();
                    sidebar.onOpened();
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    sidebar.onClosed();
                    // Reset on close so the next opening starts with no drag recorded.
                    swipeOpen = false;
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                    if (newState == DrawerLayout.STATE_DRAGGING) {
                        swipeOpen = true;
                    }
                }
            });
        }
        // Stays null when the layout has no R.id.sidebar fragment; most callers in this class
        // check for null first.
        sidebar = (RedesignedSidebar) getSupportFragmentManager().findFragmentById(R.id.sidebar);
    }

    private void trackOpenSideMenu() {
        if (null != trackingManager) {
            // Reads swipeOpen before onDrawerClosed resets it, so the event records whether this
            // opening was dragged.
            trackingManager.trackOpenSidebar(AnalyticsConst.INSTANCE.getEVENT_SHOW_SIDEBAR(), getCurrentAddress(), swipeOpen);
        }
    }

    /**
     * Empty hook; subclasses override it to react when the map show animation ends.
     */
    public void onShowMapAnimationEnd() {
        // nothing, override in subclass
    }

    /** Opens the navigation drawer */
    public void openDrawer() {
        // The drawer layout is optional, so this does nothing on screens without one.
        if (drawerLayout != null) {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    /** Closes the navigation drawer */
    public void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    public void loginUser(final boolean trackUserLogin) {
        // A progress dialog stays up until the request calls onResult or onError, and both paths
        // dismiss it first.
        final TakeawayProgressDialog dialog = new TakeawayProgressDialog(this);
        dialog
                .setTitle(TextProvider.get("takeaway", "dialog", "loading_title"))
                .setMessage(TextProvider.get("takeaway", "dialog", "loading_message"))
                .show();
        // The request is built only from stored data: username, credentials and the social type
        // and token of the saved user, plus the current country and client id.
        final User userRef = userRepositoryRef.getUser();
        final Country country = configRepository.getCountry().getValue();
        final UserLoginRequestParameter parameter = new UserLoginRequestParameter();
        parameter.setClientId(clientIdsRepository.getClientId());
        parameter.setUserName(userRef.getUserName());
        parameter.setCountry(country);
        parameter.setCredentials(userRef.getCredentials());
        parameter.setSocialType(userRef.getSocialType());
        parameter.setSocialToken(userRef.getSocialToken());

        dataset.getRequestHelper().sendUserLoginRequest(parameter, new RequestEventHandler(this) {
            @Override
            public void onResult(final RequestResult result) {
                dialog.dismiss();
                final UserLoginRequestResult userResult = (UserLoginRequestResult) result;
                final UserInfo userInfo = userResult.getUserAccount();
                // A null account in the result means the login failed; the else branch shows a
                // failure toast.
                if (userInfo != null) {

                    // Restore stored social user data
                    userInfo.setSocialToken(userRef.getSocialToken());
                    // The social token and type come from the stored user rather than the
                    // response.
                    userInfo.setSocialType(userRef.getSocialType().getId());
                    if (userResult.getUserAccount().getAddresses() != null) {
                        userInfo.setAddresses(userResult.getUserAccount().getAddresses());
                    }

                    // For a social login the stored username and email are updated before the
                    // social check below, so they change even if that check fails.
                    if (userResult.isSocialLogin()) {
                        userRepositoryRef.updateSocialLogin(userInfo.getUserName(), userInfo.getEmail());
                    }

                    // Track the login event
                    if (trackUserLogin) {
                        if (trackingManager != null) {
                            trackingManager.trackLogin(AnalyticsConst.INSTANCE.getEVENT_LOGIN(), getCurrentAddress(),
                                    loginTypeMapper.map(userRef.getSocialType().getId()), AnalyticsScreenName.SIDEBAR);
                            trackingManager.setLoginStatus(loginTypeMapper.map(userRef.getSocialType().getId()));
                        }
                    }

                    // The helper checks the social result and returns whether the social request
                    // is valid; its value decides whether the account is saved.
                    final boolean isValidSocialRequest =
                            LegacyTools.getInstance().checkSocialRequestMessage(TakeawayActivity.this, dataset,
                                    userResult.getSocialResult(),
                                    userInfo,
                                    country);
                    // Non-social logins are always saved; social logins are saved and finished
                    // only when the check above passes. Example: social login with a failed check
                    // keeps the old user and skips loginUserSuccessful.
                    if (!userResult.isSocialLogin() || isValidSocialRequest) {
                        userRepositoryRef.update(userInfo.toUser());
                        loginUserSuccessful();
                    }
                    // The inbox user id is set for every non-null account, even when the social
                    // check failed and the user was not saved.
                    inboxRepository.setUserId(userInfo.getEmail());
                } else {
                    // Uses the three-resource getString overload below, which resolves the names
                    // and looks up the translated text through dataset.
                    Toast.makeText(getActivity(),
                            getString(R.string.takeaway_page, R.string.login_dialog_section,
                                    R.string.login_login_failed),
                            Toast.LENGTH_SHORT).show();
                }

                // The emergency message is shown for both a found and a missing account.
                showEmergencyMessage(result.getEmergencyMessage());
            }

            @Override
            public void onError(final RequestError requestError) {
                dialog.dismiss();
                // The request parameters hold credentials, so they stay out of the log
                TakeawayLog.log(new Throwable(requestError.getErrorMessage()));
                // Error codes are mapped to dialogs by showErrorDialog, which can log the user out
                // or open the password dialog.
                showErrorDialog(requestError);
            }
        });
    }

    /**
     * Converts the service error type into the request error type and reuses the string-based
     * dispatch. The numeric code becomes its decimal string, so code 5103 becomes "5103" and
     * selects the same branch.
     */
    protected void showErrorDialog(final com.telvinor.android.repositories.service.RequestError requestError) {
        RequestError error = new RequestError();
        error.setErrorCode(String.valueOf(requestError.getErrorCode()));
        error.setErrorMessage(requestError.getMessage());
        error.setErrorStart(requestError.getStartMessage());
        error.setErrorEnd(requestError.getEndMessage());

        showErrorDialog(error);
    }

    /**
     * The voucher check runs first; after it the codes are compared in a fixed order and the first
     * match wins. getErrorCode must not be null, because equals is called on it in every branch.
     */
    protected void showErrorDialog(final RequestError requestError) {
        final String voucherMessage = processVoucherError(requestError);

        // A non-null result means the code is in the voucher range handled by processVoucherError;
        // its text becomes the dialog message.
        if (voucherMessage != null) {
            final TakeawayAlertDialog alertDialog = new TakeawayAlertDialog(this);
            alertDialog
                    .setTitle("checkout", "payment", "voucher")
                    .setMessage(voucherMessage);
            AlertDialogExtensionsKt.setOkButtonAsPositive(alertDialog);

            alertDialog.show();
        } else if (requestError.getErrorCode().equals("-2")) {
            showConnectionErrorDialog();
        } else if (requestError.getErrorCode().equals(Integer.toString(RequestErrorType.DATE_ERROR.getValue()))) {
            showDateErrorDialog();
        } else if (requestError.getErrorCode().equals("5101") || requestError.getErrorCode().equals(
                XMLUserLoginRequestParser.TOKEN_INVALID)) {
            // A non-social user is logged out and shown the login error. Social users keep their
            // session and get the password dialog in REENTER mode, whose result goes through
            // reenterPassword into loginUser(false).
            if (userRepositoryRef.getUser().getSocialType() == UserSocialType.NotSocial) {
                logoutUser();
                showLoginErrorDialog();
            } else {
                // A null bundle means restoreDialog has no saved state to apply.
                showTakeawayDialog(new PasswordDialog(this, PasswordDialog.Mode.REENTER), null);
                Toast.makeText(getApplicationContext(),
                        getString(R.string.takeaway_page, R.string.login_dialog_section,
                                R.string.login_login_failed),
                        Toast.LENGTH_LONG)
                        .show();
            }
        } else if (requestError.getErrorCode().equals("5103")) {
            // Session expired
            if (userRepositoryRef.getUser().isLoggedIn()) {
                logoutUser();
            }
            // The session-expired dialog appears whether or not a logout happened.
            showSessionExpiredDialog();
        } else if (requestError.getErrorCode().equals("5")) {
            // Login failed because email address not yet verified
            final TakeawayAlertDialog alertDialog = new TakeawayAlertDialog(this);
            AlertDialogExtensionsKt.setLoginErrorMessage(alertDialog);
            alertDialog.setMessage("takeaway", "create_account",
                    "verification_login_email_unverified");
            AlertDialogExtensionsKt.setOkButtonAsPositive(alertDialog);
            alertDialog.show();
        }
        // Restaurant or products unavailable
        else if (requestError.getErrorCode().equals(String.valueOf(RESTAURANT_UNAVAILABLE))) {
            // Restaurant and product availability use the same title and differ only in the
            // message key.
            final TakeawayAlertDialog alertDialog = new TakeawayAlertDialog(this);
            alertDialog.setTitle("orders", "empty_state", "error_title");
            alertDialog.setMessage("checkout", "checkout", "order_delivery_time_error");
            AlertDialogExtensionsKt.setOkButtonAsPositive(alertDialog);
            alertDialog.show();
        } else if (requestError.getErrorCode().equals(String.valueOf(PRODUCT_UNAVAILABLE))) {
            final TakeawayAlertDialog alertDialog = new TakeawayAlertDialog(this);
            alertDialog.setTitle("orders", "empty_state", "error_title");
            alertDialog.setMessage("checkout", "checkout", "order_products_unavailable_error");
            AlertDialogExtensionsKt.setOkButtonAsPositive(alertDialog);
            alertDialog.show();
        }

        // Payment information errors
        else if (requestError.getErrorCode().equals("0610")) {
            // The server's start and end values replace $start and $end in the template.
            // String.replace throws a NullPointerException when either value is null.
            final String message =
                    TextProvider.get("checkout", "payment", "creditcard_callcenter_closed")
                            .replace("$start", requestError.getErrorStart())
                            .replace("$end", requestError.getErrorEnd());
            final TakeawayAlertDialog alertDialog = new TakeawayAlertDialog(this);
            alertDialog.setTitle("checkout", "payment", "creditcard").setMessage(message);
            AlertDialogExtensionsKt.setOkButtonAsPositive(alertDialog);

            alertDialog.show();
        } else if (requestError.getErrorCode().equals("1810")) {
            final String message =
                    TextProvider.get("checkout", "payment", "paypal_callcenter_closed")
                            .replace("$start", requestError.getErrorStart())
                            .replace("$end", requestError.getErrorEnd());
            final TakeawayAlertDialog alertDialog = new TakeawayAlertDialog(this);
            alertDialog.setTitle("checkout", "payment", "paypal").setMessage(message);
            AlertDialogExtensionsKt.setOkButtonAsPositive(alertDialog);

            alertDialog.show();
        } else if (requestError.getErrorCode().equals("3013")) {
            final String message =
                    TextProvider.get("checkout", "payment", "android_pay_callcenter_closed")
                            .replace("$start", requestError.getErrorStart())
                            .replace("$end", requestError.getErrorEnd());
            final TakeawayAlertDialog alertDialog = new TakeawayAlertDialog(this);
            alertDialog.setTitle("checkout", "payment", "android_pay").setMessage(message);
            AlertDialogExtensionsKt.setOkButtonAsPositive(alertDialog);

            alertDialog.show();
        } else if (requestError.getErrorCode().equals("3113")) {
            final String message =
                    TextProvider.get("checkout", "payment", "payu_callcenter_closed")
                            .replace("$start", requestError.getErrorStart())
                            .replace("$end", requestError.getErrorEnd());
            final TakeawayAlertDialog alertDialog = new TakeawayAlertDialog(this);
            alertDialog.setTitle("checkout", "payment", "payu").setMessage(message);
            AlertDialogExtensionsKt.setOkButtonAsPositive(alertDialog);

            alertDialog.show();
        } else if (requestError.getErrorCode().equals("3114")) {
            // The value is a text key, not display text; the three-part setMessage resolves it
            // under checkout/payment.
            final String message = "payu_network_error";
            final TakeawayAlertDialog alertDialog = new TakeawayAlertDialog(this);
            alertDialog
                    .setTitle("checkout", "payment", "payu")
                    .setMessage("checkout", "payment", message);
            AlertDialogExtensionsKt.setOkButtonAsPositive(alertDialog);

            alertDialog.show();
        } else if (requestError.getErrorCode().equals("3115")) {
            final String message = "payu_unavailable_error";
            final TakeawayAlertDialog alertDialog = new TakeawayAlertDialog(this);
            alertDialog
                    .setTitle("checkout", "payment", "payu")
                    .setMessage("checkout", "payment", message);
            AlertDialogExtensionsKt.setOkButtonAsPositive(alertDialog);

            alertDialog.show();
        } else if (requestError.getErrorCode().equals("3112")) {
            final String message = "payu_not_available";
            final TakeawayAlertDialog alertDialog = new TakeawayAlertDialog(this);
            alertDialog
                    .setTitle("checkout", "payment", "payu")
                    .setMessage("checkout", "payment", message);
            AlertDialogExtensionsKt.setOkButtonAsPositive(alertDialog);

            alertDialog.show();
        }

        // Other errors
        else {
            // Unknown codes keep the connection-error preset but show the server's own message
            // text.
            final TakeawayAlertDialog alertDialog = new TakeawayAlertDialog(this);
            AlertDialogExtensionsKt.setConnectionErrorMessage(alertDialog);
            alertDialog.setMessage(requestError.getErrorMessage());
            AlertDialogExtensionsKt.setOkButtonAsPositive(alertDialog);

            alertDialog.show();
        }
    }

    /**
     * Maps voucher codes 1301 to 1322 to translated texts. 1305, 1307, 1308, 1313, 1314, 1318,
     * 1319 and 1322 share the unknown-error text, and 1311 and 1312 share the restaurant text.
     */
    protected String processVoucherError(final RequestError requestError) {
        if (requestError.getErrorCode().equals("1301")) {
            return getString(R.string.contact_page, R.string.voucher_section, R.string.voucher_code_invalid);
        } else if (requestError.getErrorCode().equals("1302")) {
            // Placeholder texts take the server's error message as their value. Example: code
            // "1306" with message "10.00" turns $minimum in the template into "10.00".
            return getString(R.string.contact_page, R.string.voucher_section, R.string.voucher_expired).replace("$expiration",
                    requestError.getErrorMessage());
        } else if (requestError.getErrorCode().equals("1303")) {
            return getString(R.string.contact_page, R.string.voucher_section, R.string.voucher_count_zero);
        } else if (requestError.getErrorCode().equals("1304")) {
            return getString(R.string.contact_page, R.string.voucher_section, R.string.voucher_credit_zero);
        } else if (requestError.getErrorCode().equals("1305")) {
            return getString(R.string.contact_page, R.string.voucher_section, R.string.voucher_unknown_error);
        } else if (requestError.getErrorCode().equals("1306")) {
            return getString(R.string.contact_page, R.string.voucher_section, R.string.voucher_minimum_error).replace("$minimum",
                    requestError.getErrorMessage());
        } else if (requestError.getErrorCode().equals("1307")) {
            return getString(R.string.contact_page, R.string.voucher_section, R.string.voucher_unknown_error);
        } else if (requestError.getErrorCode().equals("1308")) {
            return getString(R.string.contact_page, R.string.voucher_section, R.string.voucher_unknown_error);
        } else if (requestError.getErrorCode().equals("1309")) {
            return getString(R.string.contact_page, R.string.voucher_section, R.string.voucher_timeout);
        } else if (requestError.getErrorCode().equals("1310")) {
            return getString(R.string.contact_page, R.string.voucher_section, R.string.voucher_product_error).replace("$product",
                    requestError.getErrorMessage());
        } else if (requestError.getErrorCode().equals("1311")) {
            return getString(R.string.contact_page, R.string.voucher_section, R.string.voucher_restaurant_error).replace("$restaurant",
                    requestError.getErrorMessage());
        } else if (requestError.getErrorCode().equals("1312")) {
            return getString(R.string.contact_page, R.string.voucher_section, R.string.voucher_restaurant_error).replace("$restaurant",
                    requestError.getErrorMessage());
        } else if (requestError.getErrorCode().equals("1313")) {
            return getString(R.string.contact_page, R.string.voucher_section, R.string.voucher_unknown_error);
        } else if (requestError.getErrorCode().equals("1314")) {
            return getString(R.string.contact_page, R.string.voucher_section, R.string.voucher_unknown_error);
        } else if (requestError.getErrorCode().equals("1315")) {
            return getString(R.string.contact_page, R.string.voucher_section, R.string.voucher_ip_error);
        } else if (requestError.getErrorCode().equals("1316")) {
            return getString(R.string.contact_page, R.string.voucher_section, R.string.voucher_newcustomer_error);
        } else if (requestError.getErrorCode().equals("1317")) {
            return getString(R.string.contact_page, R.string.voucher_section, R.string.voucher_not_started).replace("$start",
                    requestError.getErrorMessage());
        } else if (requestError.getErrorCode().equals("1318")) {
            return getString(R.string.contact_page, R.string.voucher_section, R.string.voucher_unknown_error);
        } else if (requestError.getErrorCode().equals("1319")) {
            return getString(R.string.contact_page, R.string.voucher_section, R.string.voucher_unknown_error);
        } else if (requestError.getErrorCode().equals("1320")) {
            return getString(R.string.contact_page, R.string.voucher_section, R.string.voucher_already_used);
        } else if (requestError.getErrorCode().equals("1321")) {
            return getString(R.string.contact_page, R.string.voucher_section, R.string.voucher_freeze_error);
        } else if (requestError.getErrorCode().equals("1322")) {
            return getString(R.string.contact_page, R.string.voucher_section, R.string.voucher_unknown_error);
        }

        // Null tells showErrorDialog that the code is not a voucher error, so it goes on to the
        // other branches.
        return null;
    }

    /**
     * Preset connection-error title and message with a single OK button.
     */
    protected void showConnectionErrorDialog() {
        final TakeawayAlertDialog alertDialog = new TakeawayAlertDialog(this);
        AlertDialogExtensionsKt.setConnectionErrorMessage(alertDialog);
        AlertDialogExtensionsKt.setOkButtonAsPositive(alertDialog);

        alertDialog.show();
    }

    protected void showSessionExpiredDialog() {
        final TakeawayAlertDialog alertDialog = new TakeawayAlertDialog(this);
        AlertDialogExtensionsKt.setSessionExpiredErrorMessage(alertDialog);
        AlertDialogExtensionsKt.setOkButtonAsPositive(alertDialog);

        alertDialog.show();
    }

    protected void showLoginErrorDialog() {
        final TakeawayAlertDialog alertDialog = new TakeawayAlertDialog(this);
        AlertDialogExtensionsKt.setLoginErrorMessage(alertDialog);
        AlertDialogExtensionsKt.setOkButtonAsPositive(alertDialog);

        alertDialog.show();
    }

    /**
     * The dismiss callback routes to onDialogResult, which opens the system date settings and
     * finishes this activity.
     */
    protected void showDateErrorDialog() {
        final TakeawayAlertDialog alertDialog = new TakeawayAlertDialog(this);
        alertDialog.setTitle("takeaway", "dialog", "date_incorrect_title");
        alertDialog.setMessage("takeaway", "dialog", "date_incorrect_message_android");
        alertDialog.setPositiveButton("takeaway", "sidebar", "settings");
        alertDialog.setDismissCallback(DIALOG_CALLBACK_OPEN_DATE_SETTINGS);
        AlertDialogExtensionsKt.setOkButtonAsPositive(alertDialog);

        alertDialog.show();
    }

    protected void loginUserSuccessful() {
        // Clears the password that reenterPassword stored, now that the login has succeeded.
        userRepositoryRef.setPassword(null);
        final User userRef = userRepositoryRef.getUser();

        if (sidebar != null) {
            sidebar.notifyAuthenticationStatusChanged();
        }

        // Old orders are offered for import only when the count is positive. Example: a count of 3
        // uses the plural text with $number replaced by "3"; a count of 1 uses the singular text.
        if (userRef.getOldOrdersMaxCount() > 0) {
            // Offer to import previous orders
            String messageString = "";
            if (userRef.getOldOrdersMaxCount() == 1) {
                messageString = getString(R.string.takeaway_page, R.string.login_dialog_section,
                        R.string.login_import_order_message);
            } else {
                messageString = getString(R.string.takeaway_page, R.string.login_dialog_section,
                        R.string.login_import_orders_message)
                        .replace("$number", String.valueOf(userRef.getOldOrdersMaxCount()));
            }

            final TakeawayAlertDialog alertDialog = new TakeawayAlertDialog(this);
            alertDialog.setTitle("takeaway", "sidebar", "order_history_button");
            alertDialog.setMessage(messageString);
            AlertDialogExtensionsKt.setCancelButtonAsNegative(alertDialog);
            alertDialog.setPositiveButton("takeaway", "login_dialog", "import_orders_button",
                    DIALOG_CALLBACK_IMPORT_ORDERS);

            alertDialog.show();

            // Now clear values
            userRepositoryRef.clearOldOrdersMaxCount();
        }
    }

    @Override
    public void onDialogResult(final int resultCode, @Nullable Bundle data) {
        // super runs first so base-class dialog codes are still handled; unknown codes fall to
        // default and do nothing here.
        super.onDialogResult(resultCode, data);

        switch (resultCode) {
            case DIALOG_CALLBACK_OPEN_DATE_SETTINGS:
                TakeawayLog.log("Date settings popup click event.");
                startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                // The activity finishes after launching the system settings.
                this.finish();
                break;
            case DIALOG_CALLBACK_IMPORT_ORDERS:
                final User userRef = userRepositoryRef.getUser();
                // The import runs only for a logged-in user and uses the same credential set as
                // loginUser.
                if (userRef.isLoggedIn()) {
                    final TakeawayProgressDialog dialog = new TakeawayProgressDialog(this);
                    dialog
                            .setTitle(
                                    TextProvider.get("takeaway", "dialog", "loading_title"))
                            .setMessage(TextProvider.get("takeaway", "dialog", "loading_message"))
                            .show();

                    final ImportOrderRequestParameter parameter = new ImportOrderRequestParameter();
                    parameter.setClientId(clientIdsRepository.getClientId());
                    parameter.setCountry(configRepository.getCountry().getValue());
                    parameter.setUserName(userRef.getUsernameOrEmail());
                    parameter.setCredentials(userRef.getCredentials());

                    dataset.getRequestHelper().sendImportOrderRequest(parameter, new RequestEventHandler(this) {
                        @Override
                        public void onResult(final RequestResult result) {
                            dialog.dismiss();

                            showEmergencyMessage(result.getEmergencyMessage());
                        }

                        @Override
                        public void onError(final RequestError requestError) {
                            dialog.dismiss();
                            // The request parameters hold credentials, so they stay out of the log
                            TakeawayLog.log(new Throwable(requestError.getErrorMessage()));
                            // A smaller error mapping than showErrorDialog: codes 5101 or
                            // TOKEN_INVALID log out a logged-in user whatever the social type,
                            // with no password dialog.
                            if (requestError.getErrorCode().equals("-2")) {
                                showConnectionErrorDialog();
                            } else if (requestError.getErrorCode().equals("5101")
                                    || requestError.getErrorCode().equals(XMLUserLoginRequestParser.TOKEN_INVALID)) {
                                if (userRepositoryRef.getUser().isLoggedIn()) {
                                    logoutUser();
                                }
                                showLoginErrorDialog();
                            } else if (requestError.getErrorCode().equals("5103")) {
                                // Session expired
                                if (userRepositoryRef.getUser().isLoggedIn()) {
                                    logoutUser();
                                }
                                showSessionExpiredDialog();
                            } else {
                                final TakeawayAlertDialog alertDialog = new TakeawayAlertDialog(TakeawayActivity.this);
                                AlertDialogExtensionsKt.setConnectionErrorMessage(alertDialog);
                                alertDialog.setMessage(requestError.getErrorMessage());
                                AlertDialogExtensionsKt.setOkButtonAsPositive(alertDialog);
                                alertDialog.show();
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    public void logoutUser() {
        // The client id is sent as the tracking user id, so events after the logout are no longer
        // tied to the account.
        trackingManager.trackUserId(clientIdsRepository.getClientId());
        dataset.logout();

        // closeTakeawayDialog closes the current dialog but leaves the takeawayDialog reference
        // set.
        closeTakeawayDialog();
        // Refresh the sidebar's login state
        if (sidebar != null) {
            sidebar.notifyAuthenticationStatusChanged();
        }
    }

    /**
     * The password is stored for every mode, but only REENTER starts a new login, and that login
     * does not track the event.
     */
    public void reenterPassword(final String password, final PasswordDialog.Mode mode) {
        userRepositoryRef.setPassword(password);

        if (mode == PasswordDialog.Mode.REENTER) {
            loginUser(false);
        }
    }

    public String getAddressIdByUserInputMatch(final String street, String postcode, final String city) {
        // Spaces are removed from the input postcode, and for countries with a parent regex it is
        // cut to its leading match. The country must be non-null, because it is dereferenced
        // without a check.
        postcode = postcode.replaceAll(" ", "");
        final Country country = configRepository.getCountry().getValue();
        if (country.getParentPostcodeRegex() != null) {
            postcode = matchPostcode(postcode);
        }
        final User userRef = userRepositoryRef.getUser();
        // Only saved addresses of a logged-in user are searched; otherwise the result is null.
        if (configRepository.getCountry().getValue() != null && userRef.getAddresses() != null && userRef.isLoggedIn()) {
            for (UserAddress userAddress : userRef.getAddresses()) {

                final Country country1 = configRepository.getCountry().getValue();
                boolean hasHouseNumberInFront = CountryConfigurationsKt.hasHouseNumberInFront(country1);
                // Street and house number are combined in the country's order before comparing
                // them with the street argument.
                final String addr = new AddressFormatter().format(hasHouseNumberInFront,
                        userAddress.getStreet(), userAddress.getHouseNumber());
                // Saved postcodes get the same normalization as the input. Example: input "1234
                // ab" becomes "1234ab", saved "1234 AB" becomes "1234AB", and the case-insensitive
                // comparison matches.
                String compareAddrPostcode = userAddress.getPostcode().trim().replaceAll(" ", "");

                final Country country2 = configRepository.getCountry().getValue();
                if (country2.getParentPostcodeRegex() != null) {
                    compareAddrPostcode = matchPostcode(compareAddrPostcode);
                }

                final String compareAddrCity = userAddress.getCity().trim();

                if (addr.equalsIgnoreCase(street) && compareAddrPostcode.equalsIgnoreCase(postcode)
                        && compareAddrCity.equalsIgnoreCase(city)) {
                    // The saved address's postcode is returned exactly as stored, spaces included,
                    // so the example above yields "1234 AB".
                    return userAddress.getPostcode();
                }

            }
        }

        return null;
    }

    /**
     * Keeps only the part matched by the country's parent regex, and only if the first match
     * starts at index 0 and is non-empty; otherwise the postcode is returned unchanged. Example:
     * with a regex for four digits, "1234AB" becomes "1234", while "AB1234" stays as it is.
     */
    public String matchPostcode(String postcode) {
        final Country selectedCountry = configRepository.getCountry().getValue();
        if (selectedCountry.getParentPostcodeRegex() != null) {
            final Pattern pattern =
                    Pattern.compile(selectedCountry.getParentPostcodeRegex().toString());
            if (pattern != null && postcode != null) {
                Matcher m = pattern.matcher(postcode);
                if (m.find() && m.start() == 0 && m.group().length() > 0) {
                    postcode = m.group();
                }
            }
        }
        return postcode;

    }

    public void addRemoveFavorites(final Restaurant restaurant, final String restaurantLogoUrl) {
        // A restaurant already stored as a favorite is removed; otherwise it is added.
        if (favoriteRepository.containsBlocking(restaurant.getId())) {
            // The removal and the shortcut rebuild run on a new thread. The widget job, tracking
            // and toast below therefore run before the removal has finished.
            new Thread() {
                @Override
                public void run() {
                    favoriteRepository.removeBlocking(restaurant.getId());
                    DynamicShortcutsManager
                            .updateDynamicShortcuts(TakeawayActivity.this, getFavorites(), configRepository.getCountry().getValue());
                }
            }.start();

            prepareWidgetAction(".widget.DELETE", restaurant.getId(), null);

            trackingManager.trackUnfavoriteRestaurant(AnalyticsConst.INSTANCE.getEVENT_REMOVE_RESTAURANT_FROM_FAVORITES(), getCurrentAddress());
            Toast.makeText(this, TextProvider.get("takeaway", "favorite_dialog",
                    "favorite_removed"), Toast.LENGTH_SHORT).show();
        } else {
            final String restaurantLogoUrlFull;
            String currentPostcode = "";
            DeliveryArea currentDeliveryArea = null;
            final Country selectedCountry = configRepository.getCountry().getValue();
            // Polygon-only countries store no delivery area. Only internal code "8" among them
            // gets the polygon postcode; the others store an empty postcode.
            if (selectedCountry != null && CountryConfigurationsKt.isPolygonOnly(selectedCountry)) {
                if (selectedCountry.getCountryInternalCode().equals("8"))
                    currentPostcode = dataset.getCurrentPolygonPostcode();
            } else {
                currentPostcode = dataset.getCurrentPostcode();
                currentDeliveryArea = dataset.getCurrentDeliveryArea();
                if (currentDeliveryArea == null) {
                    currentDeliveryArea = null;
                }
            }

            // Build the current address
            if (dataset.getCurrentFormattedAddress() != null && !dataset.getCurrentFormattedAddress().isEmpty()) {
                restaurantLogoUrlFull = dataset.getCurrentFormattedAddress();
            } else {
                String address = (dataset.getCurrentCity() != null &&
                        dataset.getCurrentCity().length() > 0) ? " " + dataset.getCurrentCity() : "";

                if (dataset.getCurrentStreet() != null) {
                    restaurantLogoUrlFull = dataset.getCurrentStreet() + address;
                } else {
                    restaurantLogoUrlFull = currentPostcode;
                }
            }

            //join the cuisines items with a , separation
            final String cuisinesTranslations = TextUtils.join(",", restaurant.getCuisines());

            // The last argument records when the favorite was created.
            NewFavorite newFavorite = new NewFavorite(
                    restaurant.getId(),
                    restaurant.getName(),
                    restaurant.getPolygonStatus().ordinal(),
                    restaurant.getLogoImageUrl(),
                    restaurant.getFormattedAddress(true),
                    currentPostcode,
                    restaurantLogoUrlFull,
                    dataset.getSelectedLatitude(),
                    dataset.getSelectedLongitude(),
                    currentDeliveryArea,
                    configRepository.getCountry().getValue().getCountryInternalCode(),
                    cuisinesTranslations,
                    System.currentTimeMillis());

            // The insert runs on the calling thread before the widget job and shortcut rebuild, so
            // getFavorites already includes the new entry.
            favoriteRepository.addBlocking(newFavorite);

            prepareWidgetAction(".widget.INSERT", restaurant.getId(), newFavorite);
            DynamicShortcutsManager.updateDynamicShortcuts(this, getFavorites(), configRepository.getCountry().getValue());

            if (null != trackingManager) {
                trackingManager.trackFavoriteRestaurant(AnalyticsConst.INSTANCE.getEVENT_ADD_RESTAURANT_TO_FAVORITES(), getCurrentAddress());
            }
            Toast.makeText(this,
                    TextProvider.get("takeaway", "favorite_dialog", "favorite_added"),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Packs the widget action into job extras for ReceiverJobService. The favorite is serialized
     * only when one is given, which here happens only for the insert action.
     */
    public void prepareWidgetAction(String string, final String restaurantId, final NewFavorite favorite) {
        Context context = getApplicationContext();

        // The below code needed to get the ids configured in the widget to update
        final ComponentName widget = new ComponentName(context, RestaurantWidgetProvider.class);
        final AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);

        // Every widget instance of RestaurantWidgetProvider is included, so all of them receive
        // the same action.
        final int[] widgetKeys = widgetManager.getAppWidgetIds(widget);

        PersistableBundle bundle = new PersistableBundle();

        // The action is the package name plus the suffix. Example: ".widget.DELETE" with package
        // name p gives "p.widget.DELETE".
        bundle.putString("action", getPackageName() + string);
        bundle.putIntArray("keys", widgetKeys);
        bundle.putString("id", restaurantId);
        if (favorite != null) {
            bundle.putString("favoriteString", RestaurantDataProvider.serializeFavorite(favorite));
        }

        final ComponentName receiver = new ComponentName(context, ReceiverJobService.class);

        // Every call uses the same job id. JobScheduler replaces a pending job that has the same
        // id, so quick successive toggles leave only the latest job pending.
        final JobInfo jobInfo =
                new JobInfo.Builder(17, receiver)
                        .setExtras(bundle)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .build();

        final JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(jobInfo);
    }

    /**
     * @param dialog dialog to show
     * @param bundle saved state to restore into the dialog
     */
    public void showTakeawayDialog(final CleanedTakeawayDialog dialog, final Bundle bundle) {
        // A finishing activity shows no dialog, and the orientation is handed back to the user
        // setting.
        if (isFinishing()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            return;
        }
        // Only one dialog can show at a time. A new one is dropped, not queued, while the current
        // one is still showing.
        if (takeawayDialog != null && takeawayDialog.isShowing()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            return;
        }

        // Close a dialog that is still showing
        if (takeawayDialog != null && takeawayDialog.isShowing()) {
            closeTakeawayDialog();
        }

        takeawayDialog = dialog;
        takeawayDialog.show();

        // Restore the dialog state once the layout has been handled
        mainLayout.post(new Runnable() {
            @Override
            public void run() {
                // Skip when the activity is finishing or the dialog is gone
                if (isFinishing() || takeawayDialog == null) {
                    return;
                }

                // The bundle may be null, for example when showErrorDialog opens the password
                // dialog.
                takeawayDialog.restoreDialog(bundle);
            }
        });
    }

    public void closeTakeawayDialog() {
        // Unlike dismissTakeawayDialog, this keeps the takeawayDialog reference, so onResume can
        // show the same dialog again if it is no longer showing.
        if (takeawayDialog != null) {
            takeawayDialog.close();
        }

        // Report the current page tag for crash tracking
        dataset.setCrashlyticsTracking(getPageTag());
    }

    /**
     * Delegates to the application-wide Dataset check.
     */
    public boolean hasLocationPermission() {
        return dataset.hasLocationPermission();
    }

    public void dismissTakeawayDialog() {
        if (takeawayDialog != null && takeawayDialog.isShowing()) {
            takeawayDialog.dismiss();
        }

        // Clearing the reference stops onResume from showing this dialog again and lets
        // showTakeawayDialog accept a new one.
        takeawayDialog = null;
        // Report the current page tag for crash tracking
        dataset.setCrashlyticsTracking(getPageTag());
    }

    public String getPageTag() {
        // Default page tag for crash tracking; subclasses override it.
        return null;
    }

    public String getString(final int section, final int page, final int id) {
        // Each resource id is resolved to its own string, and the three strings are passed as
        // lookup keys to dataset.getString in argument order.
        return dataset.getString(getString(section), getString(page), getString(id));
    }

    // Lock orientation depending on current device orientation
    @SuppressLint({"InlinedApi", "NewApi"})
    protected void lockOrientation() {
        // Maps the display rotation and current orientation to a fixed orientation. Example:
        // ROTATION_270 in portrait locks PORTRAIT, ROTATION_90 in landscape locks LANDSCAPE, and
        // ROTATION_0 uses the default branch.
        final int currentOrientation = getResources().getConfiguration().orientation;
        final int rotationValue =
                ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        switch (rotationValue) {
            case Surface.ROTATION_90:
                if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
                break;
            case Surface.ROTATION_180:
                if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
                break;
            case Surface.ROTATION_270:
                if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            default:
                if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
        }
    }

    public String getCurrencyString(final BigDecimal price) {
        // Returns null until a country is selected, so callers must handle a missing string.
        if (configRepository.getCountry().getValue() == null) {
            return null;
        }
        return ExtensionsKt.asCurrencyString(price, configRepository.getCountry().getValue(), configRepository.getCurrentLanguage());
    }

    /**
     * German, French and English use their locale's grouping. Example: 12345 gives "12.345" for DE
     * and "12,345" for EN; other languages use the device default locale.
     */
    public String getPointsFormated(final int points) {
        final Language language = configRepository.getCurrentLanguage();
        NumberFormat formatter;
        if (language == Language.DE) {
            formatter = NumberFormat.getInstance(Locale.GERMAN);
        } else if (language == Language.FR) {
            formatter = NumberFormat.getInstance(Locale.FRENCH);
        } else if (language == Language.EN) {
            formatter = NumberFormat.getInstance(Locale.ENGLISH);
        } else {
            formatter = NumberFormat.getInstance();
        }

        return formatter.format(points);
    }

    /**
     * The drawable is sized to the height of the phone or tablet dimension and keeps its aspect
     * ratio. Example: intrinsic 200x100 gives factor 2.0, so a 48 px height yields width 96.
     */
    public BitmapDrawable createScaledBitmap(final int id, final int idPhone, final int idTablet) {
        final int resolveId;

        if (ContextKt.isTablet(this)) {
            resolveId = idTablet;
        } else {
            resolveId = idPhone;
        }

        // The cast throws ClassCastException if the resource is not a bitmap drawable.
        final BitmapDrawable bitmap = (BitmapDrawable) getResources().getDrawable(id);

        final double factor = (double) bitmap.getIntrinsicWidth() / bitmap.getIntrinsicHeight();
        final int height = getResources().getDimensionPixelSize(resolveId);
        final int width = (int) (factor * height);
        // Only the drawable's bounds change; the bitmap itself is not resampled.
        bitmap.setBounds(0, 0, width, height);

        return bitmap;
    }

    @Override
    public void onDatasetLoaded() {
        super.onDatasetLoaded();
        // Refreshes the sidebar once the dataset is loaded so it reflects the restored login
        // state.
        if (sidebar != null) {
            sidebar.notifyAuthenticationStatusChanged();
        }
    }

    @Override
    public void postParseNotification(long timestamp, @NotNull String pn, @NotNull String type) {
        super.postParseNotification(timestamp, pn, type);
    }

    @SuppressWarnings("unused")
    private void checkForHockeyAppUpdates() {
        UpdateManager.register(this, getString(R.string.hockeyapp_id));
    }

    @SuppressWarnings("unused")
    private void checkForHockeyAppCrashes() {
        CrashManager.register(this, getString(R.string.hockeyapp_id));
    }

    public void setOrderMode(final OrderMode orderMode) {
        // Posted to the UI thread so callers on any thread can use it; the orderMode argument is
        // not read here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                content.clearPolyline();
            }
        });
    }

    /**
     * The new mode is stored in dataset on the calling thread before the UI refresh is posted.
     * Texts are reset before the content is told about the switch.
     */
    protected void switchOrderMode(final OrderMode newMode) {
        TakeawayLog.log("Ordering mode switched to mode :" + newMode.getType());
        dataset.setOrderingMode(newMode);
        runOnUiThread(() -> {
            resetTexts();
            content.onSwitchOrderingMode(newMode);
        });
    }

    public boolean isAccessibilityEnabled() {
        return dataset.isAccessibilityEnabled();
    }

    public void resetForSetCountry() {
        // A null country counts as no pickup.
        final boolean pickupIsAvailable =
                configRepository.getCountry().getValue() != null && configRepository.getCountry()
                        .getValue()
                        .getPickupEnabled();

        dataset.setCurrentPostcode(null);
        dataset.setCurrentDeliveryArea(null);
        dataset.setCurrentFormattedAddress(null);
        dataset.setCurrentStreet(null);
        dataset.setCurrentCity(null);
        dataset.setCurrentHouseNumber(null);
        // The current ordering mode is kept only when the country allows pickup; otherwise it
        // becomes DELIVERY.
        dataset.setOrderingMode(pickupIsAvailable ? dataset.getOrderMode() : OrderMode.DELIVERY);

        if (sidebar != null) {
            sidebar.setup();
        }
    }

    public void resendEmailVerification(final String emailAddress) {
        final ResendVerificationEmailRequestParameter parameter =
                new ResendVerificationEmailRequestParameter();
        parameter.setEmail(emailAddress);
        // Without a selected country, both country code and site code are sent as empty strings;
        // otherwise the site code is sent as its string form.
        parameter.setCountryCode(
                configRepository.getCountry().getValue() == null
                        ? ""
                        : configRepository.getCountry().getValue().getCountryInternalCode());
        parameter.setSiteCode(
                configRepository.getCountry().getValue() != null
                        ? configRepository.getCountry().getValue().getSitecode() + ""
                        : "");
        parameter.setLanguageCode(configRepository.getCurrentLanguage().getIso());

        dataset
                .getRequestHelper()
                .sendVerificationEmailRequest(
                        parameter,
                        new RequestEventHandler(this) {
                            @Override
                            public void onResult(final RequestResult result) {
                                // A result that reports no success shows the same toast as a
                                // request error.
                                if (!((ResendVerificationEmailRequestResult) result).isSuccess()) {
                                    Toast.makeText(
                                            TakeawayActivity.this,
                                            getString(
                                                    R.string.takeaway_page,
                                                    R.string.create_account_section,
                                                    R.string.create_account_error_service_not_available),
                                            Toast.LENGTH_LONG)
                                            .show();
                                }
                            }

                            @Override
                            public void onError(final RequestError requestError) {
                                TakeawayLog
                                        .log(new Throwable(requestError.getErrorMessage() + " " + parameter.getParameters()));
                                Toast.makeText(
                                        TakeawayActivity.this,
                                        getString(
                                                R.string.takeaway_page,
                                                R.string.create_account_section,
                                                R.string.create_account_error_service_not_available),
                                        Toast.LENGTH_LONG)
                                        .show();
                            }
                        });
    }

    /**
     * Forward to inbox activity
     */
    public void startInboxActivity() {
        // Close the drawer
        closeDrawer();
        // Start inbox activity
        final Intent intent = new Intent(getApplicationContext(), InboxActivity.class);
        startActivity(intent);
        // Called straight after startActivity, so the slide animation applies to this transition.
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    /**
     * Called on every resume, replacing the callback. Each inflated in-app message goes to
     * accengageHelper, and errors are only logged.
     */
    private void registerAccengeInAppMessagesListener() {
        A4S.get(this)
                .setInAppInflatedCallback(
                        new A4S.Callback<InApp>() {
                            @Override
                            public void onResult(final InApp inApp) {
                                accengageHelper.processAccengageInAppMessage(inApp);
                            }

                            @Override
                            public void onError(final int error, final String msg) {
                                Log.w("ErrorAccengage: ", msg);
                            }
                        });
    }

    @Override
    public void callbackUnreadMessages(int unreadCount) {
        updateUnreadCount(unreadCount);
    }

    /**
     * The sidebar badge is updated if the sidebar exists. The content badge is updated only when
     * content is a RestaurantListContent.
     */
    public void updateUnreadCount(int unreadCount) {
        if (sidebar != null) {
            sidebar.setInboxMessageCount(unreadCount);
        }
        if (content instanceof RestaurantListContent) {
            ((RestaurantListContent) content).setInboxUnreadCount(unreadCount);
        }
    }

    /**
     * A logged-in user passes without any check. Otherwise the trimmed address must match the
     * platform email pattern, and a null address throws.
     */
    public boolean checkEmailAddress(final String emailAddress) {
        if (userRepositoryRef.getUser().isLoggedIn()) {
            return true;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(emailAddress.trim()).matches();
        }
    }

    /**
     * Each call adds a function and installs a new listener on activityRoot that loops over the
     * whole list, so earlier registrations keep running. Insets are returned unconsumed, so child
     * views still receive them.
     */
    public void setWindowInsetListener(Function1<WindowInsets, Unit> function1) {
        insetListeners.add(function1);
        findViewById(R.id.activityRoot).setOnApplyWindowInsetsListener((view, windowInsets) -> {
            for (Function1<WindowInsets, Unit> listener : insetListeners) {
                listener.invoke(windowInsets);
            }
            return windowInsets;
        });
    }

    /**
     * A blocking read filtered by the current country's internal code. It runs on the background
     * thread in the removal path and on the calling thread in the add path.
     */
    private List<NewFavorite> getFavorites() {
        return favoriteRepository.getBlocking(configRepository.getCountry().getValue().getCountryInternalCode());
    }

    /**
     * A blocking lookup on the calling thread, the same check addRemoveFavorites uses to choose
     * between remove and add.
     */
    public boolean isFavoriteRestaurant(final String id) {
        return favoriteRepository.containsBlocking(id);
    }

}
