/*
 * Opens the gallery as soon as it starts, scales the picked photo against the screen size, and
 * returns a bitmap through MyApplication.setCurrentBitmap before finishing. onActivityResult
 * decodes the image for request 10001. It returns square images at once and loads other shapes
 * into the CropImageView so the user can crop them and save. Cancel, back, a cancelled pick, an
 * unreadable file or an image that won't decode all store null, so the caller reads null as no
 * image.
 */
package com.jalrovik.cc.qiumipai.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.base.BaseActivity;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.util.bitmap.BitmapUtil;
import com.jalrovik.cc.qiumipai.view.CropImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 选择并裁剪照片
 */
public class ActivityChoiceImage extends BaseActivity implements
		View.OnClickListener {
	
	// 自定义控件
	private CropImageView mCropImage;
	
	// bitmap
	private Bitmap choiceBitmap;
	
	/**
	 * Opens the picked uri; fetched again in onActivityResult if it is null there.
	 */
	private ContentResolver cr;
	// 应用
	private MyApplication myApp;
	
	// 控件
	private TextView tv_save;
	private TextView tv_cancel;

	/**
	 * Scale factor applied to both sides; stays 1.0 when no branch below changes it.
	 */
	float myF = 1.0f;
	int w = 0;
	int h = 0;
	
	private Uri myUri;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp = (MyApplication) getApplication();
		setContentView(R.layout.activity_copy_img);
		FlurryAgent.onPageView();
		myApp.addDisActivity(this);
		w = myApp.getWidth();
		h = myApp.getHeight();
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_save.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		mCropImage =  (CropImageView) findViewById(R.id.cropImg);
		cr = this.getContentResolver();	
		if(choiceBitmap != null){
			choiceBitmap.recycle();
			choiceBitmap= null;
		}
		// 打开相册
		Intent intent1 = new Intent(Intent.ACTION_PICK,null);
		// Limits the picker to images from the external media store.
		intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
		startActivityForResult(intent1, 10001);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			  myApp.setCurrentBitmap(null);
			  finish();
			break;
		case R.id.tv_save:
			myApp.setCurrentBitmap(mCropImage.getCropImage());
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 相册选取图片
		if (requestCode == 10001) {
			// A null result means the picker returned nothing.
			if (null != data) {// 如果用户没取消选取操作
				// 获取相册uri地址
				myUri = data.getData();
				if (null != myUri) {
					try {
						if(cr== null){
							cr = this.getContentResolver();
						}
						InputStream in = cr.openInputStream(myUri);
						choiceBitmap = BitmapFactory.decodeStream(in);
						// The stream is closed once decoded; the bitmap no longer needs it.
						in.close();
						// A file that is no picture decodes to null: the pick is dropped.
						if(choiceBitmap == null){
							showUtil.toast(Toast.LENGTH_SHORT, "请重新选择");
							myApp.setCurrentBitmap(null);
							finish();
							return;
						}
						int width = choiceBitmap.getWidth();
						int	height = choiceBitmap.getHeight();
						// Example with w=1080, h=1920: a 2160x3840 photo gives myF=0.5. A 540x720
						// photo takes the width<height branch with myF=2.0, so it grows to
						// 1080x1440.
						if(width > w&&height > h){
							myF = (float)w/width;
						}else if(width < w||height<w){
							if(width==height){
								if(width < w){
									myF = (float)w /width;
								}
							}else if(width > height){
								if(height < w){
									myF = (float)w/height;
								}
							}else if(width < height){
								if(width < w){
									myF = (float)w/width;
								}
							}
						}
						choiceBitmap = BitmapUtil.zoomImage(choiceBitmap, width*myF, height*myF);
						// Square images skip cropping and are returned straight away.
						if(width==height){
							myApp.setCurrentBitmap(choiceBitmap);
							finish();	
						}else{
							if(!choiceBitmap.isRecycled()){
								Drawable drawable = new BitmapDrawable(choiceBitmap);
								mCropImage.setDrawable(drawable, 400, 400, w, h);	
							}else{
								showUtil.toast(Toast.LENGTH_SHORT, "请重新选择");
							}
						}
					} catch (IOException e) {
						// A uri that cannot be opened is treated as no image.
						myApp.setCurrentBitmap(null);
						finish();
					}
				}else{
					myApp.setCurrentBitmap(null);
					finish();
				}
			}else{
				myApp.setCurrentBitmap(null);
				finish();
			}
		}
	}
	
	/**
	 * Back on its first down event returns null and finishes; repeated key events fall through to
	 * the default handling.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			myApp.setCurrentBitmap(null);
			finish();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
	
	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}
}
