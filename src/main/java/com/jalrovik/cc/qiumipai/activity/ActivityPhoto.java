/*
 * Runs a square-framed photo screen. When the preview surface exists, it opens the back or front
 * camera, sizes the preview and picture from a bucket chosen by screen height, and starts preview.
 * A shutter tap autofocuses, then takes a JPEG that is rotated upright, cropped square, stored in
 * the application object and in rectBitmap, and handed to ActivityFilter in mode 0. A gallery pick
 * comes back through onActivityResult and opens the same screen in mode 1. The surface callbacks
 * and click handlers share the camera field, so each path checks it for null, and stopCamera
 * releases it before another camera is opened.
 */
package com.jalrovik.cc.qiumipai.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.base.BaseActivity;
import com.jalrovik.cc.qiumipai.base.Constant;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.util.DensityUtil;
import com.jalrovik.cc.qiumipai.util.ImageUtil;

public class ActivityPhoto extends BaseActivity implements View.OnClickListener,SurfaceHolder.Callback{

	private Camera camera;
	private SurfaceHolder surfaceHolder;
	Bitmap bitmap;						//拍摄的图片
	/**
	 * Static, so it outlives this instance; the previous bitmap is recycled before each
	 * replacement, both after a capture and after a gallery pick.
	 */
	public static Bitmap rectBitmap = null;	//处理好的正方形图片
	public Context mContext;
	public Activity mContext_main;
	private MyApplication myApp;
	public static Matrix myMatrix;
	private TextView tvTitleBtnClose;

	private SurfaceView sv_photo_video_view;
	
	private RelativeLayout rl_light_off_no;	//切换闪光灯
	private ImageView iv_light_off_no;
	private RelativeLayout rl_qian_hou;		//前后置摄像头
	
	/**
	 * Cycles auto, on, off, auto on each flash tap, and is only pushed to the camera while the
	 * back camera is active.
	 */
	private String FLASH_MODE = Camera.Parameters.FLASH_MODE_AUTO;	//开启模式
	/**
	 * Starts at 1 and is set to 0 by the first dialog shown, so the camera-failure dialog from
	 * surfaceCreated appears at most once per instance.
	 */
	private int isShow = 1;
	
	private RelativeLayout rl_photo_ok;		//拍照
	
	private RelativeLayout rl_photo_team;		//选择照片
	private LinearLayout bottomLayout_btn;
	
	private Dialog mDialog;
	
	/**
	 * Portrait-order defaults that startCamera uses until surfaceChanged stores a size bucket;
	 * they are passed to the camera swapped, as height then width.
	 */
	public int myWidth = 480;
	public int myHeight = 800;
	
	public boolean isMove;

	private int cameraPosition = 1;//0代表前置摄像头，1代表后置摄像头
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		myApp = (MyApplication) getApplication();
		myApp.addDisActivity(this);
		mContext = this;
		mContext_main = this;
		initView();
		// The holder callbacks drive the camera's lifetime: surfaceCreated opens it,
		// surfaceChanged configures it and starts preview, and surfaceDestroyed releases it.
		surfaceHolder = sv_photo_video_view.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.setKeepScreenOn(true);
		surfaceHolder.addCallback(this);
		
