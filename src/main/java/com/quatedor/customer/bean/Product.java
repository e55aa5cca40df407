/*
 * Models a product for listing and ordering: id, names, pictures, descriptive text, current and
 * original price, stock, a count num, a quota, time-limit data and a buy-giving rule. Fields named
 * like flags (is_time_limit, is_giving, is_new_user_exclusive) are strings, so checks compare
 * their text. Its natural ordering compares product_name, so sorting a list orders products by
 * name.
 */
package com.quatedor.customer.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Product implements Serializable, Comparable<Product> {
	private int stock_num;
	private String size;
    private double original_price;
    private String pic;
    private String product_title;
    private double price;
    /**
     * A separate count from stock_num and quota_num. Nothing here checks it against either one.
     */
    private int num;
    private String storage_method;
    private String product_name;
    private String birthplace;
    private String eat_method;
    private int quota_num;
    /**
     * A long with no unit fixed here. It goes with is_time_limit, but the class never checks one
     * against the other.
     */
    private long end_time;
    private String is_time_limit;
    private String product_id;
	private String is_giving;
	private String is_new_user_exclusive;
	
	public String getIs_new_user_exclusive() {
		return is_new_user_exclusive;
	}
	public void setIs_new_user_exclusive(String is_new_user_exclusive) {
		this.is_new_user_exclusive = is_new_user_exclusive;
	}
	public String getIs_giving() {
		return is_giving;
	}
	public void setIs_giving(String is_giving) {
		this.is_giving = is_giving;
	}
	public int getQuota_num() {
		return quota_num;
	}
	public void setQuota_num(int quota_num) {
		this.quota_num = quota_num;
	}
	public String getIs_time_limit() {
		return is_time_limit;
	}
	public void setIs_time_limit(String is_time_limit) {
		this.is_time_limit = is_time_limit;
	}
	public long getEnd_time() {
		return end_time;
	}
	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}
	/**
	 * Field initializers run in textual order before the constructor body, wherever they appear in
	 * the class. So this one and desc_pics below are set on every new instance, and getBuy_giving
	 * returns null only after a setter passes null.
	 */
	private PresentPromotion buy_giving = new PresentPromotion();
	public PresentPromotion getBuy_giving() {
		return buy_giving;
	}
	public void setBuy_giving(PresentPromotion buy_giving) {
		this.buy_giving = buy_giving;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getProduct_title() {
		return product_title;
	}
	public void setProduct_title(String product_title) {
		this.product_title = product_title;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public double getOriginal_price() {
		return original_price;
	}
	public void setOriginal_price(double original_price) {
		this.original_price = original_price;
	}
	/**
	 * Starts as an empty list, like buy_giving, so a product without description pictures reads as
	 * empty rather than null.
	 */
	private List<String> desc_pics = new ArrayList<String>();
	public List<String> getDesc_pics() {
		return desc_pics;
	}
	public void setDesc_pics(List<String> desc_pics) {
		this.desc_pics = desc_pics;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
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
	public int getStock_num() {
		return stock_num;
	}
	public void setStock_num(int stock_num) {
		this.stock_num = stock_num;
	}
	/**
	 * Ascending by String.compareTo on product_name, unlike Coupon's descending order. It compares
	 * UTF-16 code units, not locale collation, so "Z" sorts before "a". A null name on either
	 * product throws NullPointerException.
	 */
	@Override
	public int compareTo(Product another) {
		return this.product_name.compareTo(another.getProduct_name());
	}
	
	
	
}
