/*
 * Drives a settings screen that shows the app version and, once logged in, the invite code, user
 * id and a logout row. It offers a privacy page, a feedback email, a store rating link, image
 * cache clearing, a version check and avatar replacement. Network requests run on one worker
 * thread whose task is chosen by the shared modeThread field, and the worker posts results to
 * mHandler on the UI thread keyed by msg.what. Avatar replacement chains activity results: gallery
 * (10001) or camera (10002), then cropPhoto (10003), then an upload in mode 10003 whose reply
 * stores the new image URL in preferences.
 */
package com.jalrovik.cc.qiumipai.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.base.BaseActivity;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.bean.VersionData;
import com.jalrovik.cc.qiumipai.http.CommResult;
import com.jalrovik.cc.qiumipai.http.CommendFunction;
import com.jalrovik.cc.qiumipai.http.ParseFunction;
import com.jalrovik.cc.qiumipai.service.UpdateService;
import com.jalrovik.cc.qiumipai.util.DialogUtil;
import com.jalrovik.cc.qiumipai.util.FileSaveUtil;
import com.jalrovik.cc.qiumipai.util.ImageOptionsUtil;
import com.jalrovik.cc.qiumipai.util.PreferenceUtil;
import com.jalrovik.cc.qiumipai.util.Utils;
import com.jalrovik.cc.qiumipai.util.VersionUtil;
import com.jalrovik.cc.qiumipai.view.HandleProgressDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * @Title: ActivitySetting
 * @Description: 设置 页面
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class ActivitySetting extends BaseActivity implements View.OnClickListener {
	// mContext and aContext both point at this activity; onCreate assigns them before initView or
	// any dialog uses them.
	private Context mContext;
	private MyApplication myApp;
	private Activity aContext;

	private RelativeLayout tuisong_rel;
	private RelativeLayout invite_rel;
	private TextView tv_invite;
	private RelativeLayout qiuminum_rel;
	private TextView tv_num;
	private TextView ivTitleName;
	private TextView tvTitleBtnRigh;// 右边的返回键

	private LinearLayout titleLayout;
	private ImageView iv_add_team1;
	private ImageView iv_add_team2;
	private ImageView iv_add_team3;
	private ImageView iv_add_team4;
	private RelativeLayout layout_Rel;

	private TextView line_01;
	private TextView line_02;
	private TextView line_03;

	private TextView tv_version;
	private RelativeLayout rl_set_address;
	private RelativeLayout rl_privacy;// 隐私条款
	private RelativeLayout rl_version;// 版本更新
	private RelativeLayout rl_clear_cache;// 清除缓存
	private RelativeLayout rl_comment_us;// 评论我们
	private RelativeLayout rl_feedback;// 意见反馈

	// 清除缓存图片
	private Dialog dialog2;
	private Button btn_cancel;
	private RelativeLayout rl_cancel_clear;
	private RelativeLayout rl_sure_clear;
	/** 是否将图片保存到DCIM */
	private String isSaveImageInDCIM = "yes";

	// 从相册获取图片
	private Dialog takePic;
	private RelativeLayout rl_take_pic;
	private RelativeLayout rl_choice_pic;
	private RelativeLayout rl_cancel;

	private PreferenceUtil pf;
	public DisplayImageOptions options1;
	public DisplayImageOptions options2;

	private String userName;
	private String uId;
	private String userImage;
	// When true, onStart requests the team list (mode 10001) each time the screen becomes visible.
	private boolean isRrfresh = false;

	// 线程
	private Thread mthread;
	// Selects the worker's request: 10001 team list, 10002 logout, 10003 avatar upload, 10004
	// version check. The UI thread writes it before threadStart and the worker reads it when run
	// starts.
	private int modeThread = 10000;
	// Written by the worker for the chosen request and sent as msg.what so mHandler can pick the
	// matching branch.
	private int commType;

	private HandleProgressDialog progress;
	// Filled from the gallery cursor's DATA column and sent as the "img" parameter of the avatar
	// upload.
	private String protraitPath;// 图片的本地路径，在有此路径修改数据
	private Bitmap bm;// 显示图片的bitmap
	private File protraitFile;// 保存图片的文件
	private Bitmap head1;// 拍照后产生的bitmap
	// The camera writes its photo to origUri, and the crop activity writes its result to cropUri.
	private Uri origUri;//是剪切前的文件存放路径
	private Uri cropUri;//是剪切后的文件存放路径
	// Four fixed slots each; nothing shown in this class reads or writes them.
	private String[] teamID = new String[4];
	private String[] teamName = new String[4];
	private Dialog verDialog;

	private UpdateService updateService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// myApp must be set before initView, which reads its login state to decide which rows to
		// show.
		myApp=(MyApplication) getApplication();
		myApp.addDisActivity(this);
		mContext = this;
		aContext = this;
		setContentView(R.layout.activity_setting);
		// Initialises the shared loader only when no configuration exists yet, so one set
		// elsewhere is kept.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(
					ImageLoaderConfiguration.createDefault(this));
		}
		options1 = ImageOptionsUtil.getOption(0);
		options2 = ImageOptionsUtil.getOption(4);
		initView();
	}

	@Override
	protected void onStart() {
		FlurryAgent.onPageView();
		// Preferences are re-read on every onStart, so changes made on other screens show when the
		// user returns here.
		pf = new PreferenceUtil("UserInfo", mContext);
		userName = pf.getStrPreference("userName", "").trim();
		uId = pf.getStrPreference("uId", "").trim();
		userImage = pf.getStrPreference("userImage", "");
		isSaveImageInDCIM = pf.getStrPreference("isSaveImageInDCIM", "yes");
		// The invite code replaces the layout text only when it is non-empty; otherwise tv_invite
		// keeps its default.
		if (pf.getStrPreference("user_invite_code", "") != null
				&& pf.getStrPreference("user_invite_code", "").length() > 0) {
			tv_invite.setText(pf.getStrPreference("user_invite_code", ""));
		}
		if (isRrfresh) {
			modeThread = 10001;
			threadStart(modeThread);
		}
		super.onStart();
	}

	// 启动线程
	public void threadStart(int modeThread) {
		// Only the version check shows a progress dialog; mHandler closes it in the version branch
		// or the network failure branch.
		if (modeThread == 10004) {
			DialogUtil.getDialogInit().showPgDlg("", "", mContext);
		}
		// A new thread starts when none exists or the last one has terminated. A call made while
		// the previous request is still running starts no second thread.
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
	 * 建立一个线程，用来从网络获取数据
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			CommResult result = new CommResult();
			Map<String, Object> parameters = new HashMap<String, Object>();
			// The worker branches on modeThread as it reads it when run begins, not as it was when
			// threadStart was called.
			if (modeThread == 10001) {
				commType = CommendFunction.TYPE_MY_TEAM;
				result = CommendFunction.getMyTeam();
			} else if (modeThread == 10002) {
				commType = CommendFunction.TYPE_USER_LOGIN_OUT;
				result = CommendFunction.getUserLoginOut();
			} else if (modeThread == 10003) {
				commType = CommendFunction.TYPE_UPDATE_USERHEAD;
				parameters.put("img", protraitPath);
				result = CommendFunction.postUpdateUserImage(parameters);
			} else if (modeThread == 10004) {
				commType = CommendFunction.TYPE_CHEAK_VERSION;
				result = CommendFunction.getCheckVersion(VersionUtil.getVersionCode(mContext));
			}
			// Only a response code of exactly "200" counts as success and is forwarded with the
			// commType as msg.what. A null code or any other code becomes TYPE_NETWORK_FAILURE,
			// which the handler treats as a network failure.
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

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String contentString;
			switch (msg.what) {
			// Replies to the team list and logout requests are received but not acted on.
			case CommendFunction.TYPE_MY_TEAM:
			case CommendFunction.TYPE_USER_LOGIN_OUT:
				break;
			case CommendFunction.TYPE_CHEAK_VERSION:
				DialogUtil.getDialogInit().closePgDlg();
				contentString = (String) msg.obj;
				// A null or empty download_url means no update. Otherwise the release notes become
				// the dialog text with each ';' turned into a line break, so "fixes;speed" shows
				// as two lines. Null notes show no dialog.
				final VersionData vData = ParseFunction.parseVersion(contentString);
				if(vData.getDownload_url()==null||vData.getDownload_url().equals("")){
					showUtil.toast(Toast.LENGTH_SHORT, "已是最新版本");
				}else{
					String msgContent = vData.getRelease_notes();
					if(msgContent != null){
						msgContent = msgContent.replace(";", "\n");
						createDialog(vData,msgContent);
					}
				}
				break;
			case CommendFunction.TYPE_UPDATE_USERHEAD:
				contentString = (String) msg.obj;
				// The parsed URL is saved to preferences even when empty, but the success toast
				// appears only for a non-empty URL.
				String imgUri = ParseFunction.parseUpdataUserImg(contentString);
				pf.saveStrPreference("userImage", imgUri);
				userImage = imgUri;
				if (imgUri != null && !imgUri.equals("")) {
					showUtil.toast(Toast.LENGTH_SHORT, "用户图像更新成功");
				}
				if (progress != null) {
					progress.dismiss();
				}
				// Both caches are emptied and the loader is set up again, so a cached copy of the
				// old avatar is not shown again.
				ImageLoader.getInstance().clearMemoryCache();
				ImageLoader.getInstance().clearDiscCache();
				ImageLoader.getInstance().init(
						ImageLoaderConfiguration.createDefault(ActivitySetting.this));
				break;
			case CommendFunction.TYPE_NETWORK_FAILURE:
				showUtil.toast(Toast.LENGTH_SHORT, "网络不给力");
				// Closes whichever progress UI is open, since a failure can come from the version
				// check or from the avatar upload.
				DialogUtil.getDialogInit().closePgDlg();
				if (progress != null) {
					progress.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};

	// The dialog is kept in verDialog so both button listeners can dismiss it after acting.
	protected void createDialog(final VersionData vData,String verStr) {
		verDialog = new AlertDialog.Builder(this)
				.setTitle("有版本更新啦！")
				.setMessage(verStr)
				.setPositiveButton("免费下载",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String verUrl=vData.getDownload_url();
								// The download service starts only when external storage is
								// mounted; otherwise the event is just logged. The dialog is
								// dismissed in both cases.
								if (Environment.MEDIA_MOUNTED.equals(Environment
										.getExternalStorageState())) {
									// An UpdateService object is built from the app icon and the
									// download URL, and the service is started through an intent.
									updateService = new UpdateService(
											R.drawable.icon_qmp_48, verUrl);
									Intent intent = new Intent(ActivitySetting.this,
											UpdateService.class);
									startService(intent);
								} else {
									Log.i("", "----------没有SD卡");
								}
								verDialog.dismiss();
							}
						} )
				.setNegativeButton("下次再说",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								verDialog.dismiss();
							}
						}).create();
		verDialog.show();

	}

	// Blanks six user keys instead of removing them; onStart reads each with "" as its default, so
	// both look the same.
	public void logout() {
		pf.saveStrPreference("userName", "");
		pf.saveStrPreference("uId", "");
		pf.saveStrPreference("userImage", "");
		pf.saveStrPreference("authorize", "");
		pf.saveStrPreference("user_invite_code", "");
		pf.saveStrPreference("likes", "");
	}

	// Handles the activity's own rows and the views inside the cache and photo dialogs, because
	// each of them registers this activity as its listener.
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tvTitleBtnRigh:// 返回键
			finish();
			break;
		case R.id.rl_privacy:
			Intent privacyInt = new Intent(mContext, ActivityWebView.class);
			// Opens the bundled privacy page in ActivityWebView, passing its asset URL under the
			// "url_ad" extra.
			privacyInt.putExtra("url_ad", "file:///android_asset/privacy.htm");
			startActivity(privacyInt);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		case R.id.rl_feedback:
			showUtil.toast(Toast.LENGTH_SHORT, "意见反馈");
			// ACTION_SENDTO with a mailto URI offers only email apps. The subject is fixed, and
			// the body carries the Android release string.
			Intent data = new Intent(Intent.ACTION_SENDTO);
			data.setData(Uri.parse("mailto:feedback@mail.example"));
			data.putExtra(Intent.EXTRA_SUBJECT, "球迷拍 for Android V 反馈建议");
			data.putExtra(Intent.EXTRA_TEXT, "Android " + Build.VERSION.RELEASE);
			startActivity(data);

			break;
		case R.id.rl_version:
			// The version check runs off the UI thread; the handler shows the result as a toast or
			// a download dialog.
			modeThread = 10004;
			threadStart(modeThread);
			break;
		case R.id.rl_clear_cache:
			// clearPic builds a new dialog and rebinds its buttons on every click before it is
			// shown.
			clearPic();
			dialog2.show();
			break;
		case R.id.rl_comment_us:
			showUtil.toast(Toast.LENGTH_SHORT, "评价我们");
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri
					.parse("https://play.google.com/store/apps/details?id=com.jalrovik.cc.qiumipai");
			intent.setData(content_url);
			startActivity(intent);
			break;
		case R.id.layout_Rel:
			// Clears the stored user data, sets the application's refresh-login flag for other
			// screens, then closes this screen.
			logout();// 清除本地数据
			myApp.setReFresh_login(true);
			finish();
			break;
		// The cancel buttons of both dialogs share this branch and dismiss whichever dialog has
		// been created.
		case R.id.btn_cancel://取消
		case R.id.rl_cancel_clear:
		case R.id.rl_cancel://取消
			if(takePic != null){
				takePic.dismiss();
			}
			if(dialog2 != null){
				dialog2.dismiss();
			}
			break;
		// Deletes the cacheFolder directory and both image loader caches. This runs on the UI thread,
		// so the progress dialog is opened and closed within the same click.
		case R.id.rl_sure_clear://清除缓存
			DialogUtil.getDialogInit().showPgDlg("", "", mContext);
			File file = new File(FileSaveUtil.cacheFolder);
			if (file.exists()) {
				Utils.delete(file);
			}
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiscCache();
			DialogUtil.getDialogInit().closePgDlg();
			showUtil.toast(Toast.LENGTH_SHORT, "缓存图片已清除");
			dialog2.dismiss();
			break;
		case R.id.rl_take_pic://拍照
			takePic.dismiss();
			// The camera saves its full-size photo to origUri, and the result comes back as
			// request 10002.
			Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");  
			//下面这句指定调用相机拍照后的照片存储的路径  
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, origUri); 
			startActivityForResult(captureIntent, 10002); 
			break;
		case R.id.rl_choice_pic://相册
			takePic.dismiss();
			// Gallery pick limited to images; the chosen content URI returns as request 10001.
			Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
			pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(pickIntent, 10001);
			break;
		default:
			break;
		}
	}
	// Asks the system crop activity for a 1:1 region scaled to 160x160 pixels, written to outPut
	// and also returned as data; completion arrives as request 10003.
	public void cropPhoto(Uri uri,Uri outPut) {  
		Intent intent = new Intent("com.android.camera.action.CROP");  
		intent.setDataAndType(uri, "image/*");  
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outPut);//指定剪切后的存放路径
		intent.putExtra("crop", "true");  
		intent.putExtra("aspectX", 1);  
		intent.putExtra("aspectY", 1);  
		intent.putExtra("outputX", 160);  
		intent.putExtra("outputY", 160);  
		intent.putExtra("return-data", true);  
		startActivityForResult(intent, 10003);  
	}  
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {  
		super.onActivityResult(requestCode, resultCode, intent);  

		// Any result other than RESULT_OK, such as a cancelled pick or crop, is ignored.
		if(resultCode == RESULT_OK){  
			switch(requestCode){  
			case 10001:  
				if (null != intent) {
					//得到相册所选择的图片的原始路径，会返回一个uri对象，如：content://media/external/images/media/32270  
					Uri uri=intent.getData();
					//如果安装了一些文件管理器进行选择图片，就会出现uri为null的情况  
					if(uri==null){  
						showUtil.toast(Toast.LENGTH_SHORT, "请重新选择");
					}else{  
						// Resolves the content URI to a file path by reading the DATA column from
						// the first row of the query.
						String[] proj={MediaStore.Images.Media.DATA};  
						Cursor c = managedQuery(uri,proj, null,null,null);  
						//MediaStore.Images.Media.DATA表示从图片中获取数据  
						int index=c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); 
						c.moveToFirst(); 
						protraitPath=c.getString(index);

						// Cropping receives the original content URI, not the resolved file path.
						cropPhoto(intent.getData(), cropUri); 
					}  
				}   
				break;
			case 10002:
				// A camera result carries no URI, so cropping starts from origUri, where the
				// camera was told to save.
				cropPhoto(origUri, cropUri);  
				break;  
			case 10003:  
				//裁剪完成后上传头像
				modeThread = 10003;
				threadStart(modeThread);
				break;  
			default:  
				break;  
			} 
		} 
	}

	/** 
	 * 保存裁剪之后的图片数据
	 * @param bitmap 
	 */  
	private void setPicToView(Bitmap bitmap){
		// Saves the bitmap as head1.jpg inside cacheFolder, at JPEG quality 100. The directory is
		// created first. Nothing is written when external storage is not mounted, and file errors
		// are only printed.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			FileOutputStream outStream = null;
			File file=new File(FileSaveUtil.cacheFolder);
		    	file.mkdirs();// 创建文件夹
		    // The fixed name head1.jpg means each save overwrites the previous avatar copy.
		    String fileName = FileSaveUtil.cacheFolder + "head1.jpg";  
		    try {  
		        outStream = new FileOutputStream (fileName);  
		        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);  
		        
		    } catch (FileNotFoundException e) {  
		        e.printStackTrace();  
		    } finally {  
		        if (outStream != null) {
		            try {  
		                outStream.flush();  
		                outStream.close();  
		            } catch (IOException e) {  
		                e.printStackTrace();  
		            }  
		        }
		    }  
		}
	}
	// Must run after setContentView, because every view is looked up in that layout. Login state
	// decides whether the logout, invite, user-id rows and their three divider lines are visible
	// or gone.
	public void initView() {
		ivTitleName = (TextView) findViewById(R.id.ivTitleName);
		ivTitleName.setText("设 置");
		tuisong_rel = (RelativeLayout) findViewById(R.id.tuisong_rel);
		qiuminum_rel = (RelativeLayout) findViewById(R.id.qiuminum_rel);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tvTitleBtnRigh = (TextView) findViewById(R.id.tvTitleBtnRigh);
		tvTitleBtnRigh.setOnClickListener(this);
		titleLayout = (LinearLayout) findViewById(R.id.title_login_layout);
		layout_Rel = (RelativeLayout) findViewById(R.id.layout_Rel);
		layout_Rel.setOnClickListener(this);
		invite_rel = (RelativeLayout) findViewById(R.id.invite_rel);
		tv_invite = (TextView) findViewById(R.id.tv_invite);
		line_01 = (TextView) findViewById(R.id.line_01);
		line_02 = (TextView) findViewById(R.id.line_02);
		line_03 = (TextView) findViewById(R.id.line_03);
		if (myApp.isLogin()) {
			layout_Rel.setVisibility(View.VISIBLE);
			invite_rel.setVisibility(View.VISIBLE);
			qiuminum_rel.setVisibility(View.VISIBLE);
			line_01.setVisibility(View.VISIBLE);
			line_02.setVisibility(View.VISIBLE);
			line_03.setVisibility(View.VISIBLE);
			// The id shown is read from the application object, not from the uId preference.
			tv_num.setText(myApp.getLoginUserId());
		} else {
			line_01.setVisibility(View.GONE);
			line_02.setVisibility(View.GONE);
			line_03.setVisibility(View.GONE);
			layout_Rel.setVisibility(View.GONE);
			invite_rel.setVisibility(View.GONE);
			qiuminum_rel.setVisibility(View.GONE);

		}
		tv_version = (TextView) findViewById(R.id.tv_version);
		// Prefixes the installed version name, so a version name of 2.3 displays as "V 2.3".
		tv_version.setText("V " + VersionUtil.getVersionName(mContext));

		rl_privacy = (RelativeLayout) findViewById(R.id.rl_privacy);
		rl_version = (RelativeLayout) findViewById(R.id.rl_version);
		rl_clear_cache = (RelativeLayout) findViewById(R.id.rl_clear_cache);
		rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
		rl_comment_us = (RelativeLayout) findViewById(R.id.rl_comment_us);

		rl_privacy.setOnClickListener(this);
		rl_version.setOnClickListener(this);
		rl_clear_cache.setOnClickListener(this);
		rl_feedback.setOnClickListener(this);
		rl_comment_us.setOnClickListener(this);
		tuisong_rel.setOnClickListener(this);

	}

	// Builds the full-screen, cancelable confirmation dialog for cache clearing and routes its
	// three buttons to onClick.
	private void clearPic() {
		dialog2 = this.getDialog(R.layout.dialog_clear_pic);
		this.setWindow(dialog2, 1.0, 1.0, true);
		btn_cancel = (Button) dialog2.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		rl_sure_clear = (RelativeLayout) dialog2.findViewById(R.id.rl_sure_clear);
		rl_cancel_clear = (RelativeLayout) dialog2.findViewById(R.id.rl_cancel_clear);
		rl_sure_clear.setOnClickListener(this);
		rl_cancel_clear.setOnClickListener(this);
	}


	// Builds the bottom photo-source dialog, which cannot be cancelled by back press. Its camera,
	// gallery and cancel rows all route to onClick.
	private void takePic() {
		takePic = DialogUtil.getDialogInit().createDlg(R.style.rglg_dlg,
				R.layout.dialog_update_userimg, true, Gravity.BOTTOM, mContext);
		this.setWindow(takePic, 1.0, 1.0, false);
		btn_cancel = (Button) takePic.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		rl_choice_pic = (RelativeLayout) takePic.findViewById(R.id.rl_choice_pic);
		rl_take_pic = (RelativeLayout) takePic.findViewById(R.id.rl_take_pic);
		rl_cancel = (RelativeLayout) takePic.findViewById(R.id.rl_cancel);
		rl_choice_pic.setOnClickListener(this);
		rl_take_pic.setOnClickListener(this);
		rl_cancel.setOnClickListener(this);
	}
	// Creates a bottom-anchored dialog with the rglg_dlg style from the given layout.
	public Dialog getDialog(int layout) {
		return DialogUtil.getDialogInit().createDlg(R.style.rglg_dlg, layout, true, Gravity.BOTTOM, mContext);
	}
	// Sizes the dialog as a fraction of the display, so xdro 0.5 on a 1080-pixel-wide screen gives
	// 540. It pins the dialog to the bottom, and isE sets whether it can be cancelled.
	public void setWindow(Dialog dia, double xdro, double ydro, boolean isE) {
		dia.setCancelable(isE);
		Window w = dia.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		w.setGravity(Gravity.BOTTOM);
		lp.width = (int) (w.getWindowManager().getDefaultDisplay().getWidth() * xdro);
		lp.height = (int) (w.getWindowManager().getDefaultDisplay().getHeight() * ydro);
		w.setAttributes(lp);
	}

	@Override
	protected void onDestroy() {
		// Requests a garbage collection before the normal teardown runs.
		System.gc();
		super.onDestroy();
	}

}
