/*
 * Drives the home feed's photo cards under Robolectric as a user would. Each test opens the feed,
 * with openFeed or logged out, and waits until the expected number of photos has loaded. It then
 * taps controls found on a card row or in the dialog that the card's more button opens. Results
 * are checked three ways: the card's texts, the share params the share platform objects record,
 * and fresh requests to the server through CommendFunction, which show a change was stored and not
 * only drawn. The feed helpers come from BrowseJobsTest, and main and feed are set by the opening
 * step before card or more read them.
 */
package com.jalrovik.cc.qiumipai;

import static com.jalrovik.cc.qiumipai.BrowseJobsTest.fragment;
import static com.jalrovik.cc.qiumipai.BrowseJobsTest.openMain;
import static com.jalrovik.cc.qiumipai.BrowseJobsTest.photo;
import static com.jalrovik.cc.qiumipai.BrowseJobsTest.photos;
import static com.jalrovik.cc.qiumipai.BrowseJobsTest.pull;
import static com.jalrovik.cc.qiumipai.BrowseJobsTest.row;
import static com.jalrovik.cc.qiumipai.BrowseJobsTest.scrollTo;
import static com.jalrovik.cc.qiumipai.BrowseJobsTest.scrollToEnd;
import static com.jalrovik.cc.qiumipai.BrowseJobsTest.startedIntent;
import static com.jalrovik.cc.qiumipai.BrowseJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import com.jalrovik.cc.qiumipai.activity.ActivityLogin;
import com.jalrovik.cc.qiumipai.activity.ActivityMain;
import com.jalrovik.cc.qiumipai.activity.FragmentJingxuan;
import com.jalrovik.cc.qiumipai.http.CommendFunction;

/** Photo-card actions on the home feed (JOBS.md J45): like, share to WeChat, delete or report. */
public class PhotoCardJobsTest extends AppTest {
	/**
	 * Set by openFeed, or directly in the logged-out test, before card or more can be used.
	 */
	private ActivityMain main;
	private ListView feed;

	/** The home feed of the logged-in demo user, once its followed photos are shown. */
	private void openFeed() throws Exception {
		loginAsDemo();
		main = openMain();
		feed = fragment(main, FragmentJingxuan.class).getView().findViewById(R.id.pull_refresh_list);
		// Nine photos make up the demo user's followed feed; until polls so the background load
		// finishes before any card is read.
		until(() -> photos(feed) == 9);
	}

	/** The card of the photo at this index of the feed, as the list shows it now. */
	private View card(int index) {
		// Shifts the photo index by two to get the list row, so photo 0 is row 2 of the ListView.
		return row(feed, index + 2);
	}

	/** Taps the card's more button and gives the share dialog it opens. */
	private Dialog more(int index) {
		card(index).findViewById(R.id.ci_more_iv).performClick();
		// The dialog shadow returns the most recently shown dialog, which is the one this tap
		// opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static List<Platform.ShareParams> shares(String platform) {
		// Each entry is one share call made on that platform during the test, so a size check
		// tells how many shares went out.
		return ShareSDK.getPlatform(org.robolectric.RuntimeEnvironment.getApplication(), platform).shares;
	}

	@Test
	public void likeAndUnlikeChangeTheCountAndTheServerKeepsThem() throws Exception {
		openFeed();
		assertEquals("27", photo(feed, 1).getString("subject_id"));
		assertEquals("赞", text(card(1), R.id.ci_like_tv));
		assertEquals("0", text(card(1), R.id.ci_like_num_tv));
		card(1).findViewById(R.id.ci_like_tv).performClick();
		until(() -> text(card(1), R.id.ci_like_tv).equals("已赞"));
		assertEquals("1", text(card(1), R.id.ci_like_num_tv));

		// Kept by reference: after the pull, a different object at index 1 shows the list was
		// rebuilt from the server and not just redrawn.
		final Object before = photo(feed, 1);
		pull(feed); // reloads the feed and my likes from the server
		until(() -> photos(feed) == 9 && photo(feed, 1) != before);
		assertEquals("已赞", text(card(1), R.id.ci_like_tv));
		assertEquals("1", text(card(1), R.id.ci_like_num_tv));
		card(1).findViewById(R.id.ci_like_tv).performClick();
		until(() -> text(card(1), R.id.ci_like_tv).equals("赞"));
		assertEquals("0", text(card(1), R.id.ci_like_num_tv));
		// Asks the server itself, so the count of 0 is the stored value.
		assertTrue(CommendFunction.getImageDetail("10001", "27").getMessage().contains("\"like_num\":\"0\""));
	}

