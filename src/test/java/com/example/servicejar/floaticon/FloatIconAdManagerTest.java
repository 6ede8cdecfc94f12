/*
 * Tests FloatIconAdManager. updateAds stores the server's float ads and downloads their icons.
 * dealWithAd picks the ad to show from the on/off switches, show and click dates, the network and
 * installed packages. Clicks download, install or launch the app, and touch on the view drags,
 * glides to an edge or hides it. The helpers read the static floatView by reflection and wait for
 * icon files, so most tests first load ads, then call dealWithAd and inspect the view.
 */
package com.example.servicejar.floaticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.example.servicejar.AdConfig;
import com.example.servicejar.AppServiceUtils;
import com.example.servicejar.Config;
import com.example.servicejar.SdkTestBase;
import com.example.servicejar.common.FileManager;
import com.example.servicejar.common.dao.greendao.FloatIconAd;
import com.example.servicejar.dailyplan.TimeAdActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class FloatIconAdManagerTest extends SdkTestBase {
	/**
	 * In these configs float_icon "0" lets float ads show and dplan_float_icon "1" keeps the
	 * daily-plan entry out, so only ads appear.
	 */
	private static final String FLOAT_ONLY = "{\"float_icon\":\"0\",\"dplan_float_icon\":\"1\"}";

	private FloatIconAdManager manager() {
		return FloatIconAdManager.getInstance(app);
	}

	private FloatIconView view() throws Exception {
		// The static field SdkTestBase clears before each test.
		Field field = FloatIconAdManager.class.getDeclaredField("floatView");
		field.setAccessible(true);
		return (FloatIconView) field.get(null);
	}

	private String shownText() throws Exception {
		// The container's second child holds the ad name; null when the view is hidden.
		return manager().isViewVisible() ? ((android.widget.TextView) view().container.getChildAt(1)).getText().toString() : null;
	}

	/** Stores the stand-in's float ads and waits for their icons. */
	private List<FloatIconAd> loadAds() throws Exception {
		manager().updateAds();
		host.settle(300, 5000);
		List<FloatIconAd> ads = db().getFloatIconAdDao().loadAll();
		for (FloatIconAd ad : ads) {
			// Waits at most 100 × 20 ms per ad for its icon file.
			for (int i = 0; i < 100 && !new File(ad.getIconPath()).isFile(); i++) {
				Thread.sleep(20);
			}
		}
		return ads;
	}

	private void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	@Test
	public void updateStoresAdsAndDownloadsTheirIcons() throws Exception {
		List<FloatIconAd> ads = loadAds();
		assertEquals(2, ads.size());
		assertEquals("赛车王", ads.get(0).getName());
		// Icon path = image cache directory + file name parsed from the icon URL.
		assertEquals(FileManager.getImageCachePath(app) + FileManager.parseNameOf(ads.get(0).getIconUrl()),
				ads.get(0).getIconPath());
		assertTrue(new File(ads.get(1).getIconPath()).isFile());
		assertTrue(broadcastActions().contains(AppServiceUtils.TABLE_DATA_UPDATE));
	}

	@Test
	public void anEntryWithoutPackageIsStoredWithTheRest() throws Exception {
		manager();
		StringBuilder list = new StringBuilder();
		// Five entries with ids "20" to "24"; only i = 4 leaves out package_name, and all five
		// must still be stored.
		for (int i = 0; i < 5; i++) {
			list.append(i == 0 ? "[" : ",").append("{\"id\":\"2").append(i).append("\",\"name\":\"ad")
					.append(i).append(i < 4 ? "\",\"package_name\":\"com.ads.f" + i : "")
					.append("\",\"icon_url\":\"http://api.example/icons/f201.png\"}");
		}
		new FloatIconAdsUpdateCallback().onSuccess(list + "]");
		assertEquals(5, db().getFloatIconAdDao().count());
		host.settle(300, 5000);
	}

	@Test
	public void dealWithAdPicksTheNextAdNotInstalled() throws Exception {
		AdConfig.parseAndSaveConfig(app, FLOAT_ONLY);
		List<FloatIconAd> ads = loadAds();
		manager().dealWithAd();
		assertEquals("赛车王", shownText());
		assertEquals("19", awaitStats(1).get(0).get("type"));

		// On the same day the index stays, so the same ad returns.
		manager().hideView();
		manager().dealWithAd();
		assertEquals("same day, same index", "赛车王", shownText());

		manager().hideView();
		// -1 makes the last show look like another day, moving to the next ad.
		Config.setFloatIconShowTime(app, -1);
		manager().dealWithAd();
		assertEquals("a new day moves on", "相机美颜", shownText());

		manager().hideView();
		Config.setFloatIconShowTime(app, -1);
		// The next step wraps to the racing ad, which is now installed, so it is skipped and the
		// camera ad shows again.
		install("com.example.ads.racing");
		manager().dealWithAd();
		assertEquals("wraps, then skips the installed app", "相机美颜", shownText());

		manager().hideView();
		// With the icon file gone nothing shows; settling lets the icon download, after which the
		// ad shows.
		new File(ads.get(1).getIconPath()).delete();
		manager().dealWithAd();
		assertFalse("no icon file: downloaded first", manager().isViewVisible());
		host.settle(300, 5000);
		manager().dealWithAd();
		assertEquals("相机美颜", shownText());
	}

	@Test
	public void dealWithAdShowsNothingWhenOffClickedTodayOrOffline() throws Exception {
		// float_icon "1" turns float ads off.
		AdConfig.parseAndSaveConfig(app, "{\"float_icon\":\"1\",\"dplan_float_icon\":\"1\"}");
		loadAds();
		manager().dealWithAd();
		assertFalse("switch off", manager().isViewVisible());

		AdConfig.parseAndSaveConfig(app, FLOAT_ONLY);
		// Shown and clicked today hides the ad; clearing only the click time brings back the
		// network check.
		Config.setFloatIconShowTime(app, System.currentTimeMillis());
		Config.setFloatIconClickedTime(app, System.currentTimeMillis());
		manager().dealWithAd();
		assertFalse("shown and clicked today", manager().isViewVisible());

		Config.setFloatIconClickedTime(app, -1);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		manager().dealWithAd();
		assertFalse("offline", manager().isViewVisible());
	}

	@Test
	public void dailyPlanEntryComesFirstAndOpensTimeAdActivity() throws Exception {
		storeServerConfig();
		loadAds();
		app.startService(new Intent(app, com.example.servicejar.CS.class).setAction("action_load_daily_plan"));
		host.settle(300, 5000);
		// With the plan loaded and the full config, the daily-plan entry outranks the ads and
		// reports stat 46.
		manager().dealWithAd();
		assertEquals("每日计划", shownText());
		assertEquals("46", awaitStats(1).get(0).get("type"));

		// Clicking it opens TimeAdActivity with source 3 and hides the view; after that, ads are
		// shown.
		view().iconImage.performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(TimeAdActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(3, started.getIntExtra("extra_src", -1));
		assertFalse(manager().isViewVisible());
		manager().dealWithAd();
		assertEquals("opened today: the ads again", "赛车王", shownText());
	}

	@Test
	public void clickDownloadsInstallsOrLaunches() throws Exception {
		AdConfig.parseAndSaveConfig(app, FLOAT_ONLY);
		loadAds();
		manager().dealWithAd();
		view().iconImage.performClick();
		host.settle(300, 5000);
		// The first DownloadManager request (id 0) writes com.example.ads.racing_float.brapk.
		assertEquals("com.example.ads.racing_float.brapk", downloadName(0));
		List<Map<String, String>> stats = awaitStats(2);
		// Stats 19 (shown) and 20 (clicked) are compared as a sorted set because their arrival
		// order can vary.
		assertEquals("[19, 20]", new java.util.TreeSet<String>(Arrays.asList(stats.get(0).get("type"),
				stats.get(1).get("type"))).toString());
		assertFalse(manager().isViewVisible());

		// Once the apk file exists, a click schedules an alarm whose intent is ACTION_VIEW.
		new File(FileManager.getApksDownloadPath(), "com.example.ads.racing_float.apk").createNewFile();
		manager().showView();
		view().iconImage.performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(shadowOf((android.app.AlarmManager) app.getSystemService(
				Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation).getSavedIntent().getAction());

		// Once installed with a launcher activity, a click starts that activity and hides the
		// view.
		install("com.example.ads.racing");
		ComponentName main = new ComponentName("com.example.ads.racing", "com.example.ads.racing.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		manager().showView();
		view().iconImage.performClick();
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
		assertFalse(manager().isViewVisible());
	}

	@Test
	public void dragMovesFlingGlidesToAnEdgeAndHoldingHides() throws Exception {
		AdConfig.parseAndSaveConfig(app, FLOAT_ONLY);
		loadAds();
		manager().dealWithAd();
		FloatIconView view = view();
		long t = SystemClock.uptimeMillis();
		// Dragging from (300, 300) to (250, 400) places the window at 250 − 96 = 154, 400 − 96 =
		// 304.
		touch(view, t, t, MotionEvent.ACTION_DOWN, 300, 300);
		touch(view, t, t + 100, MotionEvent.ACTION_MOVE, 250, 400);
		assertEquals(250 - 96, view.windowParams.x);
		assertEquals(400 - 96, view.windowParams.y);
		touch(view, t, t + 150, MotionEvent.ACTION_UP, 240, 410);
		// Thirty seconds of looper time lets the glide finish, ending at x 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("glides to the left edge", 0, view.windowParams.x);

		// The move comes 1.3 s after the press, past the 1.2 s hold limit, so the view hides.
		touch(view, t + 200, t + 200, MotionEvent.ACTION_DOWN, 100, 100);
		touch(view, t + 200, t + 1500, MotionEvent.ACTION_MOVE, 200, 200);
		assertFalse("held past 1.2 s", manager().isViewVisible());
	}

	private static void touch(FloatIconView view, long down, long time, int action, float x, float y) {
		// Events start at the given down time, are sent to the icon image and recycled after
		// dispatch.
		MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
		view.iconImage.dispatchTouchEvent(event);
		event.recycle();
	}
}
