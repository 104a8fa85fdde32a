/*
 * Builds ShareSDK share parameters and hands them to the WeChat friends, WeChat Moments or Sina
 * Weibo platform; no result listener is set here.
 */
package com.jalrovik.cc.qiumipai.util;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareUtil {

	// 微信分享网页：scene 0 好友，1 朋友圈
	public static void wechatShare(Context context, boolean isMine, int scene,
			Bitmap thumb, String webpageUrl, String title, String description) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(title);
		sp.setText(description);
		sp.setUrl(webpageUrl);
		sp.setImageData(thumb);
		// Any scene other than 1 goes to WeChat friends.
		String name = scene == 1 ? WechatMoments.NAME : Wechat.NAME;
		ShareSDK.getPlatform(context, name).share(sp);
	}

	// 新浪微博分享图片和文字：网址（http…）作图片地址，其余作本地路径
	public static void shareSina(Context context, String imagePath, String text) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_IMAGE);
		sp.setText(text);
		// Anything not starting with "http", including null, is passed as a local path.
		if (imagePath != null && imagePath.startsWith("http")) {
			sp.setImageUrl(imagePath);
		} else {
			sp.setImagePath(imagePath);
		}
		ShareSDK.getPlatform(context, SinaWeibo.NAME).share(sp);
	}
}
