/*
 * Holds the four strings for sharing a coupon: a URL, a picture, a title and content text, each
 * read and set directly. It is Serializable so it can be passed as a whole.
 */
package com.quatedor.customer.bean;

import java.io.Serializable;

public class ShareInfo implements Serializable {
  

	/**
	 * All four start null. Nothing here checks that a URL or title was set before the object is
	 * used for sharing.
	 */
	private String share_coupon_url;
	private String share_coupon_pic;
	private String share_coupon_title;
	private String share_coupon_content;
	
	public String getShare_coupon_url() {
		return share_coupon_url;
	}
	public void setShare_coupon_url(String share_coupon_url) {
		this.share_coupon_url = share_coupon_url;
	}
	public String getShare_coupon_pic() {
		return share_coupon_pic;
	}
	public void setShare_coupon_pic(String share_coupon_pic) {
		this.share_coupon_pic = share_coupon_pic;
	}
	public String getShare_coupon_title() {
		return share_coupon_title;
	}
	public void setShare_coupon_title(String share_coupon_title) {
		this.share_coupon_title = share_coupon_title;
	}
	public String getShare_coupon_content() {
		return share_coupon_content;
	}
	public void setShare_coupon_content(String share_coupon_content) {
		this.share_coupon_content = share_coupon_content;
	}

    
}
