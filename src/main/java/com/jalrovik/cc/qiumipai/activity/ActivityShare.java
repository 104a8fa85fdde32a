/*
 * Shows a preview of the bitmap held in ActivityFilter.shareBitmap and lets the user share it to a
 * WeChat friend, to WeChat Moments or to Weibo through ShareUtil. The link and text for sharing
 * come from the "shareparm" JSON extra. Closing, by the close button or the back key, flags a
 * refresh, finishes the registered activities and the filter screen, and may delete the photo
 * folder. When the screen becomes visible again, a stored share result of 成功 together with isQiumi
 * "yes" starts a background request that adds to the activity count. A separate sticker download
 * thread posts 10000 or 56 to the same mHandler, which then shares according to dialogMode.
 */
package com.jalrovik.cc.qiumipai.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.flurry.android.FlurryAgent;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.base.BaseActivity;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.http.CommResult;
import com.jalrovik.cc.qiumipai.http.CommendFunction;
import com.jalrovik.cc.qiumipai.http.ParseFunction;
import com.jalrovik.cc.qiumipai.util.DensityUtil;
import com.jalrovik.cc.qiumipai.util.FileSaveUtil;
import com.jalrovik.cc.qiumipai.util.PreferenceUtil;
import com.jalrovik.cc.qiumipai.util.ShareUtil;
import com.jalrovik.cc.qiumipai.util.bitmap.BitmapUtil;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ActivityShare extends BaseActivity implements View.OnClickListener {
	private TextView	tv_back; // 返回按钮
	private TextView 	tv_close; // 关闭当前界面按钮
	private ImageView	iv_my_photo_share; // 图片预览
	private ImageView	iv_weixin;		// 微信好友
	private ImageView	iv_pyq;			// 朋友圈
	private ImageView	iv_weibo;		// 微博

	private Context mContext;
	private MyApplication myApp;
	private PreferenceUtil pf;
	
	private String sharelink ="";// 分享网页的地址
	private String imagePath = "";
	private String sharelinkpath;// 分享图片的地址
	private String share_content;  //分享内容
	private Bitmap  myShareBitmap; // 分享的图片
	
	private String isQiumi = "no";// 分享的是否是球迷拍图片
	private String  myTag = "";// 分享图片用户标签
	private Bitmap myBitmap;
	
	/**
	 * Written on the worker thread in runnable just before being sent as msg.what, so it always
	 * holds TYPE_DO_ACTIVITY when it is read.
	 */
	private int commType;
	private String shareSuccess ="";
	
	private String isSaveImageInDCIM = "yes";// 是否保存图片
	/* 增加活动数的任务 */
	private Thread mthread;
	
	private String userName = "";
	/**
	 * Private and never reassigned in this class, so it stays 100. The values 101, 102 and 103 in
	 * mHandler would pick Moments, a WeChat friend or Weibo for the sticker share.
	 */
	private int dialogMode = 100; // 模式变量
	
	/* 用于分享贴纸 */
	private String tiezhiPath = "";
	private String pigUrl = "";
	private String shareLink = "";// 分享帖纸的链接
	private JSONObject shareContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 记住当前Activity,用于退出时同时退出显示 */
		myApp = (MyApplication) this.getApplication();
		myApp.addDisActivity(this);
		
		mContext = this;
		pf = new PreferenceUtil("UserInfo", mContext);
		// Read once here; toMyImage later checks it to decide whether to delete the photo folder.
		isSaveImageInDCIM = pf.getStrPreference("isSaveImageInDCIM", "yes");
		/* 初始化ShareSDK 信息 */
		ShareSDK.initSDK(this);
		setContentView(R.layout.activity_share);
		FlurryAgent.onPageView();
		
		this.initView();

		// Extras are read only after initView, which already parsed "shareparm".
		sharelink = this.getIntent().getStringExtra("link");
		imagePath = this.getIntent().getStringExtra("imagePath");
		isQiumi= this.getIntent().getStringExtra("isQiumi");
		myTag= this.getIntent().getStringExtra("myTag");
		
		// This is the same object as the static field, not a copy, and onDestroy recycles it, so
		// the filter's field points at a recycled bitmap afterwards.
		myShareBitmap = ActivityFilter.shareBitmap;

		/* 设置图片 */
		iv_my_photo_share.setImageBitmap(myShareBitmap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.iv_weixin: //微信好友
			// The third argument, 0 here and 1 for Moments, is the only difference between the two
			// WeChat targets. share_content is null if parsing "shareparm" failed in initView.
			ShareUtil.wechatShare(mContext, true, 0, myShareBitmap, "http://share.example/", "球迷拍", share_content);
			break;
		case R.id.iv_pyq:	//朋友圈
			ShareUtil.wechatShare(mContext, true, 1, myShareBitmap, "http://share.example/", "球迷拍", share_content);
			break;
		case R.id.iv_weibo:		//微博分享
			// Weibo gets the share_link value parsed in initView rather than the bitmap.
			ShareUtil.shareSina(mContext, sharelinkpath, share_content);
			break;
		case R.id.tv_close:
			// Remaps the capture source before leaving: 0 becomes 3 and 1 becomes 4. Any other
			// value is left as it is.
			if(MyApplication.takephotofrom == 0){
				MyApplication.takephotofrom = 3;
			}else if(MyApplication.takephotofrom == 1){
				MyApplication.takephotofrom = 4;
			}
			toMyImage();
			break;
		}
	}
	
	/**
	 * 获取下载帖纸的Bitmap 网络获取bitmap
	 */
	public void getTiezhiBitmap() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A malformed pigUrl lands in the catch block and posts 56. mHandler has no
					// case for 56, so nothing follows on screen.
					URL url = new URL(pigUrl);
					myBitmap = BitmapUtil.getusericon(url);
					//帖纸保存到本地
					tiezhiPath = FileSaveUtil.savaImage(myBitmap);
					// Success needs both a downloaded bitmap and a non-empty saved path. Only then
					// does mHandler get 10000 and start the share.
					if(myBitmap != null && !tiezhiPath.equals("")){
						mHandler.sendEmptyMessage(10000);
					}else{
						mHandler.sendEmptyMessage(56);
					}
				} catch (MalformedURLException e) {
					mHandler.sendEmptyMessage(56);
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 返回 我的照片界面 并刷新列表
	 */
	private void toMyImage() {
		// The refresh flag is set before any finish call so the photo list reloads when it becomes
		// visible again.
		myApp.setRefresh(true);
		finish();
		myApp.finishDisExit();
		// 判断是否需要删除新拍的图片
		if (isSaveImageInDCIM.equals("no")) {
			FileSaveUtil.deleteDirectory(FileSaveUtil.photoFolder);
		}
		ActivityFilter.getActivityFilter().filterFinish();
		finish();
	}
	
	/***
	 * 初始化控件
	 * */
	public void initView() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		tv_back.setVisibility(View.GONE);
		
		tv_close = (TextView) findViewById(R.id.tv_close);
		tv_close.setOnClickListener(this);
		
		iv_my_photo_share = (ImageView) findViewById(R.id.iv_my_photo_share);
		iv_weixin = (ImageView)findViewById(R.id.iv_weixin);
		iv_pyq = (ImageView) findViewById(R.id.iv_pyq);
		iv_weibo = (ImageView) findViewById(R.id.iv_weibo);

		// Makes the preview square at the application width. The 50dp top margin is converted to
		// pixels for the current density.
		RelativeLayout.LayoutParams paramFrame = new RelativeLayout.LayoutParams(myApp.getWidth(),myApp.getWidth());
		paramFrame.setMargins(0, new DensityUtil().dip2px(this, 50), 0, 0);
		iv_my_photo_share.setLayoutParams(paramFrame);

		iv_weixin.setOnClickListener(this);
		iv_pyq.setOnClickListener(this);
		iv_weibo.setOnClickListener(this);
		
		/**接受share分享字段*/
		String shareString = this.getIntent().getStringExtra("shareparm");
		try {
			// If the extra is missing or any key is absent, the exception is swallowed and
			// sharelinkpath and share_content stay null for the share buttons.
			shareContent = ParseFunction.getResultObject(shareString).getJSONObject("subject_info");
			sharelinkpath = shareContent.getString("share_link");
			share_content = shareContent.getString("share_content");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	Runnable runnable = new Runnable() {
		public void run() {
			CommResult cResult = new CommResult();
			// commType is set on the worker thread and read back as msg.what, so message
			// TYPE_DO_ACTIVITY marks success.
			commType = CommendFunction.TYPE_DO_ACTIVITY;
			// A null response code or anything other than "200" is reported as
			// TYPE_NETWORK_FAILURE.
			cResult = CommendFunction.getAddActivity("1");
			if (cResult.getResponseCode() == null || !cResult.getResponseCode().equals("200")) {
				Message msg = new Message();
				msg.what = CommendFunction.TYPE_NETWORK_FAILURE;
				mHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = commType;
				msg.obj = cResult.getMessage();
				mHandler.sendMessage(msg);
			}
		}
	};
	
	@SuppressLint("HandlerLeak") 
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CommendFunction.TYPE_DO_ACTIVITY:	// 增加活动数成功
				break;
			case CommendFunction.TYPE_NETWORK_FAILURE:	// 增加活动数 刷新未成功
				// The TYPE_NETWORK_FAILURE case has no break, so after the toast it runs the 10000
				// branch; with dialogMode still at its default of 100 none of the share calls match.
				showUtil.toast(Toast.LENGTH_LONG, "网络不给力哟");
			// Reached from getTiezhiBitmap after the sticker is saved. The Weibo branch shares the
			// local file path tiezhiPath instead of a link.
			case 10000:		// 帖纸保存到本地成功
				if(dialogMode == 101){
					ShareUtil.wechatShare(mContext, true, 1, myBitmap, shareLink, "球迷拍", share_content);
				}else if(dialogMode == 102){
					ShareUtil.wechatShare(mContext, true, 0, myBitmap, shareLink, "球迷拍", share_content);
				}else if(dialogMode == 103){
					ShareUtil.shareSina(mContext, tiezhiPath, share_content);
				}
				break;
			}
		};
	};

	/* 开始增加活动数的任务 */
	public void threadStart() {
		// Starts a thread when there is none or the last one has terminated. A thread that is
		// still running and not interrupted is left alone, so repeated calls do not start a second
		// request.
		if (mthread == null) {
			mthread = new Thread(runnable);
			mthread.start();
		} else if (mthread.isInterrupted()) {
			mthread.resume();
		} else if (mthread.getState() == Thread.State.TERMINATED) {
			mthread = new Thread(runnable);
			mthread.start();
		}
	}
	
	/**
	 * 当界面处于不可见的状态又回到可见的状态时  如果分享成功且 isQiumi = yes 就增加活动数
	 */
	@Override
	protected void onRestart() {
		super.onRestart();

		// 每次重新开始刷新活动数
		if (pf == null) {
			pf = new PreferenceUtil("UserInfo", mContext);
		}
		// Passes 成功 as the second argument. The value is then reset to "" in both branches, so
		// each stored result is consumed by this one restart.
		shareSuccess = pf.getStrPreference("share", "成功");
		if (shareSuccess.equals("成功") &&isQiumi.equals("yes")) {
			pf.saveStrPreference("share", "");
			threadStart();
			
		} else {
			pf.saveStrPreference("share", "");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Frees the preview bitmap before stopping ShareSDK.
		if (myShareBitmap != null) {
			myShareBitmap.recycle();
		}
		/* 结束分享 */
		ShareSDK.stopSDK(this);
		System.gc();
		super.onDestroy();
	}
	
	public boolean handleMessage(Message msg) {
		return false;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		//保证返回键按下只执行一次
		boolean result;
		// Only the first ACTION_DOWN of the back key (repeat count 0) runs toMyImage and consumes
		// the event. Held-key repeats and other keys go to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			toMyImage();
			result = true;
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}
}
