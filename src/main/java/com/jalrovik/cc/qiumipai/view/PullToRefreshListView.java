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

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** 手指移动距离与头部下拉距离之比 */
	private static final int RATIO = 3;

	private LinearLayout headView;
	private TextView tipsTextview;
	private TextView lastUpdatedTextView;
	private int headContentHeight;

	private int state = DONE;
	private int firstItemIndex = 0;
	private boolean isRecored = false;
	private int startY;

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
		headContentHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headContentHeight, 0, 0);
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
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (firstItemIndex == 0) {
				isRecored = true;
				startY = y;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isRecored && firstItemIndex == 0) {
				isRecored = true;
				startY = y;
			}
			if (isRecored && state != REFRESHING) {
				int offset = (y - startY) / RATIO;
				if (offset >= headContentHeight) {
					state = RELEASE_TO_REFRESH;
					tipsTextview.setText("松开刷新");
				} else if (offset > 0) {
					state = PULL_TO_REFRESH;
					tipsTextview.setText("下拉刷新");
				} else {
					state = DONE;
				}
				headView.setPadding(0, Math.max(offset, 0) - headContentHeight, 0, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				tipsTextview.setText("正在刷新...");
				headView.setPadding(0, 0, 0, 0);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL_TO_REFRESH) {
				onRefreshComplete();
			}
			isRecored = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (state != REFRESHING) {
				onRefreshComplete();
			}
			isRecored = false;
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	/** 刷新结束: hides the header again. */
	public void onRefreshComplete() {
		state = DONE;
		tipsTextview.setText("下拉刷新");
		headView.setPadding(0, -headContentHeight, 0, 0);
	}

	/** 刷新结束; the header shows the given text (e.g. "最近更新:…") under the tip from now on. */
	public void onRefreshComplete(String lastUpdated) {
		lastUpdatedTextView.setText(lastUpdated);
		onRefreshComplete();
	}
}
