package com.jalrovik.cc.qiumipai.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 等待对话框: a spinning progress dialog showing the given message ("登录中..." and the like).
 * Touching outside does not close it; the caller dismisses it when the work is done.
 */
public class HandleProgressDialog extends ProgressDialog {

	public HandleProgressDialog(Context context, String message) {
		super(context);
		setMessage(message);
		setIndeterminate(true);
		setCanceledOnTouchOutside(false);
	}
}
