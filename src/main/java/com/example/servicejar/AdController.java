package com.example.servicejar;

import android.content.Context;
import android.content.Intent;

import com.example.servicejar.common.dao.greendao.DaoMaster;
import com.example.servicejar.dailyplan.DPlanManager;
import com.example.servicejar.push.PushManager;

import java.io.File;

import net.tsz.afinal.FinalHttp;

public class AdController {
	private static final String TAG = AdController.class.getSimpleName();
	private static Context mContext = null;
	public static final int NOTI_TYPE_INVALID = -1;
	/* push notification types. */
	public static final int NOTI_TYPE_DPLAN = 3;
	
	private static DaoMaster daoMaster = null;
	/* greenDao management */
	public static DaoMaster getDaoMaster(Context context) {
		// Built once, on first use, with the first context passed. DevOpenHelper drops and
		// recreates the tables when the schema version changes, which loses all stored switches.
		if (daoMaster == null) {
			DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(
					context, DATABASE_NAME, null);
			daoMaster = new DaoMaster(helper.getWritableDatabase());
		}
		return daoMaster;
	}

	private static AdController instance = null;
	public static final String DATABASE_NAME = "spirit.db";

	public static AdController getInstance(Context context) {
		// Later calls do not build a new instance, but they replace the static context with the
		// caller's.
		if (instance == null) {
			instance = new AdController(context);
		} else {
			mContext = context;
		}
		return instance;
	}

	public static void loadImgAndSave(String iconUrl, String targetFile) {
		// An existing file is removed first so the download does not append to or reuse old
		// content. The download itself completes asynchronously in DownloadCallBack.
		File file = new File(targetFile);
		if (file.exists()) {
			file.delete();
		}
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.download(iconUrl, targetFile, new DownloadCallBack(targetFile));
	}

	public void handleNotificationClicked(int type, Intent intent) {
		// Only push ad and install notifications are handled. NOTI_TYPE_DPLAN and NOTI_TYPE_INVALID
		// fall through and are ignored.
		switch (type) {
		case PushManager.NOTI_TYPE_PUSH_AD:
			PushManager.getInstance(mContext).handlePushAdNotiClicked(intent);
			break;
		case PushManager.NOTI_TYPE_INSTALLATION:
			PushManager.getInstance(mContext).handleInstallNotiClicked(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Relies on mContext, so getInstance must have been called first.
	 */
	public void cancelAllNotification() {
		DPlanManager.cancelDPlanNoti(mContext);
		PushManager.getInstance(mContext).cancelAllNotifications();
	}

	private AdController(Context context) {
		AdController.mContext = context;
	}
}
