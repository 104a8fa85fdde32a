package com.jalrovik.cc.qiumipai.bean;

/**
 * Home-page advert (result.advert_item), filled by gson.
 */
public class AdvertDate {

	private String image;
	private String url;

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}
}
