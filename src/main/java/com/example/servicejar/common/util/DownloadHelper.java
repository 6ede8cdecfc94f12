/*
 * Manages the APK download directory and DownloadManager jobs, using a file naming scheme that
 * ties each file to a package and to the ad source that fetched it. A name is package + source
 * flag + suffix: ".brapk" while downloading and ".apk" when done. makeDownloadFileTempName,
 * makeDownloadFileName and conbineApkName build these names, and parsePackageName takes the
 * package back out. The lookup methods scan the directory given by
 * FileManager.getApksDownloadPath() with file filters. requestDownloadFile enqueues new downloads
 * and reports problems with toasts.
 */
package com.example.servicejar.common.util;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.servicejar.common.FileManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 与下载有关的一些辅助方法类
 */
public class DownloadHelper {

	// 下载的服务类型标记
	public static final String DOWN_FILE_FLAG_BOTTOM = "_bottom"; // 底部栏广告
	public static final String DOWN_FILE_FLAG_SCREEN = "_screen"; // 屏幕广告
	public static final String DOWN_FILE_FLAG_PUSH = "_push"; // 推送广告
	public static final String DOWN_FILE_FLAG_DAILY_PLAN = "_dplan"; // 日程计划任务
	public static final String DOWN_FILE_FLAG_FLOAT = "_float"; // 悬浮图标
	public static final String DOWN_FILE_FLAG_SPIRIT_GAME = "_gametop"; // 游戏顶级排行
	public static final String DOWN_FILE_FLAG_SPIRIT_SOFT = "_softtop"; // 软件顶级排行
	public static final String DOWN_FILE_FLAG_SHORTCUT = "_shortcut"; // 快捷方式
	public static final String DOWN_FILE_FLAG_MARKET = "_market"; // 市场
	public static final String SUF_DOWN_FILE_NAME = ".apk"; // 广告文件的后缀

	public static final String SUF_DOWN_FILE_TEMP_NAME = ".brapk"; // 广告暂时文件的后缀

	/**
	 * isLoadedFromAds checks these flags and parsePackageName strips them. A new source flag has
	 * to be added here too, or its files are neither recognised nor parsed.
	 */
	private static final String downFileFlags[] = { DOWN_FILE_FLAG_BOTTOM,
			DOWN_FILE_FLAG_SCREEN, DOWN_FILE_FLAG_PUSH,
			DOWN_FILE_FLAG_DAILY_PLAN, DOWN_FILE_FLAG_FLOAT,
			DOWN_FILE_FLAG_SPIRIT_GAME, DOWN_FILE_FLAG_SPIRIT_SOFT,
			DOWN_FILE_FLAG_SHORTCUT, DOWN_FILE_FLAG_MARKET };

	/**
	 * A null or empty text gives false, so every isLoadedFrom check accepts null names.
	 */
	private static boolean containsText(String text, String flag) {
		return !TextUtils.isEmpty(text) && text.contains(flag);
	}

