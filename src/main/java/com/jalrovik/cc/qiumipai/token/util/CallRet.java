package com.jalrovik.cc.qiumipai.token.util;

/**
 * Reply of the photo store: the HTTP status code (-1 when no reply arrived) and the body or error message.
 */
public class CallRet {

	public final int statusCode;
	public final String response;

	public CallRet(int statusCode, String response) {
		this.statusCode = statusCode;
		this.response = response;
	}
}
