package com.jalrovik.cc.qiumipai.bean;

import java.io.Serializable;

/**
 * Team or player channel linked to a user channel (PindaokanDate.link_channels), filled by gson.
 */
public class Link_channelDate implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String logo;
	private String channel_type;
	private String team_name;
	private String player_name;

	public String getId() {
		return id;
	}

	public String getLogo() {
		return logo;
	}

	public String getChannel_type() {
		return channel_type;
	}

	public String getTeam_name() {
		return team_name;
	}

	public String getPlayer_name() {
		return player_name;
	}
}
