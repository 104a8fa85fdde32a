/*
 * Holds one team channel as plain strings that gson fills by matching JSON keys to the field
 * names, so a renamed field stops being filled. Only the team name and subjects can be replaced
 * after parsing.
 */
package com.jalrovik.cc.qiumipai.bean;

/**
 * Team channel, filled by gson.
 */
public class TeamListItemDate {

	private String id;
	private String team_name;
	private String letter;
	private String logo;
	private String cover;
	private String subjects;
	private String today_subjects;

	public String getId() {
		return id;
	}

	public String getTeam_name() {
		return team_name;
	}

	public void setTeam_name(String team_name) {
		this.team_name = team_name;
	}

	public String getLetter() {
		return letter;
	}

	public String getLogo() {
		return logo;
	}

	public String getCover() {
		return cover;
	}

	public String getSubjects() {
		return subjects;
	}

	public void setSubjects(String subjects) {
		this.subjects = subjects;
	}

	public String getToday_subjects() {
		return today_subjects;
	}
}
