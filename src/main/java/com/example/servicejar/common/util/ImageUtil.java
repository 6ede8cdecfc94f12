package com.example.servicejar.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.File;

public class ImageUtil {

	/** The bitmap as a drawable of the given screen density. */
	public static Drawable bitmap2Drawable(Bitmap bitmap, float density) {
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		drawable.setTargetDensity((int) (density * DisplayMetrics.DENSITY_DEFAULT));
		return drawable;
	}

	/** The image at path, or null when there is none. */
	public static Bitmap parseBitmap(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/** Scales to w x h, in dip when inDip is set. */
	public static Bitmap resizeBitmap(Context context, Bitmap bitmap, int w, int h, boolean inDip) {
		if (bitmap == null) {
			return null;
		}
		if (inDip) {
			w = DensityUtils.dip2px(context, w);
			h = DensityUtils.dip2px(context, h);
		}
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	public static Bitmap drawable2Bitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
