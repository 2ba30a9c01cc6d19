/*
 * Opens a web page in a screen of its own: the static starters put the url and an optional title
 * into the intent, parseIntent reads them back, initView sets up the header and the WebView, and
 * initData loads the page. A title given by the caller wins; with none, the header follows the
 * title the page reports. Each request the page makes is checked by AdBlockUtils and, when it
 * matches, answered with an empty body.
 */
package com.melvirex.yangguangdao.activity.webview.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.activities.BaseActivity;
import com.melvirex.yangguangdao.util.AdBlockUtils;
import com.melvirex.yangguangdao.widget.UniversalHeader;

import java.io.ByteArrayInputStream;

/**
 * Shows the page at extra "url". The header shows extra "title", or the page's own title when
 * none was given. Requests to ad URLs get an empty answer.
 */
public class WebActivity extends BaseActivity {

    private UniversalHeader universalHeader;
    private WebView webView;
    private String url;
    private String title;

    public static void start(Context context, String url) {
        startWithTitle(context, url, null);
    }

    public static void startWithTitle(Context context, String url, String title) {
        context.startActivity(buildIntent(context, url, title));
    }

    /**
     * For callers without an activity (a push receiver): the page starts a new task.
     */
    public static void startWithClearTask(Context context, String url, String title) {
        Intent intent = buildIntent(context, url, title);
        // NEW_TASK lets a context that is not an activity start this screen; CLEAR_TASK also drops
        // whatever that task held, so back leaves the app instead of returning to older screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private static Intent buildIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        // A null title is still put in, and getString then gives null, which leads to the
        // page-title path.
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected boolean parseIntent(Bundle extras) {
        url = extras.getString("url");
        title = extras.getString("title");
        // Always accepts the extras, even when url is absent.
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        universalHeader = (UniversalHeader) findViewById(R.id.universal_header);
        webView = (WebView) findViewById(R.id.web_view);
        if (!TextUtils.isEmpty(title)) {
            universalHeader.setTitle(title);
        }
        // Scripts are on for every page shown here, not only for the first url.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String requestUrl) {
                if (AdBlockUtils.isAdUrl(WebActivity.this, requestUrl)) {
                    // A zero-byte text/plain body stands in for the ad, so the request ends at
                    // once without reaching the network.
                    return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
                }
                // The default answer lets the WebView fetch the resource as usual.
                return super.shouldInterceptRequest(view, requestUrl);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Checked on every title the page reports, so a given title is never overwritten,
                // while without one the header follows each new page.
                if (TextUtils.isEmpty(title)) {
                    universalHeader.setTitle(pageTitle);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Uses the WebView found in initView, so it needs initView to have run first.
        webView.loadUrl(url);
    }
}
