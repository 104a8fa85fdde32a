/*
 * Shows a screen-wide square image with a create button and a back button. The create button opens
 * the channel-creation screen for a logged-in user and the login screen otherwise; back only
 * finishes.
 */
package com.jalrovik.cc.qiumipai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.base.BaseActivity;
import com.jalrovik.cc.qiumipai.base.MyApplication;

public class ActivityPindao extends BaseActivity implements View.OnClickListener {

	private TextView tv_back, create_pindao_btn;
	private MyApplication myApp;

	private ImageView iv_createpindao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pindao);
		myApp = (MyApplication) getApplication();
		myApp.addDisActivity(this);
		initView();
		FlurryAgent.onPageView();
	}

	public void initView(){
		tv_back = (TextView) findViewById(R.id.tv_back);
		iv_createpindao=(ImageView) findViewById(R.id.iv_createpindao);
		create_pindao_btn=(TextView) findViewById(R.id.create_pindao_btn);
		// The image is sized as a square as wide as the screen.
		RelativeLayout.LayoutParams paramFrame =new RelativeLayout.LayoutParams(myApp.getWidth(), myApp.getWidth());
		iv_createpindao.setLayoutParams(paramFrame);
		create_pindao_btn.setOnClickListener(this);
		tv_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.create_pindao_btn:
		
			// Users who are not logged in are sent to log in instead.
			if (myApp.isLogin()) {
				Intent gocreate = new Intent(ActivityPindao.this,ActivityCreatePindao.class);
				
				startActivity(gocreate);
			}else {
				Intent gocreate = new Intent(ActivityPindao.this,ActivityLogin.class);
				
				startActivity(gocreate);
			}
			break;
		case R.id.tv_back:
			finish();
			break;
		default:
			break;
		}

	}


}
