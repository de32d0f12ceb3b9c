/*
 * Tests that WebViewPlugin.Init opens CrossPromoActivity from the game activity, and how the promo
 * page builds its URL, sets its margins, closes and routes links. Every test goes through open,
 * which calls Init, takes the intent the game started and builds the promo activity from it.
 */
package com.braralix.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup.MarginLayoutParams;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

@RunWith(RobolectricTestRunner.class)
public class WebViewPluginTest {
	private Activity game;

	@Before
	public void setUp() {
		game = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
		// Set before open, which expects Init to start its activity from this game activity.
		UnityPlayer.currentActivity = game;
	}

	private CrossPromoActivity open(boolean fullScreen, boolean twoRow) {
		new WebViewPlugin().Init("https://promo.test/page", fullScreen, twoRow);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(CrossPromoActivity.class.getName(), intent.getComponent()
				.getClassName());
		return Robolectric.buildActivity(CrossPromoActivity.class, intent)
				.setup().get();
	}

	private int margin(CrossPromoActivity promo) {
		return ((MarginLayoutParams) promo.webView.getLayoutParams()).leftMargin;
	}

	@Test
	public void loadsThePageWithMarginsUnlessFullScreen() {
		CrossPromoActivity promo = open(false, true);
		// Init appends platform, the app's package as bundle, and 2row=Y when twoRow is true or N
		// when false; without full screen the left margin is 75, with full screen 0.
		assertEquals("https://promo.test/page?platform=android"
				+ "&bundle=com.braralix.unityplugin&2row=Y",
				shadowOf(promo.webView).getLastLoadedUrl());
		assertEquals(75, margin(promo));

		promo = open(true, false);
		assertTrue(shadowOf(promo.webView).getLastLoadedUrl().endsWith("&2row=N"));
		assertEquals(0, margin(promo));
	}

	@Test
	public void closeButtonFinishes() {
		CrossPromoActivity promo = open(false, false);
		promo.closeButton.performClick();
		assertTrue(promo.isFinishing());
	}

	@Test
	public void nonWebLinksGoToOtherApps() {
		CrossPromoActivity promo = open(false, false);
		WebViewClient client = shadowOf(promo.webView).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(promo.webView, "market://details?id=a.b"));
		assertEquals("market://details?id=a.b", shadowOf(promo)
				.getNextStartedActivity().getDataString());
		shadowOf(promo.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(promo.webView, "noapp://x"));
		assertFalse(promo.isFinishing());
		// Returning false lets the WebView load http(s) links itself, and no activity is started
		// for them.
		assertFalse(client.shouldOverrideUrlLoading(promo.webView, "https://promo.test/b"));
		assertNull(shadowOf(promo).getNextStartedActivity());
	}
}
