/*
 * Runs the sign-in screen: email or fan-number login, registration, and partner login through Sina
 * Weibo via ShareSDK and QQ via the Tencent SDK. Taps are checked in onClick, which sets
 * modeThread and calls startThread. The shared runnable then reads modeThread on a worker thread,
 * sends the matching CommendFunction request and posts the reply to mHandler1 with commType as its
 * what. mHandler1 parses the reply on the UI thread; on status 200 it saves the user with
 * sivePreference and closes the screen, and a partner profile reply instead chains into a 10003
 * request. Fields such as userNum, uData, get_uid and flag are written on one thread and read on
 * the other, so they must be filled before startThread is called.
 */
package com.jalrovik.cc.qiumipai.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.flurry.android.FlurryAgent;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.base.BaseActivity;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.bean.UserData;
import com.jalrovik.cc.qiumipai.http.CommResult;
import com.jalrovik.cc.qiumipai.http.CommendFunction;
import com.jalrovik.cc.qiumipai.http.ParseFunction;
import com.jalrovik.cc.qiumipai.util.DialogUtil;
import com.jalrovik.cc.qiumipai.util.PreferenceUtil;
import com.jalrovik.cc.qiumipai.util.StringUtil;
import com.jalrovik.cc.qiumipai.view.HandleProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppressed because mHandler1 and mHandler below are non-static anonymous Handler subclasses.
 */
