// A plain stand-in for the Tencent QQ (Open) SDK, which no registry serves; it does no real sign-in.
// The session opened by Tencent.loginWithOEM lives here, one for the process; each createInstance starts signed out.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
	private static String openId;

	private QQAuth() {
	}

	public static QQAuth createInstance(String appId, Context context) {
		openId = null;
		return new QQAuth();
	}

	/** Stand-in only: called by the stand-in Tencent when its login completes. */
	public static void openSession(String signedInOpenId) {
		openId = signedInOpenId;
	}

	public boolean isSessionValid() {
		return openId != null;
	}

	public void logout(Context context) {
		openId = null;
	}

	public QQToken getQQToken() {
		return new QQToken(openId);
	}
}