		//页面统计
		FlurryAgent.onPageView();
	}
	
	public void initView(){
		tvTitleBtnClose = (TextView) findViewById(R.id.tvTitleBtnClose);
		sv_photo_video_view = (SurfaceView) findViewById(R.id.sv_photo_video);
		//闪光灯设置
		iv_light_off_no = (ImageView) findViewById(R.id.iv_light_off_no);
		rl_light_off_no = (RelativeLayout) findViewById(R.id.rl_light_off_no);
		
		rl_photo_team = (RelativeLayout) findViewById(R.id.rl_photo_team);
		
		rl_light_off_no.getBackground().setAlpha(100);
	    rl_light_off_no.setOnClickListener(this);
		
		rl_photo_ok = (RelativeLayout) findViewById(R.id.rl_photo_ok);
		//前后置摄像头
		rl_qian_hou = (RelativeLayout) findViewById(R.id.rl_qian_hou);
		rl_qian_hou.getBackground().setAlpha(100);
		rl_qian_hou.setOnClickListener(ActivityPhoto.this);
		
		rl_photo_team.setOnClickListener(this);
		rl_photo_ok.setOnClickListener(this);
		
		tvTitleBtnClose.setOnClickListener(this);
		
		// The bottom bar gets whatever height is left under the title, a screen-width square
		// preview area and 50dp; for example 1280 - 50 title - 720 - 100 gives 410 on a 720x1280
		// screen at 2x density.
		bottomLayout_btn = (LinearLayout) findViewById(R.id.bottomll_btn);
		//设置相机方格view宽高
		bottomLayout_btn.setLayoutParams(new RelativeLayout.LayoutParams(myApp.getWidth(), 
				myApp.getHeight() - DensityUtil.getTitleHeight(this) - myApp.getWidth()- new DensityUtil().dip2px(this, 50)));
	}
	

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			initTakePic();//初始化
			// A null camera means opening failed, so isShow decides whether the permission dialog
			// is shown.
			if(camera == null){
				createDialog(isShow);
				return;
			}
			// Each camera call is wrapped separately, so a failed display binding still lets the
			// orientation be set.
			try{
				camera.setPreviewDisplay(holder);
			}catch (Exception e) {
			}
			try{
				camera.setDisplayOrientation(90);
			}catch (Exception e) {
			}
		} catch (Exception e) {
			if(camera != null){
				camera.release();
				camera = null;
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		if(camera == null){
			return;
		}
		int width = myApp.getWidth();
		int Height = myApp.getHeight();
		// Maps the real screen to a fixed size; for example a 1080x2340 screen takes the first
		// branch and gives 1080x1920, which is passed to the camera as 1920x1080.
		if(Height >= 1920){
			width = 1080;
			Height = 1920;
		}else if(Height >= 1280 && Height < 1920){
			width = 720;
			Height = 1280;
		}else if(Height >= 800 && Height < 1280){
			width = 480;
			Height = 800;
		}else{
			width = 320;
			Height = 480;
		}
		myWidth = width;
		myHeight = Height;
		
		Camera.Parameters params = null;
		try{
			params = camera.getParameters();
		}catch (Exception e) {
		}
		if(params != null){
			params.setPreviewSize(Height, width);	//宽高交换，摄像头是横向的
			params.setPictureSize(Height, width);
			if(cameraPosition == 1){
				params.setFlashMode(FLASH_MODE);	//只有后置摄像头可以开启闪光灯
			}
			params.setJpegQuality(50);//照片质量
			try{
				camera.setParameters(params);
			}catch (Exception e) {
			}
		}
		
		try{
			camera.startPreview();
		}catch (Exception e) {
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopCamera();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvTitleBtnClose:	//点击标题返回按钮
			finish();
			break;
		case R.id.rl_photo_ok:		//点击拍照
			// The shutter only starts focusing; the picture is taken in the focus callback,
			// whether or not focusing succeeded.
			if(camera != null){
				try {
					camera.autoFocus(new MyAutoFocusCallback());//自动对焦
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				createDialog(1);
			}
			break;
		case R.id.rl_qian_hou:		//前后置摄像头切换
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			int cameraCount = 0;
			cameraCount = Camera.getNumberOfCameras();
			// Opens the first camera facing the other way from cameraPosition, after releasing the
			// current one.
			for (int i = 0; i < cameraCount; i++) {
				Camera.getCameraInfo(i, cameraInfo);
				if(cameraPosition == 1){
					if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						stopCamera();
						try{
							camera = Camera.open(i);
						}catch (Exception e) {
						}
						// The position flips even when Camera.open throws; in that case camera
						// stays null and startCamera returns at once.
						cameraPosition = 0;
						startCamera();
						break;
					}
				}else{
					if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
						stopCamera();
						try{
							camera = Camera.open(i);
						}catch (Exception e) {
						}
						cameraPosition = 1;
						startCamera();
						break;
					}
				}
			}
			break;
		case R.id.rl_light_off_no:	//切换闪光灯状态（只有后置摄像头才支持闪光灯）
			// Taps are ignored while the front camera is active (position 0).
			if(cameraPosition != 0){
				if(FLASH_MODE.equals(Camera.Parameters.FLASH_MODE_AUTO)){
					FLASH_MODE = Camera.Parameters.FLASH_MODE_ON;
					iv_light_off_no.setBackgroundResource(Constant.lightBg[2]);
				}else if(FLASH_MODE.equals(Camera.Parameters.FLASH_MODE_ON)){
					FLASH_MODE = Camera.Parameters.FLASH_MODE_OFF;
					iv_light_off_no.setBackgroundResource(Constant.lightBg[1]);
				}else if(FLASH_MODE.equals(Camera.Parameters.FLASH_MODE_OFF)){
					FLASH_MODE = Camera.Parameters.FLASH_MODE_AUTO;
					iv_light_off_no.setBackgroundResource(Constant.lightBg[0]);
				}
				// Reapplies the parameters to the running camera so the new flash mode takes
				// effect without reopening it.
				startCamera();
			}
			break;
		case R.id.rl_photo_team:
			Intent openImgInt = new Intent(this, ActivityChoiceImage.class);
	    	openImgInt.putExtra("from","fragment");
	    	// Request code 11 must match the case in onActivityResult.
	    	startActivityForResult(openImgInt, 11);
			break;
		default:
			break;
		}
	}

	public void toFilter(int flag){
		Intent shareInt = new Intent(this, ActivityFilter.class);
		shareInt.putExtra("isMove", isMove);
		shareInt.putExtra("mode", flag);
		// Passed as the string "0" for front or "1" for back.
		shareInt.putExtra("front_behind", cameraPosition+"");
		shareInt.putExtra("myFrom", "fragment");
		shareInt.putExtra("myTag", "");
		startActivity(shareInt);
	}

	@SuppressLint("NewApi")
	private void initTakePic() {
		// Syncs the flash icon with FLASH_MODE, using the same lightBg indices as the click
		// handler, before the camera opens.
		if(FLASH_MODE.equals(Camera.Parameters.FLASH_MODE_AUTO)){
			iv_light_off_no.setBackgroundResource(Constant.lightBg[0]);
		}else if(FLASH_MODE.equals(Camera.Parameters.FLASH_MODE_OFF)){
			iv_light_off_no.setBackgroundResource(Constant.lightBg[1]);
		}else if(FLASH_MODE.equals(Camera.Parameters.FLASH_MODE_ON)){
			iv_light_off_no.setBackgroundResource(Constant.lightBg[2]);
		}
		try{
			// Camera.open() gives the first back-facing camera; the front camera is opened by id
			// 1.
			if(cameraPosition == 1){
				camera = Camera.open();//开启后置
			}else{
				camera = Camera.open(1);//开启前置
			}
		}catch (Exception e) {
			camera = null;
			e.printStackTrace();
		}
	}
	
	/**
	 *  自动对焦后，开启拍照
	 */
	private class MyAutoFocusCallback implements Camera.AutoFocusCallback {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			// Only the JPEG callback is supplied; shutter, raw and postview are null.
			camera.takePicture(null, null, null,new MyPictureCallback());//执行拍照
		}
	}
	
	/**
	 * 	执行拍照
	 */
	private class MyPictureCallback implements Camera.PictureCallback {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {//这里的data其实是byte[]字节数组
			try {
				if(bitmap != null){
					bitmap.recycle();
				}			
				// The JPEG arrives in sensor orientation, usually landscape, so it is rotated into
				// portrait below.
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);	//获取到了bitmap
				Matrix matrix = new Matrix();
				// The back camera needs +90 degrees and the front camera -90 degrees to stand
				// upright.
				if(cameraPosition == 1){
					matrix.postRotate(90);	//前、后置图像旋转
				}else{
					matrix.postRotate(-90);	//前、后置图像旋转
				}	
				//裁剪成正方形
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
	            // After the rotation, width and height are swapped, so a 1280x720 JPEG becomes 720
	            // wide and 1280 tall.
	            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);     
	            // Arguments (height, width) match the rotated size, here 720x1280.
	            Bitmap tempbit = Bitmap.createScaledBitmap(bitmap, height, width, true);
	            bitmap.recycle();
				if(rectBitmap != null){
					rectBitmap.recycle();
				}
				
				// Skips 50dp from the top before cropping, and falls back to 0 when that offset is
				// not smaller than the square's side.
				int myDp = densityUtil.dip2px(mContext, 50);
				if(myDp >= height){
					myDp = 0;
				}
				// Takes a height-by-height square, where height is the pre-rotation height and so
				// the rotated width; for example 720x720 starting at y = 100.
				rectBitmap = Bitmap.createBitmap(tempbit, 0, myDp, height,  height);
				tempbit.recycle();
				
				// Only front-camera shots go through ImageUtil.convertBmp.
				if(cameraPosition == 0){
					rectBitmap = ImageUtil.convertBmp(rectBitmap);
				}
				
				// The application object carries the bitmap to the filter screen; only the flag
				// goes in the Intent.
				myApp.setCurrentBitmap(rectBitmap);
				//跳转至filter页面
				toFilter(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 11:	//从相册打开图片进行创作
			// resultCode is not checked; the bitmap is read from the application object, and
			// nothing opens when it is missing or recycled.
			if(rectBitmap != null){
				rectBitmap.recycle();
			}	
			rectBitmap = myApp.getCurrentBitmap();
			if(rectBitmap == null || rectBitmap.isRecycled())
				break;
			toFilter(1);
			break;
		}
	}
	
	public void startCamera(){
	try {
		if(camera == null){
			return;
		}
		// Reuses the sizes and flash mode from the fields, so it depends on surfaceChanged or the
		// defaults for myWidth and myHeight.
		Camera.Parameters params = null;
		try{
			params = camera.getParameters();
		}catch (Exception e) {
		}
		try{
			camera.setPreviewDisplay(surfaceHolder);
		}catch (Exception e) {
		}
		try{
			camera.setDisplayOrientation(90);
		}catch (Exception e) {
		}
		
		// The sizes stored by surfaceChanged are reused here, and the flash on the back camera.
		params.setPreviewSize(myHeight, myWidth);
		params.setPictureSize(myHeight, myWidth);
		if(cameraPosition == 1){
			params.setFlashMode(FLASH_MODE);
		}
		
		try{
			camera.setParameters(params);
		}catch (Exception e) {
		}
		try{
			camera.startPreview();
		}catch (Exception e) {
		}
	} catch (Exception e) {
		e.printStackTrace();
		}
	}
	
	public void stopCamera(){
		if(camera != null){
			try {
				// Preview must stop before release; camera is set to null even if either call
				// throws, so a released camera is never reused.
				camera.stopPreview(); // 停掉原来摄像头的预览
				camera.release(); // 释放资源
			} catch (Exception e) {
				e.printStackTrace();
			}
			camera = null;
		}
	}
	
	protected void createDialog(int flag) {
		mDialog = new AlertDialog.Builder(this).setTitle("提示！").setMessage("无法获取摄像头数据，请在手机应用权限管理中打开球迷拍的摄像头权限").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int whichButton) {
				mDialog.dismiss();
			}
		}).create();
		// The dialog is always built but only shown for flag 1, which also turns off later
		// automatic showing through isShow.
		if(flag == 1){
			isShow = 0;
			mDialog.show();
		}
	}
}
