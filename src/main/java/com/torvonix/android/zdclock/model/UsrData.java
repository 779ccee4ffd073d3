/*
 * Serializable bean for one stored phrase: its id, its text, the template type it belongs to and
 * its category.
 */
package com.torvonix.android.zdclock.model;

import java.io.Serializable;

/**
 * One phrase of a template's pick list (row of usr_data); category 0 marks resource items and 1
 * marks object items.
 */
public class UsrData implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String value;
	private int templateType;
	private int category;

	/**
	 * Leaves id, templateType and category at 0 and value at null, for filling through the
	 * setters.
	 */
	public UsrData() {
	}

	/**
	 * The id is not set here and stays 0 until setId is called.
	 */
	public UsrData(int templateType, String value, int category) {
		this.templateType = templateType;
		this.value = value;
		this.category = category;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getTemplateType() {
		return templateType;
	}

	public void setTemplateType(int templateType) {
		this.templateType = templateType;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}
}
