/*
 * Shows the user's current photo in a square frame with a movable sticker layer (SingleTouchView)
 * over it, and a bottom horizontal list that switches between three tabs: the user's stickers, GPU
 * image filters and followed teams. Network requests run on a reusable worker thread whose request
 * is picked by modeThread. Replies come back through mHandler, which parses them, fills the
 * adapters and chains the next request (sticker list first, then followed teams). Sticker pictures
 * are downloaded on their own threads and reach the main thread as message 1004, which puts them
 * on the sticker layer. "Next" captures the framed photo, stores it in the application and opens
 * the photo edit screen; several bitmaps and lists are static, so they outlive one instance.
 */
package com.jalrovik.cc.qiumipai.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.adapter.BisaiAdapter;
import com.jalrovik.cc.qiumipai.adapter.BisaiTiezhiAdapter;
import com.jalrovik.cc.qiumipai.adapter.FilterAdapter;
import com.jalrovik.cc.qiumipai.adapter.TiezhiAdapter;
import com.jalrovik.cc.qiumipai.adapter.ViewPagerAdapter;
import com.jalrovik.cc.qiumipai.base.BaseActivity;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.bean.TeamInfoData;
import com.jalrovik.cc.qiumipai.bean.TeamListItemDate;
import com.jalrovik.cc.qiumipai.bean.TieZhiData;
import com.jalrovik.cc.qiumipai.bean.TiezhiBitmapData;
import com.jalrovik.cc.qiumipai.filter.IF1977Filter;
import com.jalrovik.cc.qiumipai.filter.IFAmaroFilter;
import com.jalrovik.cc.qiumipai.filter.IFBrannanFilter;
import com.jalrovik.cc.qiumipai.filter.IFEarlybirdFilter;
import com.jalrovik.cc.qiumipai.filter.IFHefeFilter;
import com.jalrovik.cc.qiumipai.filter.IFHudsonFilter;
import com.jalrovik.cc.qiumipai.filter.IFImageFilter;
import com.jalrovik.cc.qiumipai.filter.IFInkwellFilter;
import com.jalrovik.cc.qiumipai.filter.IFLomoFilter;
import com.jalrovik.cc.qiumipai.filter.IFLordKelvinFilter;
import com.jalrovik.cc.qiumipai.filter.IFNashvilleFilter;
import com.jalrovik.cc.qiumipai.filter.IFRiseFilter;
import com.jalrovik.cc.qiumipai.filter.IFSierraFilter;
import com.jalrovik.cc.qiumipai.filter.IFSutroFilter;
import com.jalrovik.cc.qiumipai.filter.IFToasterFilter;
import com.jalrovik.cc.qiumipai.filter.IFValenciaFilter;
import com.jalrovik.cc.qiumipai.filter.IFWaldenFilter;
import com.jalrovik.cc.qiumipai.filter.IFXprollFilter;
import com.jalrovik.cc.qiumipai.http.CommResult;
import com.jalrovik.cc.qiumipai.http.CommendFunction;
import com.jalrovik.cc.qiumipai.http.ParseFunction;
import com.jalrovik.cc.qiumipai.util.DensityUtil;
import com.jalrovik.cc.qiumipai.util.DialogUtil;
import com.jalrovik.cc.qiumipai.util.ImageOptionsUtil;
import com.jalrovik.cc.qiumipai.util.LogUtil;
import com.jalrovik.cc.qiumipai.util.PreferenceUtil;
import com.jalrovik.cc.qiumipai.util.ScreenshotUtil;
import com.jalrovik.cc.qiumipai.util.bitmap.BitmapUtil;
import com.jalrovik.cc.qiumipai.view.HorizontalListView;
import com.jalrovik.cc.qiumipai.view.SingleTouchView;
import com.jalrovik.cc.qiumipai.view.ViewFlow;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import org.json.JSONObject;

