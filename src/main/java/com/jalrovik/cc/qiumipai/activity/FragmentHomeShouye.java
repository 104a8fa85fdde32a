/*
 * Hosts two child fragments in a ViewPager, with two tab labels that switch pages and an underline
 * image that slides under the selected tab. onCreateView runs the width setup before the pager
 * setup, which places the underline at the computed offsets. Taps only move the pager; the
 * page-change listener animates the underline and updates currIndex.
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

public class FragmentHomeShouye extends Fragment {

	Fragment home1,home2;
	private Resources resources;
	public static final int num = 2;
	private ViewPager showyePager;
	private ImageView ivBottomLine;
	private TextView tvTabNew, tvTabHot;
	/**
	 * Page last selected, 0 or 1; the underline's next slide starts from this page's offset.
	 */
	private int currIndex = 0;
	private int bottomLineWidth;
	/**
	 * Pixel x of the underline centred under the first tab; position_one is the same for the
	 * second tab.
	 */
	private int offset = 0;
	private int position_one;
	private ArrayList<Fragment> fragmentsList;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FlurryAgent.onPageView();

    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View thisView = inflater.inflate(R.layout.fragment_shouye, null);
		
		resources = getResources();
		InitWidth(thisView);
		
		InitTextView(thisView);

		InitViewPager(thisView);
		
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
		
		// Relies on the layout giving the line a fixed pixel width.
		bottomLineWidth = ivBottomLine.getLayoutParams().width;

		// Example at density 2: dip2px(180) is 360, so each tab is 180 px; a 60 px line gives
		// offset (180 - 60) / 2 = 60 and position_one 180 + 60 = 240.
		int rel_w = (new TransformUtil(getActivity()).dip2px(180) / num);

		offset = (rel_w - bottomLineWidth) / 2;
		position_one = rel_w + offset;
	}
	
    private void InitViewPager(View parentView) {
		showyePager = (ViewPager) parentView.findViewById(R.id.vPager);
		fragmentsList = new ArrayList<Fragment>();
		
		home1 = new FragmentJingxuan();
		home2 = new FragmentZuixin();
		fragmentsList.add(home1);
		fragmentsList.add(home2);
		
		showyePager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(),fragmentsList));
		showyePager.setOnPageChangeListener(new MyOnPageChangeListener());
		showyePager.setCurrentItem(currIndex);
		
		// A zero-length animation with fillAfter places the line under the starting tab at once;
		// currIndex is 0 or 1 here, so one branch always sets it.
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
			
			// Only a move between different pages builds an animation; otherwise it stays null and
			// the line does not move.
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
			
			// Updated after the switch because the slide's start point depends on the previous
			// page.
			currIndex = position;
			
			if (animation != null) {
				// fillAfter keeps the line at its end offset after the 300 ms slide instead of
				// snapping back.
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
