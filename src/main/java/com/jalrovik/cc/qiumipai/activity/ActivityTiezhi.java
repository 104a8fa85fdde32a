/*
 * Shows a grid of stickers under one sticky header and opens a dialog with the chosen sticker's
 * details; the dialog's send button downloads that sticker's image into the static myBitmap and
 * then closes the activity. onCreate copies ActivityFilter.tzlist, without its first entry, into
 * tzlistdata and builds the grid through refresh(). The dialog is built once in initView, before
 * any cell can be tapped. A background Runnable can also fetch the list or add a sticker, chosen
 * by modeThread, and reports back through mHandler. tzlistdata, urlStr and tiezhiId are shared by
 * the grid callbacks, the dialog and these threads.
 */
package com.jalrovik.cc.qiumipai.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.base.BaseActivity;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.bean.TieZhiData;
import com.jalrovik.cc.qiumipai.http.CommResult;
import com.jalrovik.cc.qiumipai.http.CommendFunction;
import com.jalrovik.cc.qiumipai.http.ParseFunction;
import com.jalrovik.cc.qiumipai.util.DensityUtil;
import com.jalrovik.cc.qiumipai.util.DialogUtil;
import com.jalrovik.cc.qiumipai.util.ImageOptionsUtil;
import com.jalrovik.cc.qiumipai.util.LogUtil;
import com.jalrovik.cc.qiumipai.util.PreferenceUtil;
import com.jalrovik.cc.qiumipai.util.bitmap.BitmapUtil;
import com.jalrovik.cc.qiumipai.view.PullToRefreshView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** 
 * 贴纸的显示
 */
@SuppressLint({ "ViewHolder", "HandlerLeak" })
public class ActivityTiezhi extends BaseActivity implements View.OnClickListener,IWXAPIEventHandler {
	// Holds the last downloaded sticker image. It is static, so it outlives this activity after
	// finish(), and each new download recycles the previous one first.
	public static Bitmap myBitmap;
	private TextView tvTitleName,tv_tiezhi_name,tv_tiezhi_describe;
	private TextView tvTitleBtnRigh,tv_total_,tv_total;
	private Context mContext;
	private static IWXAPI wxapi;
	private MyApplication myApp;
	private LayoutInflater mInflater;
	
	private StickyGridHeadersGridView gv;
	
	private List<TieZhiData>tzlistdata;
	public TieZhiData tzData;
	public List<TieZhiData> tzList_ = new ArrayList<TieZhiData>();
	private String uId;
	private String userName;
	private PreferenceUtil pf;
	private Dialog dlgTzInfo;
	private ImageView iv_tz_dialog;
	private Button btn_send_friend;
	// Screen width in pixels, read in onCreate; the header text is indented by a fifth of it.
	public int whith;
	public DisplayImageOptions options ;
	public DisplayImageOptions options2 ;
	private String tiezhiId;
	private Thread mthread;
	// Request selector read by runnable: 10001 lists stickers and 10002 adds one, while the
	// starting 10000 selects neither.
	private int modeThread = 10000;//线程
	private PullToRefreshView mPullToRefreshView;
	private String tiezhiName="";
	private String shareLink="";
	private String urlStr="";
	private String shareSuccess = "";
	// Message code that runnable chooses for a successful response; it is written on the worker
	// thread just before the message is posted.
	private int commType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp=(MyApplication) getApplication();
		myApp.addDisActivity(this);
		mContext=this;
		setContentView(R.layout.activity_tiezhi);
		FlurryAgent.onPageView();
		mInflater = LayoutInflater.from(mContext);
		initView();
		pf = new PreferenceUtil("UserInfo", mContext);
		
		// The image loader is a process-wide singleton, so init runs only when it is not set up
		// yet and an existing configuration is not replaced.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
		options = ImageOptionsUtil.getOption(5);
		options2 = ImageOptionsUtil.getOption(2);
		DensityUtil du = new DensityUtil();
		whith = du.getScreenWidth(ActivityTiezhi.this);
		wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		wxapi.registerApp("YOUR_WX_APP_ID");
		wxapi.handleIntent(getIntent(),this);
		
		tzlistdata = new ArrayList<TieZhiData>();
		
