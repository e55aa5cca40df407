/*
 * Read-only banner data filled from JSON. With no setters, every value comes from deserialization.
 */
package com.quatedor.customer.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A home banner: its picture, and either a web page (url) or a named list of products.
 */
public class Advertisement implements Serializable {
	private String pic;
	private String name;
	private String url;
	/**
	 * Starts as an empty list, so a banner whose JSON has no products key still gives a list to
	 * iterate.
	 */
	private List<Product> products = new ArrayList<Product>();
	public String getPic() {
		return pic;
	}
	public String getName() {
		return name;
	}
	public String getUrl() {
		return url;
	}
	public List<Product> getProducts() {
		return products;
	}
}
