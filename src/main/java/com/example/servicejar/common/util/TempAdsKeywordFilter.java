/*
 * Accepts the unfinished (.brapk) ad downloads of one package by combining a temp-name test with
 * AdsKeywordFilter.
 */
package com.example.servicejar.common.util;

import java.io.File;
import java.io.FileFilter;

/** The .brapk temp files of one package. */
final class TempAdsKeywordFilter implements FileFilter {
	private final String packageName;

	TempAdsKeywordFilter(String packageName) {
		this.packageName = packageName;
	}

	@Override
	public final boolean accept(File file) {
		// The cheap name test runs first, so AdsKeywordFilter is built only for temp files.
		return DownloadHelper.isDownloadFileTempName(file.getName())
				&& new AdsKeywordFilter(packageName).accept(file);
	}
}
