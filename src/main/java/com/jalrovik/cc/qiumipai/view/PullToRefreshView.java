package com.jalrovik.cc.qiumipai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Pull-to-refresh container. The code only declares a field of this type (ActivityTiezhi), so it
 * is a plain vertical LinearLayout.
 */
public class PullToRefreshView extends LinearLayout {

	public PullToRefreshView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}
}
