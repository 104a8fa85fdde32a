package com.jalrovik.cc.qiumipai;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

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
	}

	@After
	public void stopServer() {
		server.stop();
		Platform.account = null;
		Tencent.account = null;
		GPUImage.lastFilter = null;
		for (String name : new String[] { Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME }) {
			ShareSDK.getPlatform(RuntimeEnvironment.getApplication(), name).shares.clear();
		}
	}

	/** Runs the main looper (and its clock) until the condition holds; fails after 20 s. */
	protected static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!Boolean.TRUE.equals(condition.call())) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(5);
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
}
