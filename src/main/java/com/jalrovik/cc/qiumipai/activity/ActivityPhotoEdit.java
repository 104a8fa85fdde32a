/*
 * Shows the photo held by the application in a square frame and lets the user link teams, players
 * and channels to it and add a caption before posting it. On submit, picComplete scales the photo
 * to 640x640, saves it to a local file and starts a background request for an upload token. The
 * token reply on mHandler starts the file upload, and the upload's success switches modeThread to
 * 10002 and reruns the same thread body to post the image record with caption, position, location
 * and links. Links live in static maps that are replaced from ActivityItemChecked's static maps in
 * onActivityResult, and the caption and position come from the statics textdescribe, post_x and
 * post_y. saveImage must set myQiniuKey and shareUri before the token reply reaches doUpload,
 * which picComplete ensures by calling it before threadStart.
 */
package com.jalrovik.cc.qiumipai.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.base.BaseActivity;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.bean.PindaokanDate;
import com.jalrovik.cc.qiumipai.bean.PlayerDate;
import com.jalrovik.cc.qiumipai.bean.TeamListItemDate;
import com.jalrovik.cc.qiumipai.http.CommResult;
import com.jalrovik.cc.qiumipai.http.CommendFunction;
import com.jalrovik.cc.qiumipai.http.ParseFunction;
import com.jalrovik.cc.qiumipai.token.Authorizer;
import com.jalrovik.cc.qiumipai.token.IO;
import com.jalrovik.cc.qiumipai.token.util.CallBack;
import com.jalrovik.cc.qiumipai.token.util.CallRet;
import com.jalrovik.cc.qiumipai.token.util.PutExtra;
import com.jalrovik.cc.qiumipai.token.util.UploadCallRet;
import com.jalrovik.cc.qiumipai.util.DensityUtil;
import com.jalrovik.cc.qiumipai.util.DialogUtil;
import com.jalrovik.cc.qiumipai.util.FileSaveUtil;
import com.jalrovik.cc.qiumipai.util.ImageOptionsUtil;
import com.jalrovik.cc.qiumipai.util.MD5Util;
import com.jalrovik.cc.qiumipai.util.PreferenceUtil;
import com.jalrovik.cc.qiumipai.util.StringUtil;
import com.jalrovik.cc.qiumipai.util.bitmap.BitmapUtil;
import com.jalrovik.cc.qiumipai.view.RoundedImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityPhotoEdit extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Set to this activity in onCreate; used for the preferences and the progress dialog.
	 */
	private static Context mContext;
	private Bitmap transbitmap, completebitmap;
	public static Uri shareUri;

	private RoundedImageView headimage;
	private ImageView iv_my_photo, releqiudui_iv, relepindao_iv;
	private ImageView relestar_iv;
	private RelativeLayout rel_qiudui, rel_qiuxing, rel_pindao;
	private FrameLayout root_my_imgview;
	private TextView tv_sub, tv_back;
	private int commType;
	private MyApplication myApp;
	private LinearLayout tv_dec_move;
	private PreferenceUtil pf;

	private TextView link_name, relepindao_textview;

	/**
	 * Reset to empty maps in each onCreate, then replaced by reference (not copied) when a pick
	 * screen returns.
	 */
	public static HashMap<Integer, TeamListItemDate> linkTeams;
	public static HashMap<Integer, PlayerDate> linkplayers;
	public static HashMap<Integer, PindaokanDate> linkPindao;

	/**
	 * Link objects sent with the post; seeded with the application's current JSON object when the
	 * photo came from path 1, then merged with getMaptoArray on submit.
	 */
	public static JSONArray checkedArray;

	public static Authorizer auth = new Authorizer();

	private String imgPathStr;
	private String fileName = "";
	private String isQiumi = "no";
	private String imageKey = "";
	private String upToken = "";
	private String myQiniuKey = "";
	private String uId = "", userName = "";
	private String lat = "", lon = "";
	/**
	 * These values are both the request codes and the "from" extra passed to ActivityItemChecked;
	 * 1, 2 and 5 also match the link types written by getMaptoArray.
	 */
	public static final int TYPTE_QIUDUI = 1;
	public static final int TYPTE_QIUXING = 2;
	public static final int TYPTE_PINDAO = 5;

	public DisplayImageOptions options1 = null;
	public JSONObject linkJson;
	/**
	 * Read when request 1100 returns and sent with the post; post_x and post_y are in a 320-wide
	 * coordinate space, as the width/320 scaling in onActivityResult shows.
	 */
	public static String textdescribe = "";
	public static int post_x = 0;
	public static int post_y = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp = (MyApplication) getApplication();
		
		myApp.addDisActivity(this);
		
		uId = myApp.getLoginUserId();
		
		mContext = ActivityPhotoEdit.this;
		setContentView(R.layout.activity_photoedit);
		options1 = ImageOptionsUtil.getOption(0);
		pf = new PreferenceUtil("UserInfo", mContext);
		// Read once per creation; empty strings are sent if no location was stored.
		lat = pf.getStrPreference("newLat", "");
		lon = pf.getStrPreference("newLon", "");
		linkTeams = new HashMap<Integer, TeamListItemDate>();
		linkplayers = new HashMap<Integer, PlayerDate>();
		linkPindao = new HashMap<Integer, PindaokanDate>();
		checkedArray = new JSONArray();
		initView();
		FlurryAgent.onPageView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void initView() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		link_name = (TextView) findViewById(R.id.link_name);
		tv_dec_move = (LinearLayout) findViewById(R.id.tv_dec_move);

		RelativeLayout.LayoutParams paramFrame01 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Initial caption position in pixels, e.g. with a width of 1080 the left margin is 340 and
		// the top margin 520.
		paramFrame01.setMargins(myApp.getWidth() / 2 - 200,
				myApp.getWidth() / 2 - 20, 0, 0);
		tv_dec_move.setLayoutParams(paramFrame01);

		relepindao_textview = (TextView) findViewById(R.id.relepindao_textview);
		tv_sub = (TextView) findViewById(R.id.tv_sub);
		iv_my_photo = (ImageView) findViewById(R.id.iv_my_photo);

		releqiudui_iv = (ImageView) findViewById(R.id.releqiudui_iv);
		relepindao_iv = (ImageView) findViewById(R.id.relepindao_iv);
		relestar_iv = (ImageView) findViewById(R.id.relestar_iv);

		root_my_imgview = (FrameLayout) findViewById(R.id.fl_my_imgview);
		rel_qiudui = (RelativeLayout) findViewById(R.id.rel_qiudui);
		rel_qiuxing = (RelativeLayout) findViewById(R.id.rel_qiuxing);
		rel_pindao = (RelativeLayout) findViewById(R.id.rel_pindao);
		headimage = (RoundedImageView) findViewById(R.id.links_iv);

		rel_qiudui.setOnClickListener(this);
		rel_qiuxing.setOnClickListener(this);
		rel_pindao.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		tv_sub.setOnClickListener(this);
		root_my_imgview.setOnClickListener(this);

		// The photo frame is a square as wide as the screen, pushed 50dp down.
		RelativeLayout.LayoutParams paramFrame = new RelativeLayout.LayoutParams(
				myApp.getWidth(), myApp.getWidth());
		paramFrame.setMargins(0, new DensityUtil().dip2px(this, 50), 0, 0);
		root_my_imgview.setLayoutParams(paramFrame);

		if (transbitmap != null) {
			transbitmap = null;
			transbitmap.recycle();
		}
		transbitmap = myApp.getCurrentBitmap();

		// The photo is shown only if the application still holds a live bitmap; otherwise the
		// frame stays empty.
		if (null != transbitmap && !transbitmap.isRecycled()) {
			iv_my_photo.setImageBitmap(transbitmap);
		}

		link_name.setText("点击图片添加想说的话并移动位置呦~");

		ImageLoader.getInstance().displayImage(myApp.getUserHead(), headimage,
				options1); 
		// For path 1 the pre-linked object's type decides which icon starts highlighted: "3" or
		// "5" the channel icon, "1" the team icon, "2" the player icon.
		if (myApp.takephotofrom == 1) {
			try {
				linkJson = myApp.getCurrentJsonObject();
				if (linkJson != null) {
					checkedArray.put(linkJson);
				}
				String type = linkJson.getString("type");
				if (type.equals("3") || type.equals("5")) {
					relepindao_iv.setImageDrawable(getResources().getDrawable(
							R.drawable.more_blue));
					// For type "3" with a non-empty marchTitle, the title is shown and the channel
					// row loses its click listener, so the pre-set channel can't be changed.
					if (type.equals("3") && MyApplication.marchTitle.length() > 0) {
						relepindao_textview.setText(MyApplication.marchTitle);
						rel_pindao.setOnClickListener(null);
					}
				} else if (type.equals("1")) {
					
					releqiudui_iv.setImageDrawable(getResources().getDrawable(
							R.drawable.qiudui_lan));
				} else if (type.equals("2")) {
					relestar_iv.setImageDrawable(getResources().getDrawable(
							R.drawable.guanlian_lan));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_qiudui:
			gocheckList(1);
			break;
		case R.id.rel_qiuxing:
			gocheckList(2);
			break;
		case R.id.rel_pindao:
			
			gocheckList(5);
			break;
		case R.id.tv_back:
			finish();
			// Clearing the application's bitmap on back stops a later screen from reusing this
			// photo.
			if (myApp.getCurrentBitmap() != null) {
				myApp.setCurrentBitmap(null);
			}
			break;
		case R.id.fl_my_imgview:
			// The caption screen opens only while a photo is held; its result arrives as request
			// 1100.
			if (myApp.getCurrentBitmap() != null) {
				Intent go_describeIntent = new Intent(ActivityPhotoEdit.this,
						ActivityTextDescribe.class);
				go_describeIntent.putExtra("from", "ActivityPhotoEdit");
				startActivityForResult(go_describeIntent, 1100);
			}
			break;

		case R.id.tv_sub:
			userName = pf.getStrPreference("userName", "");
			uId = myApp.getLoginUserId();
			// The post runs only after the token reply and the upload succeed, so the merge of
			// checkedArray below is already done when postAddImage reads it.
			if (uId == null) {

				uId = "110";
			}
			picComplete();
			// A non-empty array is joined with the picked links; an empty or null one is replaced
			// by them.
			if (checkedArray != null && checkedArray.length() > 0) {
				checkedArray = StringUtil.joinJSONArray(checkedArray,
						getMaptoArray());
			} else {
				checkedArray = getMaptoArray();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Channels (5) get no "type" extra; teams and players get "img".
	 */
	public void gocheckList(int parm) {
		Intent goIiemListIntent02 = new Intent(ActivityPhotoEdit.this,
				ActivityItemChecked.class);
		goIiemListIntent02.putExtra("from", parm);
		switch (parm) {
		case 1:
			goIiemListIntent02.putExtra("type", "img");
			break;
		case 2:
			goIiemListIntent02.putExtra("type", "img");
			break;
		}
		startActivityForResult(goIiemListIntent02, parm);
	}

	/**
	 * resultCode is not checked: for 1, 2 and 5 the picked map is taken from ActivityItemChecked
	 * whatever the user did. An empty pick greys the icon unless linkJson's type is the same kind,
	 * which keeps the pre-linked item's icon highlighted; with a null linkJson the icon is left as
	 * it was.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
  
		switch (requestCode) {
		case 1:
			setLinkTeams(ActivityItemChecked.teamMap);
			if (ActivityItemChecked.teamMap.size() > 0) {
				releqiudui_iv.setImageDrawable(getResources().getDrawable(
						R.drawable.qiudui_lan));
			} else {
				try {
					if (linkJson != null&&!linkJson.getString("type").equals("1")) {
						releqiudui_iv.setImageDrawable(getResources().getDrawable(
								R.drawable.qiudui_hui));
						
					}
					
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			break;
		case 2:
			setLinkplayers(ActivityItemChecked.playerMap);
			if (ActivityItemChecked.playerMap.size() > 0) {
				relestar_iv.setImageDrawable(getResources().getDrawable(
						R.drawable.guanlian_lan));
			} else {
				try {
					if (linkJson != null&&!linkJson.getString("type").equals("2")) {
						
						relestar_iv.setImageDrawable(getResources().getDrawable(
								R.drawable.guanlian_hui));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			break;
		case 5:
			setLinkPindao(ActivityItemChecked.pindaoMap);
			if (ActivityItemChecked.pindaoMap.size() > 0) {
				relepindao_iv.setImageDrawable(getResources().getDrawable(
						R.drawable.more_blue));
			} else {
				try {
					// Both "5" and "3" count as a pre-linked channel here, matching initView.
					if (linkJson != null&&!linkJson.getString("type").equals("5")&&!linkJson.getString("type").equals("3")) {
						
						relepindao_iv.setImageDrawable(getResources().getDrawable(
								R.drawable.more));
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			break;

		// An empty caption leaves the label and its position unchanged.
		case 1100:
			if (textdescribe.length() > 0) {
				link_name.setText(textdescribe);

				RelativeLayout.LayoutParams paramFrame = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				int left,top;
				// The box is centred on the stored point scaled to screen width, e.g. post_x 160
				// on a 1080 screen gives 160*1080/320 = 540 minus half the box width; multiplying
				// before dividing keeps integer precision. With both at zero it is centred in the
				// square.
				if (post_x > 0 || post_y > 0) {
					 left = post_x * myApp.getWidth() / 320
							- tv_dec_move.getWidth() / 2;
					 top = post_y * myApp.getWidth() / 320
							- tv_dec_move.getHeight() / 2;
				}else {
					 left = myApp.getWidth() / 2
								- tv_dec_move.getWidth() / 2;
						 top = myApp.getWidth() / 2
								- tv_dec_move.getHeight() / 2;
				}
				
				
				
				paramFrame.setMargins(left, top, 0, 0);
				tv_dec_move.setLayoutParams(paramFrame);
			} 
			break;
		default:
			break;
		}
	}

	/**
	 * The dialog stays up until mHandler gets either the post result or a network failure.
	 */
	private void picComplete() {
		completebitmap = BitmapUtil.zoomImage(transbitmap, 640, 640);
		DialogUtil.getDialogInit().showPgDlg("", "", mContext);
		saveImage();
		// 请求token
		modeThread = 10001;
		threadStart();
		
	}

	/**
	 * Builds one {type, target_id} object per picked item: players as type 2 by getId, teams as
	 * type 1 by getId, channels as type 5 by getChannel_id, in that order. org.json accepts the
	 * single-quoted text; an entry that fails to build is printed and skipped, and an empty or
	 * null map adds nothing.
	 */
	public JSONArray getMaptoArray () {
		JSONArray jsonArray = new JSONArray();
		if (linkplayers != null && linkplayers.size() > 0) {
			Iterator iterator00 =linkplayers.keySet().iterator();
			
			while (iterator00.hasNext()) {
				try {
					JSONObject itmeobj = new JSONObject("{'type':2,'target_id':"
							+ linkplayers.  get(iterator00.next()).getId() + "}");
					jsonArray.put(itmeobj);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (linkTeams != null && linkTeams.size() > 0) {
			Iterator iterator02 = linkTeams.keySet().iterator();

			while (iterator02.hasNext()) {
				try {
					JSONObject itmeobj01 = new JSONObject("{'type':1,'target_id':"
							+ linkTeams.get(iterator02.next()).getId()  + "}");
					jsonArray.put(itmeobj01);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (linkPindao != null && linkPindao.size() > 0) {
			Iterator iterator03 = linkPindao.keySet().iterator();

			while (iterator03.hasNext()) {
				try {
					JSONObject itmeobj02 = new JSONObject("{'type':5,'target_id':"
							+ linkPindao.get(iterator03.next()).getChannel_id()
							  + "}");
					jsonArray.put(itmeobj02);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		

		
		
	}

		return jsonArray;

}

/**
 * The file name is the MD5 of the current milliseconds plus ".jpg"; the upload key then has the
 * form "pic/<uId>/<name>.jpg", e.g. "pic/42/<md5>.jpg" for user 42.
 */
private void saveImage() {

	String md5Name = System.currentTimeMillis() + "";

	fileName = MD5Util.getMD5Str(md5Name) + ".jpg";

	myQiniuKey = "pic/" + uId + "/" + fileName;

	imgPathStr = FileSaveUtil.saveImage(ActivityPhotoEdit.this, completebitmap,
			fileName);

	shareUri = Uri.fromFile(new File(imgPathStr));

}

public static HashMap<Integer, TeamListItemDate> getLinkTeams() {
	return linkTeams;
}

/**
 * Replaces the static reference, so later changes to the caller's map are seen here too.
 */
public static void setLinkTeams(HashMap<Integer, TeamListItemDate> linkTeams) {
	ActivityPhotoEdit.linkTeams = linkTeams;
}

public static HashMap<Integer, PlayerDate> getLinkplayers() {
	return linkplayers;
}

public static void setLinkplayers(HashMap<Integer, PlayerDate> linkplayers) {
	ActivityPhotoEdit.linkplayers = linkplayers;
}

public static HashMap<Integer, PindaokanDate> getLinkPindao() {
	return linkPindao;
}

public static void setLinkPindao(HashMap<Integer, PindaokanDate> linkPindao) {
	ActivityPhotoEdit.linkPindao = linkPindao;
}

/**
 * Chooses the request run performs: 10001 gets the token, 10002 posts the image; the initial 10000
 * matches neither branch.
 */
private int modeThread = 10000;

// 线程初始化，用于链接网络并从服务器返回数据
Runnable runnable = new Runnable() {

	public void run() {
		CommResult result = new CommResult();

		if (modeThread == 10001) {
			// commType is set before the request so the handler's message code matches the request
			// that produced the reply.
			commType = CommendFunction.TYPE_GET_TOKEN;
			result = CommendFunction.getToken();
		} else if (modeThread == 10002) {
			commType = CommendFunction.TYPE_ADD_PIC_VIDEO;
			// checkedArray and imageKey must be final here; imageKey is set by the upload's
			// onSuccess just before this mode is chosen.
			result = CommendFunction.postAddImage(imageKey,ActivityPhotoEdit.textdescribe ,post_x+"",post_y+"",
					uId,lat,lon,myApp.getAuthorize(), checkedArray);
		}
		// A "200" response posts commType; any other posts TYPE_NETWORK_FAILURE, which closes the
		// progress dialog.
		if (result.getResponseCode() != null
				&& result.getResponseCode().equals("200")) {
			Message msg = new Message();
			msg.what = commType;
			msg.obj = result.getMessage();
			mHandler.sendMessage(msg);

		} else {
			mHandler.sendEmptyMessage(CommendFunction.TYPE_NETWORK_FAILURE);
		}

	}

};
/**
 * Runs on the main thread, so every UI change from the network steps happens here.
 */
private Handler mHandler = new Handler() {

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case CommendFunction.TYPE_GET_TOKEN: // 获取token
			String msgStr = (String) msg.obj;

			// The token is stored in the shared static Authorizer that doUpload passes to
			// IO.putFile, and shareUri was set by saveImage during picComplete.
			upToken = ParseFunction.parseGetToken(msgStr);
			// uptoken 放入Authorizer 对象中
			ActivityPhotoEdit.auth.setUploadToken(upToken);
			// 上传图片
			doUpload(shareUri);
			break;
		case CommendFunction.TYPE_ADD_PIC_VIDEO: // 提交图片信息
			// The dialog closes before parsing, so a reply with "error" or without "result" just
			// leaves the user on this screen with no message.
			DialogUtil.getDialogInit().closePgDlg();
			try {
				JSONObject resultobj = new JSONObject((String) msg.obj);
				if (!resultobj.has("error") && resultobj.has("result")) {
				    showUtil.toast(Toast.LENGTH_SHORT, "提交成功!");

					Intent goshareActivity = new Intent(ActivityPhotoEdit.this,
							ActivityShare.class);
					goshareActivity.putExtra("shareparm", (String) msg.obj);
					goshareActivity.putExtra("isQiumi", isQiumi);
					startActivity(goshareActivity);
					// Clearing marchTitle and the current JSON object means the next photo starts
					// without the pre-linked item.
					MyApplication.marchTitle = "" ;
					myApp.setCurrentJsonObject(null);
				}

            } catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case CommendFunction.TYPE_NETWORK_FAILURE:
			DialogUtil.getDialogInit().closePgDlg();
		    showUtil.toast(Toast.LENGTH_SHORT, "网络不给力哟");
			break;
		default:
			break;
		}

	}
};

private Thread mthread;

// 启动网络请求线程
public void threadStart() {

	// A new thread is started when none exists or the last one has finished; while one is still
	// running the call starts nothing.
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

// 上传七牛
volatile boolean uploading = false;

/**
 * The uploading flag drops repeat calls until one of the callbacks clears it.
 */
private void doUpload(Uri uri) {
	if (uploading) {
		return;
	}
	uploading = true;

	final String key = myQiniuKey;
	PutExtra extra = new PutExtra();
	extra.params = new HashMap<String, String>();
	// Extra form parameter sent with the upload.
	extra.params.put("qmp", "来自球迷拍");

	Context context = getApplicationContext();
	IO.putFile(context, auth, key, uri, extra, new CallBack() {
		@Override
		public void onProcess(long current, long total) {
			int percent = (int) (current * 100 / total);

		}

		@Override
		public void onSuccess(UploadCallRet ret) {
			uploading = false;
			// The key returned by the upload is what the post sends as the image reference.
			imageKey = ret.getKey();
			modeThread = 10002;
			threadStart();
		}

		@Override
		public void onFailure(CallRet ret) {
			uploading = false;
			// Routes upload failure to the same handler path as a failed request, which closes the
			// dialog and shows a toast.
			mHandler.sendEmptyMessage(CommendFunction.TYPE_NETWORK_FAILURE);
		}
	});

}

private void toShare(String link) {
	Intent nextInt = new Intent(ActivityPhotoEdit.this, ActivityShare.class);
	nextInt.putExtra("link", link);
	nextInt.putExtra("imagePath", imgPathStr);
	nextInt.putExtra("isQiumi", isQiumi);
	startActivity(nextInt);
}

}
