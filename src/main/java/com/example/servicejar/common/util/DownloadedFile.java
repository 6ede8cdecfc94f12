package com.example.servicejar.common.util;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

import java.io.Serializable;

/**
 * A downloaded (or downloading) APK; Serializable, it travels in the install notification's
 * intent.
 */
public class DownloadedFile implements Serializable {

	private static final long serialVersionUID = 1L;

	private String absFilename;
	private String fileName;

	/** From a DownloadManager row: its local file and its title. */
	public static DownloadedFile newInstance(Cursor c) {
		DownloadedFile file = new DownloadedFile();
		String uri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
		file.setAbsFilename(uri == null ? null : Uri.parse(uri).getPath());
		file.setFileName(c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE)));
		return file;
	}

	public String getAbsFilename() {
		return absFilename;
	}

	public void setAbsFilename(String absFilename) {
		this.absFilename = absFilename;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
