/*
 * League read from JSON with its team list; getters only, and a field absent from the response
 * stays null.
 */
package com.jalrovik.cc.qiumipai.bean;

import java.util.List;

/**
 * League with its teams, filled by gson.
 */
public class LeagueDate {

	private String league_code;
	private String league_name;
	/**
	 * Team count kept as a raw string.
	 */
	private String total_team_original;
	private List<TeamListItemDate> items;

	public String getLeague_code() {
		return league_code;
	}

	public String getLeague_name() {
		return league_name;
	}

	public String getTotal_team_original() {
		return total_team_original;
	}

	public List<TeamListItemDate> getItems() {
		return items;
	}
}
