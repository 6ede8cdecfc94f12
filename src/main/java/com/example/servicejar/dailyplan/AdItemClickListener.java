/*
 * Handles a tap on one placed ad: sends that view flying to the install button, which disables it
 * and then starts its download, then refills the same slot with the next unplaced ad of that
 * slot's row type.
 */
package com.example.servicejar.dailyplan;

import android.view.View;

final class AdItemClickListener implements View.OnClickListener {
	private TimeAdActivity activity;
	private final View itemView;
	private final TimeAdActivity.Dims dims;

	AdItemClickListener(TimeAdActivity activity, final View v, final TimeAdActivity.Dims d) {
		this.activity = activity;
		this.itemView = v;
		this.dims = d;
	}


	@Override
	public final void onClick(View v) {
		activity.flyToInstallButton(itemView);
		activity.fillSlot(dims);
		for (int i = 0; i < activity.mExtraList.size(); i++) {
			TimeAdInfo tmp = activity.mExtraList.get(i);
			activity.mAdInfoList.remove(tmp) ;
		}
	}
}
