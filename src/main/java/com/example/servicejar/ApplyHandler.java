package com.example.servicejar;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ApplyHandler extends Handler
{
	private ApplyActivity activity;
	ApplyHandler(ApplyActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		// 3 is the load-finished signal sent by AppTop.loadSuccess.
		if(msg.what == 3){
			// The handler may still get this after the bar is gone, hence the null check.
			if(null != activity.progressBar){
				activity.progressBar.setVisibility(View.GONE);
			}
		}
	}
}
