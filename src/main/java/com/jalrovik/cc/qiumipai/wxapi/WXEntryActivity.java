/*
 * Records the outcome of a WeChat share. onCreate builds and registers the API handle, then passes
 * the launching intent to the SDK with this activity as handler. onResp maps the result code to a
 * status string under the "share" key of the "UserInfo" preferences, then closes the activity.
 */
package com.jalrovik.cc.qiumipai.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.jalrovik.cc.qiumipai.util.PreferenceUtil;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Static, so each new instance's onCreate replaces it.
	 */
	private static IWXAPI wxapi = null;

	private PreferenceUtil pf;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		wxapi.registerApp("YOUR_WECHAT_APP_ID");
		wxapi.handleIntent(getIntent(), this);
		
		// Created after handleIntent; onResp rebuilds it when null, covering a callback that runs
		// before this line.
		pf = new PreferenceUtil("UserInfo", this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		
		String result = "";
		switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            result = "分享成功";
            Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            if (pf == null) {
    			pf = new PreferenceUtil("UserInfo", this);
    		}
    		pf.saveStrPreference("share", "成功");
            break;
        // Cancel and denial record a status without showing a toast.
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            if (pf == null) {
    			pf = new PreferenceUtil("UserInfo", this);
    		}
    		pf.saveStrPreference("share", "取消");
            break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            if (pf == null) {
    			pf = new PreferenceUtil("UserInfo", this);
    		}
    		pf.saveStrPreference("share", "拒绝");
            break;
        default:
            result = "未知错误";
            Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            if (pf == null) {
    			pf = new PreferenceUtil("UserInfo", this);
    		}
    		pf.saveStrPreference("share", "错误");
            break;
		}

		// Runs for every result code.
		finish();
	}

}
