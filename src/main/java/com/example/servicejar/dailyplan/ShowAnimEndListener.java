package com.example.servicejar.dailyplan;

import android.animation.Animator;

/**
 * Listens to an icon's show (scale) animation; the animation itself leaves the icon at full size,
 * so nothing is left to do at its end.
 */
final class ShowAnimEndListener implements Animator.AnimatorListener {

	@Override
	public final void onAnimationCancel(Animator animation) {
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
	}

	@Override
	public final void onAnimationStart(Animator animation) {
	}
}
