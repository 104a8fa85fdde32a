/*
 * One lazily created shared instance holds at most one progress dialog at a time; createDlg only
 * builds and returns plain dialogs and keeps no reference to them.
 */
package com.jalrovik.cc.qiumipai.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's single progress dialog and its bottom/centre dialogs.
 */
public class DialogUtil {
	private static DialogUtil dialogUtil;
	private ProgressDialog pgDlg;

	public static DialogUtil getDialogInit() {
		if (dialogUtil == null) {
			dialogUtil = new DialogUtil();
		}
		return dialogUtil;
	}

	public void showPgDlg(String title, String msg, Context context) {
		// Closing first means a second show replaces the first dialog instead of leaving it on
		// screen.
		closePgDlg();
		// The last two arguments make it indeterminate and closable with the back key.
		pgDlg = ProgressDialog.show(context, title, msg, true, true);
	}

	public void closePgDlg() {
		try {
			if (pgDlg != null && pgDlg.isShowing()) {
				pgDlg.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared even when dismiss throws, so the next show starts fresh.
		pgDlg = null;
	}

	public Dialog createDlg(int theme, int layout, boolean cancelable,
			int gravity, Context context) {
		Dialog dialog = new Dialog(context, theme);
		dialog.setContentView(layout);
		dialog.setCancelable(cancelable);
		dialog.getWindow().setGravity(gravity);
		return dialog;
	}
}
