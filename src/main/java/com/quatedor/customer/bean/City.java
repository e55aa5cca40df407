/*
 * Read-only served-city data read from JSON, with an int id and a display name.
 */
package com.quatedor.customer.bean;

import java.io.Serializable;

/**
 * A city the shop serves.
 */
public class City implements Serializable {
	private int city_id;
	private String city_name;
	public int getCity_id() {
		return city_id;
	}
	public String getCity_name() {
		return city_name;
	}
}
