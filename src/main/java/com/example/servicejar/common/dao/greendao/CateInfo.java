/*
 * Plain mutable record tying a category and sub-category to an app package name under a nullable
 * Long id; DaoSession registers it with CateInfoDao for persistence.
 */
package com.example.servicejar.common.dao.greendao;

public class CateInfo  {
    private Long id;
    private String category;
    private String subCate;
    private String packageName;
    public CateInfo() {
    }

    /**
     * Only id is set; category, subCate and packageName stay null until their setters run.
     */
    public CateInfo(Long id) {
        this.id = id;
    }

    public CateInfo(Long id, String category, String subCate, String packageName) {
        this.id = id;
        this.category = category;
        this.subCate = subCate;
        this.packageName = packageName;
    }

    public String getCategory() {
        return category;
    }

    public Long getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSubCate() {
        return subCate;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSubCate(String subCate) {
        this.subCate = subCate;
    }

    @Override
    public String toString() {
        // Unlike Advert, this prints the fields only, with no identity hash.
        return "CateInfo [id=" + id + ", category=" + category + ", subCate=" + subCate + ", packageName=" + packageName
                + "]";
    }
}
