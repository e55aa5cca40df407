/*
 * Holds one order as the server reports it, from its store, delivery and products through money,
 * payment data and rating. It is Serializable so screens can pass it in an intent; the refund
 * screen reads it back from the "order" extra. There are only getters, so every value comes from
 * JSON, and field names must stay equal to the keys.
 */
package com.quatedor.customer.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An order. Money is in yuan; the yes/no flags are the strings "yes" and "no".
 */
public class Order implements Serializable {
	/**
	 * The order number. The refund screen shows it and sends it with the cancel request.
	 */
	private String order_sn;
	/**
	 * A status of "paid" makes the refund screen show the refund amount and the refund way. Any
	 * other status hides them.
	 */
	private String status;
	private String order_type;
	private String code_sn;
	private String tips;
	private String appointment_delivery_date;
	private Store store;
	private String delivery_time;
	/**
	 * The delivery address as a full Address bean, including its coordinates.
	 */
	private Address delivery_info;
	/**
	 * Starts empty, so an order without products still gives a list.
	 */
	private List<Product> products = new ArrayList<Product>();
	private double product_total_money;
	private String coupon_sn;
	private double use_coupon_money;
	private double unpaid_money;
	private double real_pay_money;
	/**
	 * The amount the refund screen shows, printed with %s. For example 12.5 appears as "¥12.5" and
	 * 12 as "¥12.0".
	 */
	private double order_money;
	private double freight;
	private String paid_time;
	private String create_time;
	private String mobile;
	/**
	 * Flag holding "yes" or "no". It is compared as a string, not parsed to a boolean.
	 */
	private String is_allow_cancel;
	private String is_allow_send_coupon;
	private ShareInfo share_coupon_info;
	private String is_allow_invite;
	private InvitationInfo invite_info;
	private String groupon_id;
	/**
	 * The allowed delivery dates and times start as empty lists. They stay empty when the JSON has
	 * no such keys.
	 */
	private List<DeliveryDate> allow_delivery_date = new ArrayList<DeliveryDate>();
	private List<DeliveryTime> allow_delivery_time = new ArrayList<DeliveryTime>();
	/** The user's coupons this unpaid order may take. */
	private Coupons coupons;
	/** From the pay call: the Alipay order string, or the WeChat prepay data. */
	private String pay_info;
	/**
	 * The WeChat payment data as plain string pairs. Unlike the lists, it is null until the JSON
	 * supplies it.
	 */
	private HashMap<String, String> wxpay_info;
	/** The order's rating: 1 to 5 stars (0 while it has none), its text and when it was given. */
	private int star;
	private String comment_content;
	private String comment_time;
	public String getOrder_sn() {
		return order_sn;
	}
	public String getStatus() {
		return status;
	}
	public String getOrder_type() {
		return order_type;
	}
	public String getCode_sn() {
		return code_sn;
	}
	public String getTips() {
		return tips;
	}
	public String getAppointment_delivery_date() {
		return appointment_delivery_date;
	}
	public Store getStore() {
		return store;
	}
	public String getDelivery_time() {
		return delivery_time;
	}
	public Address getDelivery_info() {
		return delivery_info;
	}
	public List<Product> getProducts() {
		return products;
	}
	public double getProduct_total_money() {
		return product_total_money;
	}
	public String getCoupon_sn() {
		return coupon_sn;
	}
	public double getUse_coupon_money() {
		return use_coupon_money;
	}
	public double getUnpaid_money() {
		return unpaid_money;
	}
	public double getReal_pay_money() {
		return real_pay_money;
	}
	public double getOrder_money() {
		return order_money;
	}
	public double getFreight() {
		return freight;
	}
	public String getPaid_time() {
		return paid_time;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getMobile() {
		return mobile;
	}
	public String getIs_allow_cancel() {
		return is_allow_cancel;
	}
	public String getIs_allow_send_coupon() {
		return is_allow_send_coupon;
	}
	public ShareInfo getShare_coupon_info() {
		return share_coupon_info;
	}
	public String getIs_allow_invite() {
		return is_allow_invite;
	}
	public InvitationInfo getInvite_info() {
		return invite_info;
	}
	public String getGroupon_id() {
		return groupon_id;
	}
	public List<DeliveryDate> getAllow_delivery_date() {
		return allow_delivery_date;
	}
	public List<DeliveryTime> getAllow_delivery_time() {
		return allow_delivery_time;
	}

	public Coupons getCoupons() {
		return coupons;
	}

	public String getPay_info() {
		return pay_info;
	}

	public HashMap<String, String> getWxpay_info() {
		return wxpay_info;
	}

	public int getStar() {
		return star;
	}

	public String getComment_content() {
		return comment_content;
	}

	public String getComment_time() {
		return comment_time;
	}
}
