/*
 * Lists matches from MatchData using the shared item_pindao layout. Each row shows home and away
 * names joined by "VS", a label with the subject count, the comment count in the Krungthep asset
 * font, and the home team's logo. Unlike the channel list on the same layout, no click handler is
 * set here, so the rows only display.
 */
package com.jalrovik.cc.qiumipai.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.bean.MatchData;
import com.jalrovik.cc.qiumipai.util.ImageOptionsUtil;
import com.jalrovik.cc.qiumipai.view.RoundedImageView;

import java.util.List;

public class PindaoMatchAdapter extends BaseAdapter {
	public DisplayImageOptions options1 = null;
	private LayoutInflater mInflater;
	private List<MatchData> listdate;
	private Context mContext;

	public PindaoMatchAdapter(Context context, List<MatchData> listBean) {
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
		// A view is reused only when it carries a holder tag.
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
		MatchData itemdate = listdate.get(position);
		// Names are joined with no spaces, so home "A" and away "B" give "AVSB", while
		// HotMatchAdapter writes "A VS B".
		holder.tv_content.setText(itemdate.getHome()+"VS"+itemdate.getAway());
		holder.tv_pinlun.setText("已经有"+itemdate.getSubjects()+"条内容");
		// The large number slot holds the comment count, where the channel list puts its subject
		// total.
		holder.tv_num.setText(itemdate.getComments());
		
		// The font asset is loaded again on each bind, and it must exist or the bind throws.
		Typeface typeFace =Typeface.createFromAsset(mContext.getAssets(),
				"fonts/Krungthep.ttf");
		//使用字体
		holder.tv_num.setTypeface(typeFace); 
		
		// Only the home team's logo is shown in the row image.
		ImageLoader.getInstance().displayImage(itemdate.getHome_logo(),
				holder.iv_itemimge, options1);
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_content;
		private TextView tv_pinlun;
		private RoundedImageView iv_itemimge;
		private TextView tv_num;
	}

}
