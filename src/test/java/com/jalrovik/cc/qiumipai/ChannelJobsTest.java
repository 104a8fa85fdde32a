package com.jalrovik.cc.qiumipai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import com.jalrovik.cc.qiumipai.activity.ActivityChannelDetail;
import com.jalrovik.cc.qiumipai.activity.ActivityCreateOver;
import com.jalrovik.cc.qiumipai.activity.ActivityCreatePindao;
import com.jalrovik.cc.qiumipai.activity.ActivityItemChecked;
import com.jalrovik.cc.qiumipai.activity.ActivityLogin;
import com.jalrovik.cc.qiumipai.activity.ActivityMain;
import com.jalrovik.cc.qiumipai.activity.ActivityPindao;
import com.jalrovik.cc.qiumipai.activity.ActivityPindaoMarchDetails;
import com.jalrovik.cc.qiumipai.activity.ActivityPindaoPersonDetails;
import com.jalrovik.cc.qiumipai.activity.ActivityPindaoPlayerDetails;
import com.jalrovik.cc.qiumipai.activity.ActivitySetting;
import com.jalrovik.cc.qiumipai.activity.FragmentHomeWode;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.http.CommendFunction;
import com.nostra13.universalimageloader.core.ImageLoader;

/** Channels: discover, notifications, channel pages, follow, share, create and edit (J18, J22, J24–J30). */
public class ChannelJobsTest extends AppTest {

	// J18: 发现 → 推荐 shows recommended channels, teams, players and hot matches; each row opens its page.
	@Test
	public void discoverListsRecommendedChannelsTeamsPlayersAndMatches() throws Exception {
		final ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		click(main, R.id.btn_container_conversation);
		until(() -> main.findViewById(R.id.tuijian_list_match) != null);
		final ListView channels = list(main, R.id.tuijian_list01), teams = list(main, R.id.tuijian_list04),
				players = list(main, R.id.tuijian_list_player), matches = list(main, R.id.tuijian_list_match);
		until(() -> count(channels) > 0 && count(teams) > 0 && count(players) > 0 && count(matches) > 0);
		assertEquals("精华频道", text(main, R.id.tuijian_title01));
		assertTrue(rows(channels).toString(), rows(channels).contains("曼联球迷频道"));
		assertTrue(rows(teams).toString(), rows(teams).contains("湖人"));
		assertTrue(rows(players).toString(), rows(players).contains("科比"));

		row(channels, 0).performClick();
		assertNotNull(next(main, ActivityPindaoPersonDetails.class).getStringExtra("channelId"));
		row(teams, 0).performClick();
		assertEquals("1", next(main, ActivityPindaoPlayerDetails.class).getStringExtra("type"));
		players.performItemClick(row(players, 0), 0, 0);
		Intent player = next(main, ActivityPindaoPlayerDetails.class);
		assertEquals("2", player.getStringExtra("type"));
		assertNotNull(player.getStringExtra("playerid"));
		row(matches, 0).performClick();
		assertNotNull(next(main, ActivityPindaoMarchDetails.class).getStringExtra("martchid"));
	}

