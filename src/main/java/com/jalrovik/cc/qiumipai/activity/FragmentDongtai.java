/*
 * Fetches the logged-in user's new-message data and shows it as two lists, channel items and
 * subject items, inside a pull-to-refresh ElasticScrollView. initView builds the layout and calls
 * threadStart. Its worker Runnable sends the user id and authorization from MyApplication to the
 * server and posts the reply to mHandler, which parses "user_message" and fills both lists on the
 * main thread. A pull-to-refresh, or a resume after one of three detail screens closes, triggers
 * the same fetch.
 */
package com.jalrovik.cc.qiumipai.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.adapter.NewMessageAdapter;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.http.CommResult;
import com.jalrovik.cc.qiumipai.http.CommendFunction;
import com.jalrovik.cc.qiumipai.http.ParseFunction;
import com.jalrovik.cc.qiumipai.util.DensityUtil;
import com.jalrovik.cc.qiumipai.view.ElasticScrollView;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDongtai extends Fragment{
	private Context mContext;
	private MyApplication myapp;
	private View rootView;
	private View contentview;
	private LayoutInflater mInflater;
	private NewMessageAdapter messageAdapter;
	private ListView list_tupian,list_pindao;
	private ImageView def_Img;
	private LinearLayout message_tupian;
	private ElasticScrollView elasticScrollView;
	/**
	 * The Runnable fetches only while this is 1000, which initView sets before the first start.
	 */
	private int modeThread= 1000;
	private Thread mthread;
	/**
	 * Becomes the reply message's what; it is set to 0 before the fetch so the reply lands in
	 * mHandler's case 0.
	 */
	private int CommTyep;
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			CommResult res = new CommResult();
			if(modeThread == 1000){
				CommTyep = 0;
				// Reads myapp, so onCreateView must assign myapp before initView starts this
				// thread.
				res = CommendFunction.getNewMessage(myapp.getLoginUserId(),myapp.getAuthorize());
			}
			// Anything but a "200" reply is posted as TYPE_NETWORK_FAILURE, which ends a
			// pull-to-refresh.
			if(res.getResponseCode()!=null && res.getResponseCode().equals("200")){
				Message msg = new Message();
				msg.what = CommTyep;
				msg.obj = res.getMessage();
				mHandler.sendMessage(msg);
			}else{
				mHandler.sendEmptyMessage(CommendFunction.TYPE_NETWORK_FAILURE);
			}
		}
	};
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String res = (String)msg.obj;
				try {
					// A missing "user_message", "channel_items" or "subject_items" throws, which
					// skips the whole update and keeps the earlier list contents; the refresh
					// still ends after the catch.
					JSONObject resobj = ParseFunction.getResultObject(res).getJSONObject("user_message");
					JSONArray items = resobj.getJSONArray("channel_items");
					JSONArray items02 = resobj.getJSONArray("subject_items");
					// An empty channel array keeps list_pindao's previous adapter, while an empty
					// subject array hides its whole section below.
					if(items.length()>0){
						messageAdapter = new NewMessageAdapter(mContext, items,"pindao");
						list_pindao.setAdapter(messageAdapter);
					}
					if(items02.length()>0){
						message_tupian.setVisibility(View.VISIBLE);
						messageAdapter = new NewMessageAdapter(mContext, items02,"tupian");
						list_tupian.setAdapter(messageAdapter);
					}else{
						message_tupian.setVisibility(View.GONE);
					}
					// Both lists are re-measured even when only one got new data.
					DensityUtil.setListViewHeightBasedOnChildren(list_pindao);
					DensityUtil.setListViewHeightBasedOnChildren(list_tupian);
				} catch (Exception e) {
					e.printStackTrace();
				}
				elasticScrollView.onRefreshComplete();
				break;
			case CommendFunction.TYPE_NETWORK_FAILURE:
				elasticScrollView.onRefreshComplete();
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.escrollview, null);
		mContext = getActivity();
		myapp = (MyApplication)getActivity().getApplication();
		initView();
		FlurryAgent.onPageView();
		return rootView;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Re-fetches only when MyApplication reports one of the three detail screens as the one
		// just closed; any other value leaves the data as it is.
		String parms = myapp.getCurrentCloseActivity();
		if(parms.equals("ActivityPindaoMarchDetails")||parms.equals("ActivityPindaoPersonDetails")
				||parms.equals("ActivityPindaoPlayerDetails")){
			threadStart();
		}
	}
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
	public void initView(){
		elasticScrollView = (ElasticScrollView)rootView.findViewById(R.id.scrollview);
		mInflater = LayoutInflater.from(mContext);
		contentview = mInflater.inflate(R.layout.fragment_dongtai, null);
		message_tupian = (LinearLayout)contentview.findViewById(R.id.message_tupian);
		list_tupian = (ListView)contentview.findViewById(R.id.list_tupian);
		list_pindao = (ListView)contentview.findViewById(R.id.list_pindao);
		
		def_Img = (ImageView)contentview.findViewById(R.id.iv_dongtai_def);
		// LayoutParams take pixels, so the default image becomes a square whose side is
		// myapp.getWidth(), e.g. 720 gives 720 by 720.
		LinearLayout.LayoutParams linear =new LinearLayout.LayoutParams(myapp.getWidth(),myapp.getWidth());
		def_Img.setLayoutParams(linear);
		
		elasticScrollView.addChild(contentview);
		// Must be set before threadStart, or the Runnable skips the request.
		modeThread = 1000;
		threadStart();
		initScrollView();
	}
	public void initScrollView() {
		elasticScrollView.setonRefreshListener(new ElasticScrollView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				threadStart();
			}
		});
	}
}
