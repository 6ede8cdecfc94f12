/*
 * Re-places ads on the UI thread after a data reload. TimeAdReloadListener posts it through
 * runOnUiThread.
 */
package com.example.servicejar.dailyplan;

final class RefreshAdsRunnable implements Runnable{
	private TimeAdReloadListener reloadListener;
	
	RefreshAdsRunnable(TimeAdReloadListener reloadListener ){
		this.reloadListener = reloadListener;
	}
	
	@Override
	public final void run() {
		reloadListener.activity.fillAllSlots();
	}
}
