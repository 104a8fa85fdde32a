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

	private LinearLayout innerLayout;
	private TextView headView;
	private PullHeader pull;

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
		innerLayout.addView(headView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		pull = new PullHeader(headView.getMeasuredHeight()) {
			@Override
			void show(String tip, int top) {
				headView.setText(tip);
				setHeadTop(top);
			}

			@Override
			void refresh() {
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			}
		};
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
		pull.onTouch(event, getScrollY() == 0);
		return super.dispatchTouchEvent(event);
	}

	/** 刷新结束: hides the header again. */
	public void onRefreshComplete() {
		pull.complete();
	}
}
