/*
 * Walks the photo-making flow from the camera or album screen through the filter screen, the edit
 * screen and the share screen, running each activity under Robolectric and passing it on the way
 * the app does. Nothing real sits behind the camera, the surface or the gallery, so the helpers
 * act for them: ready fires the surface callbacks, shootInto fires the focus and JPEG callbacks
 * with a made-up picture, pickFromGallery answers the pick intent, and touch sends finger events.
 * Screens are chained through getNextStartedActivity, and results are handed back by calling
 * receiveResult directly. Static fields on the activities carry data between screens, so
 * resetPhotoFlow clears them around every test and registers the two cameras.
 */
package com.jalrovik.cc.qiumipai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import com.jalrovik.cc.qiumipai.activity.ActivityChoiceImage;
import com.jalrovik.cc.qiumipai.activity.ActivityFilter;
import com.jalrovik.cc.qiumipai.activity.ActivityItemChecked;
import com.jalrovik.cc.qiumipai.activity.ActivityMain;
import com.jalrovik.cc.qiumipai.activity.ActivityPhoto;
import com.jalrovik.cc.qiumipai.activity.ActivityPhotoEdit;
import com.jalrovik.cc.qiumipai.activity.ActivityPindaoPersonDetails;
import com.jalrovik.cc.qiumipai.activity.ActivityShare;
import com.jalrovik.cc.qiumipai.activity.ActivityTextDescribe;
import com.jalrovik.cc.qiumipai.activity.ActivityTiezhi;
import com.jalrovik.cc.qiumipai.adapter.AllteamListAdapter;
import com.jalrovik.cc.qiumipai.base.Constant;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.filter.IF1977Filter;
import com.jalrovik.cc.qiumipai.filter.IFAmaroFilter;
import com.jalrovik.cc.qiumipai.filter.IFBrannanFilter;
import com.jalrovik.cc.qiumipai.filter.IFEarlybirdFilter;
import com.jalrovik.cc.qiumipai.filter.IFHefeFilter;
import com.jalrovik.cc.qiumipai.filter.IFHudsonFilter;
import com.jalrovik.cc.qiumipai.filter.IFInkwellFilter;
import com.jalrovik.cc.qiumipai.filter.IFLomoFilter;
import com.jalrovik.cc.qiumipai.filter.IFLordKelvinFilter;
import com.jalrovik.cc.qiumipai.filter.IFNashvilleFilter;
import com.jalrovik.cc.qiumipai.filter.IFRiseFilter;
import com.jalrovik.cc.qiumipai.filter.IFSierraFilter;
import com.jalrovik.cc.qiumipai.filter.IFSutroFilter;
import com.jalrovik.cc.qiumipai.filter.IFToasterFilter;
import com.jalrovik.cc.qiumipai.filter.IFValenciaFilter;
import com.jalrovik.cc.qiumipai.filter.IFWaldenFilter;
import com.jalrovik.cc.qiumipai.filter.IFXprollFilter;
import com.jalrovik.cc.qiumipai.http.CommendFunction;
import com.jalrovik.cc.qiumipai.view.HorizontalListView;
import com.jalrovik.cc.qiumipai.view.SingleTouchView;
import com.jalrovik.cc.qiumipai.view.ViewFlow;
import com.nostra13.universalimageloader.core.ImageLoader;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * J31–J41: make a photo (camera or album), dress it up (filters, stickers, match stickers, caption, links),
 * publish it and share it, as the demo user on a phone-sized screen.
 */
@Config(qualifiers = "w360dp-h640dp")
public class PublishJobsTest extends AppTest {

	/** The photo flow hands things on through statics, which outlive a test. */
	@Before
	@After
	public void resetPhotoFlow() {
		// Empties the caption and its position, which the edit screen reads when it posts.
		ActivityPhotoEdit.textdescribe = "";
		ActivityPhotoEdit.post_x = 0;
		ActivityPhotoEdit.post_y = 0;
		// Cleared so that no sticker list from an earlier test is seen.
		ActivityFilter.tzlist = null;
		// Two cameras with fixed ids, 0 facing back and 1 facing front; the camera-switch checks
		// rely on these ids.
		Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
	}

