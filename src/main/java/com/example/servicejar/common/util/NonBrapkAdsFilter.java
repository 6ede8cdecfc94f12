package com.example.servicejar.common.util;

import java.io.File;
import java.io.FileFilter;

/** Finished ad downloads: an ad flag in the name, not the .brapk temp suffix. */
final class NonBrapkAdsFilter implements FileFilter {
	@Override
	public final boolean accept(File file) {
		String name = file.getName();
		return DownloadHelper.isLoadedFromAds(name) && !DownloadHelper.isDownloadFileTempName(name);
	}
}
