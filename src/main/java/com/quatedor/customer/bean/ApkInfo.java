/*
 * Holds one app release description as four values: an integer version code, a version string, a
 * download URL and an upgrade log, each read and set through plain getters and setters.
 */
package com.quatedor.customer.bean;

public class ApkInfo {
	/**
	 * Stored as an int, unlike the version string, so two releases can be ordered by plain numeric
	 * comparison.
	 */
	private int app_version_code;
	private String app_version;
	private String app_download_url;
	private String app_upgrade_log;
	public int getApp_version_code() {
		return app_version_code;
	}
	public void setApp_version_code(int i) {
		this.app_version_code = i;
	}
	public String getApp_version() {
		return app_version;
	}
	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}
	public String getApp_download_url() {
		return app_download_url;
	}
	public void setApp_download_url(String app_download_url) {
		this.app_download_url = app_download_url;
	}
	public String getApp_upgrade_log() {
		return app_upgrade_log;
	}
	public void setApp_upgrade_log(String app_upgrade_log) {
		this.app_upgrade_log = app_upgrade_log;
	}
	
	
}
