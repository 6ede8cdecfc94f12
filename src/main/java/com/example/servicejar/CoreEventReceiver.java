package com.example.servicejar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.servicejar.dailyplan.DPlanManager;
import com.example.servicejar.floaticon.FloatIconAdManager;
import com.example.servicejar.push.PushManager;

/**
 * FloatingAdService's receiver: ON_OFF_UPDATE hides what was switched off, SHOW_FLOATING asks the
 * float icon to show again.
 */
final class CoreEventReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (AppServiceUtils.SHOW_FLOATING.equals(intent.getAction())) {
			FloatIconAdManager.getInstance(context).dealWithAd();
			return;
		}
		if (!AdConfig.isPushAdEnable(context)) {
			PushManager.cancelPushAdNoti(context);
		}
		if (!AdConfig.isInstallNotiEnable(context)) {
			PushManager.getInstance(context).cancelInstallAppNoti();
		}
		if (!AdConfig.isDPlanNofityEnable(context)) {
			DPlanManager.cancelDPlanNoti(context);
		}
		if (!AdConfig.isFloatIconAdEnable(context)) {
			FloatIconAdManager.getInstance(context).hideView();
		}
	}
}
