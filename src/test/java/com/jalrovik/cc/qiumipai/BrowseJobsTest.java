package com.jalrovik.cc.qiumipai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import com.jalrovik.cc.qiumipai.activity.ActivityImageDetails;
import com.jalrovik.cc.qiumipai.activity.ActivityItemChecked;
import com.jalrovik.cc.qiumipai.activity.ActivityMain;
import com.jalrovik.cc.qiumipai.activity.ActivityPindaoMarchDetails;
import com.jalrovik.cc.qiumipai.activity.ActivityPindaoPersonDetails;
import com.jalrovik.cc.qiumipai.activity.ActivityPindaoPlayerDetails;
import com.jalrovik.cc.qiumipai.activity.ActivityWebView;
import com.jalrovik.cc.qiumipai.activity.ActivityWeixinGifList;
import com.jalrovik.cc.qiumipai.activity.FragmentDongtai;
import com.jalrovik.cc.qiumipai.activity.FragmentHomeFaxian;
import com.jalrovik.cc.qiumipai.activity.FragmentHomeShouye;
import com.jalrovik.cc.qiumipai.activity.FragmentHomeWode;
import com.jalrovik.cc.qiumipai.activity.FragmentJingxuan;
import com.jalrovik.cc.qiumipai.activity.FragmentTansuo;
import com.jalrovik.cc.qiumipai.activity.FragmentZuixin;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.http.CommendFunction;
import pl.droidsonroids.gif.GifImageView;

/** Browsing jobs (JOBS.md J13–J17, J19–J21, J23, J42, J43), tried as a new user would. */
public class BrowseJobsTest extends AppTest {

	// ---------------------------------------------------------------- helpers

	/**
	 * The main screen of a freshly started app (its statics as a new process has them, whatever an earlier
	 * login or test left there), opened by touch as on a phone, so that its lists are laid out in touch mode.
	 */
	static ActivityMain openMain() {
		FragmentJingxuan.isRef_login = false;
		ReflectionHelpers.setStaticField(FragmentHomeWode.class, "index", 0);
		ReflectionHelpers.setStaticField(FragmentHomeWode.class, "currentTabIndex", 0);
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		return Robolectric.buildActivity(ActivityMain.class).setup().get();
	}

	/** The fragment of this type once its view exists, looked up through the nested fragment managers. */
	static <T extends Fragment> T fragment(ActivityMain main, final Class<T> type) throws Exception {
		until(() -> find(main.getSupportFragmentManager(), type) != null && find(main.getSupportFragmentManager(), type).getView() != null);
		return find(main.getSupportFragmentManager(), type);
	}

