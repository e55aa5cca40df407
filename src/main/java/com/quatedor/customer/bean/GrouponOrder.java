/*
 * Describes one group-buy order: its product, status, share information, the list of members who
 * bought, and time and head-count thresholds. It holds a GrouponProduct, a GrouponShareInfo and a
 * list of GrouponMember. Serializing the order works only if each of those types is Serializable
 * as well.
 */
package com.quatedor.customer.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GrouponOrder implements Serializable {
    /**
     * Both time fields are longs with no unit fixed here. Any countdown built on them must use
     * whatever unit the data supplies.
     */
    private long surplus_success_time;
    private long success_min_time;
    /**
     * A success_min_num field also exists on GrouponProduct. The two are separate and nothing here
     * keeps them equal.
     */
    private int success_min_num;
    private GrouponProduct product;
    private String status;
    private GrouponShareInfo groupon_share_info;
	/**
	 * Starts as an empty list, so an order with no members reads as empty rather than null.
	 */
	private List<GrouponMember> buy_list = new ArrayList<GrouponMember>();
	public GrouponProduct getProduct() {
		return product;
	}
	public void setProduct(GrouponProduct product) {
		this.product = product;
	}
	public int getSuccess_min_num() {
		return success_min_num;
	}
	public void setSuccess_min_num(int success_min_num) {
		this.success_min_num = success_min_num;
	}
	public long getSuccess_min_time() {
		return success_min_time;
	}
	public void setSuccess_min_time(long success_min_time) {
		this.success_min_time = success_min_time;
	}
	public long getSurplus_success_time() {
		return surplus_success_time;
	}
	public void setSurplus_success_time(long surplus_success_time) {
		this.surplus_success_time = surplus_success_time;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public GrouponShareInfo getGroupon_share_info() {
		return groupon_share_info;
	}
	public void setGroupon_share_info(GrouponShareInfo groupon_share_info) {
		this.groupon_share_info = groupon_share_info;
	}
	public List<GrouponMember> getBuy_list() {
		return buy_list;
	}
	public void setBuy_list(List<GrouponMember> buy_list) {
		this.buy_list = buy_list;
	}

	
}
