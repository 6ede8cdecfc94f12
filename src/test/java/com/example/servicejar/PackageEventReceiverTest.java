/*
 * Tests PackageEventReceiver. An install whose apk sits in the download directory reports a stat
 * typed by the apk's file-name suffix and deletes the file. A package that was never downloaded
 * reports nothing. A connectivity change fetches the category table and the top cache. Events go
 * straight to onReceive, so each test controls which intent the receiver sees.
 */
package com.example.servicejar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.example.servicejar.common.FileManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class PackageEventReceiverTest extends SdkTestBase {

	/** Robolectric's manifest receivers drop the filter's package scheme, so the system's delivery is done here. */
	private void packageEvent(String action, String pkg) {
		// The data URI carries the package as "package:<name>", the form the receiver reads the
		// package from.
		new PackageEventReceiver().onReceive(app, new Intent(action, Uri.parse("package:" + pkg)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls at most 200 × 25 ms (5 s) for the first category row, because the fetch finishes
	 * asynchronously. It returns either way, leaving the caller's assertion to report a timeout.
	 */
	private void awaitCategories() throws InterruptedException {
		for (int i = 0; i < 200 && db().getCateInfoDao().count() == 0; i++) {
			Thread.sleep(25);
		}
	}

	@Test
	public void installedDownloadReportsItsFlagAndIsDeleted() throws Exception {
		// Each row gives the apk suffix, the expected stat type and an optional key=value extra.
		// For example, "_dplan" must report type 45 with src -1.
		String[][] cases = { { "_bottom", "41", null }, { "_dplan", "45", "src=-1" }, { "_push", "16", null },
				{ "_screen", "16", "from=recomment_pic" }, { "_float", "16", "from=detail" },
				{ "_softtop", "16", "flag=soft" }, { "_gametop", "16", "flag=game" },
				{ "_shortcut", "16", "src=2" }, { "_market", "16", "flag=must_app" } };
		File dir = new File(FileManager.getApksDownloadPath());
		for (int i = 0; i < cases.length; i++) {
			String[] c = cases[i];
			// Every round reuses package com.ads with a fresh file, so each ADDED event finds
			// exactly one apk. Stat i is this round's report.
			File apk = new File(dir, "com.ads" + c[0] + ".apk");
			apk.createNewFile();
			packageEvent(Intent.ACTION_PACKAGE_ADDED, "com.ads");
			assertFalse(c[0], apk.exists());
			Map<String, String> stat = awaitStats(i + 1).get(i);
			assertEquals(c[0], c[1], stat.get("type"));
			if (c[2] != null) {
				String[] pair = c[2].split("=");
				assertEquals(c[0], pair[1], stat.get(pair[0]));
			}
		}
		assertTrue(broadcastActions().containsAll(Arrays.asList(AppServiceUtils.TABLE_DATA_UPDATE,
				AppServiceUtils.PACKAGE_ADD_OR_DELETE)));
		awaitCategories();
		assertEquals("tool", db().getCateInfoDao().loadAll().get(0).getCategory());
		// The install also starts FloatingAdService.
		assertEquals(FloatingAdService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void packageWithoutDownloadReportsNothing() throws Exception {
		packageEvent(Intent.ACTION_PACKAGE_ADDED, "com.not.downloaded");
		packageEvent(Intent.ACTION_PACKAGE_REMOVED, "com.not.downloaded");
		Thread.sleep(300);
		List<Map<String, String>> stats = server.stats();
		for (Map<String, String> stat : stats) {
			assertFalse("com.not.downloaded".equals(stat.get("p")));
		}
		List<String> actions = broadcastActions();
		// The first and last TABLE_DATA_UPDATE must lie two positions apart, as when each of the
		// two events sends one with one other broadcast between them.
		assertEquals(2, actions.lastIndexOf(AppServiceUtils.TABLE_DATA_UPDATE) - actions.indexOf(AppServiceUtils.TABLE_DATA_UPDATE));
	}

	@Test
	public void connectivityFetchesCategoriesAndTheTopCache() throws Exception {
		// Null first proves the cache is written by the broadcast below, not left over.
		assertNull(AppServiceUtils.readObject(AppServiceUtils.TOPCACHE_KEY, app));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		awaitCategories();
		assertEquals(1, db().getCateInfoDao().count());
		for (int i = 0; i < 200 && AppServiceUtils.readObject(AppServiceUtils.TOPCACHE_KEY, app) == null; i++) {
			Thread.sleep(25);
		}
		// The stored cache must equal the server's file byte for byte once decoded as UTF-8.
		assertEquals(new String(Files.readAllBytes(new File("stubs/data/top_cache.json").toPath()), "UTF-8"),
				AppServiceUtils.readObject(AppServiceUtils.TOPCACHE_KEY, app));
	}
}