	// 将DownloadManager中的记录删除
	public static final void clearDownloadLog(final Context context,
			final long id) {
		DownloadManager dm = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Query query = new DownloadManager.Query();
		// With an id of 0 or less no filter is set, so every record the query returns is removed,
		// not just one.
		if (id > 0) {
			query.setFilterById(id);
		}
		Cursor cursor = dm.query(query);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Each row is removed by its own id, and the cursor is closed only after all rows
				// are handled.
				dm.remove(cursor.getLong(cursor
						.getColumnIndex(DownloadManager.COLUMN_ID)));
			}
			cursor.close();
		}
	}

	// 转化APK的名字 名字+文件类型+后缀名
	public static String conbineApkName(String downloadUrl, String type) {
		// The arguments go in as (type, downloadUrl), so makeDownloadFileTempName puts downloadUrl
		// first. Example: ("com.foo", "_screen") becomes "com.foo_screen.brapk", and then
		// "com.foo_screen.apk".
		return makeDownloadFileName(makeDownloadFileTempName(type, downloadUrl));
	}

	// 获取全部已经下载的APK
	public static File[] getAllDownloadedApks() {
		File[] list = null;
		try {
			String dirPath = FileManager.getApksDownloadPath();
			File parentFile = new File(dirPath);
			// Returns null, not an empty array, when the directory cannot be listed or the path
			// lookup throws.
			list = parentFile.listFiles(new NonBrapkAdsFilter());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 采用包名过滤，获取下载文件
	 * 
	 */
	public static final File getDownloadFileByPackName(final Context context,
			final String packageName) {
		File downloadedFile = null;
		if (!TextUtils.isEmpty(packageName)) {
			try {
				File parentFile = new File(FileManager.getApksDownloadPath());
				File[] fileList = parentFile
						.listFiles(new AdsKeywordFilter(packageName));
				if (fileList != null && fileList.length > 0) {
					// Only the first match is used. listFiles gives no order, so when several
					// files match, any one of them may come back.
					downloadedFile = fileList[0];
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return downloadedFile;
	}

	// 获取正在下载的apk列表
	public static List<DownloadedFile> getDownloadingApks(Context context) {
		List<DownloadedFile> list = new ArrayList<DownloadedFile>();
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterByStatus(DownloadManager.STATUS_RUNNING);
		DownloadManager dm = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor c = dm.query(query);
		while (c != null && c.moveToNext()) {
			DownloadedFile downLoadingFile = DownloadedFile.newInstance(c);
			list.add(downLoadingFile);
		}
		if (c != null) {
			c.close();
		}
		return list;
	}

	/**
	 * 采用包名过滤，获取正在下载的临时文件
	 * 
	 */
	public static final File getLoaddingFileByPackName(final Context context,
			final String packageName) {
		File downloadedFile = null;
		if (!TextUtils.isEmpty(packageName)) {
			try {
				File parentFile = new File(FileManager.getApksDownloadPath());
				File[] fileList = parentFile
						.listFiles(new TempAdsKeywordFilter(packageName));
				if (fileList != null && fileList.length > 0) {
					downloadedFile = fileList[0];
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return downloadedFile;
	}

	/**
	 * 采用包名过滤，获取已下载的文件
	 * 
	 */
	public static File getLoadedFileByPackName(Context context,
			final String packageName) {
		try {
			String dirPath = FileManager.getApksDownloadPath();
			File parentFile = new File(dirPath);
			// Unlike the two lookups above, this one does not reject an empty package name; it
			// passes it straight to the filter.
			File[] list = parentFile.listFiles(new BrapkExcludingKeywordFilter(
					packageName));
			if (list != null && list.length > 0) {
				return list[0];
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 已下载但其包名尚未安装的apk文件列表
	 * 
	 */
	public static List<DownloadedFile> getPenddingInstallList(Context context) {
		List<DownloadedFile> list = new ArrayList<DownloadedFile>();
		File files[] = getAllDownloadedApks();
		String packageName;
		if (files != null && files.length > 0) {
			File apkFile;
			for (int i = 0; i < files.length; i++) {
				apkFile = files[i];
				// A file whose name yields no package gives "". hasPackage treats "" as not
				// installed, so such files are still listed.
				packageName = parsePackageName(apkFile.getAbsolutePath());
				if (!AppUtils.hasPackage(context, packageName)) {
					DownloadedFile downloadedFile = new DownloadedFile();
					downloadedFile.setAbsFilename(apkFile.getAbsolutePath());
					// The display name is the label read from inside the APK, or "" if the archive
					// cannot be parsed.
					downloadedFile.setFileName(AppUtils.getAppName(context,
							apkFile.getAbsolutePath()));
					list.add(downloadedFile);
				}
			}
		}
		return list;
	}

	// 是否已经下载
	public static boolean hasApkDownloaded(Context context, String packageName) {
		File apkFile = getLoadedFileByPackName(context, packageName);
		// exists() is checked again on the file that the directory listing returned.
		return apkFile != null && apkFile.exists();
	}

	// 是否是临时下载文件
	public static boolean isDownloadFileTempName(String fileName) {
		// Only a trailing ".brapk" counts; a null or empty name gives false.
		return TextUtils.isEmpty(fileName) ? false : fileName
				.endsWith(SUF_DOWN_FILE_TEMP_NAME);
	}

	/**
	 * 是否是来自于广告服务的下载
	 * 
	 */
	public static boolean isLoadedFromAds(final String fileName) {
		boolean isLoadedFromAds = false;
		if (!TextUtils.isEmpty(fileName)) {
			for (String flag : downFileFlags) {
				// The flag can match anywhere in the name, not only at the end, and the first flag
				// found settles the result.
				if (fileName.contains(flag)) {
					isLoadedFromAds = true;
					break;
				}
			}
		}
		return isLoadedFromAds;
	}

	// 是否是底部广告
	public static boolean isLoadedFromBottomAd(final String fileName) {
		return containsText(fileName, DOWN_FILE_FLAG_BOTTOM);
	}

	// 是否是日程计划
	public static boolean isLoadedFromDPlan(final String fileName) {
		return containsText(fileName, DOWN_FILE_FLAG_DAILY_PLAN);
	}

	// 是否是浮动图标
	public static boolean isLoadedFromFloatIcon(final String fileName) {
		return containsText(fileName, DOWN_FILE_FLAG_FLOAT);
	}

	// 是否是游戏顶级排行
	public static boolean isLoadedFromGameTop(final String fileName) {
		return containsText(fileName, DOWN_FILE_FLAG_SPIRIT_GAME);
	}

	// 是否是市场广告
	public static boolean isLoadedFromMarket(final String fileName) {
		return containsText(fileName, DOWN_FILE_FLAG_MARKET);
	}

	// 是否是推送广告
	public static boolean isLoadedFromPush(final String fileName) {
		return containsText(fileName, DOWN_FILE_FLAG_PUSH);
	}

	// 是否是屏幕广告
	public static boolean isLoadedFromScreen(final String fileName) {
		return containsText(fileName, DOWN_FILE_FLAG_SCREEN);
	}

	// 是否是快捷方式
	public static boolean isLoadedFromShortcut(final String fileName) {
		return containsText(fileName, DOWN_FILE_FLAG_SHORTCUT);
	}

	// 是否是软件排行
	public static boolean isLoadedFromSoftTop(final String fileName) {
		return containsText(fileName, DOWN_FILE_FLAG_SPIRIT_SOFT);
	}

	// 将临时文件名转换为最终APK名字
	public static String makeDownloadFileName(String tempName) {
		String apkName = "";

		if (!TextUtils.isEmpty(tempName)) {
			// indexOf finds the first ".brapk" and drops everything from there on. Example:
			// "com.foo_push.brapk" becomes "com.foo_push.apk".
			int lastindex = tempName.indexOf(SUF_DOWN_FILE_TEMP_NAME);
			if (lastindex >= 0) {
				tempName = tempName.subSequence(0, lastindex).toString();
				apkName = new StringBuilder(tempName).append(
						SUF_DOWN_FILE_NAME).toString();
			} else {
				// A name without the temporary suffix throws a RuntimeException, as an empty name
				// does below, instead of returning "".
				throw new RuntimeException("非法后缀");
			}
		} else {
			throw new RuntimeException("非法转换字符串");
		}
		return apkName;
	}

	// 暂时文件名称格式（文件类型+名字+临时后缀名）
	public static String makeDownloadFileTempName(String fileName, String type) {
		// The type comes first here. Example: ("com.foo", "_push") gives "_pushcom.foo.brapk".
		return new StringBuilder(type).append(fileName)
				.append(SUF_DOWN_FILE_TEMP_NAME).toString();
	}

	// 从文件路径中解析出包名
	public static String parsePackageName(String filePath) {
		// Example: "/sd/apk/com.foo_screen.apk" loses its directory and becomes
		// "com.foo_screen.apk", then its suffix to become "com.foo_screen", then the trailing
		// "_screen" flag, giving "com.foo".
		if (TextUtils.isEmpty(filePath)) {
			return "";
		}
		String packageName = "";
		if (TextUtils.isEmpty(filePath)) {
			filePath = "";
		} else {
			int lastSeparator = filePath.lastIndexOf("/");
			if (lastSeparator >= 0) {
				filePath = filePath.substring(lastSeparator + 1);
			}
		}
		// When the name has neither suffix, lastIndex stays 0, so the name is cut to "" and the
		// method returns "".
		int lastIndex = 0;
		if (filePath.endsWith(SUF_DOWN_FILE_TEMP_NAME)) {
			lastIndex = filePath.indexOf(SUF_DOWN_FILE_TEMP_NAME);
		} else if (filePath.endsWith(SUF_DOWN_FILE_NAME)) {
			lastIndex = filePath.indexOf(SUF_DOWN_FILE_NAME);
		}
		if (lastIndex >= 0) {
			filePath = filePath.substring(0, lastIndex);
		}

		if (TextUtils.isEmpty(filePath)) {
			return "";
		} else {
			if (!TextUtils.isEmpty(filePath)) {
				for (String flag : downFileFlags) {
					// The flag must sit at the very end to match, but the cut is made where that
					// flag first occurs in the name. A name with no trailing flag returns "".
					if (filePath.endsWith(flag)) {
						return filePath.substring(0, filePath.indexOf(flag));
					}
				}
			}
		}
		return packageName;
	}

	/**
	 * Every call lists the directory and parses each downloaded APK again.
	 */
	public static int penddingApksCount(Context context) {
		return getPenddingInstallList(context).size();
	}

	/**
	 * 发起下载请求
	 * 
	 * @param context
	 * @param url
	 * @param fileName
	 * @param showText
	 *            希望显示的
	 */
	public static long requestDownloadFile(Context context, String url,
			String fileName, String showText) {
		long id = -1;
		// -2 means the download could not be started: no storage, no download path, or an enqueue
		// error. Otherwise the DownloadManager id is returned.
		if (!FileManager.isSdcardAvalible()) {
			SLog.w("DownloadHelper",
					"Sdcard is unmounted or not writable");
			Toast.makeText(context, "亲，找不到手机的SD卡！", Toast.LENGTH_LONG).show();
			return -2;
		}
		int netType = NetUtils.getNetworkStatus(context);
		// A status of -1 only shows a queued message; the request still goes ahead below.
		if (netType == -1) {
			Toast.makeText(context, "已加入到下载队列了，请等候", Toast.LENGTH_LONG)
					.show();
		}
		SLog.d("Download", "url == " + url);

		String downrootPath = "";
		try {
			downrootPath = FileManager.getApksDownloadPath();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return -2;
		}
		File file = new File(downrootPath, fileName);
		// An existing file with this name in the download directory is deleted before the new
		// request is made.
		if (file.exists()) {
			file.delete();
		}
		Uri uri = Uri.parse(url);

		try {
			DownloadManager downloadManager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Request request = new DownloadManager.Request(uri);
			// Mobile and Wi-Fi are both allowed, but roaming is not, so the download waits while
			// the device is roaming.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
					| DownloadManager.Request.NETWORK_WIFI);// 设置通过移动网络,wifi下载
			request.setAllowedOverRoaming(false);// 不允许漫游
			request.setShowRunningNotification(true);
			request.setVisibleInDownloadsUi(true);
			// parsePackageName can only get the package back if fileName follows the package +
			// flag + suffix scheme.
			request.setDestinationInExternalPublicDir(
					FileManager.DIR_DOWNLOAD_APK_PATH, fileName);
			request.setTitle(showText);
			Toast.makeText(context, "亲，开始下载" + showText.trim() + "了！",
					Toast.LENGTH_SHORT).show();
			// The returned id is the one clearDownloadLog takes to remove this record later.
			id = downloadManager.enqueue(request);
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(context, "请打开应用列表中下载及下载管理器程序，以确保正常下载！",
					Toast.LENGTH_SHORT).show();
			id = -2;
		}
		return id;
	}

}
