package com.jalrovik.cc.qiumipai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 可下拉刷新的ScrollView. Its only child is a vertical LinearLayout whose child 0 is a hidden
 * refresh header; addChild puts the screen's content after it. While scrolled to the top, a
 * downward drag pulls the header into view; released past its height, the view calls
 * OnRefreshListener.onRefresh once and keeps the header showing until onRefreshComplete().
 */
public class ElasticScrollView extends ScrollView {

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** 手指移动距离与头部下拉距离之比 */
	private static final int RATIO = 3;

	private LinearLayout innerLayout;
	private TextView headView;
	private int headContentHeight;

	private int state = DONE;
	private boolean isRecored = false;
	private int startY;

	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public ElasticScrollView(Context context) {
		super(context);
		init(context);
	}

	public ElasticScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
		innerLayout = new LinearLayout(context);
		innerLayout.setOrientation(LinearLayout.VERTICAL);
		headView = new TextView(context);
		headView.setText("下拉刷新");
		headView.setGravity(Gravity.CENTER);
		headView.setPadding(0, pad, 0, pad);
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = headView.getMeasuredHeight();
		innerLayout.addView(headView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setHeadTop(-headContentHeight);
		addView(innerLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	/** 添加内容 */
	public void addChild(View child) {
		innerLayout.addView(child);
	}

	/** 添加内容 at the given index of the inner layout (index 0 is the refresh header). */
	public void addChild(View child, int index) {
		innerLayout.addView(child, index);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** Moves the header by its top margin; -headContentHeight hides it. */
	private void setHeadTop(int top) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headView.getLayoutParams();
		if (lp.topMargin != top) {
			lp.topMargin = top;
			headView.setLayoutParams(lp);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getScrollY() == 0) {
				isRecored = true;
				startY = y;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isRecored && getScrollY() == 0) {
				isRecored = true;
				startY = y;
			}
			if (isRecored && state != REFRESHING) {
				int offset = (y - startY) / RATIO;
				if (offset >= headContentHeight) {
					state = RELEASE_TO_REFRESH;
					headView.setText("松开刷新");
				} else if (offset > 0) {
					state = PULL_TO_REFRESH;
					headView.setText("下拉刷新");
				} else {
					state = DONE;
				}
				setHeadTop(Math.max(offset, 0) - headContentHeight);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				headView.setText("正在刷新...");
				setHeadTop(0);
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
		headView.setText("下拉刷新");
		setHeadTop(-headContentHeight);
	}
}
