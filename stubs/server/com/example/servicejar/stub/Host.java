/*
 * Stand-in for the Android device's part under Robolectric, which records what the SDK asks of
 * the system but runs none of it: this runs the services the SDK starts (each built once and
 * given every intent it was started with), delivers the main looper's messages while the SDK's
 * background threads answer, fires the alarms it sets and finishes the DownloadManager's
 * downloads (fetching each URL into its destination, then ACTION_DOWNLOAD_COMPLETE).
 */
package com.example.servicejar.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDownloadManager;

public class Host {
	private final Application app;
	private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<String, ServiceController<? extends Service>>();
	private int startId = 0;
	private long downloadsDone = 0;

	public Host(Application app) {
		this.app = app;
	}

	/** The running service of that class, null when none was started. */
	@SuppressWarnings("unchecked")
	public <T extends Service> T service(Class<T> type) {
		ServiceController<? extends Service> controller = services.get(type.getName());
		return controller == null ? null : (T) controller.get();
	}

	/**
	 * Runs started services and the main looper until no request is in flight and nothing has
	 * happened for quietMillis, at most maxMillis.
	 */
	public void settle(long quietMillis, long maxMillis) throws Exception {
		long end = System.currentTimeMillis() + maxMillis;
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < end
				&& System.currentTimeMillis() - quietSince < quietMillis) {
			boolean ran = runStartedServices();
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).idle();
				ran = true;
			}
			if (ran || requestsInFlight()) {
				quietSince = System.currentTimeMillis();
			}
			if (!ran) {
				Thread.sleep(20);
			}
		}
	}

	/** Whether a plain thread of the SDK's (a request it runs off the main thread) is still alive. */
	private static boolean requestsInFlight() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass() == Thread.class && thread.isAlive() && thread.getName().matches("Thread-\\d+")) {
				return true;
			}
		}
		return false;
	}

	public void settle() throws Exception {
		settle(300, 20000);
	}

	private boolean runStartedServices() throws Exception {
		boolean ran = false;
		for (Intent stopped; (stopped = shadowOf(app).getNextStoppedService()) != null;) {
			ServiceController<? extends Service> controller = services.remove(stopped.getComponent().getClassName());
			if (controller != null) {
				controller.destroy();
			}
			ran = true;
		}
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> controller = services.get(name);
			if (controller == null) {
				controller = Robolectric.buildService(
						Class.forName(name).asSubclass(Service.class), intent).create();
				services.put(name, controller);
			}
			controller.withIntent(intent).startCommand(0, ++startId);
			ran = true;
		}
		return ran;
	}

	/** Fires every alarm set so far, as if its time had come. */
	public void fireAlarms() throws Exception {
		AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			PendingIntent operation = alarm.operation;
			if (operation != null) {
				operation.send();
			}
		}
	}

	/** Finishes every download asked of the DownloadManager so far. */
	public void completeDownloads() throws Exception {
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager shadow = shadowOf(dm);
		while (downloadsDone < shadow.getRequestCount()) {
			long id = downloadsDone++;
			DownloadManager.Request request = shadow.getRequest(id);
			File target = new File(shadowOf(request).getDestination().getPath());
			target.getParentFile().mkdirs();
			InputStream in = new URL(shadowOf(request).getUri().toString()).openStream();
			OutputStream out = new FileOutputStream(target);
			in.transferTo(out);
			out.close();
			in.close();
			app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
					.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		}
	}
}
