package com.jalrovik.cc.qiumipai.impl;

/**
 * Called by a photo list when the share button of a row is tapped.
 */
public interface ShareICallBack {

	/**
	 * @param position index of the row in the adapter's list
	 */
	void shareMyImage(int position);
}
