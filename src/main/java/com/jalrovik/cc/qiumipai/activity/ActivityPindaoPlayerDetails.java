package com.jalrovik.cc.qiumipai.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.adapter.ChannelImageAdapter;
import com.jalrovik.cc.qiumipai.base.BaseActivity;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.bean.PlayerDate;
import com.jalrovik.cc.qiumipai.bean.TeamListItemDate;
import com.jalrovik.cc.qiumipai.http.CommResult;
import com.jalrovik.cc.qiumipai.http.CommendFunction;
import com.jalrovik.cc.qiumipai.http.ParseFunction;
import com.jalrovik.cc.qiumipai.util.DialogUtil;
import com.jalrovik.cc.qiumipai.util.ImageOptionsUtil;
import com.jalrovik.cc.qiumipai.util.StringUtil;
import com.jalrovik.cc.qiumipai.view.PullToRefreshListView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Channel page of a team (extras "type" = "1" and "teamid") or a player ("type" = "2" and
 * "playerid"): a header from the channel details, the photos linked to it, follow, and a take-photo
 * button that links the new photo to it. ActivityPindaoMarchDetails is the same page for a match.
 */
public class ActivityPindaoPlayerDetails extends BaseActivity implements OnClickListener {
	private Context mContext;
	private LayoutInflater inflater;
	protected MyApplication myapp;
	private int modeThread = 10001;
	protected TextView tv_title;
	private TextView tv_back, tvTitleDetails;
	private PullToRefreshListView pullList;
	private ChannelImageAdapter channelImageAdapter;
	private TextView tv_lv_more, tv_takephoto;
	private ProgressBar pb_lv;
	private View loadFooter, imageTitle;
	private boolean isLoading = false, isLoaded = true, footFlag = false;// true ->加载下页
	public DisplayImageOptions options1 = null;
	private int commType;
	private LinearLayout link_layout;
	protected TextView canyu_num;
	protected ImageView logo_iv;
	protected TextView guanzhu_tv, desc_tv;
	/** "1" team, "2" player, "3" match; also the type sent with every request. */
	protected String type = "";
	/** Team, player or match id. */
	protected String targetId = "";
	private TeamListItemDate teamItem;
	private PlayerDate playerItem;
	private Thread mthread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pindaoperson_details);
		mContext = this;
		inflater = LayoutInflater.from(this);
		myapp = (MyApplication) this.getApplication();
		myapp.setCurrentCloseActivity(getClass().getSimpleName());
		options1 = ImageOptionsUtil.getOption(0);

		readTarget();
		initView();
		initPulltoRef();
		// Details first, then the first page of photos.
		modeThread = 10001;
		threadStart();
		FlurryAgent.onPageView();
	}

	/** The team or player this page shows, from the extras. */
	protected void readTarget() {
		type = getIntent().getStringExtra("type");
		if ("1".equals(type)) {
			targetId = getIntent().getStringExtra("teamid");
		} else {
			targetId = getIntent().getStringExtra("playerid");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back from publishing a photo linked here (ActivityShare sets 4): reload the photos once.
		if (MyApplication.takephotofrom == 4) {
			MyApplication.takephotofrom = 1;
			footFlag = false;
			modeThread = 10000;
			threadStart();
		}
	}

	public void initPulltoRef() {
		channelImageAdapter = new ChannelImageAdapter(mContext, myapp.getWidth(), getClass().getSimpleName());
		pullList.setAdapter(channelImageAdapter);
		pullList.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				pullList.onScrollStateChanged(view, scrollState);
				boolean scrollEnd = false;
				try {
					if (view.getPositionForView(loadFooter) == view.getLastVisiblePosition()) {
						scrollEnd = true;
					}
				} catch (Exception e) {
					scrollEnd = false;
				}
				// 加载更多
				if (scrollEnd && isLoaded && !isLoading) {
					tv_lv_more.setText("加载更多");
					pb_lv.setVisibility(View.VISIBLE);
					isLoading = true;
					footFlag = true;
					modeThread = 10000;
					threadStart();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				pullList.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		pullList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Details again, then the first page of photos.
				footFlag = false;
				isLoaded = true;
				modeThread = 10001;
				threadStart();
			}
		});
	}

	/**
	 * One worker thread runs at a time; a request made while it still runs is skipped. The
	 * runnable reads modeThread when it runs.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_takephoto:
			if (myapp.isLogin()) {
				Intent gophoto = new Intent(this, ActivityPhoto.class);
				startActivity(gophoto);
				try {
					// The photo flow started here: ActivityPhotoEdit pre-links the new photo to
					// this page's subject. onDestroy clears the object.
					MyApplication.takephotofrom = 1;
					myapp.setCurrentJsonObject(new JSONObject("{'type':" + type
							+ ",'target_id':" + targetId + "}"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Intent gologin = new Intent(this, ActivityLogin.class);
				startActivity(gologin);
			}
			break;
		case R.id.guanzhu_tv:
			if (myapp.isLogin()) {
				DialogUtil.getDialogInit().showPgDlg("", "", mContext);
				modeThread = 20000;
				threadStart();
			} else {
				Intent gologin = new Intent(mContext, ActivityLogin.class);
				mContext.startActivity(gologin);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		myapp.setCurrentJsonObject(null);
	}

	/**
	 * Picks the request by modeThread: 10001 loads the details (TYPE_CHANNEL_DETAILs) and then
	 * the first photo page (116), 10000 loads a photo page (116), 20000 toggles follow
	 * (TYPE_GUANZHU_CHANGE). Anything but "200" sends TYPE_NETWORK_FAILURE.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			if (modeThread == 10001) {
				sendResult(CommendFunction.TYPE_CHANNEL_DETAILs, getDetails());
				sendResult(116, getImagePage());
			} else if (modeThread == 10000) {
				sendResult(116, getImagePage());
			} else if (modeThread == 20000) {
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("user_id", myapp.getLoginUserId());
				data.put("target_id", targetId);
				data.put("authorize", myapp.getAuthorize());
				data.put("type", type);
				sendResult(CommendFunction.TYPE_GUANZHU_CHANGE, CommendFunction.changeAttend(data));
			}
		}
	};

	/** The header's request: the channel details of the team or player. */
	protected CommResult getDetails() {
		HashMap<String, String> parm = new HashMap<String, String>();
		parm.put("type", type);
		parm.put("target_id", targetId);
		parm.put("authorize", myapp.getAuthorize());
		return CommendFunction.channel_Details(parm);
	}

	/**
	 * One page of this page's photos. The cursor is the last loaded "id" minus one;
	 * an empty cursor asks for the first page.
	 */
	private CommResult getImagePage() {
		if (!footFlag) {
			feedId = "";
		} else {
			int size = allImageDataArray.length();
			if (size <= 0) {
				feedId = "";
			} else {
				try {
					feedId = allImageDataArray.getJSONObject(size - 1).getString("id");
					feedId = (Integer.parseInt(feedId) - 1) + "";
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("type", type);
		data.put("target_id", targetId);
		data.put("num", "10");
		data.put("begin", feedId);
		data.put("authorize", myapp.getAuthorize());
		return CommendFunction.getListImage(data);
	}

	private void sendResult(int what, CommResult result) {
		Message msg = new Message();
		if (result.getResponseCode() != null && result.getResponseCode().equals("200")) {
			msg.what = what;
			msg.obj = result.getMessage();
		} else {
			msg.what = CommendFunction.TYPE_NETWORK_FAILURE;
		}
		mHandler.sendMessage(msg);
	}

	private String feedId = "";
	private JSONArray allImageDataArray = new JSONArray();
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 116:// 读取图片列表
				JSONArray listImage = ParseFunction.parseChannelImageList((String) msg.obj);
				if (listImage != null && listImage.length() > 0) {
					// An empty feedId is a first page: earlier items are dropped.
					if (feedId.equals("") || allImageDataArray.length() == 0) {
						allImageDataArray = listImage;
					} else {
						allImageDataArray = StringUtil.joinJSONArray(allImageDataArray, listImage);
					}
					isLoaded = true;
				} else {
					isLoaded = false;
					if (feedId.equals("")) {
						allImageDataArray = new JSONArray();
					} else {
						showUtil.toast(Toast.LENGTH_SHORT, "没有更多数据啦");
					}
				}
				channelImageAdapter.setList(allImageDataArray);
				channelImageAdapter.notifyDataSetChanged();
				pullList.onRefreshComplete();
				tv_lv_more.setText("加载完成");
				pb_lv.setVisibility(View.GONE);
				isLoading = false;
				break;
			case CommendFunction.TYPE_CHANNEL_DETAILs:// 详情
				setdata((String) msg.obj);
				break;
			case CommendFunction.TYPE_GUANZHU_CHANGE:// 关注
				DialogUtil.getDialogInit().closePgDlg();
				try {
					JSONObject guan = ParseFunction.getResultObject((String) msg.obj)
							.getJSONObject("concern_info");
					// "1" means followed now, so the button offers to unfollow.
					if (guan.getString("is_add").equals("1")) {
						guanzhu_tv.setText("取消关注");
					} else {
						guanzhu_tv.setText("关注");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case CommendFunction.TYPE_NETWORK_FAILURE:// 网络故障
				DialogUtil.getDialogInit().closePgDlg();
				pullList.onRefreshComplete();
				tv_lv_more.setText("");
				pb_lv.setVisibility(View.GONE);
				isLoading = false;
				showUtil.toast(Toast.LENGTH_SHORT, "网络不给力哟");
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	public void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		pullList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		tv_back = (TextView) findViewById(R.id.tv_back);
		// No channel description screen for a team, player or match.
		tvTitleDetails = (TextView) findViewById(R.id.tvTitleDetails);
		tvTitleDetails.setVisibility(View.GONE);

		tv_takephoto = (TextView) findViewById(R.id.tv_takephoto);
		tv_takephoto.getBackground().setAlpha(150);
		tv_takephoto.setOnClickListener(this);
		tv_back.setOnClickListener(this);

		pullList.setDivider(null);
		loadFooter = inflater.inflate(R.layout.listview_footer, null);
		tv_lv_more = (TextView) loadFooter.findViewById(R.id.tv_lv_more);
		pb_lv = (ProgressBar) loadFooter.findViewById(R.id.pb_lv);
		pullList.addFooterView(loadFooter);
		imageTitle = inflater.inflate(R.layout.layout_pindaoperson_head, null);
		link_layout = (LinearLayout) imageTitle.findViewById(R.id.link_layout);
		link_layout.setVisibility(View.GONE);
		canyu_num = (TextView) imageTitle.findViewById(R.id.canyu_tv);
		desc_tv = (TextView) imageTitle.findViewById(R.id.desc_tv);
		logo_iv = (ImageView) imageTitle.findViewById(R.id.logo_iv);
		pullList.addHeaderView(imageTitle);

		guanzhu_tv = (TextView) findViewById(R.id.guanzhu_tv);
		guanzhu_tv.setOnClickListener(this);
	}

	/**
	 * Fills the header from "channel_data": a team shows its name, logo, photo count and today's
	 * count; a player shows his name, logo, photo count and team.
	 */
	public void setdata(String res) {
		try {
			String logo, name, subjects, desc;
			if ("1".equals(type)) {
				teamItem = ParseFunction.parseTeamDetailDate(res);
				logo = teamItem.getLogo();
				name = teamItem.getTeam_name();
				subjects = teamItem.getSubjects();
				desc = "今天更新了" + teamItem.getToday_subjects() + "条内容";
			} else {
				playerItem = ParseFunction.parsePlayerDetailDate(res);
				logo = playerItem.getLogo();
				name = playerItem.getPlayer_name();
				subjects = playerItem.getSubjects();
				desc = playerItem.getTeam_name();
			}
			ImageLoader.getInstance().displayImage(logo, logo_iv, options1);
			tv_title.setText(name);
			canyu_num.setText(subjects);
			desc_tv.setText(desc);
			showConcern(ParseFunction.getResultObject(res).getJSONObject("channel_data"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** "1" means followed, so the button offers to unfollow. */
	protected void showConcern(JSONObject item) {
		if (item.optString("is_concern").equals("1")) {
			guanzhu_tv.setText("取消关注");
		} else {
			guanzhu_tv.setText("关注");
		}
	}
}
