// A plain stand-in for the Tencent QQ (Open) SDK, which no registry serves; it does no real sign-in.
package com.tencent.connect.auth;

public class QQToken {
	private final String openId;

	QQToken(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}
}
