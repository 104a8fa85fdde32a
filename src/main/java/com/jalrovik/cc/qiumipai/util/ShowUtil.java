package com.jalrovik.cc.qiumipai.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts; safe to call from worker threads (the toast is shown on the main thread).
 */
public class ShowUtil {
	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());

	public ShowUtil(Context context) {
		this.context = context;
	}

	public void toast(final int duration, final String text) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, duration).show();
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, text, duration).show();
				}
			});
		}
	}
}
