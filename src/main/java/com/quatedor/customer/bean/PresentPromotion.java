/*
 * Holds two counts for a giving promotion, buy_num and giving_num, both defaulting to 0. Product
 * creates one by default, so the rule is never absent.
 */
package com.quatedor.customer.bean;

import java.io.Serializable;

public class PresentPromotion implements Serializable {
    private int buy_num;
    private int giving_num;
	public int getBuy_num() {
		return buy_num;
	}
	public void setBuy_num(int buy_num) {
		this.buy_num = buy_num;
	}
	public int getGiving_num() {
		return giving_num;
	}
	public void setGiving_num(int giving_num) {
		this.giving_num = giving_num;
	}
    
}
