package com.jalrovik.cc.qiumipai.bean;

/**
 * Launch image with its author, filled by gson or by hand in ParseFunction.parseLanuchImage.
 */
public class NewImageData {

	private String id;
	private String uid;
	private String type;
	private String pic;
	private Link_userData user_data;

	public void setId(String id) {
		this.id = id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public Link_userData getUser_data() {
		return user_data;
	}

	public void setUser_data(Link_userData user_data) {
		this.user_data = user_data;
	}
}
