/*
 * Lets the logged-in user view and edit a real name, phone number, email, postcode and address.
 * Each onStart reads cached values from the "UserInfo" preferences and runs a load on a worker
 * thread. The save button validates the form and then runs a save on the same Runnable, with
 * modeThread choosing which request is sent. The worker posts a Message to mHandler, which fills
 * the edit fields after a load; after a successful save it writes the reply to preferences and
 * closes the screen. modeThread, commType and the form strings are shared between the UI thread
 * and the worker.
 */
package com.jalrovik.cc.qiumipai.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.base.BaseActivity;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.bean.UserRealAddress;
import com.jalrovik.cc.qiumipai.http.CommResult;
import com.jalrovik.cc.qiumipai.http.CommendFunction;
import com.jalrovik.cc.qiumipai.http.ParseFunction;
import com.jalrovik.cc.qiumipai.util.DialogUtil;
import com.jalrovik.cc.qiumipai.util.PreferenceUtil;

import java.util.HashMap;

// 编辑个人信息
public class ActivitySetUserInfo extends BaseActivity implements
		View.OnClickListener {
	private TextView tvTitleBtnLeft, tvTitleBtnRigh;
	private EditText et_true_name, et_user_phone, et_user_email, et_mail_num,
			et_shh_address;
	// 个人信息编辑项初始化
	private String trueName; // 真实姓名
	private String userPhone; // 手机号码
	private String userEmail; // 用户邮箱
	private String mailNum; // 邮政编码
	private String address; // 详细地址
	private MyApplication myapp;
	private Thread mthread;
	public DisplayImageOptions options1, options2;
	private UserRealAddress uInfoData;
	private PreferenceUtil pf;
	private Context mContext;
	/**
	 * Set by the runnable just before it sends a request, then copied into msg.what so mHandler
	 * knows which reply it received.
	 */
	private int commType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		myapp = ((MyApplication) getApplication());
		myapp.addDisActivity(this);
		setContentView(R.layout.activity_set_userinfo);
		FlurryAgent.onPageView();
		// The views must be looked up here, before onStart starts the load, because mHandler
		// writes into these EditText fields when the reply arrives.
		initView();

	}

	/**
	 * Uses the same keys that onStart reads, so the next start picks up the saved values.
	 * update_time is stored but never read in this class. This method depends on pf, which only
	 * onStart creates.
	 */
	public void saveUserInfo(UserRealAddress userdata) {

		pf.saveStrPreference("real_name", userdata.getReal_name());
		pf.saveStrPreference("tel", userdata.getTel());
		pf.saveStrPreference("email", userdata.getEmail());
		pf.saveStrPreference("post", userdata.getPost());
		pf.saveStrPreference("address", userdata.getAddress());
		pf.saveStrPreference("update_time", userdata.getUpdate_time());
	}

	@Override
	protected void onStart() {
		// pf is created here rather than in onCreate. saveUserInfo relies on onStart having run
		// first.
		pf = new PreferenceUtil("UserInfo", mContext);
		trueName = pf.getStrPreference("real_name", "").trim();
		userPhone = pf.getStrPreference("tel", "").trim();
		userEmail = pf.getStrPreference("email", "").trim();
		mailNum = pf.getStrPreference("post", "").trim();
		address = pf.getStrPreference("address", "").trim();
		// Each start triggers a load (TYPE_GET_USERINFO), whose reply overwrites whatever is in the
		// edit fields.
		modeThread = 10001;
		threadStart();
		super.onStart();
	}

	// 10001: 获取个人信息, 10002: 保存个人信息
	private int modeThread = 10000;

	/**
	 * 点击触发
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvTitleBtnRigh:
			trueName = et_true_name.getText().toString().trim();
			userPhone = et_user_phone.getText().toString().trim();
			userEmail = et_user_email.getText().toString().trim();
			mailNum = et_mail_num.getText().toString().trim();
			address = et_shh_address.getText().toString().trim();
			// Each failed check shows one toast and breaks, so only the first problem is reported
			// and nothing is sent. For example, an empty name with a bad phone shows only the name
			// message. The address is checked before the postcode, even though the postcode field
			// comes first.
			if (trueName.equals("")) {
				showUtil.toast(Toast.LENGTH_SHORT, "姓名不能为空");
				break;
			}
			if (userPhone.equals("")) {
				showUtil.toast(Toast.LENGTH_SHORT, "电话不能为空");
				break;
			}
			boolean flag = stringUtil.checkPhone(userPhone);
			if (!flag) {
				showUtil.toast(Toast.LENGTH_SHORT, "请输入正确的手机号码");
				break;
			}
			if (userEmail.equals("")) {
				showUtil.toast(Toast.LENGTH_SHORT, "邮箱不能为空");
				break;
			}
			// An input such as "a@b" passes this check but must still get 1 back from checkEmail.
			if (!userEmail.contains("@")) {
				showUtil.toast(Toast.LENGTH_SHORT, "请输入正确的邮箱");
				break;
			}
			if (stringUtil.checkEmail(userEmail) != 1) {
				showUtil.toast(Toast.LENGTH_SHORT, "请输入正确的邮箱");
				break;
			}
			if (address.equals("")) {
				showUtil.toast(Toast.LENGTH_SHORT, "地址不能为空");
				break;
			}
			if (mailNum.equals("")) {
				showUtil.toast(Toast.LENGTH_SHORT, "邮政编码不能为空");
				break;
			}
			// The trimmed values stored above stay in the fields, and the worker thread reads them
			// from there.
			modeThread = 10002;
			threadStart();
			break;
		case R.id.tvTitleBtnClose:
			finish();
			break;
		default:
			break;
		}
	}

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// If modeThread is neither 10001 nor 10002, no request is made, and this fresh
			// CommResult is checked as it is.
			CommResult result = new CommResult();
			HashMap<String, String> pArgs = new HashMap<String, String>();
			if (modeThread == 10001) {
				// commType becomes msg.what: TYPE_GET_USERINFO fills the form from a load,
				// TYPE_SET_USERINFO handles a save reply.
				commType = CommendFunction.TYPE_GET_USERINFO;
				result = CommendFunction.getUserInfo(myapp.getLoginUserId());
			} else if (modeThread == 10002) {
				pArgs.put("user_id", myapp.getLoginUserId());
				pArgs.put("real_name", trueName);
				pArgs.put("tel", userPhone);
				pArgs.put("email", userEmail);
				pArgs.put("post", mailNum);
				pArgs.put("address", address);
				pArgs.put("authorize", myapp.getAuthorize());
				commType = CommendFunction.TYPE_SET_USERINFO;
				result = CommendFunction.setUserInfo(pArgs);
			}
			// Only a response code of exactly "200" counts as success; a null code or any other
			// value sends TYPE_NETWORK_FAILURE, the network-error toast.
			if (result.getResponseCode() != null
					&& result.getResponseCode().equals("200")) {
				Message msg = new Message();
				msg.what = commType;
				msg.obj = result.getMessage();
				mHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = CommendFunction.TYPE_NETWORK_FAILURE;
				mHandler.sendMessage(msg);
			}
		}
	};
	/**
	 * The no-argument Handler is created while the activity object is being built, so it binds to
	 * that thread's looper. handleMessage therefore runs on the thread that owns the views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The progress dialog is closed for every message type, including network failures.
			DialogUtil.getDialogInit().closePgDlg();
			String msgStr;
			switch (msg.what) {
			case CommendFunction.TYPE_NETWORK_FAILURE:
				showUtil.toast(Toast.LENGTH_LONG, "网络不给力,请稍后重试");
				break;
			case CommendFunction.TYPE_SET_USERINFO:
				msgStr = (String) msg.obj;

				uInfoData = ParseFunction.parseGetUserInfo(msgStr);

				// Success is judged by the parsed reply: an empty real name means the save failed,
				// even though the server answered 200. Only a successful reply is written to
				// preferences.
				if (uInfoData.getReal_name().length() > 0) {
					saveUserInfo(uInfoData);
					showUtil.toast(Toast.LENGTH_SHORT, "保存成功");
					finish();
				} else {
					showUtil.toast(Toast.LENGTH_SHORT, "保存失败");
				}
				break;
			case CommendFunction.TYPE_GET_USERINFO:
				msgStr = (String) msg.obj;
				// A load reply goes through the same parser as a save reply, and each field is set
				// straight from its getter.
				uInfoData = ParseFunction.parseGetUserInfo(msgStr);
				et_true_name.setText(uInfoData.getReal_name());
				et_user_phone.setText(uInfoData.getTel());
				et_user_email.setText(uInfoData.getEmail());
				et_mail_num.setText(uInfoData.getPost());
				et_shh_address.setText(uInfoData.getAddress());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * A new Thread on the shared runnable starts only when none exists yet or the last one has
	 * terminated. A call while a thread is still running and not interrupted starts nothing.
	 */
	public void threadStart() {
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

	public void initView() {
		// The close button is held in tvTitleBtnLeft. Both title buttons send their clicks to
		// onClick, which tells them apart by view id.
		tvTitleBtnLeft = (TextView) findViewById(R.id.tvTitleBtnClose);
		tvTitleBtnLeft.setOnClickListener(this);
		tvTitleBtnRigh = (TextView) findViewById(R.id.tvTitleBtnRigh);
		tvTitleBtnRigh.setOnClickListener(this);
		et_true_name = (EditText) findViewById(R.id.et_true_name);
		et_user_phone = (EditText) findViewById(R.id.et_user_phone);
		et_user_email = (EditText) findViewById(R.id.et_user_email);
		et_mail_num = (EditText) findViewById(R.id.et_mail_num);
		et_shh_address = (EditText) findViewById(R.id.et_shh_address);

	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

}
