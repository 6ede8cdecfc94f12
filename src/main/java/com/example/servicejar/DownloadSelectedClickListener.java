package com.example.servicejar;

import android.view.View;

// 下载按钮: downloads every selected app, then closes the screen
final class DownloadSelectedClickListener implements View.OnClickListener
{
	private MustAppActivity activity;

	DownloadSelectedClickListener(MustAppActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// A slot is selected while it is 0 (preselected) or negative (selected again).
		int count = Math.min(activity.appList.size(), activity.slotIndexes.length);
		for (int i = 0; i < count; i++)
		{
			if (activity.slotIndexes[i] <= 0)
			{
				MustAppActivity.downloadApp(activity, activity.appList.get(i));
			}
		}
		activity.finish();
	}
}
