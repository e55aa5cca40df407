/*
 * Holds one delivery address, which the client can build and change through its setters and which
 * travels inside an Order as a Serializable. The field names are the JSON keys the bean is read
 * from, so renaming a field breaks that mapping.
 */
package com.quatedor.customer.bean;

import java.io.Serializable;

/**
 * A delivery address; x and y are the longitude and latitude of the picked place.
 */
public class Address implements Serializable {
	/**
	 * The address's identifier; it is a String, unlike the int ids of Category and City.
	 */
	private String address_id;
	private String contact;
	private String phone;
	private String marker;
	private String house_number;
	private String address;
	/**
	 * Both coordinates are primitives, so an address with no picked place reads as 0.0, 0.0 rather
	 * than null.
	 */
	private double x;
	private double y;
	public String getAddress_id() {
		return address_id;
	}
	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getMarker() {
		return marker;
	}
	public void setMarker(String marker) {
		this.marker = marker;
	}
	public String getHouse_number() {
		return house_number;
	}
	public void setHouse_number(String house_number) {
		this.house_number = house_number;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public double getX() {
		return x;
	}
	public void setX(double x) {
		this.x = x;
	}
	public double getY() {
		return y;
	}
	public void setY(double y) {
		this.y = y;
	}
}
