package com.example.servicejar;

import android.app.AlarmManager;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.IBinder;

import com.example.servicejar.common.FileManager;
import com.example.servicejar.common.util.DownloadHelper;
import com.example.servicejar.common.util.DownloadedFile;
import com.example.servicejar.dailyplan.DPlanLoadCallback;
import com.example.servicejar.push.PushManager;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.FinalHttp;

/**
 * Runs what the SDK's notifications, alarms and screens ask for: APK downloads, the daily-plan
 * load, notification clicks and the push ad alarm.
 */
public class CS extends Service {
	public static final String ACTION_DOWNLOAD_APK = "com.example.servicejar.ACTION_DOWNLOAD_APK";
	public static final String ACTION_LOAD_DAILY_PLAN = "action_load_daily_plan";
	public static final String ACTION_NOTIFICATION_CLICKED = "com.example.servicejar.ACTION_ACT_NOTIFICATION_CLICKED";
	public static final String ACTION_DISPLAY_PUSH_AD = "com.example.servicejar.ACTION_DISPLAY_PUSH_AD";

	private DownloadCompleteReceiver receiver;

	/** Has CS run PushManager.displayAd every hour. */
	public static void registerPushAd(Context context) {
		Intent intent = new Intent(context, CS.class);
		intent.setAction(ACTION_DISPLAY_PUSH_AD);
		PendingIntent pi = PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarm.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR,
				AlarmManager.INTERVAL_HOUR, pi);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		receiver = new DownloadCompleteReceiver(this);
		registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getAction();
		if (ACTION_DOWNLOAD_APK.equals(action)) {
			DownloadHelper.requestDownloadFile(this, intent.getStringExtra("download_url"),
					intent.getStringExtra("dest_name"), intent.getStringExtra("title_name"));
		} else if (ACTION_LOAD_DAILY_PLAN.equals(action)) {
			new FinalHttp().get(DPlanLoadCallback.URL_DAILY_PLAN,
					ServerApi.getAjaxParams(this), new DPlanLoadCallback(this));
		} else if (ACTION_NOTIFICATION_CLICKED.equals(action)) {
			AdController.getInstance(this).handleNotificationClicked(
					intent.getIntExtra("extra_noti_type", AdController.NOTI_TYPE_INVALID), intent);
		} else if (ACTION_DISPLAY_PUSH_AD.equals(action)) {
			PushManager.getInstance(this).displayAd();
		}
		return START_STICKY;
	}

	/**
	 * The finished download takes its .apk name and the install notification is refreshed. The
	 * DownloadManager's own record gives the file, so a download outlives this service.
	 */
	void onDownloadComplete(long id) {
		DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor c = dm.query(new DownloadManager.Query().setFilterById(id));
		String path = c != null && c.moveToFirst() ? DownloadedFile.newInstance(c).getAbsFilename() : null;
		if (c != null) {
			c.close();
		}
		if (!DownloadHelper.isDownloadFileTempName(path)) {
			return;
		}
		try {
			File temp = new File(path);
			if (!temp.getParentFile().equals(new File(FileManager.getApksDownloadPath()))) {
				return;
			}
			if (temp.exists()) {
				temp.renameTo(new File(temp.getParent(), DownloadHelper.makeDownloadFileName(temp.getName())));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		PushManager.getInstance(this).updateInstallationNotification(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
