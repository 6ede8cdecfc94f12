/*
 * Sends every ad still on screen to the install button in one tap and then refills each of their
 * slots.
 */
package com.example.servicejar.dailyplan;

import android.view.View;

import java.util.ArrayList;

final class InstallButtonClickListener implements View.OnClickListener {
	private TimeAdActivity activity;

	InstallButtonClickListener(TimeAdActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onClick(View v) {
		ArrayList<View> nodeList = new ArrayList<View>();
		ArrayList<TimeAdActivity.Dims> slotList = new ArrayList<TimeAdActivity.Dims>();
		// Targets and slot copies are collected first because flyToInstallButton can remove a view
		// from adContainer at once (before Honeycomb), which would shift the child indexes during
		// this loop. Disabled views are already flying, so they are skipped.
		for (int i = 0; i < activity.adContainer.getChildCount(); i++) {
			View node = activity.adContainer.getChildAt(i);
			Object obj = node.getTag();
			if (obj instanceof TimeAdInfo && node.isEnabled()) {
				TimeAdInfo ai = (TimeAdInfo) obj;
				slotList.add(new TimeAdActivity.Dims(ai.dim));
				nodeList.add(node);
			}
		}
		for (int i = 0; i < nodeList.size(); i++) {
			View nodeView = nodeList.get(i);
			activity.flyToInstallButton(nodeView);
		}
		// Refilling adds new, enabled views that are not in nodeList, so those are not sent off by
		// this click.
		for (int i = 0; i < slotList.size(); i++) {
			TimeAdActivity.Dims d = slotList.get(i);
			activity.fillSlot(d);
		}
		for (int i = 0; i < activity.mExtraList.size(); i++) {
			TimeAdInfo tmp = activity.mExtraList.get(i);
			activity.mAdInfoList.remove(tmp);
		}
	}
}
