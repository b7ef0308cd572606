/*
 * A WebView that switches JavaScript on as it is built, so any page loaded into it can run
 * scripts.
 */
package com.ralnevan.android.jp.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

/**
 * The SDK's web view: JavaScript is on.
 */
public class SdkWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public SdkWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }
}
