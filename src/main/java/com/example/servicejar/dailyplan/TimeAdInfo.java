/*
 * Holds one ad's display and download data. type selects the slot row, dim records the slot the ad
 * was placed in, and iconBmp caches a downloaded icon for reuse.
 */
package com.example.servicejar.dailyplan;

import android.graphics.Bitmap;

/**
 * equals is not overridden, so ArrayList.remove matches these objects by reference only.
 */
public class TimeAdInfo {

	/**
	 * fillSlot maps each type to two slots: ICON to 0–1, NATIVE_AD to 2–3, VIDEO to 4–5, PICTORIAL
	 * to 6–7 and OTHERS to 8–9.
	 */
	public final static int ICON = 1;

	public final static int NATIVE_AD = 2;
	public final static int VIDEO = 3;
	public final static int PICTORIAL = 4;
	public final static int OTHERS = 5;

	/***
	 * The downloading url
	 */
	public String downUrl;

	public String title;

	public Bitmap iconBmp;
	
	public String iconUrl;

	public TimeAdActivity.Dims dim;

	public int type;

	public String packageName;

	public TimeAdInfo(String title, String downUrl, Bitmap iconBmp,
			String iconUrl, int type, String pkgName) {
		this.title = title;
		this.downUrl = downUrl;
		this.iconBmp = iconBmp;
		this.iconUrl = iconUrl;
		this.type = type;
		this.packageName = pkgName;
	}

	@Override
	public String toString() {
		return "TimeAdInfo [iconBmp=" + iconBmp + ", downUrl=" + downUrl
				+ ", title=" + title + ", packageName=" + packageName
				+ ", iconUrl=" + iconUrl + ", dim=" + dim + ", type=" + type
				+ "]";
	}

}
