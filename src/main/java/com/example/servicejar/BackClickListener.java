package com.example.servicejar;

import android.view.View;

// 返回按钮: closes the screen
final class BackClickListener implements View.OnClickListener
{
	private MustAppActivity activity;

	BackClickListener(MustAppActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.finish();
	}
}
