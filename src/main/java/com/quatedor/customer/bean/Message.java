/*
 * Read-only entry of the message list. The time is kept as text just as it arrives.
 */
package com.quatedor.customer.bean;

/**
 * A message in the user's message list.
 */
public class Message {
	private String title;
	private String create_time;
	private String content;
	public String getTitle() {
		return title;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getContent() {
		return content;
	}
}
