package com.example.servicejar;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDiskIOException;
import android.text.TextUtils;

import com.example.servicejar.common.dao.greendao.SoftSwitch;
import com.example.servicejar.common.dao.greendao.SoftSwitchDao;
import com.example.servicejar.common.util.AppUtils;
import com.example.servicejar.common.util.SLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {
	public static final String TAG = AdConfig.class.getSimpleName();

	public static final String SP_CONFIG = "sp_config";

	public static final String SWITCH_NOTIFY_APP = "switch_notify_app";
	public static final boolean DEF_SWITCH_NOTIFY_APP = false;

	public static final String SWITCH_MUST_APP = "switch_must_app";
	public static final boolean DEF_SWITCH_MUST_APP = false;

	public static final String SWITCH_GAME_TOP = "switch_game_top";
	public static final boolean DEF_SWITCH_GAME_TOP = false;

	public static final String SWITCH_NOTIFY_INSTALL = "switch_notify_install";
	public static final boolean DEF_SWITCH_NOTIFY_INSTALL = false;

	public static final String SWITCH_SHORTCUT = "switch_shortcut";
	public static final boolean DEF_SWITCH_SHORTCUT = false;

	public static final String SWITCH_SOFT_TOP = "switch_soft_top";
	public static final boolean DEF_SWITCH_SOFT_TOP = false;

	public static final String SWITCH_SCREEN_AD = "switch_screen_ad";
	public static final boolean DEF_SWITCH_SCREEN_AD = false;
	public static final boolean DEF_SOFT_SWITCH_SCREEN_AD = false;
	public static final String KEY_SCREEN_AD_DELAY = "key_screen_ad_delay";

	public static final String SWITCH_FLOAT_ICON_AD = "switch_float_icon_ad";
	public static final boolean DEF_SWITCH_FLOAT_ICON_AD = false;

	public static final String SWITCH_BOTTOM_AD = "switch_bottom_ad";
	public static final boolean DEF_SWITCH_BOTTOM_AD = false;
	public static final boolean DEF_SOFT_SWITCH_BOTTOM_AD = false;

	/*
	 * <p> 重定向广告开关 </p> 
	 * */
	public static final String SWITCH_REDIRECT = "switch_redirect";
	/*所有应用的总开关*/
	public static final boolean DEF_SWITCH_REDIRECT = false;
	/*分类应用总开关*/
	public static final boolean DEF_SOFT_SWITCH_REDIRECT = false;

	public static final String KEY_REDIRECT_URL = "key_redireact_url";
	public static final String DEF_REDIRECT_URL = "";

	public static final String KEY_REDIR_INTERVAL = "key_redir_interval";

	public static final boolean DEF_SOFT_SWITCH_SPIRIT_AD = false;

	public static final String KEY_BOTTOM_INTERVAL = "key_bottom_interval";
	public static final String KEY_SCREEN_INTERVAL = "key_screen_interval";

	public static final String SWITCH_DPLAN_NOTIFY = "switch_dplan_notify";
	public static final boolean DEF_SWITCH_DPLAN_NOTIFY = false;

	public static final String SWITCH_DPLAN_SHORTCUT = "switch_dplan_launcher_icon";
	public static final boolean DEF_SWITCH_DPLAN_SHORTCUT = false;

	public static final String SWITCH_DPLAN_FLOAT_ICON = "switch_dplan_float_icon";
	public static final boolean DEF_SWITCH_DPLAN_FLOAT_ICON = false;

	public static final String KEY_DPLAN_NOTI_TEXT1 = "key_dplan_noti_text1";

	public static final String DEF_DPLAN_NOTI_TEXT1 = "原来手机可以这么玩";

	public static final String KEY_DPLAN_NOTI_TEXT2 = "key_dplan_noti_text2";

	public static final String DEF_DPLAN_NOTI_TEXT2 = "每日计划发现新秘密";

	public static final String KEY_DPLAN_ICON_URL = "key_dplan_icon_url";
	public static final String DEF_DPLAN_ICON_URL = "";

	/**
	 * Inverted encoding: "0" means on and "1" means off. Any other value, or no row, reads as off,
	 * so every switch defaults to off.
	 */
	private static boolean isSwitchEnabled(Context context, String key) {
		boolean switchOn = false;
		SoftSwitch switchValue = querySwitch(context, key);
		if (switchValue != null) {
			String value = switchValue.getSpirit();
			if (TextUtils.equals(value, "1")) {
				switchOn = false;//1--关闭
			} else if (TextUtils.equals(value, "0")) {
				switchOn = true;//0--打开
			} else {
				switchOn = false;//其他值视为关闭
			}
		}
		return switchOn;
	}

	/**
	 * The default is used only when no row exists. Rows written by addStringSwitch are never empty
	 * and are already trimmed.
	 */
	private static String getStringValue(Context context, String key,
			String defaultValue) {
		String value = defaultValue;
		SoftSwitch switchValue = querySwitch(context, key);
		if (switchValue != null) {
			value = switchValue.getSpirit();
		}
		return value;
	}

	/**
	 * Stored values are seconds. Text that is not a number keeps defaultValue.
	 */
	private static int getIntValue(Context context, String key, int defaultValue) {
		int value = defaultValue;
		SoftSwitch switchValue = querySwitch(context, key);
		if (switchValue != null) {
			String str = switchValue.getSpirit();
			try {
				value = Integer.parseInt(str.trim());
			} catch (NumberFormatException e) {
			}
		}
		return value;
	}

	/**
	 * 解析返回的配置参数
	 * 并将各种开关存入数据库
	 * 最后发送广播:AppServiceUtils.ON_OFF_UPDATE
	 * 来通知相关模块更改状态
	 *  
	 * @param context
	 * @param responseMsg
	 * @throws JSONException
	 */
	public static void parseAndSaveConfig(Context context, String responseMsg) throws JSONException {
		// Only invalid top-level JSON throws here. Missing keys are skipped or defaulted by the
		// add helpers below, so a partial response still saves.
		JSONObject responseData = new JSONObject(responseMsg);
		List<SoftSwitch> switchs = new ArrayList<SoftSwitch>();
		/*
		 * notify_app: 通知栏广告开关
		 * must_app: mustapp开关
		 * game_top: 游戏排行榜开关
		 * notify_install: 通知栏安装提示开关
		 * launcher_icon: 桌面图标广告开关
		 * soft_top: 软件排行榜广告开关
		 * game_screen： 游戏插屏广告开关
		 * float_icon: 桌面浮动图标广告开关
		 * bottom_ad: 底部广告开关
		 * */

		AdConfig.addStringSwitch(switchs, responseData,
				AdConfig.SWITCH_NOTIFY_APP, "notify_app");

		AdConfig.addStringSwitch(switchs, responseData,
				AdConfig.SWITCH_MUST_APP, "must_app");

		AdConfig.addStringSwitch(switchs, responseData,
				AdConfig.SWITCH_GAME_TOP, "game_top");

		AdConfig.addStringSwitch(switchs, responseData,
				AdConfig.SWITCH_NOTIFY_INSTALL, "notify_install");

		AdConfig.addStringSwitch(switchs, responseData,
				AdConfig.SWITCH_SHORTCUT, "launcher_icon");

		AdConfig.addStringSwitch(switchs, responseData,
				AdConfig.SWITCH_SOFT_TOP, "soft_top");

		AdConfig.addStringSwitch(switchs, responseData,
				AdConfig.SWITCH_SCREEN_AD, "game_screen");

		AdConfig.addStringSwitch(switchs, responseData,
				AdConfig.SWITCH_FLOAT_ICON_AD, "float_icon");

		AdConfig.addStringSwitch(switchs, responseData,
				AdConfig.SWITCH_BOTTOM_AD, "bottom_ad");

		AdConfig.addStringSwitch(switchs, responseData,
				AdConfig.SWITCH_REDIRECT, "redir");

		AdConfig.addStringSwitch(switchs, responseData,
				AdConfig.KEY_REDIRECT_URL, "redir_url");
		/*每日计划广告*/
		AdConfig.addStringSwitch(switchs, responseData,
				AdConfig.SWITCH_DPLAN_FLOAT_ICON, "dplan_float_icon");
		
		AdConfig.addStringSwitch(switchs, responseData,
				AdConfig.SWITCH_DPLAN_SHORTCUT, "dplan_launcher_icon");
		
		AdConfig.addStringSwitch(switchs, responseData,
				AdConfig.SWITCH_DPLAN_NOTIFY, "dplan_notify");
		
		AdConfig.addStringSwitch(switchs, responseData,
				AdConfig.KEY_DPLAN_NOTI_TEXT1, "dplan_text1");
		
		AdConfig.addStringSwitch(switchs, responseData,
				AdConfig.KEY_DPLAN_NOTI_TEXT2, "dplan_text2");
		
		AdConfig.addStringSwitch(switchs, responseData,
				AdConfig.KEY_DPLAN_ICON_URL, "dplan_icon");

		/* 最后可能解析出数字的返回结果 */
		AdConfig.addIntSwitch(switchs, responseData,
				AdConfig.KEY_SCREEN_AD_DELAY, "game_screen_delay");

		AdConfig.addIntSwitch(switchs, responseData,
				AdConfig.KEY_SCREEN_INTERVAL, "screen_interval");

		AdConfig.addIntSwitch(switchs, responseData,
				AdConfig.KEY_BOTTOM_INTERVAL, "bottom_ad_interval");

		AdConfig.addIntSwitch(switchs, responseData,
				AdConfig.KEY_REDIR_INTERVAL, "redir_interval");

		/* save the configs */
		SoftSwitchDao spDao = AdController
				.getDaoMaster(context).newSession().getSoftSwitchDao();
		// Global rows are stored before the per-category pass and before the broadcast, so
		// receivers of ON_OFF_UPDATE read the new values. Per-category rows go into the same
		// table, keyed by the same Category column as these global keys.
		spDao.insertOrReplaceInTx(switchs);
		/* 处理各分类应用的开关 */
		SoftCategory.parseAndSaveConfig(spDao, responseMsg);

		/* send broadcast 广播更新开关状态 */
		context.sendBroadcast(new Intent(AppServiceUtils.ON_OFF_UPDATE));

		/* print the config */
		SLog.e(TAG, "--------  config -----------");
		SLog.e(TAG, "--------  插屏广告总开关   ："
				+ AdConfig.isScreenAdEnable(context));
		SLog.e(TAG, "--------  游戏排行榜总开关   ："
				+ AdConfig.isGameTopEnable(context));
		SLog.e(TAG, "--------  软件排行榜总开关   ："
				+ AdConfig.isSoftTopEnable(context));
		SLog.e(TAG, "--------  通知栏推送广告开关   ："
				+ AdConfig.isPushAdEnable(context));
		SLog.e(TAG, "--------  通知栏安装提示开关   ："
				+ AdConfig.isInstallNotiEnable(context));
		SLog.e(TAG, "--------  mustapp开关   ："
				+ AdConfig.isMustAppAdEnable(context));
		SLog.e(TAG, "--------  桌面图标开关   ："
				+ AdConfig.isFloatIconAdEnable(context));
		SLog.e(TAG, "--------  快捷方式开关   ："
				+ AdConfig.isShortcutEnable(context));
		SLog.e(TAG, "--------  底部广告开关   ："
				+ AdConfig.isBottomAdEnable(context));
		SLog.e(TAG, "--------  插屏延迟时间   ："
				+ AdConfig.getScreenAdDelayTime(context));
		SLog.e(TAG, "--------  插屏间隔时间   ："
				+ AdConfig.getScreenAdInterval(context));
		SLog.e(TAG, "--------  底部广告间隔时间   ："
				+ AdConfig.getBottomAdInterval(context));
		SLog.e(TAG, "--------  “重定向”广告间隔时间   ："
				+ AdConfig.getRedirAdInterval(context));
		
		SLog.e(TAG, "--------  每日计划   -----------");
		SLog.e(TAG, "--------  --> 每日计划广告开关:通知栏   ："
				+ AdConfig.isDPlanNofityEnable(context));
		SLog.e(TAG, "--------  --> 每日计划广告开关:桌面书签："
				+ AdConfig.isDPlanShortcutEnable(context));
		SLog.e(TAG, "--------  --> 每日计划广告开关:桌面图标  ："
				+ AdConfig.isDPlanFloatIconEnable(context));
		SLog.e(TAG, "--------  --> 每日计划广告开关:text1  ："
				+ AdConfig.getDPlanNotiText1(context));
		SLog.e(TAG, "--------  --> 每日计划广告开关:text2  ："
				+ AdConfig.getDPlanNotiText2(context));
		SLog.e(TAG, "--------  --> 每日计划广告开关:icon url  ："
				+ AdConfig.getDPlanIconUrl(context));
		SLog.e(TAG, "--------  End of 每日计划 -----------");
		SLog.e(TAG, "--------  “重定向”广告开关: "
				+ AdConfig.isRedirectEnable(context));
		SLog.e(TAG, "--------  “重定向” url : "
				+ AdConfig.getRedirectUrl(context));

		SLog.e(TAG, "--------  end of config -----------");
	}

	/**
	 * query the switch of the given category from db.
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	static SoftSwitch querySwitch(Context context, String key) {
		// An empty key, no matching row, or a disk I/O error all give null, which callers treat as
		// off or as the default. If several rows share the category, the first returned wins.
		SoftSwitch result = null;
		SoftSwitchDao spDao;
		try {
			if (!TextUtils.isEmpty(key)) {
				spDao = AdController.getDaoMaster(context).newSession()
						.getSoftSwitchDao();
				List<SoftSwitch> switchs = spDao
						.queryBuilder()
						.where(SoftSwitchDao.Properties.Category
								.eq(key)).list();
				if (switchs != null && switchs.size() > 0) {
					result = switchs.get(0);
				}
			}
		} catch (SQLiteDiskIOException e) {
		}
		return result;
	}

	/**
	 * optString gives "" for a missing key, and empty values add no row. So a key left out of the
	 * response, or sent empty, keeps its previously stored value rather than being cleared.
	 */
	private static void addStringSwitch(List<SoftSwitch> switchs,
			JSONObject json, String category, String jsonName) {
		String spirit = json.optString(jsonName);
		if (!TextUtils.isEmpty(spirit)) {
			SoftSwitch s = new SoftSwitch();
			s.setCategory(category);
			s.setSpirit(spirit.trim());
			switchs.add(s);
		}
	}

	/**
	 * A row is always added. optInt gives 0 for a missing or non-numeric key, so leaving an
	 * interval out of the response resets it to "0". Example: "bottom_ad_interval": 30 is stored
	 * as "30".
	 */
	private static void addIntSwitch(List<SoftSwitch> switchs, JSONObject json,
			String category, String jsonName) {
		int spirit = json.optInt(jsonName);
		SoftSwitch s = new SoftSwitch();
		s.setCategory(category);
		s.setSpirit("" + spirit);
		switchs.add(s);
	}

	/**
	 * When the MyAssets flag is set and either listed package is installed, only notification-type
	 * ads stay available. The getters that call this return false before reading their switch.
	 */
	private static boolean isLewanNotiOnly(Context context) {
		if (MyAssets.isLewanNotiOnly(context)) {
			// 如果是乐玩的好，只显示通知栏广告
			return AppUtils.hasPackage(context,
					"com.baoruan.lewan")
					|| AppUtils.hasPackage(context,
							"com.baoruan.launcher2");
		}
		return false;
	}

	/**
	 * 是否开启PUSH类广告（通知栏）
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isPushAdEnable(Context context) {
		return isSwitchEnabled(context, SWITCH_NOTIFY_APP);
	}

	public static boolean isScreenAdEnable(Context context) {
		if (isLewanNotiOnly(context))
			return false;
		return isSwitchEnabled(context, SWITCH_SCREEN_AD);
	}

	public static boolean isMustAppAdEnable(Context context) {
		return isSwitchEnabled(context, SWITCH_MUST_APP);
	}

	public static boolean isGameTopEnable(Context context) {
		if (isLewanNotiOnly(context))
			return false;
		return isSwitchEnabled(context, SWITCH_GAME_TOP);
	}

	public static boolean isSoftTopEnable(Context context) {
		if (isLewanNotiOnly(context))
			return false;
		return isSwitchEnabled(context, SWITCH_SOFT_TOP);
	}

	public static boolean isInstallNotiEnable(Context context) {
		return isSwitchEnabled(context, SWITCH_NOTIFY_INSTALL);
	}

	public static boolean isShortcutEnable(Context context) {
		boolean result = false;
		if (isLewanNotiOnly(context)) {
			result = false;
			SLog.d("Config", "快捷方式开关状态是false：");
			return result;
		}
		result = isSwitchEnabled(context, SWITCH_SHORTCUT);
		return result;
	}

	public static boolean isFloatIconAdEnable(Context context) {
		if (isLewanNotiOnly(context))
			return false;
		return isSwitchEnabled(context, SWITCH_FLOAT_ICON_AD);
	}

	public static boolean isBottomAdEnable(Context context) {
		if (isLewanNotiOnly(context))
			return false;
		return isSwitchEnabled(context, SWITCH_BOTTOM_AD);
	}
	
	public static boolean isRedirectEnable(Context context) {
		return isSwitchEnabled(context, SWITCH_REDIRECT);
	}

	public static String getRedirectUrl(Context context) {
		return getStringValue(context, KEY_REDIRECT_URL, DEF_REDIRECT_URL);
	}
	
	/**
	 * Seconds to milliseconds. Example: a stored "30" gives 30000. Values above 2147483 overflow
	 * int.
	 */
	public static int getBottomAdInterval(Context context) {
		return getIntValue(context, KEY_BOTTOM_INTERVAL, 0) * 1000;
	}

	public static int getScreenAdInterval(Context context) {
		return getIntValue(context, KEY_SCREEN_INTERVAL, 0) * 1000;
	}
	
	public static int getRedirAdInterval(Context context) {
		return getIntValue(context, KEY_REDIR_INTERVAL, 0) * 1000;
	}
	
	public static int getScreenAdDelayTime(Context context) {
		return getIntValue(context, KEY_SCREEN_AD_DELAY, 0) * 1000;
	}
	
	public static boolean isDPlanNofityEnable(Context context) {
		return isSwitchEnabled(context, SWITCH_DPLAN_NOTIFY);
	}
	
	public static boolean isDPlanShortcutEnable(Context context) {
		if (isLewanNotiOnly(context)){
			return false;
		} else {
			return isSwitchEnabled(context, SWITCH_DPLAN_SHORTCUT);
		}
	}
	
	public static boolean isDPlanFloatIconEnable(Context context) {
		if (isLewanNotiOnly(context)){
			return false;
		} else {
			return isSwitchEnabled(context, SWITCH_DPLAN_FLOAT_ICON);
		}
	}
	
	public static String getDPlanNotiText1(Context context) {
		return getStringValue(context, KEY_DPLAN_NOTI_TEXT1, DEF_DPLAN_NOTI_TEXT1);
	}
	
	public static String getDPlanNotiText2(Context context) {
		return getStringValue(context, KEY_DPLAN_NOTI_TEXT2, DEF_DPLAN_NOTI_TEXT2);
	}
	
	public static String getDPlanIconUrl(Context context) {
		return getStringValue(context, KEY_DPLAN_ICON_URL, DEF_DPLAN_ICON_URL);
	}

	/**
	 * Per-category switches. They use the same "0" on, "1" off, anything else off encoding as the
	 * global switches, each read from a different column of the row for that category.
	 */
	public static class SoftCategory {

		public static boolean isScreenEnableOf(Context context, String category) {
			SoftSwitch switchOfSoft = AdConfig.querySwitch(context, category);
			boolean result = false;
			if (switchOfSoft != null) {
				String config = switchOfSoft.getScreen();
				if (TextUtils.equals(config, "1")) {
					result = false;
				} else if (TextUtils.equals(config, "0")) {
					result = true;
				} else {
					result = false;
				}
			}
			SLog.d("Config", String.format("类别为%s的app插屏广告开关状态为", category)
					+ result);
			return result;
		}

		public static boolean isBottomAdEnableOf(Context context, String category) {
			SoftSwitch switchOfSoft = AdConfig.querySwitch(context, category);
			boolean result = false;
			if (switchOfSoft != null) {
				String config = switchOfSoft.getBrowser();
				if (TextUtils.equals(config, "1")) {
					result = false;
				} else if (TextUtils.equals(config, "0")) {
					result = true;
				} else {
					result = false;
				}
			}
			SLog.d("Config", String.format("类别为%s的app底部广告开关状态为", category)
					+ result);
			return result;
		}
		
		public static boolean isSpiritEnableOf(Context context, String category) {
			SoftSwitch switchOfSoft = AdConfig.querySwitch(context, category);
			boolean result = false;
			if (switchOfSoft != null) {
				String config = switchOfSoft.getSpirit();
				if (TextUtils.equals(config, "1")) {
					result = false;
				} else if (TextUtils.equals(config, "0")) {
					result = true;
				} else {
					result = false;
				}
			}
			SLog.d("Config", String.format("类别为%s的app小精灵广告开关状态为", category)
					+ result);
			return result;
		}
		
		/*
		 * <p>“重定向”广告总开关<p>
		 */
		public static boolean isRedirectEnableOf(Context context, String category) {
			SoftSwitch switchOfSoft = AdConfig.querySwitch(context, category);
			boolean result = false;
			if (switchOfSoft != null) {
				String config = switchOfSoft.getRedirect();
				if (TextUtils.equals(config, "1")) {
					result = false;
				} else if (TextUtils.equals(config, "0")) {
					result = true;
				} else {
					result = false;
				}
			}
			SLog.d("Config", String.format("类别为%s的“重定向”广告开关状态为", category)
					+ result);
			return result;
		}

		/**
		 * Maps JSON fields to columns: btm to browser, status to spirit, scr to screen, redir to
		 * redirect. A missing field is stored as "", which reads as off.
		 */
		public static void parseAndSaveConfig(SoftSwitchDao spDao,
				String responseMsg) {
			try {
				JSONObject jsonObject = new JSONObject(responseMsg);
				// getJSONObject and getJSONArray throw when the key is absent. The catch below
				// then leaves all stored per-category rows unchanged.
				JSONObject soft = jsonObject.getJSONObject("soft");
				if (soft != null) {
					JSONArray jsonArray = soft.getJSONArray("category");
					if (jsonArray != null && jsonArray.length() > 0) {
						List<SoftSwitch> softSwitchs = new ArrayList<SoftSwitch>();
						SoftSwitch softSwitch;
						for (int i = 0; i < jsonArray.length(); i++) {
							softSwitch = new SoftSwitch();
							// A non-object element throws before the insert, so the whole batch is
							// dropped, not just that entry.
							JSONObject object = jsonArray.getJSONObject(i);
							String category = object.optString("id");
							String browser = object.optString("btm");// 底部广告开关
							String spirit = object.optString("status");// 小精灵浮标广告开关
							String screen = object.optString("scr");// 插屏广告开关
							String redirect = object.optString("redir");// “重定向”广告开关
							softSwitch.setCategory(category);
							softSwitch.setBrowser(browser);
							softSwitch.setSpirit(spirit);
							softSwitch.setScreen(screen);
							softSwitch.setRedirect(redirect);
							softSwitchs.add(softSwitch);
						}
						// Nothing is written for an empty array, so earlier category rows remain.
						spDao.insertOrReplaceInTx(softSwitchs);
					}
				} else {
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
}
