/*
 * Accepts files whose names carry the ads marker and parse to the given package, with or without
 * the temp suffix.
 */
package com.example.servicejar.common.util;

import java.io.File;
import java.io.FileFilter;

/** Ad downloads, finished or not, of one package. */
final class AdsKeywordFilter implements FileFilter {
	private final String packageName;

	AdsKeywordFilter(String packageName) {
		this.packageName = packageName;
	}

	@Override
	public final boolean accept(File file) {
		// The ads check runs first, so names without the marker never reach parsePackageName.
		return DownloadHelper.isLoadedFromAds(file.getName())
				&& packageName.equals(DownloadHelper.parsePackageName(file.getName()));
	}
}
