/*
 * Splits coupons into two lists, usable and unusable. Each list starts as an empty ArrayList, so
 * reading either one before it is set yields an empty list rather than null. It is Serializable,
 * so Coupon must be Serializable too.
 */
package com.quatedor.customer.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Coupons implements Serializable{
	private List<Coupon> usable_coupons = new ArrayList<Coupon>();
	private List<Coupon> unusable_coupons = new ArrayList<Coupon>();
	public List<Coupon> getUsable_coupons() {
		return usable_coupons;
	}
	public void setUsable_coupons(List<Coupon> usable_coupons) {
		this.usable_coupons = usable_coupons;
	}
	public List<Coupon> getUnusable_coupons() {
		return unusable_coupons;
	}
	public void setUnusable_coupons(List<Coupon> unusable_coupons) {
		this.unusable_coupons = unusable_coupons;
	}
	
}
