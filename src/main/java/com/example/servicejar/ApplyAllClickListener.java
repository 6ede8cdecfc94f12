package com.example.servicejar;

import android.view.View;

// 返回按钮: closes the screen
final class ApplyAllClickListener implements View.OnClickListener
{
	private MustAppActivity activity;

	ApplyAllClickListener(MustAppActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.finish();
	}
}
