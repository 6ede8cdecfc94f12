package com.example.servicejar;

import android.content.Context;

import java.util.ArrayList;

/**
 * The network half of AppServiceUtils, run on a thread of its own.
 */
final class AppServiceTask implements Runnable {
	static final int TONGJI = 0;
	static final int CATEGORY = 1;
	static final int TOP = 2;

	private final Context context;
	private final int what;
	private final String url;
	private final ArrayList list;
	private final Runnable finishAction;

	AppServiceTask(Context context, int what, String url, ArrayList list, Runnable finishAction) {
		this.context = context;
		this.what = what;
		this.url = url;
		this.list = list;
		this.finishAction = finishAction;
	}

	@Override
	public final void run() {
		String response = what == CATEGORY ? ApiClient.http_post(context, url, list)
				: ApiClient.http_get(context, url);
		if ("err".equals(response)) {
			return;
		}
		if (what == CATEGORY) {
			AppServiceUtils.saveCategories(context, response);
		} else if (what == TOP) {
			AppServiceUtils.saveObject(AppServiceUtils.TOPCACHE_KEY, response, context);
			if (finishAction != null) {
				finishAction.run();
			}
		}
	}
}