public class ActivityFilter extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to the running instance in onCreate, so other screens can reach this one through
	 * getActivityFilter and call filterFinish.
	 */
	private static ActivityFilter activityFilter;

	/**
	 * Returns the instance stored by the latest onCreate; when none is stored yet, a plain
	 * instance made with new is stored and returned instead.
	 */
	public static ActivityFilter getActivityFilter() {
		if (activityFilter == null) {
			activityFilter = new ActivityFilter();
		}

		return activityFilter;
	}

	public void filterFinish() {
		finish();
	}

	/**
	 * ImageLoader
	 */
	public DisplayImageOptions options;
	/**
	 * ImageLoader
	 */
	public DisplayImageOptions options2;
	// 整型 标记加载贴纸的类型
	private int tiezhiMode = 0;
	/**
	 * Page count for the match sticker flow, computed in initMatchTiezhi from the goal lists plus
	 * fixed extra pages.
	 */
	private int tiezhiCount = 0;

	private int tiezhiSelect = 0;

	/**
	 * Chooses the worker's request: 10000 loads the user's sticker list, 10001 loads match info
	 * for teamCheckNum, 10002 loads the followed teams. It starts at 10000, the request made on
	 * first open.
	 */
	private int modeThread = 10000;
	/**
	 * Written by the worker in the same branch as the request, then used as msg.what so the
	 * handler knows which parser to run.
	 */
	private int commType;
	// 是否是球米拍的贴纸
	private String isQiumi = "no";
	/**
	 * Screenshot of the photo frame taken by picScreenNext, together with the sticker placed on
	 * it.
	 */
	public static Bitmap shareBitmap;
	/**
	 * Static context set in onCreate; used for the dialog, the preferences and the filter objects.
	 */
	private static Context mContext;
	private MyApplication myApp;
	private TextView tv_back;
	private TextView tv_next;
	private ImageView iv_my_photo;
	private RelativeLayout rl_filter, rl_HorizontalListView,
			showpop_textcentent;
	/** 界面ImageView */
	private ImageView iv_tz_dialog, iv_icon_qmp_2;
	// 贴纸属性
	private TextView tv_tiezhi_name, tv_total_, tv_total, tv_tiezhi_describe;
	private Dialog dlgTzInfo;
	/**
	 * Screen width from the application, read by getBitmap to choose how far a custom sticker is
	 * scaled down.
	 */
	private int w;
	private String imageKey = "", upToken = "", imgPathStr;
	private boolean isUserTz;
	private String myQiniuKey = "";
	private RelativeLayout pointAreRel;
	/**
	 * The last worker started by threadStart; threadStart checks its state before creating
	 * another.
	 */
	private Thread mthread;
	/** Set by the worker just before it posts its reply; threadStart may then start the next request. */
	private volatile boolean replied = false;
	private SingleTouchView scaleView;
	/** 标签一，二，三 */
	private TextView Tab_tiezhi, Tab_lvjing, Tab_bicai, showpop_text;
	/** 暂时无用 */
	private String tiezhiModeTi = "";
	private int strNum = 0;
	private List<View> dots1 = new ArrayList<View>();
	private boolean isRefresh = true;
	private HorizontalListView lv_lvjing, lv_tiezhi, lv_bisai;
	private TiezhiAdapter tiezhiAdapter;
	private BisaiTiezhiAdapter imageAdapter;
	private FilterAdapter filterAdp;
	private BisaiAdapter bisaiAdapter;
	private String tiezhiId;
	/**
	 * Height left for the bottom strip: screen height minus screen width (the square photo) minus
	 * the title height minus 100dp. For example 1920 - 1080 - 150 - 300 gives 390.
	 */
	private int slideWidth = 0;

	/** 存放三个标签 */
	private TextView[] textArray;
	private Button btn_send_friend;
	public static TeamInfoData tInfoData;
	/**
	 * Static sticker list from the latest sticker-list reply; list row 0 opens the sticker screen
	 * and any other position indexes this list directly.
	 */
	public static List<TieZhiData> tzlist;
	private List<TiezhiBitmapData> tzBitmaplist;
	private ViewPager viewflow_viewPager;

	public ViewPagerAdapter viewPageAdapter;
	private ViewFlow viewFlow;

	private PreferenceUtil pf;
	/**
	 * Ids of attentTeamList in the same order, rebuilt by setListIndex; static, so other classes
	 * read the same list.
	 */
	public static List<String> attentListindex = new ArrayList<String>();
	
	/**
	 * Used both as the "from" extra and as the request code when the team picker is opened from
	 * the team tab.
	 */
	public static int TYPE_ATTENT_TEAMS=10;
	/**
	 * Followed teams from the latest reply, always ending with the appended add entry; the team
	 * tab maps a click position straight into this list.
	 */
	public List<TeamListItemDate> attentTeamList;

	/**
	 * 该线程用于多任务，,通过modeThread这个参数来决定，具体涵义在对应地方会有备注
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Starts as an empty result, so result is not null when modeThread matches none of the
			// three branches.
			CommResult result = new CommResult();

			if (modeThread == 10000) {
				commType = CommendFunction.TYPE_MY_TIEZHI;
				result = CommendFunction.getMyTiezhi();
			}else if (modeThread==10001) {
				commType = CommendFunction.TYPE_GET_TEAM_INFO;
				// 获取我关注的球队的赛程信息
				result = CommendFunction.getTeamMatchInfo(1, teamCheckNum);
			}else if (modeThread ==10002) {
				// 获取用户关注的球队列表
				commType = CommendFunction.TYPE_ATTENT_TEAMS;
				result=CommendFunction.get_attentTeams(myApp.getLoginUserId(), myApp.getAuthorize());
			}

			try {
				// Posts only when the code is "200" and the body parses as a JSON object without
				// an "error" key; any other reply, or a body that is not JSON (the constructor
				// throws), is dropped with just a stack trace, so the handler is never told about
				// the failure.
				if (result.getResponseCode() != null
						&& result.getResponseCode().equals("200")
						&& !new JSONObject(result.getMessage()).has("error")) {
					Message msg = new Message();
					msg.what = commType;
					msg.obj = result.getMessage();
					// Set before the message is sent, so when the handler calls threadStart it may
					// start a fresh worker even if this thread has not reached TERMINATED yet.
					replied = true;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 用于接收线程数据，然后采用不同的自定义解析类来对数据进行处理
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread, so adapters and views can be touched here directly.
			switch (msg.what) {
			case CommendFunction.TYPE_MY_TIEZHI:
				// 接下来获取用户关注的球队列表
				modeThread = 10002;
				threadStart();

				String msgStr0 = (String) msg.obj;
				// Replaces the static list and puts the sticker adapter back into the list view,
				// whatever tab is selected at that moment.
				tzlist = ParseFunction.parseMyTiezhi(msgStr0);
				tiezhiAdapter.setList(tzlist);
				tiezhiAdapter.notifyDataSetChanged();
				lv_lvjing.setAdapter(tiezhiAdapter);
				break;

			case CommendFunction.TYPE_GET_TEAM_INFO:
				String msgStr2 = (String) msg.obj;
				// A reply that does not parse into team info shows a toast; otherwise the match
				// stickers are built in mode 2.
				tInfoData = ParseFunction.parseMyFouceTeam(msgStr2);
				if (tInfoData != null) {
					initMatchTiezhi(tInfoData, 2);
				} else {
					Toast.makeText(ActivityFilter.this, "球队信息获取失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case CommendFunction.TYPE_ATTENT_TEAMS:
				// 根据 用户关注的球队数据，返回所有球队的image名字，
				String res01 = (String) msg.obj;
				try {
					// The team list sits under "items" in the result object; a missing key or a
					// bad body ends up in the catch below and leaves attentTeamList as it was.
					String parm = ParseFunction.getResultObject(res01)
							.getString("items");
					attentTeamList = ParseFunction.parseTeamListDate(parm);
					// 需要在最后添加一 个 "添加" 按钮 ，用来设置添加关注球队
					TeamListItemDate addBnt=new TeamListItemDate();
					addBnt.setTeam_name("添加");
					attentTeamList.add(addBnt);
					
					// Only the visible team tab is refreshed now; on other tabs the list is kept
					// and handed to the adapter when Tab_bicai is clicked.
					if (tab_index==2) {
						bisaiAdapter.setListData(attentTeamList);
						setListIndex(attentTeamList);
						bisaiAdapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Message 1004 comes from getTiezhiBitmap with no obj and from getPosBitmap with the
			// bitmap in obj; this case ignores obj and shows currentBitmap.
			case 1004:
				// Closes the sticker info dialog first, so the chosen sticker is visible on the
				// photo.
				if (dlgTzInfo != null) {
					dlgTzInfo.dismiss();
				}
				if (currentBitmap != null) {
					ActivityFilter.this.showTiezhi(true, currentBitmap);
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Selected tab: 0 stickers, 1 filters, 2 teams; it also indexes textArray when the tabs are
	 * recoloured.
	 */
	private int tab_index = 0;

	/**
	 * Team id sent with the 10001 request, taken from the clicked team row.
	 */
	private String teamCheckNum;
	private TeamListItemDate teamData;
	/**
	 * Team picked in the team tab; its name becomes fouceTeam when match stickers are built in
	 * mode 2.
	 */
	public TeamListItemDate tData;

	private String urlStr = "";
	private String tiezhiName = "";
	/**
	 * Original photo, static; every filter is rendered from it, so switching filters never stacks
	 * effects.
	 */
	private static Bitmap bitmap1; // 照片
	/**
	 * Last downloaded sticker, written on a download thread and read on the main thread when 1004
	 * arrives.
	 */
	public static Bitmap currentBitmap; // 贴纸
	public static Bitmap myBitMapTz; // 贴纸
	private String shareLink = "";
	private String fouceTeam = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp = (MyApplication) getApplication();// 获取应用实例
		myApp.addDisActivity(this);
		activityFilter = this;
		mContext = this;
		setContentView(R.layout.activity_filter);

		// initView can start the worker, but its reply is handled on the main thread only after
		// onCreate returns, by which time the adapters below exist; initView also computes
		// slideWidth, which they need.
		initView();
		// Item size is slideWidth * 76 * 7 / 1000 in integer math: with slideWidth 390, 390*76*7 =
		// 207480, divided by 1000 gives 207.
		tiezhiAdapter = new TiezhiAdapter(ActivityFilter.this, slideWidth * 76
				* 7 / 1000);
		filterAdp = new FilterAdapter(ActivityFilter.this, slideWidth * 76 * 7
				/ 1000);
		bisaiAdapter = new BisaiAdapter(ActivityFilter.this, slideWidth * 76
				* 7 / 1000);
		imageAdapter = new BisaiTiezhiAdapter(ActivityFilter.this);
		// The flow gets the adapter empty; initMatchTiezhi fills it once a team's match info
		// arrives.
		viewFlow.setAdapter(imageAdapter);
		// Assigned after initView; the followed-teams reply is handled later on the main thread
		// and replaces this empty list.
		attentTeamList=new ArrayList<TeamListItemDate>();
		options2 = ImageOptionsUtil.getOption(2);
		FlurryAgent.onPageView();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Editing is turned off by tv_next before the screenshot, so returning here turns it back
		// on.
		scaleView.setEditable(true);
		// Coming back while the team tab is selected fetches the followed teams again, so a team
		// added in the picker appears.
		if (tab_index==2) {
			modeThread=10002;
			threadStart();
		}
	}
	

	/**
	 * Starts a new worker only when none exists or the last one has TERMINATED or replied. If a
	 * request is still running, the call does nothing, so a modeThread value set meanwhile is used
	 * only if run() has not read it yet.
	 */
	public void threadStart() {
		if (mthread == null) {
			mthread = new Thread(runnable);
			mthread.start();
		} else {
			if (mthread.isInterrupted()) {
				mthread.resume();
			} else {
				// replied covers a worker that has posted its reply but not finished; it is reset
				// before the new start so the next reply sets it again.
				if (mthread.getState() == Thread.State.TERMINATED || replied) {
					replied = false;
					mthread = new Thread(runnable);
					mthread.start();
				}
			}
		}
	}

	/**
	 * 从地址下载贴纸图片
	 * 
	 * @param path
	 *            贴纸图片的地址
	 */
	public void getPosBitmap(final String path) {
		// Downloads on its own thread and posts 1004 with the bitmap in obj; any failure is only
		// printed, and nothing is posted.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(path);
					Bitmap bitmap01 = BitmapUtil.getusericon(url);
					Message msg = new Message();
					msg.what = 1004;
					msg.obj = bitmap01;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Tab_tiezhi:
			// 我的贴纸
			tab_index = 0;
			showpop_text
					.setText(getResources().getString(R.string.tiezhi_pop_text));
			lv_lvjing.setAdapter(tiezhiAdapter);
			break;
		case R.id.Tab_lvjing:
			// 滤镜
			tab_index = 1;
			showpop_text
					.setText(getResources().getString(R.string.lvjing_pop_text));
			lv_lvjing.setAdapter(filterAdp);
			break;
		// Hands the adapter the current list and rebuilds the id index before showing it, because
		// the team reply may have arrived while another tab was open.
		case R.id.Tab_bicai:
			// 调用我关注的球队，获取所有关注球队的信息，然后就让用户在其中进行选择
			tab_index = 2;
			bisaiAdapter.setListData(attentTeamList);
			setListIndex(attentTeamList);
			showpop_text
					.setText(getResources().getString(R.string.bisai_pop_text));
			lv_lvjing.setAdapter(bisaiAdapter);
			break;
		case R.id.tv_back:
			finish();
			break;
		// Button in the sticker info dialog: downloads the picture URL saved by the last
		// tiezhiInfoShow; an empty urlStr means no sticker has been opened yet.
		case R.id.tv_send_friend:
			showUtil.toast(Toast.LENGTH_SHORT, "正在使用贴纸");
			if (!urlStr.equals(""))
				getTiezhiBitmap(urlStr);
			else
				showUtil.toast(Toast.LENGTH_SHORT, "无法使用");

			break;
		case R.id.tv_next:
			// 进入编辑界面
			scaleView.setEditable(false);
			picScreenNext();
			break;

		default:
			break;
		}

		// Only the three tab clicks recolour; the loop bound 3 matches the length of textArray.
		if (v.getId() == R.id.Tab_tiezhi || v.getId() == R.id.Tab_bicai
				|| v.getId() == R.id.Tab_lvjing) {
			// 改变三个标签的颜色
			for (int i = 0; i < 3; i++) {
				if (tab_index == i) {
					textArray[i].setBackgroundColor(getResources().getColor(
							R.color.filter_bottom_tab_select));
				} else {
					textArray[i].setBackgroundColor(getResources().getColor(
							R.color.lightwhite));
				}
			}
		}

	}
	
	/**
	 * Rebuilds the static id list in the same order as the given list; the trailing add entry adds
	 * its id, which the handler never sets.
	 */
	public void setListIndex(List<TeamListItemDate> attentTeamList) {
		attentListindex.clear();
		for (int i = 0; i < attentTeamList.size(); i++) {
			attentListindex.add(attentTeamList.get(i).getId());
		}
	}
