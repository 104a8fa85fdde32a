/*
 * Renders a JSONArray of messages in one of two modes chosen by the type string. "pindao" rows
 * show message text, a time and a logo, and a tap opens a team, player, channel or match screen.
 * "tupian" rows show a message with a profile image, and a tap opens ActivityImageDetails with the
 * subject id. Row text is HTML: the content, a spacer, then the time in small grey type, made
 * readable by StringUtil.get_smart_time. With any other type string, rows show empty text, an
 * empty image path and no click handler.
 */
package com.jalrovik.cc.qiumipai.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.activity.ActivityImageDetails;
import com.jalrovik.cc.qiumipai.activity.ActivityPindaoMarchDetails;
import com.jalrovik.cc.qiumipai.activity.ActivityPindaoPersonDetails;
import com.jalrovik.cc.qiumipai.activity.ActivityPindaoPlayerDetails;
import com.jalrovik.cc.qiumipai.util.ImageOptionsUtil;
import com.jalrovik.cc.qiumipai.util.LogUtil;
import com.jalrovik.cc.qiumipai.util.StringUtil;
import com.jalrovik.cc.qiumipai.view.RoundedImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewMessageAdapter extends BaseAdapter {
	public DisplayImageOptions options1 = null;
	private LayoutInflater mInflater;
	private JSONArray listdate;
	private Context mContext;
	private String messageType="";

	/**
	 * getView calls equals on the type for every row, and getCount calls length() on the array, so
	 * neither may be null. The array is read in place, not copied.
	 */
	public NewMessageAdapter(Context context,  JSONArray listBean,String type) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.listdate = listBean;
		messageType=type;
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
		// A view is reused only when it carries a holder tag; otherwise a fresh row is inflated.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_message, null);
			holder.iv_itemimge = (RoundedImageView) convertView
					.findViewById(R.id.pindao_iv);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.pindao_content_tv);
			holder.unread_address_number = (TextView) convertView
					.findViewById(R.id.unread_address_number);
			convertView.setTag(holder);
		}
		// Values start empty. If a key is missing partway, the fields read before it keep their
		// values and the rest stay blank, rather than showing the previous row's data.
		String headpath="",textContent="",textTime="";
		// A row's click handler is set only after its keys have parsed, so a recycled view drops
		// the handler of its earlier row first.
		convertView.setOnClickListener(null);
		if(messageType.equals("pindao")){
			try{
				// The unread badge visibility is set before any key is parsed, so even a row that
				// fails to parse gets the right visibility for its mode.
				holder.unread_address_number.setVisibility(View.VISIBLE);
				JSONObject itemdate = listdate.getJSONObject(position);
				textContent=itemdate.getString("message");
				textTime=itemdate.getString("last_subject_time");
				textTime=new StringUtil().get_smart_time(textTime);
				headpath= itemdate.getString("logo");
				// The handler is attached last, so a row gets one only when message,
				// last_subject_time and logo were all found.
				setItemClick(convertView, itemdate);
			}catch(Exception e){
				e.printStackTrace();
			}
		}else if(messageType.equals("tupian")){
			try{
				holder.unread_address_number.setVisibility(View.GONE);
				JSONObject itemdate =  listdate.getJSONObject(position);
				// This logs the whole raw row object on every bind.
				LogUtil.i("", "====="+ itemdate.toString());
				textContent=itemdate.getString("msg_content");
				textTime=itemdate.getString("msg_time");
				textTime=new StringUtil().get_smart_time(textTime);
				headpath= itemdate.getString("profile_image");
				String subject_id=itemdate.getString("subject_id");
				// Only the subject id string is captured, not the row object, so the tap does no
				// further parsing.
				setItemClick01(convertView, subject_id);
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		// Example: content "Hi" with a smart time "5m" becomes Hi followed by the spacer and a
		// small grey "5m". When the time is missing, only the content shows, followed by an empty
		// small span.
		holder.tv_content.setText(Html.fromHtml(textContent+"&nbsp&nbsp&nbsp"+"<font color='#969696' fontsize='12'><small>"+textTime+"</small></font>"));

		
		ImageLoader.getInstance().displayImage(headpath, holder.iv_itemimge,
				options1);
		return convertView;
	}
	/**
	 * The tap sends the subject id captured at bind time, under the "subject_id" extra.
	 */
	public void setItemClick01(View v,final String subject_id){
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent godetial = new Intent(mContext, ActivityImageDetails.class);
				godetial.putExtra("subject_id", subject_id);
				mContext.startActivity(godetial);
				
			}
		});
	}
	/**
	 * Maps the row's type code to a screen: "1" team, "2" player, "5" channel, "3" match. Each
	 * target gets the extra key that screen reads.
	 */
	public void setItemClick(View v,final JSONObject kandata){
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					Intent goIntent = new Intent();
					// Both keys are read only when the row is tapped. A missing key throws, the
					// catch below handles it, and nothing is started.
					String type=kandata.getString("type");
					String targetId=kandata.getString("target_id");
					if(type.equals("1")){
						goIntent.setClass(mContext, ActivityPindaoPlayerDetails.class);
						goIntent.putExtra("type", "1");
						goIntent.putExtra("teamid", targetId);
					}else if(type.equals("2")){
						goIntent.setClass(mContext, ActivityPindaoPlayerDetails.class);
						goIntent.putExtra("type", "2");
						goIntent.putExtra("playerid", targetId);
					}else if(type.equals("5")){
						goIntent.setClass(mContext, ActivityPindaoPersonDetails.class);
						goIntent.putExtra("channelId", targetId);
					}else if(type.equals("3")){
						goIntent.setClass(mContext, ActivityPindaoMarchDetails.class);
						goIntent.putExtra("martchid", targetId);
					}
					mContext.startActivity(goIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}

	private class ViewHolder {
		private TextView tv_content;
		private RoundedImageView iv_itemimge;
		private TextView unread_address_number;
	}


}
