/*
 * One goal record of strings set field by field; only the scorer and the display minute have
 * getters.
 */
package com.jalrovik.cc.qiumipai.bean;

/**
 * One goal of a match, filled by hand in ParseFunction.parseMyFouceTeam.
 */
public class ScoresInfoData {

	private String id;
	/**
	 * The numeric minute is stored but never exposed; min_str has the getter, so a display uses
	 * that text as given.
	 */
	private String min;
	private String team;
	private String player_a;
	private String min_str;
	private String count;

	public void setId(String id) {
		this.id = id;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public void setTeam(String team) {
		this.team = team;
	}

	public String getPlayer_a() {
		return player_a;
	}

	public void setPlayer_a(String player_a) {
		this.player_a = player_a;
	}

	public String getMin_str() {
		return min_str;
	}

	public void setMin_str(String min_str) {
		this.min_str = min_str;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
