/*
 * Drives a web view against the platform server. Paths starting with "/" are resolved on the base
 * URL read at construction, and page start and finish become load hooks. Links in the ngcore:
 * scheme never reach the web view: they are dispatched on their path to hooks that subclasses
 * supply, and only navigation has a default, which loads the target in the same view. The SDK must
 * be initialized before a client is built.
 */
package com.ralnevan.android.jp.widget;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralnevan.android.ServerConfig;
import com.ralnevan.android.lang.SDKException;
import com.ralnevan.android.utils.SdkLog;

/**
 * Loads server pages and hands the SDK's ngcore: links to one hook each.
 */
public abstract class SdkWebViewClient extends WebViewClient {
    private final WebView webView;
    private final String baseUrl;

    /**
     * @throws SDKException
     *             The SDK is not initialized
     */
    public SdkWebViewClient(WebView webView) throws SDKException {
        this.webView = webView;
        // Read once here, so a client keeps the URL it was built with; this throws while the SDK
        // is uninitialized, so no client exists without a base URL.
        baseUrl = ServerConfig.getInstance().getBaseUrl();
    }

    /**
     * Loads {@code url}; one that starts with "/" is taken relative to the server base URL.
     */
    public void loadUrl(String url) {
        webView.loadUrl(url.startsWith("/") ? baseUrl + url : url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the web view load every other URL itself.
        if (!url.startsWith("ngcore:")) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Bundle queryParams = new Bundle();
        // When a name repeats, only its first value is kept.
        for (String name : uri.getQueryParameterNames()) {
            queryParams.putString(name, uri.getQueryParameter(name));
        }
        try {
            // A failing hook is only logged, and the link still counts as handled, so the web view
            // never tries to load an ngcore: URL.
            handleSchemeUrl(view, url, queryParams);
        } catch (SDKException e) {
            SdkLog.e("SdkWebViewClient", "Could not handle " + url, e);
        }
        return true;
    }

    /**
     * Dispatches an ngcore: link on its path; the hooks get its "url" parameter.
     */
    protected void handleSchemeUrl(WebView view, String url, Bundle queryParams) throws SDKException {
        String target = queryParams.getString("url");
        // String.valueOf turns a missing path into the text "null", which falls to the default
        // case instead of throwing in the switch.
        switch (String.valueOf(Uri.parse(url).getPath())) {
        case "/navigate":
            onNavigateUrl(target);
            break;
        case "/open_url":
            onOpenUrl(target);
            break;
        case "/open_external_url":
            onOpenExternalUrl(target);
            break;
        case "/show_dialog":
            onShowDialog(target);
            break;
        case "/login":
            onLoginUrl(target);
            break;
        case "/logout":
            onLogoutUrl(target);
            break;
        case "/purchase":
            onPurchaseUrl(target);
            break;
        case "/share":
            onShareUrl(target);
            break;
        case "/invite":
            onInviteUrl(target);
            break;
        case "/profile":
            onProfileUrl(target);
            break;
        case "/resize":
            onResize(Integer.parseInt(queryParams.getString("x", "0")),
                Integer.parseInt(queryParams.getString("y", "0")));
            break;
        default:
            // dismiss_window and unknown links have nothing to do here.
            break;
        }
    }

    protected void onNavigateUrl(String url) throws SDKException {
        loadUrl(url);
    }

    protected abstract void onOpenUrl(String url) throws SDKException;

    protected abstract void onOpenExternalUrl(String url) throws SDKException;

    protected abstract void onShowDialog(String url) throws SDKException;

    protected abstract void onLoginUrl(String url) throws SDKException;

    protected abstract void onLogoutUrl(String url) throws SDKException;

    protected abstract void onPurchaseUrl(String url) throws SDKException;

    protected abstract void onShareUrl(String url) throws SDKException;

    protected abstract void onInviteUrl(String url) throws SDKException;

    protected abstract void onProfileUrl(String url) throws SDKException;

    protected abstract void onResize(int x, int y) throws SDKException;

    protected abstract void onLoadStarted();

    protected abstract void onLoadFinished();

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        onLoadStarted();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        onLoadFinished();
    }
}
