/*
 * Shows a loyalty-shop dialog that lays out its own content in onCreate rather than through
 * getContent, which returns null. A header shows the user's points when logged in, or a
 * not-logged-in message otherwise. A WebView below it loads a bundled HTML page chosen by country
 * and language. The injected ConfigRepository drives that page choice, so injection happens in
 * onCreate before loadData. Login state, points and WebView state are saved in onSaveInstanceState
 * and read back in restoreDialog, which restores the page instead of reloading it.
 */
package com.telvinor.android.activity.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.telvinor.android.Dataset;
import com.telvinor.android.LegacyTools;
import com.telvinor.android.R;
import com.telvinor.android.TakeawayApplication;
import com.telvinor.android.common.logs.TakeawayLog;
import com.telvinor.android.ext.ContextKt;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.enums.Language;
import com.telvinor.android.ui.widget.TakeawayTextView;

import javax.inject.Inject;

@Deprecated
public class LoyaltyShopWebViewDialog extends CleanedTakeawayDialog {

    /**
     * Tag identifying this dialog
     */
    public static final String TAG = "LOYALTY_SHOP_WEBVIEW_DIALOG";
    @Inject
    protected ConfigRepository configRepository;

    protected WebView webView;

    protected TakeawayTextView dialogHeaderRef;
    protected TakeawayTextView loyaltyShopPointsMessage;
    protected TakeawayTextView loyaltyShopPoints;
    protected ProgressBar progressBar;

    /**
     * Points as passed in or restored; parsed only when loggedIn is true.
     */
    private String loyalty_points;
    /**
     * Chooses between the two not-logged-in messages in setPointsData; starts true.
     */
    private boolean loyaltyPointsAvailable = true;
    private boolean loggedIn;
    private Activity activityRef;
    /**
     * Application cast to Dataset, supplying localized strings plus the accessibility and region
     * flags used below.
     */
    private Dataset datasetRef;

    /**
     * The base dialog gets an empty message and two true flags; the cast throws ClassCastException
     * if the application is not a Dataset.
     */
    public LoyaltyShopWebViewDialog(FragmentActivity activity) {
        super(activity, "", true, true);
        this.activityRef = activity;
        datasetRef = (Dataset) activityRef.getApplication();
    }

    /**
     * Chains to the one-argument constructor, then sets the login state and the raw points string
     * that setPointsData reads.
     */
    public LoyaltyShopWebViewDialog(FragmentActivity activity, boolean loggedIn, String loyalty_points) {
        this(activity);

        this.loggedIn = loggedIn;
        this.loyalty_points = loyalty_points;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must precede setContentView, as Android rejects window features requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (ContextKt.isTablet(activityRef)) {
            setContentView(R.layout.loyalty_shop_tablet);
        } else {
            setContentView(R.layout.loyalty_shop);
        }

        // Injected before loadData below, which queries configRepository.
        TakeawayApplication.getOrderFlowComponent().inject(this);

        // Both dimensions match the parent when fullScreen is set, else wrap the content.
        final int width = fullScreen ? FrameLayout.LayoutParams.MATCH_PARENT : FrameLayout.LayoutParams.WRAP_CONTENT;
        final int height = fullScreen ? FrameLayout.LayoutParams.MATCH_PARENT : FrameLayout.LayoutParams.WRAP_CONTENT;
        getWindow().setLayout(width, height);
        getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);

        dialogHeaderRef = (TakeawayTextView) findViewById(R.id.dialogHeader);
        loyaltyShopPointsMessage = (TakeawayTextView) findViewById(R.id.loyaltyShopPointsMessage);
        loyaltyShopPoints = (TakeawayTextView) findViewById(R.id.loyaltyShopPoints);

        dialogHeaderRef.setText(datasetRef.getString(R.string.takeaway_page, R.string.sidebar_section, R.string.sidebar_loyalty_shop));

        webView = (WebView) findViewById(ch.foodarena.android.R.id.webview);
        progressBar = (ProgressBar) findViewById(ch.foodarena.android.R.id.loading);

        webView.setWebViewClient(getWebViewClient());
        webView.setWebChromeClient(getWebChromeClient());

        webView.setPadding(0, 0, 0, 0);
        webView.setFocusable(true);
        setWebSettings(webView.getSettings());
        // Runs after the views and WebView clients are set up, since it fills the points views and
        // starts the page load.
        loadData();

