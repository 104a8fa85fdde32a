/*
 * Shows a channel that arrives in the intent extra "channelDetail" and lets the user share it to
 * WeChat moments, WeChat friends or Sina Weibo. When the channel's owner is the logged-in user, a
 * title button opens ActivityCreatePindao to edit it. To share, onClick sets dialogMode and calls
 * getTiezhiBitmap. That method downloads the channel logo on a worker thread, saves it to a file,
 * then posts 10000 to mHandler. mHandler then calls ShareUtil on the main thread according to
 * dialogMode. dialogMode, myBitmap and tiezhiPath are fields shared across those three steps.
 */
package com.jalrovik.cc.qiumipai.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.base.BaseActivity;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.bean.PindaokanDate;
import com.jalrovik.cc.qiumipai.util.FileSaveUtil;
import com.jalrovik.cc.qiumipai.util.ShareUtil;
import com.jalrovik.cc.qiumipai.util.StringUtil;
import com.jalrovik.cc.qiumipai.util.bitmap.BitmapUtil;

import java.net.MalformedURLException;
import java.net.URL;

public class ActivityChannelDetail extends BaseActivity implements View.OnClickListener{

	private Context mContext;
	private MyApplication myapp;
	private TextView tv_channel_auto, tv_channel_name, tv_channel_content, tvTitleDetails;
	private TextView tv_back, tv_title;
	private RelativeLayout rl_login_weibo, rl_login_pyq,rl_login_weixin;
	
	/**
	 * This instance is replaced by the intent extra in setData.
	 */
	private PindaokanDate pindaodata = new PindaokanDate();
	
	private boolean myImge = false;
	private Drawable drawable;
	private Bitmap myBitmap;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_detail);
		mContext = this;
		myapp = (MyApplication) getApplication();
		myapp.addDisActivity(this);

		// Loaded before initView because setData attaches it to the owner-only edit button.
		drawable = mContext.getResources().getDrawable(R.drawable.btn_site);
		initView();
		FlurryAgent.onPageView();
	}
	
	public void initView(){

		tv_channel_auto = (TextView)findViewById(R.id.tv_channel_auto);
		tv_channel_name = (TextView)findViewById(R.id.tv_channel_name);
		tv_channel_content = (TextView) findViewById(R.id.tv_channel_content);
		tvTitleDetails = (TextView) findViewById(R.id.tvTitleDetails);
		tv_back = (TextView)findViewById(R.id.tv_back);
		tv_title = (TextView)findViewById(R.id.tv_title);
		rl_login_weibo = (RelativeLayout)findViewById(R.id.rl_login_weibo);
		rl_login_pyq = (RelativeLayout)findViewById(R.id.rl_login_pyq);
		rl_login_weixin = (RelativeLayout)findViewById(R.id.rl_login_weixin);
		
		tv_back.setOnClickListener(this);
		rl_login_weibo.setOnClickListener(this);
		rl_login_pyq.setOnClickListener(this);
		rl_login_weixin.setOnClickListener(this);
		// setData writes into every view found above, so it must run after the lookups.
		setData();
	}
	
	public void setData(){
		
        // The extra must hold user data with a non-null user id, since equals is called on it
        // directly below.
        pindaodata = (PindaokanDate) getIntent().getSerializableExtra(
                "channelDetail");
        if (pindaodata.getUser_data().getUser_id().equals(myapp.getLoginUserId())) {
            tvTitleDetails.setVisibility(View.VISIBLE);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
            tvTitleDetails.setCompoundDrawables(null, null, drawable, null); 
            tvTitleDetails.setOnClickListener(this);
        }

		tv_title.setText(pindaodata.getChannel_name());
		tv_channel_auto.setText(pindaodata.getUser_data().getNickname());
		tv_channel_name.setText(pindaodata.getChannel_name());
		tv_channel_content.setText(new StringUtil().textCorvert(pindaodata.getDesc()));
		
		// Lets a long description scroll inside its TextView.
		tv_channel_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        shareLink = pindaodata.getShare_link();
        pigUrl = pindaodata.getLogo();
        shareContent=pindaodata.getShare_content();
		// myImge is passed as the second argument to wechatShare: true only when the viewer owns
		// the channel.
		if (pindaodata.getUser_data().getUser_id().equals(myapp.getLoginUserId())) {
			myImge = true;
		} else {
			myImge = false;
		}
	}
	
	/**
	 * Built on the main thread along with the activity, so handleMessage runs on the UI thread
	 * even though messages come from the download thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 10000:
				
				// dialogMode was set by the click that started the download. WeChat gets the
				// bitmap itself with 1 for moments and 0 for friends. Weibo gets the saved file
				// path.
				if(dialogMode == 101){
					// 朋友圈
					ShareUtil.wechatShare(mContext, myImge, 1, myBitmap, shareLink, "球迷拍",shareContent);
				}else if(dialogMode == 102){
					// 微信好友
					ShareUtil.wechatShare(mContext, myImge, 0, myBitmap, shareLink, "球迷拍", shareContent);
				}else if(dialogMode == 103){
					// 新浪微博
					ShareUtil.shareSina(mContext,tiezhiPath,shareContent);
				}
				break;
			}
		}
		
	};
	
	// 分享模式	101朋友圈，102微信好友，103新浪微博
	private int dialogMode = 100;
	/**
	 * Path of the saved logo from FileSaveUtil; an empty string counts as not saved.
	 */
	private String tiezhiPath = "";
	/**
	 * Logo URL taken from the channel in setData; it is the download source.
	 */
	private String pigUrl = "";
	private String shareLink = "";
	private String shareContent;
	
	/**
	 * 获取图片的bitmap
	 */
	public void getTiezhiBitmap() {
		// The network download runs off the main thread; each share click starts a new thread.
		new Thread(new Runnable() {
			public void run() {
				try {
					URL url = new URL(pigUrl);
					myBitmap = BitmapUtil.getusericon(url);
					tiezhiPath = FileSaveUtil.savaImage(myBitmap);
					// Both the bitmap and the saved path are needed to share. If either is
					// missing, 56 is sent, which the handler's switch has no case for.
					if(myBitmap==null||tiezhiPath.equals("")){
						mHandler.sendEmptyMessage(56);
					}else{
						mHandler.sendEmptyMessage(10000);
					}
				} catch (MalformedURLException e) {
					mHandler.sendEmptyMessage(56);
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_back:
			finish();
			break;
	
		case R.id.rl_login_weibo:
			dialogMode = 103;
			getTiezhiBitmap();
            break;
        case R.id.rl_login_weixin:
        	dialogMode = 102;
			getTiezhiBitmap();
            break;
        case R.id.rl_login_pyq:
        	dialogMode = 101;
			getTiezhiBitmap();
            break;
        case R.id.tvTitleDetails:
        	// Edit mode is signalled by "edit"="channel", and the channel goes under the lowercase
        	// key "channeldetail".
        	Intent channelEdit = new Intent(this,
                    ActivityCreatePindao.class);
        	Bundle bd=new Bundle();
        	bd.putSerializable("channeldetail", pindaodata);
        	channelEdit.putExtras(bd);
        	channelEdit.putExtra("edit", "channel");
            startActivity(channelEdit);
			break;
		default:
			break;
		}
	}
}