/**
 * Captures fl_my_imgview, with the photo and the sticker layer, stores it in the application and
 * opens the edit screen.
 */
private void picScreenNext() {
		// 保存
		shareBitmap = ScreenshotUtil.printScreen(fl_my_imgview);
		myApp.setCurrentBitmap(shareBitmap);// 添加浏览图片
		Intent photoEditIntent = new Intent(ActivityFilter.this,
				ActivityPhotoEdit.class);
		startActivity(photoEditIntent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 11) {
		} else if (requestCode == 10004) {
			Bitmap b = ActivityTiezhi.myBitmap;
			if (b != null && !b.isRecycled()) {
				myBitMapTz = getBitmap(b);
				if (myBitMapTz != null && !myBitMapTz.isRecycled()) {
					showTiezhi(true, myBitMapTz);
				}
			}
			// Refreshes the sticker list only while its tab is selected, since the list view holds
			// another adapter otherwise.
			if (tab_index == 0) {
				tiezhiAdapter.setList(tzlist);
				tiezhiAdapter.notifyDataSetChanged();// 刷新贴纸
			}
		}
	}

	/** * 展现贴纸区域 显示自定义贴纸 **/
	@SuppressLint("NewApi")
	public void showTiezhi(boolean flag, Bitmap myBitmapTz) {
		// Shows the sticker pager area and hides the match flow, then places the bitmap on the
		// sticker layer.
		tiezhiModeShow(View.VISIBLE, View.GONE);
		//将贴纸划定到比赛区
		scaleView.setImageBitamp(myBitmapTz);
	}

	/**
	 * 加载球队的贴纸数据
	 */
	public void initMatchTiezhi(TeamInfoData t, int mode) {
		// Null goal lists count as zero. Page count: mode 1 gives home + 5 + away; mode 2 adds 3
		// more, so 2 home goals and 1 away goal give 2 + 5 + 1 + 3 = 11.
		myApp.settInfoData(t);
		int homeGoal = 0;
		int awayGoal = 0;

		if (t.getHomeList() != null) {
			homeGoal = t.getHomeList().size();
		}
		if (t.getAwayList() != null) {
			awayGoal = t.getAwayList().size();
		}
		strNum = 0;
		isRefresh = true;
		tiezhiMode = mode;
		isUserTz = false;

		if (mode == 1) {
			tiezhiCount = homeGoal + 5 + awayGoal;
			fouceTeam = "";
		} else {
			tiezhiCount = homeGoal + 5 + awayGoal + 3;
			// fouceTeam keeps its earlier value when no team was picked.
			if (tData != null) {
				fouceTeam = tData == null ? "" : tData.getTeam_name();
			}
		}

		tiezhiModeShow(View.GONE, View.VISIBLE);

		// The adapter gets the static tInfoData rather than the parameter t; the handler passes
		// that same object.
		imageAdapter.setTiezhiInfo(tInfoData, tiezhiCount, tiezhiMode,
				fouceTeam);
		viewFlow.setAdapter(imageAdapter);
		imageAdapter.notifyDataSetChanged();
		// The side buffer is set to the page count, and the flow restarts at page 0.
		viewFlow.setmSideBuffer(tiezhiCount);
		viewFlow.setSelection(0);
		iv_icon_qmp_2.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the dialog makes a late 1004 message skip the dismiss.
		dlgTzInfo = null;
	}

	/**
	 * mode1 applies to the pager and its dots area, mode2 to the match flow; the icon follows
	 * mode1 only while tiezhiMode is 0, and initMatchTiezhi sets tiezhiMode to its mode.
	 */
	public void tiezhiModeShow(int mode1, int mode2) {
		viewflow_viewPager.setVisibility(mode1);
		pointAreRel.setVisibility(mode1);
		viewFlow.setVisibility(mode2);
		if (tiezhiMode == 0) {
			iv_icon_qmp_2.setVisibility(mode1);
		} else {
			iv_icon_qmp_2.setVisibility(View.GONE);
		}
	}

	/**
	 * Widths from 950 up keep the bitmap; 601 to 949 scale it to 0.7 and 600 or less to 0.5,
	 * recycling the input. A 1000x800 sticker at width 720 becomes 700x560, so callers must not
	 * use b again once it is scaled.
	 */
	public Bitmap getBitmap(Bitmap b) {
		Bitmap myBitmap;

		if (w >= 950) {
			myBitmap = b;
		} else if (w <= 950 && w > 600) {
			myBitmap = BitmapUtil.zoomImage(b, b.getWidth() * 0.7,
					b.getHeight() * 0.7);
			b.recycle();
		} else {
			myBitmap = BitmapUtil.zoomImage(b, b.getWidth() * 0.5,
					b.getHeight() * 0.5);
			b.recycle();
		}

		return myBitmap;
	}

	/**
	 * Square frame holding the photo and sticker layer; picScreenNext captures this view.
	 */
	private FrameLayout fl_my_imgview;

	public void initView() {
		iv_icon_qmp_2 = (ImageView) findViewById(R.id.iv_icon_qmp_2);
		iv_icon_qmp_2.setVisibility(View.VISIBLE);
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		viewflow_viewPager = (ViewPager) findViewById(R.id.viewflow_viewPager);
		tv_back = (TextView) findViewById(R.id.tv_back);
		Tab_tiezhi = (TextView) findViewById(R.id.Tab_tiezhi);
		Tab_tiezhi.setBackgroundColor(getResources().getColor(
				R.color.filter_bottom_tab_select));
		Tab_tiezhi.setOnClickListener(this);
		Tab_lvjing = (TextView) findViewById(R.id.Tab_lvjing);
		Tab_lvjing.setOnClickListener(this);
		Tab_bicai = (TextView) findViewById(R.id.Tab_bicai);
		Tab_bicai.setOnClickListener(this);
		showpop_text = (TextView) findViewById(R.id.showpop_text);

		textArray = new TextView[] { Tab_tiezhi, Tab_lvjing, Tab_bicai };

		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_next.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		iv_my_photo = (ImageView) findViewById(R.id.iv_my_photo);
		fl_my_imgview = (FrameLayout) findViewById(R.id.fl_my_imgview);
		rl_HorizontalListView = (RelativeLayout) findViewById(R.id.rl_HorizontalListView);
		showpop_textcentent = (RelativeLayout) findViewById(R.id.showpop_textcentent);
		pointAreRel = (RelativeLayout) findViewById(R.id.pointAreRel);
		scaleView = (SingleTouchView) findViewById(R.id.SingleTouchView);

		int resourceId = 0;
		Resources resources = getResources();
		int rid = resources.getIdentifier("config_showNavigationBar", "bool",
				"android");
		if (rid > 0) {
			// 获取NavigationBar的高度
			boolean isNavigation = resources.getBoolean(rid);
			if (isNavigation) {
				resourceId = resources.getIdentifier("navigation_bar_height",
						"dimen", "android");
				resources.getDimensionPixelSize(resourceId);
			}
		}

		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		LogUtil.i("", myApp.getHeight() + "============" + myApp.getWidth()
				+ "====" + DensityUtil.getTitleHeight(this) + "------"
				+ new DensityUtil().dip2px(this, 100));
		// Kept for getBitmap, which picks the sticker scale from it.
		w = myApp.getWidth();
		slideWidth = (myApp.getHeight() - myApp.getWidth()
				- DensityUtil.getTitleHeight(this) - new DensityUtil().dip2px(
				this, 100));

		// The photo frame is a square as wide as the screen, 50dp below the top.
		RelativeLayout.LayoutParams paramFrame = new RelativeLayout.LayoutParams(
				myApp.getWidth(), myApp.getWidth());
		paramFrame.setMargins(0,
				new DensityUtil().dip2px(ActivityFilter.this, 50), 0, 0);
		fl_my_imgview.setLayoutParams(paramFrame);

		lv_lvjing = (HorizontalListView) findViewById(R.id.lv_lvjing);
		// The bottom strip is slideWidth high with a 50dp bottom margin; its top 24% holds the
		// hint text and its bottom 76% the list, which matches the 76 in the adapter item size.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				myApp.getWidth(), slideWidth);
		param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		param.setMargins(0, 0, 0,
				new DensityUtil().dip2px(ActivityFilter.this, 50));
		rl_HorizontalListView.setLayoutParams(param);

		RelativeLayout.LayoutParams paramText = new RelativeLayout.LayoutParams(
				myApp.getWidth(), slideWidth * 24 / 100);
		paramText.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
		showpop_textcentent.setLayoutParams(paramText);

		RelativeLayout.LayoutParams paramImage = new RelativeLayout.LayoutParams(
				myApp.getWidth(), slideWidth * 76 / 100);
		paramImage.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		lv_lvjing.setLayoutParams(paramImage);

		pf = new PreferenceUtil("UserInfo", mContext);

		// Names and types are parallel lists; a tapped filter position indexes both directly, so
		// the order here is the row order the click handler assumes.
		final FilterList filters = new FilterList();
		filters.addFilter("Yuantu", FilterType.I_YUANTU);
		filters.addFilter("Amaro", FilterType.I_AMARO);
		filters.addFilter("Rise", FilterType.I_RISE);
		filters.addFilter("Hudson", FilterType.I_HUDSON);
		filters.addFilter("Xproll", FilterType.I_XPROII);
		filters.addFilter("Sierra", FilterType.I_SIERRA);
		filters.addFilter("Lomo", FilterType.I_LOMO);
		filters.addFilter("Earlybird", FilterType.I_EARLYBIRD);
		filters.addFilter("sutro", FilterType.I_SUTRO);
		filters.addFilter("Toaster", FilterType.I_TOASTER);
		filters.addFilter("Brannan", FilterType.I_BRANNAN);
		filters.addFilter("Inkwell", FilterType.I_INKWELL);
		filters.addFilter("Walden", FilterType.I_WALDEN);
		filters.addFilter("Hefe", FilterType.I_HEFE);
		filters.addFilter("Valencia", FilterType.I_VALENCIA);
		filters.addFilter("Nashville", FilterType.I_NASHVILLE);
		filters.addFilter("1977", FilterType.I_1977);
		filters.addFilter("LordKelvin", FilterType.I_LORDKELVIN);

		lv_lvjing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, int pos,
					long id) {
				switch (tab_index) {
				case 0:
					// Row 0 opens the sticker screen for a custom sticker; any other row indexes
					// tzlist by the same position.
					if (pos == 0) {
						Intent tiezhiInt = new Intent(ActivityFilter.this,
								ActivityTiezhi.class);
						startActivityForResult(tiezhiInt, 10004);
					} else {
						// 我的贴纸
						tiezhiInfoShow(tzlist.get(pos));
					}

					break;
				case 1:
					// 滤镜
					String s = filters.names.get(pos);
					filterAdp.setSelect(pos);
					filterAdp.notifyDataSetChanged();
					// Yuantu maps to a null filter, which makes switchFilterTo show the unfiltered
					// photo.
					switchFilterTo(createFilterForType(mContext,
							filters.filters.get(pos)));

					break;
				case 2:
					// The last row is the add-team entry that the followed-teams reply appends. It opens
					// the team picker with request code TYPE_ATTENT_TEAMS instead of loading a match.
					if (pos==attentTeamList.size()-1) {
						Intent goIiemListIntent02 = new Intent(ActivityFilter.this,
								ActivityItemChecked.class);
						goIiemListIntent02.putExtra("from", TYPE_ATTENT_TEAMS);
						startActivityForResult(goIiemListIntent02,
								TYPE_ATTENT_TEAMS);
					}else {
						if (attentTeamList.get(pos) != null) {
							teamCheckNum = attentTeamList.get(pos).getId();
							tData = attentTeamList.get(pos);
							// 获取用户选择的球队信息
							modeThread = 10001;
							threadStart();
						}
					}
					break;

				default:
					break;
				}

			}
		});

		// The previous static photo is recycled before the application's current bitmap replaces
		// it, unless it is that same bitmap (the screen is made again for the same photo).
		if (bitmap1 != null && bitmap1 != myApp.getCurrentBitmap()) {
			bitmap1.recycle();
		}

		bitmap1 = myApp.getCurrentBitmap();// 小图
		if (bitmap1 != null && !bitmap1.isRecycled()) {
			iv_my_photo.setImageBitmap(bitmap1);
		}
		// tzBitmaplist is null on a first open, so the sticker-list request starts and chains the
		// followed-teams request after it.
		if (tzBitmaplist == null) {
			modeThread = 10000;
			threadStart();
		} else {
			showTiezhi(false, null);
		}

		// Builds the sticker info dialog once; tiezhiInfoShow only fills and shows it.
		tiezhiInfo();
	}

	/**
	 * 加载自定义滤镜
	 * 
	 * @param filter
	 */
	private void switchFilterTo(final GPUImageFilter filter) {
		// Renders bitmap1 through the filter with GPUImage and shows the result; each switch
		// starts again from the original photo.
		if (filter != null) {
			GPUImage gpuImage = new GPUImage(this);
			gpuImage.setImage(bitmap1);
			gpuImage.setFilter(filter);
			Bitmap bitmap = gpuImage.getBitmapWithFilterApplied();
			gpuImage.requestRender();
			iv_my_photo.setImageBitmap(bitmap);

		} else {
			iv_my_photo.setImageBitmap(bitmap1);

		}
	}

	/**
	 * 选择自定义滤镜
	 * 
	 * @param context
	 * @param type
	 */
	private static GPUImageFilter createFilterForType(final Context context,
			final FilterType type) {
		// I_YUANTU gives null, meaning no filter; the default case throws for any constant the
		// switch does not handle.
		IFImageFilter filter;
		switch (type) {
		case I_YUANTU:
			filter = null;
			break;
		case I_AMARO:
			filter = new IFAmaroFilter(context);
			break;
		case I_RISE:
			filter = new IFRiseFilter(context);
			break;
		case I_HUDSON:
			filter = new IFHudsonFilter(context);
			break;
		case I_XPROII:
			filter = new IFXprollFilter(context);
			break;
		case I_SIERRA:
			filter = new IFSierraFilter(context);
			break;
		case I_LOMO:
			filter = new IFLomoFilter(context);
			break;
		case I_EARLYBIRD:
			filter = new IFEarlybirdFilter(context);
			break;
		case I_SUTRO:
			filter = new IFSutroFilter(context);
			break;
		case I_TOASTER:
			filter = new IFToasterFilter(context);
			break;
		case I_BRANNAN:
			filter = new IFBrannanFilter(context);
			break;
		case I_INKWELL:
			filter = new IFInkwellFilter(context);
			break;
		case I_WALDEN:
			filter = new IFWaldenFilter(context);
			break;
		case I_HEFE:
			filter = new IFHefeFilter(context);
			break;
		case I_VALENCIA:
			filter = new IFValenciaFilter(context);
			break;
		case I_NASHVILLE:
			filter = new IFNashvilleFilter(context);
			break;
		case I_1977:
			filter = new IF1977Filter(context);
			break;
		case I_LORDKELVIN:
			filter = new IFLordKelvinFilter(context);
			break;
		default:
			throw new IllegalStateException("No filter of that type!");
		}
		return filter;
	}

	/**
	 * Two parallel lists kept the same length, since addFilter always appends to both.
	 */
	private static class FilterList {
		public List<String> names = new LinkedList<String>();
		public List<FilterType> filters = new LinkedList<FilterType>();

		public void addFilter(final String name, final FilterType filter) {
			names.add(name);
			filters.add(filter);
		}

	}

	private enum FilterType {
		I_YUANTU, I_AMARO, I_RISE, I_HUDSON, I_XPROII, I_SIERRA, I_LOMO, I_EARLYBIRD, I_SUTRO, I_TOASTER, I_BRANNAN, I_INKWELL, I_WALDEN, I_HEFE, I_VALENCIA, I_NASHVILLE, I_1977, I_LORDKELVIN
	}

	/**
	 * The dialog is cancelable and 80% of the display width; its send button routes to onClick
	 * under R.id.tv_send_friend.
	 */
	private void tiezhiInfo() {

		dlgTzInfo = getDialog(R.layout.dialog_tiezhi_my);
		setWindow(dlgTzInfo, 0.8, 0.7, true);

		iv_tz_dialog = (ImageView) dlgTzInfo.findViewById(R.id.iv_tz_dialog);
		tv_tiezhi_name = (TextView) dlgTzInfo
				.findViewById(R.id.tv_tiezhi_name);
		tv_total_ = (TextView) dlgTzInfo.findViewById(R.id.tv_total_);
		tv_total = (TextView) dlgTzInfo.findViewById(R.id.tv_total);
		tv_tiezhi_describe = (TextView) dlgTzInfo
				.findViewById(R.id.tv_tiezhi_describe);
		btn_send_friend = (Button) dlgTzInfo.findViewById(R.id.tv_send_friend);
		btn_send_friend.setOnClickListener(this);
	}

	public Dialog getDialog(int id) {
		return DialogUtil.getDialogInit().createDlg(R.style.rglg_dlg, id,
				true, Gravity.CENTER, mContext);
	}

	public void setWindow(Dialog dia, double width, double height,
			boolean flag) {
		dia.setCancelable(flag);
		Window w = dia.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		w.setGravity(Gravity.CENTER);

		// Width is the given fraction of the display width: 0.8 on a 1080-pixel display gives 864.
		lp.width = (int) (w.getWindowManager().getDefaultDisplay().getWidth() * width);

		w.setAttributes(lp);
	}

	// 对我的贴纸的信息展示
	public void tiezhiInfoShow(TieZhiData tzData) {
		String isMy = "0";
		String isXianliang = tzData.getIs_xianliang();

		tiezhiName = tzData.getName();
		shareLink = tzData.getShare_link();
		if (isMy.equals("0")) {
			btn_send_friend.setVisibility(View.VISIBLE);
			tv_tiezhi_describe.setText(tzData.getDescribe());
		} else {
			btn_send_friend.setVisibility(View.GONE);
		}
		// is_xianliang "0" hides both total fields; any other value shows them with the total.
		if (isXianliang.equals("0")) {
			tv_total.setVisibility(View.GONE);
			tv_total_.setVisibility(View.GONE);
		} else {
			tv_total.setVisibility(View.VISIBLE);
			tv_total_.setVisibility(View.VISIBLE);
			tv_total.setText(tzData.getTotal());
		}

		tv_tiezhi_name.setText(tiezhiName);
		tv_total.setText(tzData.getTotal());

		// Id and picture URL are kept for the dialog's send button, which downloads urlStr.
		tiezhiId = tzData.getId();
		urlStr = tzData.getPic();
		String pigImg = tzData.getPic_bg();

		// The larger background picture is loaded into the dialog image through ImageLoader with
		// options2.
		ImageLoader.getInstance().displayImage(pigImg, iv_tz_dialog, options2);
		if (dlgTzInfo != null) {
			dlgTzInfo.show();
		}
	}

	/**
	 * 将获取的贴纸，放到比赛区（scaleVIew）
	 */
	public void getTiezhiBitmap(final String urlString) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(urlString);
					// The sticker on show is recycled on the main thread, once the new one has
					// replaced it; if the download fails it stays.
					final Bitmap shown = currentBitmap;
					currentBitmap = BitmapUtil.getusericon(url);
					if (currentBitmap != null && !currentBitmap.isRecycled()) {
						// Message 1004 makes the handler dismiss the dialog and show currentBitmap
						// on the sticker layer.
						mHandler.sendEmptyMessage(1004);
						if (shown != null) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									shown.recycle();
								}
							});
						}
					}else {
						// Restores the sticker that was on show, so currentBitmap keeps pointing
						// at a live bitmap.
						currentBitmap = shown;
						showUtil.toast(Toast.LENGTH_SHORT, "无法使用");
					}
				} catch (MalformedURLException e) {
					
					showUtil.toast(Toast.LENGTH_SHORT, "无法使用");
					e.printStackTrace();
				}
			}
		}).start();
	}
}
