package com.jalrovik.cc.qiumipai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新列表. A hidden header sits above the first row. While the first row is at the top, a
 * downward drag pulls the header into view; released past its height, the list calls
 * OnRefreshListener.onRefresh once and keeps the header showing until onRefreshComplete().
 * Callers that set their own OnScrollListener forward onScroll and onScrollStateChanged here.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	private LinearLayout headView;
	private TextView tipsTextview;
	private TextView lastUpdatedTextView;
	private PullHeader pull;
	private int firstItemIndex = 0;

	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		headView = new LinearLayout(context);
		headView.setOrientation(LinearLayout.VERTICAL);
		headView.setGravity(Gravity.CENTER_HORIZONTAL);
		tipsTextview = new TextView(context);
		tipsTextview.setText("下拉刷新");
		tipsTextview.setPadding(0, pad, 0, pad);
		lastUpdatedTextView = new TextView(context);
		lastUpdatedTextView.setPadding(0, 0, 0, pad);
		headView.addView(tipsTextview);
		headView.addView(lastUpdatedTextView);
		headView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		pull = new PullHeader(headView.getMeasuredHeight()) {
			@Override
			void show(String tip, int top) {
				tipsTextview.setText(tip);
				headView.setPadding(0, top, 0, 0);
			}

			@Override
			void refresh() {
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			}
		};
		addHeaderView(headView, null, false);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		firstItemIndex = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		pull.onTouch(event, firstItemIndex == 0);
		return super.dispatchTouchEvent(event);
	}

	/** 刷新结束: hides the header again. */
	public void onRefreshComplete() {
		pull.complete();
	}

	/** 刷新结束; the header shows the given text (e.g. "最近更新:…") under the tip from now on. */
	public void onRefreshComplete(String lastUpdated) {
		lastUpdatedTextView.setText(lastUpdated);
		onRefreshComplete();
	}
}
