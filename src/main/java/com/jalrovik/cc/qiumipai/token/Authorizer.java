package com.jalrovik.cc.qiumipai.token;

/**
 * Holds the upload token (from c=qmpai&a=qiniuToken) that IO sends with each file.
 */
public class Authorizer {

	private String uploadToken;

	public String getUploadToken() {
		return uploadToken;
	}

	public void setUploadToken(String uploadToken) {
		this.uploadToken = uploadToken;
	}
}
