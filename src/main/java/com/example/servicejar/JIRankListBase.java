package com.example.servicejar;

import android.content.Context;
import android.os.Handler;

/**
 * Java side of a ranking page (AppTop for soft, GameTop for game), registered with the page's
 * WebView.
 */
public abstract class JIRankListBase {
	protected Context context;
	protected String isPackageManage;
	protected Handler handler;

	public abstract void close();

	public abstract void loadSuccess();

	public abstract String getAppChannelId();

	public abstract String getAppCid();

	public abstract String getFlag();
}
