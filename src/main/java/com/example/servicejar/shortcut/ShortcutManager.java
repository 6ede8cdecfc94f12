package com.example.servicejar.shortcut;

import android.content.Context;

import com.example.servicejar.MyAssets;

public class ShortcutManager {

	/**
	 * Whether an APK of the package is bundled in assets, as CoreTop/&lt;package&gt;.temp like
	 * MyAssets.APK_PATH_*.
	 */
	public static boolean assetsHasApkFile(Context context, String packageName) {
		return MyAssets.hasFileInCoreTop(context, "CoreTop/" + packageName + ".temp");
	}
}
