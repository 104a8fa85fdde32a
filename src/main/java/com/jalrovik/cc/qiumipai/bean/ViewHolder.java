package com.jalrovik.cc.qiumipai.bean;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Row holder of the item_list layout, shared by the team, player and channel list adapters and read back by
 * ActivityItemChecked.
 */
public class ViewHolder {

	public TextView name;
	public TextView teamName;
	public TextView sortKey;
	public CheckBox check_image;
}
