/*
 * Robolectric tests for APK downloads through CS and DownloadHelper. A download starts as a
 * request to the system DownloadManager with a .brapk temp name; on completion it is renamed to
 * .apk and the install notification is refreshed, even when the service was recreated in between.
 * Further tests cover how DownloadHelper's queries tell temp files from finished ones, and that no
 * request is made without external storage.
 */
package com.example.servicejar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.example.servicejar.common.FileManager;
import com.example.servicejar.common.util.DownloadHelper;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

public class DownloadTest extends SdkTestBase {

	/**
	 * Builds the ACTION_DOWNLOAD_APK intent; dest_name is the temp name built from flag and
	 * package, e.g. "com.example.ads.stars_push.brapk".
	 */
	private Intent download(String id, String pkg, String flag) {
		return new Intent(app, CS.class).setAction("com.example.servicejar.ACTION_DOWNLOAD_APK")
				.putExtra("download_url", ServerApi.getAppDownloadUrl(app, id))
				.putExtra("title_name", "app " + id)
				.putExtra("dest_name", DownloadHelper.makeDownloadFileTempName(flag, pkg));
	}

	private ShadowDownloadManager downloads() {
		return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
	}

	@Test
	public void finishedDownloadBecomesApkAndRefreshesInstallNotification() throws Exception {
		storeServerConfig();
		app.startService(download("101", "com.example.ads.stars", "_push"));
		host.settle(300, 5000);

		DownloadManager.Request request = downloads().getRequest(0);
		// The request must carry the app's URL, the given title and the temp file path in the APK
		// directory.
		assertEquals(ServerApi.getAppDownloadUrl(app, "101"), shadowOf(request).getUri().toString());
		assertEquals("app 101", shadowOf(request).getTitle());
		File dir = new File(FileManager.getApksDownloadPath());
		assertEquals(new File(dir, "com.example.ads.stars_push.brapk").getAbsolutePath(),
				shadowOf(request).getDestination().getPath());

		// Completing the download must rename .brapk to .apk and show notification 27 titled with
		// the count of downloaded games.
		host.completeDownloads();
		host.settle(300, 5000);
		File apk = new File(dir, "com.example.ads.stars_push.apk");
		assertTrue(apk.isFile());
		assertFalse(new File(dir, "com.example.ads.stars_push.brapk").exists());
		Notification reminder = notification(27);
		assertNotNull(reminder);
		assertTrue(reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString().startsWith("1款游戏已下载"));

		// The finished file is found by package, counts as downloaded, is pending install and
		// keeps the push flag in its name.
		assertEquals(apk, DownloadHelper.getLoadedFileByPackName(app, "com.example.ads.stars"));
		assertTrue(DownloadHelper.hasApkDownloaded(app, "com.example.ads.stars"));
		assertFalse(DownloadHelper.hasApkDownloaded(app, "com.example.ads.weather"));
		assertEquals(1, DownloadHelper.getPenddingInstallList(app).size());
		assertTrue(DownloadHelper.isLoadedFromPush(apk.getName()));
	}

	@Test
	public void downloadFinishingAfterTheServiceIsRecreatedStillBecomesApk() throws Exception {
		app.startService(download("101", "com.example.ads.stars", "_push"));
		host.settle(300, 5000);
		// Stopping and restarting CS with another action checks that completion is still handled
		// by the new instance.
		app.stopService(new Intent(app, CS.class));
		app.startService(new Intent(app, CS.class).setAction("action_load_daily_plan"));
		host.settle(300, 5000);
		host.completeDownloads();
		host.settle(300, 5000);
		assertTrue(new File(FileManager.getApksDownloadPath(), "com.example.ads.stars_push.apk").isFile());
	}

	@Test
	public void queriesTellTempFilesFromFinishedOnes() throws Exception {
		File dir = new File(FileManager.getApksDownloadPath());
		// A temp ad file, a finished ad file and a finished file whose name has no ad flag.
		new File(dir, "com.a_float.brapk").createNewFile();
		new File(dir, "com.b_market.apk").createNewFile();
		new File(dir, "com.c.apk").createNewFile();

		// com.a exists only as a temp file, so it is found as loading but not as loaded.
		assertNull(DownloadHelper.getLoadedFileByPackName(app, "com.a"));
		assertEquals("com.a_float.brapk", DownloadHelper.getLoaddingFileByPackName(app, "com.a").getName());
		assertEquals("com.b_market.apk", DownloadHelper.getDownloadFileByPackName(app, "com.b").getName());
		// Only com.b_market.apk counts: com.a's file is a temp file and com.c.apk has no flag.
		assertEquals(1, DownloadHelper.getAllDownloadedApks().length);
		// parsePackageName also accepts a full path and keeps only the part before the flag.
		assertEquals("com.b", DownloadHelper.parsePackageName(dir + "/com.b_market.apk"));
	}

	@Test
	public void noRequestWithoutExternalStorage() throws Exception {
		// With storage unmounted, CS must not queue any download request.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		app.startService(download("101", "com.example.ads.stars", "_push"));
		host.settle(300, 5000);
		assertEquals(0, downloads().getRequestCount());
	}
}
