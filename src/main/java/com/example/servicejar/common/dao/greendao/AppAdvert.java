/*
 * Extends the advert holder with an ad id, an icon URL, a load URL, a package name and a local
 * icon path, adding plain getters and setters over these and the inherited protected fields.
 * Nothing here validates or links the URL and path values; they are stored exactly as given.
 */
package com.example.servicejar.common.dao.greendao;

import java.io.Serializable;

/**
 * 应用类中图标 广告
 *
 */
public class AppAdvert extends Advert implements Serializable {

	private static final long serialVersionUID = -8916827427792962360L;
	protected String adId;
    protected String iconUrl;
    protected String loadUrl;
    protected String packageName;
    protected String iconPath;

    public AppAdvert() {
    }

    public AppAdvert(Long id) {
        this.id = id;
    }

    /**
     * Only id and the three link fields are set; name, category, subCate, displayed, adId and
     * iconPath stay null.
     */
    public AppAdvert(Long id, String iconUrl, String loadUrl, String packageName) {
        this.id = id;
        this.iconUrl = iconUrl;
        this.loadUrl = loadUrl;
        this.packageName = packageName;
    }

    public String getAdId() {
		return adId;
	}

	public String getIconPath() {
		return iconPath;
	}

	public String getIconUrl() {
        return iconUrl;
    }

    /**
     * These overrides add no behaviour and read and write the same inherited id field as Advert.
     */
    @Override
    public Long getId() {
        return id;
    }

    public String getLoadUrl() {
        return loadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public void setLoadUrl(String loadUrl) {
        this.loadUrl = loadUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        // super.toString() is Advert.toString(), which prints every Advert field itself, so the
        // base fields appear twice in the output.
        return "AppAdvert [getId()=" + getId() + ", getIconUrl()=" + getIconUrl() + ", getLoadUrl()=" + getLoadUrl()
                + ", getPackageName()=" + getPackageName() + ", getName()=" + getName()
                + ", getCategory()=" + this.getCategory() + ", getSubCate()=" 
                		+ getSubCate() + ", getDisplayed()=" + getDisplayed()
                + ", toString()=" + super.toString() + ", getClass()=" + getClass() + ", hashCode()=" + hashCode() + "]";
    }
}
