/*
 * Prints the scroll view's vertical offset while a finger moves and when it lifts.
 */
package com.example.servicejar.dailyplan;

import android.view.MotionEvent;
import android.view.View;

final class ScrollLogTouchListener implements View.OnTouchListener {
	ScrollLogTouchListener() {
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			System.out.println("scrollviewcur  scroll1 --- >" + v.getScrollY());
			break;
		case MotionEvent.ACTION_MOVE:
			System.out.println("scrollviewcur scroll --- >" + v.getScrollY());
			break;
		case MotionEvent.ACTION_DOWN:
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the ScrollView still scrolls normally.
		return false;
	}
}
