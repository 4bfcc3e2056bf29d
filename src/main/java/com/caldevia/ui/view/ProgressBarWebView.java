/*
 * Stacks a 3 dp horizontal ProgressBar above a WebView in a vertical layout. It exposes the
 * WebView plus pass-throughs for loading a URL and setting the view client. setWebChromeClient
 * wraps the caller's chrome client so that page progress updates the bar before the caller hears
 * of it.
 */
package com.caldevia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tamic.jswebview.browse.JsWeb.CustomWebViewClient;

/**
 * 带加载进度条的WebView: a thin progress bar over the page that follows the load progress and hides
 * once the page is loaded.
 */
public class ProgressBarWebView extends LinearLayout {
    private final ProgressBar progressBar;
    private final WebView webView;

    public ProgressBarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The horizontal style gives a determinate bar, and max 100 matches the 0–100 scale of
        // onProgressChanged.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // The height is 3 dp converted to pixels through the screen density.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (3 * getResources().getDisplayMetrics().density)));
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void setWebViewClient(CustomWebViewClient client) {
        webView.setWebViewClient(client);
    }

    /**
     * The page's progress drives the bar first; the title still reaches the given client.
     */
    public void setWebChromeClient(final WebChromeClient client) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides only when progress reaches 100, and it shows again when a new load
                // reports less.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                // client must not be null, since each callback forwards to it; only the progress
                // and title callbacks reach it.
                client.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                client.onReceivedTitle(view, title);
            }
        });
    }
}
