/*
 * Read-only notice entry read from JSON. It carries only the detail URL, not the content itself.
 */
package com.quatedor.customer.bean;

/**
 * A notice; its detail is the web page at message_detail_url.
 */
public class Notice {
	private String title;
	private String create_time;
	private String message_detail_url;
	public String getTitle() {
		return title;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getMessage_detail_url() {
		return message_detail_url;
	}
}