@SuppressLint("HandlerLeak")
public class ActivityLogin extends BaseActivity implements View.OnClickListener,
		Handler.Callback, PlatformActionListener {
	private Context mContext;
	private TextView tvTitleBtnRigh, regiestTextView, ivTitleName;
	private Button btn_login;

	private EditText et_user_num, et_user_pws, et_user_nickname,
			et_user_shareEdt;
	private RelativeLayout rl_login_weibo, rl_login_qq, rl_login_weixin;
	/**
	 * flag is the from value sent to the server: 2 for Weibo, 4 for QQ, 5 for WeChat; get_uid is
	 * the partner account id used by the 10003 request.
	 */
	private String userNum, userPwd, userNickname, et_user_sharestring, flag,
			get_uid;
	private String access_token;
	private MyApplication myapp;
	/**
	 * Picks the request the runnable sends: 10001 login, 10004 register, 10002 Sina profile fetch,
	 * 10003 partner login; it must be set before startThread, because the worker reads it only
	 * once it runs.
	 */
	private int modeThread = 10000;
	private Thread mthread;
	/** Set once the worker has posted its reply: a retry or the partner log-in may start while it ends. */
	private volatile boolean replied = false;
	private HandleProgressDialog progress;
	/**
	 * Becomes the what of the reply message, so it decides which mHandler1 case handles the reply;
	 * both the worker and the QQ profile listener set it.
	 */
	private int commType;
	/**
	 * Last parsed or built user: the reply cases overwrite it, and the partner paths fill it
	 * before the 10003 request reads its nickname and avatar.
	 */
	private UserData uData;
	/**
	 * What codes for UIHandler messages; codes 3 to 5 are shown as toasts in handleMessage below.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	private View view3, view4;
	private PreferenceUtil pf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// ShareSDK is initialised before any authorize call can come from onClick; onDestroy stops
		// it.
		ShareSDK.initSDK(this);
		myapp = (MyApplication) getApplication();
		myapp.addDisActivity(this);
		setContentView(R.layout.activity_login);
		FlurryAgent.onPageView();

		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

		// The preference file named UserInfo receives the signed-in user in sivePreference.
		pf = new PreferenceUtil("UserInfo", mContext);
		FlurryAgent.onPageView();
		initView();
	}

	@Override
	public void onClick(View v) {

		// Dispatches on the tapped view; the login button validates the input and starts a
		// request, and the partner rows set flag before starting their own sign-in.
		switch (v.getId()) {
		case R.id.tvTitleBtnRigh:
			finish();
			break;
		case R.id.btn_login:
			userNum = et_user_num.getText().toString();
			userPwd = et_user_pws.getText().toString();
			if (userNum.equals("")) {
				showUtil.toast(Toast.LENGTH_SHORT, "用户名不能为空");
				return;
			}
			if (userPwd.equals("")) {
				showUtil.toast(Toast.LENGTH_SHORT, "密码不能为空");
				return;
			}
			// Only names containing @ are checked further: if checkEmail does not return 1 and the
			// name is not an integer, it is refused; a name such as 12345 has no @ and goes on
			// unchecked.
			if (userNum.contains("@")) {
				int isEmail = stringUtil.checkEmail(userNum);
				if (isEmail != 1) {
					if (!StringUtil.isInteger(userNum)) {
						showUtil.toast(Toast.LENGTH_SHORT, "用户名为邮箱或球迷号");
						return;
					}
				}
			}
			// The button label decides the mode; the regiestTextView case below switches that
			// label, so the two must keep the same strings.
			if (btn_login.getText().toString().equals("登录")) {
				DialogUtil.getDialogInit().showPgDlg("", "", mContext);
				modeThread = 10001;
				startThread();
			} else if (btn_login.getText().equals("注册")) {
				userNickname = et_user_nickname.getText().toString();
				if (userNickname.equals("")) {
					showUtil.toast(Toast.LENGTH_SHORT, "用户名不能为空");
					return;
				}
				if (userNickname.contains("@")) {
					int isEmail = stringUtil.checkEmail(userNickname);
					if (isEmail != 1) {
						showUtil.toast(Toast.LENGTH_SHORT, "用户名为邮箱");
						return;
					}
				}
				// The invite code may stay empty; the worker adds it to the request only when it
				// is non-empty.
				et_user_sharestring = et_user_shareEdt.getText().toString();
				DialogUtil.getDialogInit().showPgDlg("", "", mContext);
				modeThread = 10004;
				startThread();
			}
			break;
		case R.id.regiestTextView:
			// Toggles between the login and register forms by showing or hiding the nickname and
			// invite fields and swapping the labels.
			if (regiestTextView.getText().equals("注册新用户")) {
				et_user_nickname.setVisibility(View.VISIBLE);
				et_user_shareEdt.setVisibility(View.VISIBLE);
				view3.setVisibility(View.VISIBLE);
				view4.setVisibility(View.VISIBLE);
				btn_login.setText("注册");
				ivTitleName.setText("注册");
				et_user_num.setHint("请输入邮箱");
				regiestTextView.setText("有账户？登录");
			} else {
				et_user_nickname.setVisibility(View.GONE);
				et_user_shareEdt.setVisibility(View.GONE);
				view3.setVisibility(View.GONE);
				view4.setVisibility(View.GONE);
				et_user_num.setHint("请输入邮箱,球迷号");
				btn_login.setText("登录");
				ivTitleName.setText("登陆");
				regiestTextView.setText("注册新用户");
			}
			break;
		case R.id.rl_login_weibo:
			flag = "2"; // sina
			try {
				authorize(new SinaWeibo(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.rl_login_qq:
			flag = "4"; // qq
			onClickLogin();
			break;
		case R.id.rl_login_weixin:
			flag = "5"; // weixin
			// WeChat shows a toast only and sends no request.
			showUtil.toast(Toast.LENGTH_SHORT, "微信登陆");
			break;
		default:
			break;
		}
	}

	/**
	 * Sets this activity as the listener, prefers single sign-on through the installed client and
	 * asks for the user profile; the result arrives in onComplete, onCancel or onError below.
	 */
	private void authorize(Platform plat) {
		if (plat == null) {
			return;
		}
		try {
			plat.setPlatformActionListener(this);
			// 使用SSO授权，通过客户单授权
			plat.SSOSetting(true);
			// 授权并获取用户信息
			plat.showUser(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 登录授权 */
	private void login(String plat, String userId,
			HashMap<String, Object> userInfo) {
		// Posts the platform name as a MSG_LOGIN message to this class's handleMessage through
		// UIHandler.
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	// 添加线程
	Runnable runnable = new Runnable() {
		// Runs on the worker thread: builds the parameters for the current modeThread, sends the
		// request synchronously and posts the reply to mHandler1.
		@Override
		public void run() {
			// Stays this empty result when modeThread matches no branch or the 10003 branch
			// throws, and is then judged by its response code like any reply.
			CommResult result = new CommResult();
			Map<String, Object> parameters = new HashMap<String, Object>();
			if (modeThread == 10001) {
				parameters.put("email", userNum);
				parameters.put("passwd", userPwd);
				commType = CommendFunction.TYPE_USER_LOGIN;
				result = CommendFunction.postUserLogin(parameters);
			} else if (modeThread == 10004) {
				parameters.put("email", userNum);
				parameters.put("passwd", userPwd);
				parameters.put("nickname", userNickname);
				if (et_user_sharestring != null
						&& !et_user_sharestring.equals("")) {
					parameters.put("invite_code", et_user_sharestring);
				}
				commType = CommendFunction.TYPE_POST_REGIEST;
				result = CommendFunction.postUserRegiest(parameters);
			} else if (modeThread == 10002) {
				parameters.put("from", flag);
				parameters.put("access_token", access_token);
				parameters.put("uid", get_uid);
				commType = CommendFunction.TYPE_GET_SINA_USER_INFO;
				result = CommendFunction.getSinaUserInfo(parameters);
			} else if (modeThread == 10003) {
				// A null uData throws here; the exception is caught and result stays empty.
				try {
					parameters.put("nickname", uData.getNickname());
					parameters.put("id", get_uid);
					parameters.put("avatar", uData.getAvatar());
					parameters.put("from", flag);
					commType = CommendFunction.TYPE_USER_OTHER_LOGIN;
					result = CommendFunction.postUserLoginForOther(parameters);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Example: a Sina profile reply reaches mHandler1, which calls startThread for 10003
			// while this run may still be returning; the flag lets startThread replace the worker.
			replied = true;
			// Only response code "200" forwards the body with commType; any other code, or a null
			// one, becomes TYPE_NETWORK_FAILURE with no body.
			if (result.getResponseCode() != null) {
				if (result.getResponseCode().equals("200")) {
					Message msg = new Message();
					msg.what = commType;
					msg.obj = result.getMessage();
					mHandler1.sendMessage(msg);

				} else {
					Message msg = new Message();
					msg.what = CommendFunction.TYPE_NETWORK_FAILURE;
					mHandler1.sendMessage(msg);
				}
			} else {
				Message msg = new Message();
				msg.what = CommendFunction.TYPE_NETWORK_FAILURE;
				mHandler1.sendMessage(msg);
			}
		}
	};

	/**
	 * Starts a worker when none exists, resumes one that reports itself interrupted, and replaces
	 * one that has terminated or already replied; while a request is running and has not replied,
	 * the call does nothing, so a second tap sends no second request.
	 */
	public void startThread() {
		// 线程未运行时重新启动
		if (mthread == null) {
			mthread = new Thread(runnable);
			mthread.start();
		} else if (mthread.isInterrupted()) {
			mthread.resume();
		} else if (mthread.getState() == Thread.State.TERMINATED || replied) {
			replied = false;
			mthread = new Thread(runnable);
			mthread.start();
		}
	}

	// Handler
	private Handler mHandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the UI thread and dispatches on commType from the worker or the QQ listener.
			switch (msg.what) {
			case CommendFunction.TYPE_USER_LOGIN:
				DialogUtil.getDialogInit().closePgDlg();
				String msgStr = (String) msg.obj;
				// parseRegiestBack also reads login replies; a status of "200" saves the user,
				// sets the refresh flag on the application and closes the screen.
				uData = ParseFunction.parseRegiestBack(msgStr);
				if (uData.getStatus() != null) {
					if (uData.getStatus().equals("200")) {
						sivePreference();
						showUtil.toast(Toast.LENGTH_SHORT, "登录成功");
						myapp.setReFresh_login(true);
						finish();
					} else {
						showUtil.toast(Toast.LENGTH_SHORT, "登录失败");
					}
				} else {
					showUtil.toast(Toast.LENGTH_SHORT, "登录失败");
				}
				break;
			case CommendFunction.TYPE_POST_REGIEST:
				DialogUtil.getDialogInit().closePgDlg();
				String resTring = (String) msg.obj;
				JSONObject resJsonObject = null;
				try {
					// The raw JSON is kept so error.code can be read when the status is not 200:
					// 20112 and 20101 get their own toasts and other codes a generic one; a body
					// that is not JSON is caught and shows no toast.
					resJsonObject = new JSONObject(resTring);
					uData = ParseFunction.parseRegiestBack(resTring);
					if (uData.getStatus() != null
							&& uData.getStatus().equals("200")) {
						sivePreference();
						myapp.setReFresh_login(true);
						showUtil.toast(Toast.LENGTH_SHORT, "注册成功");
						finish();
					} else {
						if (resJsonObject.has("error")) {
							if (resJsonObject.getJSONObject("error")
									.getString("code").equals("20112")) {
								showUtil.toast(Toast.LENGTH_SHORT, "此邮箱已被占用");
							} else if (resJsonObject
									.getJSONObject("error")
									.getString("code").equals("20101")) {
								showUtil.toast(Toast.LENGTH_SHORT, "昵称长度应在4-30位");
							} else {
								showUtil.toast(Toast.LENGTH_SHORT, "注册失败");
							}

						} else {
							showUtil.toast(Toast.LENGTH_SHORT, "注册失败");
						}
					}
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				break;
			case CommendFunction.TYPE_USER_OTHER_LOGIN:
				DialogUtil.getDialogInit().closePgDlg();
				// progress is set only on the QQ path, hence the null check.
				if (progress != null)
					progress.dismiss();
				String msgStr5 = (String) msg.obj;
				uData = ParseFunction.parseRegiestBack(msgStr5);
				if (uData.getStatus() != null) {
					if (uData.getStatus().equals("200")) {
						sivePreference();
						showUtil.toast(Toast.LENGTH_SHORT, "登录成功");
						finish();
						myapp.setReFresh_login(true);
					} else {
						showUtil.toast(Toast.LENGTH_SHORT, "登录失败");
					}
				} else {
					showUtil.toast(Toast.LENGTH_SHORT, "登录失败");
				}
				break;
			case CommendFunction.TYPE_NETWORK_FAILURE:
				DialogUtil.getDialogInit().closePgDlg();
				if (progress != null)
					progress.dismiss();
				showUtil.toast(Toast.LENGTH_SHORT, "网络出问题啦");
				break;
			// Profile replies do not close the screen; they refill uData from the partner's data
			// and chain a 10003 partner login, whose reply returns as TYPE_USER_OTHER_LOGIN.
			case CommendFunction.TYPE_GET_SINA_USER_INFO:
				String msgStrSina = (String) msg.obj;
				uData = ParseFunction.parseSinaUser(msgStrSina);
				modeThread = 10003;
				startThread();
				break;
			case CommendFunction.TYPE_GET_QQ_USER_INFO:
				String msgStrQQ = (String) msg.obj;
				uData = ParseFunction.parseQQUserInfo(msgStrQQ);
				modeThread = 10003;
				startThread();
				break;
			default:
				break;
			}
		}

	};

	// 保存用户信息
	private void sivePreference() {
		// Writes five fields of uData under fixed keys; callers run it only after a status of
		// "200".
		pf.saveStrPreference("userName", uData.getNickname());
		pf.saveStrPreference("uId", uData.getUser_id());
		pf.saveStrPreference("userImage", uData.getProfile_image());
		pf.saveStrPreference("authorize", uData.getAuthorize());
		pf.saveStrPreference("user_invite_code", uData.getUser_invite_code());
	}

	/**
	 * Binds the views and registers this activity as their click listener; onClick later toggles
	 * the visibility of the nickname, invite and divider views.
	 */
	private void initView() {
		ivTitleName = (TextView) findViewById(R.id.ivTitleName);
		tvTitleBtnRigh = (TextView) findViewById(R.id.tvTitleBtnRigh);
		tvTitleBtnRigh.setOnClickListener(this);
		regiestTextView = (TextView) findViewById(R.id.regiestTextView);
		regiestTextView.setOnClickListener(this);

		et_user_num = (EditText) findViewById(R.id.et_user_num);
		et_user_pws = (EditText) findViewById(R.id.et_user_pws);
		et_user_nickname = (EditText) findViewById(R.id.et_user_nickname);
        et_user_shareEdt=(EditText) findViewById(R.id.et_user_sharechart);
		view3 = findViewById(R.id.view3);
		view4 = findViewById(R.id.view4);

		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);

		rl_login_weibo = (RelativeLayout) findViewById(R.id.rl_login_weibo);
		rl_login_qq = (RelativeLayout) findViewById(R.id.rl_login_qq);
		rl_login_weibo.setOnClickListener(this);
		rl_login_qq.setOnClickListener(this);
		rl_login_weixin = (RelativeLayout) findViewById(R.id.rl_login_weixin);
		rl_login_weixin.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		ShareSDK.stopSDK(this);
		System.gc();
		super.onDestroy();
	}

	// qq

	public static QQAuth mQQAuth;
	/**
	 * mTencent starts the QQ login; mQQAuth holds the session whose token updateUserInfo uses, and
	 * is static so that ready() can read it.
	 */
	private Tencent mTencent;
	private UserInfo mInfo;

	/**
	 * With no valid session, starts the QQ login and fetches the profile on completion; with a
	 * valid one, logs out and calls itself so the login runs again.
	 */
	private void onClickLogin() {
		if (!mQQAuth.isSessionValid()) {
			IUiListener listener = new BaseUiListener() {
				@Override
				protected void doComplete(JSONObject values) {
					updateUserInfo();
				}
			};

			mTencent.loginWithOEM(this, "all", listener, "10000144",
					"10000144", "xxxx");
		} else {
			mQQAuth.logout(this);
			onClickLogin();
		}
	}

	/**
	 * Base for QQ login callbacks: onComplete stores the openid in get_uid before handing the
	 * response to doComplete, which subclasses override; errors and cancels do nothing.
	 */
	private class BaseUiListener implements IUiListener {

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onComplete(Object response) {
			JSONObject jsonO;
			try {
				jsonO = new JSONObject(response.toString());
				get_uid = jsonO.getString("openid"); // qq uid
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The cast expects the SDK to deliver a JSONObject; the parse above is used only to
			// extract the id.
			doComplete((JSONObject) response);
		}

		@Override
		public void onError(UiError e) {

		}

		@Override
		public void onCancel() {

		}
	}

	@SuppressWarnings("static-access")
	private void updateUserInfo() {
		// Does nothing without a valid session.
		if (mQQAuth != null && mQQAuth.isSessionValid()) {
			IUiListener listener = new IUiListener() {

				@Override
				public void onError(UiError e) {
				}

				@Override
				public void onComplete(final Object response) {
					// The profile string goes to mHandler1 as TYPE_GET_QQ_USER_INFO, which chains
					// the 10003 login; the progress dialog shown here is dismissed in the
					// TYPE_USER_OTHER_LOGIN or network-failure case.
					commType = CommendFunction.TYPE_GET_QQ_USER_INFO;
					Message msg = new Message();
					msg.obj = response.toString();
					msg.what = commType;
					mHandler1.sendMessage(msg);
					progress = new HandleProgressDialog(ActivityLogin.this, "登录中...");
					progress.show();

					new Thread() {
						public void run() {
							// Posts MSG_USERID_FOUND to mHandler when the profile carries
							// figureurl.
							JSONObject json = (JSONObject) response;
							if (json.has("figureurl")) {
								Message msg = new Message();
								msg.what = MSG_USERID_FOUND;
								mHandler.sendMessage(msg);
							}
						}
					}.start();
				}

				@Override
				public void onCancel() {
				}
			};
			mInfo = new UserInfo(this, mQQAuth.getQQToken());
			mInfo.getUserInfo(listener);
		}
	}

	/**
	 * Acts only on messages whose what is 0, showing the nickname from a JSONObject payload as a
	 * toast.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				JSONObject response = (JSONObject) msg.obj;
				if (response.has("nickname")) {
					try {
						showUtil.toast(Toast.LENGTH_SHORT, response.getString("nickname"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

	};

	/**
	 * True only when a QQAuth exists, its session is valid and the token has an open id; otherwise
	 * it shows a hint toast, except when no QQAuth was created.
	 */
	public static boolean ready(Context context) {
		if (mQQAuth == null) {
			return false;
		}
		boolean ready = mQQAuth.isSessionValid()
				&& mQQAuth.getQQToken().getOpenId() != null;
		if (!ready)
			Toast.makeText(context, "login and get openId first, please!",
					Toast.LENGTH_SHORT).show();
		return ready;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_AUTH_CANCEL: {
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_AUTH_ERROR: {
			Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_AUTH_COMPLETE: {
			Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		}
		return false;
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Only the profile action posts the completion toast and MSG_LOGIN; the uData fill below
		// runs for any action.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
			login(platform.getName(), platform.getDb().getUserId(), res);
		}
		uData = new UserData();
		// The Weibo fields idstr, screen_name and profile_image_url become the id, nickname and
		// avatar, and idstr is also the id sent in the 10003 login.
		String idstr = (String) res.get("idstr");
		String screen_name = (String) res.get("screen_name");
		String profile_image_url = (String) res.get("profile_image_url");

		uData.setUser_id(idstr);
		uData.setNickname(screen_name);
		uData.setAvatar(profile_image_url);
		get_uid = idstr;
		// Goes straight to the partner login and skips the server profile fetch.
		modeThread = 10003;
		startThread();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Only the profile action shows a toast; the stack trace is printed for every action.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		t.printStackTrace();
	}

}
