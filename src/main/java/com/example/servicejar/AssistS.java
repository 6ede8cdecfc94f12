package com.example.servicejar;

import android.app.ActivityManager.RunningServiceInfo;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Waits while another app's core service runs; once none does, starts this app's through
 * CoreServiceManager and stops.
 */
public class AssistS extends Service implements Runnable {
	private static final long CHECK_INTERVAL = 10000;
	private Handler handler;

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler.removeCallbacks(this);
		handler.post(this);
		return START_STICKY;
	}

	@Override
	public void run() {
		for (RunningServiceInfo info : CoreServiceManager.getRunningCoreService(this)) {
			if (!getPackageName().equals(info.service.getPackageName())) {
				handler.postDelayed(this, CHECK_INTERVAL);
				return;
			}
		}
		new CoreServiceManager(getApplicationContext()).start();
		stopSelf();
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
