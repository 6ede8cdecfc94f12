/*
 * Swallows back-key releases and reports each one to a Handler as an empty message, dropping any
 * release that comes within one second of the previous one.
 */
package com.example.servicejar;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {
	private Handler handler;
	private int messageWhat;
	private long lastKeyTime = 0;

	public MyRelativeLayout(Context context) {
		super(context);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// setHandler must be called first, since handler is null until then. Example: releases at
		// 0, 600 and 1500 ms send only the first message, because each gap is measured from the
		// last release, sent or not.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			long keyTime = System.currentTimeMillis();
			if (keyTime - lastKeyTime > 1000) {
				handler.sendEmptyMessage(messageWhat);
			}
			lastKeyTime = keyTime;
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	public void setHandler(Handler handler, int messageWhat) {
		this.handler = handler;
		this.messageWhat = messageWhat;
	}

}
