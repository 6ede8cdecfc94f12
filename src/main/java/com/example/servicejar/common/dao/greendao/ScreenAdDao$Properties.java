package com.example.servicejar.common.dao.greendao;

import de.greenrobot.dao.Property;

import java.util.Date;

/**
 * Properties of entity ScreenAd.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class ScreenAdDao$Properties {
    public final static Property Id = new Property(0, Long.class, "id",
	    true, "_id");
    public final static Property AdId = new Property(1, String.class, "adId",
	    false, "AD_ID");
    public final static Property Name = new Property(2, String.class, "name",
	    false, "NAME");
    public final static Property Category = new Property(3, String.class,
	    "category", false, "CATEGORY");
    public final static Property SubCate = new Property(4, String.class,
	    "subCate", false, "SUB_CATE");
    public final static Property Displayed = new Property(5, Boolean.class,
	    "displayed", false, "DISPLAYED");
    public final static Property IconUrl = new Property(6, String.class,
	    "iconUrl", false, "ICON_URL");
    public final static Property LoadUrl = new Property(7, String.class,
	    "loadUrl", false, "LOAD_URL");
    public final static Property PackageName = new Property(8, String.class,
	    "packageName", false, "PACKAGE_NAME");
    public final static Property DestPackageName = new Property(9,
	    String.class, "destPackageName", false, "DEST_PACKAGE_NAME");
    public final static Property PictureUrl = new Property(10, String.class,
	    "pictureUrl", false, "PICTURE_URL");
    public final static Property PicturePath = new Property(11, String.class,
	    "picturePath", false, "PICTURE_PATH");
    public final static Property DisplayDate = new Property(12, Date.class,
	    "displayDate", false, "DISPLAY_DATE");
}
