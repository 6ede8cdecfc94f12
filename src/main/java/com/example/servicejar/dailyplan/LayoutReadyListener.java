/*
 * Waits for the ad container's first layout, records its measured height if onCreate got 0, places
 * all ads, and then unregisters itself so this listener fills the slots only once.
 */
package com.example.servicejar.dailyplan;

import android.view.ViewTreeObserver;

final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private TimeAdActivity activity;

	LayoutReadyListener(TimeAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGlobalLayout() {
		if (activity.containerHeight == 0) {
			activity.containerHeight = activity.adContainer.getMeasuredHeight();
		}
		activity.fillAllSlots();
		try {
			activity.adContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} catch (Exception e) {
		}

	}
}