	@Test
	public void moreSharesToWechatFriendsAndMomentsAndCancelCloses() throws Exception {
		openFeed();
		Dialog dialog = more(0);
		dialog.findViewById(R.id.rl_share_weixin).performClick();
		until(() -> shares(Wechat.NAME).size() == 1);
		Platform.ShareParams friend = shares(Wechat.NAME).get(0);
		assertEquals("http://service-a.example/share/subject/30", friend.url);
		assertNotNull(friend.imageData);
		// Choosing a share target also closes the dialog.
		assertFalse(dialog.isShowing());

		// A new dialog is opened each time, because the one above has closed.
		more(0).findViewById(R.id.rl_share_pyq).performClick();
		until(() -> shares(WechatMoments.NAME).size() == 1);
		assertEquals("http://service-a.example/share/subject/30", shares(WechatMoments.NAME).get(0).url);

		dialog = more(0);
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void moreDeletesMyOwnPhotoAndReportsAnothersPhoto() throws Exception {
		openFeed();
		// once the followed photos run out, a refresh brings the recommended ones, among them my own
		scrollToEnd(feed);
		untilToast("没有更多数据啦");
		scrollTo(feed, 0);
		pull(feed);
		// Ten photos together with a recorded recommend request show that the refresh loaded the
		// recommended list and not the followed one.
		until(() -> photos(feed) == 10 && server.lastParams("subject.recommend.items") != null);
		assertEquals("26", photo(feed, 2).getString("subject_id"));

		Dialog dialog = more(2);
		assertEquals("删除", text(dialog.getWindow().getDecorView(), R.id.tv_del_jubao));
		BrowseJobsTest.tap(dialog.findViewById(R.id.rl_share_del));
		until(() -> photos(feed) == 9);
		// The deleted photo's slot is taken by the photo that came after it.
		assertEquals("24", photo(feed, 2).getString("subject_id"));
		assertFalse(dialog.isShowing());
		assertTrue(CommendFunction.getImageDetail("10001", "26").getMessage().contains("该图片已删除"));

		dialog = more(0);
		// Photo 0 belongs to someone else, so the same button reads 举报 and reports it instead of
		// deleting it.
		assertEquals("举报", text(dialog.getWindow().getDecorView(), R.id.tv_del_jubao));
		BrowseJobsTest.tap(dialog.findViewById(R.id.rl_share_del));
		untilToast("举报成功");
		assertEquals("30", server.lastParams("subject.report").get("subject_id"));
		assertEquals("10001", server.lastParams("subject.report").get("user_id"));
	}

	@Test
	public void loggedOutALikeAsksForLoginAndMoreOffersOnlyReport() throws Exception {
		// No loginAsDemo here, so the feed loads logged out and shows ten photos.
		main = openMain();
		feed = fragment(main, FragmentJingxuan.class).getView().findViewById(R.id.pull_refresh_list);
		until(() -> photos(feed) == 10);
		card(0).findViewById(R.id.ci_like_tv).performClick();
		// startedIntent checks that the like tap opened the login screen.
		startedIntent(main, ActivityLogin.class);
		assertEquals("举报", text(more(0).getWindow().getDecorView(), R.id.tv_del_jubao));
	}
}
