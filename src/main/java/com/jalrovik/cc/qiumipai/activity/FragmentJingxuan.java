/*
 * Builds a screen made of a pull-to-refresh list with a paged image feed. The list header shows a
 * notice, an advert, a square channel list and the user's joined and followed channels. One
 * Runnable does each network request on a worker thread, picking the call from modeThread, and
 * posts the reply to mHandler with a type code. The handler fills the views on the main thread
 * and, for most types, sets the next mode and starts the worker again. The requests form a chain:
 * adverts, square channel, then joined channels, followed channels and liked images when logged
 * in, and last the feed. Pulling down restarts the chain, reaching the footer asks for the next
 * page, and the adapter's share callback opens a dialog to share, delete or report a photo.
 */
package com.jalrovik.cc.qiumipai.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.adapter.ChannelAdapter;
import com.jalrovik.cc.qiumipai.adapter.ChannelImageAdapter;
import com.jalrovik.cc.qiumipai.adapter.PindaoKanAdapter;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.bean.AdvertDate;
import com.jalrovik.cc.qiumipai.bean.ChannelData;
import com.jalrovik.cc.qiumipai.bean.MatchData;
import com.jalrovik.cc.qiumipai.bean.NoticeDate;
import com.jalrovik.cc.qiumipai.bean.PindaokanDate;
import com.jalrovik.cc.qiumipai.bean.PlayerDate;
import com.jalrovik.cc.qiumipai.bean.TeamListItemDate;
import com.jalrovik.cc.qiumipai.http.CommResult;
import com.jalrovik.cc.qiumipai.http.CommendFunction;
import com.jalrovik.cc.qiumipai.http.ParseFunction;
import com.jalrovik.cc.qiumipai.impl.ShareICallBack;
import com.jalrovik.cc.qiumipai.util.DialogUtil;
import com.jalrovik.cc.qiumipai.util.ImageOptionsUtil;
import com.jalrovik.cc.qiumipai.util.PreferenceUtil;
import com.jalrovik.cc.qiumipai.util.ShareUtil;
import com.jalrovik.cc.qiumipai.util.ShowUtil;
import com.jalrovik.cc.qiumipai.util.StringUtil;
import com.jalrovik.cc.qiumipai.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ShareICallBack so the image adapter can open the share dialog for a row. Its
 * OnClickListener serves both the header entries and the dialog buttons.
 */
public class FragmentJingxuan extends Fragment implements View.OnClickListener, ShareICallBack ,AdapterView.OnItemClickListener {
	public static final String SER_KEY = "pindao_item_key";
    /**
     * Set to the fragment in onCreate, so the newest instance can be reached through this static
     * field.
     */
    public static FragmentJingxuan instance = null;   
	/**
	 * Static copy of the hosting activity, set in onCreate. The adapters, dialogs and intents here
	 * use it.
	 */
	public static Context mContext;
	/**
	 * Read in onResume: when true, the feed is cleared and reloaded from its first page, and the
	 * flag is reset.
	 */
	public static boolean isRef_login = false;

	private View rootView;
	
	private PreferenceUtil pf;
	private MyApplication myApp;
	public ShowUtil showUtil;
	
	private PullToRefreshListView mPullToRefreshListView;
	private ChannelImageAdapter nImageAdapter;
	private View imageTitle;
	private LayoutInflater mInflater;
	private View loadFooter;
	
	private RelativeLayout titleRel;
	private TextView tv_pindaokan_title;
	private TextView tv_mypindao01;

	/**
	 * The current worker. threadStart replaces it once it has ended or replied, and the refresh
	 * listener checks whether it is still alive.
	 */
	private Thread mthread;
	/** Set once the worker has posted its reply: the next request of the chain may start while it ends. */
	private volatile boolean replied = false;
	/**
	 * Read by the worker thread when it runs, so it must be set before threadStart. 10001 is
	 * adverts and notice, 10002 the square channel, 10003 joined channels, 10005 followed
	 * channels, 10004 the image feed, 10010 liked images and 10006 deletes or reports the photo
	 * of the share dialog.
	 */
	private int modeThread = 10001;//请求模式，决定线程中调用的接口
	/**
	 * Paging cursor for the image feed. Empty means the first page, and the feed reply
	 * (TYPE_JINXUAN_NEW_IMAGE) uses empty to drop the list it has collected.
	 */
	private String feedId="";

	private ProgressBar pb_lv;
	private TextView tv_lv_more;
	/**
	 * Set by shareDig, and read by the worker in mode 10006 and by the WeChat share call.
	 */
	private boolean myImge = false;//false为举报按钮
	/**
	 * Set true on every load. A handled image reply or a TYPE_NETWORK_FAILURE message clears it.
	 */
	private boolean isLoading =false;//true时线程在加载数据，每次运行加载函数都要改为true
	/**
	 * An empty feed page clears it, which stops footer loads until a pull refresh sets it again.
	 */
	private boolean isLoaded =true;//true代表还有更多数据
	/**
	 * True when the feed request is a load-more from the footer, which makes the worker page on
	 * from the last row shown. A pull refresh sets it false to ask for the first page.
	 */
	private boolean footFlag = false;
	
