/*
 * Hosts two child pages, FragmentTuijian and FragmentTansuo, in a ViewPager under two tab labels,
 * with an indicator line that slides beneath the selected tab. onCreateView runs InitWidth first,
 * which computes the line's two x positions, then wires the tab clicks, then InitViewPager, which
 * relies on those positions to place the line. Tab clicks only change the pager page, and
 * onPageSelected moves the line, so clicks and swipes follow the same path. currIndex holds the
 * selected page and sets where each slide starts. An add icon opens ActivityPindao.
 */
package com.jalrovik.cc.qiumipai.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.adapter.MyFragmentPagerAdapter;
import com.jalrovik.cc.qiumipai.util.TransformUtil;

import java.util.ArrayList;

public class FragmentHomeFaxian extends Fragment {
	private TextView tvTabNew, tvTabHot;
	private ImageView ivBottomLine;
	/**
	 * Read by onPageSelected before it is updated, so each slide starts from the old tab.
	 */
	private int currIndex = 0;
	private int bottomLineWidth;
	/**
	 * X position of the indicator under tab 0; position_one is the same under tab 1.
	 */
	private int offset = 0;
	private int position_one;
	private ViewPager showyePager;
	private ArrayList<Fragment> fragmentsList;
	private Resources resources;
	Fragment home1,home2;
	/**
	 * Number of tabs, used to split the 180dp strip width into equal slots.
	 */
	public static final int num = 2;
	private ImageView tianjiaopindao;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View thisView = inflater.inflate(R.layout.fragment_faxian, null);
		resources = getResources();
		InitWidth(thisView);
		InitTextView(thisView);
		InitViewPager(thisView);
		FlurryAgent.onPageView();
		return thisView;
	}

	private void InitTextView(View parentView) {
		tvTabNew = (TextView) parentView.findViewById(R.id.text_tab_1);
		tvTabHot = (TextView) parentView.findViewById(R.id.text_tab_2);

		tvTabNew.setOnClickListener(new MyOnClickListener(0));
		tvTabHot.setOnClickListener(new MyOnClickListener(1));

	}

	private void InitWidth(View parentView) {
		// 添加频道
		tianjiaopindao = (ImageView)parentView.findViewById(R.id.tianjiapindao);
		tianjiaopindao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent gopindao = new Intent(getActivity(), ActivityPindao.class);
				getActivity().startActivity(gopindao);
			}
		});
		
		ivBottomLine = (ImageView) parentView.findViewById(R.id.Image_bottom_line);
		// Uses the declared layout width, because the view has not been measured yet during
		// onCreateView.
		bottomLineWidth = ivBottomLine.getLayoutParams().width;
		TransformUtil util = new TransformUtil(getActivity());
		int rel_w = util.dip2px(180);
		// Centers the line in a tab slot with integer math: if dip2px(180) is 360 and the line is
		// 100 wide, the slot is 180, offset is (180 - 100) / 2 = 40 and position_one is 180 + 40 =
		// 220.
		offset = (rel_w / num - bottomLineWidth) / 2;
		position_one = rel_w / num + offset;
	}

	private void InitViewPager(View parentView) {
		showyePager = (ViewPager) parentView.findViewById(R.id.viewPager);

		fragmentsList = new ArrayList<Fragment>();
		home1 = new FragmentTuijian();
		home2 = new FragmentTansuo();
		fragmentsList.add(home1);
		fragmentsList.add(home2);
		showyePager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
		showyePager.setOnPageChangeListener(new MyOnPageChangeListener());
		showyePager.setCurrentItem(currIndex);

		// A zero-length animation with fill-after places the line under the starting tab at once
		// and keeps it there.
		Animation animation = null;
		if (currIndex == 0) {
			animation = new TranslateAnimation(offset, offset, 0, 0);
		} else if (currIndex == 1) {
			animation = new TranslateAnimation(position_one, position_one, 0, 0);
		}
		animation.setFillAfter(true);
		animation.setDuration(0);
		ivBottomLine.startAnimation(animation);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			if (resources == null)
				resources = getResources();
			Animation animation = null;
			// Builds a slide from the old tab's x to the new one's; re-selecting the current page
			// leaves the animation null and the line stays put. With the numbers above, going from
			// page 0 to page 1 moves the line from 40 to 220 over 300 ms.
			switch (position) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(position_one, offset, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, position_one, 0, 0);
				}
				break;
			}
			currIndex = position;
			if (animation != null) {
				animation.setFillAfter(true);
				animation.setDuration(300);
				ivBottomLine.startAnimation(animation);
			}

		}
	}

	/**
	 * Each tab label carries its own page index; a click only sets the pager item, and the
	 * resulting page change moves the indicator.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int pageIndex) {
			index = pageIndex;
		}

		@Override
		public void onClick(View v) {
			showyePager.setCurrentItem(index);

		}
	}
}
