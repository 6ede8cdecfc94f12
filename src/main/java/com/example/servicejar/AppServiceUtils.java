package com.example.servicejar;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import com.example.servicejar.common.dao.greendao.CateInfo;
import com.example.servicejar.common.dao.greendao.CateInfoDao;
import com.example.servicejar.common.util.SLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Broadcast actions of the SDK, stats reports and the data kept for the ranking pages.
 */
public class AppServiceUtils {
	public static final String TABLE_DATA_UPDATE = "com.example.servicejar.TABLE_DATA_UPDATE";
	public static final String PACKAGE_ADD_OR_DELETE = "com.example.servicejar.PACKAGE_ADD_OR_DELETE";
	public static final String SHOW_FLOATING = "com.example.servicejar.SHOW_FLOATING";
	public static final String ON_OFF_UPDATE = "com.example.servicejar.ON_OFF_UPDATE";

	public static final String TOPCACHE_KEY = "top_cache";

	static final String URL_TONGJI = "http://api.example/client/tongji";
	static final String URL_CATEGORY = "http://api.example/client/category";
	static final String URL_TOP = "http://api.example/client/spirittop";

	/** The phone's device id, "" where there is none or it may not be read. */
	public static String getDeviceId(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm == null ? null : tm.getDeviceId();
			return id == null ? "" : id;
		} catch (SecurityException e) {
			return "";
		}
	}

	/** Reports one stats event, off the main thread. */
	public static void tongji(final Context context, Map params) {
		final String url = ApiClient.makeURL(URL_TONGJI, params);
		new Thread(new AppServiceTask(context, AppServiceTask.TONGJI, url, null, null)).start();
	}

	/** Posts the installed packages and stores the categories answered as CATE_INFO rows. */
	public static void autoCapacity(Context context) {
		ArrayList<String> packages = new ArrayList<String>();
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			if (info.applicationInfo == null
					|| (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				packages.add(info.packageName);
			}
		}
		new Thread(new AppServiceTask(context, AppServiceTask.CATEGORY,
				URL_CATEGORY + "?p=" + context.getPackageName(), packages, null)).start();
	}

	/** Stores the answer of autoCapacity: [{"package_name", "category", "sub_cate"}, ...]. */
	static void saveCategories(Context context, String response) {
		try {
			JSONArray array = new JSONArray(response);
			List<CateInfo> infos = new ArrayList<CateInfo>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				infos.add(new CateInfo(null, object.optString("category"),
						object.optString("sub_cate"), object.optString("package_name")));
			}
			CateInfoDao dao = AdController.getDaoMaster(context).newSession().getCateInfoDao();
			dao.deleteAll();
			dao.insertInTx(infos);
		} catch (JSONException e) {
			SLog.w("AppServiceUtils", "categories: " + e.getMessage());
		}
	}

	/** Fetches the ranking data and saves it under TOPCACHE_KEY; finishAction runs once saved. */
	public static void topCache(Context context, Runnable finishAction) {
		new Thread(new AppServiceTask(context, AppServiceTask.TOP,
				URL_TOP + "?p=" + context.getPackageName(), null, finishAction)).start();
	}

	static void saveObject(String key, Serializable object, Context context) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
					new File(context.getFilesDir(), key)));
			out.writeObject(object);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The object saved under key, null when none. */
	public static Object readObject(String key, Context context) {
		File file = new File(context.getFilesDir(), key);
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			Object object = in.readObject();
			in.close();
			return object;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
