package com.example.servicejar.common.dao.greendao;

import android.content.Context;

import com.example.servicejar.common.FileManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类对应表为“FLOAT_ICON_AD”
 * 
 * 桌面浮动图标广告
 */
public class FloatIconAd extends AppAdvert {

	private static final long serialVersionUID = 1L;

	public FloatIconAd() {
	}

	public FloatIconAd(Long id) {
		this.id = id;
	}

	public FloatIconAd(Long id, String adId, String name, String iconUrl,
			String loadUrl, String packageName, String iconPath) {
		this.id = id;
		this.adId = adId;
		this.name = name;
		this.iconUrl = iconUrl;
		this.loadUrl = loadUrl;
		this.packageName = packageName;
		this.iconPath = iconPath;
	}

	/**
	 * Reads one ad of the server's list; the icon goes to the image cache under the name of its
	 * URL. Null only when the text is not JSON: the list's callback stores every result.
	 */
	public static FloatIconAd newInstance(Context context, String json) {
		try {
			JSONObject object = new JSONObject(json);
			String iconUrl = object.optString("icon_url");
			return new FloatIconAd(null, object.optString("id"), object.optString("name"),
					iconUrl, object.optString("download_url"), object.optString("package_name"),
					FileManager.getImageCachePath(context) + FileManager.parseNameOf(iconUrl));
		} catch (JSONException e) {
			return null;
		}
	}
}
