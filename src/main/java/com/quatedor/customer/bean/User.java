/*
 * Holds the logged-in user as read from JSON, including counters and times the app can check. It
 * is Serializable so it can be stored or passed whole.
 */
package com.quatedor.customer.bean;

import java.io.Serializable;

/**
 * The logged-in user. last_message_time is in seconds; password_encrypt is the secret that signs
 * requests.
 */
public class User implements Serializable {
	private String user_id;
	private String mobile;
	private String password_encrypt;
	/**
	 * Kept as long, like last_message_time, so large epoch values do not overflow an int.
	 */
	private long last_add_order_time;
	private int not_paying_order_num;
	private long last_message_time;
	private int usable_coupon_num;
	public String getUser_id() {
		return user_id;
	}
	public String getMobile() {
		return mobile;
	}
	/**
	 * The only setter, so mobile is the only field the client can change locally.
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getPassword_encrypt() {
		return password_encrypt;
	}
	public long getLast_add_order_time() {
		return last_add_order_time;
	}
	public int getNot_paying_order_num() {
		return not_paying_order_num;
	}
	public long getLast_message_time() {
		return last_message_time;
	}
	public int getUsable_coupon_num() {
		return usable_coupon_num;
	}
}
