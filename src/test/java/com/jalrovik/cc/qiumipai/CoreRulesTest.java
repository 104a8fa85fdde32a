/*
 * Tests that the core helpers read server replies the way the jobs expect. Each request goes
 * through CommendFunction, body() checks that the reply came back with code "200", and
 * ParseFunction or a raw JSONObject then reads the fields. The login test also shows that
 * MyApplication works out the login state from the saved "UserInfo" preferences. The StringUtil
 * tests run on their own, with no request.
 */
package com.jalrovik.cc.qiumipai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalrovik.cc.qiumipai.activity.FragmentJingxuan;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.bean.TeamInfoData;
import com.jalrovik.cc.qiumipai.bean.TeamListItemDate;
import com.jalrovik.cc.qiumipai.bean.TieZhiData;
import com.jalrovik.cc.qiumipai.bean.UserData;
import com.jalrovik.cc.qiumipai.http.CommResult;
import com.jalrovik.cc.qiumipai.http.CommendFunction;
import com.jalrovik.cc.qiumipai.http.ParseFunction;
import com.jalrovik.cc.qiumipai.util.PreferenceUtil;
import com.jalrovik.cc.qiumipai.util.StringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The rules of the core classes that the jobs rest on, on the replies the replacement server really gives. */
public class CoreRulesTest extends AppTest {

	/**
	 * This check runs before any parsing, so a failed request stops the test here instead of
	 * showing up later as a confusing parse assertion.
	 */
	private static String body(CommResult r) {
		assertEquals("200", r.getResponseCode());
		return r.getMessage();
	}

	@Test
	public void loginStateIsReadFromWhatLoginSaves() throws Exception {
		MyApplication app = MyApplication.getInstance();
		assertFalse(app.isLogin());
		// Clearing the flag first means the later assertTrue proves that loginAsDemo set it.
		FragmentJingxuan.isRef_login = false;
		loginAsDemo();
		assertTrue(app.isLogin());
		assertEquals("10001", app.getLoginUserId());
		assertFalse(app.getAuthorize().isEmpty());
		assertTrue(FragmentJingxuan.isRef_login); // the home feed reloads
		// Saving an empty uId is enough to make isLogin false, which shows that isLogin reads the
		// saved uId.
		new PreferenceUtil("UserInfo", app).saveStrPreference("uId", ""); // as logout saves it
		assertFalse(app.isLogin());
	}

	@Test
	public void parseFunctionReadsAccountAndFeedReplies() throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("email", "demo@example.com");
		map.put("passwd", "wrong");
		// A wrong password still returns a UserData from parseRegiestBack, but its status is null.
		assertNull(ParseFunction.parseRegiestBack(body(CommendFunction.postUserLogin(map))).getStatus());
		map.put("passwd", "123456");
		UserData user = ParseFunction.parseRegiestBack(body(CommendFunction.postUserLogin(map)));
		assertEquals("200", user.getStatus());
		assertEquals("10001", user.getUser_id());
		assertFalse(user.getAuthorize().isEmpty());

		// 精选 reads result.commends, 最新 result.search_result
		JSONArray jingxuan = ParseFunction.parseChannelImageList(body(CommendFunction.jinxuan_newimage(
				"subject.recommend.items", "", "", "10", "")));
		JSONArray zuixin = ParseFunction.parseChannelImageList(body(CommendFunction.getZuixinImage("", "10")));
		assertTrue(jingxuan.length() > 1);
		assertEquals(10, zuixin.length());
		assertEquals("13800000000", ParseFunction.parseGetUserInfo(body(CommendFunction.getUserInfo("10001"))).getTel());
	}

	@Test
	public void parseFunctionReadsPickerStickerMatchAndVersionReplies() throws Exception {
		// teams come grouped by letter and are flattened in the order "#", "A".."Z"
		List<TeamListItemDate> teams = ParseFunction.parseAllTeamList(body(CommendFunction.postTeamListget()));
		// The groups are flattened into one list of 36 teams, whose first letter is "#".
		assertEquals(36, teams.size());
		assertEquals("#", teams.get(0).getLetter());
		// last holds the headNoArray index of the previous team's letter. Each team's index must
		// be at least that, so any team listed under an earlier letter than the one before it
		// fails, naming the team.
		int last = 0;
		for (TeamListItemDate t : teams) {
			int at = Arrays.asList(ParseFunction.headNoArray).indexOf(t.getLetter());
			assertTrue(t.getTeam_name(), at >= last);
			last = at;
		}

		// the sticker bar: position 0 is "all stickers", position k the k-th sticker of the reply
		String reply = body(CommendFunction.getMyTiezhi());
		List<TieZhiData> stickers = ParseFunction.parseMyTiezhi(reply);
		JSONArray items = new JSONObject(reply).getJSONObject("result").getJSONArray("items");
		assertEquals("所有贴纸", stickers.get(0).getName());
		// The extra "all stickers" entry at position 0 shifts the reply's items by one, so item 0
		// becomes stickers[1].
		assertEquals(items.length() + 1, stickers.size());
		assertEquals(items.getJSONObject(0).getString("name"), stickers.get(1).getName());

		// a match's scorers, split by side, size the match-sticker pages
		TeamInfoData match = ParseFunction.parseMyFouceTeam(body(CommendFunction.getTeamMatchInfo(2, "5")));
		// This reply gives the home side two scorers.
		assertEquals(2, match.getHomeList().size());
		assertEquals("阿扎尔", match.getAwayList().get(0).getPlayer_a());

		assertEquals("http://service-a.example/apk/qiumipai.apk",
				ParseFunction.parseVersion(body(CommendFunction.getCheckVersion(1))).getDownload_url());
		// A version query with 99 gives a reply without a download_url.
		assertNull(ParseFunction.parseVersion(body(CommendFunction.getCheckVersion(99))).getDownload_url());
	}

	@Test
	public void stringUtilChecksEmailPhoneAndNumber() {
		StringUtil s = new StringUtil();
		// checkEmail returns 1 or 0, not a boolean; both a missing dot in the domain and a space
		// make it 0.
		assertEquals(1, s.checkEmail("demo@example.com"));
		assertEquals(0, s.checkEmail("demo@example"));
		assertEquals(0, s.checkEmail("de mo@example.com"));
		assertTrue(s.checkPhone("13800000000"));
		// A phone number needs 11 digits and a leading 1, so ten digits or a leading 2 both fail.
		assertFalse(s.checkPhone("1380000000"));
		assertFalse(s.checkPhone("23800000000"));
		assertTrue(StringUtil.isInteger("10001")); // a 球迷号 logs in like an e-mail
		assertFalse(StringUtil.isInteger("10001@"));
	}

	@Test
	public void joinJSONArrayAppendsTheNextPageInOrder() throws Exception {
		// The second array is added after the first, so ids 12, 11 are followed by 10, and the
		// length becomes 3.
		JSONArray page = StringUtil.joinJSONArray(new JSONArray("[{\"id\":\"12\"},{\"id\":\"11\"}]"),
				new JSONArray("[{\"id\":\"10\"}]"));
		assertEquals(3, page.length());
		assertEquals("12", page.getJSONObject(0).getString("id"));
		assertEquals("10", page.getJSONObject(2).getString("id"));
	}
}
