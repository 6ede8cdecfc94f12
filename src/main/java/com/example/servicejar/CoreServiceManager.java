/*
 * Coordinates FloatingAdService when copies of it may run from several installed packages. It
 * finds running services whose class name equals FloatingAdService's, from any package. start()
 * then chooses one of three paths: start this app's service when none runs, do nothing when the
 * one running is this app's own, or rely on AssistS otherwise. isLatestService picks the package
 * whose service has the largest activeSince.
 */
package com.example.servicejar;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.example.servicejar.common.util.SLog;

import java.util.ArrayList;
import java.util.List;

public class CoreServiceManager {
	
	public static final String ACTION_START_ASSIST = "com.example.servicejar.action.START_ASSIST";
	public static final String ACTION_START_SPIRIT = "com.example.servicejar.action.START_SPIRIT";
	private Context context;
	
	public CoreServiceManager(Context context) {
		this.context = context;
	}
	
	/**
	 * 有多个coreservice在运行且当前app的是最新的时返回true
	 */
	public static boolean belongsToUnnecessaryService(Context context) {
		List<RunningServiceInfo> serviceInfos = getRunningCoreService(context);
		// With zero or one running copy there is nothing to compare, so the answer is false
		// without calling isLatestService.
		if (serviceInfos != null && serviceInfos.size() > 1) {
			return isLatestService(context, serviceInfos);
		} else {
			return false;
		}
	}
	
	/**
	 * 获取正在运行的coreservice
	 */
	public static List<RunningServiceInfo> getRunningCoreService(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningServiceInfo> runningServices = activityManager
				.getRunningServices(1000);
		List<RunningServiceInfo> coreServices = new ArrayList<RunningServiceInfo>();
		if (runningServices != null) {
			for (RunningServiceInfo serviceInfo : runningServices) {
				// Matches by class name only, so copies in other packages count as well; the
				// package is compared later.
				if (FloatingAdService.class.getName().equals(
						serviceInfo.service.getClassName())) {
					coreServices.add(serviceInfo);
				}
			}
			return coreServices;
		} else {
			return coreServices;
		}
	}
	
	/**
	 * 当前app的coreservice是否最新的coreservice
	 */
	public static boolean isLatestService(Context context, List<RunningServiceInfo> serviceInfos) {
		if (serviceInfos.size() > 1) {
			String latestPkgName = "";
			// Starts at 0 and uses a strict greater-than, so ties keep the first one seen; for
			// example activeSince 5000 for A and 9000 for B makes B the latest.
			long latestSinceTime = 0;
			for (RunningServiceInfo runningServiceInfo : serviceInfos) {
				Log.e("CoreService", "" + context.getPackageName() + "  " + latestSinceTime + "  " + runningServiceInfo.activeSince);
				if (runningServiceInfo.activeSince > latestSinceTime) {
					latestSinceTime = runningServiceInfo.activeSince;
					latestPkgName = runningServiceInfo.service.getPackageName();
				}
			}
			boolean hasLatest = TextUtils.equals(context.getPackageName(), latestPkgName);
			if (hasLatest) {
				Log.e("CoreService", "test --> " + context.getPackageName() + "  belongs to latest app" + ":" + true);
			} else {
				Log.e("CoreService", "test --> " + context.getPackageName() + "  belongs to latest app" + ":" + false);
			}
			return hasLatest;
		} else {
			Log.e("CoreService", "test111 --> " + context.getPackageName() + "  belongs to latest app" + ":" + true);
			return true;
		}
	}

	public void start() {
		List<RunningServiceInfo> coreServices = getRunningCoreService(context);
		// No copy running: start this app's service.
		if (coreServices == null || coreServices.size() == 0) {
			context.startService(new Intent(context, FloatingAdService.class));
			SLog.w("CoreService", "CoreControl：没有CoreService在运行，start CoreService");
		} else {
			if (coreServices.size() == 1) {
				RunningServiceInfo runningServiceInfo = coreServices.get(0);
				// The single running copy is this app's own, so nothing is started. Otherwise
				// another package owns it, and AssistS is started instead.
				if (context.getPackageName().equals(runningServiceInfo.service.getPackageName())) {
					SLog.w("CoreService", "CoreControl：有一个CoreService在运行，自己的CoreService");
				} else {
					context.startService(new Intent(context, AssistS.class));
					SLog.w("CoreService", "CoreControl：有一个CoreService在运行，start AssistService 在后台监听");
				}
			} else {
				// With two or more copies this app's service is stopped and AssistS started,
				// whichever copy is latest; isLatestService is not consulted here.
				SLog.w("CoreService", "CoreControl：有多个CoreService在运行，停止当前的CoreService");
				Intent stopIntent = new Intent(context, FloatingAdService.class);
				context.stopService(stopIntent);
				
				context.startService(new Intent(context, AssistS.class));
			}
		}
	}

}
