/*
 * Loads a list of image items from the server into a pull-to-refresh ElasticScrollView and shares
 * a tapped item's image through ShareSDK's Wechat platform. initView builds the list and calls
 * threadStart, which runs the fetch Runnable on a worker thread. The reply returns to the main
 * thread through mHandler, which parses it into resArray, rebuilds the adapter and ends the
 * refresh. A tap reads the "url" of the matching resArray entry and passes it to weixinBiaoqing.
 * ShareSDK's listener callbacks are forwarded through UIHandler to handleMessage, which shows a
 * toast for the outcome.
 */
package com.jalrovik.cc.qiumipai.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.wechat.friends.Wechat;

import com.flurry.android.FlurryAgent;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.adapter.BiaoqingListAdapter;
import com.jalrovik.cc.qiumipai.base.BaseActivity;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.http.CommResult;
import com.jalrovik.cc.qiumipai.http.CommendFunction;
import com.jalrovik.cc.qiumipai.http.ParseFunction;
import com.jalrovik.cc.qiumipai.util.DensityUtil;
import com.jalrovik.cc.qiumipai.util.FileSaveUtil;
import com.jalrovik.cc.qiumipai.util.bitmap.BitmapUtil;
import com.jalrovik.cc.qiumipai.view.ElasticScrollView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONArray;

