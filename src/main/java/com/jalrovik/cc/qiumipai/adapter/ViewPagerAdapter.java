/*
 * Backs a ViewPager of sticker pages, each showing one bitmap in a TouchImageView or a blank
 * ImageView. setViewPageInfo sets the page count, whether page 1 holds the user's own bitmap, and
 * which page can be moved. setList supplies the sticker bitmaps, and setMyMatrix supplies the
 * matrix passed to every TouchImageView. Page 0 is always blank, so pages map onto the list offset
 * by one, or by two when the user bitmap takes page 1. Each page created is added to the pager and
 * removed again in destroyItem.
 */
package com.jalrovik.cc.qiumipai.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.bean.TiezhiBitmapData;
import com.jalrovik.cc.qiumipai.util.bitmap.TouchImageView;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	private Activity mContext;
	private List<TiezhiBitmapData> tzBitmaplist;
	/* 当前页面状态 是否移动 */
	private boolean isMove = false;
	/* 选择帖纸位置 */
	private int tiezhiPos=1, tiezhiNum=1;
	/**
	 * When true, page 1 shows myBitMapTz and list entries start at page 2.
	 */
	private boolean isUserTz;
	private  Bitmap myBitMapTz;
	/**
	 * Shared by reference with every page built after setMyMatrix; it is null until then.
	 */
	public Matrix myMatrix;
	public Bitmap bitmap;
	/**
	 * Last page built; each call to instantiateItem overwrites it, as it does the bitmap field.
	 */
	public TouchImageView tImageView;
	public ViewPagerAdapter(Activity c) {
		mContext = c;
	}
	/**
	 * viewpager页面设置
	 * @param bit 头像设置
	 * @param isUserTz  是否使用头像
	 * @param isMove 是否选择移动
	 * @param tiezhiPos 当前选择帖纸
	 * @param num  帖纸数量
	 */
	public void setViewPageInfo(Bitmap bit,boolean isUserTz,boolean isMove, int tiezhiPos,int num){
		myBitMapTz=bit;
		this.isUserTz=isUserTz;
		this.isMove=isMove;
		this.tiezhiPos =tiezhiPos;
		// getCount returns this num. With the user bitmap on and 3 stickers, pages 2 to 4 read
		// list entries 0 to 2, so a count of 5 reaches each sticker.
		tiezhiNum=num;	
	}
	
	
	/**
	 * 设置帖纸列表
	 * @param tzlist
	 */
	public void setList(List<TiezhiBitmapData> tzlist){
		tzBitmaplist=tzlist;
	}
	
	@Override
	public Object instantiateItem(View v, int pos) {
		
     if(pos>0){
         if(isUserTz&&pos==1){ //启用头像
        	 bitmap=myBitMapTz;
         }else if(isUserTz){ //使用头像
       	// Example: with the user bitmap on, page 3 reads entry 1; with it off, page 3 reads entry
       	// 2.
       	bitmap=tzBitmaplist.get(pos-2).getBitmap();
         }else{
        	 bitmap=tzBitmaplist.get(pos-1).getBitmap();
         }
		// A null or recycled bitmap falls back to a blank page, because drawing a recycled bitmap
		// fails.
		if (bitmap != null&&!bitmap.isRecycled()) {
		
			// Only the selected page gets mode 1, and only while moving is on; every other page
			// gets mode 0.
			if (isMove &&  tiezhiPos == pos) {
				tImageView=new TouchImageView(mContext,bitmap,myMatrix,1);
			} else {
				tImageView=new TouchImageView(mContext,bitmap,myMatrix,0);
			}
			((ViewPager) v).addView(tImageView);
			
			
			return  tImageView;
		}else{
			ImageView iv=new ImageView(mContext);
			iv.setImageResource(R.color.transparent);
			((ViewPager) v).addView(iv);
			return iv;
			
		}
     }else{
    	 // Page 0 never shows a sticker.
    	 ImageView iv=new ImageView(mContext);
    	 iv.setImageResource(R.color.transparent);
    	 ((ViewPager) v).addView(iv);
    	 return iv;
     }
	}
     
	@Override
	public int getCount() {

		return tiezhiNum;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is its own view, so identity decides the match.
		return view == object;
	}
	
	
	@Override
	public void startUpdate(View container) {
		
	}
	@Override
	public void finishUpdate(View container) {
		
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}
	@Override
	public Parcelable saveState() {
		return null;
	}

	
	public void setMyMatrix(Matrix myMatrix) {
		this.myMatrix = myMatrix;
	}
	
	
}
