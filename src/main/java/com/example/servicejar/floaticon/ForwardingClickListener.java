/*
 * Passes each click on to a wrapped listener, and does nothing when that listener is null.
 */
package com.example.servicejar.floaticon;

import android.view.View;

final class ForwardingClickListener implements View.OnClickListener {
	private final View.OnClickListener listener;

	ForwardingClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		if (listener != null) {
			listener.onClick(v);
		}
	}
}
