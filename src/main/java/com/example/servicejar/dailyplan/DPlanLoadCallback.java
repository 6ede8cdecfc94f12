/*
 * Handles the daily-plan HTTP response: a success body goes to DPlanManager.saveDailyPlan, while
 * request failures and unparsable JSON are only printed.
 */
package com.example.servicejar.dailyplan;

import android.content.Context;

import org.json.JSONException;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of the daily-plan request that CS sends for action_load_daily_plan.
 */
public final class DPlanLoadCallback extends AjaxCallBack {
	public static final String URL_DAILY_PLAN = "http://api.example/client/dailyplan";

	private final Context context;

	public DPlanLoadCallback(Context context) {
		this.context = context;
	}

	@Override
	public final void onFailure(Throwable t, int errorNo, String strMsg) {
		t.printStackTrace();
	}

	@Override
	public final void onSuccess(Object obj) {
		try {
			// The cast requires the body to arrive as a String; saveDailyPlan throws JSONException
			// before touching the table when the body is not a JSON array.
			DPlanManager.saveDailyPlan(context, (String) obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
