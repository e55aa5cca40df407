/*
 * Read-only envelope that every API call is read into first. The callback checks is_success and,
 * on error, error_code and message before converting data.
 */
package com.quatedor.customer.bean;

/**
 * The envelope of every API answer. data is left untyped (maps, lists, numbers, strings as
 * Gson reads them), and each callback turns it into its own bean through JSON.
 */
public class Response {
	private int is_success;
	private Object data;
	private String error_code;
	private String message;
	public int getIs_success() {
		return is_success;
	}
	public Object getData() {
		return data;
	}
	public String getError_code() {
		return error_code;
	}
	public String getMessage() {
		return message;
	}
}
