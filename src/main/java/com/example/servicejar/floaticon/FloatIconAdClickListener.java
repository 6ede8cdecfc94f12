/*
 * Handles a tap on the floating ad icon by choosing one action for the ad it was built with, then
 * hiding the overlay through its manager. The daily-plan entry opens TimeAdActivity. Otherwise an
 * installed package is launched, or an already-downloaded APK is handed to the installer. Only in
 * the last case is a download started, a click event reported and the click time stored.
 */
package com.example.servicejar.floaticon;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.example.servicejar.Config;
import com.example.servicejar.common.dao.greendao.FloatIconAd;
import com.example.servicejar.common.util.AppUtils;
import com.example.servicejar.common.util.DownloadHelper;
import com.example.servicejar.common.util.SLog;
import com.example.servicejar.dailyplan.TimeAdActivity;

import java.io.File;
import java.util.Date;

final class FloatIconAdClickListener implements View.OnClickListener{
	
	private final FloatIconAd ad;
	private FloatIconAdManager manager;
	
	FloatIconAdClickListener(FloatIconAdManager manager, FloatIconAd ad) {
		this.manager = manager;
		this.ad = ad;
	}

	@Override
	public final void onClick(View v) {
		// Taps that arrive after the overlay was hidden, for example by a long press, are ignored,
		// so no action or report fires.
		if(!manager.isViewVisible()){
			return;
		}
		// The daily-plan ad is recognised only by its name literal, which dealWithAd gives to an
		// in-memory ad that has no package name.
		if (TextUtils.equals("每日计划", ad.getName())){
			SLog.e("DPlan", " 每日广告 被点击");
			Intent intent = new Intent(FloatIconAdManager.mContext, TimeAdActivity.class);
			// NEW_TASK is required because startActivity is called on the stored context rather
			// than from an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra(TimeAdActivity.EXTRA_SRC, 3);
			FloatIconAdManager.mContext.startActivity(intent);
			Config.setDPlanFloatShowTime(FloatIconAdManager.mContext, new Date().getTime());
		}else if (AppUtils.hasPackage(FloatIconAdManager.mContext, ad.getPackageName())) {
			AppUtils.startApp(FloatIconAdManager.mContext, ad.getPackageName());
		} else if (DownloadHelper.hasApkDownloaded(FloatIconAdManager.mContext, ad.getPackageName())) {
			File loadedFile = DownloadHelper.getLoadedFileByPackName(FloatIconAdManager.mContext, ad.getPackageName());
			AppUtils.installAppByAlarm(FloatIconAdManager.mContext, loadedFile);
		} else {
			SLog.e("FloatIcon", " Float icon 广告被点击");
			FloatIconAdManager.downloadApk(FloatIconAdManager.mContext, ad);
			manager.tongji(20, ad.getPackageName());
			// The stored click time feeds isClickedToday; with isShowToday it blocks further
			// display for the rest of the day.
			Config.setFloatIconClickedTime(FloatIconAdManager.mContext, new Date().getTime());

			SLog.e("FIcon", "mCurrIndex === " + FloatIconAdManager.currIndex);
		}
		manager.hideView();
	}
}