		// The grid is built here only when the filter screen already holds stickers; otherwise gv
		// has no adapter yet. For example, with tzlist of size 4, entries 1 to 3 are copied and
		// tzlistdata holds 3.
		if (ActivityFilter.tzlist.size()>0) {
			// 跳过第一项
			for (int i = 1; i < ActivityFilter.tzlist.size(); i++) {
				tzlistdata.add(ActivityFilter.tzlist.get(i));
			}
			refresh();
		}
	}
	
	
	
	// Starts runnable on a new thread when none exists or the last one has TERMINATED. A thread
	// that is still running is left alone, so a call made while a request is in flight starts
	// nothing new.
	public void threadStart(){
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
	
	// Replaces the contents of tzList_ with every element of tzli, in order, and returns the new
	// size; flag is not read. The adapter uses this as the header's item count, so for 12 stickers
	// the single header spans 12 cells, matching getCount.
	public int getMyTzSize(List<TieZhiData> tzli, String flag) {
		if (tzList_ != null) {
			tzList_.clear();
		} else {
			tzList_ = new ArrayList<TieZhiData>();
		}
		for (int i = 0; i < tzli.size(); i++) {
			tzList_.add(tzli.get(i));
		}
		return tzList_.size();
	}
	
	// modeThread selects the request: 10001 fetches the sticker list and posts TYPE_GET_TIEZHI,
	// and 10002 adds a sticker by tiezhiId and posts TYPE_ADD_MY_TIEZHI. Any other value,
	// including the initial 10000, sends no request, so the empty CommResult falls through to
	// message TYPE_NETWORK_FAILURE.
	Runnable runnable 	= 	new Runnable() {

		@Override
		public void run() {
			CommResult result	=	new CommResult();
			if (modeThread == 10001) {
				commType = CommendFunction.TYPE_GET_TIEZHI;
				result = CommendFunction.getTiezhi();
			}else if (modeThread == 10002) {
				commType = CommendFunction.TYPE_ADD_MY_TIEZHI;
				result = CommendFunction.postAddMyTiezhi(tiezhiId);
			}
			// Only the literal response code "200" counts as success. A null code or any other
			// code posts TYPE_NETWORK_FAILURE with no payload.
			if (result.getResponseCode() != null && result.getResponseCode().equals("200")) {
				// msg.obj carries the raw response text, which the handler casts back to String
				// for parsing.
				Message msg = new Message();
				msg.what = commType;
				msg.obj = result.getMessage();
				mHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = CommendFunction.TYPE_NETWORK_FAILURE;//网络不给力
				mHandler.sendMessage(msg);
			}
		}
	};
	
	// Runs on the thread that created the activity, so UI updates from the worker and download
	// threads go through here. Message TYPE_ADD_MY_TIEZHI has no case and is dropped.
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CommendFunction.TYPE_GET_TIEZHI:
				String msgStr = (String) msg.obj;
				// The parse result replaces tzlistdata outright, and refresh() installs a new
				// adapter over it. An empty result still replaces the field, which any existing
				// adapter reads directly, and only a toast is shown.
				tzlistdata = ParseFunction.parseTiezhi(msgStr);
				if (tzlistdata.size() > 0) {
					refresh();
				} else {
					showUtil.toast(Toast.LENGTH_LONG, "获取贴纸失败");
				}
				break;
			case CommendFunction.TYPE_NETWORK_FAILURE:
				showUtil.toast(Toast.LENGTH_LONG, "网络不给力哟");
				// dlgTzInfo is set to null after message 1001, so a TYPE_NETWORK_FAILURE arriving
				// after that would throw here.
				dlgTzInfo.dismiss();
				break;
			// Posted by getTiezhiBitmap once the image is downloaded: the dialog is closed and the
			// activity finishes, leaving the image in the static myBitmap.
			case 1001:
				if (dlgTzInfo != null) {
					dlgTzInfo.dismiss();
					dlgTzInfo = null;
				}
				finish();
				break;
			default:
				break;
			}
		};
	};

	@SuppressLint("ResourceAsColor")
	public void refresh() {
		// Installs a new anonymous adapter on each call instead of notifying observers. Observer
		// registration does nothing, so the adapter cannot announce data changes itself.
		gv.setAdapter(new StickyGridHeadersBaseAdapter() {

			@Override
			public void unregisterDataSetObserver(DataSetObserver arg0) {

			}

			@Override
			public void registerDataSetObserver(DataSetObserver arg0) {

			}

			@Override
			public boolean isEmpty() {
				return false;
			}

			@Override
			public boolean hasStableIds() {
				return false;
			}

			@Override
			public int getViewTypeCount() {
				return 1;
			}

			@Override
			public int getItemViewType(int arg0) {
				return 0;
			}

			@Override
			public long getItemId(int arg0) {
				return 0;
			}

			@Override
			public Object getItem(int arg0) {
				return null;
			}

			// Every cell reports itself disabled, so the grid's own item clicks do not fire. Taps
			// are handled instead by the listener that each cell sets on its RelativeLayout.
			@Override
			public boolean isEnabled(int position) {
				return false;
			}

			@Override
			public boolean areAllItemsEnabled() {
				return false;
			}

			@Override
			public int getCount() {
				return tzlistdata.size();
			}

			@Override
			public int getNumHeaders() {
				return 1;
			}

			// The count comes from getMyTzSize, which also refills tzList_ each time the grid asks
			// for it.
			@Override
			public int getCountForHeader(int header) {
				return getMyTzSize(tzlistdata, "1");
			}

			@Override
			public View getHeaderView(int pos, View v, ViewGroup vg) {

				LinearLayout mLinearLayout = new LinearLayout(getApplicationContext());
				LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				TextView tv2 = new TextView(getApplicationContext());
				if (pos == 0) {
					tv2.setText("所有贴纸");
					mLinearLayout.setBackgroundResource(R.drawable.event_table_header_1);
				} else {
					tv2.setText("获取最新贴纸");
					mLinearLayout.setBackgroundResource(R.drawable.event_table_header_2);
				}
				tv2.setTextColor(getResources().getColor(R.color.black));
				tv2.setTextSize(15);
				// Indents the title by a fifth of the screen width, for example 216 px on a 1080
				// px screen.
				tv2.setPadding(whith / 5, 8, 0, 0);
				mLinearLayout.addView(tv2, mLayoutParams);
				mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

				return mLinearLayout;

			}

			@Override
			public View getView(int position, View v, ViewGroup parent) {
				ViewHolder vh = new ViewHolder();
				v = mInflater.inflate(R.layout.item_tiezhi_t, null);
				vh.rl_filter = (RelativeLayout) v.findViewById(R.id.rl_item_tiezhi);
				vh.iv_tiezhi = (ImageView) v.findViewById(R.id.iv_tiezhi);
				// Captured as final so the click listener opens the dialog for this cell's own
				// sticker.
				final TieZhiData tzData = tzlistdata.get(position);
				String pic = tzData.getPic();
				ImageLoader.getInstance().displayImage(pic, vh.iv_tiezhi, options);
				vh.rl_filter.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						tiezhiInfoShow(tzData);
					}
				});
				v.setTag(vh);
				return v;
			}

		});
	
		}
	
	// Fills the dialog from the chosen sticker and stores its name, share link, id and thumbnail
	// URL in fields; urlStr set here is what the send button later downloads. isMy is the literal
	// "0", so the send button and the description are always shown. Any is_xianliang other than
	// "0" shows the total fields. The dialog shows only while dlgTzInfo is non-null.
	public void tiezhiInfoShow(TieZhiData tzData){
		String isMy = "0";
		String isXianliang = tzData.getIs_xianliang();
		tiezhiName = tzData.getName();
		shareLink = tzData.getShare_link();
		if (isMy.equals("0")) {
			btn_send_friend.setVisibility(View.VISIBLE);
			tv_tiezhi_describe.setText(tzData.getDescribe());
		}else {
			btn_send_friend.setVisibility(View.GONE);
		}
		if (isXianliang.equals("0")) {
			tv_total.setVisibility(View.GONE);
			tv_total_.setVisibility(View.GONE);
		}else {
			tv_total.setVisibility(View.VISIBLE);
			tv_total_.setVisibility(View.VISIBLE);
			tv_total.setText(tzData.getTotal());
		}
		tv_tiezhi_name.setText(tiezhiName);
		tv_total.setText(tzData.getTotal());
		tiezhiId = tzData.getId();
		urlStr = tzData.getPic();
		String pigImg = tzData.getPic_bg();
		ImageLoader.getInstance().displayImage(pigImg, iv_tz_dialog, options2);
		if (dlgTzInfo != null) {
			dlgTzInfo.show();
		}
	}
	
	public void toLogin() {
		Intent loginInt1 = new Intent(this,ActivityLogin.class);
		startActivity(loginInt1);
		this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvTitleBtnRigh:
			finish();
			break;
		case R.id.tv_send_friend:
			showUtil.toast(Toast.LENGTH_SHORT, "正在使用贴纸");
			// urlStr starts empty, so pressing send before any sticker has been opened only shows
			// the "无法使用" toast.
			if (!urlStr.equals("")) {
				getTiezhiBitmap(1);
			}else{
				showUtil.toast(Toast.LENGTH_SHORT, "无法使用");
			}
			break;
		default:
			break;
		}
	}
	
	// Downloads urlStr on a new thread into the static myBitmap, recycling any previous bitmap
	// first. Only flag 1 reports back: success posts 1001 to mHandler, while a null bitmap, a
	// recycled bitmap or a malformed URL shows a toast. With any other flag the download happens
	// silently.
	public void getTiezhiBitmap(final int flag){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					LogUtil.i("", "----333----"+urlStr);
					URL url=new URL(urlStr);
					if (myBitmap != null) {
						myBitmap.recycle();
						myBitmap=null;
					}
					myBitmap = BitmapUtil.getusericon(url);
					if (myBitmap!=null) {
						if (!myBitmap.isRecycled()) {
							if(flag==1){
								mHandler.sendEmptyMessage(1001);
							}
						}else {
							if (flag == 1) {
								showUtil.toast(Toast.LENGTH_SHORT, "无法使用");
							}
						}
					}else {
						if (flag == 1) {
							showUtil.toast(Toast.LENGTH_SHORT, "无法使用");
						}
					}
				} catch (MalformedURLException e) {
					if (flag == 1) {
						showUtil.toast(Toast.LENGTH_SHORT, "无法使用");
					}
					e.printStackTrace();
				}

			}
		}).start();
	}
	
	
	public void initView(){
		tvTitleName = (TextView) findViewById(R.id.ivTitleName);
		tvTitleName.setText("贴纸");
		tvTitleBtnRigh = (TextView) findViewById(R.id.tvTitleBtnRigh);
		tvTitleBtnRigh.setOnClickListener(this);
		gv = (StickyGridHeadersGridView) findViewById(R.id.sgv);
		tiezhiInfo();
	}
	
	// Builds the sticker dialog once and binds its views into fields, which tiezhiInfoShow only
	// rewrites. This has to run before a grid cell can be clicked, and initView calls it from
	// onCreate before refresh().
	private void tiezhiInfo(){
		dlgTzInfo = getDialog(R.layout.dialog_tiezhi_my);
		setWindow(dlgTzInfo,0.8,0.7, true);
		iv_tz_dialog = (ImageView) dlgTzInfo.findViewById(R.id.iv_tz_dialog);
		tv_tiezhi_name = (TextView) dlgTzInfo.findViewById(R.id.tv_tiezhi_name);
		tv_total_ = (TextView) dlgTzInfo.findViewById(R.id.tv_total_);
		tv_total = (TextView) dlgTzInfo.findViewById(R.id.tv_total);
		tv_tiezhi_describe = (TextView) dlgTzInfo.findViewById(R.id.tv_tiezhi_describe);
		btn_send_friend = (Button) dlgTzInfo.findViewById(R.id.tv_send_friend);
		btn_send_friend.setOnClickListener(this);
	}
	
	private class ViewHolder{
		private RelativeLayout rl_filter;
		private ImageView iv_tiezhi;
		private TextView tv_my_tiezhi,tv_tiezhi_pos;
	}
	/**
	 *弹出框初始化 
	 */
	public Dialog getDialog(int id) {
		return DialogUtil.getDialogInit().createDlg(R.style.rglg_dlg, id,true, Gravity.CENTER,mContext);
	}

	// Sets the dialog's width to a fraction of the display width; for example, 0.8 on a 1080 px
	// display gives 864 px. flag decides whether the dialog can be cancelled.
	public void setWindow(Dialog dia,double width ,double height, boolean flag) {
		dia.setCancelable(flag);
		Window w = dia.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		w.setGravity(Gravity.CENTER);
		lp.width = (int) (w.getWindowManager().getDefaultDisplay().getWidth() * width);
		w.setAttributes(lp);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		if (shareSuccess!=null) {
			if(shareSuccess.equals("成功")){
				
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
	}
	
}
