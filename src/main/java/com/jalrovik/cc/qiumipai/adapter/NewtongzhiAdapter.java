/*
 * Shows a JSONArray of notifications. Each row's HTML text is the title followed by a smaller grey
 * time, and every row gets the same system logo from MyApplication. No click handler is set here,
 * so the rows only display.
 */
package com.jalrovik.cc.qiumipai.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.util.ImageOptionsUtil;
import com.jalrovik.cc.qiumipai.util.StringUtil;
import com.jalrovik.cc.qiumipai.view.RoundedImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewtongzhiAdapter extends BaseAdapter {
	public DisplayImageOptions options1 = null;
	private LayoutInflater mInflater;
	private JSONArray listdate;
	private Context mContext;
	private MyApplication myapp;
	public NewtongzhiAdapter(Context context,  JSONArray listBean) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.listdate = listBean;
		// The application context is cast to MyApplication, so the app must run with that
		// application class. Its getSystemLogoPath supplies the logo on every bind.
		myapp=(MyApplication) mContext.getApplicationContext();
		options1 = ImageOptionsUtil.getOption(0);
	}

	@Override
	public int getCount() {
		return listdate.length();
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
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_tongzhi, null);
			holder.iv_itemimge = (RoundedImageView) convertView
					.findViewById(R.id.pindao_iv);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.pindao_content_tv);
			convertView.setTag(holder);
		}
		JSONObject itemdate;
		// A missing key skips the rest of the bind; the text is cleared first so a recycled view
		// does not keep the previous row's.
		holder.tv_content.setText("");
		try {
			// Keys are read in this order: notify_id, notify_time, title. If any is missing,
			// neither the text nor the logo is set for this row.
			itemdate = listdate.getJSONObject(position);
			String notifyid=itemdate.getString("notify_id");
			String time=itemdate.getString("notify_time");
			time=new StringUtil().get_smart_time(time);
			// A notify_id of "0" blanks the time. For example, id "0" renders the title followed
			// by an empty small span. The time is still parsed first, so a missing notify_time
			// fails the row even when the id is "0".
			if(notifyid.equals("0")){
				time="";
			}
			holder.tv_content.setText(Html.fromHtml(itemdate.getString("title")+"&nbsp&nbsp&nbsp"+"<font color='#969696' fontsize='12'><small>"+time+"</small></font>"));
			ImageLoader.getInstance().displayImage(myapp.getSystemLogoPath(), holder.iv_itemimge,options1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private class ViewHolder {
		private RoundedImageView iv_itemimge;
		private TextView tv_content;
	}

}
