// A plain stand-in for the Tencent QQ (Open) SDK, which no registry serves; it does no real sign-in.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	/** Answers with Tencent.account while its session is open; else the user cancels. */
	public void getUserInfo(IUiListener listener) {
		if (Tencent.account != null && token.getOpenId() != null) {
			listener.onComplete(Tencent.account);
		} else {
			listener.onCancel();
		}
	}
}
