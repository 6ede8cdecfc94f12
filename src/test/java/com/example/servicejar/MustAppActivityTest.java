/*
 * Exercises the must-app list end to end against the AdServer: how often MarketManager fetches the
 * list and marks it shown, the core service opening MustAppActivity when the market package is in
 * front, and the grid's preselection, size total, toggling and download. It also covers the cases
 * where the screen finishes at once. The helpers count list requests in the server log, build a
 * JSON list of n apps, and launch the activity with that JSON and the market package as extras.
 * They also join the two summary texts into one string, so each assertion checks the count and the
 * size together.
 */
package com.example.servicejar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.servicejar.marketad.MarketManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MustAppActivityTest extends SdkTestBase {

	/**
	 * Counts only requests to the must-app endpoint. The server is static and keeps its log across
	 * the class's tests, so callers compare against a count taken first.
	 */
	private int mustAppRequests() {
		int count = 0;
		for (String request : server.requests()) {
			count += request.startsWith("api.example/client/spiritscreen/mustapp") ? 1 : 0;
		}
		return count;
	}

	/**
	 * Ids run "300", "301"… and packages com.ads.m0, com.ads.m1…. Only m0 is 3M and every other
	 * app is 12.5M, which makes totals easy to trace. All entries share one icon URL, so a single
	 * icon request shows the image path ran.
	 */
	private static String apps(int count) throws Exception {
		JSONArray array = new JSONArray();
		for (int i = 0; i < count; i++) {
			array.put(new JSONObject().put("id", "30" + i).put("name", "app" + i).put("package_name", "com.ads.m" + i)
					.put("file_size", i == 0 ? "3M" : "12.5M").put("icon_url", "http://api.example/icons/m301.png"));
		}
		return array.toString();
	}

	private MustAppActivity open(String json) {
		ActivityController<MustAppActivity> controller = Robolectric.buildActivity(MustAppActivity.class,
				new Intent(app, MustAppActivity.class).putExtra(MarketManager.LOAD_DATA_KEY, json)
						.putExtra(MarketManager.PACKAGE_KEY, "com.xiaomi.market"));
		// setup() takes the activity through create, start and resume; idling the main looper then
		// runs whatever those steps posted before any assertion reads the views.
		MustAppActivity activity = controller.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private View view(MustAppActivity activity, String id) {
		return activity.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
	}

	private String texts(MustAppActivity activity) {
		return activity.selectNumText.getText() + "" + activity.allSizeText.getText();
	}

	@Test
	public void listIsFetchedOnceAnHourAndShownOnceADay() throws Exception {
		// Baseline taken because earlier tests in the class may already have hit the endpoint.
		int before = mustAppRequests();
		MarketManager.initData(app, 0);
		host.settle(300, 5000);
		assertEquals(before + 1, mustAppRequests());
		// A second call with 0 inside the hour must reuse the cached list, while 1 forces a new
		// request.
		MarketManager.initData(app, 0);
		host.settle(300, 5000);
		assertEquals("cached", before + 1, mustAppRequests());
		MarketManager.initData(app, 1);
		host.settle(300, 5000);
		assertEquals("forced", before + 2, mustAppRequests());

		// Before the screen has been opened today, isNextDate is true; opening it records today,
		// so it turns false.
		assertTrue(MarketManager.isNextDate());
		open(MarketManager.mustAppLoadStr);
		assertFalse("shown today", MarketManager.isNextDate());
	}

	@Test
	public void coreServiceOpensTheListWhenAMarketAppIsInFront() throws Exception {
		storeServerConfig();
		MarketManager.initData(app, 1);
		host.settle(300, 5000);
		// Marks the market package as a foreground process so the service's running-app check
		// finds it.
		ActivityManager.RunningAppProcessInfo market = new ActivityManager.RunningAppProcessInfo(
				"com.xiaomi.market", 1, new String[] { "com.xiaomi.market" });
		market.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(market));
		app.startService(new Intent(app, FloatingAdService.class));
		host.settle();
		// Five seconds of looper time lets the service's delayed checks run and start the
		// activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent started = null;
		// Drains every started activity and keeps the last, since other starts may come first.
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
			started = intent;
		}
		assertNotNull(started);
		assertEquals(MustAppActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("com.xiaomi.market", started.getStringExtra(MarketManager.PACKAGE_KEY));
		// The three-entry list is what the server returned to the forced fetch above.
		assertEquals(3, new JSONArray(started.getStringExtra(MarketManager.LOAD_DATA_KEY)).length());
	}

	@Test
	public void showsSixUninstalledAppsPreselectedAndTogglesThem() throws Exception {
		// With com.ads.m1 installed, eight apps yield six shown: m0, m2, m3, m4, m5, m6. That
		// gives 3 + 5 × 12.5 = 65.50M.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.ads.m1";
		shadowOf(app.getPackageManager()).installPackage(installed);
		MustAppActivity activity = open(apps(8));
		GridView grid = (GridView) view(activity, "gridView1");
		assertEquals(6, grid.getAdapter().getCount());
		assertEquals("com.ads.m0", activity.appList.get(0).getPackName());
		assertEquals("com.ads.m2", activity.appList.get(1).getPackName());
		assertEquals("已选择6款应用，共65.50M", texts(activity));
		// Showing the screen sends a stat of type 117 that names the market package in "p".
		assertEquals("117", awaitStats(1).get(0).get("type"));
		assertEquals("com.xiaomi.market", awaitStats(1).get(0).get("p"));

		View first = grid.getChildAt(0);
		MustAppActivity.ViewHolder holder = (MustAppActivity.ViewHolder) first.getTag();
		// Unselecting m0 takes off 3M, giving 62.50M for five apps, and swaps the tick to the
		// disabled drawable.
		holder.icon.performClick();
		assertEquals("已选择5款应用，共62.50M", texts(activity));
		assertEquals(app.getResources().getIdentifier("icon_dagou_disable", "drawable", app.getPackageName()),
				shadowOf(holder.select.getDrawable()).getCreatedFromResId());
		holder.icon.performClick();
		assertEquals("已选择6款应用，共65.50M", texts(activity));
		Locale locale = Locale.getDefault();
		// The total is formatted with the default locale, so under Germany it reads 62,50. The
		// finally block restores the locale for later tests.
		Locale.setDefault(Locale.GERMANY);
		try {
			holder.icon.performClick();
			assertEquals("decimal comma", "已选择5款应用，共62,50M", texts(activity));
			holder.icon.performClick();
		} finally {
			Locale.setDefault(locale);
		}

		// Six clicks clear every tile, leaving "0M". The click that follows re-selects child 2,
		// which is com.ads.m3 because m1 was skipped.
		for (int i = 0; i < 6; i++) {
			((MustAppActivity.ViewHolder) grid.getChildAt(i).getTag()).icon.performClick();
		}
		assertEquals("已选择0款应用，共0M", texts(activity));
		((MustAppActivity.ViewHolder) grid.getChildAt(2).getTag()).icon.performClick();

		// The load button starts one download service per selected app, naming the file package +
		// "_market.brapk", and finishes the screen.
		view(activity, "image_load_btn").performClick();
		List<String> downloads = new ArrayList<String>();
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			downloads.add(intent.getStringExtra("dest_name"));
		}
		assertEquals("[com.ads.m3_market.brapk]", downloads.toString());
		assertTrue(activity.isFinishing());
		host.settle(300, 5000);
		assertTrue("icons come through Volley", server.requests().contains("api.example/icons/m301.png"));
	}

	@Test
	public void closesOnBackCloseBadJsonOrNothingToShow() throws Exception {
		// Back and close each finish the screen; the close button must carry the ic_close_btn
		// drawable.
		MustAppActivity activity = open(apps(2));
		view(activity, "image_back_btn").performClick();
		assertTrue(activity.isFinishing());
		activity = open(apps(2));
		assertEquals("the close button's own worded image", app.getResources().getIdentifier("ic_close_btn",
				"drawable", app.getPackageName()), shadowOf(((ImageView) view(activity, "image_close_btn"))
						.getDrawable()).getCreatedFromResId());
		view(activity, "image_close_btn").performClick();
		assertTrue(activity.isFinishing());
		// Input that is not JSON finishes the screen, and so does a list whose only app is already
		// installed.
		assertTrue(open("not json").isFinishing());
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.ads.m0";
		shadowOf(app.getPackageManager()).installPackage(installed);
		assertTrue(open(apps(1)).isFinishing());
	}
}
