package com.jalrovik.cc.qiumipai.token.util;

/**
 * Successful upload: the key the store saved the file under and its hash.
 */
public class UploadCallRet extends CallRet {

	private String key;
	public final String hash;

	public UploadCallRet(int statusCode, String response, String key,
			String hash) {
		super(statusCode, response);
		this.key = key;
		this.hash = hash;
	}

	public String getKey() {
		return key;
	}
}
