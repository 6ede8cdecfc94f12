package com.example.servicejar.common.util;

import java.util.Locale;

public class FileUtils {

	/** Megabytes as text, e.g. "12.50M". */
	public static String formatSizeM(long bytes) {
		return String.format(Locale.US, "%.2fM", bytes / (1024f * 1024f));
	}
}
