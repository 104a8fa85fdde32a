/*
 * Shows two child fragments in a ViewPager under two tab labels, with an underline image that
 * slides to the selected tab. Widths are computed first, so the pager setup can place the
 * underline at its starting offset. Tapping a label only changes the pager page; the page-change
 * listener then slides the underline and stores the new page in currIndex for the next slide.
 */
package com.jalrovik.cc.qiumipai.activity;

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

public class FragmentHomeXiaoxi extends Fragment {

	Fragment home1,home2;
	private Resources resources;
	public static final int num = 2;
	private ViewPager showyePager;
	private ImageView ivBottomLine;
	private TextView tvTabNew, tvTabHot;
	/**
	 * Page last selected, 0 or 1, used as the start point of the next underline slide.
	 */
	private int currIndex = 0;
	private int bottomLineWidth;
	private int offset = 0;
	private int position_one;
	private ArrayList<Fragment> fragmentsList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View thisView = inflater.inflate(R.layout.fragment_xiaoxi, null);
		
		InitWidth(thisView);
		
		InitTextView(thisView);

		InitViewPager(thisView);

		// Runs inside onCreateView, so a page view is logged each time the view is built.
		FlurryAgent.onPageView();

		return thisView;
	}

	private void InitTextView(View parentView) {
		tvTabNew = (TextView) parentView.findViewById(R.id.tv_tab_1);
		tvTabHot = (TextView) parentView.findViewById(R.id.tv_tab_2);		
		
		tvTabNew.setOnClickListener(new MyOnClickListener(0));
		tvTabHot.setOnClickListener(new MyOnClickListener(1));	
	}

	private void InitWidth(View parentView) {
		ivBottomLine = (ImageView) parentView.findViewById(R.id.iv_bottom_line);
		
		// Needs a fixed pixel width from the layout for the centring arithmetic below.
		bottomLineWidth = ivBottomLine.getLayoutParams().width;

		// Splits a 180dp strip into num equal tabs; the line is centred in each, so with a 160 px
		// tab and a 40 px line, offset is 60 and position_one is 220.
		int rel_w = (new TransformUtil(getActivity()).dip2px(180) / num);

		offset = (rel_w - bottomLineWidth) / 2;
		position_one = rel_w + offset;
	}
	
    private void InitViewPager(View parentView) {
		
    	showyePager = (ViewPager) parentView.findViewById(R.id.vPager);
		
		fragmentsList = new ArrayList<Fragment>();
		
		home1 = new FragmentDongtai();
		home2 = new FragmentTongzhi();
		fragmentsList.add(home1);
		fragmentsList.add(home2);
		
		showyePager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(),fragmentsList));
		showyePager.setOnPageChangeListener(new MyOnPageChangeListener());
		showyePager.setCurrentItem(currIndex);
		
		// Placed after setCurrentItem with zero duration so the line sits under the starting tab
		// without a visible slide.
		Animation animation = null;
		if (currIndex == 0) 
			animation = new TranslateAnimation(offset, offset, 0, 0);
		else if(currIndex == 1)
			animation = new TranslateAnimation(position_one, position_one, 0, 0);		

		animation.setFillAfter(true);
		animation.setDuration(0l);
		ivBottomLine.startAnimation(animation);
	}
    
    public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			showyePager.setCurrentItem(index);
		}
	};

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {

			if (resources == null) 
				resources = getResources();
			
			Animation animation = null;
			
			// Picks the start and end offsets from the old and new page; selecting the page
			// already shown builds no animation.
			switch (position) {
			case 0:					
			    if (currIndex == 1) 
			    	animation = new TranslateAnimation(position_one, offset, 0, 0);				
				break;
			case 1:				
			    if (currIndex == 0) 
			    	animation = new TranslateAnimation(offset, position_one, 0, 0);				
				break;
			}
			
			// Must follow the switch, since the switch reads the old page.
			currIndex = position;
			
			if (animation != null) {
				// Keeps the line at the new tab after the 300 ms slide ends.
				animation.setFillAfter(true);
				animation.setDuration(300);
				ivBottomLine.startAnimation(animation);				
			}			
		}		

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		
	}   


}
