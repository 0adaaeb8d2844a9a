/*
 * Opens a web page in a WebView with JavaScript enabled and shows a progress dialog until a page
 * finishes loading. Links the user follows load inside the same WebView, and load errors are
 * reported with both a toast and an alert dialog.
 */
package com.SydaTro.umrah;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * Open webview to list out Eslamic Apps.
 */
public class MoreIslamicApp extends Activity {

	private WebView mWebView;
	private ProgressDialog progressBar; 

	private static final String TAG = "visit Eslamic App";

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.visit_islamic_app);

		mWebView = (WebView) findViewById(R.id.app_webview);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		progressBar = ProgressDialog.show(this, "Stories of Prophets", "Loading...");

		mWebView.setWebViewClient(new WebViewClient() {
			// Returning true after loadUrl keeps each clicked link inside this WebView instead of
			// passing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i(TAG, "Processing webview url click...");
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				Log.i(TAG, "Finished loading URL: " +url);
				// This runs after every page, so the check stops later pages from dismissing a
				// dialog that is already closed.
				if (progressBar.isShowing()) {
					progressBar.dismiss();
				}
			}

			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) 
			{
				Log.e(TAG, "Error: " + description);
				Toast.makeText(getApplicationContext(), "Please check this:" + description, Toast.LENGTH_SHORT).show();
				// The single alertDialog created in onCreate is reused for every error, and its OK
				// button only closes it.
				alertDialog.setTitle("Error");
				alertDialog.setMessage(description);
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				});
				alertDialog.show();
			}
		});

		mWebView.loadUrl("http://market.android.com/search?q=ExamplePublisher");
	}

	@Override
	protected void onDestroy() {
		// The page may still be loading, so its progress dialog can still be up.
		if (progressBar.isShowing()) {
			progressBar.dismiss();
		}
		super.onDestroy();
	}
}
