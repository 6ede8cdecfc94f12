/*
 * Serializable holder for an app's url, description and file size, with the size defaulting to
 * "0".
 */
package com.example.servicejar;

import java.io.Serializable;

/**
 * 应用实体类
 * 
 */
public class AppInfo implements Serializable {
	public String url;
	public String desc;
	public String filesize = "0";
}
