package com.example.servicejar;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.example.servicejar.common.util.SLog;
import com.example.servicejar.floaticon.FloatIconAdManager;
import com.example.servicejar.marketad.MarketInfos;
import com.example.servicejar.marketad.MarketManager;
import com.example.servicejar.push.PushManager;

import java.util.List;

import org.json.JSONException;

/**
 * The core service (CoreServiceManager's "CoreService"): syncs the switch config, runs the ad
 * modules and watches for a market app in the foreground to offer the must-have apps.
 */
public class FloatingAdService extends Service implements Runnable, Handler.Callback {
	static final String URL_CONFIG = "http://api.example/client/config";
	private static final int MSG_CONFIG = 1;
	private static final int MSG_CHECK_MARKET = 2;
	private static final long MARKET_CHECK_INTERVAL = 5000;

	private Handler handler;
	private CoreEventReceiver receiver;

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler(Looper.getMainLooper(), this);
		receiver = new CoreEventReceiver();
		IntentFilter filter = new IntentFilter(AppServiceUtils.ON_OFF_UPDATE);
		filter.addAction(AppServiceUtils.SHOW_FLOATING);
		registerReceiver(receiver, filter);
		handler.sendEmptyMessage(MSG_CHECK_MARKET);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(this).start();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/** Fetches the switch config off the main thread. */
	@Override
	public void run() {
		String response = ApiClient.http_get(this, URL_CONFIG + "?p=" + getPackageName());
		handler.obtainMessage(MSG_CONFIG, response).sendToTarget();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == MSG_CONFIG) {
			if (!"err".equals(msg.obj)) {
				try {
					AdConfig.parseAndSaveConfig(this, (String) msg.obj);
				} catch (JSONException e) {
					SLog.e("CoreService", "bad config: " + e.getMessage());
				}
			}
			PushManager pushManager = PushManager.getInstance(this);
			pushManager.displayAd();
			pushManager.updateInstallationNotification(this);
			FloatIconAdManager floatManager = FloatIconAdManager.getInstance(this);
			floatManager.updateAds();
			floatManager.dealWithAd();
			startService(new Intent(this, CS.class).setAction(CS.ACTION_LOAD_DAILY_PLAN));
		} else if (msg.what == MSG_CHECK_MARKET) {
			checkMarket();
			handler.sendEmptyMessageDelayed(MSG_CHECK_MARKET, MARKET_CHECK_INTERVAL);
		}
		return true;
	}

	/** Once a day, a market app in the foreground opens MustAppActivity with the must-have list. */
	private void checkMarket() {
		if (!AdConfig.isMustAppAdEnable(this)) {
			return;
		}
		String market = getForegroundMarket();
		if (market == null || !MarketManager.isNextDate()) {
			return;
		}
		MarketManager.initData(this, 0);
		if (MarketManager.mustAppLoadStr != null) {
			Intent intent = new Intent(this, MustAppActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(MarketManager.LOAD_DATA_KEY, MarketManager.mustAppLoadStr);
			intent.putExtra(MarketManager.PACKAGE_KEY, market);
			startActivity(intent);
		}
	}

	private String getForegroundMarket() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						&& process.pkgList != null) {
					for (String pkg : process.pkgList) {
						if (MarketInfos.isInMarkets(pkg)) {
							return pkg;
						}
					}
				}
			}
		}
		return null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
