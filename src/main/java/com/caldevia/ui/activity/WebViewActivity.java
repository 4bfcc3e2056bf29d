/*
 * Hosts an H5 page in a ProgressBarWebView and links it to native pay, share and QR preview
 * dialogs. init reads the url, type and needHost extras and, depending on type, adds user id,
 * platform, version and, for the app's own hosts, a session key to the query. It also styles the
 * title bar for that type, sets up the WebView and loads the page. The WebViewClient catches
 * custom link schemes and opens a dialog instead of navigating, and it sets the title from a
 * navTitle parameter when a page starts. intentUrl keeps the URL as received, so title-bar
 * sharing, logging and the pay-success screen use it without the added parameters.
 */
package com.caldevia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.tamic.jswebview.browse.JsWeb.CustomWebViewClient;
import com.caldevia.R;
import com.caldevia.baseutils.base.BaseActivity;
import com.caldevia.baseutils.base.BasePresent;
import com.caldevia.baseutils.base.BaseTitleLayout;
import com.caldevia.baseutils.constant.Config;
import com.caldevia.baseutils.utils.EmptyUtils;
import com.caldevia.baseutils.utils.Ld;
import com.caldevia.baseutils.utils.StatusSetUtil;
import com.caldevia.baseutils.utils.cache.SPF;
import com.caldevia.bean.ShareLinkBean;
import com.caldevia.event.ActivityPaySuccessEvent;
import com.caldevia.ui.dialog.PayDialog;
import com.caldevia.ui.dialog.PreviewDialog;
import com.caldevia.ui.dialog.ShareDialog;
import com.caldevia.ui.listener.OnPayListener;
import com.caldevia.ui.view.ProgressBarWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WebViewActivity extends BaseActivity implements OnPayListener {
    private ProgressBarWebView webView;
    /**
     * The address actually loaded, after init has appended its query parameters.
     */
    private String url = "";
    private String intentUrl = "";
    /**
     * Chooses how init builds the URL and styles the title bar; "launch" also makes back() set
     * RESULT_OK.
     */
    private String type = "";
    private BaseTitleLayout titleLayout;
    /**
     * When true, url is a path relative to BASE_URL_RELEASE and the session key is always
     * appended.
     */
    private boolean needHost = false;
    private ShareDialog shareDialog;
    /**
     * shareTitle and shareContent are filled only for activityDetail, from the url's title= and
     * content= parts; for other types they stay null.
     */
    private String shareTitle;
    private String shareContent;
    private PayDialog payDialog;
    private PreviewDialog previewDialog;

    public static final String BASE_URL_TEST = "http://test.appsite.example/appH5/";
    public static final String BASE_URL_RELEASE = "https://www.appsite.example/appH5/";

    @Override
    protected int layoutViewId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected boolean addTitle(BaseTitleLayout titleLayout) {
        // Kept so init and the page callbacks can change the title and right-hand views later.
        this.titleLayout = titleLayout;
        titleLayout.setBottomLineVisible();
        titleLayout.iv_title_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showShareInfo(shareTitle, shareContent, intentUrl);
            }
        });
        titleLayout.iv_title_left.setOnClickListener(this);

        return true;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initShareDialog();
        // The activity is passed as the dialog's OnPayListener, which is how paySuccess and
        // payFail get reached.
        payDialog = new PayDialog(this, this);
        webView = findViewById(R.id.pbWebView);
        // Replaces the calling thread's StrictMode policy with one that permits everything; the
        // check holds on any API level above 9.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        url = getIntent().getStringExtra("url");
        type = getIntent().getStringExtra("type");
        needHost = getIntent().getBooleanExtra("needHost", false);
        String hostUrl = BASE_URL_RELEASE;


        intentUrl = url;
        // Computed from the URL as received, before any parameters are added. For example,
        // needHost false with a url on the release host gives "&sessionKey=" plus the stored key;
        // any other host gives "".
        String sessionParam = (needHost || isAppHost(url)) ? "&sessionKey=" + SPF.getKeySession() : "";
        // With no type, or a type not listed below, the url loads with no userId, version or
        // session key.
        if (EmptyUtils.isNotEmpty(type)) {

            if ("loveVideoBookList".equals(type)) {
                titleLayout.setTitleRightText("宝典");
                titleLayout.tv_title_right.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(WebViewActivity.this, LoveBookActivity.class));
                    }
                });

                // Opens the query with "?", so this type and shareUrl expect a url with no query
                // yet; the other two types add with "&" and expect one.
                url = url + "?userId=" + SPF.getKeyUserId() + "&source=ANDROID&version=" + Config.VERSION_CODE + sessionParam;
            } else if ("loveBookDetail".equals(type)) {
                url = url + "&userId=" + SPF.getKeyUserId() + "&source=ANDROID&version=" + Config.VERSION_CODE + sessionParam;

            } else if ("activityDetail".equals(type)) {
                titleLayout.setTitleRightImageResource(R.mipmap.icon_activity_share);
                // Takes the text after the first "=" of each part. For example,
                // "…&title=Hi&content=Go" gives shareTitle "Hi" and shareContent "Go"; a part
                // holding "title=" is never also checked for "content=".
                String[] contents = url.split("&");
                for (String content : contents) {
                    if (content.contains("title=")) {
                        shareTitle = content.split("=")[1];
                    } else if (content.contains("content=")) {
                        shareContent = content.split("=")[1];
                    }
                }
                url = url + "&userId=" + SPF.getKeyUserId() + "&source=ANDROID&version=" + Config.VERSION_CODE + sessionParam;
            } else if ("shareUrl".equals(type)) {
                // Paints the status bar and title bar in CE94039 and turns the back icon and title
                // text white, with no bottom line.
                titleLayout.hiddenBottomLine();
                StatusSetUtil.StatusBarLightMode(this, false);
                StatusSetUtil.setStatusBarColor(this, R.color.CE94039);
                titleLayout.setBackGround(ContextCompat.getColor(this, R.color.CE94039));
                titleLayout.setTitleLeftImageResource(R.mipmap.icon_white_back);
                titleLayout.setTitleTextColor(ContextCompat.getColor(this, R.color.colorWhite));
                url = url + "?userId=" + SPF.getKeyUserId() + "&source=ANDROID&version=" + Config.VERSION_CODE + sessionParam;
            }


        }
        initWebView();
        // 日志中不输出带sessionKey的地址
        if (needHost) {
            // Only the release base is used to prefix here; BASE_URL_TEST serves only as a host in
            // isAppHost.
            webView.loadUrl(hostUrl + url);
            Ld.i("dms", hostUrl + intentUrl);
        } else {
            Ld.i("dms", "url" + intentUrl);
            webView.loadUrl(url);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                back();
                break;
        }
    }

    @Override
    public BasePresent newP() {
        return null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 必须使用setIntent更新，下一次的getIntent().getXXX()才能获取到最新的值
        // 否则一直返回的是上一次的值
        setIntent(intent);
    }


    private void initWebView() {

        // JavaScript must be on for the H5 pages and their custom scheme links to work.
        webView.getWebView().getSettings().setJavaScriptEnabled(true);
        // 设置不用系统缓存
        webView.getWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 启用Dom Storage
        webView.getWebView().getSettings().setDomStorageEnabled(true);

        //启用地理定位
        webView.getWebView().getSettings().setGeolocationEnabled(true);

        // 字体大小设为NORMAL
        WebSettings.TextSize[] TEXT_SIZE = {WebSettings.TextSize.SMALLEST, WebSettings.TextSize.SMALLER, WebSettings.TextSize.NORMAL, WebSettings.TextSize.LARGER, WebSettings.TextSize.LARGEST};

        webView.getWebView().getSettings().setTextSize(TEXT_SIZE[2]);


        webView.setWebViewClient(new CustomWebViewClient(webView.getWebView()) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Ld.i("dms", "shouldOverrideUrlLoading_url---------" + url);

                // 拦截H5页面发起的支付、分享、二维码协议
                boolean result;
                // Only non-http URLs containing "payment" count. For example, "x:12,abc,300,xyz"
                // splits on ":" and then ",", which calls setPayInfo("ACTIVITY", 12, "abc", 300,
                // "xyz"); text after a second ":" is dropped.
                if (!TextUtils.isEmpty(url) && url.contains("payment") && !url.startsWith("http")) {
                    String[] value = url.split(":");
                    if (value != null && value.length > 1 && value[1] != null && value[1].contains(",")) {
                        String[] payInfo = value[1].split(",");
                        if (payInfo != null && payInfo.length >= 4) {
                            try {
                                payDialog.setPayInfo("ACTIVITY", Integer.parseInt(payInfo[0]), payInfo[1], Integer.parseInt(payInfo[2]), payInfo[3]);
                                payDialog.show();
                            } catch (NumberFormatException e) {
                                // A non-numeric first or third field leaves the dialog hidden but
                                // still consumes the link.
                                e.printStackTrace();
                            }
                            result = true;
                        } else {
                            result = true;
                        }
                    } else {
                        result = true;
                    }
                } else if (!TextUtils.isEmpty(url) && url.contains("sharelink:")) {

                    // The text after the marker is JSON for ShareLinkBean; its title and desc are
                    // URL-decoded and its url is shared as given.
                    String[] value = url.split("sharelink:");
                    if (value != null && value[1] != null) {
                        Gson gson = new Gson();
                        ShareLinkBean shareLinkBean = gson.fromJson(value[1], ShareLinkBean.class);
                        if (shareLinkBean != null) {
                            try {
                                showShareInfo(URLDecoder.decode(shareLinkBean.getTitle(), "UTF-8"), URLDecoder.decode(shareLinkBean.getDesc(), "UTF-8"), shareLinkBean.getUrl());
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        result = true;
                    } else {
                        result = true;
                    }
                } else if (!TextUtils.isEmpty(url) && url.contains("shareqrcode:")) {
                    // Everything after the marker is passed as the URL for the QR preview dialog.
                    String[] value = url.split("shareqrcode:");
                    if (value != null && value[1] != null) {
                        //call app to show  QRCode
                        showShareQrCode(value[1]);
                    }
                    result = true;
                } else if (!TextUtils.isEmpty(url) && url.contains("share:")) {
                    // Fields after the marker are comma-separated, and the third and fourth are
                    // URL-decoded as title and content. For example, "…share:a,b,T%20x,C" shares
                    // title "T x" and content "C" with the page's intentUrl.
                    String[] value = url.split("share:");
                    Ld.i("dms", "value_length===" + value.length);
                    if (value != null && value[1] != null && value[1].contains(",")) {
                        String[] shareInfo = value[1].split(",");
                        if (shareInfo != null) {
                            try {
                                showShareInfo(URLDecoder.decode(shareInfo[2], "UTF-8"), URLDecoder.decode(shareInfo[3], "UTF-8"), intentUrl);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    result = true;
                } else {
                    result = super.shouldOverrideUrlLoading(view, url);
                }

                return result;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                String tempUrl;
                try {
                    // Escapes each "%" that is not followed by two hex digits, and each "+", so
                    // decoding doesn't fail and "+" stays literal. For example, "a%zz+b" becomes
                    // "a%25zz%2Bb", which decodes back to "a%zz+b".
                    tempUrl = URLDecoder.decode(url.replaceAll("%(?![0-9a-fA-F]{2})", "%25").replaceAll("\\+", "%2B"), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    tempUrl = "";
                    e.printStackTrace();
                }
                // An empty or missing navTitle leaves the title alone. onReceivedTitle also sets
                // it from the document title, so whichever runs last wins.
                final String titleStr = "" + getValueByName(tempUrl, "navTitle");
                if (!titleStr.isEmpty()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (titleLayout != null) {
                                titleLayout.setTitle(titleStr);
                            }
                        }
                    });
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public String onPageError(String failingUrl) {
                Ld.i("dms", "onPageError==============" + failingUrl);
                // Hands the client the path of a bundled asset page for the failing URL.
                return "file:///android_asset/error.html";
            }

            @Override
            public Map<String, String> onPageHeaders(String url) {
                // 可以return这个页面需要的自定义headers
                return null;
            }

            // Each openFileChooser overload forwards to the one-argument form, which only stores
            // the callback in mUploadMessage.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            //Set webview title
            @Override
            public void onReceivedTitle(WebView view, final String title) {
                super.onReceivedTitle(view, title);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (titleLayout != null) {
                            titleLayout.setTitle(title);
                        }
                    }
                });

            }

        });

    }

    /**
     * Matches the link's host, ignoring case, against the hosts of both base URLs; a null link or
     * one with no host gives false.
     */
    private static boolean isAppHost(String link) {
        if (link == null) {
            return false;
        }
        String host = Uri.parse(link).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(BASE_URL_RELEASE).getHost())
                || host.equalsIgnoreCase(Uri.parse(BASE_URL_TEST).getHost()));
    }

    /**
     * Returns the text after "name=" in the first "&"-separated part that contains name anywhere,
     * or "" if none does. With no "?", indexOf gives -1 and the whole url is scanned. For example,
     * "p?a=1&navTitle=Hi" gives "Hi".
     */
    public static String getValueByName(String url, String name) {
        String result = "";
        int index = url.indexOf("?");
        String temp = url.substring(index + 1);
        String[] keyValue = temp.split("&");
        for (String str : keyValue) {
            if (str.contains(name)) {
                result = str.replace(name + "=", "");
                break;
            }
        }
        return result;
    }

    public void initShareDialog() {
        shareDialog = new ShareDialog(this);
    }

    /**
     * Reuses the one ShareDialog and overwrites its title, content and URL on each call.
     */
    public void showShareInfo(String shareTitle, String shareContent, String shareUrl) {
        if (shareDialog != null) {
            shareDialog.setShareTitle(shareTitle);
            shareDialog.setShareContent(shareContent);
            shareDialog.setShareUrl(shareUrl);
            shareDialog.show();
        }
    }

    /**
     * Builds a new PreviewDialog on each call and replaces the previous reference.
     */
    public void showShareQrCode(String url) {
        previewDialog = new PreviewDialog(this);
        previewDialog.setmUrl(url);
        previewDialog.show();

    }

    /**
     * Notifies EventBus subscribers, opens the success screen with the URL as received rather than
     * the loaded one, then closes this page.
     */
    @Override
    public void paySuccess() {
        EventBus.getDefault().post(new ActivityPaySuccessEvent());
        Intent intent = new Intent(this, ActivityPaySuccessActivity.class);
        intent.putExtra("url", intentUrl);
        startActivity(intent);
        finish();
    }

    @Override
    public void payFail() {

    }

    /**
     * Back closes the activity through back() instead of stepping through WebView history. Search
     * is consumed with no action, and other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                break;
            case KeyEvent.KEYCODE_SEARCH:
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void back() {
        // Only a "launch" caller gets RESULT_OK; any other type finishes without setting a result
        // here.
        if ("launch".equals(type)) {
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Holds the upload callback last passed to openFileChooser.
     */
    ValueCallback<Uri> mUploadMessage;

    @Override
    protected void onDestroy() {
        // The inner WebView is destroyed before super.onDestroy() runs.
        if (webView.getWebView() != null) {
            webView.getWebView().destroy();
        }
        super.onDestroy();
    }
}
