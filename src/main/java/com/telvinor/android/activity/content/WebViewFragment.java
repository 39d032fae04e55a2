/*
 * Shows one web page inside a fragment, with a progress bar that stays visible until loading
 * completes. newInstance stores the address in the argument Bundle under "url", and onCreate reads
 * it back into the url field. onCreateView inflates the layout, configures the WebView, loads that
 * address and registers a download listener. Downloads, and links whose address ends in ".pdf", go
 * to an ACTION_VIEW intent so another app opens them.
 */
package com.telvinor.android.activity.content;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telvinor.android.R;

public class WebViewFragment extends Fragment {
    private String url = "";
    private WebView myWebView;
    private ProgressBar progressBar;

    /**
     * Arguments placed in a Bundle are restored when the system re-creates the fragment, which
     * plain constructor arguments would not be.
     */
    public static WebViewFragment newInstance(String url) {

        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the fragment to have been built through newInstance so that the "url" argument
        // exists.
        url = getArguments().getString("url");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.webview_information, container, false);

        myWebView = view.findViewById(ch.foodarena.android.R.id.webview);
        progressBar = view.findViewById(R.id.webViewProgressBar);
        // Settings and clients are applied before loadUrl so the first load already runs with
        // JavaScript and these callbacks.
        setWebViewSettings(myWebView);
        myWebView.loadUrl(url);

        // Any download the page starts is opened by its address in an outside viewer; the other
        // listener arguments go unused.
        myWebView.setDownloadListener((webUrl, userAgent, contentDisposition, mimetype, contentLength) -> {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(webUrl));
            startActivity(i);
        });
        return view;
    }

    private void setWebViewSettings(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClientCallback());
        webView.setWebChromeClient(new WebChromeClientCallback());
    }

    private class WebViewClientCallback extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Allow loading pdf url's outside the webview in default web browser
            if (url.endsWith(".pdf")) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                return true;
            }
            return false;
        }
    }

    private class WebChromeClientCallback extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Values below 100 leave the progress bar showing. findViewById returns null when the
            // layout lacks an id, so both views are checked before use.
            if (newProgress >= 100) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                if (myWebView != null) {
                    myWebView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
