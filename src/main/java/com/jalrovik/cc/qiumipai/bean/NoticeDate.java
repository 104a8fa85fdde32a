/*
 * Read-only notice from JSON: author name and image, text, and a link target; absent fields stay
 * null.
 */
package com.jalrovik.cc.qiumipai.bean;

/**
 * Home-page notice (result.notice), filled by gson.
 */
public class NoticeDate {

	private String nickname;
	private String content;
	private String profile_image;
	private String url;

	public String getNickname() {
		return nickname;
	}

	public String getContent() {
		return content;
	}

	public String getProfile_image() {
		return profile_image;
	}

	public String getUrl() {
		return url;
	}
}
