package com.jalrovik.cc.qiumipai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import com.jalrovik.cc.qiumipai.activity.ActivityLogin;
import com.jalrovik.cc.qiumipai.activity.ActivityMain;
import com.jalrovik.cc.qiumipai.activity.ActivitySetUserInfo;
import com.jalrovik.cc.qiumipai.activity.ActivitySetting;
import com.jalrovik.cc.qiumipai.activity.ActivityWebView;
import com.jalrovik.cc.qiumipai.util.FileSaveUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.tauth.Tencent;

/** Account jobs: log in, register, partner log-ins, log out, avatar, contact details, settings (JOBS.md J5-J12, J44). */
public class AccountJobsTest extends AppTest {
	private ActivityController<ActivityMain> mainScreen;

	private static SharedPreferences userInfo() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
	}

	/** The main screen with its mine tab open. */
	private ActivityMain mineTab() {
		mainScreen = Robolectric.buildActivity(ActivityMain.class).setup();
		ActivityMain main = mainScreen.get();
		click(main, R.id.btn_container_setting);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** The user comes back to the main screen from another one. */
	private void back() {
		mainScreen.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the button and returns the toast it shows at once. */
	private static String tap(Activity a, int id) {
		ShadowToast.reset();
		click(a, id);
		return ShadowToast.getTextOfLatestToast();
	}

	private static ActivityLogin login() {
		return Robolectric.buildActivity(ActivityLogin.class).setup().get();
	}

	// J5
	@Test
	public void logInWithFanNumberShowsTheUserOnTheMineTab() throws Exception {
		ActivityMain main = mineTab();
		assertEquals("登陆", text(main, R.id.tv_edit_userinfo));
		click(main, R.id.tv_edit_userinfo);
		ActivityLogin login = started(main, ActivityLogin.class);
		type(login, R.id.et_user_num, "10001");
		type(login, R.id.et_user_pws, "123456");
		click(login, R.id.btn_login);
		until(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(server.overTls("user.login")); // the password goes encrypted
		assertEquals("10001", userInfo().getString("uId", ""));
		assertEquals("QMP10001", userInfo().getString("user_invite_code", ""));
		assertFalse(userInfo().getString("authorize", "").isEmpty());

		back();
		assertEquals("编辑资料", text(main, R.id.tv_edit_userinfo));
		assertEquals("球迷小王", text(main, R.id.tv_name));
	}

	// J5 checks
	@Test
	public void logInMistakes() throws Exception {
		ActivityLogin login = login();
		type(login, R.id.et_user_pws, "123456");
		assertEquals("用户名不能为空", tap(login, R.id.btn_login));
		type(login, R.id.et_user_num, "demo@example");
		assertEquals("用户名为邮箱或球迷号", tap(login, R.id.btn_login));
		type(login, R.id.et_user_num, "demo@example.com");
		type(login, R.id.et_user_pws, "");
		assertEquals("密码不能为空", tap(login, R.id.btn_login));
		assertNull(server.lastParams("user.login"));
		type(login, R.id.et_user_pws, "654321");
		click(login, R.id.btn_login);
		untilToast("登录失败");
		assertFalse(login.isFinishing());
		assertEquals("", userInfo().getString("uId", ""));
	}

	// J6
	@Test
	public void registerCreatesTheUserAndLogsIn() throws Exception {
		ActivityLogin login = login();
		click(login, R.id.regiestTextView);
		assertEquals(View.VISIBLE, login.findViewById(R.id.et_user_nickname).getVisibility());
		type(login, R.id.et_user_num, "new@example.com");
		type(login, R.id.et_user_pws, "secret");
		type(login, R.id.et_user_nickname, "新来的球迷");
		type(login, R.id.et_user_sharechart, "QMP10001");
		click(login, R.id.btn_login);
		until(login::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals("QMP10001", server.lastParams("user.register").get("invite_code"));
		assertTrue(server.overTls("user.register"));
		String uid = userInfo().getString("uId", "");
		assertFalse(uid.isEmpty());
		assertEquals("新来的球迷", userInfo().getString("userName", ""));

		ActivityLogin again = login(); // the new account logs in with its e-mail
		type(again, R.id.et_user_num, "new@example.com");
		type(again, R.id.et_user_pws, "secret");
		click(again, R.id.btn_login);
		until(again::isFinishing);
		assertEquals(uid, userInfo().getString("uId", ""));
	}

	// J6 checks
	@Test
	public void registerMistakes() throws Exception {
		ActivityLogin login = login();
		click(login, R.id.regiestTextView);
		type(login, R.id.et_user_num, "demo@example.com");
		type(login, R.id.et_user_pws, "secret");
		assertEquals("用户名不能为空", tap(login, R.id.btn_login));
		type(login, R.id.et_user_nickname, "me@home");
		assertEquals("用户名为邮箱", tap(login, R.id.btn_login));
		type(login, R.id.et_user_nickname, "又一个球迷");
		click(login, R.id.btn_login);
		untilToast("此邮箱已被占用");
		type(login, R.id.et_user_num, "other@example.com");
		type(login, R.id.et_user_nickname, "阿明");
		click(login, R.id.btn_login);
		untilToast("昵称长度应在4-30位");
		assertFalse(login.isFinishing());
	}

	// J7
	@Test
	public void weiboLogIn() throws Exception {
		Platform.account = new HashMap<String, Object>();
		Platform.account.put("idstr", "wb123");
		Platform.account.put("screen_name", "微博球迷");
		Platform.account.put("profile_image_url", "http://img.example/wb.png");
		ActivityLogin login = login();
		click(login, R.id.rl_login_weibo);
		until(login::isFinishing);
		assertEquals("2", server.lastParams("user.login.partner").get("from"));
		assertEquals("wb123", server.lastParams("user.login.partner").get("id"));
		assertEquals("微博球迷", userInfo().getString("userName", ""));
		assertFalse(userInfo().getString("uId", "").isEmpty());
	}

	// J8
	@Test
	public void qqLogIn() throws Exception {
		Tencent.account = new JSONObject().put("openid", "qq456").put("nickname", "企鹅球迷")
				.put("figureurl_qq_2", "http://img.example/qq.png");
		ActivityLogin login = login();
		click(login, R.id.rl_login_qq);
		until(login::isFinishing);
		assertEquals("4", server.lastParams("user.login.partner").get("from"));
		assertEquals("qq456", server.lastParams("user.login.partner").get("id"));
		assertEquals("企鹅球迷", userInfo().getString("userName", ""));

		ActivityLogin again = login(); // the server is gone: the log-in ends with a toast, not a lasting dialog
		serverDown();
		click(again, R.id.rl_login_qq);
		untilToast("网络出问题啦");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(again.isFinishing());
	}

	// J7, J8: the user cancels the partner sign-in; J9: WeChat only toasts
	@Test
	public void partnerLogInCancelledAndWeChat() throws Exception {
		ActivityLogin login = login();
		click(login, R.id.rl_login_weibo);
		untilToast(login.getString(R.string.auth_cancel));
		click(login, R.id.rl_login_qq);
		assertEquals("微信登陆", tap(login, R.id.rl_login_weixin));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(server.lastParams("user.login.partner"));
		assertFalse(login.isFinishing());
	}

	// J10
	@Test
	public void logOutFromSettings() throws Exception {
		loginAsDemo();
		ActivityMain main = mineTab();
		click(main, R.id.btn_container_house);
		until(() -> homeFeed(main).contains("27")); // a photo of a channel the demo user follows
		click(main, R.id.btn_container_setting);
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.tvTitlsetTool);
		ActivitySetting setting = started(main, ActivitySetting.class);
		click(setting, R.id.layout_Rel);
		assertTrue(setting.isFinishing());
		assertEquals("", userInfo().getString("uId", ""));
		assertEquals("", userInfo().getString("authorize", ""));

		back();
		assertEquals("登陆", text(main, R.id.tv_edit_userinfo));
		assertEquals(View.GONE, main.findViewById(R.id.tv_name).getVisibility());
		click(main, R.id.tvTitlsetTool);
		assertEquals(View.GONE, started(main, ActivitySetting.class).findViewById(R.id.layout_Rel).getVisibility());
		click(main, R.id.btn_container_house);
		until(() -> !homeFeed(main).isEmpty() && !homeFeed(main).contains("27")); // the recommended photos only
	}

	/** The subject ids the home feed shows. */
	private static List<String> homeFeed(Activity main) throws Exception {
		Adapter a = ((HeaderViewListAdapter) ((ListView) main.findViewById(R.id.pull_refresh_list)).getAdapter()).getWrappedAdapter();
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++) {
			ids.add(((JSONObject) a.getItem(i)).getString("subject_id"));
		}
		return ids;
	}

	// J11
	@Test
	public void changeAvatarWithTheCamera() throws Exception {
		loginAsDemo();
		String before = userInfo().getString("userImage", "");
		ActivityMain main = mineTab();
		click(main, R.id.head_imageview);
		Dialog choose = ShadowDialog.getLatestDialog();
		choose.findViewById(R.id.rl_take_pic).performClick();
		ShadowActivity shadow = shadowOf(main);
		Intent camera = shadow.peekNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePicture(photo, 640);
		shadow.receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadow.peekNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		writePicture((Uri) crop.getParcelableExtra("output"), 160);
		shadow.receiveResult(crop, Activity.RESULT_OK, null);
		untilToast("用户头像更新成功");
		String avatar = userInfo().getString("userImage", "");
		assertTrue(avatar, !avatar.equals(before) && avatar.contains("/files/avatar/10001_"));
		InputStream served = new URL(avatar).openStream(); // the server now serves the cropped picture there
		assertEquals(160, BitmapFactory.decodeStream(served).getWidth());
		served.close();
		assertEquals("球迷小王", server.lastParams("user.item.edit").get("nickname"));
	}

	private static void writePicture(Uri file, int size) throws Exception {
		Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		File f = new File(file.getPath());
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	// J11 check
	@Test
	public void avatarPickWithoutAPictureAsksAgain() throws Exception {
		loginAsDemo();
		ActivityMain main = mineTab();
		click(main, R.id.head_imageview);
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_choice_pic).performClick();
		Intent pick = shadowOf(main).peekNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent());
		assertEquals("请重新选择", ShadowToast.getTextOfLatestToast());
		assertNull(server.lastParams("user.item.edit"));

		// picked again with a picture: the crop writes a file of its own, not over the picked one
		MediaStoreStandIn.file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "album.jpg").getPath();
		writePicture(Uri.fromFile(new File(MediaStoreStandIn.file)), 640);
		click(main, R.id.head_imageview);
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_choice_pic).performClick();
		pick = shadowOf(main).peekNextStartedActivityForResult().intent;
		Uri picked = Uri.parse("content://media/external/images/media/1");
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(main).peekNextStartedActivityForResult().intent;
		assertEquals(picked, crop.getData());
		Uri out = crop.getParcelableExtra("output");
		assertFalse(picked.equals(out));
		writePicture(out, 160);
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, null);
		untilToast("用户头像更新成功");
	}

	// J11: with the server down the avatar's dialog closes and says so.
	@Test
	public void avatarUploadWithTheServerDownSaysSo() throws Exception {
		loginAsDemo();
		ActivityMain main = mineTab();
		click(main, R.id.head_imageview);
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_take_pic).performClick();
		Intent camera = shadowOf(main).peekNextStartedActivityForResult().intent;
		writePicture((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 640);
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(main).peekNextStartedActivityForResult().intent;
		writePicture((Uri) crop.getParcelableExtra("output"), 160);
		serverDown();
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, null);
		untilToast("网络不给力哟");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	// J12
	@Test
	public void contactDetailsLoadSaveAndReadBack() throws Exception {
		loginAsDemo();
		ActivityMain main = mineTab();
		click(main, R.id.tv_edit_userinfo);
		ActivitySetUserInfo form = started(main, ActivitySetUserInfo.class);
		until(() -> text(form, R.id.et_true_name).equals("王小明"));
		assertEquals("13800000000", text(form, R.id.et_user_phone));
		type(form, R.id.et_user_phone, "13900000001");
		type(form, R.id.et_shh_address, "上海市示例路2号");
		click(form, R.id.tvTitleBtnRigh);
		untilToast("保存成功");
		assertTrue(form.isFinishing());

		ActivitySetUserInfo again = Robolectric.buildActivity(ActivitySetUserInfo.class).setup().get();
		until(() -> text(again, R.id.et_user_phone).equals("13900000001"));
		assertEquals("上海市示例路2号", text(again, R.id.et_shh_address));
	}

	// J12 checks, in the order the form makes them
	@Test
	public void contactDetailsMistakes() throws Exception {
		loginAsDemo();
		ActivitySetUserInfo form = Robolectric.buildActivity(ActivitySetUserInfo.class).setup().get();
		until(() -> text(form, R.id.et_true_name).equals("王小明"));
		Object[][] cases = { { R.id.et_true_name, "", "姓名不能为空" }, { R.id.et_user_phone, "", "电话不能为空" },
				{ R.id.et_user_phone, "12345", "请输入正确的手机号码" }, { R.id.et_user_email, "", "邮箱不能为空" },
				{ R.id.et_user_email, "demo@example", "请输入正确的邮箱" }, { R.id.et_shh_address, "", "地址不能为空" },
				{ R.id.et_mail_num, "", "邮政编码不能为空" } };
		for (Object[] c : cases) {
			int id = (Integer) c[0];
			String good = text(form, id);
			type(form, id, (String) c[1]);
			assertEquals(c[2], tap(form, R.id.tvTitleBtnRigh));
			type(form, id, good);
		}
		assertNull(server.lastParams("delivery.address.update"));
	}

	// J44
	@Test
	public void settingsRows() throws Exception {
		loginAsDemo();
		ActivitySetting setting = Robolectric.buildActivity(ActivitySetting.class).setup().get();
		assertEquals("QMP10001", text(setting, R.id.tv_invite));
		assertEquals("10001", text(setting, R.id.tv_num));
		ShadowActivity shadow = shadowOf(setting);

		click(setting, R.id.rl_privacy);
		Intent privacy = shadow.getNextStartedActivity();
		assertEquals(ActivityWebView.class.getName(), privacy.getComponent().getClassName());
		assertEquals("file:///android_asset/privacy.htm", privacy.getStringExtra("url_ad"));
		setting.getAssets().open("privacy.htm").close();

		click(setting, R.id.rl_feedback);
		Intent mail = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());

		click(setting, R.id.rl_comment_us);
		Intent rate = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertTrue(rate.getDataString().contains("id=com.jalrovik.cc.qiumipai"));

		click(setting, R.id.rl_version);
		until(() -> server.lastParams("qmpai.androidCheckVersion") != null);
	}

	// J44 clear cache
	@Test
	public void clearCacheEmptiesThePictureFolderAndImageCaches() throws Exception {
		ActivitySetting setting = Robolectric.buildActivity(ActivitySetting.class).setup().get();
		File cached = new File(FileSaveUtil.cacheFolder, "old.jpg");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		ImageLoader.getInstance().getMemoryCache().put("http://service-a.example/static/photo0.png", b);
		ImageLoader.getInstance().getDiskCache().save("http://service-a.example/static/photo0.png", b);
		assertNotNull(ImageLoader.getInstance().getDiskCache().get("http://service-a.example/static/photo0.png"));

		click(setting, R.id.rl_clear_cache);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.rl_sure_clear).performClick();
		assertEquals("缓存图片已清除", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(FileSaveUtil.cacheFolder).exists());
		assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
		File disk = ImageLoader.getInstance().getDiskCache().get("http://service-a.example/static/photo0.png");
		assertTrue(disk == null || !disk.exists());
		assertFalse(dialog.isShowing());
	}
}
