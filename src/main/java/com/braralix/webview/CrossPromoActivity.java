/*
 * Shows a web page either full screen or inset, with a round close button in the top-right corner
 * that finishes the activity. The page address and the fullScreen and twoRow flags arrive as
 * extras on the launching intent. onCreate reads fullScreen, builds the layout and then hands the
 * web view to InitWebView. InitWebView configures the view and loads the address with platform,
 * package and row-count query parameters appended. Links that are not web, file or javascript
 * addresses leave the page for other apps.
 */
package com.braralix.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

public class CrossPromoActivity extends Activity {
	public WebView webView = null;
	public Button closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		boolean fullScreen = this.getIntent().getBooleanExtra("fullScreen",
				false);

		// layout
		RelativeLayout layout = new RelativeLayout(this);

		// webview layout
		RelativeLayout.LayoutParams lpButton = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpButton.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		RelativeLayout.LayoutParams lpWebView = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		lpButton.setMargins(25, 25, 25, 25);
		// Without fullScreen the page is inset 75 pixels on each side, so the dark window
		// background set below shows around it.
		if (!fullScreen) {
			lpWebView.setMargins(75, 75, 75, 75);
		}
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		// close button
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.OVAL);
		gd.setColor(Color.BLACK);
		gd.setStroke(8, Color.WHITE);

		closeButton = new Button(this);
		closeButton.setText("X");
		closeButton.setTextColor(Color.WHITE);
		closeButton.setTextSize(18);
		closeButton.setBackground(gd);
		closeButton.setWidth(125);
		closeButton.setHeight(125);

		// browser
		webView = new WebView(this);

		layout.setLayoutParams(lp);
		layout.addView(webView, lpWebView);
		layout.addView(closeButton, lpButton);

		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);
		setContentView(layout);
		
		// This semi-transparent black decor background is visible only where the layout leaves
		// space, such as the inset margins.
		getWindow().getDecorView().setBackgroundColor(Color.parseColor("#9B000000"));

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrossPromoActivity.this.finish();
			}
		});

		// Runs after setContentView. It reads the url and twoRow extras from the same launching
		// intent.
		InitWebView(webView);
	}

	@SuppressLint("SetJavaScriptEnabled")
	void InitWebView(WebView webView) {
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the web view load the url itself, and true means the url
				// was handed off and the page stays put. For example, a mailto: link starts an
				// ACTION_VIEW intent and returns true, while an https link returns false.
				boolean handled = false;
				// non-web schemes are handed over to other apps
				if (!url.startsWith("http://") && !url.startsWith("https://")
						&& !url.startsWith("file://")
						&& !url.startsWith("javascript:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(url));
					try {
						view.getContext().startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// no installed app takes this link: stay on the page
					}
					// Set even when no app could take the link, so the web view never tries to
					// load that scheme itself.
					handled = true;
				}
				return handled;
			}
		});

		WebSettings webSettings = webView.getSettings();

		// disable zoom
		webSettings.setSupportZoom(false);

		// enable javascript
		webSettings.setJavaScriptEnabled(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webSettings.setAllowUniversalAccessFromFileURLs(false);
			webSettings.setAllowFileAccessFromFileURLs(false);
		}

		// set up database
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);

		String databasePath = webView.getContext().getDir("databases",
				Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(databasePath);

		String url = this.getIntent().getStringExtra("url");
		boolean twoRow = this.getIntent().getBooleanExtra("twoRow", false);
		// The query is appended to the raw url. With twoRow true and package com.example.game, an
		// address with no query of its own ends in
		// ?platform=android&bundle=com.example.game&2row=Y.
		webView.loadUrl(url + "?platform=android" + "&bundle="
				+ this.getPackageName() + "&2row=" + (twoRow ? "Y" : "N"));
		
		Log.d("WebView", "Loading url: " + url);
	}
}
