/*
 * Only getters exist, so these fields come solely from gson, and any key missing from the JSON
 * leaves its getter returning null.
 */
package com.jalrovik.cc.qiumipai.bean;

/**
 * Delivery address of the user, filled by gson.
 */
public class UserRealAddress {

	private String real_name;
	private String tel;
	private String email;
	private String post;
	private String address;
	private String update_time;

	public String getReal_name() {
		return real_name;
	}

	public String getTel() {
		return tel;
	}

	public String getEmail() {
		return email;
	}

	public String getPost() {
		return post;
	}

	public String getAddress() {
		return address;
	}

	public String getUpdate_time() {
		return update_time;
	}
}
