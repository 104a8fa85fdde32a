/*
 * Shows one channel's page: a header with logo, description, participant count, follow button and
 * a pager of linked team or player channels, above a pull-to-refresh list of the channel's images.
 * All network work goes through one shared worker runnable, which picks its request from the
 * modeThread field and posts the result to mHandler as a Message keyed by commType. With a
 * channelId extra the details request runs first. Its handler fills pindaoItem and the header,
 * then requests an image page, so image loads, follow and take-photo read pindaoItem from that
 * reply. Paging, refresh and the return from taking a photo all reuse this path, and footFlag
 * decides between a fresh first page and the next page.
 */
package com.jalrovik.cc.qiumipai.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.jalrovik.cc.qiumipai.adapter.PlayersViewPagerAdapter;
import com.jalrovik.cc.qiumipai.base.BaseActivity;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.bean.Link_channelDate;
import com.jalrovik.cc.qiumipai.bean.PindaokanDate;
import com.jalrovik.cc.qiumipai.http.CommResult;
import com.jalrovik.cc.qiumipai.http.CommendFunction;
import com.jalrovik.cc.qiumipai.http.ParseFunction;
import com.jalrovik.cc.qiumipai.impl.ShareICallBack;
import com.jalrovik.cc.qiumipai.util.DialogUtil;
import com.jalrovik.cc.qiumipai.util.ImageOptionsUtil;
import com.jalrovik.cc.qiumipai.util.StringUtil;
import com.jalrovik.cc.qiumipai.view.PullToRefreshListView;
import com.jalrovik.cc.qiumipai.view.RoundedImageView;

