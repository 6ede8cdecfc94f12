package com.example.servicejar;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.example.servicejar.common.util.AppUtils;
import com.example.servicejar.common.util.DownloadHelper;
import com.example.servicejar.common.util.DownloadedFile;
import com.example.servicejar.common.util.FileUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Java side of a ranking page (AppTop for soft, GameTop for game), registered with the page's
 * WebView.
 */
public abstract class JIRankListBase {
	protected Context context;
	protected String isPackageManage;
	protected Handler handler;

	public abstract void close();

	public abstract void loadSuccess();

	public abstract String getAppChannelId();

	public abstract String getAppCid();

	public abstract String getFlag();

	/** "yes" when the page is to manage the downloaded packages instead of showing the ranking. */
	@JavascriptInterface
	public String getIsPackageManage() {
		return isPackageManage;
	}

	/** The APKs waiting to be installed, as a JSON array of {name, file, size}. */
	@JavascriptInterface
	public String getPenddingInstallList() {
		JSONArray list = new JSONArray();
		try {
			for (DownloadedFile apk : DownloadHelper.getPenddingInstallList(context)) {
				list.put(new JSONObject().put("name", apk.getFileName()).put("file", apk.getAbsFilename())
						.put("size", FileUtils.formatSizeM(new File(apk.getAbsFilename()).length())));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list.toString();
	}

	/** Installs one of those APKs, as the install reminder does for a single one. */
	@JavascriptInterface
	public void installApp(String file) {
		AppUtils.installAppByAlarm(context, new File(file));
	}
}
