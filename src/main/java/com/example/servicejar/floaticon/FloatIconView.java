/*
 * Builds and owns the floating icon window: a container holding a 58 dp image with a one-line
 * title below it. The container is added once to the WindowManager as a phone-type overlay
 * positioned from the top-left, starts hidden, and is then toggled with show and hide.
 * FloatIconTouchListener and FloatIconMoveHandler read and change the package-private fields
 * directly (window params, screen size, velocity, handler), so those fields act as shared state
 * for dragging and flinging.
 */
package com.example.servicejar.floaticon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.servicejar.common.util.DensityUtils;
import com.example.servicejar.common.util.ImageUtil;

public class FloatIconView extends RelativeLayout {

	RelativeLayout container;
	ImageView iconImage;
	private TextView titleText;
	WindowManager windowManager = (WindowManager) getContext()
			.getSystemService(Context.WINDOW_SERVICE);
	WindowManager.LayoutParams windowParams;
	/**
	 * Fling speed in px per 30 ms step. The touch listener writes it on release, and the handler
	 * reads it and flips the y sign at each bounce.
	 */
	int[] velocity = new int[2];
	/**
	 * Movement threshold, in pixels, that separates a tap from a drag.
	 */
	int touchSlop = 30;
	/**
	 * Created on the constructing thread's looper, so fling steps run on that thread.
	 */
	Handler moveHandler = new FloatIconMoveHandler(this);
	/**
	 * Read once, in the Context constructor, from the default display.
	 */
	int screenHeight = 0;
	int screenWidth = 0;

	public FloatIconView(Context context) {
		super(context);
		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		this.screenHeight = display.getHeight();
		this.screenWidth = display.getWidth();
		
		this.setBackgroundColor(Color.argb(255, 255, 0, 0));

		int image_width = DensityUtils.dip2px(getContext(), 58);

		LayoutParams wrapParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		container = new RelativeLayout(getContext());
		container.setLayoutParams(wrapParams);

		iconImage = new ImageView(getContext());
		// The fixed id lets the title be placed below the image with RelativeLayout.BELOW.
		iconImage.setId(555);
		LayoutParams iconParams = new LayoutParams(image_width, image_width);
		container.addView(iconImage, iconParams);
		
		
		titleText = new TextView(getContext());
		titleText.setGravity(Gravity.CENTER_HORIZONTAL);
		titleText.setTextColor(Color.WHITE);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
		titleText.setMaxLines(1);
		LayoutParams textParams = new LayoutParams(image_width, 
				DensityUtils.dip2px(getContext(), 21));
		textParams.addRule(RelativeLayout.BELOW,555);
		textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		
		container.addView(titleText, textParams);

		
		windowParams = new WindowManager.LayoutParams();
		// Starts at the right edge, halfway down the screen. With LEFT|TOP gravity, x and y are
		// offsets from the top-left corner.
		windowParams.x = screenWidth;
		windowParams.y = screenHeight / 2;
		// TYPE_PHONE draws above other apps' windows and requires the overlay permission.
		windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		windowParams.gravity = Gravity.LEFT | Gravity.TOP;
		windowParams.format = PixelFormat.RGBA_8888;
		// NOT_FOCUSABLE combined with NOT_TOUCH_MODAL keeps key input with the app below and
		// passes touches outside this window through to it.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		// 设置悬浮窗口长宽数据

		windowParams.width = image_width;
		// The height leaves 20 dp below the icon for the title.
		windowParams.height = image_width + DensityUtils.dip2px(getContext(),20);

		iconImage.setOnTouchListener(new FloatIconTouchListener(this));

		windowManager.addView(container, windowParams);
		// The window stays attached for the life of the view; after this only visibility changes.
		hide();
	}

	/**
	 * Unlike the Context constructor, these two only call super and build no window.
	 */
	public FloatIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FloatIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}



	/**
	 * Hides the outer view, the container and the image together; isVisible checks only the first
	 * two.
	 */
	public void hide() {

		this.setVisibility(View.GONE);
		container.setVisibility(View.GONE);
		iconImage.setVisibility(View.GONE);
	}
	
	public boolean isVisible(){
		return this.getVisibility() == View.VISIBLE && container.getVisibility() == View.VISIBLE;
	}

	public void setBitmap(Bitmap bitmap) {
    	// Sets the icon, scaled by the display density, as the image's background rather than as
    	// its image content.
    	iconImage.setBackgroundDrawable(ImageUtil.bitmap2Drawable(bitmap,getContext().getResources().getDisplayMetrics().density));
	}

	public void setOnAdClickedListener(OnClickListener listener) {
		// Wrapped so that a null listener is tolerated at click time.
		iconImage.setOnClickListener(new ForwardingClickListener(listener));
	}

	public void setText(String text) {
		titleText.setText(text);
	}
	
	public void show() {
		
		this.setVisibility(View.VISIBLE);
		container.setVisibility(View.VISIBLE);
		iconImage.setVisibility(View.VISIBLE);
	}
}
