/*
 * Stand-in for the data and rules behind the app's backend (service-a.example, service-b.example and the
 * photo store), which cannot be had: an in-memory store loaded from seed.json. Replies have the shapes the
 * app's parsers read: every scalar a string, no JSON null, and no quote, backslash or control character in
 * any string (several parsers strip backslashes before parsing).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class Store {
	static final String HOST = "http://service-a.example";
	/** Placeholder images come in this many shades per kind (see BackendServer.placeholders). */
	static final int SHADES = 6;
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final long DAY = 24 * 3600 * 1000L;

	/** Request parameters; a missing one reads as "". */
	static class Params extends HashMap<String, String> {
		@Override
		public String get(Object key) {
			String v = super.get(key);
			return v == null ? "" : v;
		}
	}

	static class User { String id, email, passwd, nickname, avatar, from = "", pid = ""; int seen; long seenAt; Map<String, String> address; }
	static class Team { String id, name, letter, league; }
	static class Player { String id, name, letter, team; }
	static class Match { String id, league, home, away, time, status, score, m_time, stadium; int day; List<String> goals; }
	static class Channel { String id, owner, name, desc, logo, only_read; int ago; long time; List<String> links; } // links: "type:id"
	static class Subject {
		String id, uid, desc, pic, pos_x = "0", pos_y = "0", rec = "0";
		int ago;
		long time;
		List<String> links; // from the seed only: the store keeps Link records
		Set<String> reports = new HashSet<String>();
	}
	/** A subject shown on a target: type 1 team, 2 player, 3 match, 5 channel. */
	static class Link { String id, sid, type, target; long time; }
	static class Like { String uid, sid; long time; }
	static class Comment { String id, uid, sid, text; int ago; long time; }
	static class Notify { String id, title; int ago; long time; }
	/** A ranked list of one type; order "new" lists the newest first, else the most photographed. */
	static class Rank { String id, type, title, order = ""; }
	static class Seed {
		Map<String, String> version, notice;
		List<User> users; List<Map<String, String>> leagues, stickers; List<Team> teams; List<Player> players;
		List<Match> matches; List<Channel> channels; List<Subject> subjects; List<String> likes, follows, gifs;
		List<Comment> comments; List<Notify> notifies; List<Rank> ranks; String advert, launch;
	}

	private final Seed seed;
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<String, Team> teams = new LinkedHashMap<String, Team>();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Map<String, Match> matches = new LinkedHashMap<String, Match>();
	private final Map<String, Channel> channels = new LinkedHashMap<String, Channel>();
	private final Map<String, Subject> subjects = new LinkedHashMap<String, Subject>();
	private final List<Link> links = new ArrayList<Link>();
	private final List<Like> likes = new ArrayList<Like>();
	private final List<Comment> comments = new ArrayList<Comment>();
	/** "user:type:target", oldest first. */
	private final Set<String> follows = new LinkedHashSet<String>();
	private final Set<String> uploadTokens = new HashSet<String>();
	private final Map<String, byte[]> blobs = new HashMap<String, byte[]>();
	private final SecureRandom random = new SecureRandom();
	private int linkSeq, commentSeq, blobSeq;

	Store(Reader seedJson) {
		seed = GSON.fromJson(seedJson, Seed.class);
		long now = System.currentTimeMillis();
		for (User u : seed.users) {
			u.avatar = img("avatar", u.id);
			u.seenAt = now - u.seen * 60000L;
			users.put(u.id, u);
		}
		for (Team t : seed.teams) teams.put(t.id, t);
		for (Player p : seed.players) players.put(p.id, p);
		for (Match m : seed.matches) matches.put(m.id, m);
		for (Channel c : seed.channels) {
			c.time = now - c.ago * 60000L;
			c.logo = img("channel", c.id);
			channels.put(c.id, c);
		}
		for (Subject s : seed.subjects) { // oldest first, so link ids grow with time
			s.time = now - s.ago * 60000L;
			s.pic = img("photo", s.id);
			subjects.put(s.id, s);
			for (String l : s.links) addLink(s, l.split(":")[0], l.split(":")[1]);
		}
		for (String l : seed.likes) {
			String[] f = l.split(":");
			like(f[0], f[1], now - Integer.parseInt(f[2]) * 60000L);
		}
		for (Comment c : seed.comments) {
			c.id = String.valueOf(++commentSeq);
			c.time = now - c.ago * 60000L;
			comments.add(c);
		}
		for (int i = 0; i < seed.notifies.size(); i++) {
			seed.notifies.get(i).id = String.valueOf(i + 1);
			seed.notifies.get(i).time = now - seed.notifies.get(i).ago * 60000L;
		}
		follows.addAll(seed.follows);
	}

	/** The version code offered as the newest app from now on. */
	synchronized void offerVersion(String code) {
		seed.version.put("code", code);
	}

	// ===================================== dispatch =====================================

	/** Answers one action-API or service-b call (named "c.a"); the envelope map is serialised as JSON. */
	synchronized Map<String, Object> call(String name, Params p, byte[] file, String fileName) {
		User me = users.get(sessions.get(p.get("authorize")));
		User viewer = me != null ? me : users.get(p.get("user_id"));
		switch (name) {
		// ---- account
		case "user.login": return login(p);
		case "user.register": return register(p);
		case "user.login.partner": return partnerLogin(p);
		case "user.item.edit":
			if (me == null) return needLogin();
			if (file == null) return err("20104", "没有头像文件");
			me.avatar = putBlob("avatar/" + me.id + "_" + (++blobSeq) + ext(fileName), file);
			return ok(o("user_info", o("user_id", me.id, "nickname", me.nickname, "profile_image", me.avatar)));
		case "delivery.address.item":
			return ok(o("delivery_address", address(viewer)));
		case "delivery.address.update":
			if (me == null) return needLogin();
			me.address = new LinkedHashMap<String, String>();
			for (String k : new String[] { "real_name", "tel", "email", "post", "address" }) me.address.put(k, clean(p.get(k)));
			me.address.put("update_time", sec(System.currentTimeMillis()));
			return ok(o("delivery_address", address(me)));
		// ---- photo lists
		case "subject.recommend.items": {
			List<Subject> list = new ArrayList<Subject>();
			for (Subject s : subjects.values()) if (!p.get("type").equals("1") || s.rec.equals("1")) list.add(s);
			return subjectList(p.get("type").equals("1") ? "commends" : "search_result", list, viewer, p);
		}
		case "user.concern.subject.items": {
			List<Subject> list = new ArrayList<Subject>();
			for (Link l : links)
				if (viewer != null && follows.contains(viewer.id + ":" + l.type + ":" + l.target) && !list.contains(subjects.get(l.sid)))
					list.add(subjects.get(l.sid));
			return subjectList("concern_subject_items", list, viewer, p);
		}
		case "subject.items": { // one item per link: "id" is the link id, the cursor is "begin"
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (Link l : links)
				if (l.type.equals(p.get("type")) && l.target.equals(p.get("target_id"))) items.add(subject(subjects.get(l.sid), viewer, l.id));
			return ok(o("search_result", o("items", page(items, p.get("begin"), p.get("num")))));
		}
		case "user.subject.items": {
			List<Subject> list = new ArrayList<Subject>();
			for (Subject s : subjects.values()) if (viewer != null && s.uid.equals(viewer.id)) list.add(s);
			return subjectList("subject_search", list, viewer, p);
		}
		case "user.comment.subject.items": {
			Set<Subject> list = new LinkedHashSet<Subject>();
			for (Comment c : comments) if (viewer != null && c.uid.equals(viewer.id)) list.add(subjects.get(c.sid));
			return subjectList("comment_subject_items", list, viewer, p);
		}
		case "user.like.items": {
			List<Subject> list = new ArrayList<Subject>();
			for (Like k : likes) if (viewer != null && k.uid.equals(viewer.id)) list.add(subjects.get(k.sid));
			return subjectList("like_search", list, viewer, p);
		}
		case "subject.item": {
			Subject s = subjects.get(p.get("subject_id"));
			return s == null ? err("20401", "该图片已删除") : ok(o("item", subject(s, viewer, s.id)));
		}
		// ---- photo actions
		case "subject.publish": return publish(me, p);
		case "subject.like.toggle": {
			Subject s = subjects.get(p.get("subject_id"));
			if (me == null) return needLogin();
			if (s == null) return err("20401", "该图片已删除");
			boolean add = !unlike(me.id, s.id);
			if (add) like(me.id, s.id, System.currentTimeMillis());
			return ok(o("like_info", o("is_add", add ? "1" : "0", "like_num", likeCount(s.id))));
		}
		case "comment.publish": {
			Subject s = subjects.get(p.get("subject_id"));
			String text = clean(!p.get("content").isEmpty() ? p.get("content") : !p.get("comment").isEmpty() ? p.get("comment") : p.get("text"));
			if (me == null) return needLogin();
			if (s == null) return err("20401", "该图片已删除");
			if (text.isEmpty()) return err("20402", "评论内容不能为空");
			Comment c = new Comment();
			c.id = String.valueOf(++commentSeq);
			c.uid = me.id;
			c.sid = s.id;
			c.text = text;
			c.time = System.currentTimeMillis();
			comments.add(c);
			return ok(o("comment_info", comment(c)));
		}
		case "comment.search.subject": {
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (Comment c : comments) if (c.sid.equals(p.get("subject_id"))) items.add(comment(c));
			return ok(o("search_result", o("items", page(items, p.get("begin_id"), p.get("num")))));
		}
		case "subject.report": {
			Subject s = subjects.get(p.get("subject_id"));
			if (s == null) return err("20401", "该图片已删除");
			s.reports.add(viewer == null ? "" : viewer.id);
			Map<String, Object> r = ok(new LinkedHashMap<String, Object>());
			r.put("data", "1"); // parseJubaoImage reads the top-level "data"
			return r;
		}
		case "subject.item.delete": {
			Subject s = subjects.get(p.get("subject_id"));
			if (me == null) return needLogin();
			if (s == null) return err("20401", "该图片已删除");
			if (!s.uid.equals(me.id)) return err("20403", "只能删除自己的图片");
			subjects.remove(s.id);
			for (Link l : new ArrayList<Link>(links)) if (l.sid.equals(s.id)) links.remove(l);
			for (Like k : new ArrayList<Like>(likes)) if (k.sid.equals(s.id)) likes.remove(k);
			for (Comment c : new ArrayList<Comment>(comments)) if (c.sid.equals(s.id)) comments.remove(c);
			return ok(new LinkedHashMap<String, Object>());
		}
		case "subject.link.item.delete": {
			Link l = null;
			for (Link x : links) if (x.id.equals(p.get("id"))) l = x;
			if (me == null) return needLogin();
			if (l == null) return err("20401", "该图片已删除");
			Channel c = l.type.equals("5") ? channels.get(l.target) : null;
			if (!subjects.get(l.sid).uid.equals(me.id) && (c == null || !c.owner.equals(me.id))) return err("20403", "没有权限");
			links.remove(l);
			return ok(new LinkedHashMap<String, Object>());
		}
		// ---- upload token (service-b)
		case "qmpai.qiniuToken": {
			String token = new BigInteger(96, random).toString(16);
			uploadTokens.add(token);
			return o("data", token);
		}
		// ---- channels
		case "channel.item":
		case "channel_item": {
			if (target(p.get("type"), p.get("target_id")) == null) return err("20201", "频道不存在");
			return ok(o("channel_data", row(p.get("type"), p.get("target_id"), viewer)));
		}
		case "concern.toggle": {
			if (me == null) return needLogin();
			if (target(p.get("type"), p.get("target_id")) == null) return err("20201", "频道不存在");
			String key = me.id + ":" + p.get("type") + ":" + p.get("target_id");
			boolean add = !follows.remove(key);
			if (add) follows.add(key);
			return ok(o("concern_info", o("is_add", add ? "1" : "0")));
		}
		case "user.channel.create": return createChannel(me, p, file, fileName);
		case "user.channel.update": {
			Channel c = channels.get(p.get("channel_id"));
			if (me == null) return needLogin();
			if (c == null) return err("20201", "频道不存在");
			if (!c.owner.equals(me.id)) return err("20304", "只能修改自己的频道");
			if (!clean(p.get("channel_name")).isEmpty()) c.name = clean(p.get("channel_name"));
			if (!clean(p.get("desc")).isEmpty()) c.desc = clean(p.get("desc"));
			if (p.get("only_read").matches("[01]")) c.only_read = p.get("only_read");
			if (file != null) c.logo = putBlob("logo/" + c.id + "_" + (++blobSeq) + ext(fileName), file);
			return ok(o("channel_info", o("channel_id", c.id, "channel_name", c.name, "logo", c.logo)));
		}
		case "user.channel.items": {
			List<Object> items = new ArrayList<Object>();
			for (Channel c : channels.values()) if (viewer != null && c.owner.equals(viewer.id)) items.add(row("5", c.id, viewer));
			return ok(o("search_result", o("items", items)));
		}
		case "user.concern.items": {
			List<Object> items = new ArrayList<Object>();
			for (String f : reversed(follows))
				if (viewer != null && f.startsWith(viewer.id + ":")) items.add(row(f.split(":")[1], f.split(":")[2], viewer));
			return ok(o("items", limit(items, p.get("num"))));
		}
		case "user.partake.items": {
			Set<String> seen = new LinkedHashSet<String>();
			for (Link l : reversed(links)) if (viewer != null && subjects.get(l.sid).uid.equals(viewer.id)) seen.add(l.type + ":" + l.target);
			List<Object> items = new ArrayList<Object>();
			for (String t : seen) items.add(row(t.split(":")[0], t.split(":")[1], viewer));
			return ok(o("partake_channel_items", o("items", limit(items, p.get("num")))));
		}
		case "team.relation.userchannel":
		case "player.relation.userchannel": {
			String link = name.startsWith("team") ? "1:" + p.get("team_id") : "2:" + p.get("player_id");
			List<Object> items = new ArrayList<Object>();
			for (Channel c : channels.values()) if (c.links.contains(link)) items.add(row("5", c.id, viewer));
			return ok(o("search_result", o("items", limit(items, p.get("maximum_rows")))));
		}
		case "team.relation.players": {
			List<Object> items = new ArrayList<Object>();
			for (Player pl : players.values()) if (pl.team.equals(p.get("team_id"))) items.add(row("2", pl.id, viewer));
			return ok(o("items", items));
		}
		case "match.item":
			if (!matches.containsKey(p.get("match_id"))) return err("20201", "比赛不存在");
			return ok(o("match_item", row("3", p.get("match_id"), viewer)));
		case "rank.item": return rank(p.get("rank_id"), viewer);
		// ---- leagues, teams, players, matches
		case "team.items": return ok(o("team_items", byLetter("1", teams.keySet(), viewer)));
		case "player.items": return ok(o("player_items", byLetter("2", players.keySet(), viewer)));
		case "found.team.items": {
			List<Object> leagues = new ArrayList<Object>();
			for (String code : p.get("leagues").split(","))
				for (Map<String, String> lg : seed.leagues)
					if (lg.get("code").equals(code)) {
						List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
						for (Team t : teams.values()) if (t.league.equals(code)) items.add(row("1", t.id, viewer));
						leagues.add(o("league_code", code, "league_name", lg.get("name"), "total_team_original", items.size(),
								"items", limit(popular(items), p.get("num"))));
					}
			return ok(o("players", leagues)); // the app reads leagues under "players"
		}
		case "found.player.items": {
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (Player pl : players.values()) items.add(row("2", pl.id, viewer));
			return ok(o("players", o("total", items.size(), "items", limit(popular(items), p.get("num")))));
		}
		case "team.concern.items": {
			if (me == null) return needLogin();
			List<String> ids = new ArrayList<String>();
			for (String id : p.get("teams").split(",")) if (teams.containsKey(id.trim()) && !ids.contains(id.trim())) ids.add(id.trim());
			if (ids.size() > 5) return err("20305", "最多关注5个球队");
			for (String f : new ArrayList<String>(follows)) if (f.startsWith(me.id + ":1:")) follows.remove(f);
			for (String id : ids) follows.add(me.id + ":1:" + id);
			return ok(o("items", followedTeams(me)));
		}
		case "user.concern.team.items": return ok(o("items", followedTeams(viewer)));
		case "qmpai.matchOne": return matchOne(p.get("tid"), p.get("mid"));
		// ---- home header, launch, stickers, GIFs
		case "advert.item": {
			User editor = users.get(seed.notice.get("user"));
			return ok(o("advert_item", o("image", img("banner", "0"), "url", seed.advert),
					"notice", o("nickname", editor.nickname, "content", seed.notice.get("content"),
							"profile_image", editor.avatar, "url", HOST + "/notice/1.html")));
		}
		case "qmpaiFeed.launchFeed": {
			Subject s = subjects.get(seed.launch);
			if (s == null) for (Subject x : subjects.values()) s = x; // the featured photo was deleted: the newest one
			if (s == null) return err("20401", "暂无图片");
			return o("data", o("id", s.id, "uid", s.uid, "type", "1", "pic", s.pic, "user", o("nickname", users.get(s.uid).nickname)));
		}
		case "sticker.items": {
			List<Object> items = new ArrayList<Object>();
			for (Map<String, String> st : seed.stickers) {
				Map<String, Object> m = new LinkedHashMap<String, Object>(st);
				m.put("pic", HOST + "/static/sticker" + num(st.get("id"), 0) % SHADES + ".png");
				m.put("pic_bg", img("stickerbg", st.get("id")));
				items.add(m);
			}
			return ok(o("items", items));
		}
		case "biao.qing.items": {
			List<Object> items = new ArrayList<Object>();
			for (int i = 0; i < seed.gifs.size(); i++)
				items.add(o("name", seed.gifs.get(i), "url", HOST + "/static/gif" + i % SHADES + ".gif",
						"thumb_url", HOST + "/static/thumb" + i % SHADES + ".gif"));
			return ok(o("items", items));
		}
		// ---- messages
		case "user.message.exists":
			return ok(o("message_exists", String.valueOf(viewer != null
					&& (!channelNews(viewer).isEmpty() || !actionsOn(viewer, viewer.seenAt).isEmpty()))));
		case "user.message.items": {
			List<Object> news = viewer == null ? new ArrayList<Object>() : channelNews(viewer);
			List<Object> acts = viewer == null ? new ArrayList<Object>() : limit(actionsOn(viewer, 0), "20");
			if (viewer != null) viewer.seenAt = System.currentTimeMillis();
			return ok(o("user_message", o("channel_items", news, "subject_items", acts)));
		}
		case "user.notify.items": {
			List<Object> items = new ArrayList<Object>();
			for (Notify n : reversed(seed.notifies)) items.add(o("notify_id", n.id, "notify_time", sec(n.time), "title", n.title));
			return ok(o("items", items, "user_notify", o("items", items)));
		}
		// ---- update
		case "qmpai.androidCheckVersion":
			if (num(seed.version.get("code"), 0) <= num(p.get("version_name"), 0)) return o("data", o("new_version", "1"));
			return o("data", o("new_version", "2", "version", seed.version.get("name"),
					"download_url", HOST + "/apk/qiumipai.apk", "release_notes", seed.version.get("notes")));
		default:
			return err("40400", "未知接口");
		}
	}

	/** Stores a photo-store upload; null when the token is not one this store issued. */
	synchronized Map<String, Object> upload(Params p, byte[] file) {
		if (!uploadTokens.contains(p.get("token"))) return null;
		String hash;
		try {
			hash = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(file)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		String key = p.get("key").isEmpty() ? hash : p.get("key");
		putBlob(key, file);
		return o("key", key, "hash", hash);
	}

	synchronized byte[] blob(String key) {
		return blobs.get(key);
	}

	// ===================================== account =====================================

	private Map<String, Object> login(Params p) {
		for (User u : users.values())
			if ((p.get("account").equalsIgnoreCase(u.email) || p.get("account").equals(u.id)) && u.passwd != null
					&& u.passwd.equals(p.get("passwd")))
				return session(u);
		return err("20111", "账号或密码错误");
	}

	private Map<String, Object> register(Params p) {
		String email = p.get("email").trim(), nickname = clean(p.get("nickname"));
		if (!email.matches("[^@\\s\"\\\\]+@[^@\\s\"\\\\]+")) return err("20110", "邮箱格式不正确");
		for (User u : users.values()) if (email.equalsIgnoreCase(u.email)) return err("20112", "此邮箱已被占用");
		if (nickname.length() < 4 || nickname.length() > 30) return err("20101", "昵称长度应在4-30位");
		if (p.get("passwd").isEmpty()) return err("20102", "密码不能为空");
		User u = newUser(nickname, "");
		u.email = email;
		u.passwd = p.get("passwd");
		return session(u);
	}

	private Map<String, Object> partnerLogin(Params p) {
		if (p.get("id").isEmpty() || p.get("from").isEmpty()) return err("20113", "第三方账号无效");
		for (User u : users.values()) if (u.from.equals(p.get("from")) && u.pid.equals(p.get("id"))) return session(u);
		String nickname = clean(p.get("nickname"));
		User u = newUser(nickname, p.get("avatar").matches("https?://[^\"\\\\\\s]+") ? p.get("avatar") : "");
		if (nickname.isEmpty()) u.nickname = "球迷" + u.id;
		u.from = p.get("from");
		u.pid = p.get("id");
		return session(u);
	}

	private User newUser(String nickname, String avatar) {
		User u = new User();
		u.id = nextId(users.keySet());
		u.nickname = nickname;
		u.avatar = avatar.isEmpty() ? img("avatar", u.id) : avatar;
		u.seenAt = System.currentTimeMillis();
		users.put(u.id, u);
		return u;
	}

	private Map<String, Object> session(User u) {
		String token = new BigInteger(128, random).toString(16);
		sessions.put(token, u.id);
		return ok(o("user_info", o("user_id", u.id, "nickname", u.nickname, "profile_image", u.avatar,
				"authorize", token, "user_invite_code", "QMP" + u.id)));
	}

	private static Map<String, Object> address(User u) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String k : new String[] { "real_name", "tel", "email", "post", "address", "update_time" })
			m.put(k, u == null || u.address == null || u.address.get(k) == null ? "" : u.address.get(k));
		return m;
	}

	// ===================================== photos =====================================

	private Map<String, Object> publish(User me, Params p) {
		if (me == null) return needLogin();
		if (!blobs.containsKey(p.get("pic"))) return err("20404", "图片未上传");
		List<String[]> targets = new ArrayList<String[]>();
		try {
			for (JsonElement e : p.get("links").isEmpty() ? new com.google.gson.JsonArray() : JsonParser.parseString(p.get("links")).getAsJsonArray()) {
				JsonObject l = e.getAsJsonObject();
				if (!l.has("type") || !l.has("target_id") || l.get("target_id").isJsonNull()) continue;
				String type = l.get("type").getAsString(), id = l.get("target_id").getAsString();
				Channel c = type.equals("5") ? channels.get(id) : null;
				// a read-only channel takes photos from its owner only
				if (target(type, id) != null && (c == null || c.only_read.equals("0") || c.owner.equals(me.id)))
					targets.add(new String[] { type, id });
			}
		} catch (RuntimeException e) {
			return err("20405", "关联格式不正确");
		}
		Subject s = new Subject();
		s.id = nextId(subjects.keySet());
		s.uid = me.id;
		s.desc = clean(p.get("desc"));
		s.pic = HOST + "/files/" + p.get("pic");
		s.pos_x = String.valueOf(num(p.get("pos_x"), 0));
		s.pos_y = String.valueOf(num(p.get("pos_y"), 0));
		s.time = System.currentTimeMillis();
		subjects.put(s.id, s);
		for (String[] t : targets) addLink(s, t[0], t[1]);
		return ok(o("subject_info", o("subject_id", s.id, "pic", s.pic, "share_link", HOST + "/share/subject/" + s.id,
				"share_content", "我在球迷拍发布了一张照片")));
	}

	private void addLink(Subject s, String type, String target) {
		for (Link l : links) if (l.sid.equals(s.id) && l.type.equals(type) && l.target.equals(target)) return;
		Link l = new Link();
		l.id = String.valueOf(++linkSeq);
		l.sid = s.id;
		l.type = type;
		l.target = target;
		l.time = s.time;
		links.add(l);
	}

	private void like(String uid, String sid, long time) {
		Like k = new Like();
		k.uid = uid;
		k.sid = sid;
		k.time = time;
		likes.add(k);
	}

	private boolean unlike(String uid, String sid) {
		for (Like k : likes) if (k.uid.equals(uid) && k.sid.equals(sid)) return likes.remove(k);
		return false;
	}

	private int likeCount(String sid) {
		int n = 0;
		for (Like k : likes) if (k.sid.equals(sid)) n++;
		return n;
	}

	private Map<String, Object> subjectList(String key, Collection<Subject> list, User viewer, Params p) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Subject s : list) items.add(subject(s, viewer, s.id));
		return ok(o(key, o("items", page(items, p.get("begin_id"), p.get("num")))));
	}

	private Map<String, Object> subject(Subject s, User viewer, String listId) {
		User u = users.get(s.uid);
		List<Object> ls = new ArrayList<Object>(), likers = new ArrayList<Object>();
		for (Link l : links) if (l.sid.equals(s.id)) ls.add(o("type", l.type, "target_id", l.target, "name", title(l.type, l.target)));
		boolean liked = false;
		for (Like k : likes)
			if (k.sid.equals(s.id)) {
				liked |= viewer != null && k.uid.equals(viewer.id);
				likers.add(o("user_id", k.uid, "profile_image", users.get(k.uid).avatar));
			}
		int commentNum = 0;
		for (Comment c : comments) if (c.sid.equals(s.id)) commentNum++;
		return o("id", listId, "subject_id", s.id, "uid", s.uid, "user_id", s.uid, "nickname", u.nickname, "profile_image", u.avatar,
				"pic", s.pic, "desc", s.desc, "pos_x", s.pos_x, "pos_y", s.pos_y, "create_time", sec(s.time),
				"like_num", likers.size(), "comment_num", commentNum, "is_like", liked ? "1" : "0",
				"share_link", HOST + "/share/subject/" + s.id, "share_content", "来自球迷拍的照片", "links", ls,
				"user_data", o("user_id", u.id, "nickname", u.nickname, "profile_image", u.avatar), "like_users", likers);
	}

	private Map<String, Object> comment(Comment c) {
		User u = users.get(c.uid);
		return o("id", c.id, "subject_id", c.sid, "user_id", u.id, "nickname", u.nickname, "profile_image", u.avatar,
				"content", c.text, "create_time", sec(c.time));
	}

	// ===================================== channels and targets =====================================

	private Map<String, Object> createChannel(User me, Params p, byte[] file, String fileName) {
		if (me == null) return needLogin();
		String name = clean(p.get("channel_name"));
		if (name.isEmpty()) return err("20301", "频道名称不能为空");
		List<String> ls = new ArrayList<String>();
		int teamNum = 0, playerNum = 0;
		try {
			for (JsonElement e : JsonParser.parseString(p.get("links")).getAsJsonArray()) {
				String type = e.getAsJsonObject().get("type").getAsString(), id = e.getAsJsonObject().get("target_id").getAsString();
				if (type.matches("[12]") && target(type, id) != null && !ls.contains(type + ":" + id)) {
					ls.add(type + ":" + id);
					if (type.equals("1")) teamNum++; else playerNum++;
				}
			}
		} catch (RuntimeException e) {
			ls.clear();
		}
		if (ls.isEmpty() || teamNum > 3 || playerNum > 3) return err("20302", "请关联1到3个球队或球星");
		int recent = 0;
		for (Channel c : channels.values()) if (c.owner.equals(me.id) && c.time > System.currentTimeMillis() - DAY) recent++;
		if (recent >= 2) return err("20303", "24小时内只能申请2个频道");
		Channel c = new Channel();
		c.id = nextId(channels.keySet());
		c.owner = me.id;
		c.name = name;
		c.desc = clean(p.get("desc"));
		c.only_read = p.get("only_read").equals("0") ? "0" : "1";
		c.time = System.currentTimeMillis();
		c.links = ls;
		c.logo = file == null ? img("channel", c.id) : putBlob("logo/" + c.id + "_" + (++blobSeq) + ext(fileName), file);
		channels.put(c.id, c);
		return ok(o("channel_info", o("channel_id", c.id, "channel_name", c.name, "logo", c.logo)));
	}

	private Object target(String type, String id) {
		switch (type) {
		case "1": return teams.get(id);
		case "2": return players.get(id);
		case "3": return matches.get(id);
		case "5": return channels.get(id);
		default: return null;
		}
	}

	private String title(String type, String id) {
		Object t = target(type, id);
		if (t instanceof Team) return ((Team) t).name;
		if (t instanceof Player) return ((Player) t).name;
		if (t instanceof Match) return teams.get(((Match) t).home).name + " VS " + teams.get(((Match) t).away).name;
		return t == null ? "" : ((Channel) t).name;
	}

	/** One team, player, match or channel, with its counts and whether the viewer follows it. */
	private Map<String, Object> row(String type, String id, User viewer) {
		int all = 0, today = 0;
		for (Link l : links)
			if (l.type.equals(type) && l.target.equals(id)) {
				all++;
				if (l.time > System.currentTimeMillis() - DAY) today++; // "today" = the last 24 hours
			}
		Map<String, Object> m = o("type", type, "channel_type", type, "id", id, "subjects", all, "today_subjects", today,
				"is_concern", viewer != null && follows.contains(viewer.id + ":" + type + ":" + id) ? "1" : "0");
		Object t = target(type, id);
		if (t instanceof Team) {
			Team team = (Team) t;
			m.putAll(o("team_name", team.name, "letter", team.letter, "league", team.league, "logo", img("team", id), "cover", img("cover", id),
					"share_link", HOST + "/share/team/" + id, "share_content", "快来球迷拍看" + team.name));
		} else if (t instanceof Player) {
			Player pl = (Player) t;
			m.putAll(o("player_name", pl.name, "letter", pl.letter, "team_id", pl.team, "team_name", teams.get(pl.team).name,
					"logo", img("player", id), "share_link", HOST + "/share/player/" + id, "share_content", "快来球迷拍看" + pl.name));
		} else if (t instanceof Match) {
			Match mt = (Match) t;
			int comments = 0;
			for (Link l : links) if (l.type.equals("3") && l.target.equals(id)) for (Comment c : this.comments) if (c.sid.equals(l.sid)) comments++;
			String[] score = mt.score.isEmpty() ? new String[] { "-1", "-1" } : mt.score.split(":");
			// a match row draws a bundled league icon looked up by "league" or by "logo"
			m.putAll(o("league", mt.league, "logo", mt.league, "home_id", mt.home, "away_id", mt.away, "home", teams.get(mt.home).name,
					"away", teams.get(mt.away).name, "home_logo", img("team", mt.home), "away_logo", img("team", mt.away),
					"date", day(mt.day), "time", mt.time, "m_time", mt.m_time, "match_status", mt.status, "home_scores", score[0],
					"away_scores", score[1], "stadium", mt.stadium, "comments", comments));
		} else {
			Channel c = (Channel) t;
			List<Object> linked = new ArrayList<Object>();
			for (String l : c.links) {
				String lt = l.split(":")[0], lid = l.split(":")[1];
				linked.add(o("id", lid, "channel_type", lt, lt.equals("1") ? "team_name" : "player_name", title(lt, lid),
						"logo", img(lt.equals("1") ? "team" : "player", lid)));
			}
			User owner = users.get(c.owner);
			m.putAll(o("channel_id", id, "channel_name", c.name, "desc", c.desc, "logo", c.logo, "only_read", c.only_read,
					"user_id", owner.id, "user_data", o("user_id", owner.id, "nickname", owner.nickname), "link_channels", linked,
					"share_link", HOST + "/share/channel/" + id, "share_content", "快来球迷拍看" + c.name));
		}
		return m;
	}

	private Map<String, Object> rank(String id, User viewer) {
		Rank r = null;
		for (Rank x : seed.ranks) if (x.id.equals(id)) r = x;
		if (r == null) { // any other rank lists channels
			r = new Rank();
			r.id = id;
			r.type = "5";
			r.title = "推荐频道";
		}
		Collection<String> ids = r.type.equals("1") ? teams.keySet() : r.type.equals("2") ? players.keySet()
				: r.type.equals("3") ? matches.keySet() : channels.keySet();
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (String t : r.order.equals("new") ? reversed(ids) : ids) items.add(row(r.type, t, viewer));
		return ok(o("rank_item", o("id", r.id, "type", r.type, "title", r.title,
				"items", limit(r.order.equals("new") ? items : popular(items), "10"))));
	}

	/** Rows grouped under their letter ("#", "A".."Z"), as the pickers read them. */
	private Map<String, List<Object>> byLetter(String type, Collection<String> ids, User viewer) {
		Map<String, List<Object>> groups = new TreeMap<String, List<Object>>();
		for (String id : ids) {
			Map<String, Object> m = row(type, id, viewer);
			if (!groups.containsKey(m.get("letter"))) groups.put((String) m.get("letter"), new ArrayList<Object>());
			groups.get(m.get("letter")).add(m);
		}
		return groups;
	}

	private List<Object> followedTeams(User u) {
		List<Object> items = new ArrayList<Object>();
		for (String f : follows) if (u != null && f.startsWith(u.id + ":1:")) items.add(row("1", f.split(":")[2], u));
		return items;
	}

	/** The team's live match, else its next one, else its latest; or the match itself with a mid. */
	private Map<String, Object> matchOne(String tid, String mid) {
		Match best = matches.get(mid);
		for (Match m : matches.values())
			if (m.home.equals(tid) || m.away.equals(tid))
				if (best == null || rankOf(m) > rankOf(best) || rankOf(m) == rankOf(best) && (m.status.equals("-1") ? m.day < best.day : m.day > best.day))
					best = m;
		if (best == null) return err("20501", "暂无比赛");
		Map<String, Object> r = row("3", best.id, null);
		List<Object> home = new ArrayList<Object>(), away = new ArrayList<Object>();
		for (int i = 0; i < best.goals.size(); i++) {
			String[] g = best.goals.get(i).split(":");
			(g[0].equals("h") ? home : away).add(o("id", i + 1, "min", g[1], "team", g[0].equals("h") ? best.home : best.away,
					"player_a", g[2], "min_str", g[1] + "'", "count", "1"));
		}
		String strtotime = "";
		try {
			strtotime = sec(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(day(best.day) + " " + best.time).getTime());
		} catch (java.text.ParseException e) {
			throw new IllegalStateException(e);
		}
		return o("data", o("id", best.id, "league", best.league, "season", "2014", "number", best.id, "home", r.get("home"),
				"away", r.get("away"), "home_domain", best.home, "away_domain", best.away, "home_img", r.get("home_logo"),
				"away_img", r.get("away_logo"), "home_digg", "0", "away_digg", "0", "hot_num", r.get("subjects"), "wc_group", "",
				"date", r.get("date"), "time", best.time, "m_time", best.m_time, "m_time_add", "", "home_scores", r.get("home_scores"),
				"away_scores", r.get("away_scores"), "live", best.status.equals("1") ? "1" : "0", "news", "0", "has_video", "0",
				"has_live", "0", "has_guess", "0", "recommend_guess", "0", "game_rank", "", "game_rank_num", "0", "defer", "0",
				"qqid", "", "espnid", "", "finish", best.status.equals("0") ? "1" : "0", "home_logo", r.get("home_logo"),
				"away_logo", r.get("away_logo"), "strtotime", strtotime, "match_status", best.status, "stadium", best.stadium,
				"away_scores_info", away, "home_scores_info", home));
	}

	private static int rankOf(Match m) {
		return m.status.equals("1") ? 2 : m.status.equals("-1") ? 1 : 0;
	}

	// ===================================== messages =====================================

	/** Followed targets that got photos from others since the user last read the messages. */
	private List<Object> channelNews(User u) {
		List<Object> rows = new ArrayList<Object>();
		for (String f : follows) {
			String[] k = f.split(":");
			if (!k[0].equals(u.id)) continue;
			int n = 0;
			long last = 0;
			for (Link l : links)
				if (l.type.equals(k[1]) && l.target.equals(k[2]) && l.time > u.seenAt && !subjects.get(l.sid).uid.equals(u.id)) {
					n++;
					last = Math.max(last, l.time);
				}
			if (n == 0) continue;
			Map<String, Object> r = row(k[1], k[2], u);
			rows.add(o("type", k[1], "target_id", k[2], "message", title(k[1], k[2]) + " 有" + n + "条新内容",
					"last_subject_time", sec(last), "logo", k[1].equals("3") ? r.get("home_logo") : r.get("logo")));
		}
		return rows;
	}

	/** Likes and comments by others on the user's photos after a time, newest first. */
	private List<Object> actionsOn(User u, long since) {
		List<Object[]> acts = new ArrayList<Object[]>();
		for (Like k : likes)
			if (k.time > since && !k.uid.equals(u.id) && subjects.get(k.sid).uid.equals(u.id))
				acts.add(new Object[] { k.time, k.sid, users.get(k.uid), users.get(k.uid).nickname + " 赞了你的照片" });
		for (Comment c : comments)
			if (c.time > since && !c.uid.equals(u.id) && subjects.get(c.sid).uid.equals(u.id))
				acts.add(new Object[] { c.time, c.sid, users.get(c.uid), users.get(c.uid).nickname + " 评论了你的照片: " + c.text });
		acts.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
		List<Object> rows = new ArrayList<Object>();
		for (Object[] a : acts)
			rows.add(o("subject_id", a[1], "msg_content", a[3], "msg_time", sec((Long) a[0]), "profile_image", ((User) a[2]).avatar));
		return rows;
	}

	// ===================================== helpers =====================================

	/** Items ordered by "id" descending, with id <= cursor (an empty cursor means the newest), at most num. */
	private static List<Object> page(List<Map<String, Object>> items, String cursor, String num) {
		int max = num(cursor, Integer.MAX_VALUE);
		items.sort((a, b) -> Integer.parseInt((String) b.get("id")) - Integer.parseInt((String) a.get("id")));
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> m : items) if (Integer.parseInt((String) m.get("id")) <= max) out.add(m);
		return limit(out, num);
	}

	private static List<Map<String, Object>> popular(List<Map<String, Object>> rows) {
		rows.sort((a, b) -> Integer.parseInt((String) b.get("subjects")) - Integer.parseInt((String) a.get("subjects")));
		return rows;
	}

	private static <T> List<Object> limit(List<T> list, String num) {
		return new ArrayList<Object>(list.subList(0, Math.max(0, Math.min(list.size(), num(num, Integer.MAX_VALUE)))));
	}

	private static <T> List<T> reversed(Collection<T> c) {
		List<T> l = new ArrayList<T>(c);
		java.util.Collections.reverse(l);
		return l;
	}

	private static int num(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	private static String nextId(Collection<String> ids) {
		int max = 0;
		for (String id : ids) max = Math.max(max, num(id, 0));
		return String.valueOf(max + 1);
	}

	private String putBlob(String key, byte[] data) {
		blobs.put(key, data);
		return HOST + "/files/" + key;
	}

	private static String ext(String fileName) {
		return fileName != null && fileName.matches(".*\\.(png|gif|jpg|jpeg)") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
	}

	/** The URL of a generated placeholder image of one kind. */
	static String img(String kind, String id) {
		return HOST + "/static/" + kind + num(id, 0) % SHADES + ".png";
	}

	private static String day(int offset) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * DAY));
	}

	private static String sec(long millis) {
		return String.valueOf(millis / 1000);
	}

	/** Drops the characters a reply must not carry: quotes, backslashes and control characters. */
	private static String clean(String s) {
		return s.replaceAll("[\"\\\\\\p{Cntrl}\u2028\u2029]", "").trim();
	}

	/** A JSON object from key/value pairs; every scalar becomes a string. */
	static Map<String, Object> o(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1] instanceof Map || kv[i + 1] instanceof List ? kv[i + 1] : kv[i + 1] == null ? "" : String.valueOf(kv[i + 1]));
		return m;
	}

	private static Map<String, Object> ok(Object result) {
		return o("result", result);
	}

	static Map<String, Object> err(String code, String msg) {
		return o("error", o("code", code, "msg", msg));
	}

	private static Map<String, Object> needLogin() {
		return err("10001", "请先登录");
	}
}
