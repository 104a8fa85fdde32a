/*
 * Holds one followed team's match as strings set field by field: teams, league and round, kick-off
 * date and time, clock and added time, scores, status flags, logos, stadium and the goals of each
 * side. Most fields are write-only; getters cover what a match card reads: the home name, date,
 * time, clock, both scores, both logos, status, stadium and both goal lists.
 */
package com.jalrovik.cc.qiumipai.bean;

import java.util.List;

/**
 * Live data of a followed team's match, filled by hand in ParseFunction.parseMyFouceTeam; match_status "-1" not
 * started, "0" finished, "1" live.
 */
public class TeamInfoData {

	private String id;
	private String league;
	private String season;
	private String number;
	private String home;
	/**
	 * Away name is stored but has no getter; only getHome exposes a team name.
	 */
	private String away;
	private String home_domain;
	private String away_domain;
	/**
	 * These image fields are write-only; the home_logo and away_logo pair has getters.
	 */
	private String home_img;
	private String away_img;
	private String home_digg;
	private String away_digg;
	private String hot_num;
	private String wc_group;
	/**
	 * Date and time are separate strings, each returned as set.
	 */
	private String date;
	private String time;
	/**
	 * Clock and added time are separate strings; m_time_add has no getter, so added time is not
	 * readable through this class.
	 */
	private String m_time;
	private String m_time_add;
	/**
	 * Scores are strings; Integer.parseInt throws on an empty or non-numeric one, so check before
	 * converting.
	 */
	private String home_scores;
	private String away_scores;
	/**
	 * From live through finish, fields are raw strings with only setters.
	 */
	private String live;
	private String news;
	private String has_video;
	private String has_live;
	private String has_guess;
	private String recommend_guess;
	private String game_rank;
	private String game_rank_num;
	private String defer;
	private String qqid;
	private String espnid;
	private String finish;
	private String home_logo;
	private String away_logo;
	private String strtotime;
	/**
	 * Compare as a string with equals; a getter call before setMatch_status returns null.
	 */
	private String match_status;
	private String stadium;
	/**
	 * Null until setHomeList or setAwayList runs; the setters keep the list passed in, not a copy.
	 */
	private List<ScoresInfoData> homeList;
	private List<ScoresInfoData> awayList;

	public void setId(String id) {
		this.id = id;
	}

	public void setLeague(String league) {
		this.league = league;
	}

	public void setSeason(String season) {
		this.season = season;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getHome() {
		return home;
	}

	public void setHome(String home) {
		this.home = home;
	}

	public void setAway(String away) {
		this.away = away;
	}

	public void setHome_domain(String home_domain) {
		this.home_domain = home_domain;
	}

	public void setAway_domain(String away_domain) {
		this.away_domain = away_domain;
	}

	public void setHome_img(String home_img) {
		this.home_img = home_img;
	}

	public void setAway_img(String away_img) {
		this.away_img = away_img;
	}

	public void setHome_digg(String home_digg) {
		this.home_digg = home_digg;
	}

	public void setAway_digg(String away_digg) {
		this.away_digg = away_digg;
	}

	public void setHot_num(String hot_num) {
		this.hot_num = hot_num;
	}

	public void setWc_group(String wc_group) {
		this.wc_group = wc_group;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getM_time() {
		return m_time;
	}

	public void setM_time(String m_time) {
		this.m_time = m_time;
	}

	public void setM_time_add(String m_time_add) {
		this.m_time_add = m_time_add;
	}

	public String getHome_scores() {
		return home_scores;
	}

	public void setHome_scores(String home_scores) {
		this.home_scores = home_scores;
	}

	public String getAway_scores() {
		return away_scores;
	}

	public void setAway_scores(String away_scores) {
		this.away_scores = away_scores;
	}

	public void setLive(String live) {
		this.live = live;
	}

	public void setNews(String news) {
		this.news = news;
	}

	public void setHas_video(String has_video) {
		this.has_video = has_video;
	}

	public void setHas_live(String has_live) {
		this.has_live = has_live;
	}

	public void setHas_guess(String has_guess) {
		this.has_guess = has_guess;
	}

	public void setRecommend_guess(String recommend_guess) {
		this.recommend_guess = recommend_guess;
	}

	public void setGame_rank(String game_rank) {
		this.game_rank = game_rank;
	}

	public void setGame_rank_num(String game_rank_num) {
		this.game_rank_num = game_rank_num;
	}

	public void setDefer(String defer) {
		this.defer = defer;
	}

	public void setQqid(String qqid) {
		this.qqid = qqid;
	}

	public void setEspnid(String espnid) {
		this.espnid = espnid;
	}

	public void setFinish(String finish) {
		this.finish = finish;
	}

	public String getHome_logo() {
		return home_logo;
	}

	public void setHome_logo(String home_logo) {
		this.home_logo = home_logo;
	}

	public String getAway_logo() {
		return away_logo;
	}

	public void setAway_logo(String away_logo) {
		this.away_logo = away_logo;
	}

	public void setStrtotime(String strtotime) {
		this.strtotime = strtotime;
	}

	public String getMatch_status() {
		return match_status;
	}

	public void setMatch_status(String match_status) {
		this.match_status = match_status;
	}

	public String getStadium() {
		return stadium;
	}

	public void setStadium(String stadium) {
		this.stadium = stadium;
	}

	/**
	 * Returns the stored list itself, so a caller's edits change this object's goals.
	 */
	public List<ScoresInfoData> getHomeList() {
		return homeList;
	}

	public void setHomeList(List<ScoresInfoData> homeList) {
		this.homeList = homeList;
	}

	public List<ScoresInfoData> getAwayList() {
		return awayList;
	}

	public void setAwayList(List<ScoresInfoData> awayList) {
		this.awayList = awayList;
	}
}
