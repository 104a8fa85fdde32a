/*
 * Keeps process-wide state in the application object: a static self reference, screen size
 * measured at start, login fields looked up from stored preferences on every call, a list of
 * screens to close together, and single slots for a bitmap, a JSON object and the liked subject
 * ids. Each slot holds one value, and a later set replaces the earlier one.
 */
package com.jalrovik.cc.qiumipai.base;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import com.jalrovik.cc.qiumipai.activity.FragmentJingxuan;
import com.jalrovik.cc.qiumipai.bean.TeamInfoData;
import com.jalrovik.cc.qiumipai.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Application object: login state (read from the "UserInfo" preferences that ActivityLogin
 * writes), screen size, and the objects handed from one screen to the next.
 */
public class MyApplication extends Application {
	/**
	 * Assigned in onCreate; getInstance returns null until then.
	 */
	private static MyApplication instance;
	// 0 default, 1 photo started from a channel page, 3/4 set when the share screen closes.
	public static int takephotofrom = 0;
	public static String marchTitle = "";

	private int width;
	private int height;
	private List<Activity> disActivities = new ArrayList<Activity>();
	private Bitmap currentBitmap;
	private JSONObject currentJsonObject;
	private String currentCloseActivity = "";
	private String systemLogoPath = "";
	/**
	 * Subject ids the user has liked; the photo adapter reads it to mark cards and passes it back
	 * through setMyLikeArray after a like toggles.
	 */
	private List<String> myLikeArray = new ArrayList<String>();
	private boolean refresh = false;
	private TeamInfoData tInfoData;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Size is read once here; later changes such as rotation are seen only if setWidth or
		// setHeight is called.
		width = getResources().getDisplayMetrics().widthPixels;
		height = getResources().getDisplayMetrics().heightPixels;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	private String getUserInfo(String key) {
		// Builds a new PreferenceUtil on every call and passes "" as the fallback for a missing
		// key.
		return new PreferenceUtil("UserInfo", this).getStrPreference(key, "");
	}

	public String getLoginUserId() {
		return getUserInfo("uId");
	}

	public String getAuthorize() {
		return getUserInfo("authorize");
	}

	public String getNickName() {
		return getUserInfo("userName");
	}

	public String getUserHead() {
		return getUserInfo("userImage");
	}

	public boolean isLogin() {
		// A stored id of only spaces counts as logged out, since it is trimmed before the length
		// check.
		return getLoginUserId().trim().length() > 0;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void addDisActivity(Activity activity) {
		disActivities.add(activity);
	}

	// 关闭记录的所有界面
	public void finishDisExit() {
		// Screens already finishing are skipped; the list is then emptied, so a second call does
		// nothing until screens are added again.
		for (Activity activity : disActivities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		disActivities.clear();
	}

	public Bitmap getCurrentBitmap() {
		return currentBitmap;
	}

	public void setCurrentBitmap(Bitmap currentBitmap) {
		this.currentBitmap = currentBitmap;
	}

	public JSONObject getCurrentJsonObject() {
		return currentJsonObject;
	}

	public void setCurrentJsonObject(JSONObject currentJsonObject) {
		this.currentJsonObject = currentJsonObject;
	}

	// The link (type, target_id) a new photo is posted to.
	public Object getLinkinfo() {
		// Returns the same object as getCurrentJsonObject, so whatever setCurrentJsonObject stored
		// is the link.
		return currentJsonObject;
	}

	public String getCurrentCloseActivity() {
		return currentCloseActivity;
	}

	public void setCurrentCloseActivity(String currentCloseActivity) {
		this.currentCloseActivity = currentCloseActivity;
	}

	public String getSystemLogoPath() {
		return systemLogoPath;
	}

	public void setSystemLogoPath(String systemLogoPath) {
		this.systemLogoPath = systemLogoPath;
	}

	public List<String> getMyLikeArray() {
		return myLikeArray;
	}

	public void setMyLikeArray(List<String> myLikeArray) {
		this.myLikeArray = myLikeArray;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	// 登录或退出后精选列表需要重新加载
	public void setReFresh_login(boolean reFresh_login) {
		// Writes a static flag on FragmentJingxuan, not a field of this object.
		FragmentJingxuan.isRef_login = reFresh_login;
	}

	public void settInfoData(TeamInfoData tInfoData) {
		this.tInfoData = tInfoData;
	}
}
