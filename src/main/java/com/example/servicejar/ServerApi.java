package com.example.servicejar;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

/**
 * Stats reports and server addresses of each ad module.
 */
public class ServerApi {

	static final String URL_DOWNLOAD = "http://api.example/client/download?id=";

	/** Reports type (as "type") and package (as "p") plus the given pairs. */
	static void tongji(Context context, int type, String pkg, String... pairs) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type + "");
		params.put("p", pkg);
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			if (pairs[i + 1] != null) {
				params.put(pairs[i], pairs[i + 1]);
			}
		}
		AppServiceUtils.tongji(context, params);
	}

	static String getAppDownloadUrl(Context context, String id) {
		return URL_DOWNLOAD + id + "&p=" + context.getPackageName();
	}

	/** imei, channelId and version, as ApiClient sends them. */
	static AjaxParams getAjaxParams(Context context) {
		AjaxParams params = new AjaxParams();
		params.put("imei", AppServiceUtils.getDeviceId(context));
		params.put("channelId", MyAssets.getChannelId(context));
		params.put("version", "16.151104");
		return params;
	}

	public static class MustAppAdApi {
		public static void tongji(Context context, int type, String pkg) {
			ServerApi.tongji(context, type, pkg);
		}

		public static String getAppDownloadUrl(Context context, String id) {
			return ServerApi.getAppDownloadUrl(context, id);
		}
	}

	public static class BottomAdApi {
		public static void tongji(Context context, int type, String pkg) {
			ServerApi.tongji(context, type, pkg);
		}
	}

	public static class DPlanAdApi {
		public static void tongji(Context context, int type, String pkg, int src) {
			ServerApi.tongji(context, type, pkg, "src", src + "");
		}
	}

	public static class PushAdApi {
		public static void tongji(Context context, int type, String pkg) {
			ServerApi.tongji(context, type, pkg);
		}

		public static String getAppDownloadUrl(Context context, String id) {
			return ServerApi.getAppDownloadUrl(context, id);
		}

		public static AjaxParams getAjaxParams(Context context) {
			return ServerApi.getAjaxParams(context);
		}
	}

	public static class ScreenAdApi {
		public static void tongji(Context context, int type, String from, String pkg, String id) {
			ServerApi.tongji(context, type, pkg, "from", from, "id", id);
		}

		public static AjaxParams getAjaxParams(Context context) {
			return ServerApi.getAjaxParams(context);
		}
	}

	public static class FloatIconAdApi {
		public static void tongji(Context context, int type, String from, String pkg, String id) {
			ServerApi.tongji(context, type, pkg, "from", from, "id", id);
		}

		public static String getAppDownloadUrl(Context context, String id) {
			return ServerApi.getAppDownloadUrl(context, id);
		}

		public static AjaxParams getAjaxParams(Context context) {
			return ServerApi.getAjaxParams(context);
		}
	}

	public static class SpiritAdApi {
		public static void tongji(Context context, int type, String flag, String pkg, String id) {
			ServerApi.tongji(context, type, pkg, "flag", flag, "id", id);
		}
	}

	public static class ShortcutAdApi {
		public static void tongji(Context context, int type, String pkg, int id, int src) {
			ServerApi.tongji(context, type, pkg, "id", id + "", "src", src + "");
		}
	}
}
