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
	   * Strips "M" and parses the rest, so " 12.5M " gives 12.5. A null or unparsable fileSize
	   * returns 0 and leaves size as it was.
	   */
	  public Float getSize()
	  {
		try {
			// The parsed value is also kept in the public size field.
			this.size = Float.valueOf(this.fileSize.trim().replace("M", ""));
			return size;
		} catch (Exception e) {
		}
		
		
		return 0f;
	  }

	  public void setCategory(String paramString) {
	    this.category = paramString;
	  }

	  public void setFileSize(String paramString) {
	    this.fileSize = paramString;
	  }

	  public void setIconUrl(String paramString) {
	    this.iconUrl = paramString;
	  }

	  public void setId(String paramString) {
	    this.id = paramString;
	  }

	  public void setName(String paramString) {
	    this.name = paramString;
	  }
	  
	  public void setPackName(String pack) {
	    this.packageName = pack;
	  }
}
