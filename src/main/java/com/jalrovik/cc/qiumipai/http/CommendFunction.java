/*
 * Static wrappers that turn app calls into server requests, built on the inherited httpPost,
 * httpPostImage and httpGet helpers and returning a CommResult. Most methods fill a fresh HashMap
 * whose "action" entry names the server operation, then post it to one shared request endpoint.
 * The rest put their arguments into a query URL and issue a GET, including two calls to
 * third-party user-info APIs. The class keeps no mutable state; it only reads Constant.authorize
 * and the logged-in user id from the MyApplication singleton at call time. Every GET catches
 * IOException, prints the trace and returns the empty CommResult created at the start of the
 * method.
 */
package com.jalrovik.cc.qiumipai.http;

import com.jalrovik.cc.qiumipai.base.Constant;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.util.LogUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class CommendFunction extends HttpUtil {
	/**
	 * Integer tags for request kinds, labelled by the trailing comments. TYPE_ERROR and
	 * TYPE_NETWORK_FAILURE name outcomes rather than requests. The numbers are not contiguous, so
	 * check the whole list before picking a new code.
	 */
	public static final int TYPE_ERROR = 56;// 异常
	public static final int TYPE_NETWORK_FAILURE = 55;// 网络故障
	public static final int TYPE_POST_REGIEST = 57;// 注册
	public static final int TYPE_GET_LANUCH = 1;// 获取闪屏
	public static final int TYPE_POST_LOCATION = 2;// 上传地址
	public static final int TYPE_USER_LOGIN = 4;// 用户登录
	public static final int TYPE_USER_OTHER_LOGIN = 5;// 用户第三方登录
	public static final int TYPE_USER_LOGIN_OUT = 8;// 用户退出登录
	public static final int TYPE_GET_SINA_USER_INFO = 6;// 获取新浪微博登录信息
	public static final int TYPE_GET_QQ_USER_INFO = 7;// 获取腾讯微博登录信息
	public static final int TYPE_GET_TIEZHI = 22;// 获取贴纸
	public static final int TYPE_UPDATE_USERHEAD = 30;// 上传头像
	public static final int TYPE_GET_USERINFO = 31;// 获取用户信息
	public static final int TYPE_SET_USERINFO = 32;// 设置送货信息
	public static final int TYPE_GET_TEAM_INFO = 38;// 获取球队信息
	public static final int TYPE_ALL_TEAM = 9;// 全部队伍
	public static final int TYPE_MY_TEAM = 11;// 我的队伍
	public static final int TYPE_MY_TEAM_SYNC = 10;// 全部队伍加入
	public static final int TYPE_MY_IMAGE = 12;// 我的照片
	public static final int TYPE_NEW_IMAGE = 13;// 最新照片
	public static final int TYPE_DISCOVER = 14; // 发现列表
	public static final int TYPE_DISCOVERINFO = 15;// 发现详情
	public static final int TYPE_OTHER_EVENT = 16;// 发轩辕杯
	public static final int TYPE_OTHER_EVENT_INFO = 17;// 轩辕杯详情
	public static final int TYPE_OTHER_EVENT_INFO_2 = 39;// 轩辕杯时间
	public static final int TYPE_ACTIVITY = 20;// 赢钱
	public static final int TYPE_DO_ACTIVITY = 21;// 报名
	public static final int TYPE_IAMGE_JUBAO = 18;// 举报
	public static final int TYPE_IAMGE_DEL = 19;// 删除
	public static final int TYPE_IMAGE_WODE = 150;// 新我的图片
	public static final int TYPE_GET_TOKEN = 27;// 上传用抓去七牛token
	public static final int TYPE_ADD_PIC_VIDEO = 28;// 上传照片视频
	public static final int TYPE_CHEAK_VERSION = 29;// 检测软件更新
	public static final int TYPE_GET_MATCH = 25;// 赛事
	public static final int TYPE_GET_MATCH_INFO = 26;// 赛事
	public static final int TYPE_MY_TIEZHI = 36;// 我的贴纸
	public static final int TYPE_ADD_MY_TIEZHI = 23;// 用户添加贴纸
	public static final int TYPE_HOTMATCH = 35;// 假期火爆赛事
	public static final int TYPE_JINXUAN_NEW_IMAGE = 109;// 精选---最新照片
	public static final int TYPE_IAMGEFROMCHANNEL_DEL = 200;// 从频道中删除
	public static final int TYPE_JINGXUAN_NOTICE = 101;// 精选顶部公告
	public static final int TYPE_JINGXUAN_ADV = 102;// 精选顶部广告
	public static final int TYPE_JINGXUAN_PINDAO_KAN = 103;// 精选频道看
	public static final int TYPE_JINXUAN_PINDAO_MY = 104;// 精选频道--我的
	public static final int TYPE_LEAGUSE_TEAMLIST = 123;// 联赛&球队列表
	public static final int TYPE_PINGLUN_WODE = 124;// 我的评论
	public static final int TYPE_ZAN_WODE = 125;// 我的赞
	public static final int TYPE_PINDAO_WODE = 126;// 频道我的
	public static final int TYPE_JINXUAN_GUANZHU_MY = 127;// 我关注的频道列表
	public static final int TYPE_CHANNEL_DETAILs = 128;// 频道详情
	public static final int TYPE_MESSAGE_NEW = 129;// 是否有新消息
	public static final int TYPE_ZAN_CHANGE = 130;// 新的赞
	public static final int TYPE_GUANZHU_CHANGE=131;//关注发生变化

	public static final int TYPE_PALERLIST = 106;// 频道--球员

	public static final int TYPE_TEAMLIST = 105;// 频道--球队

	public static final int TYPE_PINDAOLIST = 107;// 频道--频道

	public static final int TYPE_ATTENT_TEAMS = 108;// 关注球队

	public static final int TYPE_ADDATTENT_TEAMS = 108;// 关注球队
	public static final int TYPE_TANSUO_LEAGUE = 115;// 探索联赛联赛列表
	public static final int TYPE_ALLTEAMLIST=100;//全部球队列表

	public static final int TYPE_TUIJIAN_PINDAO_01 = 110;// 频道推荐 --精华

	public static final int TYPE_TUIJIAN_PINDAO_02 = 111;// 频道推荐 --热门

	public static final int TYPE_TUIJIAN_PINDAO_03 = 112;// 频道推荐 --新建

	public static final int TYPE_TUIJIAN_PINDAO_04 = 113;// 频道推荐 --推荐

	public static final int TYPE_TUIJIAN_PLAYERLIST = 114;// 频道推荐 --球员
	public static final int TYPE_CHANNEL_PERSIONIMAGE = 116;
	public static final int TYPE_CHANNEL_MARCH=117;//频道--赛事
	public static final int TYPE_CHANNEL_PLAYER=118;//频道--球员
	public static final int TYPE_CHANNEL_TEAM=119;//频道--球队
	public static final int TYPE_CHANNEL_PLAYERREL=120;//频道--球员的频道
	public static final int TYPE_CHANNEL_TEAMREL=121;//频道--球队的频道
	public static final int TYPE_CHANNEL_TEAMLINK=122;//频道--足迹的频道

	/**
	 * Publishes an image subject. key goes out as the "pic" value, the position and location
	 * strings pass through unchanged, and "from" is always "2". links is added only when it is
	 * non-null and holds at least one element, serialized as JSON text by JSONArray.toString; null
	 * and an empty array both leave the key out.
	 */
	public static CommResult postAddImage(String key, String desc,
			String post_x, String post_y, String m_uid, String lat, String lon,
			String authorize,JSONArray links) {
		CommResult result = new CommResult();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "subject.publish");
		map.put("user_id", m_uid);
		map.put("pic", key);
		map.put("desc", desc);
		map.put("from", "2");
		map.put("latitude", lat);
		map.put("longitude", lon);
		map.put("authorize", authorize);
		if (links != null && links.length() > 0) {
			map.put("links", links.toString());
		}
		
		
		map.put("pos_x", post_x);
		map.put("pos_y", post_y);
		// String.format with no arguments and no format specifiers returns its text unchanged, so
		// uploadUrl is just the endpoint string; the same holds wherever this pattern recurs
		// below.
		String uploadUrl = String
				.format("http://service-a.example/open_api/request/");
		result = httpPost(uploadUrl, map);
		return result;
	}

	/**
	 * Posts only the "sticker.items" action, with no user or paging fields, so the reply is not
	 * tied to a caller.
	 */
	public static CommResult getTiezhi() {//贴纸
		CommResult result = new CommResult();
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "sticker.items");
		
		
		String uploadUrl = String
				.format("http://service-a.example/open_api/request/");
		result = httpPost(uploadUrl, map);
		return result;
	}
	/**
	 * Builds the same request as getTiezhi; the getMyTiezhi(String) overload further down sends a
	 * tag-filtered GET instead.
	 */
	public static CommResult getMyTiezhi() {//贴纸
		CommResult result = new CommResult();
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "sticker.items");
		
		
		String uploadUrl = String
				.format("http://service-a.example/open_api/request/");
		result = httpPost(uploadUrl, map);
		return result;
	}
	/**
	 * Unlike the action-based posts, the c and a query parameters in the URL choose the operation
	 * here, and the body carries only sticker_id.
	 */
	public static CommResult postAddMyTiezhi(String id) {
		CommResult result = new CommResult();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sticker_id", id);
		String uploadUrl = String
				.format("http://service-a.example/open_api/request/c=qmpaiStickers&a=add");
		result = httpPost(uploadUrl, map);
		return result;
	}

	/**
	 * date is concatenated without URL encoding, so the caller must pass a URL-safe value; an
	 * IOException leaves the blank result.
	 */
	public static CommResult getMatch(String date) {
		CommResult result = new CommResult();
		try {
			String url = "http://service-a.example/open_api/request/c=qmpai&a=match&date="
					+ date;

			result = httpGet(url);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * flag 1 selects the tid query parameter and any other value selects mid; for example, flag 2
	 * with id "9" asks for mid=9. Both branches go to the second host rather than the shared
	 * endpoint.
	 */
	public static CommResult getTeamMatchInfo(int flag, String id) {
		CommResult result = new CommResult();
		try {
			String url;
			if (flag == 1) {// 1代表球队
				url = "http://service-b.example/index.php?c=qmpai&a=matchOne&tid="
						+ id;
			} else {
				url = "http://service-b.example/index.php?c=qmpai&a=matchOne&mid="
						+ id;
			}
			result = httpGet(url);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Fetches the upload token through a GET on the second host with no parameters.
	 */
	public static CommResult getToken() {
		CommResult result = new CommResult();
		String url;

		try {
			url = "http://service-b.example/index.php?c=qmpai&a=qiniuToken";
			result = httpGet(url);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The whole map is handed over as form fields, and its "logo" value is also passed to
	 * httpPostImage as the file path; the entry is not removed from the map first.
	 */
	public static CommResult postChannelImage(HashMap<String, String> map) {
		CommResult result = new CommResult();
		result = httpPostImage("http://service-a.example/open_api/request/", map,
				map.get("logo"));
		return result;
	}
	
	/**
	 * Posts the caller's map unchanged, so the caller must supply "action" and any credentials
	 * itself.
	 */
	public static CommResult updataChannel(HashMap<String, String> map) {
		CommResult result = new CommResult();
		result = httpPost("http://service-a.example/open_api/request/", map);
		return result;
	}

	/**
	 * Reads four keys from an untyped map and casts each to String, so a non-String value throws
	 * ClassCastException, while a missing key yields null. The map's "userName" becomes the
	 * "nickname" field, and "avatar" is passed as the file path to httpPostImage instead of going
	 * into the form map.
	 */
	public static CommResult postUpdateUserImage(Map map) {
		CommResult result = new CommResult();
		HashMap<String, String> updateMap = new HashMap<String, String>();
		updateMap.put("action", "user.item.edit");
		updateMap.put("user_id", (String) map.get("user_id"));
		updateMap.put("authorize", (String) map.get("authorize"));
		updateMap.put("nickname", (String) map.get("userName"));
		result = httpPostImage("http://service-a.example/open_api/request/",
				updateMap, (String) map.get("avatar"));
		return result;
	}

	/**
	 * Asks for the delivery address item of the given user, sending no authorize field.
	 */
	public static CommResult getUserInfo(String user_id) {
		CommResult result = new CommResult();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "delivery.address.item");
		map.put("user_id", user_id);
		String uploadUrl = String
				.format("http://service-a.example/open_api/request/");
		result = httpPost(uploadUrl, map);
		return result;

	}

	/**
	 * putAll runs before the "action" put, so any "action" key in the caller's map is always
	 * overwritten with "delivery.address.update". Working on a copy leaves the caller's map
	 * untouched.
	 */
	public static CommResult setUserInfo(HashMap<String, String> map) {

		CommResult result = new CommResult();

		HashMap<String, String> updateMap = new HashMap<String, String>();
		updateMap.putAll(map);
		updateMap.put("action", "delivery.address.update");

		result = httpPost("http://service-a.example/open_api/request/", updateMap);

		return result;

	}

	/**
	 * versionCode is appended in decimal as the version_name parameter, so 12 yields
	 * version_name=12.
	 */
	public static CommResult getCheckVersion(int versionCode) {
		CommResult result = new CommResult();
		String url;
		try {
			url = String
					.format("http://service-b.example/index.php?c=qmpai&a=androidCheckVersion&version_name="
							+ versionCode);
			result = httpGet(url);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The c/a query parameters pick the operation. Only email, pwd and nickname are forwarded, so
	 * other keys in map are ignored. If map contains a "picture_path" key, even one holding null,
	 * the image-upload helper receives that path; otherwise a plain post is made.
	 */
	public static CommResult postUserRegist(Map map) {
		CommResult result = new CommResult();
		HashMap<String, String> updateMap = new HashMap<String, String>();
		updateMap.put("email", (String) map.get("email"));
		updateMap.put("pwd", (String) map.get("pwd"));
		updateMap.put("nickname", (String) map.get("nickname"));
		String uploadUrl = String
				.format("http://service-a.example/open_api/request/c=main&a=register");
		if (map.containsKey("picture_path")) {
			result = httpPostImage(uploadUrl, updateMap,
					(String) map.get("picture_path"));
		} else {
			result = httpPost(uploadUrl, updateMap);
		}
		return result;

	}

	/**
	 * Posts only the action, so the list returned does not depend on the user.
	 */
	public static CommResult postBiaoqing() {
		CommResult result = new CommResult();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "biao.qing.items");

		result = httpPost("http://service-a.example/open_api/request/", map);

		return result;
	}

	/**
	 * Writes "action" into the caller's own map rather than a copy, so after the call that map
	 * holds "comment.publish", replacing any earlier action.
	 */
	public static CommResult postComment(HashMap<String, String> parms) {
		CommResult result = new CommResult();
		parms.put("action", "comment.publish");
		result = httpPost("http://service-a.example/open_api/request/", parms);

		return result;
	}

	// 切换关注状态
	public static CommResult changeAttend(HashMap<String, String> parms) {
		// Mutates the caller's map in place the same way postComment does, here setting the
		// "concern.toggle" action.
		CommResult result = new CommResult();
		parms.put("action", "concern.toggle");
		result = httpPost("http://service-a.example/open_api/request/", parms);

		return result;
	}

	/**
	 * Sends the user, subject and authorize fields under the toggle action; the current like
	 * status is not tracked anywhere in this class.
	 */
	public static CommResult likeToggle(String uid, String subject_id, String authorize) {
		CommResult result = new CommResult();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "subject.like.toggle");
		map.put("subject_id", subject_id);
		map.put("user_id", uid);
		map.put("authorize", authorize);
		result = httpPost("http://service-a.example/open_api/request/", map);

		return result;
	}

	public static CommResult getNewtongzhi(String uid, String authorize) {

		CommResult result = new CommResult();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "user.notify.items");
		map.put("user_id", uid);
		map.put("authorize", authorize);
		result = httpPost("http://service-a.example/open_api/request/", map);

		return result;

	}

	public static CommResult getNewMessage(String uid, String authorize) {

		CommResult result = new CommResult();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "user.message.items");
		map.put("user_id", uid);
		map.put("authorize", authorize);
		result = httpPost("http://service-a.example/open_api/request/", map);

		return result;

	}

	/**
	 * Sends the same three fields as getNewMessage but uses the exists action, asking only whether
	 * messages are present instead of fetching them.
	 */
	public static CommResult getisNewMessage(String uid, String authorize) {

		CommResult result = new CommResult();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "user.message.exists");
		map.put("user_id", uid);
		map.put("authorize", authorize);
		result = httpPost("http://service-a.example/open_api/request/", map);

		return result;

	}
	public static CommResult getTansuo_plays() {

		CommResult result = new CommResult();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "found.player.items");
		// The page size for this list is fixed at 17.
		map.put("num", "17");
		result = httpPost("http://service-a.example/open_api/request/", map);

		return result;

	}

	/**
	 * Page size depends on the character length of leagues, not on how many leagues it names: more
	 * than 10 characters sends num 5, otherwise 50. For example, "1,2,3" (5 characters) gets 50,
	 * while "101,102,103" (11 characters) gets 5. A null leagues throws NullPointerException at
	 * length().
	 */
	public static CommResult getTeamGride(String leagues) {

		CommResult result = new CommResult();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "found.team.items");
		map.put("leagues", leagues);
		if (leagues.length() > 10) {
			map.put("num", "5");
		} else {
			map.put("num", "50");
		}

		result = httpPost("http://service-a.example/open_api/request/", map);

		return result;

	}

	/**
	 * Uses the same rank.item action as postPindao_kan, with rank_id fixed at "4".
	 */
	public static CommResult getHotMatch() {

		CommResult result = new CommResult();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "rank.item");
		map.put("rank_id", "4");
		result = httpPost("http://service-a.example/open_api/request/", map);

		return result;

	}

	/**
	 * The action string decides which fields are sent. For "subject.recommend.items" the request
	 * carries type "1" plus begin_id and num, and user_id and authorize are ignored. Any other
	 * action sends user_id, authorize, begin_id and num. equals is called on action, so a null
	 * action throws NullPointerException.
	 */
	public static CommResult jinxuan_newimage(String action, String user_id,
			String begin_id, String num, String authorize) {
		CommResult result = new CommResult();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", action);
		if (action.equals("subject.recommend.items")) {
			map.put("type", "1");
			map.put("begin_id", begin_id);
			map.put("num", num);
		} else {
			map.put("user_id", user_id);
			map.put("authorize", authorize);
			map.put("begin_id", begin_id);
			map.put("num", num);
		}
		result = httpPost("http://service-a.example/open_api/request/", map);

		return result;
	}

	/**
	 * authorize is read from Constant.authorize at call time rather than passed in, so it reflects
	 * whatever value was last stored there.
	 */
	public static CommResult channel_item_des(String type, String target_id) {
		CommResult result = new CommResult();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "channel_item");
		map.put("type", type);
		map.put("target_id", target_id);
		map.put("authorize", Constant.authorize);
		result = httpPost("http://service-a.example/open_api/request/", map);
		return result;

	}

	public static CommResult team_relation_players(String teamId) {
		CommResult result = new CommResult();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "team.relation.players");
		map.put("team_id", teamId);
		result = httpPost("http://service-a.example/open_api/request/", map);
		return result;

	}

	/**
	 * The action is put first and putAll runs second, so an "action" key in parms replaces
	 * "channel.item". getListImage, getMyListImage, getMyPinlunImage and getMyZanImage use the
	 * same order.
	 */
	public static CommResult channel_Details(HashMap<String, String> parms) {
		CommResult result = new CommResult();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "channel.item");
		map.putAll(parms);
		result = httpPost("http://service-a.example/open_api/request/", map);
		return result;

	}

	/**
	 * team_id takes priority, so a map holding both team_id and user_id gets the team action. If
	 * none of team_id, user_id or player_id is present, no action is set here. Because putAll runs
	 * last, the caller's entries override both the action and maximum_rows: {team_id=7,
	 * maximum_rows=10} sends team.relation.userchannel with maximum_rows 10.
	 */
	public static CommResult player_relation_userchannel(
			HashMap<String, String> mapData) {
		CommResult result = new CommResult();
		HashMap<String, String> map = new HashMap<String, String>();
		
		if(mapData.containsKey("team_id")){
			map.put("action", "team.relation.userchannel");
		}else if(mapData.containsKey("user_id")||mapData.containsKey("player_id")){
			map.put("action", "player.relation.userchannel");
		}
		map.put("maximum_rows", "3");
		
		map.putAll(mapData);
		LogUtil.i("", "======="+mapData.toString());
		result = httpPost("http://service-a.example/open_api/request/", map);
		return result;

	}

	public static CommResult channel_match_des(String matchid) {
		CommResult result = new CommResult();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "match.item");
		map.put("match_id", matchid);
		result = httpPost("http://service-a.example/open_api/request/", map);
		return result;

	}

	/**
	 * teamlist goes out as a single "teams" string, so the caller must join multiple team ids
	 * before calling.
	 */
	public static CommResult add_attentTeams(String uId, String authorize,
			String teamlist) {
		CommResult result = new CommResult();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "team.concern.items");
		map.put("user_id", uId);
		map.put("teams", teamlist);
		map.put("authorize", authorize);
		result = httpPost("http://service-a.example/open_api/request/", map);

		return result;

	}

	public static CommResult get_attentTeams(String uId, String authorize) {
		CommResult result = new CommResult();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "user.concern.team.items");
		map.put("user_id", uId);
		map.put("authorize", authorize);
		result = httpPost("http://service-a.example/open_api/request/", map);
		return result;

	}

	/**
	 * Sends the same fields as get_attentTeams, but under an underscore-separated action name.
	 */
	public static CommResult team_concern_items(String uId, String authorize) {
		CommResult result = new CommResult();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "team_concern_items");
		map.put("user_id", uId);
		map.put("authorize", authorize);
		result = httpPost("http://service-a.example/open_api/request/", map);

		return result;

	}

	/**
	 * A num of "0" means no num field is sent at all, leaving the count to the server. num must be
	 * non-null because equals is called on it; postPindao_guanzhu follows the same rule.
	 */
	public static CommResult postPindao_my(String uId, String num) {
		CommResult result = new CommResult();

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "user.partake.items");
		if (!num.equals("0")) {
			map.put("num", num);// 查询数量（可选）
		}
		map.put("user_id", uId);
		result = httpPost("http://service-a.example/open_api/request/", map);

		return result;

	}

	public static CommResult postPindao_guanzhu(String uId, String num) {
		CommResult result = new CommResult();

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "user.concern.items");
		if (!num.equals("0")) {
			map.put("num", num);// 查询数量（可选）
		}
		map.put("user_id", uId);
		result = httpPost("http://service-a.example/open_api/request/", map);

		return result;

	}

	/**
	 * postPindaoListget sends this same action but takes the user id from MyApplication instead of
	 * a parameter.
	 */
	public static CommResult postPindao_createofme(String uId) {
		CommResult result = new CommResult();

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "user.channel.items");
		map.put("user_id", uId);
		result = httpPost("http://service-a.example/open_api/request/", map);

		return result;

	}

	/**
	 * The caller chooses which ranking to fetch through id, sent as rank_id.
	 */
	public static CommResult postPindao_kan(String id) {
		CommResult result = new CommResult();

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "rank.item");
		map.put("rank_id", id);
		result = httpPost("http://service-a.example/open_api/request/", map);

		return result;
	}

	public static CommResult postAdv() {
		CommResult result = new CommResult();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "advert.item");
		// advert_id is fixed at "1".
		map.put("advert_id", "1");
		result = httpPost("http://service-a.example/open_api/request/", map);

		return result;
	}

	public static CommResult postNotice() {
		CommResult result = new CommResult();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "notice.item");
		result = httpPost("http://service-a.example/open_api/request/", map);

		return result;
	}

	/**
	 * type "2" separates this list from the type "1" branch of jinxuan_newimage, which uses the
	 * same action.
	 */
	public static CommResult getZuixinImage(String begin_id, String num) {
		CommResult result = new CommResult();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "subject.recommend.items");
		map.put("type", "2");
		map.put("begin_id", begin_id);
		map.put("num", num);
		result = httpPost("http://service-a.example/open_api/request/", map);

		return result;
	}

	public static CommResult getListImage(HashMap<String, String> mapdata) {
		CommResult result = new CommResult();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "subject.items");
		map.putAll(mapdata);

		result = httpPost("http://service-a.example/open_api/request/", map);

		return result;
	}

	public static CommResult getMyListImage(HashMap<String, String> postMap) {
		CommResult result = new CommResult();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "user.subject.items");
		map.putAll(postMap);
		LogUtil.i("", "===555===" + map.toString());
		result = httpPost("http://service-a.example/open_api/request/", map);

		return result;
	}

	public static CommResult getMyPinlunImage(HashMap<String, String> postMap) {// 我的评论内容
		CommResult result = new CommResult();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "user.comment.subject.items");
		map.putAll(postMap);

		result = httpPost("http://service-a.example/open_api/request/", map);

		return result;
	}

	public static CommResult getMyZanImage(HashMap<String, String> postMap) {// 我的赞内容
		CommResult result = new CommResult();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "user.like.items");
		map.putAll(postMap);

		result = httpPost("http://service-a.example/open_api/request/", map);

		return result;
	}

	/**
	 * Sends only the subject and viewing user, with no authorize field.
	 */
	public static CommResult getImageDetail(String uid, String sub_id) {
		CommResult result = new CommResult();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "subject.item");
		map.put("subject_id", sub_id);
		map.put("user_id", uid);
		result = httpPost("http://service-a.example/open_api/request/", map);
		return result;

	}

	/**
	 * The caller's "email" entry is sent as "account", and unlike most requests here this one goes
	 * over https.
	 */
	public static CommResult postUserLogin(Map map) {
		CommResult result = new CommResult();
		HashMap<String, String> updateMap = new HashMap<String, String>();
		updateMap.put("action", "user.login");
		updateMap.put("account", (String) map.get("email"));
		updateMap.put("passwd", (String) map.get("passwd"));

		result = httpPost("https://service-a.example/open_api/request/", updateMap);

		return result;

	}

	/**
	 * invite_code is optional and added only when the key is present. It is added after the log
	 * line, so the logged key set never lists it.
	 */
	public static CommResult postUserRegiest(Map map) {
		CommResult result = new CommResult();
		HashMap<String, String> updateMap = new HashMap<String, String>();
		updateMap.put("action", "user.register");// 接口名称
		updateMap.put("email", (String) map.get("email"));
		updateMap.put("passwd", (String) map.get("passwd"));
		updateMap.put("nickname", (String) map.get("nickname"));
		// 只记录参数名，不记录密码
		LogUtil.i("", "+++=======" + updateMap.keySet().toString());
		if (map.containsKey("invite_code")) {
			updateMap.put("invite_code", (String) map.get("invite_code"));
		}

		result = httpPost("https://service-a.example/open_api/request/", updateMap);

		return result;
	}

	/**
	 * Reads the logged-in user id from the MyApplication singleton, so call it only after that id
	 * has been set.
	 */
	public static CommResult postPindaoListget() {
		CommResult result = new CommResult();
		HashMap<String, String> updateMap = new HashMap<String, String>();
		updateMap.put("action", "user.channel.items");
		updateMap.put("user_id", MyApplication.getInstance().getLoginUserId());

		result = httpPost("http://service-a.example/open_api/request/", updateMap);

		return result;
	}

	/**
	 * Takes no parameters; postTeamListget below has the same shape with the team.items action.
	 */
	public static CommResult postStarListget() {
		CommResult result = new CommResult();
		HashMap<String, String> updateMap = new HashMap<String, String>();
		updateMap.put("action", "player.items");

		result = httpPost("http://service-a.example/open_api/request/", updateMap);

		return result;
	}

	public static CommResult postTeamListget() {
		CommResult result = new CommResult();
		HashMap<String, String> updateMap = new HashMap<String, String>();
		updateMap.put("action", "team.items");

		result = httpPost("http://service-a.example/open_api/request/", updateMap);

		return result;
	}

	/**
	 * Fetches the launch feed through a parameterless GET on the second host.
	 */
	public static CommResult getLanuch() {
		CommResult result = new CommResult();
		String url;
		try {
			url = "http://service-b.example/index.php?c=qmpaiFeed&a=launchFeed";
			result = httpGet(url);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * The URL's c/a parameters pick the operation, and the body holds only the two coordinate
	 * strings.
	 */
	public static CommResult postUserLocation(String lat, String lon) {
		CommResult result = new CommResult();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("latitude", lat);
		map.put("longitude", lon);
		result = httpPost(
				"http://service-a.example/open_api/request/c=qmpai&a=updateLocation",
				map);
		return result;
	}

	/**
	 * "from" is always read through toString, so a missing key throws a NullPointerException that
	 * is not caught here. Only when from is "2" are access_token and uid read and placed into the
	 * URL, in that order, without encoding.
	 */
	public static CommResult getSinaUserInfo(Map map) {

		CommResult result = new CommResult();
		String url = null;

		try {

			if (map.get("from").toString().equals("2")) {

				url = String
						.format("https://api.weibo.com/2/users/show.json?access_token=%s&uid=%s",
								map.get("access_token").toString(), map.get(
										"uid").toString());
			}

			result = httpGet(url);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * Follows the same pattern with "3" as the trigger. The four %s slots are filled in order by
	 * oauth_consumer_key, access_token, openid and clientip, without encoding; for example, values
	 * k, t, o and i give oauth_consumer_key=k&access_token=t&openid=o&clientip=i.
	 */
	public static CommResult getQQUserInfo(Map map) {

		CommResult result = new CommResult();
		String url = null;
		try {
			if (map.get("from").toString().equals("3")) {
				url = String
						.format(" https://open.t.qq.com/api/user/info?oauth_version=2.a&scope=all&format=json"
								+ "&oauth_consumer_key=%s&access_token=%s&openid=%s&clientip=%s",
								map.get("oauth_consumer_key").toString(), map
										.get("access_token").toString(), map
										.get("openid").toString(), map.get(
										"clientip").toString());
			}
			result = httpGet(url);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * Forwards the third-party identity fields exactly as given, casting each to String as
	 * postUpdateUserImage does.
	 */
	public static CommResult postUserLoginForOther(Map map) {
		CommResult result = new CommResult();
		HashMap<String, String> updateMap = new HashMap<String, String>();
		updateMap.put("action", "user.login.partner");
		updateMap.put("nickname", (String) map.get("nickname"));
		updateMap.put("id", (String) map.get("id"));
		updateMap.put("avatar", (String) map.get("avatar"));
		updateMap.put("from", (String) map.get("from"));
		result = httpPost("http://service-a.example/open_api/request/", updateMap);
		return result;
	}

	/**
	 * Logout is a parameterless GET whose operation is chosen by the URL's c/a parameters.
	 */
	public static CommResult getUserLoginOut() {
		CommResult result = new CommResult();
		String url;
		try {
			url = String
					.format("http://service-a.example/open_api/request/c=qmpai&a=loginOut");
			result = httpGet(url);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	// 获取我的贴纸
	public static CommResult getMyTiezhi(String myTag) {
		// The tag passes through getURLEncoder first, so a null or empty tag sends an empty tag=
		// value instead of failing.
		CommResult result = new CommResult();
		String tag;
		try {
			tag = getURLEncoder(myTag);
			String url = "http://service-a.example/open_api/request/c=qmpaiStickers&a=stickerDefault&tag="
					+ tag;
			result = httpGet(url);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static CommResult getAllTeam() {
		CommResult result = new CommResult();
		String url;
		try {
			url = String
					.format("http://service-a.example/open_api/request/c=team&a=allTeamNew");
			result = httpGet(url);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static CommResult getMyTeam() {
		CommResult result = new CommResult();
		try {
			String url = "http://service-a.example/open_api/request/c=team&a=myTeam";
			result = httpGet(url);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * id is sent as one "team_id_str" string, so several ids must already be joined by the caller.
	 */
	public static CommResult postSyncMyTeam(String id) {
		CommResult result = new CommResult();
		HashMap<String, String> updateMap = new HashMap<String, String>();
		updateMap.put("team_id_str", id);

		result = httpPost("http://service-a.example/open_api/request/c=team&a=addFans",
				updateMap);

		return result;
	}

	/**
	 * feed_id is appended without encoding; getNewImage builds the same kind of URL, differing
	 * only in the a parameter.
	 */
	public static CommResult getMyImage(String feed_id) {
		CommResult result = new CommResult();
		try {
			String url = "http://service-a.example/open_api/request/c=qmpaiFeed&a=userFeeds&feed_id="
					+ feed_id;
			result = httpGet(url);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static CommResult getDiscover() {
		CommResult result = new CommResult();
		try {
			String url = "http://service-a.example/open_api/request/c=qmpaiFeed&a=discover";
			result = httpGet(url);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Only the tag is encoded, and feedId is appended raw; feedId "5" with tag "a b" gives
	 * feed_id=5&tag=a+b.
	 */
	public static CommResult getDiscoverInfo(String feedId, String myTag) {
		CommResult result = new CommResult();
		String tag;
		try {
			tag = getURLEncoder(myTag);
			String url = "http://service-a.example/open_api/request/c=qmpaiFeed&a=tagFeeds&feed_id="
					+ feedId + "&tag=" + tag;
			result = httpGet(url);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static CommResult getOtherEvent() {
		CommResult result = new CommResult();
		try {
			String url = "http://service-a.example/open_api/request/c=qmpaiEvent&a=allEvent";
			result = httpGet(url);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Both feedId and eventId are appended without encoding, so they must already be URL-safe.
	 */
	public static CommResult getOtherEventInfo(String feedId, String eventId) {
		CommResult result = new CommResult();
		try {
			String url = "http://service-a.example/open_api/request/c=qmpaiFeed&a=eventFeeds&feed_id="
					+ feedId + "&event_id=" + eventId;
			result = httpGet(url);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static CommResult getOtherEventInfo2(String eventId) {
		CommResult result = new CommResult();
		try {
			String url = "http://service-a.example/open_api/request/c=qmpaiEvent&a=event&event_id="
					+ eventId;
			result = httpGet(url);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static CommResult getNewImage(String feed_id) {
		CommResult result = new CommResult();
		try {
			String url = "http://service-a.example/open_api/request/c=qmpaiFeed&a=latestFeeds&feed_id="
					+ feed_id;
			result = httpGet(url);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * action，subject_id,begin_id,num
	 * */
	public static CommResult postImageComments(String subject_id,
			String begin_id, String num) {
		// Pages the comments of one subject; begin_id and num pass through as strings, so the
		// caller chooses both the cursor and the page size.
		CommResult result = new CommResult();

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "comment.search.subject");
		map.put("subject_id", subject_id);
		map.put("begin_id", begin_id);
		map.put("num", num);
		result = httpPost("http://service-a.example/open_api/request/", map);

		return result;
	}

	/**
	 * Sends the given id as "id" under the link-item delete action, unlike postDelImage, which
	 * sends subject_id under the subject delete action.
	 */
	public static CommResult postChannelDelImage(String user_id,
			String image_id, String authorize) {
		CommResult result = new CommResult();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "subject.link.item.delete");// 接口名称
		map.put("user_id", user_id);
		map.put("id", image_id);
		map.put("authorize", authorize);
		result = httpPost("http://service-a.example/open_api/request/", map);
		return result;
	}

	public static CommResult postDelImage(String user_id, String subject_id,
			String authorize) {
		CommResult result = new CommResult();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "subject.item.delete");// 接口名称
		map.put("user_id", user_id);
		map.put("subject_id", subject_id);
		map.put("authorize", authorize);
		result = httpPost("http://service-a.example/open_api/request/", map);
		return result;
	}

	/*
	 * 举报图片
	 */
	public static CommResult postJubaoImage(String fid, String sub_id) {
		// fid is sent as user_id, and no authorize field is included.
		CommResult result = new CommResult();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "subject.report");// 接口名称
		map.put("user_id", fid);
		map.put("subject_id", sub_id);
		result = httpPost("http://service-a.example/open_api/request/", map);
		return result;

	}

	/*
	 * 获奖名单
	 */
	public static CommResult getActivity(String eid, String win_at) {
		// eid and win_at are appended without encoding.
		CommResult result = new CommResult();
		try {
			String url = "http://service-a.example/open_api/request/c=qmpaiEvent&a=winList&eid="
					+ eid + "&win_at=" + win_at;
			result = httpGet(url);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * 报名
	 */
	public static CommResult getAddActivity(String eid) {
		// Registration is made through a GET carrying only the eid query parameter.
		CommResult result = new CommResult();
		try {
			String url = "http://service-a.example/open_api/request/c=qmpaiEvent&a=addUser&eid="
					+ eid;
			result = httpGet(url);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns "" for null or empty input; otherwise returns the UTF-8 form encoding from
	 * URLEncoder, where spaces become "+" and reserved characters become %XX, so "a b&c" becomes
	 * "a+b%26c".
	 */
	public static String getURLEncoder(String myTag) {
		String tag = "";
		try {
			if (myTag != null && !myTag.equals("")) {
				tag = URLEncoder.encode(myTag, "utf-8");
			}
		} catch (UnsupportedEncodingException e) {
			// On an encoding failure the raw input is returned, so the URL then carries the
			// unencoded tag.
			tag = myTag;
			e.printStackTrace();
		}
		return tag;
	}

}
