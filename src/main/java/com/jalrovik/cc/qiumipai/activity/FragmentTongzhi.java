/*
 * Fetches the logged-in user's notifications on a worker thread and shows them in a list inside an
 * elastic scroll view. initView starts the first fetch, and each pull-to-refresh starts another
 * through threadStart. The runnable posts the reply to mHandler, which builds a new adapter from
 * "user_notify" / "items" and always ends the refresh, whether the load worked or failed.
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
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.adapter.NewtongzhiAdapter;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.http.CommResult;
import com.jalrovik.cc.qiumipai.http.CommendFunction;
import com.jalrovik.cc.qiumipai.http.ParseFunction;
import com.jalrovik.cc.qiumipai.util.DensityUtil;
import com.jalrovik.cc.qiumipai.view.ElasticScrollView;

import org.json.JSONArray;

/**
 * Shows the system notifications (通知) in one list inside a pull-to-refresh scroll view.
 */
public class FragmentTongzhi extends Fragment {
	private Context mContext;
	private MyApplication myapp;
	private View rootView;
	private View contentview;
	private LayoutInflater mInflater;
	private NewtongzhiAdapter tongzhiAdapter;
	private ListView list_tongzhi;
	private ElasticScrollView elasticScrollView;
	private Thread mthread;
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The user id and authorize token come from the application at the moment each fetch
			// runs, so a refresh after logging in uses the new values.
			CommResult res = CommendFunction.getNewtongzhi(myapp.getLoginUserId(), myapp.getAuthorize());
			// Any other result sends TYPE_NETWORK_FAILURE, which only ends the refresh.
			Message msg = new Message();
			if (res.getResponseCode() != null && res.getResponseCode().equals("200")) {
				msg.what = 0;
				msg.obj = res.getMessage();
			} else {
				msg.what = CommendFunction.TYPE_NETWORK_FAILURE;
			}
			mHandler.sendMessage(msg);
		}
	};
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Code 0 always carries the raw reply text as its obj.
				String res = (String) msg.obj;
				try {
					// A reply without "user_notify" or "items" throws here; the trace is printed,
					// the previous adapter stays, and the refresh still ends below.
					JSONArray items = ParseFunction.getResultObject(res)
							.getJSONObject("user_notify").getJSONArray("items");
					// Each load builds a new adapter, so earlier rows are replaced, not appended.
					tongzhiAdapter = new NewtongzhiAdapter(mContext, items);
					list_tongzhi.setAdapter(tongzhiAdapter);
					// The list sits inside a scroll view, so its height is recomputed after every
					// load.
					DensityUtil.setListViewHeightBasedOnChildren(list_tongzhi);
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
		// initView uses mContext and myapp, so both must be set before it is called.
		mContext = getActivity();
		myapp = (MyApplication) getActivity().getApplication();
		initView();
		FlurryAgent.onPageView();
		return rootView;
	}

	/**
	 * Only one fetch runs at a time; a finished thread is replaced, since a Thread cannot be
	 * restarted.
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

	public void initView() {
		elasticScrollView = (ElasticScrollView) rootView.findViewById(R.id.scrollview);
		mInflater = LayoutInflater.from(mContext);
		// The content layout is inflated without a parent and handed to the scroll view as its
		// only child.
		contentview = mInflater.inflate(R.layout.fragment_tongzhi, null);
		list_tongzhi = (ListView) contentview.findViewById(R.id.list_tongzhi);
		elasticScrollView.addChild(contentview);
		threadStart();
		// A pull made while the first fetch still runs does nothing, because threadStart skips a
		// thread that is alive.
		elasticScrollView.setonRefreshListener(new ElasticScrollView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				threadStart();
			}
		});
	}
}
