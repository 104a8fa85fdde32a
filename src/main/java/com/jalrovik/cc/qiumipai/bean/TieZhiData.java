/*
 * Carries one sticker's fields as strings, either filled by gson from matching JSON keys or set
 * field by field through the setters when parsed by hand.
 */
package com.jalrovik.cc.qiumipai.bean;

/**
 * Sticker (贴纸), filled by gson or by hand in ParseFunction.parseMyTiezhi.
 */
public class TieZhiData {

	private String id;
	private String name;
	private String pic;
	private String pic_bg;
	/**
	 * Kept as the response text rather than a number; a caller needing arithmetic must parse it
	 * and handle null when the key was absent.
	 */
	private String total;
	private String alive;
	private String describe;
	private String is_xianliang;
	private String is_default;
	private String tags;
	/**
	 * Has no setter, so a sticker built by hand keeps share_link null and getShare_link returns
	 * null for it.
	 */
	private String share_link;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPic_bg() {
		return pic_bg;
	}

	public void setPic_bg(String pic_bg) {
		this.pic_bg = pic_bg;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setAlive(String alive) {
		this.alive = alive;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getIs_xianliang() {
		return is_xianliang;
	}

	public void setIs_xianliang(String is_xianliang) {
		this.is_xianliang = is_xianliang;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getShare_link() {
		return share_link;
	}
}
