/*
 * Runs the launch screen, which either forwards straight to ActivityMain or first shows a launch
 * image. A saved notification marker, which is cleared on use, or a non-empty "from" extra, which
 * is passed along, opens ActivityMain at once with FLAG_ACTIVITY_CLEAR_TOP. Otherwise a worker
 * thread requests the launch image data and hands the reply to mHandler. mHandler shows the
 * author's nickname and the picture, then opens the main screen after one second. A failed request
 * opens the main screen right away.
 */
package com.jalrovik.cc.qiumipai.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.base.BaseActivity;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.bean.NewImageData;
import com.jalrovik.cc.qiumipai.http.CommResult;
import com.jalrovik.cc.qiumipai.http.CommendFunction;
import com.jalrovik.cc.qiumipai.http.ParseFunction;
import com.jalrovik.cc.qiumipai.util.DensityUtil;
import com.jalrovik.cc.qiumipai.util.DialogUtil;
import com.jalrovik.cc.qiumipai.util.ImageOptionsUtil;
import com.jalrovik.cc.qiumipai.util.PreferenceUtil;

/**
 * 球迷拍 欢迎大图
 * **/
@SuppressLint("HandlerLeak")
public class ActivityStart extends BaseActivity {
	public String mShopName = "";
	public String codeString = "";
	public String getOrderTime = "";
	public String from = "";
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Context mContext;
	private ImageView iv_languch;
	private TextView tv_nickname; // 昵称
	private int commType; // 类型
	
	private PreferenceUtil pf;
	private Intent tomainInt;
	private String messageStr;
	/* 获取开机大图的任务 */
	private Thread mthread;
	
	private MyApplication myapp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_start);
		FlurryAgent.onPageView();
		myapp=(MyApplication)this.getApplication();
		/* 记住当前Activity,用于退出时同时退出显示 */
		myapp.addDisActivity(this);
		
		/* 构造成功调用这个 */
		imageLoader = ImageLoader.getInstance();
		// Initializes the shared ImageLoader singleton only once. Later launches reuse the
		// existing configuration.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		}
		options = ImageOptionsUtil.getOption(2);

		tv_nickname = (TextView) this.findViewById(R.id.tv_nickname);

		iv_languch = (ImageView) this.findViewById(R.id.iv_languch);
		// Sizes the launch image as a square as wide as the screen.
		int width = new DensityUtil().getScreenWidth(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
		iv_languch.setLayoutParams(layoutParams);
		
		// 点击通知跳转
		pf = new PreferenceUtil("message", this);
		messageStr = pf.getStrPreference("notification", "");

		// The marker lives in the "message" preference file. It is cleared before forwarding so
		// the next launch shows the image again.
		if (messageStr != null && messageStr.equals("toActivityEventInfo")) {
			pf.saveStrPreference("notification","");
			tomainInt = new Intent(this, ActivityMain.class);
			tomainInt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(tomainInt);
			finish();
		}else {
			String from = getIntent().getStringExtra("from");
			// A null or empty "from" falls through to fetching the launch image. Any other value
			// is forwarded to ActivityMain under the same key.
			if (from != null && !from.equals("")) {
				tomainInt = new Intent(this, ActivityMain.class);
				tomainInt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				tomainInt.putExtra("from", from);
				startActivity(tomainInt);
				finish();
			}else {
				startThread();
			}
		}
	}
	
	Runnable runnable = new Runnable() {
		public void run() {
			CommResult cResult = new CommResult();
			// commType TYPE_GET_LANUCH becomes msg.what, which routes the result to the launch
			// image case.
			commType = CommendFunction.TYPE_GET_LANUCH;
			cResult = CommendFunction.getLanuch();
			// A null or non-200 code sends TYPE_NETWORK_FAILURE, which goes straight to the main
			// screen, so a failed request never blocks startup.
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
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CommendFunction.TYPE_GET_LANUCH: // 获取开机大图
				
				// Closes the progress dialog held by the DialogUtil singleton before showing the
				// result.
				DialogUtil.getDialogInit().closePgDlg();
				
				String msgStr = (String) msg.obj;
				NewImageData nImgData = ParseFunction.parseLanuchImage(msgStr);
				// 昵称
				tv_nickname.setText("@"+nImgData.getUser_data().getNickname()+" 大作");
				// 图片
				imageLoader.displayImage(nImgData.getPic(),iv_languch, options);
				
				// The image is displayed first, and the one-second delay gives it time on screen
				// before the main screen opens.
				goToActivityMain(1);
				break;
			case CommendFunction.TYPE_NETWORK_FAILURE: 
				intentActivity();
				break;
			}
		}
	};
	/* 开始获取开机大图的任务 */
	public void startThread() {
		// Follows the same rule as ActivityShare.threadStart: a new thread starts only when none
		// exists or the last one has terminated.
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
	 * 延迟1秒后进入主界面
	 */
	public void goToActivityMain(int flag) {
		// The Handler is created on the main thread, so intentActivity runs there 1000 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				intentActivity();
			}
		}, 1000);
	}
	
	public void intentActivity(){
		tomainInt = new Intent(this, ActivityMain.class);
		tomainInt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Clears any screens above ActivityMain in the task, then finishes this launch screen so
		// back does not return to it.
		mContext.startActivity(tomainInt);
		finish();
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}
}
