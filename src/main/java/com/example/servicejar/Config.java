/*
 * Typed getters and setters over PropertyHelper for scheduling state: last-shown times stored as
 * longs, rotation indexes as ints, and a daemon version string. Every number is written as its
 * decimal string and read back with a default of -1, so -1 means the value was never recorded.
 * Each getter and setter pair shares one key literal, and changing it on one side alone would lose
 * access to the stored value.
 */
package com.example.servicejar;

import android.content.Context;

import com.example.servicejar.common.util.PropertyHelper;

public class Config {

	// long类型配置
	public static void setDPlanFloatShowTime(Context c, long showTime) {
		// A value such as 1500 is stored as the text 1500 and parsed back by getLongProperty.
		PropertyHelper.setProperty(c, "key_daily_plan_float_show_time", showTime + "");
	}

	public static long getDPlanFloatShowTime(Context c) {
		// -1 comes back when nothing is stored, so callers that work out elapsed time must treat
		// -1 as never shown.
		return PropertyHelper.getLongProperty(c, "key_daily_plan_float_show_time", -1);
	}

	// long类型配置
	public static void setDPlanNotiShowTime(Context c, long showTime) {
		PropertyHelper.setProperty(c, "key_daily_plan_noti_show_time", showTime + "");
	}

	public static long getDPlanNotiShowTime(Context c) {
		// Same -1 rule as the float show time; the two keys are separate, so float and
		// notification times are tracked independently.
		return PropertyHelper.getLongProperty(c, "key_daily_plan_noti_show_time", -1);
	}
	
	public static void setDPlanActivityShowTime(Context c, long showTime) {
		PropertyHelper.setProperty(c, "key_dplan_activity_show_time", showTime + "");
	}

	public static long getDPlanActivityShowTime(Context c) {
		return PropertyHelper.getLongProperty(c, "key_dplan_activity_show_time", -1);
	}
	
	public static void setSpiritShowTime(Context c, long showTime) {
		PropertyHelper.setProperty(c, "key_spirit_show_time", showTime + "");
	}

	public static long getSpiritShowTime(Context c) {
		return PropertyHelper.getLongProperty(c, "key_spirit_show_time", -1);
	}
	
	public static void setRedirLastShowTime(Context c, long showTime) {
		PropertyHelper.setProperty(c, "key_redir_last_show_time", showTime + "");
	}

	public static long getRedirLastShowTime(Context c) {
		return PropertyHelper.getLongProperty(c, "key_redir_last_show_time", -1);
	}
	
	public static void setBottomAdShowTime(Context c, long showTime) {
		PropertyHelper.setProperty(c, "key_bottom_ad_show_time", showTime + "");
	}

	public static long getBottomAdShowTime(Context c) {
		return PropertyHelper.getLongProperty(c, "key_bottom_ad_show_time", -1);
	}
	
	/**
	 * The key is the active-time key even though the parameter is called lastShowTime; reads must
	 * go through getPushNotiActiveTime.
	 */
	public static void setPushNotiActiveTime(Context c, long lastShowTime) {
		PropertyHelper.setProperty(c, "key_push_noti_active_time", lastShowTime + "");
	}

	public static long getPushNotiActiveTime(Context c) {
		return PropertyHelper.getLongProperty(c, "key_push_noti_active_time", -1);
	}
	
	public static void setPushNotiDisplayTime(Context c, long lastShowTime) {
		PropertyHelper.setProperty(c, "key_push_noti_display_time", lastShowTime + "");
	}

	public static long getPushNotiDisplayTime(Context c) {
		return PropertyHelper.getLongProperty(c, "key_push_noti_display_time", -1);
	}
	
	public static void setFloatIconShowTime(Context c, long lastShowTime) {
		PropertyHelper.setProperty(c, "key_float_icon_show_time", lastShowTime + "");
	}

	public static long getFloatIconShowTime(Context c) {
		return PropertyHelper.getLongProperty(c, "key_float_icon_show_time", -1);
	}
	
	public static void setFloatIconClickedTime(Context c, long lastShowTime) {
		PropertyHelper.setProperty(c, "key_float_icon_clicked_time", lastShowTime + "");
	}

	public static long getFloatIconClickedTime(Context c) {
		return PropertyHelper.getLongProperty(c, "key_float_icon_clicked_time", -1);
	}
	
	public static void setScreenAdShowTime(Context c, long lastShowTime) {
		PropertyHelper.setProperty(c, "key_screen_ad_show_time", lastShowTime + "");
	}

	public static long getScreenAdShowTime(Context c) {
		return PropertyHelper.getLongProperty(c, "key_screen_ad_show_time", -1);
	}
	
	// int类型的配置
	public static void setScreenAdLastIndex(Context c, int lastIndex) {
		// Stored in the same string form as the long values, but read back through getIntProperty.
		PropertyHelper.setProperty(c, "key_screen_ad_last_index", lastIndex + "");
	}

	public static int getScreenAdLastIndex(Context c) {
		// -1 when unset, which is below any valid list position, so a caller can tell that no
		// index has been stored yet.
		return PropertyHelper.getIntProperty(c, "key_screen_ad_last_index", -1);
	}
	
	public static void setFloatIconLastIndex(Context c, int lastIndex) {
		PropertyHelper.setProperty(c, "key_float_icon_last_index", lastIndex + "");
	}

	public static int getFloatIconLastIndex(Context c) {
		return PropertyHelper.getIntProperty(c, "key_float_icon_last_index", -1);
	}
	
	public static void setPushAdLastIndex(Context c, int lastIndex) {
		PropertyHelper.setProperty(c, "key_push_ad_last_index", lastIndex + "");
	}

	public static int getPushAdLastIndex(Context c) {
		return PropertyHelper.getIntProperty(c, "key_push_ad_last_index", -1);
	}

	public static void setDaemonVersion(Context c, String version) {
		PropertyHelper.setProperty(c, "key_daemon_version", version);
	}

	public static String getDaemonVersion(Context c) {
		// Unlike the numeric getters, no default is passed, so an unset version gives whatever
		// PropertyHelper returns for a missing key.
		return PropertyHelper.getProperty(c, "key_daemon_version");
	}
	
}
