/*
 * Checks a WebDialog shown over a test activity: a relative path loads on the server base URL,
 * page start and finish toggle its loading indicator, ngcore: links are handled, and the back key
 * goes back or closes. setUp reaches into the dialog's view tree for the web view and indicator it
 * asserts on.
 */
package com.ralnevan.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralnevan.android.unity3d.RalnevanUnitySDKActivity;
import com.ralnevan.android.unity3d.UnityProxy;

@RunWith(RobolectricTestRunner.class)
public class WebDialogTest {
    private static final String SERVER = "http://127.0.0.1:18080";
    private WebDialog dialog;
    private WebView webView;
    private View progress;

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(RalnevanUnitySDKActivity.class).setup().get();
        UnityProxy.initialize(activity);
        dialog = new WebDialog(activity);
        dialog.loadUrl("/page");
        dialog.show();
        // Depends on layout order: the content's first child is a frame holding the web view first
        // and the loading indicator second.
        ViewGroup frame = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        webView = (WebView) frame.getChildAt(0);
        progress = frame.getChildAt(1);
    }

    @Test
    public void showsServerPageAndFollowsSdkLinks() {
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(SERVER + "/page", shadow.getLastLoadedUrl());
        WebViewClient client = shadow.getWebViewClient();
        client.onPageStarted(webView, SERVER + "/page", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(webView, SERVER + "/page");
        assertEquals(View.GONE, progress.getVisibility());

        // An ordinary server URL is left for the web view to load.
        assertFalse(client.shouldOverrideUrlLoading(webView, SERVER + "/other"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "ngcore:///navigate?url=%2Fnext"));
        assertEquals(SERVER + "/next", shadow.getLastLoadedUrl());
        // A purchase link is consumed without loading anything or closing the dialog.
        assertTrue(client.shouldOverrideUrlLoading(webView, "ngcore:///purchase?url=%2Fshop"));
        assertEquals(SERVER + "/next", shadow.getLastLoadedUrl());
        assertTrue(dialog.isShowing());

        // The dismiss_window link is expected to close the dialog.
        assertTrue(client.shouldOverrideUrlLoading(webView, "ngcore:///dismiss_window"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backKeyGoesBackAPageOrCloses() {
        shadowOf(webView).setCanGoBack(true);
        // With history, back goes back one page and keeps the dialog open; without history, the
        // same key closes the dialog.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(dialog.isShowing());

        shadowOf(webView).setCanGoBack(false);
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
    }
}
