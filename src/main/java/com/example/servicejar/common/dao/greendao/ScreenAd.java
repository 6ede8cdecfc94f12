/*
 * Entity for SCREEN_AD ads. It adds a destination package name, a picture URL, its local path and
 * a display date to the fields inherited from AppAdvert. The full constructor sets those inherited
 * fields too (id, adId, name, category, subCate, displayed, iconUrl, loadUrl, packageName), so it
 * covers every column in one call.
 */
package com.example.servicejar.common.dao.greendao;

import java.util.Date;

/**
 * 该类对应表为“SCREEN_AD”
 * 
 * 插屏广告
 */
public class ScreenAd extends AppAdvert {

	/**
	 * A fixed value keeps serialized instances readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String destPackageName;
	private String pictureUrl;
	private String picturePath;
	private Date displayDate;

	public ScreenAd() {
	}

	public ScreenAd(Long id) {
		this.id = id;
	}

	/**
	 * Arguments are positional, so their order must match whatever code builds the entity from a
	 * row.
	 */
	public ScreenAd(Long id, String adId, String name, String category, String subCate,
			Boolean displayed, String iconUrl, String loadUrl, String packageName,
			String destPackageName, String pictureUrl, String picturePath, Date displayDate) {
		this.id = id;
		this.adId = adId;
		this.name = name;
		this.category = category;
		this.subCate = subCate;
		this.displayed = displayed;
		this.iconUrl = iconUrl;
		this.loadUrl = loadUrl;
		this.packageName = packageName;
		this.destPackageName = destPackageName;
		this.pictureUrl = pictureUrl;
		this.picturePath = picturePath;
		this.displayDate = displayDate;
	}

	public String getDestPackageName() {
		return destPackageName;
	}

	/**
	 * Returns the stored Date object itself, so changing the returned date changes this entity.
	 */
	public Date getDisplayDate() {
		return displayDate;
	}

	public String getPicturePath() {
		return picturePath;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setDestPackageName(String destPackageName) {
		this.destPackageName = destPackageName;
	}

	public void setDisplayDate(Date displayDate) {
		this.displayDate = displayDate;
	}

	public void setPicturePath(String picturePath) {
		this.picturePath = picturePath;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}
}
