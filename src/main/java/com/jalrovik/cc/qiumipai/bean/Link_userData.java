package com.jalrovik.cc.qiumipai.bean;

import java.io.Serializable;

/**
 * Owner of a channel or photo (user_data), filled by gson or by hand.
 */
public class Link_userData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String user_id;
	private String nickname;

	public String getUser_id() {
		return user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
