package com.jalrovik.cc.qiumipai.view;

import android.view.MotionEvent;

/**
 * The pull-down of the two refresh views (PullToRefreshListView, ElasticScrollView). While the
 * content is at the top, a downward drag pulls the header into view; released past its height,
 * the refresh runs once and the header keeps showing until complete().
 */
abstract class PullHeader {
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** 手指移动距离与头部下拉距离之比 */
	private static final int RATIO = 3;

	private final int headContentHeight;
	private int state = DONE;
	private boolean isRecored = false;
	private int startY;

	PullHeader(int headContentHeight) {
		this.headContentHeight = headContentHeight;
		show("下拉刷新", -headContentHeight);
	}

	/** Shows the tip and moves the header to this top; -headContentHeight hides it. */
	abstract void show(String tip, int top);

	/** Tells the listener; the view knows which listener it has. */
	abstract void refresh();

	void onTouch(MotionEvent event, boolean atTop) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (atTop) {
				isRecored = true;
				startY = y;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isRecored && atTop) {
				isRecored = true;
				startY = y;
			}
			if (isRecored && state != REFRESHING) {
				int offset = (y - startY) / RATIO;
				if (offset >= headContentHeight) {
					state = RELEASE_TO_REFRESH;
					show("松开刷新", offset - headContentHeight);
				} else if (offset > 0) {
					state = PULL_TO_REFRESH;
					show("下拉刷新", offset - headContentHeight);
				} else {
					state = DONE;
					show("下拉刷新", -headContentHeight);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				show("正在刷新...", 0);
				refresh();
			} else if (state == PULL_TO_REFRESH) {
				complete();
			}
			isRecored = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (state != REFRESHING) {
				complete();
			}
			isRecored = false;
			break;
		}
	}

	/** 刷新结束: hides the header again. */
	void complete() {
		state = DONE;
		show("下拉刷新", -headContentHeight);
	}
}
