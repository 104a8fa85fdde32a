/*
 * Lists teams by name, with checkboxes and letter headers in checkbox mode and both hidden
 * otherwise. The constructor fills the static isSelected map by position, and the from code and
 * type string decide which rows start checked. With from equal to
 * ActivityFilter.TYPE_ATTENT_TEAMS, a row is checked when ActivityFilter.attentListindex contains
 * the team id. With from 1 and "channel", the row's position must be a key of
 * ActivityCreatePindao.checkTeams. With from 1 and "img", it must be a key of
 * ActivityPhotoEdit.linkTeams, or the first checkedArray entry must have type "1" and a matching
 * target_id. Each pre-checked row increments ActivityItemChecked.checkNum and goes into
 * ActivityItemChecked.teamMap.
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
import com.jalrovik.cc.qiumipai.activity.ActivityFilter;
import com.jalrovik.cc.qiumipai.activity.ActivityItemChecked;
import com.jalrovik.cc.qiumipai.activity.ActivityPhotoEdit;
import com.jalrovik.cc.qiumipai.bean.TeamListItemDate;
import com.jalrovik.cc.qiumipai.bean.ViewHolder;

import java.util.HashMap;
import java.util.List;

public class AllteamListAdapter extends BaseAdapter implements SectionIndexer {
	private List<TeamListItemDate> list = null;
	private Context mContext;
	/**
	 * Static and replaced by each constructor; in checkbox mode getView unboxes the entry for
	 * every shown position.
	 */
	public static HashMap<Integer, Boolean> isSelected;
	/**
	 * Public and read on every bind; the true branch of getView never makes the checkbox visible
	 * again, so it relies on the layout for that.
	 */
	public boolean isCheckbox = true;
	private int from;
	private String listtype = "";

	public AllteamListAdapter(Context mContext, List<TeamListItemDate> list,
			boolean isbox, int fromActivity, String type) {
		this.mContext = mContext;
		this.list = list;
		listtype = type;
		isSelected = new HashMap<Integer, Boolean>();
		isCheckbox = isbox;
		from = fromActivity;
		initDate();
	}

	private void initDate() {
		// An exception inside the loop ends it and leaves the later positions without an entry.
		try {
			for (int i = 0; i < list.size(); i++) {
				if (from == ActivityFilter.TYPE_ATTENT_TEAMS) {
					// Matched by team id, unlike the other branches, which look up the row's
					// position.
					if (ActivityFilter.attentListindex.contains(list.get(i)
							.getId())) {
						isSelected.put(i, true);
						ActivityItemChecked.checkNum++;
						ActivityItemChecked.teamMap.put(i, list.get(i));
					} else {
						isSelected.put(i, false);
					}
				} else if (from == 1 && listtype.equals("channel")) {
					if (ActivityCreatePindao.checkTeams.containsKey(i)) {
						isSelected.put(i, true);
						ActivityItemChecked.checkNum++;
						ActivityItemChecked.teamMap.put(i, list.get(i));
					} else {
						isSelected.put(i, false);
					}
				} else if (from == 1 && listtype.equals("img")) {
					if (ActivityPhotoEdit.linkTeams.containsKey(i)) {
						isSelected.put(i, true);
						ActivityItemChecked.checkNum++;
						ActivityItemChecked.teamMap.put(i, list.get(i));
					} else {
						if (ActivityPhotoEdit.checkedArray != null
								&& ActivityPhotoEdit.checkedArray.length() > 0) {
							if (ActivityPhotoEdit.checkedArray.getJSONObject(0)
									.getString("type").equals("1")
									&& ActivityPhotoEdit.checkedArray
											.getJSONObject(0)
											.getString("target_id")
											.equals(list.get(i).getId())) {
								isSelected.put(i, true);
								ActivityItemChecked.checkNum++;
								ActivityItemChecked.teamMap.put(i, list.get(i));
							} else {
								isSelected.put(i, false);
							}
						} else {
							isSelected.put(i, false);
						}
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
	public void updateListView(List<TeamListItemDate> list) {
		// Replaces only the list; isSelected and the ActivityItemChecked counts stay as the
		// constructor built them.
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
		final TeamListItemDate mContent = list.get(position);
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
		if (isCheckbox) {
			viewHolder.check_image.setChecked(getIsSelected().get(position));
			int section = getSectionForPosition(position);
			// Same header rule as the player list: with letters "B", "C", "C", row 2 has section
			// 67 but the first "C" is row 1, so only row 1 shows "C".
			if (position == getPositionForSection(section)) {
				viewHolder.sortKey.setVisibility(View.VISIBLE);
				viewHolder.sortKey.setText(mContent.getLetter());
			} else {
				viewHolder.sortKey.setVisibility(View.GONE);
			}
		} else {
			viewHolder.check_image.setVisibility(View.GONE);
			viewHolder.sortKey.setVisibility(View.GONE);
		}
		viewHolder.name.setText(this.list.get(position).getTeam_name());

		return view;

	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		AllteamListAdapter.isSelected = isSelected;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ASCII值
	 */
	public int getSectionForPosition(int position) {
		// Raw first char; an empty letter string throws here.
		return list.get(position).getLetter().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ASCII值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Linear scan from the top on each call; letters are upper-cased before comparing, so
		// sections from lower-case letters never match and give -1.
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
