/*
 * Reacts to fresh ad data. It clears the placed list, appends ads from the database on the calling
 * thread, then re-places the slots on the UI thread.
 */
package com.example.servicejar.dailyplan;

final class TimeAdReloadListener implements TimeAdActivity.OnDataLoadedListener {
	TimeAdActivity activity;
	
	TimeAdReloadListener(TimeAdActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void OnDataLoaded() {
		activity.mExtraList.clear();
		activity.loadAdsFromDatabase();
		activity.runOnUiThread(new RefreshAdsRunnable(this));
	}
}
