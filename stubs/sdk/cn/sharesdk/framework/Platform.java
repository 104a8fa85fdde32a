// A plain stand-in for the ShareSDK 2.x Platform, which no registry serves; it does no real sign-in or share.
// By default it answers as a user who cancels; a test sets Platform.account to answer as a signed-in user.
// The listener is answered at once, on the caller's thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class Platform {
	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_USER_INFOR = 8;
	private static final int ACTION_SHARE = 9;

	/** The user info the sign-in answers with (keys idstr, screen_name, profile_image_url); null: the user cancels. */
	public static HashMap<String, Object> account;

	/** Every ShareParams handed to share(), in order. */
	public final List<ShareParams> shares = new ArrayList<ShareParams>();

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	public Platform(Context context) {
	}

	public abstract String getName();

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Client or web sign-in makes no difference here. */
	public void SSOSetting(boolean disableSSO) {
	}

	public void showUser(String account) {
		answer(ACTION_USER_INFOR);
	}

	public void share(ShareParams params) {
		shares.add(params);
		answer(ACTION_SHARE);
	}

	private void answer(int action) {
		HashMap<String, Object> user = account;
		if (user != null) {
			db.userId = (String) user.get("idstr");
		}
		if (listener == null) {
			return;
		}
		if (user == null) {
			listener.onCancel(this, action);
		} else {
			listener.onComplete(this, action, new HashMap<String, Object>(user));
		}
	}

	public static class ShareParams {
		public String title, text, url, imageUrl, imagePath;
		public Bitmap imageData;
		public int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
