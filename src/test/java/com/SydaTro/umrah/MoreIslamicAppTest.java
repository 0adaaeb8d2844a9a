/*
 * One test covers the more-apps page. Building the activity loads a store search page in its
 * WebView and shows a progress dialog. The test then takes the WebView's client and calls its
 * callbacks directly, so no network is used. Finishing the page must hide the dialog; a load error
 * must show a toast with a fixed prefix before the description, and an alert titled Error with the
 * description as its message.
 */
package com.SydaTro.umrah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The more Islamic apps page. */
@RunWith(RobolectricTestRunner.class)
public class MoreIslamicAppTest {

	@Test
	public void loadsStorePageWithProgressAndReportsErrors() {
		MoreIslamicApp activity = Robolectric.buildActivity(MoreIslamicApp.class).setup().get();
		WebView webView = activity.findViewById(R.id.app_webview);
		String url = "http://market.android.com/search?q=ExamplePublisher";
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());
		// At this point the latest dialog is the progress dialog shown during create.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());

		WebViewClient client = webView.getWebViewClient();
		client.onPageFinished(webView, url);
		assertFalse(progress.isShowing());

		// Only the description text is checked: it must reach both the toast and the alert.
		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "host not found", url);
		assertEquals("Please check this:host not found", ShadowToast.getTextOfLatestToast());
		AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(error.isShowing());
		assertEquals("Error", shadowOf(error).getTitle().toString());
		assertEquals("host not found", shadowOf(error).getMessage().toString());
	}
}
