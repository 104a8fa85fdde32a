// A plain stand-in for the Tencent QQ (Open) SDK, which no registry serves; it does no real sign-in.
// By default the user cancels; a test sets Tencent.account to answer as a signed-in user. Listeners are answered at
// once, on the caller's thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQAuth;

import org.json.JSONObject;

public class Tencent {
	/** What the QQ login and the profile request answer with (openid, nickname, figureurl_qq_2...); null: the user cancels. */
	public static JSONObject account;

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** Signs in as account (QQAuth then holds its openid as the session), or cancels. */
	public int loginWithOEM(Activity activity, String scope, IUiListener listener, String registerChannel,
			String installChannel, String businessId) {
		JSONObject user = account;
		if (user == null) {
			listener.onCancel();
		} else {
			QQAuth.openSession(user.optString("openid", null));
			listener.onComplete(user);
		}
		return 0;
	}
}
