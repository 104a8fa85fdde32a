/*
 * Drives the start-up screens under Robolectric against the test server and checks what they open
 * and show. Each test builds ActivityStart or ActivityMain, then advances the main looper or uses
 * the inherited wait helpers until a started activity, a dialog, a toast or a view state appears.
 * updateDialog finds the update dialog by matching the latest AlertDialog's title. clickInstall
 * presses its positive button and returns the UpdateService intent it started. The message-dot
 * test uses untilPolled because the poll runs on a real-time timer.
 */
package com.jalrovik.cc.qiumipai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.jalrovik.cc.qiumipai.activity.ActivityLogin;
import com.jalrovik.cc.qiumipai.activity.ActivityMain;
import com.jalrovik.cc.qiumipai.activity.ActivityPhoto;
import com.jalrovik.cc.qiumipai.activity.ActivitySetting;
import com.jalrovik.cc.qiumipai.activity.ActivityStart;
import com.jalrovik.cc.qiumipai.activity.FragmentHomeFaxian;
import com.jalrovik.cc.qiumipai.activity.FragmentHomeShouye;
import com.jalrovik.cc.qiumipai.activity.FragmentHomeWode;
import com.jalrovik.cc.qiumipai.activity.FragmentHomeXiaoxi;
import com.jalrovik.cc.qiumipai.service.UpdateService;
import com.jalrovik.cc.qiumipai.util.FileSaveUtil;

/** Start-up jobs: the splash, the main screen's tabs and camera button, the update check and the new-message dot. */
public class StartJobsTest extends AppTest {
	/**
	 * The title of the update dialog; updateDialog matches on it so that other alert dialogs are
	 * ignored.
	 */
	private static final String UPDATE = "有版本更新啦！";

	@Test
	public void splashShowsTheFeaturedPhotoThenOpensTheMainScreenASecondLater() throws Exception {
		ActivityStart splash = Robolectric.buildActivity(ActivityStart.class).setup().get();
		TextView nickname = (TextView) splash.findViewById(R.id.tv_nickname);
		// The nickname is filled once the featured-photo request answers, so non-empty text shows
		// that the reply has arrived.
		until(() -> nickname.length() > 0);
		assertEquals("@红魔老李 大作", nickname.getText().toString());
		// At 900 ms of looper time the main screen must not have been started yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertNull(shadowOf(splash).peekNextStartedActivity());
		// Requires both the splash image and the started main screen, so the main screen opens
		// only after the photo is set.
		until(() -> ((ImageView) splash.findViewById(R.id.iv_languch)).getDrawable() != null
				&& shadowOf(splash).peekNextStartedActivity() != null);
		assertMainOpened(shadowOf(splash).getNextStartedActivity());
		// The splash finishes itself once it hands over to the main screen.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashOpensTheMainScreenAtOnceWhenTheServerDoesNotAnswer() throws Exception {
		serverDown();
		ActivityStart splash = Robolectric.buildActivity(ActivityStart.class).setup().get();
		until(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertMainOpened(shadowOf(splash).getNextStartedActivity());
		// With no answer the nickname stays empty, so the main screen opened without the featured
		// data.
		assertEquals("", ((TextView) splash.findViewById(R.id.tv_nickname)).getText().toString());
	}

	@Test
	public void notificationMarkerOrFromExtraSkipsTheSplash() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A pending notification marker in the message preferences makes the splash open the main
		// screen straight away and clear the marker.
		app.getSharedPreferences("message", 0).edit().putString("notification", "toActivityEventInfo").commit();
		ActivityStart splash = Robolectric.buildActivity(ActivityStart.class).setup().get();
		assertMainOpened(shadowOf(splash).getNextStartedActivity());
		// The marker is overwritten with an empty string, not removed, so the lookup does not fall
		// back to the null default.
		assertEquals("", app.getSharedPreferences("message", 0).getString("notification", null));

		Intent launch = new Intent(app, ActivityStart.class).putExtra("from", "weixin");
		splash = Robolectric.buildActivity(ActivityStart.class, launch).setup().get();
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertMainOpened(main);
		assertEquals("weixin", main.getStringExtra("from"));
		// Neither path asked for the launch feed, so the splash skipped its request both times.
		assertNull(server.lastParams("qmpaiFeed.launchFeed"));
	}

