/*
 * Holds one time-limited ad as a plain record: an id, a name, icon and load addresses, a target
 * package name and an integer type, with only getters and setters.
 */
package com.example.servicejar.common.dao.greendao;

/**
 * 该类对应表为“TIME_AD”
 * 
 * 时效性广告
 */
public class TimeAd{
    

    private Long id;
	
	/**
	 * 名称
	 */
    private String name;
    
    /**
     * 图标地址
     */
    private String iconUrl;
    
    /**
     * 加载地址
     */
    private String loadUrl;
    
    /**
     * 目标包名
     */
    private String packageName;
    
    /**
     * A boxed Integer, so type is null until it is set.
     */
    private Integer type;

	public TimeAd() {
	}

	/**
	 * Sets only the id; every other field stays null.
	 */
	public TimeAd(Long id) {
		this.id = id;
	}

	/**
	 * Sets every field, taking the arguments in the same order as the field declarations.
	 */
	public TimeAd(Long id, String name, String iconUrl, 
		String loadUrl, String packageName
		,Integer type) {
		this.id = id;
		this.name = name;
		this.iconUrl = iconUrl;
		this.loadUrl = loadUrl;
		this.packageName = packageName;
		this.type = type;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public Long getId() {
		return id;
	}

	public String getLoadUrl() {
		return loadUrl;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	public Integer getType() {
		return type;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setLoadUrl(String loadUrl) {
		this.loadUrl = loadUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setType(Integer type) {
		this.type = type;
	}

}
