/*
 * Moves a flying ad view a fraction of the way toward the install button on each frame.
 */
package com.example.servicejar.dailyplan;

import android.animation.ValueAnimator;
import android.view.View;

final class TranslateAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	private TimeAdActivity activity;
	private final int leftDelta;
	private final int topDelta;
	private final View view;
	private final int viewWidth;
	private final int viewHeight;
	private final int startLeft;
	private final int startTop;

	TranslateAnimUpdateListener(TimeAdActivity activity, int leftDelta, int topDelta, View view, int viewWidth, int viewHeight) {
		this.activity = activity;
		this.leftDelta = leftDelta;
		this.topDelta = topDelta;
		this.view = view;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		this.startLeft = view.getLeft();
		this.startTop = view.getTop();
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		float fraction = (Float) animation.getAnimatedValue();
		int leftDis = (int) (leftDelta * fraction);
		int topDis = (int) (topDelta * fraction);
		// Before Android 4.0 the view's bounds are relaid from the starting position saved in the
		// constructor. Since flyToInstallButton only animates on Honeycomb or later, this branch
		// runs only on API 11–13.
		if (activity.isOldSdk) {// before 4.0
			view.layout(startLeft + leftDis, startTop + topDis, startLeft + leftDis + viewWidth, startTop + topDis + viewHeight);
			view.invalidate();
		} else {// 4.0 and later
			view.setTranslationX(leftDis);
			view.setTranslationY(topDis);
			view.invalidate();
		}
	}
}
