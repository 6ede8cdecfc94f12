/*
 * Covers the WebView screens. ApplyActivity and TopActivity each load their ranking page from
 * assets, expose a bridge named "appTop", hide the spinner on loadSuccess and finish on close.
 * Both report stat 35 on pause and call callbackRefresh on resume. TableActivity shows its
 * intent's URI with a spinner tied to page start and finish. A last test renders the real pages in
 * headless chromium to check that they list the server's ranking.
 */
package com.example.servicejar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

public class RankingPagesTest extends SdkTestBase {

	@Test
	public void softRankingLoadsItsPageAndBridge() throws Exception {
		storeServerConfig();
		// No extras are needed: this screen always loads the soft page, and its bridge reports
		// flag "soft".
		ActivityController<ApplyActivity> controller = Robolectric.buildActivity(ApplyActivity.class).setup();
		ApplyActivity activity = controller.get();
		ShadowWebView web = web(activity);
		assertEquals("file:///android_asset/CoreTop/softTop/index.html", web.getLastLoadedUrl());
		AppTop bridge = (AppTop) web.getJavascriptInterface("appTop");
		assertEquals("soft", bridge.getFlag());

		// loadSuccess posts to the main thread, so the looper must run before the progress bar is
		// hidden.
		bridge.loadSuccess();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.progressBar.getVisibility());

		// Only the soft page broadcasts SHOW_FLOATING on close; the game test asserts its absence.
		bridge.close();
		assertTrue(activity.isFinishing());
		assertTrue(broadcastActions().contains(AppServiceUtils.SHOW_FLOATING));

		// Pausing sends stat 35, and resuming reloads the page through the javascript: URL.
		controller.pause();
		assertEquals("35", awaitStats(1).get(0).get("type"));
		controller.resume();
		assertEquals("javascript:callbackRefresh()", web.getLastLoadedUrl());
	}

	@Test
	public void gameRankingLoadsItsPageWithCidAndChannel() throws Exception {
		// The extras appCid and appChannelId come back unchanged through the bridge's getters.
		ActivityController<TopActivity> controller = Robolectric.buildActivity(TopActivity.class,
				new Intent().putExtra("appCid", "7").putExtra("appChannelId", "99")).setup();
		TopActivity activity = controller.get();
		ShadowWebView web = web(activity);
		assertEquals("file:///android_asset/CoreTop/gameTop/index.html", web.getLastLoadedUrl());
		GameTop bridge = (GameTop) web.getJavascriptInterface("appTop");
		assertEquals("7", bridge.getAppCid());
		assertEquals("99", bridge.getAppChannelId());

		bridge.loadSuccess();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.progressBar.getVisibility());
		bridge.close();
		assertTrue(activity.isFinishing());
		assertFalse("soft top off", broadcastActions().contains(AppServiceUtils.SHOW_FLOATING));

		controller.pause();
		assertEquals("35", awaitStats(1).get(0).get("type"));
		controller.resume();
		assertEquals("javascript:callbackRefresh()", web.getLastLoadedUrl());
	}

	@Test
	public void tableScreenShowsItsDataUriWithASpinner() {
		TableActivity activity = Robolectric.buildActivity(TableActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("http://api.example/table.html"))).setup().get();
		ShadowWebView web = web(activity);
		assertEquals("http://api.example/table.html", web.getLastLoadedUrl());
		// The same path web() walks: content, then its first child, then that view's first child.
		WebView view = (WebView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		// Calls the client's callbacks by hand: page start must show the spinner and page finish
		// must hide it.
		web.getWebViewClient().onPageStarted(view, web.getLastLoadedUrl(), null);
		assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
		web.getWebViewClient().onPageFinished(view, web.getLastLoadedUrl());
		assertEquals(View.GONE, activity.progressBar.getVisibility());
	}

	/** The pages themselves, in headless Chromium with a stand-in bridge, against the stand-in server. */
	@Test
	public void pagesListTheServersRankingAndReportLoaded() throws Exception {
		// The injected bridge answers each getter with fixed values. Its loadSuccess sets the
		// document title, so "<title>loaded</title>" in the dumped DOM shows that the page called
		// it.
		for (String flag : new String[] { "soft", "game" }) {
			String dom = renderPage(flag, "var appTop = {getIsPackageManage: function () { return 'no'; },"
					+ " getAppCid: function () { return '0'; }, getAppChannelId: function () { return '0'; },"
					+ " close: function () {}, loadSuccess: function () { document.title = 'loaded'; }};");
			assertTrue(dom, dom.contains("<title>loaded</title>"));
			JSONArray ranking = new JSONArray(new String(Files.readAllBytes(new File("stubs/data/top_" + flag
					+ ".json").toPath()), StandardCharsets.UTF_8));
			for (int i = 0; i < ranking.length(); i++) {
				// Each entry must appear as its 1-based rank, ". " and its name, e.g. "1. "
				// followed by the first name in top_soft.json.
				assertTrue(dom, dom.contains((i + 1) + ". " + ranking.getJSONObject(i).getString("name")));
			}
		}
	}
}
