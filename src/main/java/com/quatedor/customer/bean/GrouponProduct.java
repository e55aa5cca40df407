/*
 * Holds the product behind a group buy: name, title, pictures, descriptive text fields, stock,
 * freight, and two prices, the regular price and the group price. Fields named like flags, such as
 * is_support_single_buy, are strings, so their meaning depends on the exact text the data carries.
 * It is Serializable so it can travel inside a serialized GrouponOrder.
 */
package com.quatedor.customer.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GrouponProduct implements Serializable {
	/**
	 * Starts empty, so a product without description pictures yields an empty list instead of
	 * null.
	 */
	private List<String> desc_pics = new ArrayList<String>();
	private String groupon_pic;
	private String groupon_title;
	private int success_min_num;
	/**
	 * Kept separate from price. The class never relates the two values, so any comparison or
	 * discount is computed by the caller.
	 */
	private double groupon_price;
	private String product_name;
	private String product_id;
	private double price;
	private String eat_method;
	private String storage_method;
	private String size;
	private String birthplace;
	/**
	 * This flag is a String, not a boolean, so checks must compare text with equals; == would
	 * compare references.
	 */
	private String is_support_single_buy;
	/**
	 * Defaults to 0 when never set, which is the same value as genuinely empty stock.
	 */
	private int stock_num;
	/**
	 * Defaults to 0.0 when absent, so a missing freight reads the same as free freight.
	 */
	private double freight;
	public String getIs_support_single_buy() {
		return is_support_single_buy;
	}
	public void setIs_support_single_buy(String is_support_single_buy) {
		this.is_support_single_buy = is_support_single_buy;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public List<String> getDesc_pics() {
		return desc_pics;
	}
	public void setDesc_pics(List<String> desc_pics) {
		this.desc_pics = desc_pics;
	}
	public String getBirthplace() {
		return birthplace;
	}
	public void setBirthplace(String birthplace) {
		this.birthplace = birthplace;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getEat_method() {
		return eat_method;
	}
	public void setEat_method(String eat_method) {
		this.eat_method = eat_method;
	}
	public String getStorage_method() {
		return storage_method;
	}
	public void setStorage_method(String storage_method) {
		this.storage_method = storage_method;
	}
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getGroupon_pic() {
		return groupon_pic;
	}
	public void setGroupon_pic(String groupon_pic) {
		this.groupon_pic = groupon_pic;
	}
	public String getGroupon_title() {
		return groupon_title;
	}
	public void setGroupon_title(String groupon_title) {
		this.groupon_title = groupon_title;
	}
	public int getSuccess_min_num() {
		return success_min_num;
	}
	public void setSuccess_min_num(int success_min_num) {
		this.success_min_num = success_min_num;
	}
	public double getGroupon_price() {
		return groupon_price;
	}
	public void setGroupon_price(double groupon_price) {
		this.groupon_price = groupon_price;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public int getStock_num() {
		return stock_num;
	}
	public void setStock_num(int stock_num) {
		this.stock_num = stock_num;
	}
	public double getFreight() {
		return freight;
	}
	public void setFreight(double freight) {
		this.freight = freight;
	}
	
}
