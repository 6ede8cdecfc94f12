/*
 * Handles package-added, package-removed and connectivity broadcasts by relaying update broadcasts
 * to the app. After an install it looks up a downloaded APK for the package, reports the install
 * to the ServerApi channel matching the file's source, and deletes the file. Every broadcast
 * received, whatever its action, ends by starting CoreServiceManager.
 */
package com.example.servicejar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.example.servicejar.common.dao.greendao.CateInfo;
import com.example.servicejar.common.util.DownloadHelper;
import com.example.servicejar.common.util.SLog;
import com.example.servicejar.push.PushManager;
import com.example.servicejar.shortcut.ShortcutManager;

import java.io.File;
import java.util.List;

public class PackageEventReceiver extends BroadcastReceiver {

	/**
	 * Acts only when DownloadHelper finds an existing file for the package. The source checks run
	 * in order and only the first match reports, so a name matching several sources is counted
	 * once. A file matching no source is still deleted, with no report.
	 */
	public void handleInstallSuccess(Context context, String packageName) {
		// 判断是否已经下载
		File apkFile = DownloadHelper.getLoadedFileByPackName(context,
				packageName);
		if (apkFile != null && apkFile.exists()) {
			SLog.e("tongji", "packageName == " + packageName + "  apkFile == "
					+ apkFile.getAbsolutePath());
			// 匹配是哪种广告类型的安装广告包
			if (DownloadHelper.isLoadedFromBottomAd(apkFile.getName())) {
				// 底部广告
				SLog.e("tongji", "所安装的apk来源于底部广告: == " + packageName);
				ServerApi.BottomAdApi.tongji(
						context,
						41,
						packageName);
			} else if (DownloadHelper.isLoadedFromDPlan(apkFile.getName())) {
				// 每日计划
				SLog.e("tongji", "所安装的apk来源于每日计划广告: == " + packageName);
				ServerApi.DPlanAdApi
						.tongji(context,
								45,
								packageName, -1);
			} else if (DownloadHelper.isLoadedFromPush(apkFile.getName())) {
				// 推送广告
				SLog.e("tongji", "所安装的apk来源于通知栏广告: == " + packageName);
				ServerApi.PushAdApi.tongji(context,
						16,
						packageName);
			} else if (DownloadHelper.isLoadedFromScreen(apkFile.getName())) {
				// 插屏的广告
				SLog.e("tongji", "所安装的apk来源于插屏广告: == " + packageName);
				ServerApi.ScreenAdApi.tongji(
						context,
						16,
						"recomment_pic", packageName, null);
			} else if (DownloadHelper.isLoadedFromFloatIcon(apkFile.getName())) {
				// 桌面图标里面的应用广告
				SLog.e("tongji", "所安装的apk来源于桌面图标广告: == " + packageName);
				ServerApi.FloatIconAdApi.tongji(
						context,
						16,
						"detail", packageName, null);
			} else if (DownloadHelper.isLoadedFromSoftTop(apkFile.getName())) {
				// 软件排行榜
				SLog.e("tongji", "所安装的apk来源于软件排行榜: == " + packageName);
				ServerApi.SpiritAdApi.tongji(context,
						16, "soft",
						packageName, null);
			} else if (DownloadHelper.isLoadedFromGameTop(apkFile.getName())) {
				// 游戏排行榜
				SLog.e("tongji", "所安装的apk来源于游戏排行榜: == " + packageName);
				ServerApi.SpiritAdApi.tongji(context,
						16, "game",
						packageName, null);
			} else if (DownloadHelper.isLoadedFromShortcut(apkFile.getName())) {
				// 桌面快捷方式
				SLog.e("tongji", "所安装的apk来源于桌面快捷方式: == " + packageName);
				// The last argument is 1 when the assets hold an APK for this package and 2
				// otherwise.
				if (ShortcutManager.assetsHasApkFile(context, packageName)) {
					ServerApi.ShortcutAdApi
							.tongji(context,
									16,
									packageName, -1, 1);
				} else {
					ServerApi.ShortcutAdApi
							.tongji(context,
									16,
									packageName, -1, 2);
				}
			} else if (DownloadHelper.isLoadedFromMarket(apkFile.getName())) {
				// market接口
				SLog.e("tongji", "所安装的apk来源于Market: == " + packageName);
				ServerApi.SpiritAdApi.tongji(context,
						16, "must_app",
						packageName, null);
			}
			// 删除已安装的安装包
			if (apkFile.delete()) {
				PushManager.getInstance(context)
						.updateInstallationNotification(context);
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			context.sendBroadcast(new Intent(AppServiceUtils.TABLE_DATA_UPDATE));
			// 广播一个更新安装状态的数据
			context.sendBroadcast(new Intent(
					AppServiceUtils.PACKAGE_ADD_OR_DELETE));
			AppServiceUtils.autoCapacity(context);
			// The data string has the form "package:<name>". substring(8) removes the
			// eight-character "package:" prefix, so "package:com.a.b" becomes "com.a.b".
			String dataString = intent.getDataString();
			if (dataString != null) {
				handleInstallSuccess(context, dataString.substring(8));
			}
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
			context.sendBroadcast(new Intent(AppServiceUtils.TABLE_DATA_UPDATE));
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
				.getAction())) {
			context.sendBroadcast(new Intent(AppServiceUtils.TABLE_DATA_UPDATE));
			// On a connectivity change, autoCapacity is rerun when the CateInfo table is empty.
			// topCache is called when no object is stored under TOPCACHE_KEY.
			List<CateInfo> cateInfoList = AdController.getDaoMaster(context)
					.newSession().getCateInfoDao().loadAll();
			if (cateInfoList == null || cateInfoList.size() == 0) {
				AppServiceUtils.autoCapacity(context);
			}
			if (AppServiceUtils.readObject(AppServiceUtils.TOPCACHE_KEY,
					context) == null) {
				AppServiceUtils.topCache(context, null);
			}
		}
		// Runs for every broadcast delivered here, including actions that match none of the
		// branches above.
		new CoreServiceManager(context.getApplicationContext()).start();
	}
}
