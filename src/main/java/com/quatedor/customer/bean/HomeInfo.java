/*
 * Gathers everything the home screen shows into one object read from JSON. Unlike most beans here
 * it is not Serializable, so it is not passed through intents.
 */
package com.quatedor.customer.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page data. The lists start empty.
 */
public class HomeInfo {
	/**
	 * Each list is created here. A key missing from the JSON leaves the empty list in place
	 * instead of null.
	 */
	private List<Product> products = new ArrayList<Product>();
	private List<Advertisement> ads = new ArrayList<Advertisement>();
	private List<Column> columns = new ArrayList<Column>();
	private List<GrouponProduct> groupon_products = new ArrayList<GrouponProduct>();
	/** The user's newest paid order that has no rating yet; empty when there is none. */
	private String comment_order_sn;
	public List<Product> getProducts() {
		return products;
	}
	public List<Advertisement> getAds() {
		return ads;
	}
	public List<Column> getColumns() {
		return columns;
	}
	public List<GrouponProduct> getGroupon_products() {
		return groupon_products;
	}
	public String getComment_order_sn() {
		return comment_order_sn;
	}
}
