package com.example.servicejar.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.example.servicejar.AdController;
import com.example.servicejar.GameTop;
import com.example.servicejar.SdkTestBase;
import com.example.servicejar.TopActivity;
import com.example.servicejar.common.FileManager;
import com.example.servicejar.common.util.FileUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class InstallNotificationTest extends SdkTestBase {

	private long downloaded(int count) throws Exception {
		long bytes = 0;
		for (int i = 0; i < count; i++) {
			File apk = new File(FileManager.getApksDownloadPath(), "com.ads.app" + i + "_push.apk");
			Files.copy(new File("stubs/data/apk/10" + (i % 3 + 1) + ".apk").toPath(), apk.toPath(),
					StandardCopyOption.REPLACE_EXISTING);
			bytes += apk.length();
		}
		return bytes;
	}

	private void update() {
		PushManager.getInstance(app).updateInstallationNotification(app);
	}

	private void click() throws Exception {
		update();
		Intent tap = shadowOf(notification(27).contentIntent).getSavedIntent();
		assertEquals(2, tap.getIntExtra("extra_noti_type", -1));
		app.startService(tap);
		host.settle(300, 5000);
	}

	@Test
	public void reminderCountsSizesAndShowsAtMostNineIcons() throws Exception {
		storeServerConfig();
		long bytes = downloaded(8);
		update();
		Notification n = notification(27);
		assertEquals("8款游戏已下载，安装释放" + FileUtils.formatSizeM(bytes) + "空间",
				n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		View view = n.contentView.apply(app, new FrameLayout(app));
		int lastIcon = app.getResources().getIdentifier("ivApp9", "id", app.getPackageName());
		assertEquals(View.GONE, view.findViewById(lastIcon).getVisibility());
		assertEquals(View.VISIBLE, view.findViewById(lastIcon - 8).getVisibility());
	}

	@Test
	public void reminderIsCancelledWhenOffOfflineOrNothingPending() throws Exception {
		storeServerConfig();
		update();
		assertNull("nothing pending", notification(27));
		downloaded(1);
		update();
		assertNotNull(notification(27));
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		update();
		assertNull("no network", notification(27));
		com.example.servicejar.AdConfig.parseAndSaveConfig(app, "{\"notify_install\":\"1\"}");
		update();
		assertNull("switch off", notification(27));
	}

	@Test
	public void clickInstallsOneApkOrOpensThePackageManager() throws Exception {
		storeServerConfig();
		downloaded(1);
		click();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		Intent install = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());

		downloaded(3);
		click();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(TopActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("yes", started.getStringExtra("isPackageManage"));

		GameTop bridge = (GameTop) web(Robolectric.buildActivity(TopActivity.class, started).setup().get())
				.getJavascriptInterface("appTop");
		JSONArray apks = new JSONArray(bridge.getPenddingInstallList());
		assertEquals(3, apks.length());
		String dom = renderPage("game", "var appTop = {getIsPackageManage: function () { return '"
				+ bridge.getIsPackageManage() + "'; }, getPenddingInstallList: function () { return JSON.stringify("
				+ apks + "); }, loadSuccess: function () { document.title = 'loaded'; }};");
		assertTrue(dom, dom.contains("<title>loaded</title>"));
		for (int i = 0; i < apks.length(); i++) {
			JSONObject apk = apks.getJSONObject(i);
			assertTrue(dom, dom.contains(apk.getString("name") + " " + apk.getString("size") + " <button data-file=\""
					+ apk.getString("file") + "\">安装</button>"));
		}
		alarms.cancel(shadowOf(alarms).peekNextScheduledAlarm().operation);
		bridge.installApp(apks.getJSONObject(2).getString("file"));
		install = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(Uri.fromFile(new File(apks.getJSONObject(2).getString("file"))), install.getData());
	}

	@Test
	public void cancelAllNotificationCancelsDailyPlanPushAndInstall() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int id : new int[] { 27, 28, 29 }) {
			nm.notify(id, new Notification());
		}
		AdController.getInstance(app).cancelAllNotification();
		assertEquals(0, shadowOf(nm).size());
	}
}
