package com.jalrovik.cc.qiumipai.token.util;

import java.util.HashMap;

/**
 * Extra form fields sent with an upload.
 */
public class PutExtra {

	public HashMap<String, String> params;
}
