package com.jalrovik.cc.qiumipai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.activity.ActivityLogin;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.http.CommResult;
import com.jalrovik.cc.qiumipai.http.CommendFunction;
import com.jalrovik.cc.qiumipai.http.ParseFunction;
import com.jalrovik.cc.qiumipai.impl.ShareICallBack;
import com.jalrovik.cc.qiumipai.util.ImageOptionsUtil;
import com.jalrovik.cc.qiumipai.util.StringUtil;
import com.jalrovik.cc.qiumipai.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Photo card list used by every photo feed (精选, 最新, 我的, a channel's photos, a single photo).
 * A card shows the author, the square photo, its text and time, the like count with a like
 * button, and a more button that hands the position to the host's ShareICallBack.
 */
public class ChannelImageAdapter extends BaseAdapter {
	/**
	 * Scroll position of the home feed, written by FragmentJingxuan.onScroll.
	 */
	public static int firstVisibleItem = 0;
	public static int visibleItemCount = 0;
	public static int totalItemCount = 0;

	public DisplayImageOptions options1 = null;// 头像
	public DisplayImageOptions options2 = null;// 大图
	private LayoutInflater mInflater;
	private Context mContext;
	private MyApplication myapp;
	private JSONArray listdate = new JSONArray();
	private int screenWidth;
	/** Simple name of the host screen. */
	private String from;
	private ShareICallBack iCallBack;

	public ChannelImageAdapter(Context context, int screenWidth, String from) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		myapp = (MyApplication) context.getApplicationContext();
		this.screenWidth = screenWidth;
		this.from = from;
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		}
		options1 = ImageOptionsUtil.getOption(0);
		options2 = ImageOptionsUtil.getOption(2);
	}

	/**
	 * Keeps the caller's array without copying it; the caller calls notifyDataSetChanged.
	 */
	public void setList(JSONArray items) {
		this.listdate = items;
	}

	/**
	 * Drops every row at once; callers do not notify afterwards, so this does.
	 */
	public void clearList() {
		this.listdate = new JSONArray();
		notifyDataSetChanged();
	}

	public void setICallback(ShareICallBack callBack) {
		this.iCallBack = callBack;
	}

	@Override
	public int getCount() {
		return listdate == null ? 0 : listdate.length();
	}

	@Override
	public Object getItem(int position) {
		return listdate.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_channel_image, null);
			holder.iv_head = (RoundedImageView) convertView.findViewById(R.id.ci_head_iv);
			holder.tv_nickname = (TextView) convertView.findViewById(R.id.ci_nickname_tv);
			holder.tv_time = (TextView) convertView.findViewById(R.id.ci_time_tv);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.ci_pic_iv);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.ci_desc_tv);
			holder.tv_like = (TextView) convertView.findViewById(R.id.ci_like_tv);
			holder.tv_like_num = (TextView) convertView.findViewById(R.id.ci_like_num_tv);
			holder.iv_more = (ImageView) convertView.findViewById(R.id.ci_more_iv);
			// The photo is a square as wide as the screen.
			holder.iv_pic.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth));
			convertView.setTag(holder);
		}
		final JSONObject itemdate = listdate.optJSONObject(position);
		if (itemdate == null) {
			return convertView;
		}
		holder.tv_nickname.setText(itemdate.optString("nickname"));
		try {
			holder.tv_time.setText(new StringUtil().get_smart_time(itemdate.optString("create_time")));
		} catch (Exception e) {
			holder.tv_time.setText("");
			e.printStackTrace();
		}
		String desc = itemdate.optString("desc");
		holder.tv_desc.setText(desc);
		holder.tv_desc.setVisibility(desc.length() > 0 ? View.VISIBLE : View.GONE);
		holder.tv_like_num.setText(itemdate.optString("like_num", "0"));
		// Liked state comes from the subject ids the user has liked.
		List<String> likes = myapp.getMyLikeArray();
		if (likes != null && likes.contains(itemdate.optString("subject_id"))) {
			holder.tv_like.setText("已赞");
			holder.tv_like.setTextColor(Color.parseColor("#FF5A5A"));
		} else {
			holder.tv_like.setText("赞");
			holder.tv_like.setTextColor(Color.parseColor("#969696"));
		}
		ImageLoader.getInstance().displayImage(itemdate.optString("profile_image"), holder.iv_head, options1);
		ImageLoader.getInstance().displayImage(itemdate.optString("pic"), holder.iv_pic, options2);

		// Listeners are rebound on every bind, so a recycled card acts on the item it now shows.
		holder.tv_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myapp.isLogin()) {
					likeToggle(itemdate);
				} else {
					Intent gologin = new Intent(mContext, ActivityLogin.class);
					mContext.startActivity(gologin);
				}
			}
		});
		// Hosts without a callback (最新, a single photo) get no more button.
		holder.iv_more.setVisibility(iCallBack == null ? View.GONE : View.VISIBLE);
		holder.iv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iCallBack != null) {
					iCallBack.shareMyImage(position);
				}
			}
		});
		return convertView;
	}

	/**
	 * Toggles the like on a worker thread; the reply updates the item's count and the liked ids
	 * kept by the application.
	 */
	public void likeToggle(final JSONObject itemdate) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				CommResult result = CommendFunction.likeToggle(myapp.getLoginUserId(),
						itemdate.optString("subject_id"), myapp.getAuthorize());
				// Only a "200" response reaches the handler.
				if (result.getResponseCode() != null && result.getResponseCode().equals("200")) {
					Message msg = new Message();
					msg.what = CommendFunction.TYPE_ZAN_CHANGE;
					msg.obj = new Object[] { itemdate, result.getMessage() };
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CommendFunction.TYPE_ZAN_CHANGE:
				Object[] objs = (Object[]) msg.obj;
				JSONObject itemdate = (JSONObject) objs[0];
				try {
					JSONObject like_info = ParseFunction.getResultObject((String) objs[1])
							.getJSONObject("like_info");
					String subject_id = itemdate.getString("subject_id");
					List<String> likes = myapp.getMyLikeArray();
					if (likes == null) {
						likes = new ArrayList<String>();
					}
					// "is_add" equal to "1" means the photo is now liked.
					if (like_info.getString("is_add").equals("1")) {
						if (!likes.contains(subject_id)) {
							likes.add(subject_id);
						}
					} else {
						likes.remove(subject_id);
					}
					myapp.setMyLikeArray(likes);
					itemdate.put("like_num", like_info.getString("like_num"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				notifyDataSetChanged();
				break;
			}
		}
	};

	private class ViewHolder {
		private RoundedImageView iv_head;
		private TextView tv_nickname, tv_time, tv_desc, tv_like, tv_like_num;
		private ImageView iv_pic, iv_more;
	}
}
