/*
 * Shows an SdkWebView in a dialog and routes its page events through the inner WebDialogClient.
 * The constructor builds the web view and client against the owning activity, onCreate later
 * places the view at the shared 250 by 250 size, and loadUrl goes through the client. The client
 * turns load start and load finish into the dialog's loading state and cancels the dialog on the
 * dismiss scheme URL, while most other SDK URL actions do nothing here. The back key steps through
 * the web history before it closes the dialog.
 */
package com.ralnevan.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.ralnevan.android.SdkCore;
import com.ralnevan.android.jp.widget.SdkWebView;
import com.ralnevan.android.lang.SDKException;

@SuppressWarnings("deprecation")
public final class WebDialog
    extends com.ralnevan.android.jp.BaseDialog {
    private WebView webView;
    private WebDialogClient webViewClient;
    /**
     * Static, so every WebDialog passes this one width and height pair to setContent.
     */
    private static float[] dialogSize = { 250.0f, 250.0f };
    
    public final class WebDialogClient extends com.ralnevan.android.jp.widget.SdkWebViewClient {
        public WebDialogClient(WebView webView) throws SDKException {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        
        @Override
        protected void handleSchemeUrl(WebView view, String url, Bundle queryParams)
            throws SDKException {
            super.handleSchemeUrl(view, url, queryParams);

            // Runs after the base handling, so the base class still processes the dismiss URL
            // before the dialog is cancelled.
            if (url.startsWith("ngcore:///dismiss_window")) {
                WebDialog.this.cancel();
            }
        }
    
        /**
         * Left empty, so a failed load gets no reaction from the dialog itself.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        }
    
        /**
         * These empty overrides make the dialog ignore open, external, dialog, login, logout,
         * purchase, share, invite, profile and resize requests from the page.
         */
        @Override
        protected void onOpenUrl(String url) throws SDKException {
        }
    
        @Override
        protected void onOpenExternalUrl(String url) throws SDKException {
        }
    
        @Override
        protected void onShowDialog(String url) throws SDKException {
        }
    
        @Override
        protected void onLoginUrl(String url) throws SDKException {
        }
    
        @Override
        protected void onLogoutUrl(String url) throws SDKException {
        }
    
        @Override
        protected void onNavigateUrl(String url) throws SDKException {
            super.onNavigateUrl(url);
        }
    
        @Override
        protected void onPurchaseUrl(String url) throws SDKException {
        }
    
        @Override
        protected void onShareUrl(String url) throws SDKException {
        }
    
        @Override
        protected void onInviteUrl(String url) throws SDKException {
        }
    
        @Override
        protected void onProfileUrl(String url) throws SDKException {
        }
    
        @Override
        protected void onResize(int x, int y) throws SDKException {
        }
    
        @Override
        protected void onLoadStarted() {
            WebDialog.this.setLoading(true);
        }
    
        @Override
        protected void onLoadFinished() {
            WebDialog.this.setLoading(false);
        }
    }
    
    /**
     * Creates the dialog. {@code context} must be an activity.
     * 
     * @param context
     * @throws ClassCastException
     *             Context cannot be cast to Activity
     * @throws SDKException
     *             An SDK error occurs
     */
    public WebDialog(Context context) throws SDKException {
        super(context);
        // Setting the owner first lets the web view below be created against the activity rather
        // than the plain context.
        setOwnerActivity((Activity) context);
        webView = new SdkWebView(getOwnerActivity());
        webViewClient = new WebDialogClient(webView);
        webView.setWebViewClient(webViewClient);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(webView, dialogSize);
        setCancelable(true);
    }
    
    public void loadUrl(String url) {
        // Can be called before the dialog is shown, since the constructor has already built the
        // view and the client.
        webViewClient.loadUrl(url);
    }
    
    @SuppressWarnings("null")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // SdkCore gets the first chance at every key; only events it leaves unconsumed reach the
        // back handling or the base dialog.
        boolean processed = SdkCore.consumesKeyEvent(event);
        if (!processed) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Acting only on key-up leaves a back key-down to super.dispatchKeyEvent; after
                // two page navigations, for example, two back presses go back twice and a third
                // cancels the dialog.
                if (event.getAction() == KeyEvent.ACTION_UP
                    && webView != null) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        cancel();
                    }
                    processed = true;
                }
            }
            if (!processed) {
                processed = super.dispatchKeyEvent(event);
            }
        }
        return processed;
    }
}
