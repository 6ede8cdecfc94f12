/*
 * Starts the download for an ad view once its fly-to-install-button animation ends. Start, repeat
 * and cancel do nothing here, and Android still calls onAnimationEnd after a cancel, so a
 * cancelled flight downloads too.
 */
package com.example.servicejar.dailyplan;

import android.animation.Animator;
import android.view.View;

final class DownloadAnimListener implements Animator.AnimatorListener {
	private TimeAdActivity activity;
	private final View view;

	DownloadAnimListener(TimeAdActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}


	@Override
	public final void onAnimationCancel(Animator animation) {
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		activity.startDownload(view);
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
	}

	@Override
	public final void onAnimationStart(Animator animation) {
	}
}
