/*
 * Holds two strings for one delivery time, a view string and a value string, through plain getters
 * and setters. It is Serializable, so instances can be written out as a whole.
 */
package com.quatedor.customer.bean;

import java.io.Serializable;

public class DeliveryTime implements Serializable {
    private String delivery_time_view;
    private String delivery_time_value;
	public String getDelivery_time_view() {
		return delivery_time_view;
	}
	public void setDelivery_time_view(String delivery_time_view) {
		this.delivery_time_view = delivery_time_view;
	}
	public String getDelivery_time_value() {
		return delivery_time_value;
	}
	public void setDelivery_time_value(String delivery_time_value) {
		this.delivery_time_value = delivery_time_value;
	}
    
}
