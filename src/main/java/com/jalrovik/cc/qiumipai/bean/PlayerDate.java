/*
 * Player channel read from JSON: name, team, letter, logo and photo counts as strings, with
 * getters for all but nickname.
 */
package com.jalrovik.cc.qiumipai.bean;

/**
 * Player channel, filled by gson.
 */
public class PlayerDate {

	private String id;
	private String player_name;
	private String team_name;
	private String letter;
	private String logo;
	private String subjects;
	private String today_subjects;
	private String nickname;

	public String getId() {
		return id;
	}

	public String getPlayer_name() {
		return player_name;
	}

	public String getTeam_name() {
		return team_name;
	}

	public String getLetter() {
		return letter;
	}

	public String getLogo() {
		return logo;
	}

	public String getSubjects() {
		return subjects;
	}

	public String getToday_subjects() {
		return today_subjects;
	}

	/**
	 * Nickname can be written but has no getter in this class.
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
