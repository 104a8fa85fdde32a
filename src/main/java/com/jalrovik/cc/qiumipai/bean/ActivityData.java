/*
 * Stores one event winner record, all fields strings except the winner's user bean; only setters
 * exist, so nothing is read back through this class.
 */
package com.jalrovik.cc.qiumipai.bean;

/**
 * Winner entry of an event (winList), filled by hand in ParseFunction.parseActivity.
 */
public class ActivityData {

	private String event_id;
	/**
	 * Win flag kept as the raw string received, not converted to a boolean.
	 */
	private String is_win;
	private String win_at;
	private String win_day;
	private String id;
	private String uid;
	private String created_at;
	private UserNewData uNewData;

	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}

	public void setIs_win(String is_win) {
		this.is_win = is_win;
	}

	public void setWin_at(String win_at) {
		this.win_at = win_at;
	}

	public void setWin_day(String win_day) {
		this.win_day = win_day;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public void setuNewData(UserNewData uNewData) {
		this.uNewData = uNewData;
	}
}