	private ListView list_pindao_my;
	private ListView list_guanzhu_my;
	private ListView listv_kan;
	private List<PindaokanDate> kanDates = new ArrayList<PindaokanDate>();
	
	private ImageView adv_iv;
	private AdvertDate adv_bean;
	private Bitmap advbit;
	/**
	 * imageDataArray holds the latest page written by the worker. allImageDataArray holds every
	 * row shown, is given to the adapter, and is indexed by the share dialog's delPos.
	 */
	private JSONArray imageDataArray = new JSONArray();
	private JSONArray allImageDataArray = new JSONArray();

	private int commType;//根据不同的整型，在handler中分发
	private LinearLayout partin_aboutme;
	private LinearLayout guanzhu_aboutme;
	
	private RelativeLayout re_weixinbao; 
	private RelativeLayout re_jizhe; 
	private RelativeLayout re_fankui; 
	
	private String uid;
	private ImageView notice_iv;
	private NoticeDate notic_bean;
	private TextView notice_text;
	private TextView notice_name;
	private Bitmap noticebit;
	/**
	 * options1 draws the notice avatar and options2 the advert image.
	 */
	public DisplayImageOptions options1;
	public DisplayImageOptions options2 = null;//广告
	
	/**
	 * Starts true. When a logged-in followed-items page comes back empty it turns false, and later
	 * feed requests ask for recommended items instead.
	 */
	public boolean ishasData=true;
	private String pindaokanTitle="看热闹的";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_jingxuan, null);
		// initView adds the footer and header before initPulltoRef sets the adapter, the order
		// older ListView versions need for header and footer views.
		initView();
		
		modeThread = 10001;
		// The chain starts here, before initPulltoRef, so mthread already exists when the refresh
		// listener first reads it.
		threadStart(0);
		
		initPulltoRef();
		FlurryAgent.onPageView();
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so mContext, myApp and the image options are ready when the
		// views and the adapter are built.
		mContext=getActivity();

	    instance = FragmentJingxuan.this;

		// ImageLoader is a process-wide singleton, so it is set up with defaults only if nothing
		// has set it up yet.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mContext));
		}	
		myApp = (MyApplication) getActivity().getApplication();
		showUtil=new ShowUtil(mContext);
		uid=myApp.getLoginUserId();
		options1=ImageOptionsUtil.getOption(0);
		options2=ImageOptionsUtil.getOption(2);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Read again so that a login change made while the screen was away is picked up.
		uid=myApp.getLoginUserId();
		if (isRef_login) {
			
			try {
				// Emptying the rows and the cursor sends the worker to the first page even if
				// footFlag is still true, because it finds no row to page from. It also makes the
				// feed reply treat the result as a fresh list.
				allImageDataArray = new JSONArray("[]");
				feedId="";
			} catch (Exception e) {
				e.printStackTrace();
			}			
			if(myApp.isLogin()){
				guanzhu_aboutme.setVisibility(View.GONE);
				partin_aboutme.setVisibility(View.GONE);

			modeThread = 10004; 
			}else{
			modeThread=10004;
			guanzhu_aboutme.setVisibility(View.GONE);
			partin_aboutme.setVisibility(View.GONE);
			}
			 threadStart(0);
			
			isRef_login = false;
		}
	}

	/**
	 * Runs off the main thread and touches no views. It only calls the server, fills
	 * imageDataArray and feedId for the feed, and hands the reply text to mHandler.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			CommResult result = new CommResult();
			if (modeThread == 10001) {
				commType = CommendFunction.TYPE_JINGXUAN_ADV;
				result = CommendFunction.postAdv();
			} else if (modeThread == 10002) {
				commType = CommendFunction.TYPE_JINGXUAN_PINDAO_KAN;
				result = CommendFunction.postPindao_kan("12");//广场频道
			} else if (modeThread == 10003) {
				commType = CommendFunction.TYPE_JINXUAN_PINDAO_MY;
				result = CommendFunction.postPindao_my(uid,"3");//参与频道
			}else if (modeThread == 10005) {
				commType = CommendFunction.TYPE_JINXUAN_GUANZHU_MY;
				result = CommendFunction.postPindao_guanzhu(uid,"3");//关注频道
			}
			
			else if (modeThread == 10004) {

				commType = CommendFunction.TYPE_JINXUAN_NEW_IMAGE;
				// A reply that cannot be read leaves an empty page, not the previous one.
				imageDataArray = new JSONArray();
				// The first load and a pull refresh start from the top. A footer load starts below
				// the last row shown.
				if(!footFlag){
					feedId="";
				}else{
					int size=allImageDataArray.length();					
					if(size<=0){//当加载更多时判断是否有数据，
						feedId="";
					}else{
						
						try {
							// Example: if the last row's subject_id is "500", the cursor becomes
							// "499", so the next page starts below that item. If the id is not a
							// number, parseInt throws and the cursor keeps the raw id text.
							feedId=allImageDataArray==null?"":allImageDataArray.getJSONObject(size-1).getString("subject_id");	
							feedId=String.valueOf(Integer.parseInt(feedId)-1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				// Logged in, the first choice is the items of followed subjects, sent with the
				// user id and authorize token. Logged out, or once ishasData is false, the
				// recommended items are asked for with no user.
				if(myApp.isLogin()){
					try {		
						if (ishasData) {
							result = CommendFunction.jinxuan_newimage("user.concern.subject.items", uid, feedId, "10", myApp.getAuthorize());
						    JSONObject itemsdate = ParseFunction.getResultObject(result.getMessage()).getJSONObject("concern_subject_items");
						    // Only imageDataArray is filled here. The feed reply reads it on the main
						    // thread after the message arrives.
						    imageDataArray = itemsdate.getJSONArray("items");

							// An empty followed page switches later requests to recommended items.
							// This page still reaches the handler empty, so the feed shows its
							// end.
							if(imageDataArray==null || imageDataArray.length()<=0){
								ishasData=false;
							}
						} else {
							result = CommendFunction.jinxuan_newimage("subject.recommend.items", null, feedId, "10", null);
							JSONObject itemsdate = ParseFunction.getResultObject(result.getMessage()).getJSONObject("commends");
						    imageDataArray = itemsdate.getJSONArray("items");
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					
						result = CommendFunction.jinxuan_newimage("subject.recommend.items", null, feedId, "10", null);
					    try {
					    	JSONObject itemsdate = ParseFunction.getResultObject(result.getMessage()).getJSONObject("commends");
							imageDataArray = itemsdate.getJSONArray("items");
						} catch (Exception e) {
							e.printStackTrace();
						}
						
				}
								
			}
			 else if (modeThread == 10010) {//自己点过赞的图片
				commType = CommendFunction.TYPE_ZAN_WODE;
				HashMap<String, String> postmap = new HashMap<String, String>();
				postmap.put("user_id", myApp.getLoginUserId());
				postmap.put("authorize", myApp.getAuthorize());
				result = CommendFunction.getMyZanImage(postmap);
			} else if (modeThread == 10006) {// 删除自己的图片，举报别人的
				// myImge and subject_id are set when the share dialog opens, and the dialog's
				// delete button is the only place in this class that chooses this mode.
				commType = myImge ? CommendFunction.TYPE_IAMGE_DEL : CommendFunction.TYPE_IAMGE_JUBAO;
				result = myImge ? CommendFunction.postDelImage(uid, subject_id, myApp.getAuthorize())
						: CommendFunction.postJubaoImage(uid, subject_id);
			}

			// A "200" reply goes on by its type. Any other reply, or none, is posted as
			// TYPE_NETWORK_FAILURE, which ends the chain, the refresh and the footer's loading.
			replied = true;
			if (result.getResponseCode() != null && result.getResponseCode().equals("200")) {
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
	 * A value of 1 shows a progress dialog first. A new thread is started only when none exists or
	 * the last one has replied. A call made while the worker still runs does not start a new one.
	 */
	public void threadStart(int show) {
		if (show == 1) {
			DialogUtil.getDialogInit().showPgDlg("", "", getActivity());
		}
		// isLoading is set even when no new thread is started.
		isLoading = true;
		if (mthread == null) {
			mthread = new Thread(runnable);
			mthread.start();
		} else if (mthread.isInterrupted()) {
			mthread.resume();
		} else if (mthread.getState() == Thread.State.TERMINATED || replied) {
			replied = false;
			mthread = new Thread(runnable);
			mthread.start();
		} else if (show == 5 && mthread.isAlive()) {
			mthread.interrupt();
			mthread.start();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CommendFunction.TYPE_JINGXUAN_ADV:// 广告
				try {
					// The reply should hold "result" with "notice" and "advert_item". Without it
					// the beans keep earlier values or stay null and throw. Any exception in this
					// block skips the next request, so the rest of the chain does not load.
					JSONObject resobj=new JSONObject((String) msg.obj);
					if(resobj.has("result")){
						JSONObject resultjson=resobj.getJSONObject("result");					
						notic_bean = ParseFunction.parseGetNotice(resultjson.getString("notice"));					
						adv_bean = ParseFunction.parseAdvdate(resultjson.getString("advert_item"));
					}
					notice_name.setText(notic_bean.getNickname()+":");
					notice_text.setText(notic_bean.getContent());
					ImageLoader.getInstance().displayImage(notic_bean.getProfile_image(), notice_iv,options1);
					
					myApp.setSystemLogoPath(notic_bean.getProfile_image());
					if(adv_bean.getImage()!=null){
						ImageLoader.getInstance().displayImage(adv_bean.getImage(), adv_iv, options2);
					}
					modeThread = 10002;
					threadStart(0);
				} catch (Exception e) {
					e.printStackTrace();
				}			

				break;
			case 56:// 分享失败
				showUtil.toast(Toast.LENGTH_SHORT, "分享失败");
				// digShare is null until a share dialog has been built, hence the check.
				if (digShare != null) {
					digShare.dismiss();
				}
				break;
			case CommendFunction.TYPE_IAMGE_DEL:// 删除: the photo leaves the feed once the server has removed it
				digShare.dismiss();
				if (ParseFunction.getResultObject((String) msg.obj) != null) {
					// JSONArray.remove needs API level 19, which the NewApi suppression on
					// handleMessage covers. delPos is the row chosen in shareMyImage.
					allImageDataArray.remove(delPos);
					nImageAdapter.notifyDataSetChanged();
				}
				break;
			case CommendFunction.TYPE_IAMGE_JUBAO:// 举报
				digShare.dismiss();
				// Any other result just closes the dialog without a message.
				if (ParseFunction.parseJubaoImage((String) msg.obj).equals("1")) {
					showUtil.toast(Toast.LENGTH_SHORT, "举报成功");
				}
				break;
			case CommendFunction.TYPE_NETWORK_FAILURE:// 加载失败
				isLoading = false;
				showUtil.toast(Toast.LENGTH_SHORT, "网络不给力哟");
				// The list is null only before onCreateView has run. Otherwise the refresh header
				// and the footer's spinner and text are reset.
				if (mPullToRefreshListView != null) {
					mPullToRefreshListView.onRefreshComplete();
					mPullToRefreshListView.setTag(3);
					tv_lv_more.setText("");
					pb_lv.setVisibility(View.GONE);
				}
				break;
			case CommendFunction.TYPE_JINGXUAN_PINDAO_KAN://广场频道数据
				String resSting = msg.obj.toString();
				setRankListData(listv_kan,resSting);
				// Logged in, the joined and followed channels load before the image feed. When
				// logged out, those sections stay hidden.
				if(myApp.isLogin()){
					modeThread = 10003;
				}else{
					modeThread = 10004;
					guanzhu_aboutme.setVisibility(View.GONE);
					partin_aboutme.setVisibility(View.GONE);
				}
				threadStart(0);
				break;
				
			case CommendFunction.TYPE_JINXUAN_PINDAO_MY:// 参与的频道数据
				// The next request starts before this reply is parsed, so its network call runs
				// while the list is built here. A parse error is caught and does not stop the
				// chain.
				modeThread = 10005;
				threadStart(0);
				try {
					String str=msg.obj.toString();
					setPartChannelData(list_pindao_my,str);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				break;

			case CommendFunction.TYPE_JINXUAN_GUANZHU_MY:// 关注的频道
				modeThread = 10010;
				threadStart(0);
				
				// setAttentChannelData catches its own parse errors, so the request already
				// started goes on either way.
				setAttentChannelData(list_guanzhu_my,msg.obj.toString());
				
				break;
			case CommendFunction.TYPE_JINXUAN_NEW_IMAGE:

				pb_lv.setVisibility(View.GONE);
				// An empty or unread page is treated as the end of the feed.
				if (imageDataArray != null && imageDataArray.length() > 0) {					
					// An empty cursor marks a first-page load, so earlier rows are dropped and the
					// refresh header shows the update time.
					if(feedId.equals("")){
						try {
							allImageDataArray = new JSONArray("[]");
							String dataStr=new Date().toLocaleString();
							dataStr=dataStr.substring(12, dataStr.length());
							mPullToRefreshListView.onRefreshComplete("最近更新:"+dataStr);
							} catch (Exception e) {
								e.printStackTrace();
							}				
					}
					// Example: after a first page of 10 rows and a second of 10, the adapter holds
					// 20. The first page is taken as it is rather than joined to an empty array.
					if(allImageDataArray.length()==0){
						allImageDataArray=imageDataArray;
					}else{
						allImageDataArray = StringUtil.joinJSONArray(allImageDataArray, imageDataArray);	
					}
					nImageAdapter.setList(allImageDataArray);
					nImageAdapter.notifyDataSetChanged();
					
					isLoaded =true;
				}else{
					isLoaded =false;
					showUtil.toast(Toast.LENGTH_SHORT, "没有更多数据啦");
				}
				mPullToRefreshListView.onRefreshComplete();// 刷新完毕
				mPullToRefreshListView.setTag(3);
				tv_lv_more.setText("加载完成");
				pb_lv.setVisibility(View.GONE);
				isLoading = false;
				break;
			case CommendFunction.TYPE_ZAN_WODE://查询赞图片
				// Liked-image ids are stored on the application for other screens to read, and the
				// feed request runs next.
				modeThread = 10004;
				threadStart(0);
				savemyLikes((String) msg.obj);
				
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Type and title of the last square channel reply, trimmed.
	 */
	public String rankList_type="",rankList_title="";
	/**
	 * Reads result.rank_item. Only type "5" builds a PindaoKanAdapter and sets the section title;
	 * other types leave the list as it was. The list is then sized to all its rows so that each
	 * one shows inside the feed header. A parse error is printed and leaves the list unchanged.
	 */
	public void setRankListData(ListView setlist,String rel){
		if(rel!=null){

			try {
				JSONObject rank_item=ParseFunction.getResultObject(rel).getJSONObject("rank_item");
				rankList_type=rank_item.getString("type").trim();
				rankList_title=rank_item.getString("title").trim();
				pindaokanTitle=rankList_title;
				String itemsStr=rank_item.getString("items");
			    if(rankList_type.equals("5")){					
					kanDates = ParseFunction.parsePindaokanDate(itemsStr);
			    	PindaoKanAdapter pdaoAdapter = new PindaoKanAdapter(mContext, kanDates);
			    	setlist.setAdapter(pdaoAdapter);
					tv_pindaokan_title.setText(pindaokanTitle);

			    }

				setListViewHeightBasedOnChildren(setlist);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * Subject ids the user has liked, rebuilt on each liked-images reply.
	 */
	private List<String> myLikeArray;
	
	/**
	 * Collects the subject_id of each item under like_search.items and stores the list on the
	 * application. An empty items array stores an empty list. If parsing fails, the new list is
	 * never stored and the application keeps its previous one.
	 */
	public void savemyLikes(String data){
		
		try {
			myLikeArray=new ArrayList<String>();
			JSONObject fistobj=ParseFunction.getResultObject(data).getJSONObject("like_search");
			JSONArray LikeArray = fistobj.getJSONArray("items");
			if(LikeArray.length()>0){
				for(int i=0;i<LikeArray.length();i++){
					myLikeArray.add(LikeArray.getJSONObject(i).getString("subject_id"));
				}			
			}
			myApp.setMyLikeArray(myLikeArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds one ChannelData per item of partake_channel_items. Type "1" is a team, "2" a player,
	 * "3" a match titled home VS away with the league as image path, and "5" a channel; each item
	 * is also decoded whole by Gson into its bean. Other types keep only their type and counts. A
	 * non-empty reply shows both about-me sections. The adapter is built after the catch, so an
	 * error midway still shows the items read before it. A null reply changes nothing.
	 */
	public void setPartChannelData(ListView setlist,String rel){
	
		if(rel!=null){
			List<ChannelData> channelList=new ArrayList<ChannelData>();
			try {
				JSONObject fistobj=ParseFunction.getResultObject(rel).getJSONObject("partake_channel_items");
				JSONArray itemArry = fistobj.getJSONArray("items");
				if(itemArry.length()>0){
					guanzhu_aboutme.setVisibility(View.VISIBLE);
					partin_aboutme.setVisibility(View.VISIBLE);
					for(int i=0;i<itemArry.length();i++){

						ChannelData channel=new ChannelData();
						JSONObject jsonObject=itemArry.getJSONObject(i);
						String type=jsonObject.getString("type");//1 2 3 5
                        channel.setType(type);
						channel.setSubject_num(jsonObject.getString("subjects"));
						channel.setToday_subjects(jsonObject.getString("today_subjects"));
						if(type.equals("1")){
							channel.setImagePath(jsonObject.getString("logo"));
							channel.setTitle(jsonObject.getString("team_name"));
							TeamListItemDate teambean=ParseFunction.gson.fromJson(jsonObject.toString(), new TypeToken<TeamListItemDate>() {}.getType());
							channel.setTeambean(teambean);
						}else if(type.equals("2")){
							channel.setImagePath(jsonObject.getString("logo"));
							channel.setTitle(jsonObject.getString("player_name"));
							PlayerDate playerbean=ParseFunction.gson.fromJson(jsonObject.toString(), new TypeToken<PlayerDate>() {}.getType());
							channel.setPlayerbean(playerbean);
						}else if(type.equals("3")){
							channel.setTitle(jsonObject.getString("home")+"VS"+jsonObject.getString("away"));
							channel.setImagePath(jsonObject.getString("league"));
							MatchData matchBean=ParseFunction.gson.fromJson(jsonObject.toString(), new TypeToken<MatchData>() {}.getType());
							channel.setMatchbean(matchBean);
						}else if(type.equals("5")){
							channel.setImagePath(jsonObject.getString("logo"));
							channel.setTitle(jsonObject.getString("channel_name"));
							PindaokanDate pindaobean=ParseFunction.gson.fromJson(jsonObject.toString(), new TypeToken<PindaokanDate>() {}.getType());								
							channel.setPersonbean(pindaobean);
						}
						channelList.add(channel);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ChannelAdapter pdaoAdapter = new ChannelAdapter(mContext, channelList);
	    	setlist.setAdapter(pdaoAdapter);
			
			setListViewHeightBasedOnChildren(setlist);
			
		}
	}
	/**
	 * Builds the list the same way as setPartChannelData, with these differences: items lie
	 * directly under the result, the type comes from channel_type, every item takes its logo as
	 * image path, and type "3" gets no title or bean.
	 */
	public void setAttentChannelData(ListView setlist,String rel){
		
		if(rel!=null){
			List<ChannelData> channelList=new ArrayList<ChannelData>();
			try {
				JSONArray itemArry = ParseFunction.getResultObject(rel).getJSONArray("items");
				if(itemArry.length()>0){
					guanzhu_aboutme.setVisibility(View.VISIBLE);
					partin_aboutme.setVisibility(View.VISIBLE);
					for(int i=0;i<itemArry.length();i++){
						
						ChannelData channel=new ChannelData();
						JSONObject jsonObject=itemArry.getJSONObject(i);
						String type=jsonObject.getString("channel_type");//1 2 3 5
                        channel.setType(type);
						channel.setSubject_num(jsonObject.getString("subjects"));
						channel.setToday_subjects(jsonObject.getString("today_subjects"));
						channel.setImagePath(jsonObject.getString("logo"));
						if(type.equals("1")){
							channel.setTitle(jsonObject.getString("team_name"));
							TeamListItemDate teambean=ParseFunction.gson.fromJson(jsonObject.toString(), new TypeToken<TeamListItemDate>() {}.getType());
							channel.setTeambean(teambean);
						}else if(type.equals("2")){
							channel.setTitle(jsonObject.getString("player_name"));
							PlayerDate playerbean=ParseFunction.gson.fromJson(jsonObject.toString(), new TypeToken<PlayerDate>() {}.getType());
							channel.setPlayerbean(playerbean);
						}else if(type.equals("3")){
							
						}else if(type.equals("5")){
							channel.setTitle(jsonObject.getString("channel_name"));
							PindaokanDate pindaobean=ParseFunction.gson.fromJson(jsonObject.toString(), new TypeToken<PindaokanDate>() {}.getType());								
							channel.setPersonbean(pindaobean);
						}
						channelList.add(channel);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ChannelAdapter pdaoAdapter = new ChannelAdapter(mContext, channelList);
	    	setlist.setAdapter(pdaoAdapter);
			
			setListViewHeightBasedOnChildren(setlist);
			
		}
	}
	/**
	 * Ties the feed adapter to this fragment's share callback and to the list, and wires the
	 * scroll and pull listeners. It needs myApp from onCreate and the views from initView.
	 */
	public void initPulltoRef() {
		nImageAdapter = new ChannelImageAdapter(mContext, myApp.getWidth(),"FragmentJingxuan");
		nImageAdapter.setICallback(this);
		mPullToRefreshListView.setAdapter(nImageAdapter);
		mPullToRefreshListView.setOnItemClickListener(this);
		mPullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Passed on so the pull-to-refresh list keeps its own scroll handling.
				mPullToRefreshListView.onScrollStateChanged(view, scrollState);
				// 判断是否滚动到底部
				boolean scrollEnd = false;
				try {
					// Reaching the bottom means the footer's position is the last visible one. Any
					// exception from the lookup is ignored and counts as not at the bottom.
					if (view.getPositionForView(loadFooter) == view	.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
				}

				// Runs only while isLoaded is true, so an empty page stops these requests until a
				// pull refresh.
				if (scrollEnd&&isLoaded) {	
					tv_lv_more.setText("加载更多");
					pb_lv.setVisibility(View.VISIBLE);
					isLoading = true;
					footFlag = true;
					modeThread = 10004;
					threadStart(0);
				}

			}

			@Override
			public void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount,int totalItemCount) {
				mPullToRefreshListView.onScroll(view, firstVisibleItem,visibleItemCount, totalItemCount);
				// Copies the visible range into static fields of ChannelImageAdapter, which every
				// adapter instance shares.
				ChannelImageAdapter.firstVisibleItem = firstVisibleItem;
				ChannelImageAdapter.visibleItemCount = visibleItemCount;
				ChannelImageAdapter.totalItemCount = totalItemCount;

			}
		});

		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// A refresh asks for the first page again and allows load-more once more.
				footFlag = false;
				isLoaded =true;
				// If a request is still running, the pull starts nothing. Otherwise the whole
				// chain restarts from the adverts.
				if (!mthread.isAlive()) {
					modeThread = 10001;
					threadStart(0);
				}

			}
		});
	
	}
	/**
	 * Sets the list height to the sum of its rows plus dividers, so that a list inside the header
	 * shows every row. measure(0, 0) measures each row with no size limit. Example: three rows of
	 * 100 px with 2 px dividers give 300 + 2 × 2 = 304.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {  
		
		ListAdapter listAdapter = listView.getAdapter();   
		if (listAdapter == null) {  
		    return;  
			}      
		int totalHeight = 0;  
		int len=listAdapter.getCount(); 
		for (int i = 0; i < len; i++) {  
		    View listItem = listAdapter.getView(i, null, listView);  
		    listItem.measure(0, 0);    
		    totalHeight += listItem.getMeasuredHeight();  
			}   
		ViewGroup.LayoutParams params = listView	.getLayoutParams();  
		// With no rows there is no divider either.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(len - 1, 0) );      
		listView.setLayoutParams(params);  

	 }
	/**
	 * Finds the list and builds its footer and header from layouts. It must run after rootView is
	 * inflated and before initPulltoRef.
	 */
	public void initView() {

		mPullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
		mPullToRefreshListView.setDivider(null);
		
		// 添加loadMore
		mInflater = LayoutInflater.from(mContext);
		// The footer holds the load-more text and spinner. The scroll listener treats the footer
		// being the last visible row as reaching the bottom.
		loadFooter = mInflater.inflate(R.layout.listview_footer, null);
		tv_lv_more = (TextView) loadFooter.findViewById(R.id.tv_lv_more);
		pb_lv = (ProgressBar) loadFooter.findViewById(R.id.pb_lv);
		mPullToRefreshListView.addFooterView(loadFooter);

		imageTitle = mInflater.inflate(R.layout.layout_jingxuan_head, null);
		titleRel=(RelativeLayout) imageTitle.findViewById(R.id.titile_gm);
		     titleRel.setOnClickListener(this);
        list_pindao_my = (ListView) imageTitle.findViewById(R.id.list_pindao_my);
        list_guanzhu_my = (ListView) imageTitle.findViewById(R.id.list_guanzhu_my);
		partin_aboutme =(LinearLayout) imageTitle.findViewById(R.id.partin_aboutme);
		guanzhu_aboutme =(LinearLayout) imageTitle.findViewById(R.id.guanzhu_aboutme);
		tv_pindaokan_title=(TextView) imageTitle.findViewById(R.id.tv_pindaokan_title);
		tv_mypindao01=(TextView) imageTitle.findViewById(R.id.tv_mypindao01);
		listv_kan=(ListView) imageTitle.findViewById(R.id.list_pindao);
		adv_iv=(ImageView) imageTitle.findViewById(R.id.adv_imageview);
		adv_iv.setOnClickListener(this);
		re_weixinbao=(RelativeLayout) imageTitle.findViewById(R.id.re_weixinbao);
		re_jizhe=(RelativeLayout) imageTitle.findViewById(R.id.re_jizhe);
		re_fankui=(RelativeLayout) imageTitle.findViewById(R.id.re_fankui);
		re_weixinbao.setOnClickListener(this);
		re_jizhe.setOnClickListener(this);
		re_fankui.setOnClickListener(this);
		notice_iv=(ImageView) imageTitle.findViewById(R.id.notice_iv);
		notice_text=(TextView) imageTitle.findViewById(R.id.notice_text);
		notice_name=(TextView) imageTitle.findViewById(R.id.notice_name);
		
		mPullToRefreshListView.addHeaderView(imageTitle);
		
	}

	@Override
	public void onClick(View v) {

		// The dialog buttons reach this method because shareDig registers this fragment on them.
		switch (v.getId()) {
		case R.id.titile_gm:
			// notic_bean and adv_bean are null until the first advert reply arrives; a tap before it
			// opens nothing.
			if (notic_bean != null) {
				// Opens the notice's address in the web view.
				goWebView(notic_bean.getUrl());
			}
			break;
		case R.id.adv_imageview:
			if (adv_bean != null) {
				String gourl=adv_bean.getUrl();
				godiferent(gourl);
			}
			break;
			
		case R.id.re_weixinbao:
			Intent biaoxingList=new Intent(mContext,ActivityWeixinGifList.class);
			mContext.startActivity(biaoxingList);
			break;
		case R.id.re_jizhe:
			// This entry and the next open fixed addresses in the in-app web view.
			goWebView("http://www.mikecrm.com/f.php?t=qdJYGJ");
			break;
		case R.id.re_fankui:
			goWebView("http://www.mikecrm.com/f.php?t=Pr7Qw0");
			break;
		case R.id.rl_share_weixin:
		case R.id.rl_share_pyq:
			// WeChat gets the photo itself with its link; a photo that cannot be fetched gives reply 56.
			final int scene = v.getId() == R.id.rl_share_pyq ? 1 : 0;
			final String shareText = allImageDataArray.optJSONObject(delPos).optString("share_content");
			ImageLoader.getInstance().loadImage(pigUrl, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					ShareUtil.wechatShare(mContext, myImge, scene, loadedImage, shareLink, "球迷拍", shareText);
					digShare.dismiss();
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					mHandler.sendEmptyMessage(56);
				}
			});
			break;
		case R.id.rl_share_del:
			// Deletes or reports the photo chosen in shareMyImage, depending on myImge.
			modeThread = 10006;
			threadStart(0);
			break;
		case R.id.rl_cancel:
		case R.id.btn_cancel:
			digShare.dismiss();
			break;
		default:
			break;
		}
	}
	public void godiferent(String urlstr){
		
		Intent goIntent=new Intent();
        // Expects a url of the form "channel/type/id", for example "channel/5/42". Type "3" opens
        // a match and type "5" opens a channel. Other values open nothing.
        String[] strArry=urlstr.split("/");
		if(strArry.length>2){
			String domain = strArry[0];
			String dotype = strArry[1];
			String doid = strArry[2];
			if(domain.equals("channel")){
				if(dotype.equals("3")){
					goIntent.putExtra("martchid", doid);
					goIntent.setClass(mContext, ActivityPindaoMarchDetails.class);
					
				}else if(dotype.equals("5")){
					goIntent.putExtra("channelId", doid);
					goIntent.setClass(mContext, ActivityPindaoPersonDetails.class);
					
				}else if(dotype.equals("1")){				
					
				}
			}
		}
		// getComponent stays null unless a screen class was set, so an unmatched url starts
		// nothing.
		if (goIntent.getComponent() != null) {
			mContext.startActivity(goIntent);
		}
	 }
	public void goWebView(String url){
		Intent weblayoutIntent=new Intent(getActivity(),ActivityWebView.class);
		weblayoutIntent.putExtra("url_ad", url);
		startActivity(weblayoutIntent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	}

	@Override
	public void shareMyImage(int postion) {
		try {
			JSONObject nImageData= allImageDataArray.getJSONObject(postion);
			String pos_userid= nImageData.getString("uid");
			delPos = postion;
			fid = nImageData.getString("uid");
			pigUrl = nImageData.getString("pic");
			subject_id = nImageData.getString("subject_id");
			shareLink = nImageData.getString("share_link");
			shareDig(pos_userid);//生成dialog后再显示
			digShare.show();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Creates a dialog with the given layout id, the rglg_dlg style and bottom gravity.
	 */
	public Dialog getDialog(int id) {
		return DialogUtil.getDialogInit().createDlg(R.style.rglg_dlg, id, true,Gravity.BOTTOM, mContext);
	}
	private TextView tv_del_jubao;
	private RelativeLayout rl_share_pyq;// 朋友圈
	private RelativeLayout rl_share_weixin;// 微信
	private RelativeLayout rl_cancel;// 取消
	private RelativeLayout rl_share_del;// 删除
	private Button btn_cancel;// 取消按钮
	private Dialog dialog1;
	private Dialog digShare;// 删除分享
	/**
	 * Row of the photo in the open share dialog; -1 until one is opened.
	 */
	private int delPos = -1;
	private String fid = "-1";
	private String pigUrl = "";
	private String shareLink = "";
	private String subject_id = "";
	/**
	 * If the photo's uploader is the logged-in user, the action reads as delete and myImge is
	 * true; otherwise it reads as report. When logged out, uid may be null, so equals is false and
	 * the report form is used. Every button uses this fragment as its click listener.
	 */
	private void shareDig(String usesr_id) {
		
		digShare = getDialog(R.layout.dialog_my_share);
		setWindow(digShare, 1, 1,true);
		tv_del_jubao=(TextView) digShare.findViewById(R.id.tv_del_jubao);
		if(usesr_id.equals(uid)){
			myImge = true;
			tv_del_jubao.setText("删除");
		}else{
			myImge = false;//设置为举报
			tv_del_jubao.setText("举报");
		}
		btn_cancel = (Button) digShare.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);

		rl_share_pyq = (RelativeLayout) digShare.findViewById(R.id.rl_share_pyq);
		rl_share_weixin = (RelativeLayout) digShare.findViewById(R.id.rl_share_weixin);
		rl_cancel = (RelativeLayout) digShare.findViewById(R.id.rl_cancel);
		rl_share_del = (RelativeLayout) digShare.findViewById(R.id.rl_share_del);

		rl_share_pyq.setOnClickListener(this);
		rl_share_weixin.setOnClickListener(this);
		rl_cancel.setOnClickListener(this);
		rl_share_del.setOnClickListener(this);
	}

	/**
	 * Sizes the window as fractions of the display and pins it to the bottom. With 1 and 1, as
	 * shareDig passes, a 1080 × 1920 display gives a 1080 × 1920 window.
	 */
	public void setWindow(Dialog dia, double width, double height,boolean can) {
		dia.setCancelable(can);
		Window w = dia.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		w.setGravity(Gravity.BOTTOM);
		lp.width = (int) (w.getWindowManager().getDefaultDisplay().getWidth() * width);
		lp.height = (int) (w.getWindowManager().getDefaultDisplay().getHeight() * height);

		w.setAttributes(lp);
	}
	

	
}
