/*
 * Carries one row for a channel list: shared display fields plus four type-specific beans. Nothing
 * here links type to a bean; the code filling a row sets both, and getters return null for any
 * bean never set.
 */
package com.jalrovik.cc.qiumipai.bean;

/**
 * One row of a channel list (ChannelAdapter); type "1" team, "2" player, "3" match, "5" user channel,
 * with the matching bean set.
 */
public class ChannelData {

	/**
	 * Held as a string; setType accepts any value without checking it against the beans.
	 */
	private String type;
	private String title;
	private String imagePath;
	/**
	 * Counts stay strings, so callers must parse them before any arithmetic.
	 */
	private String subject_num;
	/**
	 * Write-only: there is no getter for comments in this class.
	 */
	private String comments;
	private String today_subjects;
	/**
	 * Read the bean matching type; the others are null unless also set.
	 */
	private TeamListItemDate teambean;
	private PlayerDate playerbean;
	private MatchData matchbean;
	private PindaokanDate personbean;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getSubject_num() {
		return subject_num;
	}

	public void setSubject_num(String subject_num) {
		this.subject_num = subject_num;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getToday_subjects() {
		return today_subjects;
	}

	public void setToday_subjects(String today_subjects) {
		this.today_subjects = today_subjects;
	}

	public TeamListItemDate getTeambean() {
		return teambean;
	}

	public void setTeambean(TeamListItemDate teambean) {
		this.teambean = teambean;
	}

	public PlayerDate getPlayerbean() {
		return playerbean;
	}

	public void setPlayerbean(PlayerDate playerbean) {
		this.playerbean = playerbean;
	}

	public MatchData getMatchbean() {
		return matchbean;
	}

	public void setMatchbean(MatchData matchbean) {
		this.matchbean = matchbean;
	}

	public PindaokanDate getPersonbean() {
		return personbean;
	}

	public void setPersonbean(PindaokanDate personbean) {
		this.personbean = personbean;
	}
}
