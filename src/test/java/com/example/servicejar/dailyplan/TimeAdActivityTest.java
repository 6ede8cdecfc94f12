/*
 * Tests the daily-plan screen and DPlanManager. CS loads the plan into the TimeAd table.
 * TimeAdActivity fills its slots from that table by type, skipping installed apps, and asks CS to
 * download tapped ads. DPlanManager decides whether the floating entry may show and which icon it
 * uses. The helpers open the screen with source 3 and read back slot titles and the download
 * requests the screen made.
 */
package com.example.servicejar.dailyplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.FrameLayout;

import com.example.servicejar.AdConfig;
import com.example.servicejar.CS;
import com.example.servicejar.Config;
import com.example.servicejar.SdkTestBase;
import com.example.servicejar.common.dao.greendao.TimeAd;
import com.example.servicejar.common.util.DateTimeUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TimeAdActivityTest extends SdkTestBase {

	private void loadDailyPlan() throws Exception {
		// Starts CS with the load action; settle waits for the list to be fetched and stored.
		app.startService(new Intent(app, CS.class).setAction("action_load_daily_plan"));
		host.settle(300, 5000);
	}

	private TimeAdActivity open() {
		TimeAdActivity activity = Robolectric.buildActivity(TimeAdActivity.class,
				new Intent(app, TimeAdActivity.class).putExtra("extra_src", 3)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private List<String> placed(TimeAdActivity activity) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < activity.adContainer.getChildCount(); i++) {
			// Each slot view carries its TimeAdInfo as tag; titles follow container order.
			titles.add(((TimeAdInfo) activity.adContainer.getChildAt(i).getTag()).title);
		}
		return titles;
	}

	/** The dest names of the downloads the activity asked CS for. */
	private List<String> downloadsAsked() {
		List<String> names = new ArrayList<String>();
		// Drains every started service and keeps only apk download requests, each of which must
		// carry flag 3.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			if ("com.example.servicejar.ACTION_DOWNLOAD_APK".equals(intent.getAction())) {
				assertEquals(3, intent.getIntExtra("flag", -1));
				names.add(intent.getStringExtra("dest_name"));
			}
		}
		return names;
	}

	@Test
	public void withoutAdsItAsksForTheListAndCloses() throws Exception {
		// With an empty table, create alone finishes the screen, yet the list it requests still
		// stores six ads.
		TimeAdActivity activity = Robolectric.buildActivity(TimeAdActivity.class).create().get();
		assertTrue(activity.isFinishing());
		host.settle(300, 5000);
		assertEquals("the list is loaded, the closed screen is left alone", 6, db().getTimeAdDao().count());
	}

	@Test
	public void slotsFillByTypeSkippingInstalledApps() throws Exception {
		loadDailyPlan();
		PackageInfo installed = new PackageInfo();
		// Installing com.example.ads.cards removes that ad, so the five titles shown are all
		// uninstalled apps.
		installed.packageName = "com.example.ads.cards";
		shadowOf(app.getPackageManager()).installPackage(installed);
		TimeAdActivity activity = open();
		assertEquals("[跑酷达人, 新闻早知道, 短视频, 壁纸精选, 清理大师]", placed(activity).toString());
		int top = 0;
		// Each slot's topMargin must exceed the one before, so no two slots overlap vertically.
		for (int i = 0; i < activity.adContainer.getChildCount(); i++) {
			int next = ((FrameLayout.LayoutParams) activity.adContainer.getChildAt(i).getLayoutParams()).topMargin;
			assertTrue("slots spread down the container", next > top);
			top = next;
		}
		assertEquals("43", awaitStats(1).get(0).get("type"));
		assertEquals("3", awaitStats(1).get(0).get("src"));
		assertTrue(DateTimeUtils.isToday(Config.getDPlanActivityShowTime(app)));
	}

	@Test
	public void tappingAnAdDownloadsItAndRefillsTheSlot() throws Exception {
		// Three ICON ads but only two placed, so c is kept back to refill a slot.
		for (String name : new String[] { "a", "b", "c" }) {
			db().getTimeAdDao().insert(new TimeAd(null, name, "", "http://api.example/client/download?id=401",
					"com.ads." + name, TimeAdInfo.ICON));
		}
		TimeAdActivity activity = open();
		assertEquals("[a, b]", placed(activity).toString());
		// Tapping a requests com.ads.a_dplan.brapk; after two seconds its slot refills, giving [b,
		// c].
		activity.adContainer.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("[b, c]", placed(activity).toString());
		assertEquals("[com.ads.a_dplan.brapk]", downloadsAsked().toString());

		// The install button requests every placed ad, in slot order, and empties the container.
		activity.findViewById(app.getResources().getIdentifier("install_button", "id", app.getPackageName()))
				.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("[com.ads.b_dplan.brapk, com.ads.c_dplan.brapk]", downloadsAsked().toString());
		assertEquals(0, activity.adContainer.getChildCount());
	}

	@Test
	public void newDailyPlanRefillsTheOpenScreen() throws Exception {
		db().getTimeAdDao().insert(new TimeAd(null, "a", "", "", "com.ads.a", TimeAdInfo.OTHERS));
		TimeAdActivity activity = open();
		assertEquals(1, activity.adContainer.getChildCount());
		// Loading a new plan while the screen is open refills it with the new ads.
		loadDailyPlan();
		assertTrue(placed(activity).contains("跑酷达人"));
	}

	@Test
	public void floatEntryFollowsSwitchAdsAndDayOpened() throws Exception {
		DPlanManager manager = DPlanManager.getInstance(app);
		storeServerConfig();
		// Each false case flips exactly one input: no ads, shown today (any time today counts), or
		// dplan_float_icon "1". -1 clears the show time.
		assertFalse("no ads", manager.checkIfFloatCanShow());
		loadDailyPlan();
		assertTrue(manager.checkIfFloatCanShow());
		Config.setDPlanFloatShowTime(app, System.currentTimeMillis());
		assertFalse("opened today", manager.checkIfFloatCanShow());
		Config.setDPlanFloatShowTime(app, -1);
		AdConfig.parseAndSaveConfig(app, "{\"dplan_float_icon\":\"1\"}");
		assertFalse("switch off", manager.checkIfFloatCanShow());
	}

	@Test
	public void iconIsTheDownloadedOneElseTheAssetIcon() throws Exception {
		DPlanManager manager = DPlanManager.getInstance(app);
		Bitmap asset = manager.getIconBitmap();
		assertNotNull(asset);
		// The asset icon is 48 px wide and the downloaded one 32 px, so width tells which is
		// returned.
		assertEquals(48, asset.getWidth());
		storeServerConfig();
		assertEquals("downloading: still the asset icon", 48, manager.getIconBitmap().getWidth());
		host.settle(300, 5000);
		Bitmap downloaded = null;
		// Polls at most 100 × 20 ms for the downloaded icon to replace the asset one.
		for (int i = 0; i < 100 && (downloaded = manager.getIconBitmap()).getWidth() == 48; i++) {
			Thread.sleep(20);
		}
		assertEquals(32, downloaded.getWidth());
		assertNull(notification(29));
	}
}
