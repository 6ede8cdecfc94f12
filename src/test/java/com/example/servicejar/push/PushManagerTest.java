package com.example.servicejar.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.example.servicejar.CS;
import com.example.servicejar.Config;
import com.example.servicejar.SdkTestBase;
import com.example.servicejar.common.FileManager;
import com.example.servicejar.common.dao.greendao.PushAd;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

public class PushManagerTest extends SdkTestBase {

	private PushManager manager() {
		return PushManager.getInstance(app);
	}

	private void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private String shownTitle() {
		Notification n = notification(28);
		return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
	}

	private int listRequests() {
		int count = 0;
		for (String request : server.requests()) {
			count += request.startsWith("push.example/client/spiritnotify/recommend") ? 1 : 0;
		}
		return count;
	}

	private void loadList() throws Exception {
		storeServerConfig();
		manager().updatePushAdList();
		host.settle(300, 5000);
	}

	@Test
	public void listUpdateStoresAdsCachesIconsShowsAndSetsTheAlarm() throws Exception {
		loadList();
		assertEquals(3, db().getPushAdDao().count());
		assertEquals("星星消除", shownTitle());
		assertEquals("经典消除，越玩越上瘾", notification(28).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("36", awaitStats(1).get(0).get("type"));
		for (int i = 0; i < 100 && !new File(FileManager.getImageCachePath(app)
				+ FileManager.parseNameOf("http://push.example/icons/p103.png")).isFile(); i++) {
			Thread.sleep(20);
		}
		assertTrue(new File(FileManager.getImageCachePath(app) + FileManager.parseNameOf("http://push.example/icons/p103.png")).isFile());

		PushManager.cancelPushAdNoti(app);
		host.fireAlarms();
		host.settle(300, 5000);
		assertEquals("星星消除", shownTitle());

		server.stop();
		try {
			manager().updatePushAdList();
			host.settle(300, 5000);
			assertNull(notification(28));
		} finally {
			startServer();
		}
	}

	@Test
	public void displayFollowsSwitchActivationAndPolicy() throws Exception {
		int asked = listRequests();
		storeServerConfig();
		manager().displayAd();
		host.settle(300, 5000);
		assertEquals("no rows: the list is asked for", asked + 1, listRequests());
		assertEquals("星星消除", shownTitle());

		install("com.example.ads.stars");
		reset(PushManager.class, "instance");
		Config.setPushAdLastIndex(app, -1);
		Config.setPushNotiDisplayTime(app, -1);
		manager().displayAd();
		assertEquals("the next ad not installed", "天气通", shownTitle());
		manager().displayAd();
		assertEquals("the same ad the same day", "天气通", shownTitle());

		reset(PushManager.class, "instance");
		Config.setPushNotiDisplayTime(app, -1);
		manager().displayAd();
		assertEquals("on from the saved index", "记账本", shownTitle());

		install("com.example.ads.ledger");
		Config.setPushNotiDisplayTime(app, -1);
		manager().displayAd();
		manager().displayAd();
		host.settle(300, 5000);
		assertEquals("past the end: a new list", asked + 2, listRequests());

		Config.setPushNotiActiveTime(app, System.currentTimeMillis());
		PushManager.cancelPushAdNoti(app);
		manager().displayAd();
		assertNull("activated today", notification(28));

		Config.setPushNotiActiveTime(app, -1);
		manager().displayAd();
		com.example.servicejar.AdConfig.parseAndSaveConfig(app, "{\"notify_app\":\"1\"}");
		manager().displayAd();
		assertNull("switch off", notification(28));
	}

	@Test
	public void traversePolicyStaysOnTheLastAd() {
		TraversePolicy policy = new TraversePolicy();
		PushAd a = new PushAd(1L), b = new PushAd(2L);
		policy.reset(app, Arrays.asList(a, b));
		assertEquals(a, policy.next());
		assertEquals(b, policy.next());
		assertTrue(policy.isEnd());
		assertEquals(b, policy.next());
	}

	@Test
	public void clickInstallsADownloadedPushApkOrDownloadsIt() throws Exception {
		loadList();
		PushAd ad = db().getPushAdDao().loadAll().get(0);
		Intent click = new Intent(app, CS.class).setAction("com.example.servicejar.ACTION_ACT_NOTIFICATION_CLICKED")
				.putExtra(PushManager.EXTRA_OBJECT, ad).putExtra("extra_noti_type", 1);
		app.startService(click);
		host.settle(300, 5000);
		assertEquals("com.example.ads.stars_push.brapk", downloadName(0));
		assertNull(notification(28));
		manager().displayAd();
		assertNull("activated today", notification(28));

		File apk = new File(FileManager.getApksDownloadPath(), "com.example.ads.stars_push.apk");
		apk.createNewFile();
		app.startService(click);
		host.settle(300, 5000);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		Intent install = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
	}
}