	@Test
	public void tabsSwitchPagesAndColoursAndTheCameraNeedsALogin() throws Exception {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		// Tabs are clicked in this order, starting from the house tab, which is lit at launch;
		// pages[i] is the fragment that tabs[i] must show.
		int[] tabs = { R.id.btn_container_conversation, R.id.btn_container_address_list, R.id.btn_container_setting,
				R.id.btn_container_house };
		Class<?>[] pages = { FragmentHomeFaxian.class, FragmentHomeXiaoxi.class, FragmentHomeWode.class,
				FragmentHomeShouye.class };
		int previous = R.id.btn_container_house;
		for (int i = 0; i < tabs.length; i++) {
			click(main, tabs[i]);
			shadowOf(Looper.getMainLooper()).idle();
			for (Fragment f : main.getSupportFragmentManager().getFragments()) {
				// Only the fragment for the clicked tab is visible; the class name is the failure
				// message.
				assertEquals(f.getClass().getSimpleName(), f.getClass() == pages[i], f.isVisible());
			}
			assertTabLit(main, tabs[i], true);
			// The tab lit before the click must lose its colour and its selected state.
			assertTabLit(main, previous, false);
			previous = tabs[i];
		}

		click(main, R.id.btn_tackecamera);
		// Without a login, the camera button opens the login screen instead of the photo screen.
		assertEquals(ActivityLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		loginAsDemo();
		click(main, R.id.btn_tackecamera);
		assertEquals(ActivityPhoto.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newerVersionAtStartShowsItsNotesAndInstallDownloadsTheApk() throws Exception {
		// The download path needs external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildActivity(ActivityMain.class).setup().get();
		until(() -> updateDialog() != null);
		// The app sends version name 1 with the check, and the server offers a newer version, so
		// the dialog appears at start.
		assertEquals("1", server.lastParams("qmpai.androidCheckVersion").get("version_name"));
		assertEquals("修复若干问题\n新增比赛贴纸", shadowOf(updateDialog()).getMessage().toString());
		Intent service = clickInstall("马上安装");

		Application app = RuntimeEnvironment.getApplication();
		// The service is started by hand with the captured intent, because Robolectric records
		// started services without running them.
		Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
		until(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(FileSaveUtil.cacheFolder, "qiumipai.apk");
		assertEquals(apk.getPath(), install.getData().getPath());
		byte[] data = Files.readAllBytes(apk.toPath());
		// An APK is a zip file, so the download must begin with the zip signature bytes PK.
		assertEquals("PK", new String(data, 0, 2, "ISO-8859-1"));
	}

	@Test
	public void settingsVersionSaysUpToDateOrOffersTheDownload() throws Exception {
		// Offering version 1, the same as the app sends, leaves the check with nothing newer.
		server.offerVersion("1");
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		// R.id.tvTitlsetTool sits on the setting tab's page and starts ActivitySetting.
		click(main, R.id.btn_container_setting);
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.tvTitlsetTool);
		ActivitySetting setting = started(main, ActivitySetting.class);
		click(setting, R.id.rl_version);
		// The up-to-date answer comes as a toast, not as the update dialog.
		untilToast("已是最新版本");
		assertNull(updateDialog()); // nor at start

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A higher version makes the same settings row show the update dialog, with a different
		// button label than at start.
		server.offerVersion("3");
		click(setting, R.id.rl_version);
		until(() -> updateDialog() != null);
		assertEquals("修复若干问题\n新增比赛贴纸", shadowOf(updateDialog()).getMessage().toString());
		clickInstall("免费下载");
	}

	@Test
	public void messagePollShowsTheRedDotUntilTheMessagesAreRead() throws Exception {
		// Logging in first gives the poll the user id that is checked below.
		loginAsDemo();
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		View dot = main.findViewById(R.id.unread_address_number);
		assertEquals(View.GONE, dot.getVisibility());
		// The dot starts hidden and turns visible only after a poll, which can take a full
		// 30-second timer period.
		untilPolled(() -> dot.getVisibility() == View.VISIBLE);
		assertEquals("10001", server.lastParams("user.message.exists").get("user_id"));

		click(main, R.id.btn_container_address_list); // the messages page reads them
		// Once the messages page has requested the items, a later poll hides the dot and clears
		// the static flag.
		until(() -> server.lastParams("user.message.items") != null);
		untilPolled(() -> dot.getVisibility() == View.GONE);
		assertFalse(ActivityMain.ishasNewMessage);
	}

	private static void assertMainOpened(Intent intent) {
		assertEquals(ActivityMain.class.getName(), intent.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TOP must be set, so a main screen already on the back stack is
		// reused and the activities above it are cleared.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	private static void assertTabLit(ActivityMain main, int id, boolean lit) {
		RelativeLayout tab = (RelativeLayout) main.findViewById(id);
		int colour = main.getResources().getColor(lit ? R.color.text_true : R.color.text_false);
		// Child 1 is the label, coloured text_true or text_false; child 0 is the icon, whose
		// selected state follows the same flag.
		assertEquals(colour, ((TextView) tab.getChildAt(1)).getCurrentTextColor());
		assertEquals(lit, tab.getChildAt(0).isSelected());
	}

	/** The update dialog, if it is showing. */
	private static AlertDialog updateDialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no dialog is showing or when the latest one has another title.
		return d != null && d.isShowing() && UPDATE.equals(String.valueOf(shadowOf(d).getTitle())) ? d : null;
	}

	/** Taps the update dialog's install button; returns the service it started. */
	private static Intent clickInstall(String label) {
		AlertDialog d = updateDialog();
		// The positive button's label shows which path opened the dialog: the start-up check or
		// the settings row.
		assertEquals(label, d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Pressing install must start UpdateService and dismiss the dialog.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		assertFalse(d.isShowing());
		return service;
	}

	/** Like until, but in step with real time for up to 40 s: the message poll runs on a 30-second timer. */
	private static void untilPolled(Callable<Boolean> condition) throws Exception {
		// The extra 10 s past the 30-second timer gives the poll's request time to answer.
		until(condition, 40000, 50);
	}
}
