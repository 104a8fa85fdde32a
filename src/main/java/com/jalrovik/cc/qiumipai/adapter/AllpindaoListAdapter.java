/*
 * Lists channels by name with a checkbox on each row and no letter headers. The constructor fills
 * the static isSelected map, keyed by row position, and getView reads each row's checked state
 * from it. A row starts checked when ActivityPhotoEdit.linkPindao has its position as a key, or
 * when the first entry of ActivityPhotoEdit.checkedArray has type "5" and a target_id equal to the
 * channel id. Each such row also increments ActivityItemChecked.checkNum and is stored in
 * ActivityItemChecked.pindaoMap under its position.
 */
package com.jalrovik.cc.qiumipai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.activity.ActivityItemChecked;
import com.jalrovik.cc.qiumipai.activity.ActivityPhotoEdit;
import com.jalrovik.cc.qiumipai.bean.PindaokanDate;
import com.jalrovik.cc.qiumipai.bean.ViewHolder;

import java.util.HashMap;
import java.util.List;

public class AllpindaoListAdapter extends BaseAdapter implements SectionIndexer {
	private List<PindaokanDate> list = null;
	private Context mContext;
	/**
	 * Static, so every adapter shares one map and each constructor replaces it; getView unboxes
	 * get(position), so each shown position needs an entry.
	 */
	public static HashMap<Integer, Boolean> isSelected;

	public AllpindaoListAdapter(Context mContext, List<PindaokanDate> list) {
		this.mContext = mContext;
		this.list = list;
		isSelected = new HashMap<Integer, Boolean>();
		initDate();
	}

	private void initDate() {
		// An exception, such as a missing type or target_id key, ends the loop, and the positions
		// after it get no entry.
		try {
			for (int i = 0; i < list.size(); i++) {
				if (ActivityPhotoEdit.linkPindao.containsKey(i)) {
					isSelected.put(i, true);
					ActivityItemChecked.checkNum++;
					ActivityItemChecked.pindaoMap.put(i, list.get(i));
				} else {
					if (ActivityPhotoEdit.checkedArray != null
							&& ActivityPhotoEdit.checkedArray.length() > 0) {
						if (ActivityPhotoEdit.checkedArray.getJSONObject(0)
								.getString("type").equals("5")
								&& ActivityPhotoEdit.checkedArray
										.getJSONObject(0).getString("target_id")
										.equals(list.get(i).getChannel_id())) {
							isSelected.put(i, true);
							ActivityItemChecked.checkNum++;
							ActivityItemChecked.pindaoMap.put(i, list.get(i));
						} else {
							isSelected.put(i, false);
						}
					} else {
						isSelected.put(i, false);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(List<PindaokanDate> list) {
		// Only swaps the list; isSelected and the ActivityItemChecked counts are not rebuilt for
		// it.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_list,
					null);
			viewHolder.name = (TextView) view.findViewById(R.id.title);
			viewHolder.sortKey = (TextView) view.findViewById(R.id.catalog);
			viewHolder.check_image = (CheckBox) view
					.findViewById(R.id.ischecked);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.check_image.setChecked(getIsSelected().get(position));
		viewHolder.sortKey.setVisibility(View.GONE);
		viewHolder.name.setText(this.list.get(position).getChannel_name());

		return view;

	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		AllpindaoListAdapter.isSelected = isSelected;
	}

	/**
	 * Section lookup is stubbed: every position reports section 0 and no section has a start
	 * position, while getView hides the letter header itself.
	 */
	public int getSectionForPosition(int sectionIndex) {
		return 0;
	}

	public int getPositionForSection(int sectionIndex) {
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
