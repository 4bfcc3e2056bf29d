// Stand-in for jswebview's JsWeb (com.tamic:browse, package com.tamic.jswebview.browse): only its CustomWebViewClient.
package com.tamic.jswebview.browse;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

public class JsWeb {
    /**
     * A WebViewClient whose users name the headers a page loads with (onPageHeaders, null for
     * none) and the page shown when one fails to load (onPageError).
     */
    public abstract static class CustomWebViewClient extends WebViewClient {
        public CustomWebViewClient(WebView webView) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Map<String, String> headers = onPageHeaders(url);
            if (headers == null) {
                return false;
            }
            view.loadUrl(url, headers);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            String errorPage = onPageError(failingUrl);
            if (errorPage != null) {
                view.loadUrl(errorPage);
            }
        }

        public abstract String onPageError(String failingUrl);

        public abstract Map<String, String> onPageHeaders(String url);
    }
}
