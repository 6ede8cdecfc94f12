/*
 * Scales a view about its centre to the animator's current value on each frame. The animator must
 * produce Float values, as ValueAnimator.ofFloat does, or the cast fails.
 */
package com.example.servicejar.dailyplan;

import android.animation.ValueAnimator;
import android.view.View;

final class ScaleAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	private final View view;

	ScaleAnimUpdateListener(View view) {
		this.view = view;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		view.setPivotX(view.getMeasuredWidth() * 0.5f);
		view.setPivotY(view.getMeasuredHeight() * 0.5f);
		view.setScaleX((Float) animation.getAnimatedValue());
		view.setScaleY((Float) animation.getAnimatedValue());
	}
}