	// J22: 消息 → 通知 lists the system notifications, newest first, each with the system logo.
	@Test
	public void notificationsListShowsWithTheSystemLogo() throws Exception {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		until(() -> app.getSystemLogoPath().length() > 0); // the home feed's notice brings the logo
		click(main, R.id.btn_container_address_list);
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.tv_tab_2);
		final ListView list = list(main, R.id.list_tongzhi);
		until(() -> count(list) == 3);
		View first = row(list, 0);
		assertTrue(((TextView) first.findViewById(R.id.pindao_content_tv)).getText().toString().startsWith("周末德比一起来拍"));
		String logo = ImageLoader.getInstance().getLoadingUriForView((ImageView) first.findViewById(R.id.pindao_iv));
		assertTrue(logo, logo.startsWith(app.getSystemLogoPath()));
	}

	// J24: a user channel shows its header, its linked teams and players, and its photos page by page.
	@Test
	public void userChannelShowsHeaderLinksAndPagesItsPhotos() throws Exception {
		final ActivityPindaoPersonDetails page = channelPage("1");
		assertEquals("2", text(page, R.id.canyu_tv));
		assertEquals("红魔球迷的聚集地", text(page, R.id.desc_tv));
		ViewGroup links = (ViewGroup) ((ViewPager) page.findViewById(R.id.player_vp)).getChildAt(0);
		assertEquals("曼联", ((TextView) ((ViewGroup) links.getChildAt(0)).getChildAt(1)).getText().toString());
		assertEquals("鲁尼", ((TextView) ((ViewGroup) links.getChildAt(1)).getChildAt(1)).getText().toString());
		assertEquals(2, photos(page));

		// Scrolling to the footer asks for the photos below the last one: there are none.
		scrollToEnd(page);
		untilToast("没有更多数据啦");
		String lastId = ((JSONObject) photoAdapter(page).getItem(1)).getString("id");
		assertEquals(String.valueOf(Integer.parseInt(lastId) - 1), server.lastParams("subject.items").get("begin"));
		assertEquals(2, photos(page));

		((ViewGroup) links.getChildAt(0)).getChildAt(0).performClick();
		Intent team = next(page, ActivityPindaoPlayerDetails.class);
		assertEquals("13", team.getStringExtra("teamid"));
		assertEquals("1", team.getStringExtra("type"));

		// Five links: a page of 4, then a page holding the fifth.
		ActivityPindaoPersonDetails five = channelPage("5");
		ViewPager pager = five.findViewById(R.id.player_vp);
		assertEquals(2, pager.getAdapter().getCount());
		ViewGroup fifth = (ViewGroup) ((ViewGroup) pager.getChildAt(1)).getChildAt(0);
		assertEquals("罗伊斯", ((TextView) fifth.getChildAt(1)).getText().toString());
		fifth.getChildAt(0).performClick();
		assertEquals("14", next(five, ActivityPindaoPlayerDetails.class).getStringExtra("playerid"));

		// a page that fails to come stops the footer's spinner
		serverDown();
		scrollToEnd(five);
		until(() -> five.findViewById(R.id.pb_lv).getVisibility() == View.GONE);
	}

	// J29: a team's and a player's channel show their header and photos.
	@Test
	public void teamAndPlayerChannelsShowTheirPhotos() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPindaoPlayerDetails.class);
		intent.putExtra("type", "1").putExtra("teamid", "13");
		final Activity team = Robolectric.buildActivity(ActivityPindaoPlayerDetails.class, intent).setup().get();
		until(() -> photos(team) == 2 && "曼联".equals(text(team, R.id.tv_title)));
		assertEquals("2", text(team, R.id.canyu_tv));

		intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPindaoPlayerDetails.class);
		intent.putExtra("type", "2").putExtra("playerid", "6");
		final Activity player = Robolectric.buildActivity(ActivityPindaoPlayerDetails.class, intent).setup().get();
		until(() -> photos(player) == 2 && "鲁尼".equals(text(player, R.id.tv_title)));
		assertEquals("曼联", text(player, R.id.desc_tv));
		assertEquals("2", server.lastParams("subject.items").get("type"));
	}

	// J30: a match's channel shows "home VS away" and the match's photos.
	@Test
	public void matchChannelShowsItsPhotos() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPindaoMarchDetails.class);
		final Activity match = Robolectric.buildActivity(ActivityPindaoMarchDetails.class, intent.putExtra("martchid", "5")).setup().get();
		until(() -> photos(match) == 1 && "曼联 VS 切尔西".equals(text(match, R.id.tv_title)));
		assertEquals("1", text(match, R.id.canyu_tv));
		assertEquals("3", server.lastParams("subject.items").get("type"));
	}

	// J25: following needs a login; the button follows the server's answer and the mine tab's followed list changes.
	@Test
	public void followAndUnfollowAChannel() throws Exception {
		ActivityPindaoPersonDetails page = channelPage("4");
		click(page, R.id.guanzhu_tv);
		next(page, ActivityLogin.class);

		loginAsDemo();
		ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class).setup();
		click(main.get(), R.id.btn_container_setting);
		until(() -> count(list(main.get(), R.id.pull_refwod_list)) > 0); // my photos come first
		click(main.get(), R.id.btn_container_pindao);
		Fragment mine = null;
		for (Fragment f : main.get().getSupportFragmentManager().getFragments()) if (f instanceof FragmentHomeWode) mine = f;
		final ListView followed = ReflectionHelpers.getField(mine, "list_guanzhu_my"); // the home tab's head has one too
		until(() -> rows(followed).contains("曼联球迷频道"));
		assertFalse(rows(followed).contains("西甲夜话"));

		main.pause();
		final ActivityPindaoPersonDetails again = channelPage("4");
		assertEquals("关注", text(again, R.id.guanzhu_tv));
		click(again, R.id.guanzhu_tv);
		until(() -> "取消关注".equals(text(again, R.id.guanzhu_tv)));
		main.resume(); // back in the mine tab, which reloads its lists
		until(() -> rows(followed).contains("西甲夜话"));

		click(again, R.id.guanzhu_tv);
		until(() -> "关注".equals(text(again, R.id.guanzhu_tv)));
		main.pause().resume();
		until(() -> !rows(followed).contains("西甲夜话") && rows(followed).contains("曼联球迷频道"));

		// a follow that fails closes its progress dialog
		serverDown();
		click(again, R.id.guanzhu_tv);
		until(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	// J26: channel info shows the owner and the introduction, and shares to a WeChat friend, Moments and Weibo.
	@Test
	public void channelInfoSharesToWechatMomentsAndWeibo() throws Exception {
		ActivityPindaoPersonDetails page = channelPage("1");
		click(page, R.id.tvTitleDetails);
		ActivityChannelDetail detail = started(page, ActivityChannelDetail.class);
		assertEquals("红魔老李", text(detail, R.id.tv_channel_auto));
		assertEquals("红魔球迷的聚集地", text(detail, R.id.tv_channel_content));
		assertTrue(detail.findViewById(R.id.tvTitleDetails).getVisibility() != View.VISIBLE); // not the owner

		final Platform friend = platform(Wechat.NAME), moments = platform(WechatMoments.NAME), weibo = platform(SinaWeibo.NAME);
		click(detail, R.id.rl_login_weixin);
		until(() -> friend.shares.size() == 1);
		click(detail, R.id.rl_login_pyq);
		until(() -> moments.shares.size() == 1);
		click(detail, R.id.rl_login_weibo);
		until(() -> weibo.shares.size() == 1);
		assertEquals("http://service-a.example/share/channel/1", friend.shares.get(0).url);
		assertNotNull(friend.shares.get(0).imageData);
		assertEquals("http://service-a.example/share/channel/1", moments.shares.get(0).url);
		assertTrue(new File(weibo.shares.get(0).imagePath).isFile());
		assertTrue(weibo.shares.get(0).text.contains("曼联球迷频道"));
	}

	// J27: create a channel with a camera logo, two teams, a player and the allow-others switch.
	@Test
	public void createAChannel() throws Exception {
		ActivityPindao start = Robolectric.buildActivity(ActivityPindao.class).setup().get();
		click(start, R.id.create_pindao_btn);
		next(start, ActivityLogin.class); // logged out: log in first
		loginAsDemo();
		click(start, R.id.create_pindao_btn);
		ActivityCreatePindao create = started(start, ActivityCreatePindao.class);
		logoFromCamera(create);
		pick(create, R.id.rel_qiudui, 0, 1);
		pick(create, R.id.rel_qiuxing, 0);
		type(create, R.id.editText1, "我的新频道");
		type(create, R.id.editText2, "一起来拍");
		click(create, R.id.rel_isallow);
		click(create, R.id.create_sub_btn);
		untilToast("创建成功");
		assertTrue(create.isFinishing());

		ActivityCreateOver over = started(create, ActivityCreateOver.class);
		assertEquals("我的新频道", text(over, R.id.channel_name));
		assertEquals("球迷小王", text(over, R.id.nick_name));
		assertTrue(over.getIntent().getStringExtra("logo").startsWith("http://service-a.example/files/"));
		JSONArray mine = new JSONObject(CommendFunction.postPindao_createofme("10001").getMessage())
				.getJSONObject("result").getJSONObject("search_result").getJSONArray("items");
		JSONObject created = mine.getJSONObject(mine.length() - 1); // the newest of my channels
		assertEquals("我的新频道", created.getString("channel_name"));
		assertEquals("0", created.getString("only_read"));

		assertEquals(3, created.getJSONArray("link_channels").length());
	}

	// J27: the screen's four checks in order, the pickers' limit of 3, and the server's 2 channels a day.
	@Test
	public void createChecksItsFieldsAndTheDailyLimit() throws Exception {
		loginAsDemo();
		ActivityCreatePindao create = Robolectric.buildActivity(ActivityCreatePindao.class).setup().get();
		click(create, R.id.iv_channel_image); // a cancelled camera leaves no logo
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_take_pic).performClick();
		shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		click(create, R.id.create_sub_btn);
		assertEquals("快去设置你的频道的Logo！", ShadowToast.getTextOfLatestToast());
		logoFromCamera(create);
		click(create, R.id.create_sub_btn);
		assertEquals("快去关联你喜欢的 球星/球队！", ShadowToast.getTextOfLatestToast());
		pick(create, R.id.rel_qiudui, 0, 1, 2, 3);
		assertEquals("最多选择3项", ShadowToast.getTextOfLatestToast());
		click(create, R.id.create_sub_btn);
		assertEquals("你的频道名称是空的", ShadowToast.getTextOfLatestToast());
		type(create, R.id.editText1, "频道一");
		click(create, R.id.create_sub_btn);
		assertEquals("你的频道简介是空的", ShadowToast.getTextOfLatestToast());
		type(create, R.id.editText2, "简介");
		click(create, R.id.create_sub_btn);
		untilToast("创建成功");
		assertEquals(3, new JSONArray(server.lastParams("user.channel.create").get("links")).length());

		for (String name : new String[] { "频道二", "频道三" }) {
			ShadowToast.reset();
			create = Robolectric.buildActivity(ActivityCreatePindao.class).setup().get();
			logoFromCamera(create);
			pick(create, R.id.rel_qiuxing, 0);
			type(create, R.id.editText1, name);
			type(create, R.id.editText2, "简介");
			click(create, R.id.create_sub_btn);
			until(() -> ShadowToast.getTextOfLatestToast() != null);
		}
		assertEquals("24小时内只能申请2个频道", ShadowToast.getTextOfLatestToast());
	}

	// J28: the owner edits the name, introduction, logo (from the album) and the allow-others switch.
	@Test
	public void editMyChannel() throws Exception {
		loginAsDemo();
		ActivityCreatePindao edit = openEdit("3");
		assertEquals("小王的看球日记", text(edit, R.id.editText1));
		type(edit, R.id.editText1, "小王的看球周记");
		type(edit, R.id.editText2, "每周一场球");
		logoFromAlbum(edit);
		click(edit, R.id.rel_isallow); // others may no longer post
		click(edit, R.id.create_sub_btn);
		untilToast("修改成功");

		JSONObject channel = channel("3");
		assertEquals("小王的看球周记", channel.getString("channel_name"));
		assertEquals("每周一场球", channel.getString("desc"));
		assertTrue(channel.getString("logo").startsWith("http://service-a.example/files/"));
		assertEquals(160, ImageIO.read(new URL(channel.getString("logo"))).getWidth()); // the crop, not the album picture
		assertEquals("1", channel.getString("only_read"));
	}

	// J28: a save the server refuses, and one with the server down, leave the screen open and say why.
	@Test
	public void editThatFailsSaysWhyAndStaysOpen() throws Exception {
		loginAsDemo();
		ActivityCreatePindao edit = openEdit("3");
		type(edit, R.id.editText2, "每天两场球");
		click(Robolectric.buildActivity(ActivitySetting.class).setup().get(), R.id.layout_Rel); // logged out meanwhile
		click(edit, R.id.create_sub_btn);
		untilToast("请先登录");
		assertFalse(edit.isFinishing());
		serverDown();
		click(edit, R.id.create_sub_btn);
		untilToast("网络不给力哟");
		assertFalse(edit.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	// J28: saving an edit without touching the switch keeps a channel open to others' photos.
	@Test
	public void editKeepsTheAllowOthersSwitch() throws Exception {
		loginAsDemo();
		ActivityCreatePindao edit = openEdit("3");
		type(edit, R.id.editText2, "每天两场球");
		click(edit, R.id.create_sub_btn);
		untilToast("修改成功");
		assertEquals("每天两场球", channel("3").getString("desc"));
		assertEquals("0", channel("3").getString("only_read"));
	}

	// ------------------------------------------------------------------ helpers

	/** A user channel's page, opened as its rows open it, once its header and photos are in. */
	private ActivityPindaoPersonDetails channelPage(String id) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPindaoPersonDetails.class);
		final ActivityPindaoPersonDetails page = Robolectric.buildActivity(ActivityPindaoPersonDetails.class,
				intent.putExtra("channelId", id)).setup().get();
		until(() -> photos(page) > 0 && text(page, R.id.tv_title).length() > 0);
		return page;
	}

	/** The owner's way to the edit screen: channel page → info → edit. */
	private ActivityCreatePindao openEdit(String id) throws Exception {
		ActivityPindaoPersonDetails page = channelPage(id);
		click(page, R.id.tvTitleDetails);
		ActivityChannelDetail detail = started(page, ActivityChannelDetail.class);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tvTitleDetails).getVisibility());
		click(detail, R.id.tvTitleDetails);
		return started(detail, ActivityCreatePindao.class);
	}

	/** The channel as the server has it now. */
	private static JSONObject channel(String id) throws Exception {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("type", "5");
		p.put("target_id", id);
		return new JSONObject(CommendFunction.channel_Details(p).getMessage()).getJSONObject("result").getJSONObject("channel_data");
	}

	/** Logo dialog → take a photo → crop: the camera and the cropper write their files. */
	private static void logoFromCamera(ActivityCreatePindao create) throws Exception {
		click(create, R.id.iv_channel_image);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.rl_take_pic).performClick();
		Intent camera = shadowOf(create).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		jpeg(MediaStoreStandIn.file, 640); // the camera writes the file behind the scanned Uri
		shadowOf(create).receiveResult(camera, Activity.RESULT_OK, null);
		crop(create);
	}

	/** Logo dialog → pick from the album → crop; the album answers with a picture in the media store. */
	private static void logoFromAlbum(ActivityCreatePindao create) throws Exception {
		click(create, R.id.iv_channel_image);
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_choice_pic).performClick();
		Intent album = shadowOf(create).getNextStartedActivityForResult().intent;
		assertEquals("android.intent.action.PICK", album.getAction());
		MediaStoreStandIn.file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "album.jpg").getPath();
		jpeg(MediaStoreStandIn.file, 640);
		Uri uri = Uri.parse("content://media/external/images/media/1");
		shadowOf(create).receiveResult(album, Activity.RESULT_OK, new Intent().setData(uri));
		crop(create);
	}

	private static void crop(ActivityCreatePindao create) throws Exception {
		Intent crop = shadowOf(create).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		jpeg(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 160);
		shadowOf(create).receiveResult(crop, Activity.RESULT_OK, null);
	}

	/** Opens a picker from the create screen, ticks these rows, confirms, and hands the result back. */
	private static void pick(ActivityCreatePindao create, int opener, int... positions) throws Exception {
		click(create, opener);
		Intent intent = shadowOf(create).peekNextStartedActivityForResult().intent;
		ActivityItemChecked picker = started(create, ActivityItemChecked.class);
		final ListView list = list(picker, R.id.country_lvcountry);
		until(() -> count(list) > 0);
		for (int p : positions) list.performItemClick(row(list, p), p, p);
		click(picker, R.id.tv_sub);
		assertTrue(picker.isFinishing());
		shadowOf(create).receiveResult(intent, Activity.RESULT_OK, null);
	}

	/** Calls the list's scroll listener as a fling that ends on the footer would. */
	static void scrollToEnd(Activity page) {
		ListView list = list(page, R.id.pull_refresh_list);
		list.setSelection(list.getCount() - 1);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static void jpeg(String path, int size) throws Exception {
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < size; x++) for (int y = 0; y < size; y++) img.setRGB(x, y, Color.ORANGE.getRGB());
		new File(path).getParentFile().mkdirs();
		assertTrue(ImageIO.write(img, "jpg", new File(path)));
	}

	private static Platform platform(String name) {
		return ShareSDK.getPlatform(RuntimeEnvironment.getApplication(), name);
	}

	/** The intent of the screen started last, which must be of this type. */
	private static Intent next(Activity from, Class<?> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int count(ListView list) {
		return list == null || list.getAdapter() == null ? 0 : unwrap(list.getAdapter()).getCount();
	}

	private static ListAdapter unwrap(ListAdapter a) {
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static ListAdapter photoAdapter(Activity page) {
		return unwrap(list(page, R.id.pull_refresh_list).getAdapter());
	}

	private static int photos(Activity page) {
		return photoAdapter(page).getCount();
	}

	/** A row as the list would show it. */
	private static View row(ListView list, int position) {
		return unwrap(list.getAdapter()).getView(position, null, list);
	}

	/** The titles of a list of channel rows (item_pindao). */
	private static List<String> rows(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < count(list); i++) titles.add(((TextView) row(list, i).findViewById(R.id.pindao_content_tv)).getText().toString());
		return titles;
	}
}
