package com.example.servicejar.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Where the SDK keeps its files: everything lives under download/SingleSpirit/ of the external
 * storage.
 */
public class FileManager {

	/**
	 * Public directory (under external storage) that DownloadManager writes the APKs to; it must
	 * be one of the standard public directories since Android 10.
	 */
	public static final String DIR_DOWNLOAD_APK_PATH = Environment.DIRECTORY_DOWNLOADS;
	private static final String DIR_SPIRIT = "download/SingleSpirit/";

	public static boolean isSdcardAvalible() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	private static String makeDir(File dir) throws FileNotFoundException {
		if (!isSdcardAvalible() || !(dir.isDirectory() || dir.mkdirs())) {
			throw new FileNotFoundException(dir.getAbsolutePath());
		}
		return dir.getAbsolutePath() + File.separator;
	}

	public static String getApksDownloadPath() throws FileNotFoundException {
		return makeDir(Environment.getExternalStoragePublicDirectory(DIR_DOWNLOAD_APK_PATH));
	}

	public static String getSpiritDbPath() throws FileNotFoundException {
		return makeDir(new File(Environment.getExternalStorageDirectory(), DIR_SPIRIT + "db"));
	}

	/**
	 * The image cache on external storage, or the app's cache directory without one.
	 */
	public static String getImageCachePath(Context context) {
		try {
			return makeDir(new File(Environment.getExternalStorageDirectory(), DIR_SPIRIT + "imgcache"));
		} catch (FileNotFoundException e) {
			return context.getCacheDir().getAbsolutePath() + File.separator;
		}
	}

	/**
	 * A stable file name for a URL: the same URL always gives the same name.
	 */
	public static String parseNameOf(String url) {
		return url == null ? "null" : Integer.toHexString(url.hashCode()) + "_" + url.length();
	}
}
