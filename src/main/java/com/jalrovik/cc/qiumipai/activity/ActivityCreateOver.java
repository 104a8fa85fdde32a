/*
 * Confirms that a channel was created. It shows the channel name and logo from the intent extras
 * "channel_name" and "logo", together with the logged-in user's nickname. The logo loads
 * asynchronously through Universal Image Loader using option set 0 from ImageOptionsUtil.
 */
package com.jalrovik.cc.qiumipai.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.base.BaseActivity;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.util.ImageOptionsUtil;
import com.jalrovik.cc.qiumipai.view.RoundedImageView;

/**
 * 创建频道完成
 * 
 */
public class ActivityCreateOver extends BaseActivity {
	private TextView tvTitleBtnRigh;
	private RoundedImageView headimg;
	private TextView userName, channelTitle;
	private MyApplication myapp;
	private String channelName;
	private String logopath;
	public DisplayImageOptions options1 = null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createchannel_over);
		myapp = (MyApplication) getApplication();
		myapp.addDisActivity(this);
		// Must be set before initview, which passes these options to displayImage.
		options1 = ImageOptionsUtil.getOption(0);
		initview();
		FlurryAgent.onPageView();
	}
	public void initview(){
		headimg=(RoundedImageView) findViewById(R.id.iv_channel_image);
		channelTitle = (TextView) findViewById(R.id.channel_name);
		userName = (TextView) findViewById(R.id.nick_name);
		tvTitleBtnRigh = (TextView) findViewById(R.id.tvTitleBtnRigh);
		// getStringExtra returns null when the extra is absent.
		channelName=getIntent().getStringExtra("channel_name");
		logopath=getIntent().getStringExtra("logo");
		channelTitle.setText(channelName);
		userName.setText(myapp.getNickName());
		ImageLoader.getInstance().displayImage(logopath, headimg, options1);
		// The title button only closes this screen.
		tvTitleBtnRigh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
