package com.jalrovik.cc.qiumipai.token.util;

/**
 * Result of IO.putFile; all three methods are called on the upload's worker thread.
 */
public abstract class CallBack {

	/** Bytes of the request body sent so far, of total. */
	public abstract void onProcess(long current, long total);

	public abstract void onSuccess(UploadCallRet ret);

	public abstract void onFailure(CallRet ret);
}
