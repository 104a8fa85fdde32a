package com.jalrovik.cc.qiumipai;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import com.jalrovik.cc.qiumipai.activity.ActivityLogin;
import com.jalrovik.cc.qiumipai.activity.FragmentJingxuan;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.tencent.tauth.Tencent;
import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Base of the tests: a fresh replacement backend for each test, with the app pointed at it through the
 * proxy setting, and helpers that run the main looper while the app's worker threads do their requests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = BackendServer.start();
		server.useAsProxy();
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
	}

	@After
	public void stopServer() {
		server.stop();
		// the app hands things between screens through statics, which outlive a test
		FragmentJingxuan.isRef_login = false;
		MyApplication.takephotofrom = 0;
		MyApplication.marchTitle = "";
		Platform.account = null;
		Tencent.account = null;
		GPUImage.lastFilter = null;
		for (String name : new String[] { Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME }) {
			ShareSDK.getPlatform(RuntimeEnvironment.getApplication(), name).shares.clear();
		}
	}

	/** Stops the server; the app's requests then fail at once on its closed port. */
	protected void serverDown() {
		int port = server.port();
		server.stop();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** Runs the main looper (and its clock) until the condition holds; fails after 20 s. */
	protected static void until(Callable<Boolean> condition) throws Exception {
		until(condition, 20000, 5);
	}

	/** Like until, with its own time limit and real-time pause between 50 ms steps of the looper. */
	protected static void until(Callable<Boolean> condition, long limitMillis, long pauseMillis) throws Exception {
		long end = System.currentTimeMillis() + limitMillis;
		while (!Boolean.TRUE.equals(condition.call())) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(pauseMillis);
		}
	}

	/** Waits for a toast with this text. */
	protected static void untilToast(final String text) throws Exception {
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The activity that the given one started last, created and resumed as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T started(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			fail("expected " + type.getSimpleName() + ", started " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
	}

	/** Logs the demo user in through the login screen, as a user would. */
	protected static void loginAsDemo() throws Exception {
		final ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		type(login, R.id.et_user_num, "demo@example.com");
		type(login, R.id.et_user_pws, "123456");
		click(login, R.id.btn_login);
		until(login::isFinishing);
	}

	/**
	 * The device's media store: Android hands a camera intent's file:// output (the app targets SDK 22) to its
	 * scanner, which keeps the file's own Uri; the album's answer is looked up in it. It holds one picture at a time.
	 */
	public static class MediaStoreStandIn extends ContentProvider {
		static String file = "";

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			file = arg;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { file });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
