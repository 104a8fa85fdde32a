package com.jalrovik.cc.qiumipai.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Pager over pages the caller has already inflated and filled (player avatars, linked channels);
 * page i is view i of the list.
 */
public class PlayersViewPagerAdapter extends PagerAdapter {
	private Context mContext;
	private List<LinearLayout> viewList;

	public PlayersViewPagerAdapter(Context context, List<LinearLayout> list) {
		this.mContext = context;
		this.viewList = list;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(viewList.get(position));
		return viewList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