import java.lang.Thread.State;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityPindaoPersonDetails extends BaseActivity implements
		OnClickListener, ShareICallBack,OnItemClickListener {
	/**
	 * Static, so it is shared by every instance of this screen; the details reply sets it to the
	 * channel's user id.
	 */
	public static String current_userid = "";
	private Context mContext;
	private LayoutInflater inflater;
	private MyApplication myapp;
	/**
	 * Read by the worker when it runs, not when a request is made; initView switches it to 10001
	 * when a channelId extra is present.
	 */
	private int modeThread = 10000;
	private TextView tv_title, tv_back,tvTitleDetails;
	private PullToRefreshListView pullList;
	private boolean myImge = false;
	private ChannelImageAdapter channelImageAdapter;
	private TextView tv_lv_more,tv_takephoto;
	private ProgressBar pb_lv;
	private View loadFooter,imageTitle;
	/**
	 * isLoading blocks a second footer load while one is pending. isLoaded turns false after an
	 * empty page and stops footer loads until a pull-down refresh sets it back. footFlag true
	 * makes the next image request continue after the last loaded item.
	 */
	private boolean isLoading = false,isLoaded = true,footFlag = false;// true ->加载下页
	// 初始化图片选项
	public DisplayImageOptions options1 = null;
	/**
	 * Set by the worker just before posting and used as msg.what.
	 */
	private int commType;
	private LinearLayout link_layout;
	private TextView canyu_num;
	private ImageView logo_iv;
	private ViewPager player_vp;
	private PlayersViewPagerAdapter pagerAdapter;
	private List<LinearLayout> viewList ;
	private List<RoundedImageView> imageList;
	private List<TextView> textViewsList;
	LinearLayout viewLayout;
	private TextView guanzhu_tv,desc_tv;
	/**
	 * The parsed channel, null until the details reply arrives.
	 */
	private PindaokanDate pindaoItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pindaoperson_details);
		mContext = this;
		inflater = LayoutInflater.from(this);
		myapp = (MyApplication) this.getApplication();
		myapp.setCurrentCloseActivity("ActivityPindaoPersonDetails");
		options1 = ImageOptionsUtil.getOption(0);
		
		initView();
		initPulltoRef();
		FlurryAgent.onPageView();//激活统计app的分析工具
	}

	@Override
	protected void onResume() {
		super.onResume();

		// When the shared takephotofrom flag holds 4 on return, it is reset to 1 and the first
		// image page is loaded again (footFlag false, mode 10000), so the list starts over from
		// the newest item.
		if(MyApplication.takephotofrom == 4){
			MyApplication.takephotofrom = 1;
			footFlag = false;
			modeThread = 10000;
			threadStart();
		}
	}

	public void initPulltoRef() {
		// 列表适配器及item的点击事件
		channelImageAdapter = new ChannelImageAdapter(mContext, myapp.getWidth(),"ActivityPindaoPersonDetails");
		channelImageAdapter.setICallback(this);
		pullList.setAdapter(channelImageAdapter);
		pullList.setOnItemClickListener(this);
		// 下拉刷新
		pullList.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Forwarded so the pull-to-refresh view keeps its own scroll state up to date.
				pullList.onScrollStateChanged(view, scrollState);
				boolean scrollEnd = false;
				try {
					// The footer counts as reached only when it is the last visible row; any
					// exception while checking counts as not reached.
					if (view.getPositionForView(loadFooter) == view
							.getLastVisiblePosition()) {
						scrollEnd = true;
					}
				} catch (Exception e) {
					scrollEnd = false;
				}
				// 加载更多
				if (scrollEnd
						&& isLoaded
						&& !isLoading) {
					// Load-more runs the details request too (mode 10001). Its handler then asks
					// for mode 10000 with footFlag still true, so the image page continues after
					// the last loaded item.
					tv_lv_more.setText("加载更多");
					pb_lv.setVisibility(View.VISIBLE);
					isLoading = true;
					footFlag = true;
					modeThread = 10001;
					threadStart();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				pullList.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount); // 必须的代码，去掉以后无法实现更新数据。

			}
		});
		pullList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-down refresh fetches the channel details again. The TYPE_CHANNEL_DETAILs
				// handler then reloads the first image page, because footFlag is false.
				footFlag = false;
				// Turns footer loading back on after an empty page had turned it off.
				isLoaded = true;
				modeThread = 10001;
				threadStart();
			}
		});
	}

	public void threadStart() {
		// Only mode 10000, the image list, shows the progress dialog here; the
		// TYPE_CHANNEL_PERSIONIMAGE handler closes it.
		if (modeThread == 10000) { // 读取信息
			DialogUtil.getDialogInit().showPgDlg("", "", mContext);
		}
		// One worker thread runs at a time. A new thread starts only when none exists or the last
		// one has TERMINATED or replied, so a request made while a thread is still running is
		// skipped. The runnable reads modeThread when it runs, not when the request is made.
		if (mthread == null) {
			mthread = new Thread(runnable);
			mthread.start();
		} else {
			if (mthread.isInterrupted()) {
				mthread.resume();
			} else {
				State state = mthread.getState();
				if (state == Thread.State.TERMINATED || replied) {
					replied = false;
					mthread = new Thread(runnable);
					mthread.start();
				}
			}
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
				Intent gophoto = new Intent(this,
						ActivityPhoto.class);
				startActivity(gophoto);

				// The target JSON is stored on the application for the photo screen; org.json
				// accepts the single-quoted keys. Any exception here, such as a null pindaoItem,
				// is only printed.
				try {
					MyApplication.takephotofrom = 1;
					myapp.setCurrentJsonObject(new JSONObject(
							"{'type':5,'target_id':"
									+ pindaoItem.getChannel_id() + "}"));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}else{
				Intent gologin = new Intent(this,ActivityLogin.class);
				startActivity(gologin);
			}
			break;
		case R.id.guanzhu_tv:
			if (myapp.isLogin()) {
				// The dialog is shown here because threadStart shows it only for mode 10000; the
				// follow reply or the network-failure handler closes it.
				DialogUtil.getDialogInit().showPgDlg("", "", mContext);
				modeThread = 20000;
				threadStart();
			}else{
				Intent gologin = new Intent(mContext,ActivityLogin.class);
				mContext.startActivity(gologin);
			}
			break;
		case R.id.tvTitleDetails:
			Intent godetail = new Intent(ActivityPindaoPersonDetails.this , ActivityChannelDetail.class);
			Bundle bd = new Bundle();
			// The details screen gets the whole parsed channel under the key channelDetail.
			bd.putSerializable("channelDetail", pindaoItem);
			godetail.putExtras(bd);
			startActivity(godetail);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared JSON that the take-photo click stored on the application.
		myapp.setCurrentJsonObject(null);
	}

	/**
	 * Runs off the UI thread and picks a request by modeThread: 10000 loads the channel image list
	 * (TYPE_CHANNEL_PERSIONIMAGE), 10001 loads the channel details (TYPE_CHANNEL_DETAILs), and
	 * 20000 toggles follow (TYPE_GUANZHU_CHANGE). commType becomes msg.what for mHandler.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			// If modeThread matches none of the three modes, this empty result is what gets
			// checked below.
			CommResult result = new CommResult();
			if (modeThread == 10000) {// 读取频道图片列表
				commType = CommendFunction.TYPE_CHANNEL_PERSIONIMAGE;
				// An empty begin asks for the first page. For a later page, begin is the last
				// loaded item's id minus one: a last id of "120" gives "119".
				if (!footFlag) {
					feedId = "";
				} else {
					int size = allImageDataArray.length();
					if (size <= 0) {
						feedId = "";
					} else {
						try {
							feedId = (allImageDataArray == null ? "" : allImageDataArray
									.getJSONObject(size - 1).getString("id"));
							// On a failure the exception is printed, and feedId keeps whatever it
							// held at that point.
							feedId = (Integer.parseInt(feedId) - 1) + "";
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("type", "5");
				data.put("target_id", pindaoItem.getChannel_id());
				// Pages hold 10 items.
				data.put("num", "10");
				data.put("begin", feedId);
				data.put("authorize", myapp.getAuthorize());
				result = CommendFunction.getListImage(data);
			} else if (modeThread == 10001) {
				commType = CommendFunction.TYPE_CHANNEL_DETAILs;
				HashMap<String, String> parm = new HashMap<String, String>();
				parm.put("type", "5");
				parm.put("target_id", channelid);
				parm.put("authorize", myapp.getAuthorize());
				result = CommendFunction.channel_Details(parm);
			} else if (modeThread == 20000) {
				commType = CommendFunction.TYPE_GUANZHU_CHANGE;
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("user_id", myapp.getLoginUserId());
				data.put("target_id", pindaoItem.getChannel_id()+"");
				data.put("authorize", myapp.getAuthorize());
				data.put("type","5");//5：频道
				result = CommendFunction.changeAttend(data);
			}
			// Only a "200" response goes on by its type. Any other result is sent as
			// TYPE_NETWORK_FAILURE, which closes the dialog and ends the refresh and the footer's
			// loading.
			replied = true;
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
	 * listImage holds the last page parsed, allImageDataArray holds every page shown by the
	 * adapter, and feedId is the begin value of the last image request ("" for a first page).
	 */
	private JSONArray listImage = new JSONArray();
	private String feedId = "";
	private JSONArray allImageDataArray = new JSONArray();
	/**
	 * Created on the UI thread as a field of the activity, so handleMessage runs there; every view
	 * update from a reply happens here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CommendFunction.TYPE_CHANNEL_PERSIONIMAGE:// 读取频道图片列表
				String resData = (String) msg.obj;
				listImage = ParseFunction.parseChannelImageList(resData);
				if(listImage.length()>0){
					pullList.onRefreshComplete("最近更新:");
				}

				if (listImage != null && listImage.length() > 0) {
					// An empty feedId means this reply is a first page, so the old items are
					// dropped before the new ones are added; a later page is appended with
					// joinJSONArray.
					if (feedId.equals("")) {
						try {
							allImageDataArray = new JSONArray("[]");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(allImageDataArray == null||allImageDataArray.length()==0){
						allImageDataArray = listImage;
					}else{
						allImageDataArray = StringUtil.joinJSONArray(
								allImageDataArray, listImage);
					}
					isLoaded = true;
				} else {
					// An empty page leaves the shown list as it was, shows a toast and stops
					// footer loads.
					isLoaded = false;
					showUtil.toast(Toast.LENGTH_SHORT, "没有更多数据啦");
				}
				channelImageAdapter.setList(allImageDataArray);
				channelImageAdapter.notifyDataSetChanged();

				pullList.onRefreshComplete();
				pullList.setTag(3);
				tv_lv_more.setText("加载完成");
				pb_lv.setVisibility(View.GONE);
				isLoading = false;
				
				DialogUtil.getDialogInit().closePgDlg();
				break;
			case CommendFunction.TYPE_CHANNEL_DETAILs:
				String res = (String) msg.obj;
				JSONObject channledata  = ParseFunction.getResultObject(res);


				try {
					if(channledata != null){
						// The channel_data string is parsed into pindaoItem. The header is then
						// filled, and the image request that follows continues or starts over
						// according to footFlag.
						String data = channledata.getString("channel_data");
						if (data != null) {
							pindaoItem = ParseFunction.parsepersonDate(data);
							current_userid = pindaoItem.getUser_id();
							if(pindaoItem !=null){
								setdata();
								modeThread = 10000;
								threadStart();
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case CommendFunction.TYPE_GUANZHU_CHANGE:
				String concernRes = (String) msg.obj;
				DialogUtil.getDialogInit().closePgDlg();
				JSONObject guan;
				try {
					guan = ParseFunction.getResultObject(concernRes)
							.getJSONObject("concern_info");
					// An is_add of "1" means the channel is now followed, so the button offers to
					// unfollow; any other value restores the follow label.
					if(guan.getString("is_add").equals("1")){
						guanzhu_tv.setText("取消关注");
					}else{
						guanzhu_tv.setText("关注");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case CommendFunction.TYPE_NETWORK_FAILURE:// 网络故障
				// Ends the dialog, the refresh and the footer spinner but leaves isLoaded alone,
				// so scrolling to the footer can try again.
				DialogUtil.getDialogInit().closePgDlg();
				pullList.onRefreshComplete();
				tv_lv_more.setText("");
				pb_lv.setVisibility(View.GONE);
				isLoading = false;
				break;
			}
		}
	};
	/**
	 * Taken from the channelId extra and sent only by the details request.
	 */
	String channelid = ""; // 频道id
	private int currentItem = 0;

	private Thread mthread;
	/** Set once the worker has posted its reply: the next request may start while it ends. */
	private volatile boolean replied = false;
	
	@SuppressLint("NewApi")
	public void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		pullList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tvTitleDetails = (TextView) findViewById(R.id.tvTitleDetails);
		tvTitleDetails.setVisibility(View.VISIBLE);

		tv_takephoto = (TextView)findViewById(R.id.tv_takephoto);
		// Alpha 150 out of 255 makes the button's background partly see-through.
		tv_takephoto.getBackground().setAlpha(150);
		tv_takephoto.setOnClickListener(this);
		tvTitleDetails.setOnClickListener(this);
		tv_back.setOnClickListener(this);

		pullList.setDivider(null);
		// loadfooter初始化
		loadFooter = inflater.inflate(R.layout.listview_footer, null);
		tv_lv_more = (TextView) loadFooter.findViewById(R.id.tv_lv_more);
		pb_lv = (ProgressBar) loadFooter.findViewById(R.id.pb_lv);
		pullList.addFooterView(loadFooter);
		imageTitle = inflater.inflate(R.layout.layout_pindaoperson_head, null);
		link_layout = (LinearLayout) imageTitle.findViewById(R.id.link_layout);
		canyu_num = (TextView) imageTitle.findViewById(R.id.canyu_tv);
		desc_tv = (TextView) imageTitle.findViewById(R.id.desc_tv);
		logo_iv = (ImageView) imageTitle.findViewById(R.id.logo_iv);
		player_vp = (ViewPager) imageTitle.findViewById(R.id.player_vp);
		
		// The header and footer are added here, before initPulltoRef sets the adapter; ListView
		// before API 19 rejects addHeaderView after setAdapter.
		pullList.addHeaderView(imageTitle);
		
		
		guanzhu_tv = (TextView) findViewById(R.id.guanzhu_tv);
		guanzhu_tv.setOnClickListener(this);
		// A non-empty channelId extra makes the first request the details one.
		if (getIntent().getStringExtra("channelId") != null
				&& getIntent().getStringExtra("channelId").length() > 0) {
			channelid = getIntent().getStringExtra("channelId");
			modeThread = 10001;
		}
		// The reply is handled on the UI thread only after onCreate returns, by which time
		// initPulltoRef has set the adapter that the handler uses.
		threadStart();
	}
	
	public void setdata(){
		
		// With at least one linked channel the pager is built; otherwise the whole link row is
		// hidden.
		List<Link_channelDate> channeldatea = pindaoItem.getLink_channels();
		if(channeldatea !=null&&channeldatea.size()>0){
			// 设置轮播的item
			setDataAdapter(channeldatea);
		}else{
			link_layout.setVisibility(View.GONE);
		}
		
		try {
			ImageLoader.getInstance().displayImage(
					pindaoItem.getLogo(),
					logo_iv, options1);
			// Only the followed case changes the label; otherwise the button keeps the text the
			// layout gives it.
			if(pindaoItem.getIs_concern()!= null&&pindaoItem.getIs_concern().equals("1")){
				guanzhu_tv.setText("取消关注");
			}
			canyu_num.setText(pindaoItem.getSubjects());
			desc_tv.setText(new StringUtil().textCorvert(pindaoItem.getDesc()));
			tv_title.setText(pindaoItem.getChannel_name());
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/** 
	 * 搭建ViewPager 
	 */  
	private void setDataAdapter(List<Link_channelDate> listchannel) {  
	    //载入几个视图 
	    viewList = new ArrayList<LinearLayout>();
	    imageList = new ArrayList<RoundedImageView>();
	    textViewsList = new ArrayList<TextView>();
	    LinearLayout aaLayout ;
	    RoundedImageView aaImageView ;
	    TextView aaTextView ;
	    Activity activity = (Activity) mContext;
		activity.getLayoutInflater();
		LayoutInflater lf = LayoutInflater.from(mContext);
		// Link channels are split into pages of 4 slots, the last page holding what is left, so
		// 3 gives one page of 3 and 10 gives pages of 4, 4 and 2.
		int page_num = 4;
		int num = listchannel.size()/page_num;
		int remain_num = listchannel.size()%page_num;
		if(remain_num>0){
			num++;
		}
		
		for(int i = 0 ;i<num;i++){
			viewLayout = (LinearLayout) lf.inflate(R.layout.item_tuijian_verpager,null); 
			// Stops at the end of a page or at the end of the list. Slot j is child j of the page
			// layout, and each slot holds the image as child 0 and the name as child 1.
			for(int j =0 ;j<page_num&&i*page_num+j<listchannel.size();j++ ){
				aaLayout = (LinearLayout) viewLayout.getChildAt(j);
				aaLayout.setVisibility(View.VISIBLE);
				aaImageView = (RoundedImageView) aaLayout.getChildAt(0);
				aaTextView = (TextView) aaLayout.getChildAt(1);
				imageList.add(aaImageView);
				textViewsList.add(aaTextView);
			}
			viewList.add(viewLayout);
		}

		// Slots were added in list order, so index i pairs image i with link channel i. Type "1"
		// shows the team name, type "2" the player name, and other types leave the text as it is.
		for(int i = 0 ;i<imageList.size();i++){
			ImageLoader.getInstance().displayImage(listchannel.get(i).getLogo(),imageList.get(i), options1); 
			if(listchannel.get(i).getChannel_type().equals("1")){
				//类型1.战队，2.选手
				textViewsList.get(i).setText(listchannel.get(i).getTeam_name());
			}else if(listchannel.get(i).getChannel_type().equals("2")){
				textViewsList.get(i).setText(listchannel.get(i).getPlayer_name());
			}
			setItemOnClick(imageList.get(i),listchannel.get(i));
		}
	    pagerAdapter = new PlayersViewPagerAdapter(mContext,viewList); 
        player_vp.setAdapter(pagerAdapter); 
        player_vp.setOnPageChangeListener(new MyPageChangeListener()); 
	} 
	/**
	 * Type "2" opens the detail screen with playerid, type "1" with teamid, and each also passes
	 * its type.
	 */
	public void setItemOnClick(ImageView thisimage,final Link_channelDate linkdata){
		thisimage.setOnClickListener(new OnClickListener() {  
            @Override  
            public void onClick(View v) {  
                    Intent goDetails = new Intent();
                    if(linkdata!=null){
                    	if(linkdata.getChannel_type().equals("2")){
                    		goDetails.setClass(mContext, ActivityPindaoPlayerDetails.class);
                    		goDetails.putExtra("playerid", linkdata.getId());
                    		goDetails.putExtra("type", "2");
                    	}else if(linkdata.getChannel_type().equals("1")){
                    		goDetails.setClass(mContext, ActivityPindaoPlayerDetails.class);
                    		goDetails.putExtra("teamid", linkdata.getId());
                    		goDetails.putExtra("type", "1");
                    	}
                    	
                        startActivity(goDetails);
                    }

            }  
        });  
	}
	/**
	 * Page changes are received but nothing is done with them.
	 */
	private class MyPageChangeListener implements OnPageChangeListener { 

        private int oldPosition = 0; 

        public void onPageSelected(int position) { 

        } 

        public void onPageScrollStateChanged(int state) { 

        } 

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {  

        } 

    } 
	
	
	
	/**
	 * The adapter's share callback does nothing on this screen.
	 */
	@Override
	public void shareMyImage(int postion) {
		
	
	}
	/**
	 * Taps on list rows are not handled at the list level.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		

	}
	
	
}
