/*
 * Holds one activity winner's profile as strings; the class has no constructor taking values, so
 * each field is set one call at a time and any setter not called leaves its field null.
 */
package com.jalrovik.cc.qiumipai.bean;

/**
 * Winner of an activity entry, filled by hand in ParseFunction.parseActivity.
 */
public class UserNewData {

	private String id;
	private String uid;
	private String nickname;
	private String level;
	private String device_id;
	private String avatar;
	/**
	 * Stored as the raw text from the response rather than a parsed date or timestamp.
	 */
	private String create_time;
	private String email;
	private String phone;
	private String name;
	private String short_name;

	public void setId(String id) {
		this.id = id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setShort_name(String short_name) {
		this.short_name = short_name;
	}
}
