/*
 * Lists players with an optional checkbox, an optional team name and a letter header above the
 * first player of each letter. The constructor fills the static isSelected map by position, and
 * the type string picks which rows start checked. With "img" these are rows whose position is a
 * key of ActivityPhotoEdit.linkplayers, or whose id matches the target_id of a first checkedArray
 * entry of type "2". With "channel" they are the keys of ActivityCreatePindao.checkplayers, and
 * any other type leaves every row unchecked. Each pre-checked row increments
 * ActivityItemChecked.checkNum and goes into ActivityItemChecked.playerMap.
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
import com.jalrovik.cc.qiumipai.activity.ActivityCreatePindao;
import com.jalrovik.cc.qiumipai.activity.ActivityItemChecked;
import com.jalrovik.cc.qiumipai.activity.ActivityPhotoEdit;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.bean.PlayerDate;
import com.jalrovik.cc.qiumipai.bean.ViewHolder;
import com.jalrovik.cc.qiumipai.util.LogUtil;

import java.util.HashMap;
import java.util.List;

public class AllplayerListAdapter extends BaseAdapter implements SectionIndexer {
	private List<PlayerDate> list = null;
	private Context mContext;
	/**
	 * Static, shared by every instance and replaced by each constructor; getView unboxes the entry
	 * for each position, so every shown position needs one.
	 */
	public static HashMap<Integer, Boolean> isSelected;
	// 是否需要复选框
	private boolean isCheckBox = true;
	private MyApplication myapp;
	private String listType = "";

	public AllplayerListAdapter(Context mContext, List<PlayerDate> list,
			boolean isCheck, String type) {
		this.mContext = mContext;
		this.list = list;
		listType = type;
		isSelected = new HashMap<Integer, Boolean>();
		isCheckBox = isCheck;
		myapp = MyApplication.getInstance();
		initDate();
		if (myapp.getLinkinfo() != null)
			LogUtil.i("", "=====" + myapp.getLinkinfo().toString());
	}

	/**
	 * 得到初始化数据
	 */
	private void initDate() {
		// An exception inside the loop ends it, leaving the later positions without a map entry.
		try {
			for (int i = 0; i < list.size(); i++) {
				if (listType.equals("img")) {
					if (ActivityPhotoEdit.linkplayers.containsKey(i)) {
						isSelected.put(i, true);
						ActivityItemChecked.checkNum++;
						ActivityItemChecked.playerMap.put(i, list.get(i));
					} else {
						if (ActivityPhotoEdit.checkedArray != null
								&& ActivityPhotoEdit.checkedArray.length() > 0) {
							if (ActivityPhotoEdit.checkedArray.getJSONObject(0)
									.getString("type").equals("2")
									&& ActivityPhotoEdit.checkedArray
											.getJSONObject(0)
											.getString("target_id")
											.equals(list.get(i).getId())) {
								isSelected.put(i, true);
								ActivityItemChecked.checkNum++;
								ActivityItemChecked.playerMap.put(i,
										list.get(i));
							} else {
								isSelected.put(i, false);
							}
						} else {
							isSelected.put(i, false);
						}
					}
				} else if (listType.equals("channel")) {
					if (ActivityCreatePindao.checkplayers.containsKey(i)) {
						isSelected.put(i, true);
						ActivityItemChecked.checkNum++;
						ActivityItemChecked.playerMap.put(i, list.get(i));
					} else {
						isSelected.put(i, false);
					}
				} else {
					isSelected.put(i, false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(List<PlayerDate> list) {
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
		final PlayerDate mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_list,
					null);
			viewHolder.name = (TextView) view.findViewById(R.id.title);
			viewHolder.teamName = (TextView) view
					.findViewById(R.id.title01);
			viewHolder.sortKey = (TextView) view.findViewById(R.id.catalog);
			viewHolder.check_image = (CheckBox) view
					.findViewById(R.id.ischecked);
			// Hidden once at inflation; recycled rows come from this same adapter, so the setting
			// carries over.
			if (!isCheckBox)
				viewHolder.check_image.setVisibility(View.GONE);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.check_image.setChecked(getIsSelected().get(position));
		int section = getSectionForPosition(position);
		// A header shows only on the first row of its letter. With letters "A", "A", "B", row 1
		// has section 65 but the first "A" is row 0, so it gets no header. Row 2 has section 66
		// and is the first "B", so it shows one.
		if (position == getPositionForSection(section)) {
			viewHolder.sortKey.setVisibility(View.VISIBLE);
			viewHolder.sortKey.setText(mContent.getLetter());
		} else {
			viewHolder.sortKey.setVisibility(View.GONE);
		}
		// The team name is shown only in the no-checkbox mode; otherwise its visibility is left as
		// the layout sets it.
		if(!isCheckBox){
			viewHolder.teamName.setText(list.get(position).getTeam_name());
			viewHolder.teamName.setVisibility(View.VISIBLE);
		}
		viewHolder.name.setText(this.list.get(position).getPlayer_name());
		return view;

	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		AllplayerListAdapter.isSelected = isSelected;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ASCII值
	 */
	public int getSectionForPosition(int position) {
		// Returns the raw first char of the letter, so an empty letter string throws here.
		return list.get(position).getLetter().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ASCII值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Scans from the top on every call, so each bound row costs a pass over the list. Letters
		// are upper-cased before comparing, so a section from a lower-case letter, such as 98 for
		// "b", never matches and gives -1.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getLetter();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
