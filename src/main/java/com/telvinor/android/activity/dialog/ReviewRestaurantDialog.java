/*
 * Shows a restaurant-rating web page inside a dialog. The URL given to the constructor is loaded
 * when it is non-empty; otherwise a fixed vote URL is used. getContent also gives the web view
 * focus and turns on JavaScript before returning the view.
 */
package com.telvinor.android.activity.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.telvinor.android.R;
import com.telvinor.android.activity.TakeawayActivity;

public class ReviewRestaurantDialog extends TakeawayDialog {
    public static final String TAG = "REVIEW_RESTAURANT_DIALOG";

    private WebView webView;

    private String url;

    public ReviewRestaurantDialog(TakeawayActivity activity, String url) {
        super(activity, "Rate restaurant", true);
        this.url = url;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    protected View getContent() {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.rate_restaurant_dialog, null);

        // ADJUST_PAN pans the window so a focused input in the page stays visible above the soft
        // keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        webView = (WebView)view.findViewById(ch.foodarena.android.R.id.webview);

        // A null URL and an empty URL both fall back to the fixed address below.
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl("http://vote.dev.example/vote.php?key=YOUR_VOTE_KEY&appmode&social&s=example");
        }

        webView.requestFocus(View.FOCUS_DOWN);
        webView.getSettings().setJavaScriptEnabled(true);
        return view;
    }
}
