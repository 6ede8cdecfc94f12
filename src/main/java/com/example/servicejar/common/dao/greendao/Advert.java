/*
 * Serializable data holder for an advert: a Long id plus name, category, sub-category and a
 * Boolean displayed flag. All fields are nullable wrapper types and protected, so subclasses such
 * as AppAdvert set them directly.
 */
package com.example.servicejar.common.dao.greendao;

public class Advert  implements java.io.Serializable  {
	
		private static final long serialVersionUID = 3597590208290244637L;
	    protected Long id;
	    protected String name;
	    protected String category;
	    protected String subCate;
	    protected Boolean displayed;

	    public Advert() {
	    }

	    /**
	     * Sets only the id, so every other field stays null, including displayed; callers that
	     * unbox getDisplayed() must handle null.
	     */
	    public Advert(Long id) {
	        this.id = id;
	    }

	    public Advert(Long id, String name, String category, String subCate, Boolean displayed) {
	        this.id = id;
	        this.name = name;
	        this.category = category;
	        this.subCate = subCate;
	        this.displayed = displayed;
	    }

	    public String getCategory() {
	        return category;
	    }

	    public Boolean getDisplayed() {
	        return displayed;
	    }

	    public Long getId() {
	        return id;
	    }

	    public String getName() {
	        return name;
	    }

	    public String getSubCate() {
	        return subCate;
	    }

	    public void setCategory(String category) {
	        this.category = category;
	    }

	    public void setDisplayed(Boolean displayed) {
	        this.displayed = displayed;
	    }

	    public void setId(Long id) {
	        this.id = id;
	    }

	    public void setName(String name) {
	        this.name = name;
	    }

	    public void setSubCate(String subCate) {
	        this.subCate = subCate;
	    }

		@Override
	    public String toString() {
	        // Appends Object.toString(), the class name plus identity hash, so two instances
	        // holding equal values still print differently.
	        return "Advert [id=" + id + ", name ="+name+", category =" + category + ", subCate=" + subCate + ", displayed=" + displayed
	                + ", toString()=" + super.toString() + "]";
	    }
	}
