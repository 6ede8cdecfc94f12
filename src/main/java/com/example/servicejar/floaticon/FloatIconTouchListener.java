/*
 * Turns touches on the icon into drag, fling, tap and long-press behaviour for the FloatIconView
 * that owns this listener. A down event cancels any running fling and records the start positions
 * and time. Moves past the touch slop drag the window, and a press held for more than 1200 ms
 * hides the icon. A release either restores the start position for a tap or computes a velocity
 * and starts the fling in FloatIconMoveHandler.
 */
package com.example.servicejar.floaticon;

import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

final class FloatIconTouchListener implements View.OnTouchListener{
	
	private FloatIconView iconView;
    /**
     * Obtained lazily on the first event and recycled only after a fling release.
     */
    private VelocityTracker velocityTracker ;

	private float[] downRawPos;
	private int[] downWindowPos;
	private Long downTime;
	/**
	 * Becomes false once a move exceeds the slop, which enables the long-press hide during moves.
	 */
	private boolean isTap;
	
	FloatIconTouchListener(FloatIconView view){
		this.iconView = view;
		this.downRawPos = new float[] { 0.0f, 0.0f};
		this.downWindowPos = new int[2];
		this.downTime = 0l;
		this.isTap = true;
	}
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
        } 
		velocityTracker.addMovement(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops any pending fling steps so the finger takes over the window at once.
			iconView.moveHandler.removeMessages(1);
			iconView.moveHandler.removeMessages(3);
			downWindowPos[0] = iconView.windowParams.x;
			downWindowPos[1] = iconView.windowParams.y;
			downRawPos[0] = event.getRawX();
			downRawPos[1] = event.getRawY();
			downTime = event.getEventTime();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getRawX() - downRawPos[0]) > iconView.touchSlop
					|| Math.abs(event.getRawY() - downRawPos[1]) > iconView.touchSlop) {
				// Subtracting 96 px places the window up and left of the finger, so the finger
				// lands inside the window rather than at its top-left corner.
				iconView.windowParams.x = (int) event.getRawX() - 96;
				iconView.windowParams.y = (int) event.getRawY() - 96;
				iconView.windowManager.updateViewLayout(iconView.container, iconView.windowParams);
				isTap = false;
			}
			if(!isTap){
				// Dragging for more than 1200 ms after the down event hides the icon and consumes
				// the event.
				if((event.getEventTime() - downTime) > 1200){
					//按住超过阀值
					iconView.hide();
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if(iconView.isVisible()){
			// A release after more than 1200 ms hides the icon whether or not it moved. Returning
			// true consumes the event, so the click listener does not fire.
			if (event.getEventTime() - downTime > 1200) {
				iconView.hide();
				return true;
			}
			// Within the slop on both axes the press counts as a tap: the stored position is put
			// back, and returning false lets the image view's own click handling run.
			if (Math.abs(event.getRawX() - downRawPos[0]) < iconView.touchSlop
					&& Math.abs(event.getRawY() - downRawPos[1]) < iconView.touchSlop) {
				iconView.windowParams.x = downWindowPos[0];
				iconView.windowParams.y = downWindowPos[1];
			} else {
				// A unit of 30 ms gives pixels per 30 ms, which matches the 30 ms delay between
				// fling steps in the handler.
				velocityTracker.computeCurrentVelocity(30,
						ViewConfiguration.getMaximumFlingVelocity());
				iconView.velocity[0] = (int) Math.abs(velocityTracker
						.getXVelocity());
				iconView.velocity[1] = (int) Math.abs(velocityTracker
						.getYVelocity());
				velocityTracker.clear();
				velocityTracker.recycle();
				velocityTracker = null;

				if (event.getRawX() < downRawPos[0]) {// 向左滑
					// Example: on a screen 1080 px wide the minimum speed is 36 px per step, so
					// even a slow release still travels to an edge.
					if (iconView.velocity[0] < iconView.screenWidth / 30) {// 速度不足时补到最小值
						iconView.velocity[0] = iconView.screenWidth / 30;
					}
					iconView.velocity[0] = -iconView.velocity[0];// 反向为向左
				} else {
					if (iconView.velocity[0] < iconView.screenWidth / 30) {// 速度不足时补到最小值
						iconView.velocity[0] = iconView.screenWidth / 30;
					}
				}

				// The vertical minimum is also derived from the screen width. The sign comes from
				// the finger's direction relative to the down position, not from the tracker.
				if (event.getRawY() < downRawPos[1]) { 
					if (iconView.velocity[1] < iconView.screenWidth / 30) {
						iconView.velocity[1] = iconView.screenWidth / 30;
					}
					iconView.velocity[1] = -iconView.velocity[1];
				} else {
					if (iconView.velocity[1] < iconView.screenWidth / 30) {// 速度不足时补到最小值
						iconView.velocity[1] = iconView.screenWidth / 30;
					}
				}

				Message m = iconView.moveHandler.obtainMessage();
				m.what = 3;
				m.arg1 = (int) event.getRawX();
				m.arg2 = (int) event.getRawY();
				// The first fling step starts from the release point, in raw screen coordinates.
				iconView.moveHandler.sendMessage(m);
				return true;
			}
			}else{
				return false;
			}
			
			
		default:
			break;
		}
		return false;
	}

}
