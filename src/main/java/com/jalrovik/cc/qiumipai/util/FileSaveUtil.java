/*
 * Both save methods go through write, which creates the parent folder and compresses the bitmap; a
 * null bitmap or an IO failure makes them return an empty string instead of a path, and
 * deleteDirectory removes a folder tree through Utils.delete.
 */
package com.jalrovik.cc.qiumipai.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Folders on external storage: cacheFolder for cached images (cleared by "clear cache"), photoFolder
 * for the photos the user makes.
 */
public class FileSaveUtil {
	/**
	 * Both paths are fixed once, when the class loads, from the storage directory at that moment.
	 */
	public static String cacheFolder = Environment.getExternalStorageDirectory()
			+ "/qiumipai/cache/";
	public static String photoFolder = Environment.getExternalStorageDirectory()
			+ "/DCIM/qiumipai/";

	private static boolean write(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
		if (bitmap == null) {
			return false;
		}
		// If the folder cannot be made, the stream constructor throws FileNotFoundException, which
		// the catch below turns into false.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Quality 90 applies to JPEG; PNG is lossless and ignores it.
			bitmap.compress(format, 90, out);
			out.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	// 保存到缓存目录，返回路径，失败返回""
	public static String savaImage(Bitmap bitmap) {
		// The name is the current millisecond, so two saves in the same millisecond write the same
		// file.
		File file = new File(cacheFolder, System.currentTimeMillis() + ".png");
		return write(bitmap, file, Bitmap.CompressFormat.PNG) ? file.getAbsolutePath() : "";
	}

	// 保存拍好的照片，并通知相册
	public static String saveImage(Context context, Bitmap bitmap, String fileName) {
		File file = new File(photoFolder, fileName);
		if (!write(bitmap, file, Bitmap.CompressFormat.JPEG)) {
			return "";
		}
		// The broadcast makes the media scanner index the file so it shows up in the gallery.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return file.getAbsolutePath();
	}

	public static void deleteDirectory(String dirPath) {
		Utils.delete(new File(dirPath));
	}
}
