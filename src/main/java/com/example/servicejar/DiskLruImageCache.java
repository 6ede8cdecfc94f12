package com.example.servicejar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.toolbox.ImageLoader;
import com.example.servicejar.common.FileManager;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Volley's image cache on disk, in the app's cache directory under uniqueName.
 */
final class DiskLruImageCache implements ImageLoader.ImageCache {
	private DiskLruCache diskCache;
	private final Bitmap.CompressFormat compressFormat;
	private final int compressQuality;

	DiskLruImageCache(Context context, String uniqueName, int diskCacheSize,
			Bitmap.CompressFormat compressFormat, int quality) {
		this.compressFormat = compressFormat;
		this.compressQuality = quality;
		try {
			diskCache = DiskLruCache.open(new File(context.getCacheDir(), uniqueName), 1, 1,
					diskCacheSize);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Bitmap getBitmap(String url) {
		if (diskCache == null) {
			return null;
		}
		try {
			DiskLruCache.Snapshot snapshot = diskCache.get(FileManager.parseNameOf(url));
			if (snapshot == null) {
				return null;
			}
			try {
				return BitmapFactory.decodeStream(snapshot.getInputStream(0));
			} finally {
				snapshot.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		if (diskCache == null) {
			return;
		}
		try {
			DiskLruCache.Editor editor = diskCache.edit(FileManager.parseNameOf(url));
			if (editor == null) {
				return;
			}
			OutputStream out = editor.newOutputStream(0);
			boolean written = bitmap.compress(compressFormat, compressQuality, out);
			out.close();
			if (written) {
				editor.commit();
			} else {
				editor.abort();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
