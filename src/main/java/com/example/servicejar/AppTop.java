/*
 * JavaScript bridge for a ranking page. It stores context, a package-manage string and a handler
 * in fields inherited from JIRankListBase. It answers page calls by finishing ApplyActivity,
 * sending handler message 3 on load, and returning "0" ids and the flag "soft".
 */
package com.example.servicejar;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

public class AppTop extends JIRankListBase {

	public AppTop(Context context, String isPackageManage,
			Handler handler) {
		this.context = context;
		this.isPackageManage = isPackageManage;
		this.handler = handler;
	}
	
	@Override
	@JavascriptInterface
	public void close() {
		ApplyActivity.myFinish(context);
	}

	@Override
	@JavascriptInterface
	public void loadSuccess() {
		handler.sendEmptyMessage(3);
	}
	
	@Override
	@JavascriptInterface
	public String getAppChannelId() {
		return "0";
	}

	@Override
	@JavascriptInterface
	public String getAppCid() {
		return "0";
	}
	
	@Override
	public String getFlag() {
		return "soft";
	}

}
