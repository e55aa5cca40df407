/*
 * Read-only product category read from JSON. The id is an int, and icon holds an image URL.
 */
package com.quatedor.customer.bean;

import java.io.Serializable;

/**
 * A product category with its icon URL.
 */
public class Category implements Serializable {
	private int category_id;
	private String category_name;
	private String icon;
	public int getCategory_id() {
		return category_id;
	}
	public String getCategory_name() {
		return category_name;
	}
	public String getIcon() {
		return icon;
	}
}
