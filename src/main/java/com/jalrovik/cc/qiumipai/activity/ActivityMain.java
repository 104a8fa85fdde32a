/*
 * Hosts the app's main screen, where four bottom tabs switch four home fragments inside
 * R.id.content and a camera button opens either the photo screen or login. onCreate records the
 * screen size on the application object, adds the first fragment, then calls initView, which
 * styles the tabs and starts the background work. A worker thread checks once for a newer version,
 * and a Timer polls every 30 seconds for new messages. Both post their results to mainHandler,
 * which shows an update dialog or toggles the unread dot. Flurry sessions open and close with
 * onStart and onStop.
 */
package com.jalrovik.cc.qiumipai.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.bean.VersionData;
import com.jalrovik.cc.qiumipai.http.CommResult;
import com.jalrovik.cc.qiumipai.http.CommendFunction;
import com.jalrovik.cc.qiumipai.http.ParseFunction;
import com.jalrovik.cc.qiumipai.service.UpdateService;
import com.jalrovik.cc.qiumipai.util.DialogUtil;
import com.jalrovik.cc.qiumipai.util.PreferenceUtil;
import com.jalrovik.cc.qiumipai.util.VersionUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ActivityMain extends FragmentActivity {
	public static String TAG = "MainActivity";
	/**
	 * Public static flag that onResume sets to 0 after it jumps to the 我的 tab.
	 */
	public static int index_frameWode = 1;

	private Context mContext; // 主Activity的context

	private Button btn_shouye, btn_faxian, btn_xiaoxi, btn_wode;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private FragmentHomeShouye shouye_fragment;
	private FragmentHomeFaxian faxian_fragment;
	private FragmentHomeXiaoxi xiaoxi_fragment;
	private FragmentHomeWode wode_fragment;
	private UpdateService updateService;

	private RelativeLayout[] bottomTabs; // 底部导航栏的各个标签
	private TextView unread_address_number; // 新消息提示小点

	/** Tab tags */
	private int index;
	/**
	 * Starts at 0 to match the home fragment added in onCreate and the tab highlighted in
	 * initView; changeTab compares index against it.
	 */
	private int currentTabIndex = 0; // 当前在第几个面板
	private String uId = "";
	private String userName = "";
	private MyApplication myApp;
	/**
	 * Public static copy of the last poll result, written only by the TYPE_MESSAGE_NEW case of
	 * mainHandler.
	 */
	public static boolean ishasNewMessage = false;

	 private PreferenceUtil pf;
	 private PreferenceUtil pf01;
	/** 请求类型 */
	private int commType;
	private Dialog verDialog;
	private Timer mTimer;
	TimerTask task;

	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mContext = this;
		myApp = (MyApplication) getApplication();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		myApp.setWidth(dm.widthPixels);
		myApp.setHeight(dm.heightPixels);
		fragmentManager = getSupportFragmentManager();
		shouye_fragment = new FragmentHomeShouye();
		faxian_fragment = new FragmentHomeFaxian();
		xiaoxi_fragment = new FragmentHomeXiaoxi();
		wode_fragment = new FragmentHomeWode();
		// The array order must match the indexes 0 to 3 that onbottomTabClick assigns, because
		// changeTab looks fragments up by index.
		fragment = new Fragment[] { shouye_fragment, faxian_fragment,
				xiaoxi_fragment, wode_fragment };
		transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.content, shouye_fragment);
		// Only the home fragment is attached here; changeTab attaches each of the others on its
		// first visit.
		transaction.commit();
		pf = new PreferenceUtil("UserInfo", mContext);
		// The "story" preferences hold the setFlurry flag read by reportChannelOnce.
		pf01 = new PreferenceUtil("story", mContext);
		// Passing true makes the Timer thread a daemon, so it alone does not keep the JVM running.
		mTimer = new Timer(true);
		// initView runs last because it needs pf01 and mTimer, which reportChannelOnce and
		// StartLockWindowTimer use.
		initView();
		FlurryAgent.onPageView();
	}

	/*
	 * 初始化控件
	 */
	public void initView() {
		bottomTabs = new RelativeLayout[4];
		bottomTabs[0] = (RelativeLayout) findViewById(R.id.btn_container_house);
		bottomTabs[1] = (RelativeLayout) findViewById(R.id.btn_container_conversation);
		bottomTabs[2] = (RelativeLayout) findViewById(R.id.btn_container_address_list);
		bottomTabs[3] = (RelativeLayout) findViewById(R.id.btn_container_setting);
		unread_address_number = (TextView) findViewById(R.id.unread_address_number);
		((TextView) bottomTabs[0].getChildAt(1)).setTextColor(getResources()
				.getColor(R.color.text_true));
		bottomTabs[0].setSelected(true);
		threadStart();
		StartLockWindowTimer();
		reportChannelOnce();
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(getBaseContext(), "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(getBaseContext());

	}

	public void reportChannelOnce() {
		// The channel event is sent only while setFlurry reads 0, and saving 1 afterwards makes
		// later launches skip it.
		if (pf01.getIntPreference("setFlurry") == 0) {
			HashMap<String, String> saveHash = new HashMap<String, String>();
			saveHash.put("channel", "wandoujia");
			FlurryAgent.onEvent("channel", saveHash);
			pf01.saveIntPreference("setFlurry", 1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When takephotofrom is 3, the activity switches to tab 3. It is reset to 0 on every
		// resume, so each setting causes only one jump.
		if (MyApplication.takephotofrom == 3) {
			// 切换到"我的"标签
			index = 3;
			changeTab();
			index_frameWode = 0;
		}
		MyApplication.takephotofrom = 0;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		myApp.finishDisExit();
		// Ending the process also stops the daemon Timer and any running worker thread.
		System.exit(0);
	}

	private Thread mthread = null;
	Runnable runnable = new Runnable() {
		public void run() {
			CommResult cResult = new CommResult();
			// Runs on a worker thread; commType is shared with the message poll, so the message
			// code is the constant TYPE_CHEAK_VERSION, not read back from it.
			commType = CommendFunction.TYPE_CHEAK_VERSION;
			cResult = CommendFunction.getCheckVersion(VersionUtil
					.getVersionCode(ActivityMain.this));
			// Only the response code "200" counts as success; a null or other code goes to the
			// else branch.
			if (cResult.getResponseCode() != null
					&& cResult.getResponseCode().equals("200")) {
				Message msg = new Message();
				msg.what = CommendFunction.TYPE_CHEAK_VERSION;
				msg.obj = cResult.getMessage();
				mainHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				// TYPE_NETWORK_FAILURE has no case in mainHandler, so a failed version check is
				// ignored.
				msg.what = CommendFunction.TYPE_NETWORK_FAILURE;
				mainHandler.sendMessage(msg);
			}
		}
	};

	public void threadStart() {

		// The first call creates and starts the thread. Later calls start a fresh thread only once
		// the old one has reached TERMINATED, so a check still running is left alone.
		if (mthread == null) {
			mthread = new Thread(runnable);
			mthread.start();
		} else {
			if (mthread.isInterrupted()) {
				mthread.resume();
			} else if (mthread.getState() == Thread.State.TERMINATED) {
				mthread = new Thread(runnable);
				mthread.start();
			}
		}

	}

	/**
	 * The Handler is built on the main thread with the activity, so handleMessage runs there and
	 * may touch views posted from background threads.
	 */
	private Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CommendFunction.TYPE_CHEAK_VERSION:
				DialogUtil.getDialogInit().closePgDlg();
				String msgStr = (String) msg.obj;
				final VersionData vData = ParseFunction
						.parseVersion(msgStr);
				// The dialog appears only when both the download URL and the release notes are
				// non-empty. Notes like "a;b" are shown as two lines, "a" and "b".
				if (vData.getDownload_url() != null
						&& !vData.getDownload_url().equals("")) {
					String msgContent = vData.getRelease_notes();
					if (msgContent != null && !msgContent.equals("")) {
						msgContent = msgContent.replace(";", "\n");
						createDialog(vData, msgContent);
					}
				}
				break;
			case CommendFunction.TYPE_MESSAGE_NEW:
				String resString = (String) msg.obj;
				try {
					JSONObject jsonObject = ParseFunction
							.getResultObject(resString);
					// Only "true" or "false" changes the dot, and any other value leaves it as it
					// was. A missing key or bad JSON throws and is caught below.
					String resultString = jsonObject.getString("message_exists");
					if (resultString.equals("true")){
						ishasNewMessage = true;
						unread_address_number.setVisibility(View.VISIBLE);
					}else if(resultString.equals("false")){
						ishasNewMessage = false;
						unread_address_number.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	protected void createDialog(final VersionData vData, String verStr) {
		verDialog = new AlertDialog.Builder(this)
				.setTitle("有版本更新啦！")
				.setMessage(verStr)
				.setPositiveButton("马上安装", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						String verUrl = vData.getDownload_url();

						// The download service is started only when external storage is mounted.
						// In either case the dialog is then dismissed.
						if (Environment.MEDIA_MOUNTED.equals(Environment
								.getExternalStorageState())) {
							updateService = new UpdateService(
									R.drawable.icon_qmp_48, verUrl);

							Intent intent = new Intent(ActivityMain.this,
									UpdateService.class);
							startService(intent);
						} else {
							Log.i("", "----------没有SD卡");
						};
						verDialog.dismiss();
					}
				})
				.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						verDialog.dismiss();
					}
				}).create();
		verDialog.show();
	}

	public void StartLockWindowTimer() {
		if (mTimer != null) {
			// Cancelling the old task first keeps a single poll scheduled on the shared Timer.
			// Each call also restarts the 30-second initial delay.
			if (task != null) {
				task.cancel();
			}
			task = new TimerTask() {
				@Override
				public void run() {
					CommResult cResult = new CommResult();
					commType = CommendFunction.TYPE_MESSAGE_NEW;
					cResult = CommendFunction.getisNewMessage(myApp.getLoginUserId(), myApp.getAuthorize());
					try {
						// A message is posted only for code "200" and a JSON body without an
						// "error" key. A body that fails to parse throws, so nothing is posted.
						if (cResult.getResponseCode() != null
								&& cResult.getResponseCode().equals("200")&& !new JSONObject(cResult.getMessage()).has("error")) {
							Message msg = new Message();
							msg.what = commType;
							msg.obj = cResult.getMessage();
							mainHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			// 每30秒执行一次
			mTimer.schedule(task, 30 * 1000, 30 * 1000);
		}
	}

	/**
	 * Maps a clicked view id to a tab index. The camera button changes no tab: it opens
	 * ActivityPhoto when both userName and uId are stored non-empty, and ActivityLogin with a
	 * slide-up animation otherwise.
	 */
	public void onbottomTabClick(View view) {
		switch (view.getId()) {
		case R.id.btn_container_house: // 首页
			index = 0;
			changeTab();
			break;
		case R.id.btn_container_conversation: // 发现
			index = 1;
			changeTab();
			break;
		case R.id.btn_tackecamera: // 拍照
			userName = pf.getStrPreference("userName", "");
			uId = pf.getStrPreference("uId", "");
			if (userName != null && !userName.equals("") && uId != null
					&& !uId.equals("")) {
				Intent takePhotoIntent = new Intent(ActivityMain.this,
						ActivityPhoto.class);
				startActivity(takePhotoIntent);
			} else {
				Intent loginIntent = new Intent(this, ActivityLogin.class);
				startActivity(loginIntent);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
			break;
		case R.id.btn_container_address_list: // 消息
			index = 2;
			changeTab();
			break;
		case R.id.btn_container_setting: // 我的
			index = 3;
			changeTab();
			break;
		}
	}

	private Fragment[] fragment;

	/**
	 * 更换不同的页
	 */
	public void changeTab() {
		// Clicking the tab already shown does nothing.
		if (currentTabIndex != index) {
			// 当前标签改回未选中状态
			((TextView) bottomTabs[currentTabIndex].getChildAt(1))
					.setTextColor(getResources()
							.getColor(R.color.text_false));
			bottomTabs[currentTabIndex].getChildAt(0).setSelected(false);
			// 高亮显示新标签
			bottomTabs[index].getChildAt(0).setSelected(true);
			((TextView) bottomTabs[index].getChildAt(1)).setTextColor(getResources()
					.getColor(R.color.text_true));
			// 切换当前Fragment
			transaction = fragmentManager.beginTransaction();
			// Fragments are hidden, not removed, so they keep their state. For example, going from
			// 0 to 2 the first time adds xiaoxi and hides shouye, and going back to 0 shows shouye
			// and hides xiaoxi.
			if (!fragment[index].isAdded()) {
				transaction.add(R.id.content, fragment[index]);
			} else {
				transaction.show(fragment[index]);
			}
			transaction.hide(fragment[currentTabIndex]);
			transaction.commit();
			// Updated after the commit so the next switch hides the fragment now shown.
			currentTabIndex = index;
		}
	}

}