        // With accessibility enabled, the points views, WebView and progress bar are hidden from
        // accessibility services.
        if (datasetRef.isAccessibilityEnabled()) {
            ViewCompat.setImportantForAccessibility(loyaltyShopPoints, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
            ViewCompat.setImportantForAccessibility(loyaltyShopPointsMessage, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
            ViewCompat.setImportantForAccessibility(webView, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
            ViewCompat.setImportantForAccessibility(progressBar, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }

        final AppCompatImageButton button = (AppCompatImageButton) findViewById(R.id.dialogCloseButton);
        // A non-cancelable dialog hides its close button and also ignores back presses and outside
        // touches.
        if (cancelable) {
            button.setOnClickListener(v -> close());
            button.setContentDescription(datasetRef.getString(R.string.accessibility_page, R.string.accessibility_general_section, R.string.accessibility_general_close_button) + ". " +
                    datasetRef.getString(R.string.accessibility_page, R.string.accessibility_general_section, R.string.accessibility_general_close_hint));
        } else {
            button.setVisibility(View.GONE);
            button.setContentDescription(null);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }
        // Runs after either branch, so the button always ends with this comma-joined description,
        // replacing the one set above.
        button.setContentDescription(datasetRef.getString(R.string.accessibility_page, R.string.accessibility_general_section, R.string.accessibility_general_close_button) + ", " +
                datasetRef.getString(R.string.accessibility_page, R.string.accessibility_general_section, R.string.accessibility_general_close_hint));
    }

    @Override
    protected View getContent() {
        // Content is set directly in onCreate, so there is no view to hand the base class.
        return null;
    }

    /**
     * First fills the points header, then loads a bundled page. For country "2", unless
     * isLieferserviceDE, it picks a German or English page by current language; for country "180"
     * it picks a Polish or English one. If neither branch matches, no URL is loaded and the
     * WebView stays empty.
     */
    private void loadData() {
        setPointsData();

        if (!datasetRef.isLieferserviceDE() && configRepository.countryMatches("2")) {
            if (configRepository.getCurrentLanguage() == Language.DE) {
                webView.loadUrl("file:///android_asset/html/loyalty_points_lieferando_de.html");
            } else {
                webView.loadUrl("file:///android_asset/html/loyalty_points_lieferando_en.html");
            }
        } else if (configRepository.countryMatches("180")) {
            if (configRepository.getCurrentLanguage() == Language.PL) {
                webView.loadUrl("file:///android_asset/html/loyalty_points_pyszne_pl.html");
            } else {
                webView.loadUrl("file:///android_asset/html/loyalty_points_pyszne_en.html");
            }
        }

    }

    /**
     * Logged in: the points string is parsed, so "120" shows as 120 formatted by LegacyTools,
     * while null or "abc" throws NumberFormatException, which is logged, and 0 is shown; an oval
     * icon sits left of the number. Not logged in: the number is hidden and the message depends on
     * loyaltyPointsAvailable.
     */
    private void setPointsData(){
        if (loggedIn) {
            int points = 0;
            try {
                points = Integer.valueOf(loyalty_points);
            } catch (NumberFormatException e) {
                TakeawayLog.log(e);
            }

            loyaltyShopPoints.setText(LegacyTools.getInstance().getPointsFormated(activityRef, points));
            loyaltyShopPoints.setVisibility(View.VISIBLE);
            loyaltyShopPointsMessage.setText(datasetRef.getString(R.string.takeaway_page, R.string.sidebar_section, R.string.sidebar_loyalty_points));
            VectorDrawableCompat vectorDrawable = VectorDrawableCompat.create(activityRef.getResources(), R.drawable.ic_oval, null);
            loyaltyShopPoints.setCompoundDrawablesWithIntrinsicBounds(vectorDrawable, null, null, null);
        } else {
            loyaltyShopPoints.setVisibility(View.GONE);

            if (loyaltyPointsAvailable) {
                loyaltyShopPointsMessage.setText(datasetRef.getString(R.string.takeaway_page, R.string.sidebar_section, R.string.sidebar_loyalty_points_not_loggedin));
            } else {
                loyaltyShopPointsMessage.setText(datasetRef.getString(R.string.takeaway_page, R.string.sidebar_section, R.string.loyalty_points_not_available));
            }
        }
    }

    /**
     * Enables JavaScript and DOM storage for the page and turns off zoom controls and the wide
     * viewport; the deprecated default zoom is set to FAR, hence the suppressed warning.
     */
    @SuppressWarnings("deprecation")
    protected void setWebSettings(WebSettings settings) {
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);


        settings.setUseWideViewPort(false);
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
    }

    protected WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors surface as a short toast with the WebView's error description.
                Toast.makeText(activityRef, description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }

            // Returning false keeps every link inside this WebView rather than handing it to
            // another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        };
    }

    protected WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Shows the bar only when it is GONE and loading is under 100 percent, e.g. 40
                // shows it and 100 hides it; an INVISIBLE bar is left as it is.
                if (progress < 100 && progressBar.getVisibility() == ProgressBar.GONE) {
                    progressBar.setVisibility(ProgressBar.VISIBLE);
                }

                if (progress >= 100) {
                    progressBar.setVisibility(ProgressBar.GONE);
                }
            }
        };
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // WebView state goes into the same bundle, alongside the two keys restoreDialog reads
        // back.
        webView.saveState(outState);
        outState.putBoolean("loggedIn", loggedIn);
        outState.putString("loyalty_points", loyalty_points);
    }

    @Override
    public void restoreDialog(Bundle savedInstanceState) {
        // Does nothing without an activity. With a saved bundle the page state is restored and
        // only the points header is rebuilt; without one, the page is loaded fresh via loadData.
        if (activityRef != null) {
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
                loggedIn = savedInstanceState.getBoolean("loggedIn");
                loyalty_points = savedInstanceState.getString("loyalty_points");
                setPointsData();
            } else {
                loadData();
            }
        }
    }

    @Override
    public String getTag() { return TAG; }
}