public class ActivityWeixinGifList extends BaseActivity implements PlatformActionListener, Handler.Callback{
	private Context mContext;
	private MyApplication myapp;
	private LayoutInflater mInflater;
	private TextView ivTitleName,tvTitleBtnRigh;
	private View contentview,rootView;
	private BiaoqingListAdapter biaoxingAdapter;
	private RelativeLayout headbiaoxingLayout;
	private ElasticScrollView elasticScrollView;
	private ListView list_biaoqing;
	private int modeThread= 1000;
	/**
	 * The one fetch thread; threadStart reuses or replaces it rather than starting a new thread on
	 * every refresh.
	 */
	private Thread mthread;
	/**
	 * This runs on a worker thread. A "200" reply is sent as message 100. On any other code, or a
	 * null one, message TYPE_NETWORK_FAILURE only ends the refresh and the current list stays as
	 * it is.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			CommResult res = null;
			res = CommendFunction.postBiaoqing();
			if(res.getResponseCode()!=null && res.getResponseCode().equals("200")){
				Message msg = new Message();
				msg.what = 100;
				msg.obj = res.getMessage();
				mHandler.sendMessage(msg);
			}else{
				mHandler.sendEmptyMessage(CommendFunction.TYPE_NETWORK_FAILURE);
			}
		}
	};

	/**
	 * Row n of the list maps to entry n here, because the adapter is built from this same array;
	 * it is replaced only when a reply parses.
	 */
	JSONArray resArray = new JSONArray();
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				try {
					String reString = (String)msg.obj;
					// If the reply lacks "items" or fails to parse, the catch leaves both resArray
					// and the old adapter in place.
					resArray = ParseFunction.getResultObject(reString).getJSONArray("items");
					biaoxingAdapter = new BiaoqingListAdapter(mContext, resArray,ActivityWeixinGifList.this);
					list_biaoqing.setAdapter(biaoxingAdapter);
					DensityUtil.setListViewHeightBasedOnChildren(list_biaoqing);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sits outside the try so the refresh indicator stops even when the reply cannot
				// be parsed.
				elasticScrollView.onRefreshComplete();
				break;
			case CommendFunction.TYPE_NETWORK_FAILURE:
				elasticScrollView.onRefreshComplete();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.escrollview);
		mContext = this;
		myapp = (MyApplication)getApplication();
		myapp.addDisActivity(this);
		initView();
		FlurryAgent.onPageView();
	}

	/**
	 * Starts a fetch only when no thread exists yet or the last one has terminated; a thread that
	 * is still running is left alone, so a pull during a fetch starts nothing new and that fetch's
	 * reply ends the refresh.
	 */
	public void threadStart(){
		if(mthread==null){
			mthread = new Thread(runnable);
			mthread.start();
		}else if(mthread.isInterrupted()){
			mthread.resume();
		}else if(mthread.getState()== Thread.State.TERMINATED){
			mthread = new Thread(runnable);
			mthread.start();
		}
	}

	public void initScrollView() {
		elasticScrollView.setonRefreshListener(new ElasticScrollView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				threadStart();
			}
		});
	}

	public void initView(){
		elasticScrollView = (ElasticScrollView)findViewById(R.id.scrollview);
		headbiaoxingLayout = (RelativeLayout)findViewById(R.id.head_biaoqing);
		headbiaoxingLayout.setVisibility(View.VISIBLE);
		ivTitleName = (TextView)findViewById(R.id.ivTitleName);
		tvTitleBtnRigh = (TextView)findViewById(R.id.tvTitleBtnRigh);
		ivTitleName.setText("球迷拍微信表情包");
		mInflater = LayoutInflater.from(mContext);
		contentview = mInflater.inflate(R.layout.activity_giflist, null);
		// list_biaoqing must be assigned before threadStart below, because mHandler writes to it
		// when the reply arrives.
		list_biaoqing = (ListView)contentview.findViewById(R.id.list_biaoqing);
		elasticScrollView.addChild(contentview,1);
		elasticScrollView.onRefreshComplete();
		// The reply is handled on the main thread, and onCreate is still running there, so
		// mHandler cannot act on it before initView returns.
		threadStart();
		initScrollView();
		tvTitleBtnRigh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityWeixinGifList.this.finish();
			}
		});
		list_biaoqing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// A missing "url" field or a bad index throws inside the try, so the tap is
					// only logged and nothing is shared.
					String urlpathString = resArray.getJSONObject(position).getString("url");
					weixinBiaoqing(urlpathString);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
		
	}
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}
	
	/**
	 * Fixed title, text and link plus the tapped image URL make up the share; the outcome arrives
	 * later through onComplete, onError or onCancel. Exceptions thrown while building or starting
	 * the share are only logged.
	 */
	public void weixinBiaoqing(String urlpath){
		try {
			Platform.ShareParams wechatMoments = new Platform.ShareParams();
			wechatMoments.setTitle("标题");
			wechatMoments.setText("文本");
			wechatMoments.setUrl("http://www.baidu.com");
			wechatMoments.setImageUrl(urlpath);
			wechatMoments.setShareType(9);
			Platform weixin = ShareSDK.getPlatform(this, Wechat.NAME);
	        // 设置分享事件回调
			weixin.setPlatformActionListener(this);
			// 执行分享
			weixin.share(wechatMoments);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private Bitmap myBitmap;
	private String tiezhiPath = "";
	/**
	 * Downloads the image at headurl on a new thread and saves it, writing myBitmap and tiezhiPath
	 * from that thread. It posts 56 when the URL is malformed, the download gives no bitmap or the
	 * save gives no path, and 200 otherwise.
	 */
	public void getTiezhiBitmap(final String headurl){
		//启动图片下载线程--表情包
		new Thread(new Runnable() {
			public void run() {
				try {
					URL url = new URL(headurl);
					myBitmap = BitmapUtil.getusericon(url);
					tiezhiPath = FileSaveUtil.savaImage(myBitmap);
					if(myBitmap==null || tiezhiPath.equals("")){
						mHandler.sendEmptyMessage(56);
					}else{
						mHandler.sendEmptyMessage(200);
					}
				} catch (MalformedURLException e) {
					mHandler.sendEmptyMessage(56);
					e.printStackTrace();
				}
			}
		}).start();
	}
	private int dialogMode = 100;
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.arg1) {
			case 1:
				Toast.makeText(this, "分享成功",Toast.LENGTH_LONG).show();
				System.out.println("分享回调成功------------");
				break;
			case 2:	
				Toast.makeText(this, "分享失败",Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(this, "分享取消",Toast.LENGTH_LONG).show();
				break;
			case 4:
				break;
		}
		return false;
	}
}
