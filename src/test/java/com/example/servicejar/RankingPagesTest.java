package com.example.servicejar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

public class RankingPagesTest extends SdkTestBase {

	private static ShadowWebView web(Activity activity) {
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		return shadowOf((WebView) root.getChildAt(0));
	}

	@Test
	public void softRankingLoadsItsPageAndBridge() throws Exception {
		storeServerConfig();
		ActivityController<ApplyActivity> controller = Robolectric.buildActivity(ApplyActivity.class).setup();
		ApplyActivity activity = controller.get();
		ShadowWebView web = web(activity);
		assertEquals("file:///android_asset/CoreTop/softTop/index.html", web.getLastLoadedUrl());
		AppTop bridge = (AppTop) web.getJavascriptInterface("appTop");
		assertEquals("soft", bridge.getFlag());

		bridge.loadSuccess();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.progressBar.getVisibility());

		bridge.close();
		assertTrue(activity.isFinishing());
		assertTrue(broadcastActions().contains(AppServiceUtils.SHOW_FLOATING));

		controller.pause();
		assertEquals("35", awaitStats(1).get(0).get("type"));
		controller.resume();
		assertEquals("javascript:callbackRefresh()", web.getLastLoadedUrl());
	}

	@Test
	public void gameRankingLoadsItsPageWithCidAndChannel() throws Exception {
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
		WebView view = (WebView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		web.getWebViewClient().onPageStarted(view, web.getLastLoadedUrl(), null);
		assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
		web.getWebViewClient().onPageFinished(view, web.getLastLoadedUrl());
		assertEquals(View.GONE, activity.progressBar.getVisibility());
	}

	/** The pages themselves, in headless Chromium with a stand-in bridge, against the stand-in server. */
	@Test
	public void pagesListTheServersRankingAndReportLoaded() throws Exception {
		File dir = Files.createTempDirectory("pages").toFile();
		Files.copy(new File("src/main/assets/CoreTop/top.js").toPath(), new File(dir, "top.js").toPath());
		for (String flag : new String[] { "soft", "game" }) {
			String page = new String(Files.readAllBytes(new File("src/main/assets/CoreTop/" + flag
					+ "Top/index.html").toPath()), StandardCharsets.UTF_8);
			page = page.replace("<head>", "<head><script>var appTop = {getAppCid: function () { return '0'; },"
					+ " getAppChannelId: function () { return '0'; }, close: function () {},"
					+ " loadSuccess: function () { document.title = 'loaded'; }};</script>");
			new File(dir, flag + "Top").mkdir();
			Files.write(new File(dir, flag + "Top/index.html").toPath(), page.getBytes(StandardCharsets.UTF_8));
			Process chromium = new ProcessBuilder("chromium", "--headless", "--no-sandbox", "--disable-gpu",
					"--no-first-run", "--disable-background-networking", "--disable-component-update",
					"--user-data-dir=" + new File(dir, "profile-" + flag), "--host-resolver-rules=MAP api.example 127.0.0.1",
					"--virtual-time-budget=5000", "--dump-dom", new File(dir, flag + "Top/index.html").toURI().toString())
					.redirectError(ProcessBuilder.Redirect.DISCARD).start();
			String dom = new String(chromium.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(chromium.waitFor(60, TimeUnit.SECONDS));
			assertTrue(dom, dom.contains("<title>loaded</title>"));
			JSONArray ranking = new JSONArray(new String(Files.readAllBytes(new File("stubs/data/top_" + flag
					+ ".json").toPath()), StandardCharsets.UTF_8));
			for (int i = 0; i < ranking.length(); i++) {
				assertTrue(dom, dom.contains((i + 1) + ". " + ranking.getJSONObject(i).getString("name")));
			}
		}
	}
}
