package com.example.servicejar;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

/**
 * An ImageLoader whose requests skip Volley's own HTTP cache: images are kept by the ImageCache
 * alone.
 */
final class NoCacheImageLoader extends ImageLoader {

	NoCacheImageLoader(RequestQueue queue, ImageCache imageCache) {
		super(queue, imageCache);
	}

	@Override
	protected Request<Bitmap> makeImageRequest(String requestUrl, int maxWidth, int maxHeight,
			ImageView.ScaleType scaleType, String cacheKey) {
		Request<Bitmap> request = super.makeImageRequest(requestUrl, maxWidth, maxHeight,
				scaleType, cacheKey);
		request.setShouldCache(false);
		return request;
	}
}
