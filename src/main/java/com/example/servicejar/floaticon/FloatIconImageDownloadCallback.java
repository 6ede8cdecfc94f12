/*
 * Logs and prints failures of the icon image download started by dealWithAd; success is left to
 * the library's default handling.
 */
package com.example.servicejar.floaticon;

import com.example.servicejar.common.util.SLog;

import net.tsz.afinal.http.AjaxCallBack;

final class FloatIconImageDownloadCallback extends AjaxCallBack {

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		SLog.d("FloatIcon", "Loadding image failure");
		t.printStackTrace();
	}

}
