/*
 * Read-only store data read from JSON and carried inside Order. It is Serializable like Order, so
 * it can go through an intent.
 */
package com.quatedor.customer.bean;

import java.io.Serializable;

/**
 * A store; status is e.g. "prepare" or "pause", gps its position.
 */
public class Store implements Serializable {
	private String store_id;
	private String store_name;
	private String address;
	private String status;
	/**
	 * Distance arrives as text, with its unit in a separate field, and the two are not combined
	 * here.
	 */
	private String dist;
	private String dist_unit;
	private String pic;
	private String business_hours;
	private String tips;
	/**
	 * Store phone number as text, kept apart from the customer's phone held in Address.
	 */
	private String phone;
	/**
	 * The store's position as a Location; this key must be an object with x and y.
	 */
	private Location gps;
	public String getStore_id() {
		return store_id;
	}
	public String getStore_name() {
		return store_name;
	}
	public String getAddress() {
		return address;
	}
	public String getStatus() {
		return status;
	}
	public String getDist() {
		return dist;
	}
	public String getDist_unit() {
		return dist_unit;
	}
	public String getPic() {
		return pic;
	}
	public String getBusiness_hours() {
		return business_hours;
	}
	public String getTips() {
		return tips;
	}
	public String getPhone() {
		return phone;
	}
	public Location getGps() {
		return gps;
	}
}
