/*
 * Holds one app entry, filled field by field from JSON. Every field is a string except size, which
 * getSize derives from fileSize.
 */
package com.example.servicejar;

public class MustAppReceData
{
	  private String category;
	  private String fileSize;
	  public Float size;
	  private String iconUrl;
	  private String id;
	  private String name;
	  private String packageName;

	  public String getCategory()
	  {
	    return this.category;
	  }

	  public String getFileSize()
	  {
	    return this.fileSize;
	  }

	  public String getIconUrl()
	  {
	    return this.iconUrl;
	  }

	  public String getId()
	  {
	    return this.id;
	  }

	  public String getName()
	  {
	    return this.name;
	  }
	  
	  public String getPackName()
	  {
	    return this.packageName;
	  }

	  /**
	   * Trims the text and strips every "M" before parsing. " 12.5M " gives 12.5, which is also
	   * stored in size. A null or non-numeric fileSize such as "abc" lands in the catch and
	   * returns 0f, leaving size unchanged.
	   */
	  public Float getSize()
	  {
		try {
			this.size = Float.valueOf(this.fileSize.trim().replace("M", ""));
			return size;
		} catch (Exception e) {
		}
		
		
		return 0f;
	  }

	  public void setCategory(String category) {
	    this.category = category;
	  }

	  public void setFileSize(String fileSize) {
	    this.fileSize = fileSize;
	  }

	  public void setIconUrl(String iconUrl) {
	    this.iconUrl = iconUrl;
	  }

	  public void setId(String id) {
	    this.id = id;
	  }

	  public void setName(String name) {
	    this.name = name;
	  }
	  
	  public void setPackName(String packageName) {
	    this.packageName = packageName;
	  }
}
