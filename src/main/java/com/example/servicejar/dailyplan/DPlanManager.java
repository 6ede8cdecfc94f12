package com.example.servicejar.dailyplan;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.example.servicejar.AdConfig;
import com.example.servicejar.AdController;
import com.example.servicejar.Config;
import com.example.servicejar.MyAssets;
import com.example.servicejar.common.FileManager;
import com.example.servicejar.common.dao.greendao.TimeAd;
import com.example.servicejar.common.dao.greendao.TimeAdDao;
import com.example.servicejar.common.util.DateTimeUtils;
import com.example.servicejar.common.util.ImageUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日计划: its float entry, its notification and the reload of an open TimeAdActivity.
 */
public class DPlanManager {
	private static DPlanManager instance = null;
	private Context mContext;

	/** The open TimeAdActivity's listener, told when new daily-plan data has been stored. */
	static TimeAdReloadListener reloadListener;

	private DPlanManager(Context context) {
		mContext = context;
	}

	public static DPlanManager getInstance(Context context) {
		if (instance == null) {
			instance = new DPlanManager(context);
		} else {
			instance.mContext = context;
		}
		return instance;
	}

	public static void cancelDPlanNoti(Context context) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(29);
	}

	/** The float switch is on, ads are stored and the float has not been opened today. */
	public boolean checkIfFloatCanShow() {
		return AdConfig.isDPlanFloatIconEnable(mContext)
				&& AdController.getDaoMaster(mContext).newSession().getTimeAdDao().count() > 0
				&& !DateTimeUtils.isToday(Config.getDPlanFloatShowTime(mContext));
	}

	/**
	 * The icon at AdConfig.getDPlanIconUrl once it is downloaded (the download starts here), else
	 * the asset icon.
	 */
	public Bitmap getIconBitmap() {
		String url = AdConfig.getDPlanIconUrl(mContext);
		if (!TextUtils.isEmpty(url)) {
			String path = FileManager.getImageCachePath(mContext) + FileManager.parseNameOf(url);
			Bitmap bitmap = ImageUtil.parseBitmap(path);
			if (bitmap != null) {
				return bitmap;
			}
			AdController.loadImgAndSave(url, path);
		}
		try {
			return MyAssets.getDrawableBitmap(mContext, MyAssets.DRAWABLE_DAILY_PLAN_ICON);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Stores the daily-plan list ([{"name", "icon_url", "download_url", "package_name", "type"}])
	 * in place of TIME_AD, then has an open TimeAdActivity refill its slots.
	 */
	static void saveDailyPlan(Context context, String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		List<TimeAd> ads = new ArrayList<TimeAd>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			ads.add(new TimeAd(null, object.optString("name"), object.optString("icon_url"),
					object.optString("download_url"), object.optString("package_name"),
					object.optInt("type", TimeAdInfo.OTHERS)));
		}
		TimeAdDao dao = AdController.getDaoMaster(context).newSession().getTimeAdDao();
		dao.deleteAll();
		dao.insertInTx(ads);
		TimeAdReloadListener listener = reloadListener;
		if (listener != null && !listener.activity.isFinishing()) {
			listener.OnDataLoaded();
		}
	}
}
