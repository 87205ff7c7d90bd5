/*
 * Version, change text and download address from an update element. A field stays null when its
 * tag is absent.
 */
package com.jaldalia.djcustomer.model;

/**
 * 服务器上的版本信息
 */
public class ModelUpdateInfo {

	public String updateVerson;
	public String updateContent;
	public String updateUrl;

	public String getUpdateVerson() {
		return updateVerson;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}
}
