/*
 * Accepts finished ad downloads whose names parse to the given package, reusing NonBrapkAdsFilter
 * for the first check.
 */
package com.example.servicejar.common.util;

import java.io.File;
import java.io.FileFilter;

/** The finished downloads of one package. */
final class BrapkExcludingKeywordFilter implements FileFilter {
	private final String packageName;

	BrapkExcludingKeywordFilter(String packageName) {
		this.packageName = packageName;
	}

	@Override
	public final boolean accept(File file) {
		// String.valueOf turns a null packageName into "null", so equals is never called on null.
		return new NonBrapkAdsFilter().accept(file)
				&& String.valueOf(packageName).equals(DownloadHelper.parsePackageName(file.getName()));
	}
}
