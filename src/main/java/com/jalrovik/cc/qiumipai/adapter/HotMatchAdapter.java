/*
 * Shows each MatchData as a one-line "home VS away" row, and a tap opens
 * ActivityPindaoMarchDetails with that match's id. Data comes in through setList and goes out
 * through clearList. Until a list is set, the adapter reports no rows.
 */
package com.jalrovik.cc.qiumipai.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.activity.ActivityPindaoMarchDetails;
import com.jalrovik.cc.qiumipai.bean.MatchData;
import com.jalrovik.cc.qiumipai.util.LogUtil;

import java.util.List;

public class HotMatchAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<MatchData> gmatchDataList;
	private MatchData gmatchData;
	private Activity mActivity;
	public static final int HOME_PAGE=10001;
	public static final int ALTER_ORDER=10002;
	public HotMatchAdapter(Activity activity) {
		mInflater = LayoutInflater.from(activity);
		this.mActivity = activity;
		// Sets up the shared ImageLoader with defaults only when nothing has set it up yet, so a
		// configuration made earlier elsewhere is kept.
		if(!ImageLoader.getInstance().isInited()){
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
		}
	}

	public void clearList() {
		// This empties the very list object the caller passed to setList before dropping the
		// reference, so the caller's copy is emptied too.
		if (gmatchDataList != null) {
			gmatchDataList.clear();
		}
		this.gmatchDataList = null;
	}

	public void setList(List<MatchData> list) {
		this.gmatchDataList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before any data arrives.
		return gmatchDataList == null ? 0 : gmatchDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View v, ViewGroup parent) {
		ViewHolder vh = null;
		if (v == null || v.getTag() == null) {
			vh = new ViewHolder();
			v = mInflater.inflate(R.layout.item_hot_match, null);
			vh.tv_hot_match = (TextView) v.findViewById(R.id.tv_hot_match);

			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		gmatchData = gmatchDataList.get(pos);
		vh.tv_hot_match.setText(gmatchData.getHome()+" VS "+gmatchData.getAway());
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent goMatch = new Intent(mActivity, ActivityPindaoMarchDetails.class);
				// The id is looked up in the list again when the row is tapped, using the captured
				// position. It reflects the list held at tap time, not the item bound above.
				goMatch.putExtra("martchid", gmatchDataList.get(pos).getId());
				LogUtil.i("", "===111=="+gmatchDataList.get(pos).getId());
				mActivity.startActivity(goMatch);
			}
		});
		return v;
	}

	public class ViewHolder {
		private TextView tv_hot_match;
	}
}
