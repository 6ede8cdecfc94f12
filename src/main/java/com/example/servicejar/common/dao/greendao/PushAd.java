package com.example.servicejar.common.dao.greendao;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类对应表为“PUSH_AD”
 * 
 * 通知栏推送广告; Serializable, it travels in the notification's intent.
 */
public class PushAd extends AppAdvert {

	private static final long serialVersionUID = 1L;

	private String description;

	public PushAd() {
	}

	public PushAd(Long id) {
		this.id = id;
	}

	public PushAd(Long id, String adId, String name, String description,
			String iconUrl, String loadUrl, String packageName) {
		this.id = id;
		this.adId = adId;
		this.name = name;
		this.description = description;
		this.iconUrl = iconUrl;
		this.loadUrl = loadUrl;
		this.packageName = packageName;
	}

	/**
	 * Reads one ad of the server's list; null when the text is not an ad (no JSON object, or no
	 * package name).
	 */
	public static PushAd newInstance(Context context, String json) {
		try {
			JSONObject object = new JSONObject(json);
			String packageName = object.optString("package_name");
			if (TextUtils.isEmpty(packageName)) {
				return null;
			}
			return new PushAd(null, object.optString("id"), object.optString("name"),
					object.optString("description"), object.optString("icon_url"),
					object.optString("download_url"), packageName);
		} catch (JSONException e) {
			return null;
		}
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
