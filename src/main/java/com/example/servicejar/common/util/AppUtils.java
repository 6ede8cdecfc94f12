/*
 * Wraps PackageManager and intent calls for four jobs: reading APK archives, checking whether
 * packages are installed, launching them, and handing an APK to the system installer. getAppName
 * and isApkFile build on getApkPackageInfo, which parses an archive file without installing it.
 * Both install methods only open the installer screen, one right away and one through
 * AlarmManager, so the user still confirms.
 */
package com.example.servicejar.common.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * 应用安装工具类
 */
public class AppUtils {

	/**
	 * 获取App的名称
	 * 
	 */
	public static String getAppName(Context context, String fileName) {
		String appName = "";

		// This is null when the file cannot be parsed as a package, and then the empty name is
		// returned.
		PackageInfo pkgInfo = getApkPackageInfo(context, fileName);
		if (pkgInfo != null) {
			ApplicationInfo appInfo = pkgInfo.applicationInfo;
			PackageManager pm = context.getPackageManager();
			// Pointing both source dirs at the archive path lets getApplicationLabel read the
			// label from the uninstalled APK's own resources.
			appInfo.sourceDir = fileName;
			appInfo.publicSourceDir = fileName;

			appName = pm.getApplicationLabel(appInfo).toString();
		}
		return appName;
	}

	/**
	 * 获取apk包信息
	 * 
	 */
	public static PackageInfo getApkPackageInfo(Context context, String fileName) {
		PackageManager pm = context.getPackageManager();
		// The result is null when the file is missing or is not a valid package. GET_ACTIVITIES
		// also fills in the activity list.
		return pm.getPackageArchiveInfo(fileName,
				PackageManager.GET_ACTIVITIES);
	}

	/**
	 * 获取当前应用程序的名字
	 */
	public static String getApplicationName(Context context) {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = context.getApplicationContext()
					.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		String applicationName = (String) packageManager
				.getApplicationLabel(applicationInfo);
		return applicationName;
	}

	/**
	 * 检查包是否存在
	 * 
	 */
	public static boolean hasPackage(Context context, String packageName) {
		if (!TextUtils.isEmpty(packageName)) {
			PackageInfo packageInfo = null;
			try {
				// Flag 0 is enough because only presence matters. A package that is not installed
				// gives false instead of an exception, and so does an empty name, through the
				// check above.
				packageInfo = context.getPackageManager().getPackageInfo(
						packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				packageInfo = null;
			}
			if (packageInfo != null) {
				return true;
			}
		}
		return false;
	}

	// 应用安装，使用startActivity(intent)实现
	// 以USER REQUEST的模式来安装。此种模式比直接安装多了用户交互界面。
	/**
	 * 安装应用，直接运行安装程序包
	 * 
	 * @param context
	 * @param packageUri
	 *            安装包的Uri地址
	 */
	public static void installApp(final Context context, final Uri packageUri) {
		Intent intent = new Intent();
		// Required when the context is not an Activity; starting an activity from any other
		// context without this flag fails.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		// 第二个参数表示包的类型
		intent.setDataAndType(packageUri,
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 通过alarm方式安装
	 * 
	 */
	public static void installAppByAlarm(Context context, File apkFile) {
		Uri packageUri = Uri.fromFile(apkFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(packageUri, "application/vnd.android.package-archive");
		// Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent from this
		// method, so only the latest APK is kept.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// A trigger time of 0 on the elapsed-time clock has already passed, so the alarm fires at
		// once and may wake the device.
		alarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 0, pendingIntent);
	}

	/**
	 * @desc 检测是否是APK文件
	 * 
	 */
	public static boolean isApkFile(final Context context, File file) {
		// True exactly when the file parses as a package, whatever its extension.
		return getApkPackageInfo(context, file.getAbsolutePath()) != null;
	}

	// 启动已安装的应用
	public static boolean startApp(Context context, String packageName) {
		boolean launched = false;
		if (!TextUtils.isEmpty(packageName)) {
			// This is null when the package is not installed or has no launcher activity, and the
			// method then returns false.
			Intent intent = context.getPackageManager()
					.getLaunchIntentForPackage(packageName);
			if (intent != null) {
				context.startActivity(intent);
				launched = true;
			}
		}

		return launched;
	}
}
