/*
 * Lists channels from PindaokanDate items. Each row shows the channel name, a label built around
 * today's update count, the total subject count in the Krungthep asset font, and the channel logo.
 * A tap opens ActivityPindaoPersonDetails with the channel id under "channelId", the same key
 * NewMessageAdapter uses for type "5". The list is held by reference and must be non-null, since
 * getCount calls size() on it.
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
import com.jalrovik.cc.qiumipai.activity.ActivityPindaoPersonDetails;
import com.jalrovik.cc.qiumipai.bean.PindaokanDate;
import com.jalrovik.cc.qiumipai.util.ImageOptionsUtil;
import com.jalrovik.cc.qiumipai.util.LogUtil;
import com.jalrovik.cc.qiumipai.view.RoundedImageView;

import java.util.List;

public class PindaoKanAdapter extends BaseAdapter {
	public DisplayImageOptions options1 = null;
	private LayoutInflater mInflater;
	private List<PindaokanDate> listdate;
	private Context mContext;

	public PindaoKanAdapter(Context context, List<PindaokanDate> listBean) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.listdate = listBean;
		options1 = ImageOptionsUtil.getOption(0);
	}

	@Override
	public int getCount() {
		return listdate.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A view is reused only when it carries a holder tag, which the inflate branch below
		// always sets.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_pindao, null);
			holder.iv_itemimge = (RoundedImageView) convertView
					.findViewById(R.id.pindao_iv);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.pindao_content_tv);
			holder.tv_pinlun = (TextView) convertView
					.findViewById(R.id.pindao_pinlun_tv);
			
			holder.tv_num = (TextView) convertView
					.findViewById(R.id.pinlun_num);
			convertView.setTag(holder);
		}
		PindaokanDate itemdate = listdate.get(position);
		holder.tv_content.setText(itemdate.getChannel_name());
		// The label holds today's count, while the large number below shows the overall subject
		// total.
		holder.tv_pinlun.setText("今天更新了"+itemdate.getToday_subjects()+"条内容");
		// The font is loaded from the assets on every bind. "fonts/Krungthep.ttf" must exist
		// there, or createFromAsset throws.
		Typeface typeFace =Typeface.createFromAsset(mContext.getAssets(),
				"fonts/Krungthep.ttf");
		//使用字体
		holder.tv_num.setTypeface(typeFace); 
		holder.tv_num.setText(itemdate.getSubjects());
		ImageLoader.getInstance().displayImage(itemdate.getLogo(),
				holder.iv_itemimge, options1);
		// The handler is replaced on every bind, so a recycled view always opens the channel of
		// the row it now shows.
		setItemClick(convertView, itemdate);
	
		return convertView;
	}

	public void setItemClick(View v,final PindaokanDate kandata){
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent goIntent = new Intent(mContext,
						ActivityPindaoPersonDetails.class);
				LogUtil.i("", "------------"+kandata.getChannel_id());
				// Appending "" makes the extra a String whatever type getChannel_id returns.
				goIntent.putExtra("channelId", kandata.getChannel_id()+"");
				mContext.startActivity(goIntent);
				
			}
		});
	}
	private class ViewHolder {
		private TextView tv_content;
		private TextView tv_pinlun;
		private RoundedImageView iv_itemimge;
		private TextView tv_num;
	}

}
