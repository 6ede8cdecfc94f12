/*
 * Reads and writes string properties in one private preferences file, and parses numbers from
 * those strings.
 */
package com.example.servicejar.common.util;

import android.content.Context;

import com.example.servicejar.AdConfig;

/**
 * String properties kept in the shared preferences named AdConfig.SP_CONFIG.
 */
public class PropertyHelper {

	public static void setProperty(Context context, String key, String value) {
		// commit writes synchronously; its success result is not checked.
		context.getSharedPreferences(AdConfig.SP_CONFIG, Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	public static String getProperty(Context context, String key) {
		return context.getSharedPreferences(AdConfig.SP_CONFIG, Context.MODE_PRIVATE)
				.getString(key, null);
	}

	public static long getLongProperty(Context context, String key, long defaultValue) {
		try {
			// A missing key yields null, and parseLong(null) throws NumberFormatException, so
			// absent and non-numeric values both give defaultValue.
			return Long.parseLong(getProperty(context, key));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static int getIntProperty(Context context, String key, int defaultValue) {
		try {
			// Same rule as getLongProperty: absent, non-numeric or out-of-int-range text gives
			// defaultValue.
			return Integer.parseInt(getProperty(context, key));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
