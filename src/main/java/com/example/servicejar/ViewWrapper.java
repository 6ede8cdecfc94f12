/*
 * Exposes a view's layout width as a getter and setter pair, working on its LayoutParams rather
 * than its measured size.
 */
package com.example.servicejar;

import android.view.View;

public class ViewWrapper {
	private View view;

	public ViewWrapper(FloatingAdService fas, View view) {
		this.view = view;
	}

	public int getWidth() {
		// Returns the layout value, which can be MATCH_PARENT (-1) or WRAP_CONTENT (-2) instead of
		// pixels.
		return view.getLayoutParams().width;
	}

	public void setWidth(int width) {
		view.getLayoutParams().width = width;
		// Needed for the new width to take effect, since changing LayoutParams alone doesn't
		// trigger a new layout pass.
		view.requestLayout();
	}
}
