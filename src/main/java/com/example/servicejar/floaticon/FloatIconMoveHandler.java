/*
 * Moves the overlay window in response to messages from the touch listener and from itself. Code 3
 * advances one fling step by the shared velocity, bouncing vertically at the top and bottom edges.
 * It re-posts itself every 30 ms until a side edge is reached, and then code 5 snaps the window to
 * that side. Code 4 parks the window at the right edge.
 */
package com.example.servicejar.floaticon;

import android.os.Handler;
import android.os.Message;

final class FloatIconMoveHandler extends Handler {
	
	private FloatIconView iconView;

	FloatIconMoveHandler(FloatIconView iconView) {
		this.iconView = iconView;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 4: // 收回到屏幕右侧
			// An x of 0 means the window is docked at the left, and this message leaves it there.
			if (iconView.windowParams.x != 0) {
				iconView.windowParams.x = iconView.screenWidth;
				iconView.windowManager.updateViewLayout(iconView.container,
						iconView.windowParams);
			}
			break;
		case 5: // 移动到指定位置
			int moveX = msg.arg1;
			int moveY = msg.arg2;

			iconView.windowParams.x = moveX;
			iconView.windowParams.y = moveY;
			iconView.windowManager.updateViewLayout(iconView.container,
					iconView.windowParams);
			break;

		case 3: // 按速度继续滑动
			int x = msg.arg1 + iconView.velocity[0];
			int y = msg.arg2;

			// Example: moving up with velocity[1] of -25 and y of -10, the vertical speed flips to
			// 25 and y becomes 15.
			if (y <= 0 || y >= iconView.screenHeight - iconView.iconImage.getHeight()) {
				iconView.velocity[1] = -iconView.velocity[1];
				if (y > iconView.screenHeight - iconView.iconImage.getHeight()) {
					y = iconView.screenHeight - iconView.iconImage.getHeight();
				}
				y = y + iconView.velocity[1];
			} else {
				y = y + iconView.velocity[1];
			}

			// Reaching a side edge ends the fling: no further step is queued, and the snap message
			// moves x to 0 or to screenWidth.
			if (x <= 0 || x >= iconView.screenWidth - iconView.iconImage.getWidth()) {
				Message finalMessage = iconView.moveHandler
						.obtainMessage();
				finalMessage
						.what = 5;
				if (x <= 0) {
					finalMessage.arg1 = 0;
				} else {
					finalMessage.arg1 = iconView.screenWidth;
				}
				finalMessage.arg2 = y;
				iconView.moveHandler.sendMessage(finalMessage);
			} else {
				Message m = iconView.moveHandler.obtainMessage();
				m.what = 3;
				m.arg1 = x;
				m.arg2 = y;
				iconView.moveHandler.sendMessageDelayed(m, 30);
			}

			iconView.windowParams.x = x;
			iconView.windowParams.y = y;
			iconView.windowManager.updateViewLayout(iconView.container,
					iconView.windowParams);
			break;

		default:
			break;
		}
	}
}
