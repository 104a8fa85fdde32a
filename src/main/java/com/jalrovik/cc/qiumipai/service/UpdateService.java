package com.jalrovik.cc.qiumipai.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import com.jalrovik.cc.qiumipai.util.FileSaveUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new apk, shows the progress in a notification, then opens the installer.
 * The screens call new UpdateService(icon, url) and start the service with a bare Intent, so
 * the icon and URL are kept in static fields for the instance the system creates.
 */
public class UpdateService extends Service {
	private static final String CHANNEL_ID = "update";
	private static final int NOTIFY_ID = 1;
	private static int iconResId;
	private static String downloadUrl;

	private NotificationManager manager;
	private Notification.Builder builder;

	public UpdateService() {
	}

	public UpdateService(int icon, String url) {
		iconResId = icon;
		downloadUrl = url;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					"版本更新", NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(iconResId).setContentTitle("球迷拍").setContentText("正在下载")
				.setOngoing(true).setProgress(100, 0, false);
		manager.notify(NOTIFY_ID, builder.build());
		new Thread(new Runnable() {
			@Override
			public void run() {
				File apk = download();
				manager.cancel(NOTIFY_ID);
				if (apk != null) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(apk),
							"application/vnd.android.package-archive");
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				}
				stopSelf();
			}
		}).start();
		return START_NOT_STICKY;
	}

	// 下载apk，失败返回null
	private File download() {
		File file = new File(FileSaveUtil.cacheFolder, "qiumipai.apk");
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int len;
			int count = 0;
			int lastPercent = 0;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				count += len;
				int percent = total > 0 ? (int) (count * 100L / total) : 0;
				if (percent >= lastPercent + 5) {
					lastPercent = percent;
					builder.setProgress(100, percent, false).setContentText(percent + "%");
					manager.notify(NOTIFY_ID, builder.build());
				}
			}
			out.close();
			in.close();
			conn.disconnect();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
