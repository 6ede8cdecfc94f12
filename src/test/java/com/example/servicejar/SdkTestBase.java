/*
 * Base for every SDK test in this document. It starts one AdServer per class and, before each
 * test, grants the app's requested permissions, mounts legacy external storage and clears the
 * SDK's static singletons so managers are rebuilt on the new Application. It also records where
 * the server's stat log stands, so awaitStats returns only stats sent by the current test. The
 * helpers read Robolectric shadows for downloads, notifications, broadcasts and WebViews, and
 * renderPage runs a ranking page in headless chromium.
 */
package com.example.servicejar;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.example.servicejar.common.dao.greendao.DaoSession;
import com.example.servicejar.dailyplan.DPlanManager;
import com.example.servicejar.floaticon.FloatIconAdManager;
import com.example.servicejar.push.PushManager;
import com.example.servicejar.stub.AdServer;
import com.example.servicejar.stub.Host;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The SDK on a fresh device with the stand-in server, as its tests share them. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	/**
	 * Static and shared by every test of one class, so its request and stat logs keep growing
	 * across tests.
	 */
	protected static AdServer server;
	protected Application app;
	protected Host host;
	private int statsMark;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new AdServer(new File("stubs/data")).start(80);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUpDevice() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Grants every permission the manifest requests, so permission checks in the SDK pass.
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
		// Mounted legacy storage gives the SDK usable external paths for apks and images.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setIsExternalStorageLegacy(true);
		// Each name must be a static field of that class: getDeclaredField throws for an unknown
		// name, and set(null, …) fails on an instance field.
		reset(AdController.class, "daoMaster", "instance");
		reset(PushManager.class, "instance");
		reset(FloatIconAdManager.class, "instance", "floatView");
		reset(DPlanManager.class, "instance", "reloadListener");
		host = new Host(app);
		// Stats already in the log belong to earlier tests; awaitStats counts from here.
		statsMark = server.stats().size();
	}

	protected static void reset(Class<?> type, String... names) throws Exception {
		for (String name : names) {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	protected DaoSession db() {
		// A new session on each call, so reads do not come from an earlier session's entity cache.
		return AdController.getDaoMaster(app).newSession();
	}

	/** The stand-in's switch config, stored as the core service stores it. */
	protected void storeServerConfig() throws Exception {
		AdConfig.parseAndSaveConfig(app, new String(java.nio.file.Files.readAllBytes(
				new File("stubs/data/config.json").toPath()), "UTF-8"));
	}

	/** The file name that DownloadManager request id writes, null when there is no such request. */
	protected String downloadName(long id) {
		DownloadManager.Request request = shadowOf((DownloadManager) app.getSystemService(
				Context.DOWNLOAD_SERVICE)).getRequest(id);
		// Only the file name of the request's destination is returned, without its directory.
		return request == null ? null : new File(shadowOf(request).getDestination().getPath()).getName();
	}

	protected Notification notification(int id) {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(id);
	}

	protected List<String> broadcastActions() {
		List<String> actions = new ArrayList<String>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			actions.add(intent.getAction());
		}
		return actions;
	}

	/** The stats this test sent, once count of them have reached the server. */
	protected List<Map<String, String>> awaitStats(int count) throws InterruptedException {
		// Polls at most 200 × 25 ms (5 s). The returned list can hold more than count entries and
		// is in arrival order.
		for (int i = 0; i < 200; i++) {
			List<Map<String, String>> all = server.stats();
			if (all.size() - statsMark >= count) {
				return all.subList(statsMark, all.size());
			}
			Thread.sleep(25);
		}
		// fail throws, so the return below never runs.
		fail("expected " + count + " stats, got " + (server.stats().size() - statsMark));
		return null;
	}

	/** The WebView of a page screen (ApplyActivity, TopActivity, TableActivity). */
	protected static ShadowWebView web(Activity activity) {
		// Expects the content view's first child to be a ViewGroup whose first child is the
		// WebView; any other layout throws ClassCastException.
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		return shadowOf((WebView) root.getChildAt(0));
	}

	/**
	 * The DOM of a ranking page ("soft" or "game") once its script has run in headless Chromium
	 * against the stand-in server, with bridge (a script that sets appTop) for the Java bridge.
	 */
	protected static String renderPage(String flag, String bridge) throws Exception {
		// Rebuilds the assets layout in a temp directory: top.js at the root and the page under
		// flag + "Top", so relative references between them match CoreTop.
		File dir = Files.createTempDirectory("pages").toFile();
		Files.copy(new File("src/main/assets/CoreTop/top.js").toPath(), new File(dir, "top.js").toPath());
		String page = new String(Files.readAllBytes(new File("src/main/assets/CoreTop/" + flag
				+ "Top/index.html").toPath()), StandardCharsets.UTF_8);
		File html = new File(dir, flag + "Top/index.html");
		html.getParentFile().mkdir();
		// Putting the bridge first in <head> defines appTop before the page's own head scripts
		// run.
		Files.write(html.toPath(), page.replace("<head>", "<head><script>" + bridge + "</script>")
				.getBytes(StandardCharsets.UTF_8));
		Process chromium = new ProcessBuilder("chromium", "--headless", "--no-sandbox", "--disable-gpu",
				"--no-first-run", "--disable-background-networking", "--disable-component-update",
				"--user-data-dir=" + new File(dir, "profile"), "--host-resolver-rules=MAP api.example 127.0.0.1",
				"--virtual-time-budget=5000", "--dump-dom", html.toURI().toString())
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		// Reading stdout to the end before waitFor keeps a full pipe from stalling the process;
		// the run must then exit within 60 s.
		String dom = new String(chromium.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(chromium.waitFor(60, TimeUnit.SECONDS));
		return dom;
	}
}
