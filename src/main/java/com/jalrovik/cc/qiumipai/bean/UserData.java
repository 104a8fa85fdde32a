/*
 * Holds the logged-in user as strings; gson fills every field from the login reply, while a
 * third-party login can set only the fields that have setters.
 */
package com.jalrovik.cc.qiumipai.bean;

/**
 * Logged-in user (result.user_info), filled by gson or from a third-party login.
 */
public class UserData {

	private String user_id;
	private String nickname;
	private String profile_image;
	/**
	 * Has no setter, like profile_image and user_invite_code, so on a UserData built by hand it
	 * stays null.
	 */
	private String authorize;
	private String user_invite_code;
	private String avatar;
	private String status;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getProfile_image() {
		return profile_image;
	}

	public String getAuthorize() {
		return authorize;
	}

	public String getUser_invite_code() {
		return user_invite_code;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
