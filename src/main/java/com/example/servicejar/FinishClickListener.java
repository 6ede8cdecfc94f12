package com.example.servicejar;

import android.view.View;

// 关闭图标: closes the screen
final class FinishClickListener implements View.OnClickListener
{
	private MustAppActivity activity;

	FinishClickListener(MustAppActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.finish();
	}
}
