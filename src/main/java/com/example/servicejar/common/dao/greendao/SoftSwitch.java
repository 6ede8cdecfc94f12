/*
 * Holds one row of ad switch settings as strings, one for each ad channel plus an id and a
 * category, with plain getters and setters and no logic of its own.
 */
package com.example.servicejar.common.dao.greendao;

/**
 * 该类对应表为“SOFT_SWITCH”
 * 
 * 广告开关表
 */
public class SoftSwitch{
    

    private Long id;
    
    /**
     * 广告类型
     */
    private String spirit;

    /**
     * 锁屏广告开关
     */
    private String screen;

    /**
     * 浏览器广告开关
     */
    private String browser;

    /**
     * 关键字跳转浏览器
     */
    private String redirect;

    /**
     * 渠道
     */
    private String category;

    public SoftSwitch() {
    }

    /**
     * Sets only the id; every other field stays null.
     */
    public SoftSwitch(Long id) {
	this.id = id;
    }

    /**
     * The arguments come in the order id, category, spirit, screen, browser, redirect. This
     * differs from the order the fields are declared in, so positional calls must follow this
     * signature.
     */
    public SoftSwitch(Long id, String category, String spirit, String screen,
	    String browser, String redirect) {
	this.id = id;
	this.category = category;
	this.spirit = spirit;
	this.screen = screen;
	this.browser = browser;
	this.redirect = redirect;
    }

    public String getBrowser() {
	return browser;
    }

    public String getCategory() {
	return category;
    }

    public Long getId() {
	return id;
    }

    public String getRedirect() {
	return redirect;
    }

    public String getScreen() {
	return screen;
    }

    public String getSpirit() {
	return spirit;
    }

    public void setBrowser(String browser) {
	this.browser = browser;
    }

    public void setCategory(String category) {
	this.category = category;
    }

    public void setId(Long id) {
	this.id = id;
    }

    public void setRedirect(String redirect) {
	this.redirect = redirect;
    }

    public void setScreen(String screen) {
	this.screen = screen;
    }

    public void setSpirit(String spirit) {
	this.spirit = spirit;
    }
    

}
