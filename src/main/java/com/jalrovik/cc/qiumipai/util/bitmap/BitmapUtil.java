/*
 * Downloads and decodes a bitmap over HTTP, and scales bitmaps to a given size.
 */
package com.jalrovik.cc.qiumipai.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtil {

	// 下载图片，失败返回null
	public static Bitmap getusericon(URL url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Connect and read are each limited to 20 s; a timeout or HTTP error throws
			// IOException and yields null.
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			InputStream in = conn.getInputStream();
			// decodeStream also returns null when the data is not an image.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
		// Sizes are truncated, so 99.9 becomes 99; the aspect ratio is not kept.
		return Bitmap.createScaledBitmap(bgimage, (int) newWidth, (int) newHeight, true);
	}
}
