/*
 * User channel read from JSON: name, description, logo, photo counts, follow flag, owner, share
 * text and linked team or player channels. Getters only; because the owner and link beans are
 * Serializable too, the whole object can be put in an Intent.
 */
package com.jalrovik.cc.qiumipai.bean;

import java.io.Serializable;
import java.util.List;

/**
 * User channel (频道), filled by gson; passed between screens as a Serializable extra.
 */
public class PindaokanDate implements Serializable {

	private static final long serialVersionUID = 1L;

	private String channel_id;
	private String channel_name;
	private String desc;
	private String logo;
	private String subjects;
	private String today_subjects;
	private String is_concern;
	/**
	 * The owner id also sits in user_data; the two are not kept in step here.
	 */
	private String user_id;
	private Link_userData user_data;
	private String share_link;
	private String share_content;
	private String only_read;
	/**
	 * Null when the response omits link_channels.
	 */
	private List<Link_channelDate> link_channels;

	public String getChannel_id() {
		return channel_id;
	}

	public String getChannel_name() {
		return channel_name;
	}

	public String getDesc() {
		return desc;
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

	public String getIs_concern() {
		return is_concern;
	}

	public String getUser_id() {
		return user_id;
	}

	public Link_userData getUser_data() {
		return user_data;
	}

	public String getShare_link() {
		return share_link;
	}

	public String getShare_content() {
		return share_content;
	}

	public String getOnly_read() {
		return only_read;
	}

	public List<Link_channelDate> getLink_channels() {
		return link_channels;
	}
}
