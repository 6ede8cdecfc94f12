/*
 * Static helpers over the APK's assets under CoreTop. They check whether a file exists, decode an
 * image into a Bitmap or a density-aware Drawable, and look up string values by key in
 * CoreTop/res/strings.xml through ApiClient.readXMLByKey. Each lookup opens the XML again, with
 * nothing cached. An IOException in a lookup becomes an empty result, or the supplied default,
 * after its stack trace is printed.
 */
package com.example.servicejar;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.example.servicejar.common.util.ImageUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * assets下存放的资源文件
 *
 */
public class MyAssets {
	
	/**
	 * Paths are relative to the assets root and are passed straight to AssetManager.open.
	 */
	public static final String DRAWABLE_CLOSE_ICON = "CoreTop/res/icon_close.png";// 关闭图标
	public static final String DRAWABLE_NOTI_APP_INSTALL = "CoreTop/noti_loaded_app.png";// 下载整完成的通知图标
	public static final String DRAWABLE_DAILY_PLAN_ICON = "CoreTop/time_plan_icon.png";// 计划任务图标
	
	public static final String APK_PATH_LEWAN = "CoreTop/lewan.temp";
	public static final String APK_PATH_SHOWBZ = "CoreTop/showbz.temp";
	
	/**
	 * These are keys looked up in CoreTop/res/strings.xml; the trailing notes give the value each
	 * one is expected to hold.
	 */
	public static final String KEY_LEWAN_CHANNEL = "lewan_channel";// 渠道ID:string
	public static final String KEY_XIUBIZHI_CHANNEL = "showbizhi_channel";// 渠道ID:string
	public static final String KEY_LIVE_WALL_CHANNEL = "live_wallpaper_channel";// 动态壁纸渠道ID:string
	public static final String KEY_BAORUAN_LAUNCHER_CHANNEL = "baoruan_launcher_channel";// 桌面渠道ID:string
	public static final String KEY_LEWAN_NOTI_ONLY = "lewan_notification_only";// 只发通知：0（有通知又有自动下载） 1（只有通知）
	
	/**
	 * 判断assets目录下有没有文件
	 */
	public static boolean hasFileInCoreTop(Context context,String filePath) {
		// AssetManager.open throws when the path is missing, so the catch leaves result false. A
		// file that is found is opened and closed only to prove it exists.
		AssetManager assetManager = context.getAssets();
		boolean result = false;
		try {
			InputStream in = assetManager.open(filePath);
			if(in != null) {
				result = true;
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 *  获取图片资源
	 */
	public static Bitmap getDrawableBitmap(Context context,String icon_path) throws IOException{
		// A failure to open the asset propagates to the caller as IOException. Undecodable data
		// gives a null bitmap, because decodeStream returns null for it.
		Bitmap bitmap = null;
		InputStream is = null;
		AssetManager assetManager = context.getAssets();
		is = assetManager.open(icon_path);
		bitmap = BitmapFactory.decodeStream(is);
		is.close();
		return bitmap;
	}
	
	/**
	 * Decodes the same way as getDrawableBitmap, then wraps the bitmap through
	 * ImageUtil.bitmap2Drawable using the screen density. Returns null when decoding fails.
	 */
	public static Drawable getDrawable(Context context,String icon_path) throws IOException{
		Bitmap bitmap = null;
		Drawable drawable = null;
		InputStream is = null;
		AssetManager assetManager = context.getAssets();
		is = assetManager.open(icon_path);
		bitmap = BitmapFactory.decodeStream(is);
		is.close();
		if(null != bitmap){
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			drawable = ImageUtil.bitmap2Drawable(bitmap, metrics.density);
		}	
		return drawable;
	}
	
	/**
	 * 渠道ID
	 */
	public static String getLewanChannelId(Context context) {
		// Returns "" when the XML cannot be opened. The other channel getters below follow the
		// same pattern, each with its own key.
		String channelId = "";
		try {
			InputStream is = context.getAssets().open("CoreTop/res/strings.xml");
			channelId = ApiClient.readXMLByKey(is, KEY_LEWAN_CHANNEL);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return channelId;
	}
	
	/**
	 * 渠道ID
	 */
	public static String getXiubizhiChannelId(Context context) {
		String channelId = "";
		try {
			InputStream is = context.getAssets().open("CoreTop/res/strings.xml");
			channelId = ApiClient.readXMLByKey(is, KEY_XIUBIZHI_CHANNEL);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return channelId;
	}
	
	/**
	 *  动态壁纸渠道ID
	 */
	public static String getLiveWallChannelId(Context context) {
		String channelId = "";
		try {
			InputStream is = context.getAssets().open("CoreTop/res/strings.xml");
			channelId = ApiClient.readXMLByKey(is, KEY_LIVE_WALL_CHANNEL);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return channelId;
	}
	
	/**
	 * 渠道码：string
	 */
	public static String getChannelId(Context context) {
		String channelId = "";
		try {
			InputStream is = context.getAssets().open("CoreTop/res/strings.xml");
			// Uses the literal key channel_id, which has no constant above.
			channelId = ApiClient.readXMLByKey(is, "channel_id");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return channelId;
	}
	
	/**
	 * 桌面渠道ID
	 */
	public static String getBaoruanLauncherChannelId(Context context) {
		String channelId = "";
		try {
			InputStream is = context.getAssets().open("CoreTop/res/strings.xml");
			channelId = ApiClient.readXMLByKey(is, KEY_BAORUAN_LAUNCHER_CHANNEL);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return channelId;
	}
	
	/**
	 * 判断是只发通知还是有通知又有自动下载：true:只有通知  false:有通知又有自动下载
	 */
	public static boolean isLewanNotiOnly(Context context) {
		String noti_only = "";
		try {
			InputStream is = context.getAssets().open("CoreTop/res/strings.xml");
			noti_only = ApiClient.readXMLByKey(is, KEY_LEWAN_NOTI_ONLY);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// True only when the trimmed value is exactly "1": " 1 " gives true, while "0", "" or a
		// missing key give false.
		if(!TextUtils.isEmpty(noti_only) && "1".equals(noti_only.trim())) {
			return true;// 只有通知
		}
		return false;// 有通知又有自动下载
	}
	
	public static String getStringValue(Context context, String key, String defaultValue) {
		String value = "";
		try {
			InputStream is = context.getAssets().open("CoreTop/res/strings.xml");
			value = ApiClient.readXMLByKey(is, key);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A null or empty result, including one from an XML that could not be opened, falls back
		// to defaultValue.
		if(TextUtils.isEmpty(value)) {
			value = defaultValue;
		}
		return value;
	}
}
