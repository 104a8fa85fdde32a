/*
 * Runs the screen for creating a new channel or editing an existing one. The user enters a name
 * and description, picks a logo from the camera or the gallery and crops it through the system
 * crop activity, links teams and players through ActivityItemChecked, and toggles a read-only
 * flag. On submit the input is checked, a progress dialog is shown, and startRunnble sends the
 * request on a worker thread. The reply goes back through mHandler on the main thread, which shows
 * a toast and, on success, closes the screen. The logo pick must call formUrl before the camera or
 * crop runs, because both write to the file it creates.
 */
package com.jalrovik.cc.qiumipai.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.jalrovik.cc.qiumipai.util.DialogUtil;
import com.jalrovik.cc.qiumipai.util.FileSaveUtil;
import com.jalrovik.cc.qiumipai.util.ImageOptionsUtil;
import com.jalrovik.cc.qiumipai.view.HandleProgressDialog;
import com.jalrovik.cc.qiumipai.view.RoundedImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles every click on the screen and in the logo dialog through one onClick switch on the view
 * id.
 */
public class ActivityCreatePindao extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout rel_qiudui,rl_choice_pic, rl_take_pic,rl_cancel,rel_qiuxing,rel_isallow;
	
	/**
	 * Holds the link list sent as the links parameter. It starts as an empty array and is rebuilt
	 * by maptoJson only when Create is pressed.
	 */
	public JSONArray allLinkArray;
	
	private RoundedImageView  iv_channel_image;
	private TextView tv_back, textview_tag01;
	private EditText editText1, editText2;
	private Button btn_cancel;
	private TextView create_sub_btn;
	
	private TextView tv_update_userimg;

	private String channel_name, channel_content;

	private Dialog takePic, dialog2, verDialog;

	/**
	 * Holds the decoded logo preview. It is recycled before each new decode so that only one
	 * preview bitmap is held at a time.
	 */
	private Bitmap bm;
	private File protraitFile;
	/**
	 * Holds the local file path uploaded as the logo. An empty string means no logo has been
	 * chosen, which blocks creation and makes an update skip the logo upload.
	 */
	private String protraitPath = "";
	
	public DisplayImageOptions options1 = null;
	
	private ImageView rel_qiudui_iv,rel_play_iv,is_comment_iv;
	
	/**
	 * Set on the worker thread just before the request is sent. It becomes msg.what, so mHandler
	 * knows whether the reply belongs to a create or an update.
	 */
	private int Commed;
	/**
	 * Codes shared with the Handler switch. They are separate from modeThread, which chooses the
	 * request on the worker thread.
	 */
	public static final int channelCreate = 200;
	public static final int channelUpdate = 201;
	
	/**
	 * Static, so other code can reach them; they are reset in onCreate and then replaced with
	 * ActivityItemChecked's maps when a pick returns.
	 */
	public static HashMap<Integer, TeamListItemDate> checkTeams;
	public static HashMap<Integer, PlayerDate> checkplayers;
	
	/**
	 * 10000 sends the create request and 10001 sends the update request. It is set in
	 * createPindaoSub before the thread starts.
	 */
	private  int modeThread = 10000;

	private MyApplication myapp;
	private Context mContext;
	
	/**
	 * The value flips between "1" and "0" on each tap of rel_isallow. A blue icon shows "0".
	 */
	public String isallow = "1";// 提交时作为 only_read 参数
	
	private HandleProgressDialog progress;
	

	
	/**
	 * Built with the default constructor in a field initializer, so it binds to the main thread's
	 * Looper and can safely touch views and toasts.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 请求返回数据在这里
			switch (msg.what) {
			case channelCreate:
				
				progress.cancel();
				
				String resultString = (String) msg.obj;

				try {
					JSONObject resobj = new JSONObject(resultString);
					if(resobj.has("error")){
						// Only error code 20303 shows a message. Any other error code just closes
						// the progress dialog and leaves the screen open.
						if(resobj.getJSONObject("error").getString("code").trim().equals("20303")){
							
							Toast.makeText(mContext, "24小时内只能申请2个频道", Toast.LENGTH_LONG).show();
						} 
					}else{
						if(resobj.has("result")){
							// The reply is parsed twice: once to check for error or result, and
							// once through ParseFunction to reach channel_info.
							JSONObject resobj01 = ParseFunction
									.getResultObject(resultString);
							if(resobj01.has("channel_info")){
								JSONObject channelobj = resobj01.getJSONObject("channel_info");

								Toast.makeText(mContext, "创建成功", Toast.LENGTH_LONG)
								.show();
								
								Intent goOver = new Intent(ActivityCreatePindao.this, ActivityCreateOver.class);
								// The logo URL comes from the server reply, but the name is the
								// local value that was sent.
								goOver.putExtra("logo", channelobj.getString("logo"));
								goOver.putExtra("channel_name", channel_name);
								startActivity(goOver);
								finish();
								// Called after finish() once the request has succeeded, so it runs
								// for both create and update.
								myapp.finishDisExit();
							}
						}
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case channelUpdate:

                progress.cancel();
				
				String obj = (String) msg.obj;
				// If the body cannot be parsed, the exception is logged and the code falls through
				// to the success toast and finish.
				try {
					// An error body keeps the screen open with the server's message.
					JSONObject resobj = new JSONObject(obj);
					if(resobj.has("error")){
						Toast.makeText(mContext, resobj.getJSONObject("error").getString("msg"), Toast.LENGTH_LONG).show();
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Toast.makeText(mContext,"修改成功", Toast.LENGTH_LONG).show();
                finish();
				myapp.finishDisExit();

				break;
			case CommendFunction.TYPE_NETWORK_FAILURE:
				// Network failure or a non-200 answer: the screen stays open for another try.
				progress.cancel();
				Toast.makeText(mContext, "网络不给力哟", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Set to 1 in initView when the edit extra is present. It decides whether submit creates or
	 * updates.
	 */
	private int todo = 0;// 0：创建，add, 1：修改 change
	private String channelId = "";
	
	/**
	 * Replaced by the serialized channel in edit mode. In create mode it stays an empty bean and
	 * is not read.
	 */
	private PindaokanDate fromBeanDate = new PindaokanDate();
	
	@SuppressLint("UseSparseArrays")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createpindao);
		mContext = this;
		myapp = (MyApplication) getApplication();
		// Registers this activity with the application before any finishDisExit call made after a
		// successful request.
		myapp.addDisActivity(this);
		
		FlurryAgent.onPageView();
		
		options1 = ImageOptionsUtil.getOption(0);
		
		initView();
		
		// Clears the logo path on every create, so a recreated activity needs a new logo before it
		// can create a channel.
		protraitPath = "";
		
		// Fresh empty maps, so maptoJson finds no links until a pick returns.
		checkTeams = new HashMap<Integer, TeamListItemDate>();
		checkplayers = new HashMap<Integer, PlayerDate>();
		
		try {
			// Parsing the literal "[]" gives an empty array, so the length checks in
			// onActivityResult work before the first submit.
			allLinkArray  = new JSONArray("[]");
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}
	
	

	/**
	 * Sends the request on a new thread and reports back only through mHandler. It reads
	 * channel_name, channel_content, protraitPath, allLinkArray and isallow, which must be set
	 * before it is called.
	 */
	public void startRunnble() {
		new Thread(new Runnable() {

            @SuppressLint("NewApi")
			@Override
			public void run() {
				// 在run()方法中调用CommendFunction中的进行网络连接的方法，然后得到返回的json数据

				CommResult result = new CommResult();

				// Create always goes through the image upload call with the logo path. The click
				// handler has already made sure that path is not empty.
				if( modeThread==10000){
					
					HashMap<String, String> parameters = new HashMap<String, String>();

					parameters.put("action", "user.channel.create");
					parameters.put("user_id",myapp.getLoginUserId());
					parameters.put("channel_name", channel_name);
					parameters.put("desc", channel_content);
					parameters.put("authorize", myapp.getAuthorize());
					parameters.put("logo", protraitPath);
					parameters.put("links", allLinkArray.toString());
					parameters.put("only_read",isallow);
					
					Commed = channelCreate;
					result = CommendFunction.postChannelImage(parameters);
										
				} else if (modeThread == 10001) {
					HashMap<String, String> parameters = new HashMap<String, String>();

					parameters.put("action", "user.channel.update");
					parameters.put("user_id",myapp.getLoginUserId());
					parameters.put("channel_name", channel_name);
					parameters.put("desc", channel_content);
					parameters.put("channel_id", channelId);
					parameters.put("authorize", myapp.getAuthorize());
					// On update the logo is sent only when a new one was picked. Otherwise the
					// server keeps the current one.
					if(protraitPath!=null && protraitPath.length()>0){
						parameters.put("logo", protraitPath);
					}
					parameters.put("only_read",isallow);

					Commed = channelUpdate;
					
					// The endpoint depends on whether there is a logo: with a file it uses the
					// image upload, without one the plain update call.
					if(parameters.containsKey("logo")){
						result = CommendFunction.postChannelImage(parameters);
					}else{
						result = CommendFunction.updataChannel(parameters);
					}
					
				}
				

				// A call that returned a message and a response code of "200" posts Commed; every
				// other case posts TYPE_NETWORK_FAILURE, which closes the progress dialog.
				if (result.getMessage() != null
						&& result.getResponseCode().equals("200")) {
					Message msg = new Message();
					msg.what = Commed;
					msg.obj = result.getMessage();
					mHandler.sendMessage(msg);
				} else {
					mHandler.sendEmptyMessage(CommendFunction.TYPE_NETWORK_FAILURE);
				}
			}
		}).start();
	}


	
	/**
	 * Builds a new bottom dialog on each tap of the logo. The show() call is left to onClick, and
	 * its rows route back to onClick.
	 */
	private void takePic() {
		takePic = DialogUtil.getDialogInit().createDlg(R.style.rglg_dlg,
				R.layout.dialog_update_userimg, true, Gravity.BOTTOM, mContext);
		// The factors 1,1 make the dialog as wide and as tall as the display. Passing false stops
		// the back key from closing it.
		setWindow(takePic, 1, 1, false);
		
		tv_update_userimg = (TextView) takePic.findViewById(R.id.tv_update_userimg);

		tv_update_userimg.setText("选择频道Logo");

		btn_cancel = (Button) takePic.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);

		rl_choice_pic = (RelativeLayout) takePic.findViewById(R.id.rl_choice_pic);
		rl_take_pic = (RelativeLayout) takePic.findViewById(R.id.rl_take_pic);
	     rl_cancel = (RelativeLayout) takePic.findViewById(R.id.rl_cancel);
		
		rl_choice_pic.setOnClickListener(this);
		rl_take_pic.setOnClickListener(this);
		rl_cancel.setOnClickListener(this);
		

	}

	/**
	 * dialog初始化设置
	 */
	public void setWindow(Dialog dia, double width, double height,
			boolean flag) {
		dia.setCancelable(flag);
		Window w = dia.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		w.setGravity(Gravity.BOTTOM);// 设置弹出框位置 底部
		// The size is a fraction of the display. For example, a width factor of 0.5 on a
		// 1080-pixel-wide display gives 540 pixels.
		lp.width = (int) (w.getWindowManager().getDefaultDisplay().getWidth() * width);
		lp.height = (int) (w.getWindowManager().getDefaultDisplay().getHeight() * height);
		w.setAttributes(lp);
	}

	/**
	 * Takes "create" or "update". Empty name or description only shows a toast, with no progress
	 * dialog and no request.
	 */
	public void createPindaoSub(String parm) {
		channel_name = editText1.getText().toString();
		channel_content = editText2.getText().toString();

		if (channel_name == null || channel_name.equals("")) {
			Toast.makeText(mContext, "你的频道名称是空的", Toast.LENGTH_LONG).show();
		} else if (channel_content == null || channel_content.equals("")) {
			Toast.makeText(mContext, "你的频道简介是空的", Toast.LENGTH_LONG).show();
		} else {
			if(parm.equals("create")){
				progress = new HandleProgressDialog(mContext, "创建频道中...");
				progress.show();

				modeThread = 10000;
				
			} else if(parm.equals("update")){
				
				progress = new HandleProgressDialog(mContext, "修改频道中...");
				progress.show();
				
				modeThread = 10001;
			}
			
			// Runs only after a progress dialog exists, because every Handler branch calls
			// progress.cancel().
			startRunnble();
		}
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Gallery pick. The picked image's file path becomes the logo, and its content Uri is what
		// gets cropped into the file made in formUrl.
		case 10001:
			if (data != null) {
				Uri u = data.getData();
				// 如果用户没有选择 避免崩溃
				if (u == null) {

					showUtil.toast(Toast.LENGTH_SHORT, "请重新选择");
				} else {

					String[] proj = { MediaStore.Images.Media.DATA };
					// Looks up the file path column for the picked content Uri. A null cursor or a
					// missing column leaves protraitPath unchanged.
					Cursor c = managedQuery(u, proj, null, null, null);

					int index = c == null ? -1 : c.getColumnIndex(MediaStore.Images.Media.DATA);
					if (index >= 0 && c.moveToFirst()) {
						protraitPath = c.getString(index);
					}

					// The crop reads the original content Uri rather than the file path, so it
					// works even when no path could be resolved.
					cropUri = data.getData();

					cropPhoto();
				}
			}

			break;
		// Camera capture. The photo was written to origUri, which formUrl built, so cropping can
		// start at once; a cancelled capture wrote nothing and is not cropped.
		case 10002:
			if (resultCode == RESULT_OK) {
				// origUri was set by formUrl before the camera started. That file is both the crop
				// input and the crop output.
				cropUri = origUri;
				cropPhoto();// 裁剪
			}
			break;

		// Crop result. The cropper wrote to origUri (protraitFile) because return-data is false, so
		// that file becomes the logo and is read back from protraitPath.
		case 10003:
			if (resultCode == RESULT_OK) {
				protraitPath = protraitFile.getPath();
			}

			BitmapFactory.Options opt = new BitmapFactory.Options();
			// Decodes at half size in each dimension, so a 160x160 crop shows as an 80x80 bitmap.
			opt.inSampleSize = 2;

			if (bm != null) {
				bm.recycle();
			}

			// Runs even when the crop is cancelled, so it shows whatever file protraitPath names.
			// If the decode fails or the path is empty, the result is null and the image is
			// cleared.
			bm = BitmapFactory.decodeFile(protraitPath, opt);
			
			iv_channel_image.setImageBitmap(bm);

			break;
		case 20001:
			
			// The static field now points at the same map object as ActivityItemChecked.teamMap,
			// so later changes to that map show up here.
			setCheckTeams(ActivityItemChecked.teamMap);
			
			if(ActivityItemChecked.teamMap.size()>0){
				
				rel_qiudui_iv.setImageDrawable(getResources()
                        .getDrawable(R.drawable.qiudui_lan));
			} else {
				// Turns the icon gray only while no links have been built. Because allLinkArray
				// changes only on submit, it is usually still empty here.
				if(allLinkArray.length()==0){
					rel_qiudui_iv.setImageDrawable(getResources()
                            .getDrawable(R.drawable.qiudui_hui));
				}
			}
			
			break;
		case 20002:

			setCheckplayers(ActivityItemChecked.playerMap);
			
			if(ActivityItemChecked.playerMap.size()>0){
				
				rel_play_iv.setImageDrawable(getResources()
                        .getDrawable(R.drawable.guanlian_lan));
			} else {
				
				if(allLinkArray.length()==0){
					
					rel_play_iv.setImageDrawable(getResources()
                            .getDrawable(R.drawable.guanlian_hui));
				}
			}
			
			break;
		}
	}

	@SuppressLint("SimpleDateFormat")
	public void formUrl() {

		// Gives "qiumipai_" plus a 14-digit year-to-second local time and ".jpg". Two picks in the
		// same second reuse the same file name.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String origFileName = "qiumipai_" + timeStamp + ".jpg";

		// The folder is created if needed. The file path is cacheFolder joined directly to the
		// name, so cacheFolder must end with a separator.
		File hdfile = new File(FileSaveUtil.cacheFolder);
		if (!hdfile.exists()) {
			hdfile.mkdirs();

		}

		// protraitFile and origUri point at the same file here, which the camera and the crop write.
		// protraitPath takes it only once the crop is done, so a cancelled pick leaves no logo.
		protraitFile = new File(FileSaveUtil.cacheFolder + origFileName);
		origUri = Uri.fromFile(protraitFile);
	}

	/**
	 * Binds the views and wires the clicks. When the edit extra is a non-empty string, it also
	 * switches the screen to edit mode using the channeldetail extra.
	 */
	public void initView() {

		is_comment_iv = (ImageView) findViewById(R.id.is_comment_iv);
		rel_qiudui_iv = (ImageView) findViewById(R.id.rel_qiudui_iv);
		rel_play_iv = (ImageView) findViewById(R.id.rel_play_iv);

		rel_qiuxing = (RelativeLayout) findViewById(R.id.rel_qiuxing);
		rel_isallow = (RelativeLayout) findViewById(R.id.rel_isallow);
		rel_qiudui = (RelativeLayout) findViewById(R.id.rel_qiudui);
		
		tv_back = (TextView) findViewById(R.id.tv_back_pindao);
		create_sub_btn = (TextView) findViewById(R.id.create_sub_btn);
		textview_tag01 = (TextView) findViewById(R.id.textview_tag01);
		
		iv_channel_image = (RoundedImageView) findViewById(R.id.iv_channel_image);
		
		iv_channel_image.setOnClickListener(this);
		
		tv_back.setOnClickListener(this);
		rel_qiuxing.setOnClickListener(this);
		rel_isallow.setOnClickListener(this);
		rel_qiudui.setOnClickListener(this);
		create_sub_btn.setOnClickListener(this);
		
		editText1 = (EditText) findViewById(R.id.editText1);
		editText2 = (EditText) findViewById(R.id.editText2);
		
		if(getIntent().getStringExtra("edit")!=null && getIntent().getStringExtra("edit").length()>0){
			
			todo = 1;
			
			// Edit mode needs channeldetail to be a PindaokanDate, because its id, logo, name and
			// description are read at once.
			fromBeanDate = (PindaokanDate) getIntent().getSerializableExtra("channeldetail");
			
			// The team and player rows are hidden when editing, and the update request sends no
			// links.
			rel_qiuxing.setVisibility(View.GONE);
			rel_qiudui.setVisibility(View.GONE);
			
			channelId = fromBeanDate.getChannel_id();
			
			ImageLoader.getInstance().displayImage(fromBeanDate.getLogo(), iv_channel_image, options1);
			
			editText1.setText(fromBeanDate.getChannel_name());
			editText2.setText(fromBeanDate.getDesc());
			
			create_sub_btn.setText("修改");
			
			textview_tag01.setVisibility(View.GONE);
			
			// Only "0" preselects the blue state and sets isallow to "0". A null or any other
			// value keeps the default "1".
			if(fromBeanDate.getOnly_read()!=null && fromBeanDate.getOnly_read().equals("0")){
				is_comment_iv.setImageDrawable(getResources().getDrawable(R.drawable.yunxufatu_lan));
				isallow = "0";
			}else{
				is_comment_iv.setImageDrawable(getResources().getDrawable(R.drawable.yunxufatu_hui));
			}
			
		}
		
		
	}

	/**
	 * The file Uri from formUrl, which is the camera's and the crop's output target.
	 */
	private Uri origUri;
	/**
	 * The image fed into the crop: the gallery content Uri or the camera file.
	 */
	private Uri cropUri;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_channel_image:
			takePic();
			// A fresh dialog is built before each show, and its fields replace the previous
			// dialog's views.
			takePic.show();
			break;
		case R.id.tv_back_pindao:
			
			finish();
			break;
		case R.id.rel_qiuxing:
			
			Intent goIiemListIntent01 = new Intent(this,
					ActivityItemChecked.class);
			goIiemListIntent01.putExtra("from", 2);
			goIiemListIntent01.putExtra("type", "channel");
			startActivityForResult(goIiemListIntent01, 20002);
			
			break;
		case R.id.rel_isallow:
			
			// Each tap flips the value, so two taps bring back the starting state.
			if(isallow.equals("1")){
				is_comment_iv.setImageDrawable(getResources().getDrawable(R.drawable.yunxufatu_lan));
				isallow = "0";
			}else{
				is_comment_iv.setImageDrawable(getResources().getDrawable(R.drawable.yunxufatu_hui));
				isallow = "1";
			}
			
			break;
		case R.id.rel_qiudui:
			Intent goIiemListIntent = new Intent(this,
					ActivityItemChecked.class);
			goIiemListIntent.putExtra("from", 1);
			goIiemListIntent.putExtra("type", "channel");
			startActivityForResult(goIiemListIntent, 20001);
			break;
		case R.id.create_sub_btn:
			
			// Create needs a logo and at least one linked team or player. Update goes straight to
			// createPindaoSub, which checks only the name and description.
			if(todo==0){
				
				allLinkArray = maptoJson();
				
				
				if(protraitPath.length()==0){
					showUtil.toast(Toast.LENGTH_SHORT, "快去设置你的频道的Logo！");
		        } else {
		        	if(allLinkArray.length()>0){
						createPindaoSub("create");
						
					}else{
						
	                     showUtil.toast(Toast.LENGTH_SHORT, "快去关联你喜欢的 球星/球队！");
					}
		        }
				
			}else{
				// Edit mode skips the logo and link checks entirely.
				createPindaoSub("update");
			}
			
			
			
			break;
		case R.id.btn_cancel:
		case R.id.rl_cancel:
			// Both the cancel button and the cancel row close whichever dialogs exist. dialog2 is
			// never assigned in this class, so only takePic is closed here.
			if (takePic != null) {
				takePic.dismiss();
			}
			if (dialog2 != null) {
				dialog2.dismiss();
			}

			break;
		case R.id.rl_take_pic:

			// 获取系统时间，格式为yyyymmddhhmmss
			formUrl();

			takePic.dismiss();

			Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT sends the full-size photo to origUri, and the 10002 result then crops
			// from that file.
			intent2.putExtra("orientation", 0);
			intent2.putExtra("return-data", true);
			intent2.putExtra(MediaStore.EXTRA_OUTPUT, origUri);

			startActivityForResult(intent2, 10002);

			break;

		case R.id.rl_choice_pic:

			// 获取系统时间，格式为yyyymmddhhmmss
			formUrl();

			takePic.dismiss();
			// formUrl runs first even for a gallery pick, because cropPhoto writes its output to
			// origUri.
			Intent intent1 = new Intent("android.intent.action.PICK", null);
			intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");

			startActivityForResult(intent1, 10001);

			break;

		default:
			break;
		}
	}
	
	/**
	 * Turns the selected teams into type 1 items and the selected players into type 2 items, each
	 * carrying its target_id. Entries come out in HashMap iteration order, not in the order they
	 * were picked.
	 */
	public JSONArray maptoJson(){
		
		JSONArray arr = new JSONArray();
		
		if(checkTeams!=null && checkTeams.size()>0){
			
			Iterator iterator01 = checkTeams.keySet().iterator();
		    while (iterator01.hasNext()) {
		    	try {
		    		// org.json accepts single-quoted keys, so a team whose id is 7 becomes
		    		// {"type":1,"target_id":7}. An entry whose text fails to parse is logged and
		    		// left out.
		    		JSONObject itmeobj = new JSONObject("{'type':1,'target_id':"+checkTeams.get(iterator01.next()).getId()+"}");
			    	arr.put(itmeobj);
				} catch (Exception e) {
					e.printStackTrace();
				}
		    }
					    
		}
		
		if(checkplayers!=null && checkplayers.size()>0){
			
			
			Iterator iterator02 = checkplayers.keySet().iterator();
		    while (iterator02.hasNext()) {
		    	try{
		    		// The same build for players, tagged type 2 so the server can tell them apart
		    		// from teams.
		    		JSONObject itmeobj = new JSONObject("{'type':2,'target_id':"+checkplayers.get(iterator02.next()).getId()+"}");
		    		arr.put(itmeobj);
		    	} catch(Exception e){
		    		e.printStackTrace();
		    	}
				
		    }

			
		}
		
		// An empty array means nothing was selected, which the Create click turns into a prompt
		// instead of a request.
		return arr;
		
	}


	/**
	 * Starts the system crop activity on cropUri for a square image (aspect 1:1) scaled to 160x160
	 * JPEG. The output is written to origUri, never over a picked gallery image. If no activity
	 * handles the intent, the exception is logged and nothing is cropped.
	 */
	public void cropPhoto() {

		try {
			// 调用系统裁剪
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(cropUri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 160);
			intent.putExtra("outputY", 160);

			intent.putExtra("scale", true);

			intent.putExtra("return-data", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, origUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true); // no face detection

			startActivityForResult(intent, 10003);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	
	public HashMap<Integer, TeamListItemDate> getCheckTeams() {
		return checkTeams;
	}



	/**
	 * Assigns the static field, so the value is shared by every instance and by any code reading
	 * checkTeams.
	 */
	public void setCheckTeams(HashMap<Integer, TeamListItemDate> checkTeams) {
		ActivityCreatePindao.checkTeams = checkTeams;
	}



	public HashMap<Integer, PlayerDate> getCheckplayers() {
		return checkplayers;
	}



	/**
	 * Same as setCheckTeams: it stores the caller's map object, not a copy.
	 */
	public void setCheckplayers(HashMap<Integer, PlayerDate> checkplayers) {
		ActivityCreatePindao.checkplayers = checkplayers;
	}

	
}
