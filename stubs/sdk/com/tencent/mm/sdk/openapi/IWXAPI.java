// A plain stand-in for the WeChat SDK (old libammsdk layout), which no registry serves; it does no real sign-in or share.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
