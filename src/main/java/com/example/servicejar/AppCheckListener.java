/*
 * Toggles one app's selection in MustAppActivity's list when its row is tapped. It swaps the row's
 * check icon, adjusts the activity's shared totalSize and selectedCount, refreshes the two summary
 * labels, and records the new state in slotIndexes. The sign of index holds the state: positive
 * means the next tap selects, negative means it deselects. Its absolute value minus one is the
 * row's position in both appList and slotIndexes, so index must never be 0.
 */
package com.example.servicejar;

import android.annotation.SuppressLint;
import android.view.View;

import java.util.Locale;

//选中事件
@SuppressLint("NewApi")
final class AppCheckListener implements View.OnClickListener
{
	/**
	 * Read and written directly: totalSize, selectedCount, appList, slotIndexes and the two text
	 * views are shared with the activity and any other listeners.
	 */
	private MustAppActivity activity;
	private int index = 0;
	private View view;
	public AppCheckListener(MustAppActivity activity, int index,View view)
	{
		this.activity = activity;
		this.index = index;
		this.view = view;
	}
	@Override
	public final void onClick(View source)
	{
		if(index > 0)
		{//选中
			int id = view.getResources().getIdentifier("icon_dagou_normal", "drawable",activity.context.getPackageName());
			// The tapped view must carry a MustAppActivity.ViewHolder as its tag, or this cast
			// throws.
			MustAppActivity.ViewHolder holder = (MustAppActivity.ViewHolder)source.getTag();
			holder.select.setImageResource(id);
			
			MustAppReceData data = activity.appList.get(Math.abs(index)-1);
			activity.totalSize += data.getSize();
			activity.selectedCount++;
			
		}
		else
		{//取消选中
			int id = activity.context.getResources().getIdentifier("icon_dagou_disable", "drawable",activity.context.getPackageName());
			MustAppActivity.ViewHolder holder = (MustAppActivity.ViewHolder)source.getTag();
			holder.select.setImageResource(id);
			
			MustAppReceData data = activity.appList.get(Math.abs(index)-1);
			activity.totalSize -= data.getSize();
			activity.selectedCount--;
		}
		// Flipping the sign makes the next tap do the opposite; for example 3 becomes -3 after
		// selecting row 0, and the next tap subtracts that app's size again.
		index = -index;//取反：选中 未选中
		activity.selectNumText.setText("已选择"+ activity.selectedCount +"款应用，共");
		// The total is rounded to two decimals before the test, so a float leftover such as -0.001
		// from repeated subtraction shows as 0M rather than a negative size.
		if(Float.valueOf(String.format(Locale.US, "%.2f", activity.totalSize)) <= 0)
		{
			activity.allSizeText.setText("0M");
		}
		else
		{
			activity.allSizeText.setText(String.format("%.2f", activity.totalSize)+"M");
		}
		
		// Stores the state after the toggle, so a negative entry means the app at that position is
		// now selected.
		activity.slotIndexes[Math.abs(index) - 1] = index;
	}
}
