/*
 * Turns JSON response text into the app's bean objects and lists, or into single strings such as a
 * token, link or status value. Most methods walk into a "result" or "data" wrapper with org.json
 * and then hand the inner JSON text to the shared Gson instance; others copy each field into a
 * bean by hand. Several methods share static lists across calls, so a list returned earlier can be
 * cleared or replaced by a later call to the same or a related method. No method throws a
 * JSONException: failures are printed, and the method returns its default, which is an empty bean,
 * an empty list, an empty string or null, depending on the method.
 */
package com.jalrovik.cc.qiumipai.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrovik.cc.qiumipai.bean.ActivityData;
import com.jalrovik.cc.qiumipai.bean.AdvertDate;
import com.jalrovik.cc.qiumipai.bean.LeagueDate;
import com.jalrovik.cc.qiumipai.bean.Link_userData;
import com.jalrovik.cc.qiumipai.bean.MatchData;
import com.jalrovik.cc.qiumipai.bean.NewImageData;
import com.jalrovik.cc.qiumipai.bean.NoticeDate;
import com.jalrovik.cc.qiumipai.bean.PindaokanDate;
import com.jalrovik.cc.qiumipai.bean.PlayerDate;
import com.jalrovik.cc.qiumipai.bean.ScoresInfoData;
import com.jalrovik.cc.qiumipai.bean.TeamInfoData;
import com.jalrovik.cc.qiumipai.bean.TeamListItemDate;
import com.jalrovik.cc.qiumipai.bean.TieZhiData;
import com.jalrovik.cc.qiumipai.bean.UserData;
import com.jalrovik.cc.qiumipai.bean.UserNewData;
import com.jalrovik.cc.qiumipai.bean.UserRealAddress;
import com.jalrovik.cc.qiumipai.bean.VersionData;
import com.jalrovik.cc.qiumipai.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseFunction {

	/**
	 * Shared by parseAllTeamList, which swaps in a fresh list on each call instead of clearing the
	 * old one.
	 */
	private static List<TeamListItemDate> alltDataList = new ArrayList<TeamListItemDate>();
	/**
	 * Cleared in place by parseArrayLeaguList, so a list handed out by an earlier call is emptied
	 * too, unless Gson had already replaced it.
	 */
	private static List<LeagueDate> leaguList = new ArrayList<LeagueDate>();
	/**
	 * Shared by parseplays, parseTuijianplays and parseAllPlayerList; each of these replaces it
	 * with a new list, so lists they returned earlier keep their contents.
	 */
	private static List<PlayerDate> allPlayList = new ArrayList<PlayerDate>();

	/**
	 * Created on first use by parseMyTiezhi or parseTiezhi and cleared in place on each later call
	 * by either method.
	 */
	private static List<TieZhiData> tiezhiList;
	private static List<NewImageData> tNewImageList = new ArrayList<NewImageData>();
	private static List<MatchData> matchList;
	private static List<ActivityData> activityList;
	/**
	 * Single Gson instance used by every method. Complex map-key serialization makes Gson write a
	 * map whose keys are objects as an array of key/value pairs rather than as a JSON object.
	 */
	public static Gson gson = null;

	/**
	 * Group keys read from "player_items" and "team_items": "#" first, then A to Z, 27 keys in
	 * all. Results follow this order, so every "#" entry comes before the "A" entries, and any key
	 * not in this array is ignored.
	 */
	public static String[] headNoArray = new String[] { "#", "A", "B", "C",
			"D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
			"Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	public static String myPostion = "";
	static {
		if (gson == null) {
			gson = new GsonBuilder().enableComplexMapKeySerialization()
					.create();
		}
	}

	// ================================频道=========================================

	public static JSONArray parseChannelImageList(String parms) {
		// Stays null, and is returned as null, if the text is not JSON or any key on the path is
		// missing.
		JSONArray itemsArray = null;
		try {
			JSONObject json = new JSONObject(parms);
			JSONObject resultJson = json.getJSONObject("result");
			JSONObject search_resultJson;
			// Prefers "search_result" and falls back to "commends"; if neither key exists, the
			// getJSONObject call throws and null is returned.
			if (resultJson.has("search_result")) {
				search_resultJson = resultJson.getJSONObject("search_result");
			} else {
				search_resultJson = resultJson.getJSONObject("commends");
			}

			itemsArray = search_resultJson.getJSONArray("items");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return itemsArray;
	}

	public static List<PlayerDate> parseplays(String parms) {
		// A new list is assigned instead of clearing the old one, so a list returned earlier keeps
		// its contents. With null or empty input the result is this empty list.
		if (allPlayList != null) {
			allPlayList = new ArrayList<PlayerDate>();
		}
		if (parms != null && !parms.equals("")) {

			try {
				// If Gson throws, the caught exception leaves the empty list from above as the
				// result.
				allPlayList = gson.fromJson(parms,
						new TypeToken<List<PlayerDate>>() {
						}.getType());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return allPlayList;
	}

	/**
	 * Reads the player array at result.rank_item.items. A missing key on that path leaves the
	 * empty list.
	 */
	public static List<PlayerDate> parseTuijianplays(String parms) {
		if (allPlayList != null) {
			allPlayList = new ArrayList<PlayerDate>();
		}
		if (parms != null && !parms.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(parms);
				JSONObject result = jsonObject.getJSONObject("result");
				JSONObject rank_item = result.getJSONObject("rank_item");
				// The items value is read as text and passed to Gson, which parses it as a list of
				// PlayerDate.
				String dateArray = rank_item.getString("items");
				allPlayList = gson.fromJson(dateArray,
						new TypeToken<List<PlayerDate>>() {
						}.getType());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return allPlayList;
	}

	/**
	 * Clears the shared list in place, then replaces it with Gson's result, so on success the
	 * returned list is a new object.
	 */
	public static List<NewImageData> parseAllnewImage(String parms) {
		if (tNewImageList != null) {
			tNewImageList.clear();
		}
		if (parms != null && !parms.equals("")) {

			try {
				LogUtil.i("", "--------------" + parms);
				tNewImageList = gson.fromJson(parms,
						new TypeToken<List<NewImageData>>() {
						}.getType());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tNewImageList;
	}

	/**
	 * Flattens the grouped object result.player_items, which maps a group key to an array of
	 * players, into one list in headNoArray order. For example, {"B":[p1],"#":[p2,p3]} gives [p2,
	 * p3, p1].
	 */
	public static List<PlayerDate> parseAllPlayerList(String msg) {
		if (allPlayList != null) {
			allPlayList = new ArrayList<PlayerDate>();
		}
		if (msg != null && !msg.equals("")) {
			try {
				JSONObject jo = new JSONObject(msg);
				JSONObject result = jo.getJSONObject("result");
				JSONObject itemsdate = result.getJSONObject("player_items");
				for (int j = 0; j < headNoArray.length; j++) {
					if (itemsdate.has(headNoArray[j])) {
						JSONArray headJsonArray = itemsdate
								.getJSONArray(headNoArray[j]);
						if (headJsonArray != null && headJsonArray.length() > 0) {
							for (int x = 0; x < headJsonArray.length(); x++) {
								// Throws if the element is not a JSON object. The catch then ends
								// the whole parse, and the list keeps the players added up to that
								// point.
								headJsonArray.getJSONObject(x);
								String jsontString = headJsonArray.get(x)
										.toString();
								// Each element's JSON text is parsed into its own PlayerDate.
								PlayerDate player = gson
										.fromJson(
												jsontString,
												new TypeToken<PlayerDate>() {
												}.getType());
								allPlayList.add(player);
							}
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return allPlayList;
	}

	/**
	 * Takes an already parsed array. A null or empty array returns the shared list just cleared.
	 */
	public static List<LeagueDate> parseArrayLeaguList(JSONArray msg) {
		if (leaguList != null) {
			leaguList.clear();
		}
		if (msg != null && msg.length() != 0) {
			try {
				leaguList = gson.fromJson(msg.toString(),
						new TypeToken<List<LeagueDate>>() {
						}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return leaguList;
	}

	/**
	 * Same grouped walk as parseAllPlayerList, but over result.team_items, building
	 * TeamListItemDate entries in headNoArray order.
	 */
	public static List<TeamListItemDate> parseAllTeamList(String msg) {
		if (alltDataList != null) {
			alltDataList = new ArrayList<TeamListItemDate>();
		}
		if (msg != null && !msg.equals("")) {
			try {
				JSONObject jo = new JSONObject(msg);
				JSONObject result = jo.getJSONObject("result");
				JSONObject itemsdate = result.getJSONObject("team_items");
				for (int j = 0; j < headNoArray.length; j++) {
					if (itemsdate.has(headNoArray[j])) {
						JSONArray headJsonArray = itemsdate
								.getJSONArray(headNoArray[j]);
						if (headJsonArray != null && headJsonArray.length() > 0) {
							for (int x = 0; x < headJsonArray.length(); x++) {
								// Throws if the element is not an object, which stops the parse
								// and keeps only the teams already added.
								headJsonArray.getJSONObject(x);
								String jsontString = headJsonArray.get(x)
										.toString();
								TeamListItemDate quDate = gson
										.fromJson(
												jsontString,
												new TypeToken<TeamListItemDate>() {
												}.getType());
								alltDataList.add(quDate);
							}
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return alltDataList;
	}

	/**
	 * Parses a bare JSON array with no wrapper. Gson returns null, not the empty list, when given
	 * null or empty text.
	 */
	public static List<TeamListItemDate> parseTeamListDate(String parms) {
		List<TeamListItemDate> pDate = new ArrayList<TeamListItemDate>();
		try {
			pDate = gson.fromJson(parms,
					new TypeToken<List<TeamListItemDate>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pDate;
	}

	/**
	 * Reads result.rank_item.items. The "result" value is read as text and then parsed again as
	 * its own JSONObject.
	 */
	public static List<MatchData> parseMatchPindaoDate(String parms) {
		List<MatchData> pDate = new ArrayList<MatchData>();

		try {
			JSONObject pJsonObject = new JSONObject(parms);
			String result = pJsonObject.getString("result");
			JSONObject resultJson = new JSONObject(result);
			JSONObject rank_item = resultJson.getJSONObject("rank_item");
			JSONArray itemjson = rank_item.getJSONArray("items");
			pDate = gson.fromJson(itemjson.toString(),
					new TypeToken<List<MatchData>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pDate;
	}

	/**
	 * Returns a blank MatchData when any key on the result.match_item path is missing.
	 */
	public static MatchData parseMatchDetailDate(String parms) {
		MatchData pDate = new MatchData();

		try {
			JSONObject pJsonObject = new JSONObject(parms);
			String result = pJsonObject.getString("result");
			JSONObject resultJson = new JSONObject(result);
			String matchItem = resultJson.getString("match_item");

			// If match_item holds JSON null, Gson may return null, and that null is what the
			// method returns.
			pDate = gson.fromJson(matchItem, new TypeToken<MatchData>() {
			}.getType());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return pDate;
	}

	/**
	 * Player details live at result.channel_data. Any failure returns an empty PlayerDate.
	 */
	public static PlayerDate parsePlayerDetailDate(String parms) {
		PlayerDate pDate = new PlayerDate();
		try {
			JSONObject pJsonObject = new JSONObject(parms);
			String result = pJsonObject.getString("result");
			JSONObject resultJson = new JSONObject(result);
			String channelData = resultJson.getString("channel_data");
			pDate = gson.fromJson(channelData, new TypeToken<PlayerDate>() {
			}.getType());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return pDate;
	}

	/**
	 * Same result.channel_data path as parsePlayerDetailDate, but decoded as a TeamListItemDate.
	 */
	public static TeamListItemDate parseTeamDetailDate(String parms) {
		TeamListItemDate pDate = new TeamListItemDate();
		try {
			JSONObject pJsonObject = new JSONObject(parms);
			String result = pJsonObject.getString("result");
			JSONObject resultJson = new JSONObject(result);
			String channelData = resultJson.getString("channel_data");
			pDate = gson.fromJson(channelData, new TypeToken<TeamListItemDate>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pDate;
	}

	/**
	 * Decodes the whole message as one PindaokanDate with no wrapper.
	 */
	public static PindaokanDate parsepersonDate(String parms) {
		PindaokanDate pDate = new PindaokanDate();
		try {
			pDate = gson.fromJson(parms, new TypeToken<PindaokanDate>() {
			}.getType());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return pDate;
	}

	public static List<PindaokanDate> parsePindaokanDate(String parms) {
		List<PindaokanDate> pDate = new ArrayList<PindaokanDate>();
		try {
			pDate = gson.fromJson(parms,
					new TypeToken<List<PindaokanDate>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pDate;
	}

	/**
	 * Reads result.search_result.items. Unlike parseChannelImageList, there is no fallback to
	 * "commends".
	 */
	public static List<PindaokanDate> parsePindaoMyDate(String parms) {
		List<PindaokanDate> pDate = new ArrayList<PindaokanDate>();

		try {
			JSONObject pJsonObject = new JSONObject(parms);
			String result = pJsonObject.getString("result");
			JSONObject resultJson = new JSONObject(result);
			JSONObject commends = resultJson.getJSONObject("search_result");
			JSONArray itemjson = commends.getJSONArray("items");
			pDate = gson.fromJson(itemjson.toString(),
					new TypeToken<List<PindaokanDate>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pDate;
	}

	public static AdvertDate parseAdvdate(String parms) {
		AdvertDate advdate = new AdvertDate();
		try {
			advdate = gson.fromJson(parms, new TypeToken<AdvertDate>() {
			}.getType());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return advdate;
	}

	public static NoticeDate parseGetNotice(String parms) {
		NoticeDate noticdate = new NoticeDate();
		try {
			noticdate = gson.fromJson(parms, new TypeToken<NoticeDate>() {
			}.getType());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return noticdate;
	}

	/**
	 * Reads result.user_info. Null or empty input returns a blank UserData whose status is never
	 * set.
	 */
	public static UserData parseRegiestBack(String msg) {
		UserData uData = new UserData();
		if (msg != null && !msg.equals("")) {
			try {
				JSONObject js = new JSONObject(msg);
				String userinfostring = js.getString("result");
				JSONObject check_code_js = new JSONObject(userinfostring);
				String user_info = check_code_js.getString("user_info");
				uData = gson.fromJson(user_info, new TypeToken<UserData>() {
				}.getType());
				// Marks the result as a success only after user_info has been decoded. Any failure
				// before this line leaves the status unset.
				uData.setStatus("200");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return uData;
	}

	/**
	 * Returns the top-level "data" value as text, or "" when it is missing or the input is not
	 * JSON.
	 */
	public static String parsePostLocation(String msg) {

		String data = "";
		try {
			JSONObject json = new JSONObject(msg);
			data = json.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Builds the sticker list by hand from result.items. Each item must have every key read below,
	 * or getString throws and the list stops at the entries added so far.
	 */
	public static List<TieZhiData> parseMyTiezhi(String msg) {
		if (tiezhiList != null) {
			tiezhiList.clear();
		} else {
			tiezhiList = new ArrayList<TieZhiData>();
		}
		try {
			LogUtil.i("", "======11===" + msg);
			JSONObject json = new JSONObject(msg);
			JSONObject resultjson = json.getJSONObject("result");
			JSONArray data = resultjson.getJSONArray("items");
			// index -1 puts the "all stickers" entry first
			for (int i = -1; i < data.length(); i++) {
				TieZhiData tzData = null;
				if (i == -1) {
					// This entry has only a name, with no id or picture fields set.
					tzData = new TieZhiData();
					tzData.setName("所有贴纸");
				} else {
					JSONObject json_ = data.getJSONObject(i);
					tzData = new TieZhiData();
					tzData.setId(json_.getString("id"));
					tzData.setName(json_.getString("name"));
					tzData.setPic(json_.getString("pic"));
					tzData.setPic_bg(json_.getString("pic_bg"));
					tzData.setTotal(json_.getString("total"));
					tzData.setAlive(json_.getString("alive"));
					tzData.setDescribe(json_.getString("describe"));
					tzData.setIs_xianliang(json_.getString("is_xianliang"));
					tzData.setIs_default(json_.getString("is_default"));
					tzData.setTags(json_.getString("tags"));
				}
				tiezhiList.add(tzData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after a failure too, so the log shows whatever part of the list was built.
		LogUtil.i("", "----tiezhilist" + tiezhiList.toString());
		return tiezhiList;
	}

	/**
	 * Maps data into a TeamInfoData field by field. Null or empty input returns null.
	 */
	public static TeamInfoData parseMyFouceTeam(String msg) {
		TeamInfoData tData = null;
		if (msg != null && !msg.equals("")) {
			try {
				JSONObject json = new JSONObject(msg);
				JSONObject json_data = json.getJSONObject("data");
				// Created before the field reads, so a missing key returns this object partly
				// filled, with the score lists unset.
				tData = new TeamInfoData();
				tData.setId(json_data.getString("id"));
				tData.setLeague(json_data.getString("league"));
				tData.setSeason(json_data.getString("season"));
				tData.setNumber(json_data.getString("number"));

				tData.setHome(json_data.getString("home"));
				tData.setAway(json_data.getString("away"));
				tData.setHome_domain(json_data.getString("home_domain"));
				tData.setAway_domain(json_data.getString("away_domain"));
				tData.setHome_img(json_data.getString("home_img"));
				tData.setAway_img(json_data.getString("away_img"));
				tData.setHome_digg(json_data.getString("home_digg"));
				tData.setAway_digg(json_data.getString("away_digg"));
				tData.setHot_num(json_data.getString("hot_num"));
				tData.setWc_group(json_data.getString("wc_group"));
				tData.setDate(json_data.getString("date"));
				tData.setTime(json_data.getString("time"));
				tData.setM_time(json_data.getString("m_time"));
				tData.setM_time_add(json_data.getString("m_time_add"));
				tData.setHome_scores(json_data.getString("home_scores"));
				tData.setAway_scores(json_data.getString("away_scores"));
				tData.setLive(json_data.getString("live"));
				tData.setNews(json_data.getString("news"));
				tData.setHas_video(json_data.getString("has_video"));
				tData.setHas_live(json_data.getString("has_live"));
				tData.setHas_guess(json_data.getString("has_guess"));
				tData.setRecommend_guess(json_data
						.getString("recommend_guess"));
				tData.setGame_rank(json_data.getString("game_rank"));
				tData.setGame_rank_num(json_data.getString("game_rank_num"));
				tData.setDefer(json_data.getString("defer"));
				tData.setQqid(json_data.getString("qqid"));
				tData.setEspnid(json_data.getString("espnid"));
				tData.setFinish(json_data.getString("finish"));
				tData.setHome_logo(json_data.getString("home_logo"));
				tData.setAway_logo(json_data.getString("away_logo"));
				tData.setStrtotime(json_data.getString("strtotime"));
				tData.setMatch_status(json_data.getString("match_status"));
				tData.setStadium(json_data.getString("stadium"));

				// The away scorer list is stored as text under away_scores_info and is parsed
				// again as a JSONArray. Each entry needs id, min, team, player_a, min_str and
				// count.
				JSONArray JSONAway = new JSONArray(
						json_data.getString("away_scores_info"));
				List<ScoresInfoData> sAwayDataList = new ArrayList<ScoresInfoData>();
				for (int j = 0; j < JSONAway.length(); j++) {
					JSONObject json_ = JSONAway.getJSONObject(j);
					ScoresInfoData sInfoData = new ScoresInfoData();
					sInfoData.setId(json_.getString("id"));
					sInfoData.setMin(json_.getString("min"));
					sInfoData.setTeam(json_.getString("team"));
					sInfoData.setPlayer_a(json_.getString("player_a"));
					sInfoData.setMin_str(json_.getString("min_str"));
					sInfoData.setCount(json_.getString("count"));
					sAwayDataList.add(sInfoData);
				}

				JSONArray JSONHome = new JSONArray(
						json_data.getString("home_scores_info"));
				List<ScoresInfoData> sHomeDataList = new ArrayList<ScoresInfoData>();
				for (int k = 0; k < JSONHome.length(); k++) {
					JSONObject json_ = JSONHome.getJSONObject(k);
					ScoresInfoData sInfoData = new ScoresInfoData();
					sInfoData.setId(json_.getString("id"));
					sInfoData.setMin(json_.getString("min"));
					sInfoData.setTeam(json_.getString("team"));
					sInfoData.setPlayer_a(json_.getString("player_a"));
					sInfoData.setMin_str(json_.getString("min_str"));
					sInfoData.setCount(json_.getString("count"));
					sHomeDataList.add(sInfoData);
				}
				// Both lists are attached only after both loops succeed.
				tData.setHomeList(sHomeDataList);
				tData.setAwayList(sAwayDataList);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return tData;
	}

	/**
	 * Returns the top-level "data" value as text, or "" on failure.
	 */
	public static String parseSyncMyTeam(String msg) {
		String data = "";
		try {
			JSONObject json = new JSONObject(msg);
			data = json.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	public static String parseSyncTizhi(String msg) {
		String data = "";
		try {
			JSONObject json = new JSONObject(msg);
			data = json.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Copies id, uid, type and pic from data, then the nickname from the nested user object.
	 */
	public static NewImageData parseLanuchImage(String msg) {
		NewImageData nImgData = new NewImageData();
		Link_userData uNewData = new Link_userData();
		if (msg != null && !msg.equals("")) {
			try {
				JSONObject json = new JSONObject(msg);
				JSONObject data = json.getJSONObject("data");
				nImgData.setId(data.getString("id"));
				nImgData.setUid(data.getString("uid"));
				nImgData.setType(data.getString("type"));
				nImgData.setPic(data.getString("pic"));

				// The user value is read as text and parsed again. user_data is set only when
				// nickname is present, so on failure it stays unset while the earlier fields
				// remain.
				JSONObject jUser = new JSONObject(data.getString("user"));
				uNewData.setNickname(jUser.getString("nickname"));
				nImgData.setUser_data(uNewData);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return nImgData;
	}

	/**
	 * Both branches are followed by Gson replacing the list on success. Only JSONException is
	 * caught, so a Gson parse error reaches the caller.
	 */
	public static List<MatchData> parseHotMatch(String msg) {
		if (matchList != null) {
			matchList.clear();
		} else {
			matchList = new ArrayList<MatchData>();
		}
		try {
			JSONObject json = new JSONObject(msg);
			JSONObject jsonObject = json.getJSONObject("result");
			matchList = gson.fromJson(
					jsonObject.getJSONObject("rank_item").getString("items"),
					new TypeToken<List<MatchData>>() {
					}.getType());
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return matchList;

	}

	/**
	 * Returns the top-level "data" value as text, or "" on failure.
	 */
	public static String parseJubaoImage(String msg) {
		String data = "";
		try {
			JSONObject json = new JSONObject(msg);
			data = json.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Builds one ActivityData per element of the top-level "data" array. Each element must have
	 * is_win, event_id, win_at and win_day.
	 */
	public static List<ActivityData> parseActivity(String msg) {

		if (activityList != null) {
			activityList.clear();
		} else {
			activityList = new ArrayList<ActivityData>();
		}
		try {
			JSONObject json = new JSONObject(msg);
			JSONArray data = json.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject json_ = data.getJSONObject(i);

				ActivityData actData = new ActivityData();
				// Attached to every entry. It stays empty unless is_win is "1".
				UserNewData uNewData = new UserNewData();

				String is_win = json_.getString("is_win");

				actData.setEvent_id(json_.getString("event_id"));
				actData.setIs_win(is_win);
				actData.setWin_at(json_.getString("win_at"));
				actData.setWin_day(json_.getString("win_day"));
				// Only winning entries carry the winner's id, uid and created_at, plus a nested
				// user whose province_info gives name and short_name.
				if (is_win != null && is_win.equals("1")) {
					actData.setId(json_.getString("id"));
					actData.setUid(json_.getString("uid"));
					actData.setCreated_at(json_.getString("created_at"));

					JSONObject jsonUset = new JSONObject(
							json_.getString("user"));
					uNewData.setId(jsonUset.getString("id"));
					uNewData.setUid(jsonUset.getString("uid"));
					uNewData.setNickname(jsonUset.getString("nickname"));
					uNewData.setLevel(jsonUset.getString("level"));
					uNewData.setDevice_id(jsonUset.getString("device_id"));
					uNewData.setAvatar(jsonUset.getString("avatar"));
					uNewData.setCreate_time(jsonUset.getString("create_time"));
					uNewData.setEmail(jsonUset.getString("email"));
					uNewData.setPhone(jsonUset.getString("phone"));
					JSONObject province = new JSONObject(
							jsonUset.getString("province_info"));
					uNewData.setName(province.getString("name"));
					uNewData.setShort_name(province.getString("short_name"));
				}
				// A missing key in a winning entry throws before this line, so that entry is
				// dropped and the loop stops.
				actData.setuNewData(uNewData);
				activityList.add(actData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return activityList;
	}

	/**
	 * Returns the top-level "data" value as text, or "" on failure.
	 */
	public static String parseGetToken(String msg) {
		String data = "";
		try {
			JSONObject json = new JSONObject(msg);
			data = json.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Unlike the "data" readers, this reads the top-level "link" key.
	 */
	public static String parseAddImage(String msg) {
		String link = "";
		try {
			JSONObject json = new JSONObject(msg);
			link = json.getString("link");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return link;
	}

	/**
	 * Decodes result.items with Gson, with no synthetic first entry as in parseMyTiezhi. If
	 * getResultObject fails, the cleared shared list is returned.
	 */
	public static List<TieZhiData> parseTiezhi(String msg) {
		if (tiezhiList != null) {
			tiezhiList.clear();
		} else {
			tiezhiList = new ArrayList<TieZhiData>();
		}
		try {
			// Only JSONException is caught here, so a Gson syntax error propagates to the caller.
			JSONObject jsonO = getResultObject(msg);
			if (jsonO != null) {
				String itemArr = jsonO.getString("items");
				tiezhiList = gson.fromJson(itemArr,
						new TypeToken<List<TieZhiData>>() {
						}.getType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tiezhiList;
	}

	/**
	 * Reads result.delivery_address, or result.item if that key is missing. Without either key,
	 * "{}" yields a UserRealAddress with default fields.
	 */
	public static UserRealAddress parseGetUserInfo(String msg) {
		UserRealAddress uData = new UserRealAddress();
		try {
			JSONObject json = new JSONObject(msg);
			JSONObject result = json.getJSONObject("result");
			String jo = "{}";
			if (result.has("delivery_address")) {
				jo = result.getString("delivery_address");
			} else if (result.has("item")) {
				jo = result.getString("item");
			}
			uData = gson.fromJson(jo, new TypeToken<UserRealAddress>() {
			}.getType());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return uData;
	}

	/**
	 * Returns result.user_info.profile_image, or "" when any key on the path is missing.
	 */
	public static String parseUpdataUserImg(String msg) {
		String headimage = "";
		try {
			JSONObject json = new JSONObject(msg);
			JSONObject result = json.getJSONObject("result");
			JSONObject user_infoJson = result.getJSONObject("user_info");
			headimage = user_infoJson.getString("profile_image");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return headimage;

	}

	/**
	 * Maps the idstr, screen_name and profile_image_url keys of a third-party profile into
	 * UserData. A null message returns a blank UserData.
	 */
	public static UserData parseSinaUser(String msg) {
		UserData userData = new UserData();
		if (msg != null) {
			try {
				JSONObject userJSONObject = new JSONObject(msg);
				userData.setUser_id(userJSONObject.getString("idstr"));
				userData.setNickname(userJSONObject.getString("screen_name"));
				userData.setAvatar(userJSONObject
						.getString("profile_image_url"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return userData;
	}

	/**
	 * Maps only nickname and avatar, with no user id, from the figureurl_qq_2 key.
	 */
	public static UserData parseQQUserInfo(String msg) {
		UserData userData = new UserData();
		if (msg != null) {
			try {
				JSONObject json = new JSONObject(msg);
				userData.setNickname(json.getString("nickname"));
				userData.setAvatar(json.getString("figureurl_qq_2"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return userData;
	}

	/**
	 * Without a "data" object, the returned VersionData is blank.
	 */
	public static VersionData parseVersion(String msg) {
		VersionData vData = new VersionData();
		if (msg != null) {
			try {
				JSONObject jsono = new JSONObject(msg);
				if (jsono.has("data")) {
					JSONObject data = jsono.getJSONObject("data");
					String new_version = data.getString("new_version");
					vData.setNew_version(new_version);
					// Download URL, notes and version are read only when new_version is "2". Any
					// other value sets new_version alone.
					if (new_version.equals("2")) {
						vData.setDownload_url(data.getString("download_url"));
						vData.setRelease_notes(data.getString("release_notes"));
						vData.setVersion(data.getString("version"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return vData;

	}

	/**
	 * Shared helper that returns the top-level "result" object. It returns null, rather than
	 * throwing, on bad JSON, a missing key or null input.
	 */
	public static JSONObject getResultObject(String res) {
		JSONObject jsonObject = null;
		try {
			jsonObject = (new JSONObject(res)).getJSONObject("result");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

}
