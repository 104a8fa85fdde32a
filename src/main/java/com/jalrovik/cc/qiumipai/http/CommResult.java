package com.jalrovik.cc.qiumipai.http;

/**
 * Result of an HTTP call: the status code as a String ("200"), null when no response arrived,
 * and the response body.
 */
public class CommResult {
	private String responseCode;
	private String message;

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
