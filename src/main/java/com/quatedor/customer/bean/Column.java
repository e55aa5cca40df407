/*
 * Read-only column data read from JSON. The existing class comment gives the rule that url takes
 * precedence over column_id.
 */
package com.quatedor.customer.bean;

import java.io.Serializable;

/**
 * A home page column: a web page when url is set, else a product list by column_id.
 */
public class Column implements Serializable {
	private int column_id;
	private String column_name;
	private String url;
	private String icon;
	public int getColumn_id() {
		return column_id;
	}
	public String getColumn_name() {
		return column_name;
	}
	public String getUrl() {
		return url;
	}
	public String getIcon() {
		return icon;
	}
}
