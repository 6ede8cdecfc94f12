/*
 * Robolectric tests for starting the core service: CoreServiceManager.start chooses, from the fake
 * list of running services, between starting FloatingAdService, starting AssistS or doing nothing.
 * AssistS waits until no other app runs the service and then starts it. A full start syncs config,
 * notification and ad tables with the stub server and reacts to a new config.
 */
package com.example.servicejar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.example.servicejar.floaticon.FloatIconAdManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CoreServiceTest extends SdkTestBase {

	/**
	 * Fakes the running services so that each given package appears to run FloatingAdService.
	 */
	private void running(String... packages) {
		List<RunningServiceInfo> services = new ArrayList<RunningServiceInfo>();
		for (String pkg : packages) {
			RunningServiceInfo info = new RunningServiceInfo();
			info.service = new ComponentName(pkg, FloatingAdService.class.getName());
			services.add(info);
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
	}

	/**
	 * Class name of the next service the app started, or null when none was started.
	 */
	private String nextStarted() {
		Intent intent = shadowOf(app).getNextStartedService();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void startArbitratesBetweenCoreServices() {
		// Nobody runs the service, so this app starts its own.
		new CoreServiceManager(app).start();
		assertEquals(FloatingAdService.class.getName(), nextStarted());

		// Only this app runs it, so nothing new starts.
		running(app.getPackageName());
		new CoreServiceManager(app).start();
		assertNull(nextStarted());

		// Another app runs it, so this app starts AssistS instead.
		running("com.other.app");
		new CoreServiceManager(app).start();
		assertEquals(AssistS.class.getName(), nextStarted());

		// When both run, this app stops its own FloatingAdService and starts AssistS.
		running("com.other.app", app.getPackageName());
		new CoreServiceManager(app).start();
		assertEquals(FloatingAdService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(AssistS.class.getName(), nextStarted());
	}

	@Test
	public void assistStartsTheCoreServiceOnceNoOtherRuns() throws Exception {
		running("com.other.app");
		app.startService(new Intent(app, AssistS.class));
		host.settle(300, 5000);
		// While another app still runs the service, AssistS must not start it.
		assertNull(host.service(FloatingAdService.class));

		running();
		// With the list emptied, ten seconds of main-looper time are enough for AssistS to notice,
		// start the service and stop itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(FloatingAdService.class.getName(), nextStarted());
		assertTrue(shadowOf(host.service(AssistS.class)).isStoppedBySelf());
	}

	@Test
	public void coreServiceSyncsConfigAndRunsTheAdModules() throws Exception {
		new CoreServiceManager(app).start();
		host.settle();

		// After settling, the stub config is stored (300000 ms bottom interval), notification 28
		// is shown, and 2 float-icon and 6 time ads are saved.
		assertTrue(AdConfig.isPushAdEnable(app));
		assertEquals(300000, AdConfig.getBottomAdInterval(app));
		assertNotNull(notification(28));
		assertEquals(2, db().getFloatIconAdDao().count());
		assertEquals(6, db().getTimeAdDao().count());

		app.sendBroadcast(new Intent(AppServiceUtils.SHOW_FLOATING));
		host.settle(300, 5000);
		assertTrue(FloatIconAdManager.getInstance(app).isViewVisible());

		// A config with notify_app "1" and float_icon "1" must remove notification 28 and hide the
		// float icon.
		AdConfig.parseAndSaveConfig(app, "{\"notify_app\":\"1\",\"float_icon\":\"1\"}");
		host.settle(300, 5000);
		assertNull(notification(28));
		assertFalse(FloatIconAdManager.getInstance(app).isViewVisible());
		// The config request and both update broadcasts must have happened during the run.
		assertTrue(server.requests().toString(), server.requests().toString().contains("api.example/client/config?p="));
		assertTrue(broadcastActions().containsAll(Arrays.asList(AppServiceUtils.ON_OFF_UPDATE,
				AppServiceUtils.TABLE_DATA_UPDATE)));
	}
}
