/*
 * Checks the server behaviour the app depends on by calling the app's own request and parse
 * functions instead of its screens. A test that needs a session logs in through postUserLogin and
 * passes the returned authorize token on later calls. Every response goes through body(), which
 * fails the test on a non-200 code before any parsing. The tests cover follow toggling per token,
 * uploading and publishing a photo and finding it in the latest feed and a channel list, and
 * cursor paging of the latest feed.
 */
package com.jalrovik.cc.qiumipai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.jalrovik.cc.qiumipai.http.CommResult;
import com.jalrovik.cc.qiumipai.http.CommendFunction;
import com.jalrovik.cc.qiumipai.http.HttpUtil;
import com.jalrovik.cc.qiumipai.http.ParseFunction;
import com.jalrovik.cc.qiumipai.token.Authorizer;
import com.jalrovik.cc.qiumipai.token.IO;
import com.jalrovik.cc.qiumipai.token.util.CallBack;
import com.jalrovik.cc.qiumipai.token.util.CallRet;
import com.jalrovik.cc.qiumipai.token.util.PutExtra;
import com.jalrovik.cc.qiumipai.token.util.UploadCallRet;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Rules of the replacement server that the jobs rest on, through the app's own requests and parsers. */
public class ServerRulesTest extends AppTest {

	/**
	 * Checks that the response code is the string 200 first, so a failed request stops the test
	 * here instead of showing up later as a JSON parse error.
	 */
	private static String body(CommResult r) {
		assertEquals("200", r.getResponseCode());
		return r.getMessage();
	}

	private static String loginDemo() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("email", "demo@example.com");
		map.put("passwd", "123456");
		// The login reply goes through the app's registration parser; its authorize value is the
		// session token that later calls send back.
		return ParseFunction.parseRegiestBack(body(CommendFunction.postUserLogin(map))).getAuthorize();
	}

	private static String isAdd(CommResult r) throws Exception {
		// Reads result.concern_info.is_add, the follow state after a toggle; a reply without that
		// path makes getJSONObject throw and fails the test.
		return new JSONObject(body(r)).getJSONObject("result").getJSONObject("concern_info").getString("is_add");
	}

	@Test
	public void theSessionTokenFromLoginIsWhoLaterCallsActFor() throws Exception {
		HashMap<String, String> follow = new HashMap<String, String>();
		follow.put("type", "1");
		follow.put("target_id", "2");
		follow.put("authorize", loginDemo());
		// The same request sent twice flips the follow, giving 1 and then 0, so the server keeps
		// the state for that token between calls.
		assertEquals("1", isAdd(CommendFunction.changeAttend(follow)));
		assertEquals("0", isAdd(CommendFunction.changeAttend(follow)));
		// A token the login did not hand out gets an error object instead of a result.
		follow.put("authorize", "0123abcd");
		assertTrue(new JSONObject(body(CommendFunction.changeAttend(follow))).has("error"));
	}

	@Test
	public void aPublishedPhotoIsServedAndLeadsTheLatestFeedAndItsChannel() throws Exception {
		String authorize = loginDemo();
		Authorizer auth = new Authorizer();
		// The upload token comes from the server through getToken and is set on the Authorizer
		// before putFile uses it.
		auth.setUploadToken(ParseFunction.parseGetToken(body(CommendFunction.getToken())));
		File photo = File.createTempFile("photo", ".jpg");
		Files.write(photo.toPath(), "photo-bytes".getBytes(StandardCharsets.UTF_8));
		// A one-element array lets the anonymous callback write the outcome; null means no answer
		// yet, and a failure writes a marker string so the wait below still ends.
		final String[] key = { null };
		IO.putFile(RuntimeEnvironment.getApplication(), auth, "qmp_test", Uri.fromFile(photo), new PutExtra(),
				new CallBack() {
					@Override
					public void onProcess(long current, long total) {
					}

					@Override
					public void onSuccess(UploadCallRet ret) {
						key[0] = ret.getKey();
					}

					@Override
					public void onFailure(CallRet ret) {
						key[0] = "failed";
					}
				});
		// Waits until either callback has written to key; after a failure, key holds the marker
		// and is sent as the upload key.
		until(() -> key[0] != null);
		// Links the new subject to target 13 with type 1, the same pair the channel query below
		// asks for.
		JSONArray links = new JSONArray("[{\"type\":\"1\",\"target_id\":\"13\"}]");
		String id = new JSONObject(body(CommendFunction.postAddImage(key[0], "新照片", "0", "0", "10001", "", "",
				authorize, links))).getJSONObject("result").getJSONObject("subject_info").getString("subject_id");

		// An empty cursor asks for the newest page, and the photo just published must come first.
		JSONObject newest = ParseFunction.parseChannelImageList(body(CommendFunction.getZuixinImage("", "10")))
				.getJSONObject(0);
		assertEquals(id, newest.getString("subject_id"));
		// The pic URL serves exactly the bytes that were written to the temp file.
		assertEquals("photo-bytes", body(HttpUtil.httpGet(newest.getString("pic"))));
		HashMap<String, String> team = new HashMap<String, String>();
		team.put("type", "1");
		team.put("target_id", "13");
		team.put("num", "10");
		team.put("begin", "");
		assertEquals(id, ParseFunction.parseChannelImageList(body(CommendFunction.getListImage(team)))
				.getJSONObject(0).getString("subject_id"));
	}

	@Test
	public void theNextPageStartsAtTheCursorTheClientSends() throws Exception {
		JSONArray first = ParseFunction.parseChannelImageList(body(CommendFunction.getZuixinImage("", "10")));
		assertEquals(10, first.length());
		// Items come newest first with falling ids, so the tenth item has the lowest id on the
		// page.
		int lastId = first.getJSONObject(9).getInt("id");
		assertTrue(first.getJSONObject(0).getInt("id") > lastId);
		// the client sends (last id - 1): an inclusive upper bound, so nothing is skipped or repeated
		JSONArray next = ParseFunction.parseChannelImageList(body(CommendFunction.getZuixinImage((lastId - 1) + "", "10")));
		assertEquals(lastId - 1, next.getJSONObject(0).getInt("id"));
		// With the cursor as an inclusive upper bound, a cursor of 0 has no ids at or below it, so
		// the page is empty.
		assertEquals(0, ParseFunction.parseChannelImageList(body(CommendFunction.getZuixinImage("0", "10"))).length());
	}
}
