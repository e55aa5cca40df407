/*
 * Carries the four strings used to share a group buy: an icon, a title, a description and a URL.
 * It is Serializable so it can travel inside a serialized GrouponOrder.
 */
package com.quatedor.customer.bean;

import java.io.Serializable;

public class GrouponShareInfo implements Serializable {
	/**
	 * All four fields start null and nothing here supplies defaults. A share built from a partly
	 * filled object gets null for any missing piece.
	 */
	private String groupon_share_icon;
	private String groupon_share_desc;
	private String groupon_share_title;
	private String groupon_share_url;
	public String getGroupon_share_icon() {
		return groupon_share_icon;
	}
	public void setGroupon_share_icon(String groupon_share_icon) {
		this.groupon_share_icon = groupon_share_icon;
	}
	public String getGroupon_share_title() {
		return groupon_share_title;
	}
	public void setGroupon_share_title(String groupon_share_title) {
		this.groupon_share_title = groupon_share_title;
	}
	public String getGroupon_share_desc() {
		return groupon_share_desc;
	}
	public void setGroupon_share_desc(String groupon_share_desc) {
		this.groupon_share_desc = groupon_share_desc;
	}
	public String getGroupon_share_url() {
		return groupon_share_url;
	}
	public void setGroupon_share_url(String groupon_share_url) {
		this.groupon_share_url = groupon_share_url;
	}
	
}
