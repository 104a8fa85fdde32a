package com.jalrovik.cc.qiumipai.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.base.BaseActivity;
import com.jalrovik.cc.qiumipai.base.MyApplication;

/**
 * Caption editor opened by ActivityPhotoEdit (request 1100): the caption is typed below the photo
 * and dragged over it. 完成 hands the text and the caption centre on a 320-wide grid back through
 * ActivityPhotoEdit.textdescribe, post_x and post_y.
 */
public class ActivityTextDescribe extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private MyApplication myApp;
	private TextView tv_back, tv_save, tv_describe_move;
	private EditText et_describe;
	private RelativeLayout rl_describe_photo;
	private ImageView iv_describe_photo;
	/** Side of the square photo in px (the screen width). */
	private int width;
	/** Caption centre in px inside the photo. */
	private int centerX, centerY;
	private float lastX, lastY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_describe);
		mContext = this;
		myApp = (MyApplication) getApplication();
		myApp.addDisActivity(this);
		width = myApp.getWidth();
		initView();
		FlurryAgent.onPageView();
	}

	public void initView() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_describe_move = (TextView) findViewById(R.id.tv_describe_move);
		et_describe = (EditText) findViewById(R.id.et_describe);
		rl_describe_photo = (RelativeLayout) findViewById(R.id.rl_describe_photo);
		iv_describe_photo = (ImageView) findViewById(R.id.iv_describe_photo);
		tv_back.setOnClickListener(this);
		tv_save.setOnClickListener(this);

		// The photo frame is a square as wide as the screen, as on the edit screen.
		ViewGroup.LayoutParams frame = rl_describe_photo.getLayoutParams();
		frame.width = width;
		frame.height = width;
		rl_describe_photo.setLayoutParams(frame);
		Bitmap bitmap = myApp.getCurrentBitmap();
		if (bitmap != null && !bitmap.isRecycled()) {
			iv_describe_photo.setImageBitmap(bitmap);
		}

		// Starts from the caption already placed, else from the centre.
		if (ActivityPhotoEdit.post_x > 0 || ActivityPhotoEdit.post_y > 0) {
			centerX = ActivityPhotoEdit.post_x * width / 320;
			centerY = ActivityPhotoEdit.post_y * width / 320;
		} else {
			centerX = width / 2;
			centerY = width / 2;
		}
		et_describe.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				tv_describe_move.setText(s.toString());
				tv_describe_move.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
				placeCaptionLater();
			}
		});
		et_describe.setText(ActivityPhotoEdit.textdescribe);
		et_describe.setSelection(et_describe.getText().length());

		tv_describe_move.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastX = event.getRawX();
					lastY = event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					centerX += (int) (event.getRawX() - lastX);
					centerY += (int) (event.getRawY() - lastY);
					lastX = event.getRawX();
					lastY = event.getRawY();
					placeCaption();
					break;
				}
				return true;
			}
		});
	}

	/** Places the caption once it has been measured with its new text. */
	private void placeCaptionLater() {
		tv_describe_move.post(new Runnable() {
			@Override
			public void run() {
				placeCaption();
			}
		});
	}

	/**
	 * Puts the caption's centre at (centerX, centerY), kept inside the photo; the centre is then
	 * moved to where the caption really sits.
	 */
	private void placeCaption() {
		int w = tv_describe_move.getWidth();
		int h = tv_describe_move.getHeight();
		int left = Math.max(0, Math.min(centerX - w / 2, width - w));
		int top = Math.max(0, Math.min(centerY - h / 2, width - h));
		centerX = left + w / 2;
		centerY = top + h / 2;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(left, top, 0, 0);
		tv_describe_move.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_save:
			ActivityPhotoEdit.textdescribe = et_describe.getText().toString().trim();
			// The edit screen scales the centre back from the 320 grid; 0,0 means unplaced.
			if (ActivityPhotoEdit.textdescribe.length() > 0) {
				ActivityPhotoEdit.post_x = centerX * 320 / width;
				ActivityPhotoEdit.post_y = centerY * 320 / width;
			} else {
				ActivityPhotoEdit.post_x = 0;
				ActivityPhotoEdit.post_y = 0;
			}
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}
}