	private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
		for (Fragment f : fm.getFragments()) {
			T found = type.isInstance(f) ? type.cast(f) : f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A header, row or footer of the list as the list shows it (a row is bound anew). */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The number of photos in a photo list (its adapter without the headers and footer). */
	static int photos(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The photo item at this index of a photo list. */
	static JSONObject photo(ListView list, int index) {
		return (JSONObject) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(index);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Drags the view a long way down and lets go, as a pull-to-refresh. */
	static void pull(View v) throws Exception {
		settle(100);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 3000, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 3000, 0));
	}

	/** The tip of a pull-to-refresh scroll view's header: "正在刷新..." while it refreshes. */
	static String refreshTip(View scroll) {
		return ((TextView) ((ViewGroup) ((ViewGroup) scroll).getChildAt(0)).getChildAt(0)).getText().toString();
	}

	/** Taps the view, a moment after the last thing the user saw came in. */
	static void tap(View v) throws Exception {
		settle(100);
		v.performClick();
	}

	/** Shows this position of the list at its top, laid out as the user would see it. */
	static void scrollTo(ListView list, int position) {
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Scrolls to the list's footer and lets the list come to rest there, as a fling would. */
	static void scrollToEnd(ListView list) throws Exception {
		settle(100);
		scrollTo(list, list.getCount() - 1);
		AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Runs the main looper for a while of real time, so that any request the app makes by itself gets answered. */
	static void settle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		until(() -> System.currentTimeMillis() > end);
	}

	/** The class and extras of the activity that was started last. */
	static Intent startedIntent(Activity from, Class<? extends Activity> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	// ---------------------------------------------------------------- J13, J14: home feed (精选)

	@Test
	public void homeShowsNoticeSquareChannelsAndPagesThePhotoFeed() throws Exception {
		ActivityMain main = openMain();
		final ListView feed = fragment(main, FragmentJingxuan.class).getView().findViewById(R.id.pull_refresh_list);
		final View head = row(feed, 1);
		final ListView square = head.findViewById(R.id.list_pindao);
		until(() -> photos(feed) == 10 && square.getAdapter() != null);
		assertEquals("球迷拍小编:", text(head, R.id.notice_name));
		assertTrue(square.getCount() > 1);
		assertTrue(text(row(square, 0), R.id.pindao_pinlun_tv).matches("今天更新了\\d+条内容"));
		assertEquals(View.GONE, head.findViewById(R.id.partin_aboutme).getVisibility());

		scrollToEnd(feed);
		until(() -> photos(feed) == 15);
		scrollToEnd(feed);
		untilToast("没有更多数据啦");
		// the load-more made its request once: no further request or toast follows by itself
		int toasts = ShadowToast.shownToastCount();
		settle(1000);
		assertEquals(toasts, ShadowToast.shownToastCount());

		scrollTo(feed, 0);
		pull(feed);
		until(() -> photos(feed) == 10);
		assertEquals("30", photo(feed, 0).getString("subject_id"));
	}

	@Test
	public void loggedInHomeFillsMyChannelsAndShowsFollowedPhotosThenRecommendedOnes() throws Exception {
		loginAsDemo();
		ActivityMain main = openMain();
		final ListView feed = fragment(main, FragmentJingxuan.class).getView().findViewById(R.id.pull_refresh_list);
		final View head = row(feed, 1);
		final ListView joined = head.findViewById(R.id.list_pindao_my), followed = head.findViewById(R.id.list_guanzhu_my);
		until(() -> photos(feed) == 9 && joined.getAdapter() != null && followed.getAdapter() != null);
		assertEquals(View.VISIBLE, head.findViewById(R.id.partin_aboutme).getVisibility());
		assertTrue(joined.getCount() > 1 && followed.getCount() > 1);
		assertTrue(text(row(joined, 0), R.id.pindao_pinlun_tv).matches("今天更新了\\d+条内容"));
		assertTrue(text(row(followed, 0), R.id.pindao_pinlun_tv).matches("今天更新了\\d+条内容"));
		// the followed subjects' photos, with the ones I liked marked
		assertEquals("10001", server.lastParams("user.concern.subject.items").get("user_id"));
		assertEquals("30", photo(feed, 0).getString("subject_id"));
		assertEquals("已赞", text(row(feed, 2), R.id.ci_like_tv));

		scrollToEnd(feed);
		untilToast("没有更多数据啦");
		scrollTo(feed, 0);
		pull(feed);
		until(() -> photos(feed) == 10 && server.lastParams("subject.recommend.items") != null);
	}

	@Test
	public void homeWithoutTheNetworkSaysSoAndItsNoticeAndAdvertOpenNothing() throws Exception {
		serverDown();
		ActivityMain main = openMain();
		View head = row((ListView) fragment(main, FragmentJingxuan.class).getView().findViewById(R.id.pull_refresh_list), 1);
		head.findViewById(R.id.titile_gm).performClick();
		head.findViewById(R.id.adv_imageview).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		untilToast("网络不给力哟");
	}

	@Test
	public void noticeOpensItsPageAndTheAdvertOpensItsChannel() throws Exception {
		ActivityMain main = openMain();
		FragmentJingxuan home = fragment(main, FragmentJingxuan.class);
		final View head = row((ListView) home.getView().findViewById(R.id.pull_refresh_list), 1);
		until(() -> text(head, R.id.notice_name).length() > 0);

		head.findViewById(R.id.titile_gm).performClick();
		assertEquals("http://service-a.example/notice/1.html", startedIntent(main, ActivityWebView.class).getStringExtra("url_ad"));
		head.findViewById(R.id.adv_imageview).performClick();
		assertEquals("1", startedIntent(main, ActivityPindaoPersonDetails.class).getStringExtra("channelId"));
		home.godiferent("channel/3/5");
		assertEquals("5", startedIntent(main, ActivityPindaoMarchDetails.class).getStringExtra("martchid"));
		// links that lead to no page open nothing
		home.godiferent("channel");
		home.godiferent("channel/1/2");
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	// ---------------------------------------------------------------- J15: latest (最新)

	@Test
	public void latestPagesThroughAllPhotosNewestFirst() throws Exception {
		ActivityMain main = openMain();
		fragment(main, FragmentHomeShouye.class).getView().findViewById(R.id.tv_tab_2).performClick();
		final ListView list = fragment(main, FragmentZuixin.class).getView().findViewById(R.id.pull_refresh_list);
		until(() -> photos(list) == 10);
		assertEquals("30", photo(list, 0).getString("subject_id"));
		scrollToEnd(list);
		until(() -> photos(list) == 20);
		assertEquals("11", photo(list, 19).getString("subject_id"));

		// a page that fails to come stops the footer's spinner
		serverDown();
		scrollToEnd(list);
		final View spinner = row(list, list.getCount() - 1).findViewById(R.id.pb_lv);
		until(() -> spinner.getVisibility() == View.GONE);
	}

	// ---------------------------------------------------------------- J16, J17: explore (探索), all teams, all players

	@Test
	public void exploreShowsLeagueGridsAndPlayerPagesAndRefreshesAgain() throws Exception {
		ActivityMain main = openMain();
		click(main, R.id.btn_container_conversation);
		fragment(main, FragmentHomeFaxian.class).getView().findViewById(R.id.text_tab_2).performClick();
		View explore = fragment(main, FragmentTansuo.class).getView();
		final ViewPager players = explore.findViewById(R.id.player_vp);
		final GridView nba = explore.findViewById(R.id.gv_discover);
		until(() -> players.getAdapter() != null);
		assertEquals(3, players.getAdapter().getCount());
		assertEquals("NBA", text(explore, R.id.club_name));

		View all = nba.getAdapter().getView(0, null, nba);
		assertEquals("所有球队", text(all, R.id.tv_team_name));
		all.performClick();
		Intent teams = startedIntent(main, ActivityItemChecked.class);
		assertEquals(12, teams.getIntExtra("from", 0));
		assertEquals("nba", teams.getStringExtra("leaguse"));
		nba.getAdapter().getView(1, null, nba).performClick();
		Intent team = startedIntent(main, ActivityPindaoPlayerDetails.class);
		assertEquals("1", team.getStringExtra("type"));
		assertNotNull(team.getStringExtra("teamid"));

		ViewGroup page = (ViewGroup) players.getChildAt(0);
		((ViewGroup) page.getChildAt(1)).getChildAt(0).performClick();
		Intent player = startedIntent(main, ActivityPindaoPlayerDetails.class);
		assertEquals("2", player.getStringExtra("type"));
		assertNotNull(player.getStringExtra("playerid"));
		((ViewGroup) page.getChildAt(0)).getChildAt(0).performClick();
		assertEquals(11, startedIntent(main, ActivityItemChecked.class).getIntExtra("from", 0));

		View scroll = explore.findViewById(R.id.scrollview);
		for (int i = 0; i < 2; i++) {
			final Object before = players.getAdapter();
			scroll.scrollTo(0, 0);
			pull(scroll);
			until(() -> players.getAdapter() != before);
			assertEquals(3, players.getAdapter().getCount());
		}
		players.setCurrentItem(2);

		// nine players and the count cell: a full page and a part page
		Iterator<?> left = ((Map<?, ?>) ReflectionHelpers.getField(ReflectionHelpers.getField(server, "store"), "players")).values().iterator();
		for (int i = 0; i < 8; i++) {
			left.next();
			left.remove();
		}
		final Object before = players.getAdapter();
		pull(scroll);
		until(() -> players.getAdapter() != before);
		assertEquals(2, players.getAdapter().getCount());

		// a refresh that fails still ends
		serverDown();
		pull(scroll);
		until(() -> "下拉刷新".equals(refreshTip(scroll)));
	}

	@Test
	public void allTeamsOfALeagueAndAllPlayersOpenTheirChannels() throws Exception {
		ActivityItemChecked teams = Robolectric.buildActivity(ActivityItemChecked.class,
				new Intent().putExtra("from", 12).putExtra("leaguse", "en")).setup().get();
		final ListView teamList = teams.findViewById(R.id.country_lvcountry);
		until(() -> teamList.getAdapter() != null);
		assertEquals("英超", text(teams, R.id.ivTitleName));
		assertEquals(6, teamList.getCount());
		teamList.performItemClick(row(teamList, 0), 0, 0);
		assertNotNull(startedIntent(teams, ActivityPindaoPlayerDetails.class).getStringExtra("teamid"));
		assertTrue(teams.isFinishing());

		final ActivityItemChecked players = Robolectric.buildActivity(ActivityItemChecked.class,
				new Intent().putExtra("from", 11)).setup().get();
		final ListView playerList = players.findViewById(R.id.country_lvcountry);
		until(() -> playerList.getAdapter() != null);
		assertEquals("所有球员", text(players, R.id.ivTitleName));
		assertEquals(17, playerList.getCount());
		// the A–Z bar: touching "K" shows the first player under K at the top
		View bar = players.findViewById(R.id.sidrbar);
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 10.5f / 27, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("K", text(players, R.id.dialog));
		assertEquals(6, playerList.getFirstVisiblePosition());
		playerList.performItemClick(row(playerList, 6), 6, 6);
		Intent player = startedIntent(players, ActivityPindaoPlayerDetails.class);
		assertEquals("2", player.getStringExtra("type"));
		assertTrue(player.getStringExtra("playerid").matches("1|2"));
	}

	// ---------------------------------------------------------------- J19, J20: mine (我的)

	@Test
	public void mineTabPagesMyPhotosMyCommentedAndMyLikedPhotos() throws Exception {
		loginAsDemo();
		ActivityMain main = openMain();
		click(main, R.id.btn_container_setting);
		final ListView list = fragment(main, FragmentHomeWode.class).getView().findViewById(R.id.pull_refwod_list);
		View head = row(list, 1);
		until(() -> photos(list) == 3);
		assertEquals("26", photo(list, 0).getString("subject_id"));
		scrollToEnd(list);
		untilToast("没有更多数据啦");
		assertEquals("8", server.lastParams("user.subject.items").get("begin_id"));

		tap(head.findViewById(R.id.btn_container_pinglun));
		until(() -> photos(list) == 2 && server.lastParams("user.comment.subject.items") != null);
		assertEquals("30", photo(list, 0).getString("subject_id"));
		tap(head.findViewById(R.id.btn_container_zan));
		until(() -> photos(list) == 3 && server.lastParams("user.like.items") != null);
		assertEquals("28", photo(list, 1).getString("subject_id"));
		try (ServerSocket slow = new ServerSocket(0)) { // a slow network: my photos' request waits there
			System.setProperty("http.proxyPort", String.valueOf(slow.getLocalPort()));
			tap(head.findViewById(R.id.btn_container_fabiao));
			Thread.sleep(200);
			head.findViewById(R.id.btn_container_pinglun).performClick(); // switched while my photos still load
			server.useAsProxy();
		}
		until(() -> photos(list) == 2 && "30".equals(photo(list, 0).getString("subject_id")));
	}

	@Test
	public void myChannelsListCreatedFollowedAndJoinedOnesAndARowOpensItsPage() throws Exception {
		loginAsDemo();
		ActivityMain main = openMain();
		click(main, R.id.btn_container_setting);
		final ListView list = fragment(main, FragmentHomeWode.class).getView().findViewById(R.id.pull_refwod_list);
		final View head = row(list, 1);
		until(() -> photos(list) == 3); // my photos come first
		tap(head.findViewById(R.id.btn_container_pindao));
		final ListView created = head.findViewById(R.id.list_pindaoofme), followed = head.findViewById(R.id.list_guanzhu_my),
				joined = head.findViewById(R.id.list_pindao_my);
		until(() -> created.getAdapter() != null && followed.getAdapter() != null && joined.getAdapter() != null);
		assertEquals(1, created.getCount());
		assertEquals(6, followed.getCount());
		assertTrue(joined.getCount() > 1);
		View mine = row(created, 0);
		assertEquals("小王的看球日记", text(mine, R.id.pindao_content_tv));
		mine.performClick();
		assertEquals("3", startedIntent(main, ActivityPindaoPersonDetails.class).getStringExtra("channelId"));
		row(followed, 0).performClick(); // the latest I follow: match 5
		assertEquals("5", startedIntent(main, ActivityPindaoMarchDetails.class).getStringExtra("martchid"));
	}

	// ---------------------------------------------------------------- J21, J23: messages (动态), a single photo

	@Test
	public void messagesListChannelNewsAndARowOpensItsPage() throws Exception {
		loginAsDemo();
		HashMap<String, String> follow = new HashMap<String, String>();
		follow.put("user_id", app().getLoginUserId());
		follow.put("authorize", app().getAuthorize());
		follow.put("type", "3");
		follow.put("target_id", "1");
		CommendFunction.changeAttend(follow); // I follow match 1, which has a new photo
		ActivityMain main = openMain();
		click(main, R.id.btn_container_address_list);
		final ListView channels = fragment(main, FragmentDongtai.class).getView().findViewById(R.id.list_pindao);
		until(() -> channels.getAdapter() != null);
		assertEquals(3, channels.getCount());
		View team = row(channels, 1), match = row(channels, 2);
		assertTrue(text(team, R.id.pindao_content_tv).startsWith("湖人 有1条新内容"));
		team.performClick();
		assertEquals("1", startedIntent(main, ActivityPindaoPlayerDetails.class).getStringExtra("teamid"));
		match.performClick();
		assertEquals("1", startedIntent(main, ActivityPindaoMarchDetails.class).getStringExtra("martchid"));

		// a refresh that fails still ends
		serverDown();
		final View scroll = fragment(main, FragmentDongtai.class).getView().findViewById(R.id.scrollview);
		pull(scroll);
		until(() -> "下拉刷新".equals(refreshTip(scroll)));
	}

	@Test
	public void aPhotoMessageOpensThatPhotoAndADeletedOneSaysSo() throws Exception {
		loginAsDemo();
		ActivityMain main = openMain();
		click(main, R.id.btn_container_address_list);
		final ListView acts = fragment(main, FragmentDongtai.class).getView().findViewById(R.id.list_tupian);
		until(() -> acts.getAdapter() != null);
		assertEquals(5, acts.getCount());
		row(acts, 0).performClick(); // 蓝军阿强 commented on my photo 24
		ActivityImageDetails photo = started(main, ActivityImageDetails.class);
		final ListView one = photo.findViewById(R.id.listView01);
		until(() -> one.getAdapter() != null);
		assertEquals(1, one.getCount());
		assertEquals("今晚必胜", text(row(one, 0), R.id.ci_desc_tv));

		Robolectric.buildActivity(ActivityImageDetails.class, new Intent().putExtra("subject_id", "999")).setup();
		untilToast("该图片已删除");
	}

	// ---------------------------------------------------------------- J42, J43: sticker pack, web forms

	/**
	 * android-gif-drawable's view reads the library's own R class, which only an Android build generates (the
	 * Maven build merges no library resources), and its GifDrawable needs a native decoder that cannot load on
	 * the JVM; the app takes no GifDrawable on API 21+ (thumbnails come through the image loader). Under
	 * Robolectric the view is then built as the plain ImageView it extends.
	 */
	@Implements(value = GifImageView.class, isInAndroidSdk = false)
	public static class ShadowGifImageView extends ShadowView {
		@Implementation
		protected void __constructor__(Context context, AttributeSet attrs) {
		}
	}

	@Test
	@Config(shadows = ShadowGifImageView.class, instrumentedPackages = "pl.droidsonroids.gif")
	public void stickerPackListsItsGifsAndATapSendsOneToWechat() throws Exception {
		ActivityMain main = openMain();
		final View head = row((ListView) fragment(main, FragmentJingxuan.class).getView().findViewById(R.id.pull_refresh_list), 1);
		head.findViewById(R.id.re_weixinbao).performClick();
		ActivityWeixinGifList gifs = started(main, ActivityWeixinGifList.class);
		final ListView list = gifs.findViewById(R.id.list_biaoqing);
		until(() -> list.getAdapter() != null);
		assertEquals(3, list.getCount());
		View first = row(list, 0);
		assertEquals("球迷欢呼", text(first, R.id.textView1));

		Platform.account = new HashMap<String, Object>();
		list.performItemClick(first, 0, 0);
		untilToast("分享成功");
		List<Platform.ShareParams> shares = ShareSDK.getPlatform(gifs, Wechat.NAME).shares;
		assertEquals("http://service-a.example/static/gif0.gif", shares.get(0).imageUrl);
		Platform.account = null;
		list.performItemClick(row(list, 1), 1, 1);
		untilToast("分享取消");
	}

	@Test
	public void theReporterAndFeedbackFormsOpen() throws Exception {
		ActivityMain main = openMain();
		View head = row((ListView) fragment(main, FragmentJingxuan.class).getView().findViewById(R.id.pull_refresh_list), 1);
		head.findViewById(R.id.re_jizhe).performClick();
		WebView page = started(main, ActivityWebView.class).findViewById(R.id.webbiew);
		assertEquals("http://www.mikecrm.com/f.php?t=qdJYGJ", shadowOf(page).getLastLoadedUrl());
		head.findViewById(R.id.re_fankui).performClick();
		page = started(main, ActivityWebView.class).findViewById(R.id.webbiew);
		assertEquals("http://www.mikecrm.com/f.php?t=Pr7Qw0", shadowOf(page).getLastLoadedUrl());
	}
}
