/*
 * JavaScript bridge used by the game ranking page. It keeps the ids and handler passed in, reports
 * the flag game, closes through TopActivity.myFinish, and tells the handler when the page has
 * loaded.
 */
package com.example.servicejar;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

public class GameTop extends JIRankListBase {
	public GameTop(Context c, String appCid, String appChannelId,
					  String isPackageManage, Handler handler) {
		this.context = c;
		this.appCid = appCid;
		this.appChannelId = appChannelId;
		this.isPackageManage = isPackageManage;
		this.handler = handler;
	}

	/**
	 * These initialisers run before the constructor body, so the values set in the constructor
	 * replace the empty strings.
	 */
	private String appCid = "";
	private String appChannelId = "";
	@Override
	@JavascriptInterface
	public void close() {
		TopActivity.myFinish(context);
	}

	@Override
	@JavascriptInterface
	public String getAppChannelId() {
		return appChannelId;
	}

	@Override
	@JavascriptInterface
	public String getAppCid() {
		return appCid;
	}

	@Override
	public String getFlag() {
		return "game";
	}

	@Override
	@JavascriptInterface
	public void loadSuccess() {
		// TopHandler treats what 3 as the signal to hide the loading spinner.
		handler.sendEmptyMessage(3);
	}
}
