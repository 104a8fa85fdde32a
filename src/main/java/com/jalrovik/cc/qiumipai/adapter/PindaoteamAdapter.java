/*
 * Binds a list of TeamListItemDate to rows of item_pindao. Each row shows the team name, a line
 * with today's update count, the total subject count in a font from assets, and a logo loaded by
 * ImageLoader. getView reuses a tagged row through a ViewHolder, fills it from the item at that
 * position, and then attaches a click listener that opens ActivityPindaoPlayerDetails for that
 * team. The list given to the constructor is kept as is, and its size drives getCount.
 */
package com.jalrovik.cc.qiumipai.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.activity.ActivityPindaoPlayerDetails;
import com.jalrovik.cc.qiumipai.bean.TeamListItemDate;
import com.jalrovik.cc.qiumipai.util.ImageOptionsUtil;
import com.jalrovik.cc.qiumipai.view.RoundedImageView;

import java.util.List;

public class PindaoteamAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	public DisplayImageOptions options1 = null;
	private List<TeamListItemDate> listdate;
	public PindaoteamAdapter(Context c,  List<TeamListItemDate> listBean) {
		mInflater = LayoutInflater.from(c);
		mContext = c;
		// The list is held by reference, not copied, and getCount calls size() on it, so a null
		// list fails as soon as the adapter is counted.
		listdate=listBean;
		
		// Option set 0 from ImageOptionsUtil is used for every logo load in getView.
		options1 = ImageOptionsUtil.getOption(0);
	}
	@Override
	public int getCount() {
		return listdate.size();
	}
	@Override
	public Object getItem(final int position) { 
		return null;
	}
	@Override
	public long getItemId(int position) { 
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) { 
		ViewHolder holder;
		final TeamListItemDate itemdate;
		// A passed-in row is reused only if it carries a tag, which is the ViewHolder set below.
		// Otherwise a fresh row is inflated and its child views are looked up once.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_pindao, null);
			holder.iv_itemimge=(RoundedImageView)convertView.findViewById(R.id.pindao_iv);
			holder.tv_content=(TextView)convertView.findViewById(R.id.pindao_content_tv);
			holder.tv_pinlun=(TextView)convertView.findViewById(R.id.pindao_pinlun_tv);
			holder.tv_num=(TextView)convertView.findViewById(R.id.pinlun_num);
			convertView.setTag(holder);
		}
		 itemdate=listdate.get(position);
		holder.tv_content.setText(itemdate.getTeam_name());
		// Builds the "updated today" line around the item's today-subject count.
		holder.tv_pinlun.setText("今天更新了"+itemdate.getToday_subjects()+"条内容");
		holder.tv_num.setText(itemdate.getSubjects());
		// A Typeface is built from the asset file on each call, so every bound row repeats the
		// asset load.
		Typeface typeFace =Typeface.createFromAsset(mContext.getAssets(),"fonts/Krungthep.ttf");
		holder.tv_num.setTypeface(typeFace);
		ImageLoader.getInstance().displayImage(itemdate.getLogo(), holder.iv_itemimge, options1);
		// The listener is replaced on every bind so that a recycled row opens the team it now
		// shows, not the team it was first built for.
		setItemClick( convertView,itemdate);
		return convertView;
	}
	
     
	
	
	/**
	 * Makes the whole row clickable. A click starts ActivityPindaoPlayerDetails with extras teamid
	 * (the item's id) and type "1", using the item captured when getView ran.
	 */
	public void setItemClick(View v  , final TeamListItemDate data){
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				Intent goIntent=new Intent(mContext,ActivityPindaoPlayerDetails.class);
				goIntent.putExtra("teamid", data.getId());
				goIntent.putExtra("type","1");
				mContext.startActivity(goIntent);
				
			}
		});
	}
	
	/**
	 * Holds the looked-up child views of one row and is stored as the row's tag, so reuse skips
	 * findViewById.
	 */
	private	class ViewHolder{
		private	RoundedImageView iv_itemimge;
		private TextView tv_content,tv_pinlun,tv_num; 
	}
	
}
