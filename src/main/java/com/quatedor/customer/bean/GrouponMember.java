/*
 * Read-only data about one group-purchase buyer: avatar URL, nickname, and paid time kept as text.
 */
package com.quatedor.customer.bean;

import java.io.Serializable;

/**
 * One buyer in a group purchase.
 */
public class GrouponMember implements Serializable {
	private String headimgurl;
	private String nickname;
	private String paid_time;
	public String getHeadimgurl() {
		return headimgurl;
	}
	public String getNickname() {
		return nickname;
	}
	public String getPaid_time() {
		return paid_time;
	}
}
