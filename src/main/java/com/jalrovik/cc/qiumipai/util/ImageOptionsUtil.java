package com.jalrovik.cc.qiumipai.util;

import com.jalrovik.cc.qiumipai.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Image loader presets: 0 avatars and logos, 1 list stickers and team logos, 2 big pictures,
 * 4 settings, 5 match-sticker logos, 6 team-grid covers.
 */
public class ImageOptionsUtil {

	public static DisplayImageOptions getOption(int type) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true);
		if (type == 0 || type == 4) {
			builder.showImageForEmptyUri(R.drawable.default_avatar)
					.showImageOnFail(R.drawable.default_avatar);
		}
		return builder.build();
	}
}
