/*
 * Holds two strings for one delivery date, a view string and a value string, through plain getters
 * and setters. It is Serializable, so instances can be written out as a whole.
 */
package com.quatedor.customer.bean;

import java.io.Serializable;

public class DeliveryDate implements Serializable {
    private String delivery_date_view;
    private String delivery_date_value;
	public String getDelivery_date_view() {
		return delivery_date_view;
	}
	public void setDelivery_date_view(String delivery_date_view) {
		this.delivery_date_view = delivery_date_view;
	}
	public String getDelivery_date_value() {
		return delivery_date_value;
	}
	public void setDelivery_date_value(String delivery_date_value) {
		this.delivery_date_value = delivery_date_value;
	}
    
}