	// J31
	@Test
	public void camera_switchesAndCyclesFlash_andShootsASquarePhotoIntoTheFilterScreen() throws Exception {
		loginAsDemo();
		// ready creates the preview surface, which is what opens the camera and lets the flash and
		// switch buttons act on it.
		ActivityPhoto photo = ready(Robolectric.buildActivity(ActivityPhoto.class).setup().get());
		int[] flash = new int[4];
		String[] mode = new String[3];
		// Three taps, recording after each one both the icon's drawable resource and the flash
		// mode set on the camera.
		for (int i = 0; i < 3; i++) {
			click(photo, R.id.rl_light_off_no);
			flash[i] = resOf(photo.findViewById(R.id.iv_light_off_no).getBackground());
			mode[i] = flashOf(photo);
		}
		assertEquals(Constant.lightBg[2], flash[0]); // auto → on → off → auto, on the icon and on the camera
		assertEquals(Constant.lightBg[1], flash[1]);
		assertEquals(Constant.lightBg[0], flash[2]);
		assertEquals(Camera.Parameters.FLASH_MODE_ON, mode[0]);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, mode[1]);
		assertEquals(Camera.Parameters.FLASH_MODE_AUTO, mode[2]);
		// Switches camera; id 1 is the front camera registered in resetPhotoFlow.
		click(photo, R.id.rl_qian_hou);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		click(photo, R.id.rl_light_off_no); // the front camera has no flash
		assertEquals(Constant.lightBg[0], resOf(photo.findViewById(R.id.iv_light_off_no).getBackground()));
		click(photo, R.id.rl_qian_hou);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());

		ActivityController<ActivityFilter> screen = shootInto(photo);
		Bitmap shot = photoOn(screen.get());
		assertEquals(480, shot.getWidth()); // a 640x480 shot, upright and cut square
		assertEquals(480, shot.getHeight());
		assertSame(shot, photoOn(screen.recreate().get())); // the phone turns: the photo stays
		assertFalse(shot.isRecycled());
	}

	// J32
	@Test
	public void album_nonSquarePictureIsCroppedSquareForTheFilterScreen() throws Exception {
		loginAsDemo();
		ActivityPhoto photo = ready(Robolectric.buildActivity(ActivityPhoto.class).setup().get());
		// The album button opens the picker screen, which in turn asks the gallery for a picture.
		click(photo, R.id.rl_photo_team);
		ActivityChoiceImage album = started(photo, ActivityChoiceImage.class);
		// A picture 640 wide and 480 high, wider than it is tall, so it has to be cut.
		pickFromGallery(album, image("png", 640, 480));
		click(album, R.id.tv_save);
		assertTrue(album.isFinishing());
		// The cropped picture is handed on through the application object, not through the result
		// intent.
		Bitmap cropped = MyApplication.getInstance().getCurrentBitmap();
		assertEquals(cropped.getWidth(), cropped.getHeight());
		// The camera screen receives the picker's result with RESULT_CANCELED and no data, and
		// still opens the filter screen with the same bitmap.
		shadowOf(photo).receiveResult(album.getIntent(), Activity.RESULT_CANCELED, null);
		assertSame(cropped, photoOn(started(photo, ActivityFilter.class)));
	}

	@Test
	public void photoMistakes_noCameraAsksForPermission_andBackingOutOfTheAlbumOpensNothing() throws Exception {
		ActivityPhoto photo = Robolectric.buildActivity(ActivityPhoto.class).setup().get(); // no preview: no camera
		click(photo, R.id.rl_photo_ok);
		// Pressing the shutter with no camera open shows an alert asking for permission.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("无法获取摄像头数据"));

		click(photo, R.id.rl_photo_team);
		ActivityChoiceImage album = started(photo, ActivityChoiceImage.class);
		// The gallery returns nothing, and the picker then finishes.
		shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertTrue(album.isFinishing());
		shadowOf(photo).receiveResult(album.getIntent(), Activity.RESULT_CANCELED, null);
		// Nothing else is started, so the flow stays on the camera screen.
		assertNull(shadowOf(photo).getNextStartedActivity());

		ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device, a file that is no picture decodes to nothing
		click(photo, R.id.rl_photo_team);
		album = started(photo, ActivityChoiceImage.class);
		// Bytes that decode to no bitmap make the picker finish with a toast asking the user to
		// choose again.
		pickFromGallery(album, "not a picture".getBytes());
		assertTrue(album.isFinishing());
		assertEquals("请重新选择", ShadowToast.getTextOfLatestToast());
		shadowOf(photo).receiveResult(album.getIntent(), Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(photo).getNextStartedActivity());
	}

	// J33
	@Test
	public void filterBar_eachCellAppliesItsOwnFilter_cellZeroShowsTheOriginal() throws Exception {
		loginAsDemo();
		// shootInto opens the filter screen, and get() takes the activity out of its controller.
		ActivityFilter filter = shootInto(ready(Robolectric.buildActivity(ActivityPhoto.class).setup().get())).get();
		Bitmap original = photoOn(filter);
		HorizontalListView bar = filter.findViewById(R.id.lv_lvjing);
		until(() -> bar.getChildCount() == 5); // the stickers are in, as a user sees them before changing tab
		// Switches the bar from stickers to filters.
		click(filter, R.id.Tab_lvjing);
		// Indexed by bar cell; cell 0 applies no filter, so its entry is null.
		Class<?>[] filters = { null, IFAmaroFilter.class, IFRiseFilter.class, IFHudsonFilter.class, IFXprollFilter.class,
				IFSierraFilter.class, IFLomoFilter.class, IFEarlybirdFilter.class, IFSutroFilter.class, IFToasterFilter.class,
				IFBrannanFilter.class, IFInkwellFilter.class, IFWaldenFilter.class, IFHefeFilter.class, IFValenciaFilter.class,
				IFNashvilleFilter.class, IF1977Filter.class, IFLordKelvinFilter.class };
		for (int i = 1; i < filters.length; i++) {
			// GPUImage.lastFilter holds the filter last given to GPUImage; reading it before the
			// tap lets the checks below see that each tap sets a new filter object of that cell's
			// class.
			GPUImageFilter before = GPUImage.lastFilter;
			tapCell(bar, i);
			assertSame(filters[i], GPUImage.lastFilter.getClass());
			assertNotSame(before, GPUImage.lastFilter);
			// The tapped cell gets the white background that marks it as chosen.
			assertEquals(R.drawable.white, resOf(bar.getChildAt(i).findViewById(R.id.rl_filter).getBackground()));
		}
		// Cleared so that a null after tapping cell 0 proves that no filter was set.
		GPUImage.lastFilter = null;
		tapCell(bar, 0);
		assertNull(GPUImage.lastFilter);
		assertSame(original, photoOn(filter));
		assertEquals(R.drawable.white, resOf(bar.getChildAt(0).findViewById(R.id.rl_filter).getBackground()));
		// Cell 17, chosen last in the loop, is back to the plain background, so only one cell is
		// marked at a time.
		assertEquals(R.drawable.bg_filter_item, resOf(bar.getChildAt(17).findViewById(R.id.rl_filter).getBackground()));
	}

	// J34, on a 720 px wide screen
	@Test
	@Config(qualifiers = "+xhdpi")
	public void stickers_fromTheBarAndTheGrid_goOnThePhotoToBeMovedAndScaled() throws Exception {
		loginAsDemo();
		ActivityFilter filter = shootInto(ready(Robolectric.buildActivity(ActivityPhoto.class).setup().get())).get();
		HorizontalListView bar = filter.findViewById(R.id.lv_lvjing);
		until(() -> bar.getChildCount() == 5); // "所有贴纸" and the 4 stickers
		// Cell 2 is the second sticker, because cell 0 is the grid entry.
		tapCell(bar, 2);
		Dialog info = ShadowDialog.getLatestDialog();
		assertEquals("冠军", ((TextView) info.findViewById(R.id.tv_tiezhi_name)).getText().toString());
		assertEquals("500", ((TextView) info.findViewById(R.id.tv_total)).getText().toString()); // limited
		// Using the sticker starts its download; until waits for the bitmap to reach the sticker
		// view.
		info.findViewById(R.id.tv_send_friend).performClick();
		SingleTouchView sticker = filter.findViewById(R.id.SingleTouchView);
		until(() -> stickerOn(sticker) != null);
		assertFalse(info.isShowing());

		PointF at = new PointF();
		// Copied, so at keeps the start point even if the view moves its own PointF in place.
		at.set((PointF) ReflectionHelpers.getField(sticker, "mCenter"));
		// Dragging from the centre by 30 and 20 moves the sticker's centre by the same amounts.
		touch(sticker, at.x, at.y, at.x + 30, at.y + 20);
		assertEquals(new PointF(at.x + 30, at.y + 20), ReflectionHelpers.getField(sticker, "mCenter"));
		// Example: a sticker 100 px wide gives corner 50, so the drag starts 50,50 from the centre
		// and ends 100,100 from it; the distance to the centre doubles, giving a scale near 2,
		// above the 1.5 checked.
		float corner = stickerOn(sticker).getWidth() / 2f; // the scale handle, bottom right
		touch(sticker, at.x + 30 + corner, at.y + 20 + corner, at.x + 30 + 2 * corner, at.y + 20 + 2 * corner);
		assertTrue((Float) ReflectionHelpers.getField(sticker, "mScale") > 1.5f);

		// Cell 0 opens the full sticker grid.
		tapCell(bar, 0);
		ActivityTiezhi grid = started(filter, ActivityTiezhi.class);
		// Lets the grid load its four cells.
		settle();
		List<View> cells = find(grid.getWindow().getDecorView(), R.id.rl_item_tiezhi);
		assertEquals(4, cells.size());
		cells.get(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_send_friend).performClick();
		until(grid::isFinishing);
		// The width of the chosen sticker before the filter screen scales it.
		int full = ActivityTiezhi.myBitmap.getWidth();
		// Handing the result back makes the filter screen put the grid's sticker on the photo.
		shadowOf(filter).receiveResult(grid.getIntent(), Activity.RESULT_CANCELED, null);
		assertSame(ActivityFilter.myBitMapTz, stickerOn(sticker));
		// The int cast truncates, so a sticker 201 px wide shows 140 px wide.
		assertEquals((int) (full * 0.7), stickerOn(sticker).getWidth()); // 70% on a screen 600 to 950 px wide
	}

	@Test
	public void stickerDownloadFails_cannotBeUsed() throws Exception {
		loginAsDemo();
		ActivityFilter filter = shootInto(ready(Robolectric.buildActivity(ActivityPhoto.class).setup().get())).get();
		HorizontalListView bar = filter.findViewById(R.id.lv_lvjing);
		until(() -> bar.getChildCount() == 5);
		tapCell(bar, 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_send_friend).performClick();
		SingleTouchView sticker = filter.findViewById(R.id.SingleTouchView);
		until(() -> stickerOn(sticker) != null);
		// Kept to check that the failed second sticker neither replaces nor recycles it.
		Bitmap shown = stickerOn(sticker);
		// Picks another sticker, whose download is made to fail.
		tapCell(bar, 1);
		// Port 0 gets a free port; once the socket closes nothing listens there, so HTTP sent
		// through that proxy port cannot connect.
		try (ServerSocket closed = new ServerSocket(0)) { // the network goes away: nothing answers there
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_send_friend).performClick();
		untilToast("无法使用");
		// Points the proxy back at the test server so that later steps reach it again.
		server.useAsProxy();
		assertSame(shown, stickerOn(sticker)); // the sticker already on the photo stays, whole
		assertFalse(shown.isRecycled());
	}

	// J35
	@Test
	public void matchStickers_aFollowedTeamShowsItsMatchPages() throws Exception {
		loginAsDemo();
		ActivityFilter filter = shootInto(ready(Robolectric.buildActivity(ActivityPhoto.class).setup().get())).get();
		until(() -> filter.attentTeamList.size() == 3); // 曼联, 湖人 and "添加"
		click(filter, R.id.Tab_bicai);
		HorizontalListView bar = filter.findViewById(R.id.lv_lvjing);
		settle();
		// The first cell is the first followed team.
		assertEquals("曼联", ((TextView) bar.getChildAt(0).findViewById(R.id.tv_filter)).getText().toString());
		tapCell(bar, 0);
		ViewFlow pages = filter.findViewById(R.id.viewflow);
		until(() -> pages.getVisibility() == View.VISIBLE);
		// The match request names the team that was tapped.
		assertEquals("13", server.lastParams("qmpai.matchOne").get("tid"));
		Adapter stickers = pages.getAdapter();
		assertEquals(3 + 8, stickers.getCount()); // card, logos, frame, a page per goal, 2 "I ♥", 3 fan stickers
		assertEquals("上半场", ((TextView) stickers.getView(0, null, pages).findViewById(R.id.tv_match_status)).getText().toString());
		for (int p = 6; p < 11; p++) { // "I ♥" home then away, then the fan stickers of 曼联, the home team
			// getLoadingUriForView gives the address the image loader was asked to show in that
			// view; startsWith allows for anything appended after the logo address.
			String logo = ImageLoader.getInstance().getLoadingUriForView((ImageView) stickers.getView(p, null, pages).findViewById(R.id.iv_team_logo));
			assertTrue(logo, logo.startsWith(p == 7 ? ActivityFilter.tInfoData.getAway_logo() : ActivityFilter.tInfoData.getHome_logo()));
		}
	}

	// J36
	@Test
	public void followedTeams_atMostFive_areSavedAndShownInTheMatchBar() throws Exception {
		loginAsDemo();
		ActivityController<ActivityFilter> screen = shootInto(ready(Robolectric.buildActivity(ActivityPhoto.class).setup().get()));
		ActivityFilter filter = screen.get();
		until(() -> filter.attentTeamList.size() == 3);
		click(filter, R.id.Tab_bicai);
		HorizontalListView bar = filter.findViewById(R.id.lv_lvjing);
		// Cell 2 is the 添加 entry, which opens the team picker.
		tapCell(bar, 2);
		ActivityItemChecked picker = started(filter, ActivityItemChecked.class);
		// The filter screen is covered by the picker, as it would be on a device.
		screen.pause().stop();
		ListView list = picker.findViewById(R.id.country_lvcountry);
		until(() -> list.getAdapter() != null);
		assertEquals("选择关注的球队", ((TextView) picker.findViewById(R.id.ivTitleName)).getText().toString());
		List<Integer> unticked = new ArrayList<Integer>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The adapter's selection map is static and indexed by row; before any tap it shows
			// which teams are already followed.
			if (!AllteamListAdapter.getIsSelected().get(i)) {
				unticked.add(i);
			}
		}
		assertEquals(list.getAdapter().getCount() - 2, unticked.size()); // the 2 followed teams come ticked
		// Two followed teams plus four taps would make six; the fifth tick is accepted and the
		// sixth is refused with the toast below, so five are posted.
		for (int i = 0; i < 4; i++) {
			tapRow(list, unticked.get(i));
		}
		assertEquals("最多选择5项", ShadowToast.getTextOfLatestToast());
		click(picker, R.id.tv_sub);
		until(picker::isFinishing);
		assertEquals(5, server.lastParams("team.concern.items").get("teams").split(",").length);
		// Coming back reloads the followed teams: five teams plus the 添加 cell make six.
		screen.restart().start().resume();
		until(() -> bar.getChildCount() == 6);
	}

	// J37
	@Test
	public void caption_typedAndDragged_isShownWhereItWasPlacedOverThePhoto() throws Exception {
		loginAsDemo();
		ActivityPhotoEdit edit = next(shootInto(ready(Robolectric.buildActivity(ActivityPhoto.class).setup().get())).get());
		// Tapping the photo opens the caption screen.
		click(edit, R.id.fl_my_imgview);
		ActivityTextDescribe caption = started(edit, ActivityTextDescribe.class);
		type(caption, R.id.et_describe, "绝杀时刻");
		// Lets the caption layout finish so the drag handle has its size before it is touched.
		settle();
		touch(caption.findViewById(R.id.tv_describe_move), 10, 10, 50, 30); // 40 right, 20 down from the centre
		click(caption, R.id.tv_save);
		assertTrue(caption.isFinishing());
		shadowOf(edit).receiveResult(caption.getIntent(), Activity.RESULT_OK, null);
		assertEquals("绝杀时刻", ((TextView) edit.findViewById(R.id.link_name)).getText().toString());
		View shown = edit.findViewById(R.id.tv_dec_move);
		ViewGroup.MarginLayoutParams place = (ViewGroup.MarginLayoutParams) shown.getLayoutParams();
		// The caption's centre, its margin plus half its size, must sit at 180,180 moved by the
		// drag's 40 and 20; the delta of 2 absorbs rounding from the halved sizes.
		assertEquals(180 + 40, place.leftMargin + shown.getWidth() / 2, 2);
		assertEquals(180 + 20, place.topMargin + shown.getHeight() / 2, 2);
	}

	// J38
	@Test
	public void links_teamsPlayersAndAChannel_atMostThreeEach() throws Exception {
		loginAsDemo();
		ActivityPhotoEdit edit = next(shootInto(ready(Robolectric.buildActivity(ActivityPhoto.class).setup().get())).get());
		// pick opens the team list and waits for its rows.
		ActivityItemChecked teams = pick(edit, R.id.rel_qiudui);
		assertEquals("选中提到的球队", ((TextView) teams.findViewById(R.id.ivTitleName)).getText().toString());
		// Four taps on a list that allows three; the fourth brings the toast.
		for (int i = 0; i < 4; i++) {
			tapRow(teams.findViewById(R.id.country_lvcountry), i);
		}
		assertEquals("最多选择3项", ShadowToast.getTextOfLatestToast());
		done(edit, teams);
		ActivityItemChecked players = pick(edit, R.id.rel_qiuxing);
		tapRow(players.findViewById(R.id.country_lvcountry), 0);
		done(edit, players);
		ActivityItemChecked channels = pick(edit, R.id.rel_pindao);
		tapRow(channels.findViewById(R.id.country_lvcountry), 0); // the demo user's own channel
		done(edit, channels);

		assertEquals(R.drawable.qiudui_lan, resOf(((ImageView) edit.findViewById(R.id.releqiudui_iv)).getDrawable()));
		assertEquals(R.drawable.guanlian_lan, resOf(((ImageView) edit.findViewById(R.id.relestar_iv)).getDrawable()));
		assertEquals(R.drawable.more_blue, resOf(((ImageView) edit.findViewById(R.id.relepindao_iv)).getDrawable()));
		// Counting by split: three matches split the string into four pieces, so length minus one
		// is the count. This holds because the JSON ends with a bracket and not a match, and split
		// drops trailing empty pieces.
		String links = edit.getMaptoArray().toString();
		// The three teams go in as type 1.
		assertEquals(3, links.split("\"type\":1").length - 1);
		// The one player goes in as type 2.
		assertEquals(1, links.split("\"type\":2").length - 1);
		assertTrue(links.contains("{\"type\":5,\"target_id\":3}"));
	}

	// J39
	@Test
	public void publish_uploadsThePhotoAndPostsIt_thenItShowsInTheFeedsAndTheChannel() throws Exception {
		loginAsDemo();
		ActivityPhotoEdit edit = next(shootInto(ready(Robolectric.buildActivity(ActivityPhoto.class).setup().get())).get());
		click(edit, R.id.fl_my_imgview);
		ActivityTextDescribe caption = started(edit, ActivityTextDescribe.class);
		type(caption, R.id.et_describe, "主场必胜");
		click(caption, R.id.tv_save);
		shadowOf(edit).receiveResult(caption.getIntent(), Activity.RESULT_OK, null);
		ActivityItemChecked channels = pick(edit, R.id.rel_pindao);
		tapRow(channels.findViewById(R.id.country_lvcountry), 0);
		done(edit, channels);

		// Submitting uploads the picture and then publishes it; both requests are read back below
		// from the test server.
		click(edit, R.id.tv_sub);
		untilToast("提交成功!");
		String key = server.lastParams("upload").get("key");
		// The upload key holds the demo user's id and 32 hex digits.
		assertTrue(key, key.matches("pic/10001/[0-9a-f]{32}\\.jpg"));
		assertEquals("来自球迷拍", server.lastParams("upload").get("qmp"));
		Map<String, String> post = server.lastParams("subject.publish");
		// The post refers to the picture by the same key.
		assertEquals(key, post.get("pic"));
		assertEquals("主场必胜", post.get("desc"));
		assertEquals("160", post.get("pos_x")); // the middle of the 320-wide grid
		assertEquals("160", post.get("pos_y"));
		assertEquals("[{\"type\":5,\"target_id\":3}]", post.get("links"));
		// The share screen is given parameters that include the key.
		assertTrue(started(edit, ActivityShare.class).getIntent().getStringExtra("shareparm").contains(key));

		HashMap<String, String> mine = new HashMap<String, String>(), channel = new HashMap<String, String>();
		mine.put("user_id", "10001");
		channel.put("type", "5");
		channel.put("target_id", "3");
		// Each query goes straight to the server, so the photo must appear in the latest list, in
		// the user's own list and in the linked channel's list.
		assertTrue(CommendFunction.getZuixinImage("", "5").getMessage().contains(key));
		assertTrue(CommendFunction.getMyListImage(mine).getMessage().contains(key));
		assertTrue(CommendFunction.getListImage(channel).getMessage().contains(key));
	}

	// J39: an upload that fails, or a token request with the server down, closes the dialog and says so.
	@Test
	public void publish_failedUploadOrServerDown_saysSoAndClosesTheDialog() throws Exception {
		loginAsDemo();
		ActivityPhotoEdit edit = next(shootInto(ready(Robolectric.buildActivity(ActivityPhoto.class).setup().get())).get());
		click(edit, R.id.tv_sub);
		((Thread) ReflectionHelpers.getField(edit, "mthread")).join(); // the token is in; the upload comes next
		// The server goes down after the token arrives, so the upload itself fails.
		serverDown();
		untilToast("网络不给力哟");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Cleared so the next wait needs a new toast and cannot match the first one.
		ShadowToast.reset();
		// A second try with the server still down fails at the token request.
		click(edit, R.id.tv_sub);
		untilToast("网络不给力哟");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	// J40
	@Test
	public void share_toWechatMomentsAndWeibo_thenCloseReturnsToTheMineTab() throws Exception {
		loginAsDemo();
		ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class).setup();
		// The camera button on the main screen opens the camera screen.
		click(main.get(), R.id.btn_tackecamera);
		ActivityPhoto photo = ready(started(main.get(), ActivityPhoto.class));
		// The main screen is covered from here on.
		main.pause().stop();
		ActivityPhotoEdit edit = next(shootInto(photo).get());
		click(edit, R.id.tv_sub);
		untilToast("提交成功!");
		// The share screen is built from the intent the edit screen started.
		ActivityController<ActivityShare> screen = open(edit, ActivityShare.class);
		ActivityShare share = screen.get();

		click(share, R.id.iv_weixin);
		click(share, R.id.iv_pyq);
		click(share, R.id.iv_weibo);
		// onlyShare also asserts exactly one share per platform, one for each tap.
		Platform.ShareParams friend = onlyShare(Wechat.NAME), moments = onlyShare(WechatMoments.NAME);
		assertEquals("我在球迷拍发布了一张照片", friend.text);
		// WeChat shares carry the bitmap in memory, the same object the filter screen keeps.
		assertSame(ActivityFilter.shareBitmap, friend.imageData);
		assertEquals(friend.text, moments.text);
		assertSame(ActivityFilter.shareBitmap, moments.imageData);
		assertEquals(friend.text, onlyShare(SinaWeibo.NAME).text);
		assertTrue(onlyShare(SinaWeibo.NAME).imageUrl.startsWith("http://")); // the published photo's web address

		// A full stop and restart, as when the user comes back from the other app.
		screen.pause().stop().restart().start().resume(); // back from the share app
		click(share, R.id.tv_close);
		assertTrue(share.isFinishing());
		// Closing also finishes the camera screen the flow came from.
		assertTrue(photo.isFinishing());
		main.restart().start().resume();
		// With the main screen resumed, the first child of the tab container is the selected one.
		assertTrue(((ViewGroup) main.get().findViewById(R.id.btn_container_setting)).getChildAt(0).isSelected());
	}

	// J41
	@Test
	public void photoFromAChannel_isPreLinkedToIt_andShowsThereAfterPublishing() throws Exception {
		loginAsDemo();
		// Opens channel 2 by its id, as a tap in the channel list would.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ActivityPindaoPersonDetails.class).putExtra("channelId", "2");
		ActivityController<ActivityPindaoPersonDetails> channel = Robolectric.buildActivity(ActivityPindaoPersonDetails.class, open).setup();
		ListView list = channel.get().findViewById(R.id.pull_refresh_list);
		// The list wraps its adapter with header and footer rows, so the wrapped count is the
		// number of the channel's photos.
		until(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
		ChannelJobsTest.scrollToEnd(channel.get()); // the footer asked for more: there are no more
		untilToast("没有更多数据啦");
		click(channel.get(), R.id.tv_takephoto);
		// The channel's camera button starts the same camera screen.
		ActivityPhoto photo = ready(started(channel.get(), ActivityPhoto.class));
		channel.pause().stop();
		ActivityPhotoEdit edit = next(shootInto(photo).get());
		// The channel link icon is already blue without any picking, because the camera screen was
		// opened from the channel.
		assertEquals(R.drawable.more_blue, resOf(((ImageView) edit.findViewById(R.id.relepindao_iv)).getDrawable()));
		click(edit, R.id.tv_sub);
		untilToast("提交成功!");
		// Only the channel link is posted, with the channel's id 2.
		assertEquals("[{\"type\":5,\"target_id\":2}]", server.lastParams("subject.publish").get("links"));

		click(started(edit, ActivityShare.class), R.id.tv_close);
		// Resuming the channel reloads it; the new photo comes first and is matched by its upload
		// key.
		channel.restart().start().resume();
		String key = server.lastParams("upload").get("key");
		until(() -> ((JSONObject) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(0))
				.getString("pic").endsWith(key));
	}

	// ===================================== helpers =====================================

	/** The camera screen once its preview surface exists, as the window makes it. */
	private static ActivityPhoto ready(ActivityPhoto photo) {
		// Calls the surface callbacks directly, with a surface the size of this config's screen;
		// the activity opens its camera there.
		SurfaceHolder holder = ((SurfaceView) photo.findViewById(R.id.sv_photo_video)).getHolder();
		photo.surfaceCreated(holder);
		photo.surfaceChanged(holder, PixelFormat.OPAQUE, 360, 640);
		return photo;
	}

	/**
	 * Taps the shutter: the camera focuses and then delivers a 640x480 JPEG to the picture callback, as a
	 * device's camera would (Robolectric's camera stores the callback but takes no picture).
	 */
	private static ActivityController<ActivityFilter> shootInto(ActivityPhoto photo) throws Exception {
		// The shutter starts autofocus; the focus callback is then called by hand with success.
		click(photo, R.id.rl_photo_ok);
		Camera camera = ReflectionHelpers.getField(photo, "camera");
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		// The camera keeps the JPEG callback in this field once takePicture is called; calling it
		// with bytes delivers the shot.
		Camera.PictureCallback jpeg = ReflectionHelpers.getField(camera, "mJpegCallback");
		jpeg.onPictureTaken(image("jpg", 640, 480), camera);
		// The activity then starts the filter screen, which is opened here from its intent.
		return open(photo, ActivityFilter.class);
	}

	/** "下一步" on the filter screen. */
	private static ActivityPhotoEdit next(ActivityFilter filter) {
		// Lets pending main-thread work finish before tapping the next button.
		settle();
		click(filter, R.id.tv_next);
		return started(filter, ActivityPhotoEdit.class);
	}

	private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
		// Takes the next started intent off the queue, so each call sees the following screen; the
		// class check fails if a different screen was started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup takes the new screen through create, start and resume and makes it visible.
		return Robolectric.buildActivity(type, intent).setup();
	}

	private static void pickFromGallery(ActivityChoiceImage album, byte[] picture) {
		// The picker's own pick request to the gallery.
		Intent gallery = shadowOf(album).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// The shadow content resolver serves these bytes for the uri, which the picker reads as
		// the chosen file.
		shadowOf(album.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
		// The gallery's answer: RESULT_OK with the uri as data.
		shadowOf(album).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** Opens a pick list from the edit screen and waits for its rows. */
	private static ActivityItemChecked pick(ActivityPhotoEdit edit, int row) throws Exception {
		click(edit, row);
		ActivityItemChecked picker = started(edit, ActivityItemChecked.class);
		ListView list = picker.findViewById(R.id.country_lvcountry);
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return picker;
	}

	/** "确定" on a pick list, and the edit screen gets it back. */
	private static void done(ActivityPhotoEdit edit, ActivityItemChecked picker) {
		click(picker, R.id.tv_sub);
		assertTrue(picker.isFinishing());
		// The edit screen is given the picker's result with RESULT_CANCELED and no data, as in the
		// other hand-backs.
		shadowOf(edit).receiveResult(picker.getIntent(), Activity.RESULT_CANCELED, null);
	}

	private static void tapRow(ListView list, int position) {
		// The row view is built from the adapter with no recycled view, and position also serves
		// as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static void tapCell(HorizontalListView bar, int position) {
		// Settling before the tap lets the bar lay out its children, and settling after it runs
		// work the tap posted.
		settle();
		bar.performItemClick(bar.getChildAt(position), position, position);
		settle();
	}

	/** A finger down at one point, moved to another and lifted. */
	private static void touch(View v, float x0, float y0, float x1, float y1) {
		// MotionEvent.obtain takes down time, event time, action, x, y and meta state; the move
		// comes 10 ms after the down and the up 20 ms after it.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	private static void settle() {
		// Runs main-looper tasks due within the next 100 ms of the paused clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static Bitmap photoOn(ActivityFilter filter) {
		// Throws ClassCastException if the photo view holds anything other than a bitmap drawable.
		return ((BitmapDrawable) ((ImageView) filter.findViewById(R.id.iv_my_photo)).getDrawable()).getBitmap();
	}

	private static Bitmap stickerOn(View sticker) {
		return ReflectionHelpers.getField(sticker, "mBitmap");
	}

	/** The flash mode the camera screen's camera is set to. */
	private static String flashOf(ActivityPhoto photo) {
		return ((Camera) ReflectionHelpers.getField(photo, "camera")).getParameters().getFlashMode();
	}

	private static int resOf(Drawable d) {
		// The drawable's shadow records which resource it was made from, which lets the tests
		// compare against R.drawable ids.
		return shadowOf(d).getCreatedFromResId();
	}

	private static Platform.ShareParams onlyShare(String platform) {
		List<Platform.ShareParams> shares = ShareSDK.getPlatform(RuntimeEnvironment.getApplication(), platform).shares;
		assertEquals(1, shares.size());
		return shares.get(0);
	}

	/**
	 * Depth-first, checking the root before its children, so views come back in layout order.
	 */
	private static List<View> find(View root, int id) {
		List<View> found = new ArrayList<View>();
		if (root.getId() == id) {
			found.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) root).getChildAt(i), id));
			}
		}
		return found;
	}

	/** A picture file of one colour, as a camera or the gallery would hand it over. */
	private static byte[] image(String format, int width, int height) throws Exception {
		// TYPE_INT_RGB has no alpha, which the JDK's JPEG writer needs; the PNG writer accepts it
		// too.
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		// Every pixel gets the same colour.
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				img.setRGB(x, y, 0x2E7D32);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// ImageIO.write encodes in the named format, jpg or png here.
		ImageIO.write(img, format, out);
		return out.toByteArray();
	}
}
