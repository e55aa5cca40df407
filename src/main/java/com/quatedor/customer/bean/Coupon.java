/*
 * Models a single coupon: its serial, name, type, face value, minimum order amount, status, date
 * fields, and lists of usable ranges and use conditions. It is Serializable, so a coupon can be
 * passed as a whole. Its natural ordering sorts coupons by face value, largest first.
 */
package com.quatedor.customer.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Coupon implements Serializable, Comparable<Coupon>{
	private String coupon_sn;
	private String coupon_name;
	private int available_days;
	private String coupon_type;
	private double coupon_money;
	private double order_limit_money;
    private String status;
	private String date_of_expiry;
    private String start_use_date;
 	/**
 	 * Both lists start empty rather than null, so callers can iterate them before any setter runs.
 	 * A setter can still replace either list with null.
 	 */
 	private List<String> usable_range = new ArrayList<String>();
 	private List<String> use_conditions = new ArrayList<String>();
	public List<String> getUse_conditions() {
		return use_conditions;
	}
	public void setUse_conditions(List<String> use_conditions) {
		this.use_conditions = use_conditions;
	}
	public String getStart_use_date() {
		return start_use_date;
	}
	public void setStart_use_date(String start_use_date) {
		this.start_use_date = start_use_date;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public List<String> getUsable_range() {
		return usable_range;
	}
	public void setUsable_range(List<String> usable_range) {
		this.usable_range = usable_range;
	}
	public String getCoupon_sn() {
		return coupon_sn;
	}
	public void setCoupon_sn(String coupon_sn) {
		this.coupon_sn = coupon_sn;
	}
	public String getCoupon_name() {
		return coupon_name;
	}
	public void setCoupon_name(String coupon_name) {
		this.coupon_name = coupon_name;
	}
	public int getAvailable_days() {
		return available_days;
	}
	public void setAvailable_days(int available_days) {
		this.available_days = available_days;
	}
	public double getOrder_limit_money() {
		return order_limit_money;
	}
	public void setOrder_limit_money(double order_limit_money) {
		this.order_limit_money = order_limit_money;
	}
	public String getCoupon_type() {
		return coupon_type;
	}
	public void setCoupon_type(String coupon_type) {
		this.coupon_type = coupon_type;
	}
	public double getCoupon_money() {
		return coupon_money;
	}
	public void setCoupon_money(double coupon_money) {
		this.coupon_money = coupon_money;
	}
	public String getDate_of_expiry() {
		return date_of_expiry;
	}
	public void setDate_of_expiry(String date_of_expiry) {
		this.date_of_expiry = date_of_expiry;
	}
	/**
	 * Orders by coupon_money in descending order. For example, a coupon worth 20 against one worth
	 * 10 returns -1, so Collections.sort puts the 20 first. Equal amounts return 0 and keep their
	 * input order, because that sort is stable. A null argument throws NullPointerException when
	 * its field is read.
	 */
	@Override
	public int compareTo(Coupon right) {
		if(this.coupon_money < right.coupon_money) {
			return 1;
		}
		if (this.coupon_money > right.coupon_money) {
			return -1;
		}
		return 0;
	}
	
}
