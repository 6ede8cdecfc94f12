package com.example.servicejar;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Tells CS that one of the DownloadManager's downloads has finished. */
final class DownloadCompleteReceiver extends BroadcastReceiver {
	private final CS service;

	DownloadCompleteReceiver(CS service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		service.onDownloadComplete(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
	}
}
