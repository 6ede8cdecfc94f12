/*
 * Classifies the active network into the codes getNetworkStatus documents; isAvalible reduces that
 * to whether any connected network exists.
 */
package com.example.servicejar.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

	public static boolean isAvalible(Context context) {
		return getNetworkStatus(context) != -1;
	}

	/**
	 * -1 without a network, 1 wifi, 2 mobile, 3 cmwap and 4 other wap (proxy) connections, 5 any
	 * other network.
	 */
	public static int getNetworkStatus(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return 5;
		}
		// A missing APN name becomes an empty string, which matches neither test below and so
		// gives 2.
		String apn = info.getExtraInfo() == null ? "" : info.getExtraInfo().toLowerCase();
		// cmwap is tested before the general suffix because "cmwap" also ends in "wap" and would
		// otherwise give 4.
		if (apn.startsWith("cmwap")) {
			return 3;
		}
		return apn.endsWith("wap") ? 4 : 2;
	}
}
