/*
 * Match channel read from JSON, all strings and getters only.
 */
package com.jalrovik.cc.qiumipai.bean;

/**
 * Match channel, filled by gson.
 */
public class MatchData {

	private String id;
	private String home;
	private String away;
	/**
	 * Only the home side has a logo field; no away logo is kept.
	 */
	private String home_logo;
	private String subjects;
	private String comments;

	public String getId() {
		return id;
	}

	public String getHome() {
		return home;
	}

	public String getAway() {
		return away;
	}

	public String getHome_logo() {
		return home_logo;
	}

	public String getSubjects() {
		return subjects;
	}

	public String getComments() {
		return comments;
	}
}
