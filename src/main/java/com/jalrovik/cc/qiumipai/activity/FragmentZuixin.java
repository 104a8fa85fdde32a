/*
 * Shows a pull-to-refresh list of images loaded ten at a time from CommendFunction.getZuixinImage.
 * A pull refresh and scrolling the footer into view both set footFlag, isLoaded and modeThread,
 * then call threadStart, which runs runnable on a worker thread. The runnable picks the feedId
 * cursor, fetches a page and posts the reply to mHandler. On the main thread mHandler parses the
 * page, clears allImageDataArray when feedId is empty, appends the page and refreshes the adapter.
 */
package com.jalrovik.cc.qiumipai.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.adapter.ChannelImageAdapter;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.http.CommResult;
import com.jalrovik.cc.qiumipai.http.CommendFunction;
import com.jalrovik.cc.qiumipai.http.ParseFunction;
import com.jalrovik.cc.qiumipai.util.StringUtil;
import com.jalrovik.cc.qiumipai.view.PullToRefreshListView;

import java.util.Date;

import org.json.JSONArray;

public class FragmentZuixin extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	View thisview;
	/**
	 * Static, so it holds the most recently parsed page for every instance of this fragment; the
	 * handler replaces it on each successful reply.
	 */
	public static JSONArray newImagelist = new JSONArray();
	private PullToRefreshListView mPullToRefreshListView;
	private ChannelImageAdapter nImageAdapter;
	private View loadFooter;
	private LayoutInflater mInflater;
	private TextView tv_lv_more;
	private ProgressBar pb_lv;
	private String uid;
	private Context mContext;
	private MyApplication myapp;
	private View imageTitle;
	/**
	 * Paging cursor: empty asks for the first page, otherwise it holds an id one below the last
	 * item shown. The handler reads it to tell a first page from a later one.
	 */
	private String feedId = "";

	private int commType;
	private boolean myImge = false;
	private Thread mthread;
	/** Set once the worker has posted its reply: the next request may start while it ends. */
	private volatile boolean replied = false;
	private boolean isLoading = false;
	/**
	 * Set false when a page comes back empty, which stops footer loads until a pull refresh sets
	 * it back.
	 */
	private boolean isLoaded = true;
	/**
	 * True for a footer load, so runnable pages on; false for a refresh, so runnable sends an
	 * empty cursor.
	 */
	private boolean footFlag = false;
	private int modeThread = 10000;

	/**
	 * Every item loaded since the last first-page reply, in the order received; the adapter is
	 * given this array.
	 */
	private JSONArray allImageDataArray = new JSONArray();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		thisview = inflater.inflate(R.layout.fragment_zuixin, null);
		mContext = this.getActivity();
		// initView needs thisview and mContext from the lines above, and it already starts the
		// first fetch. The adapter is created below, and the handler cannot deliver the reply on
		// this main thread until onCreateView returns.
		initView();
		FlurryAgent.onPageView();
		myapp = (MyApplication) this.getActivity().getApplication();
		uid = myapp.getLoginUserId();
		nImageAdapter = new ChannelImageAdapter(mContext, myapp.getWidth(),
				"FragmentZuixin");
		mPullToRefreshListView.setAdapter(nImageAdapter);
		mPullToRefreshListView.setOnItemClickListener(this);
		mPullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mPullToRefreshListView.onScrollStateChanged(view, scrollState);
				boolean scrollEnd = false;
				try {
					// Matching the footer's position to the last visible position means the footer
					// row is on screen; if the lookup throws, no load starts.
					if (view.getPositionForView(loadFooter) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}
				// Loads more only when the footer is showing, the last page was not empty and no
				// footer load is in flight.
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
				mPullToRefreshListView.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}
		});
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// footFlag false makes runnable send an empty feedId, and isLoaded true
						// re-enables footer paging after an earlier empty page.
						footFlag = false;
						isLoaded = true;
						modeThread = 10000;
						threadStart();
					}
				});
		return thisview;
	}

	/**
	 * Runs off the main thread and only posts to mHandler; a failed or non-200 response posts
	 * TYPE_NETWORK_FAILURE, which ends the refresh and the footer's loading.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			commType = 116;
			CommResult result = new CommResult();
			if (modeThread == 10000) {
				if (!footFlag) {
					feedId = "";
				} else {
					int size = allImageDataArray.length();
					if (size <= 0) {
						feedId = "";
					} else {
						// page on from the item just below the last loaded one
						try {
							feedId = allImageDataArray.getJSONObject(size - 1)
									.getString("id");
							// For a last id of "250" the cursor becomes "249". A non-numeric id
							// throws and is caught, leaving feedId as that raw id.
							feedId = (Integer.parseInt(feedId) - 1) + "";
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				result = CommendFunction.getZuixinImage(feedId, "10");
			}
			// Set before the reply is posted, so threadStart may start the next thread even though
			// this one has not yet returned.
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
	 * Starts a new thread only when none exists or the previous one has finished or replied, so
	 * a request made while one is running is dropped.
	 */
	public void threadStart() {
		if (mthread == null) {
			mthread = new Thread(runnable);
			mthread.start();
		} else if (mthread.isInterrupted()) {
			mthread.resume();
		} else if (mthread.getState() == Thread.State.TERMINATED || replied) {
			replied = false;
			mthread = new Thread(runnable);
			mthread.start();
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 116:
				String resString = (String) msg.obj;
				newImagelist = ParseFunction
						.parseChannelImageList(resString);

				if (newImagelist.length() > 0) {
					// An empty cursor means this reply is a first page, from the initial load or a
					// pull refresh, so earlier items are dropped.
					if (feedId.equals("")) {
						try {
							allImageDataArray = new JSONArray("[]");
							String dataStr = new Date().toLocaleString();
							// Keeps the text from index 12 on; a shorter string throws here and is
							// caught.
							dataStr = dataStr.substring(12, dataStr.length());
							mPullToRefreshListView
									.onRefreshComplete("最近更新:" + dataStr);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// Reuses the parsed array when nothing is held yet; otherwise the new page is
					// appended after the held items.
					if (allImageDataArray.length() == 0) {
						allImageDataArray = newImagelist;
					} else {
						allImageDataArray = StringUtil.joinJSONArray(
								allImageDataArray, newImagelist);
					}
					nImageAdapter.setList(allImageDataArray);
					nImageAdapter.notifyDataSetChanged();
					isLoaded = true;
				} else {
					isLoaded = false;
				}
				mPullToRefreshListView.onRefreshComplete();
				mPullToRefreshListView.setTag(3);
				tv_lv_more.setText("加载完成");
				pb_lv.setVisibility(View.GONE);
				isLoading = false;
				break;
			// Leaves isLoaded as it was, so scrolling to the footer again asks for the same page.
			case CommendFunction.TYPE_NETWORK_FAILURE:// 加载失败
				mPullToRefreshListView.onRefreshComplete();
				tv_lv_more.setText("");
				pb_lv.setVisibility(View.GONE);
				isLoading = false;
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Must run after thisview is inflated and mContext is set. The footer is added before
	 * onCreateView sets the adapter, and the fetch at the end runs with footFlag false, so it asks
	 * for the first page.
	 */
	public void initView() {
		mPullToRefreshListView = (PullToRefreshListView) thisview
				.findViewById(R.id.pull_refresh_list);
		mPullToRefreshListView.setDivider(null);
		mInflater = LayoutInflater.from(mContext);
		loadFooter = mInflater.inflate(R.layout.listview_footer, null);
		tv_lv_more = (TextView) loadFooter.findViewById(R.id.tv_lv_more);
		pb_lv = (ProgressBar) loadFooter.findViewById(R.id.pb_lv);
		mPullToRefreshListView.addFooterView(loadFooter);
		modeThread = 10000;
		threadStart();
	}

}
