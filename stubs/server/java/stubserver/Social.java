// Stand-in for the app's HTTP API server: groups, friends, blacklist, news, system messages, offline pushes and chat uploads.
package stubserver;

import stubserver.ApiServer.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.*;

import javax.imageio.ImageIO;

import static stubserver.ApiServer.*;

class Social {
	static class NewsSection { long id; String content, file = ""; int width, height; }
	static class News { long id; String title, time = now(); final List<NewsSection> sections = new ArrayList<>(); }

	static final List<News> NEWS = new ArrayList<>();

	/** The operator's news (nothing in the app writes any): one welcome item; each section's picture (the app sizes every one) is drawn here. */
	static void seedNews(ApiServer s) throws Exception {
		News n = new News();
		n.id = s.next("news"); n.title = "欢迎来到搭伴";
		String[] texts = {"在这里发布你的旅行想法，找到同行的伙伴。", "发布路线、写游记，和同城的朋友一起出发。"};
		int[] colors = {0x02BBBE, 0xFF8A65};
		for (int i = 0; i < texts.length; i++) {
			BufferedImage img = new BufferedImage(480, 270, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(colors[i]));
			g.fillRect(0, 0, 480, 270);
			g.dispose();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(img, "png", png);
			NewsSection sec = new NewsSection();
			sec.id = s.next("newssection"); sec.content = texts[i];
			sec.file = s.store(png.toByteArray()); sec.width = 480; sec.height = 270;
			n.sections.add(sec);
		}
		NEWS.add(n);
	}
	static Map<String, Object> section(News n, NewsSection sec) {
		return m("Id", sec.id, "Newsid", n.id, "Filepath", sec.file, "Content", sec.content, "Width", sec.width, "Height", sec.height);
	}
	static News news(long id) throws ApiError {
		for (News n : NEWS) if (n.id == id) return n;
		throw err(601, "该消息不存在");
	}

	static Group group(ApiServer s, long id) throws ApiError {
		Group g = s.groups.get(id);
		if (g == null) throw err(207, "群不存在");
		return g;
	}

	/** A contact as the friend search and the certified users list give it (ParseContacts). */
	static Map<String, Object> contact(ApiServer s, User u, User viewer) {
		return m("Id", u.id, "Nickname", u.nickname, "Sex", u.sex, "Head", u.head, "Localregional", u.regional, "Mobile", u.mobile,
				"Flag", viewer.friends.contains(u.id) ? 1 : 0);
	}

	/** What happened for a user: comments on his wants, routes and notes or to him (Flag 1-4 as WantCommentMsg reads it). */
	static List<Object[]> commentsFor(ApiServer s, User me) {
		List<Object[]> r = new ArrayList<>();
		for (Comment c : s.comments) {
			if (c.from == me.id || c.state != 1) continue;
			if (c.kind.equals("demand")) {
				Want w = s.wants.get(c.ownerId);
				if (w.state == 1 && (w.userId == me.id || c.to == me.id)) r.add(new Object[]{"c" + c.id, w.userId == me.id ? 1 : 2, w.id, c.from, c.content, c.time});
			} else if (c.kind.equals("dt")) {
				Routes.Route rt = s.routes.get(c.ownerId);
				if (rt.state == 1 && (rt.userId == me.id || c.to == me.id)) r.add(new Object[]{"c" + c.id, 4, rt.id, c.from, c.content, c.time});
			}
		}
		for (Notes.Note n : s.notes.values())
			for (Notes.Post p : n.posts)
				if (n.state == 1 && p.type == 1 && p.from != me.id && (n.userId == me.id || p.to == me.id))
					r.add(new Object[]{"p" + p.id, 3, n.id, p.from, p.sections.get(0).content, p.time});
		return r;
	}

	static void register(ApiServer s) throws Exception {
		seedNews(s);
		s.on("/app/group/QueryAllByUserid", q -> {
			User u = s.user(q.l("userid"));
			List<Object> r = new ArrayList<>();
			for (Group g : s.groups.values()) {
				if (!s.member(g.id, u.id)) continue;
				StringBuilder heads = new StringBuilder();
				for (Member m : g.members) heads.append(heads.length() > 0 ? "," : "").append(s.users.get(m.userId).head);
				r.add(m("Id", g.id, "Createuserid", g.createUserId, "Groupname", g.name, "Qrcodespath", "", "Heads", heads.toString()));
			}
			return r;
		});
		s.on("/app/groupUser/QueryListByGroupid", q -> {
			List<Object> r = new ArrayList<>();
			for (Member m : group(s, q.l("groupid")).members) {
				User u = s.users.get(m.userId);
				r.add(m("Id", m.id, "Userid", u.id, "Head", u.head, "Nickname", u.nickname, "Operate", m.operate, "State", m.state));
			}
			return r;
		});
		// quitting (one's own member id) and kicking (the owner's choice): "ids" are member record ids, comma separated
		s.on("/app/groupUser/DeleteGroupUserById", q -> {
			int n = 0;
			for (String id : q.s("ids").split(","))
				for (Group g : s.groups.values())
					if (g.members.removeIf(m -> String.valueOf(m.id).equals(id.trim()) && m.operate != 1)) n++;
			if (n == 0) throw err(602, "没有可删除的群成员");
			return n;
		});
		// offline pushes: there is no push service here, the answer counts who would get one
		s.on("/app/user/SendOffline", q -> {
			s.user(q.l("fromUserId"));
			return s.user(q.l("toUserId")).blocked.contains(q.l("fromUserId")) ? 0 : 1;
		});
		s.on("/app/groupUser/SendOffline", q -> {
			s.user(q.l("userId"));
			return Math.max(0, group(s, q.l("groupId")).members.size() - 1);
		});
		s.on("/app/File/Upload", q -> m("filepath", s.store(q, "file")));

		// friends: a user's own list of the users he added
		s.on("/app/friend/QueryFriendListById", q -> {
			User u = s.user(q.l("userid"));
			List<Long> ids = new ArrayList<>(u.friends);
			List<Object> groups = new ArrayList<>(), rows = new ArrayList<>();
			for (int t = 1; t <= Me.AUTH_TYPES.length; t++) groups.add(m("Id", t, "Groupname", Me.AUTH_TYPES[t - 1], "Grouphead", ""));
			for (Long id : page(ids, q, 10)) {
				User f = s.users.get(id);
				rows.add(m("Frienduserid", f.id, "Nickname", f.nickname, "Head", f.head, "Flag", 1, "Versioncode", 0));
			}
			return m("last", last(ids, q, 10), "flag_grop_result", groups, "friend_result", rows);
		});
		s.on("/app/friend/InsertFriend", q -> {
			User u = s.user(q.l("userid")), f = s.user(q.l("frienduserid"));
			if (u.id == f.id) throw err(603, "不能添加自己为好友");
			if (!u.friends.add(f.id)) throw err(604, "已经是好友了");
			return "";
		});
		s.on("/app/friend/DeleteFriendListId", q -> {
			if (!s.user(q.l("userid")).friends.remove(q.l("frienduserid"))) throw err(605, "不是好友");
			return "";
		});
		// the users holding an approved authentication of the type (the contact groups), nearest first
		s.on("/app/friend/QueryCredentialsListGroupId", q -> {
			User me = s.user(q.l("userid"));
			List<User> all = new ArrayList<>();
			for (User u : s.users.values()) if (s.hasAuth(u.id, q.i("groupid"))) all.add(u);
			all.sort(Comparator.comparingInt(u -> distance(q.l("lon"), q.l("lat"), u.lon, u.lat)));
			List<Object> rows = new ArrayList<>();
			for (User u : page(all, q, 10)) rows.add(contact(s, u, me));
			return m("last", last(all, q, 10), "userfriend", rows);
		});
		// the users registered with the mobile numbers sent (one, or several comma separated)
		s.on("/app/user/QueryMobileFriend", q -> {
			User me = s.user(q.l("userid"));
			List<User> all = new ArrayList<>();
			for (String mobile : q.s("mobile").split(",")) {
				User u = s.byMobile(mobile.trim());
				if (u != null && u.id != me.id && !u.mobile.isEmpty() && !all.contains(u)) all.add(u);
			}
			List<Object> rows = new ArrayList<>();
			for (User u : page(all, q, 10)) rows.add(contact(s, u, me));
			return m("last", last(all, q, 10), "userfriend", rows);
		});
		s.on("/app/blacklist/InsertBlacklist", q -> {
			User u = s.user(q.l("userid")), b = s.user(q.l("blackuserid"));
			if (u.id == b.id) throw err(606, "不能拉黑自己");
			u.blocked.add(b.id);
			u.friends.remove(b.id);
			return "";
		});
		s.on("/app/blacklist/QueryListByUserid", q -> {
			List<Object> r = new ArrayList<>();
			for (Long id : s.user(q.l("userid")).blocked) r.add(s.userShort(s.users.get(id)));
			return r;
		});

		// news (达伴网) and their replies
		s.on("/app/news/QueryList", q -> {
			List<News> all = new ArrayList<>(NEWS);
			Collections.reverse(all);
			List<Object> rows = new ArrayList<>();
			for (News n : page(all, q, 10))
				rows.add(m("Id", n.id, "Title", n.title, "Createtime", n.time, "Replycount", s.comments("news", n.id).size(),
						"Firstsection", section(n, n.sections.get(0))));
			return m("last", last(all, q, 10), "result", rows);
		});
		s.on("/app/news/QueryById", q -> {
			News n = news(q.l("id"));
			List<Object> secs = new ArrayList<>(), replies = new ArrayList<>();
			for (NewsSection sec : n.sections) secs.add(section(n, sec));
			List<Comment> cs = s.comments("news", n.id);
			for (Comment c : page(cs, q, 10))
				replies.add(s.commentUsers(c, m("Id", c.id, "Newsid", n.id, "Replycontent", c.content, "Fromuserid", c.from,
						"Touserid", c.to, "Replytime", c.time, "State", c.state)));
			return m("count", cs.size(), "createtime", n.time, "minSid", n.sections.get(0).id,
					"maxSid", n.sections.get(n.sections.size() - 1).id, "title", n.title, "newsReplys", replies, "newsSections", secs);
		});
		s.on("/app/newsReply/InsertNewsReply", q ->
				s.addComment("news", news(q.l("newsid")).id, q.l("fromuserid"), q.l("touserid"), q.s("replycontent")).id);

		// system messages: what is new for the caller since his last sync, one entry per chat type (10 new
		// posts for the find tab, 2 news, 3 comments, 4 same wants)
		s.on("/app/sync/Sync", q -> {
			User me = s.user(q.l("userid"));
			List<Object> out = new ArrayList<>();
			List<String[]> news = new ArrayList<>(), comments = new ArrayList<>(), same = new ArrayList<>(), posts = new ArrayList<>();
			for (News n : NEWS) if (me.synced.add("n" + n.id)) news.add(new String[]{n.title, "", n.time});
			for (Object[] c : commentsFor(s, me))
				if (me.synced.add((String) c[0])) comments.add(new String[]{(String) c[4], s.users.get((Long) c[3]).head, (String) c[5]});
			Set<String> labels = new HashSet<>();
			for (Want w : s.wants.values()) if (w.userId == me.id && w.state == 1) labels.add(w.label);
			for (Want w : s.wants.values()) {
				if (w.state != 1 || w.userId == me.id) continue;
				if (labels.contains(w.label) && me.synced.add("s" + w.id)) same.add(new String[]{w.content, s.users.get(w.userId).head, w.createTime});
				if (me.synced.add("w" + w.id)) posts.add(new String[]{w.content, "", w.createTime});
			}
			for (Routes.Route r : s.routes.values()) if (r.state == 1 && r.userId != me.id && me.synced.add("r" + r.id)) posts.add(new String[]{"", "", r.createTime});
			for (Notes.Note n : s.notes.values()) if (n.state == 1 && n.userId != me.id && me.synced.add("t" + n.id)) posts.add(new String[]{"", "", n.createTime});
			Object[][] kinds = {{10, "新动态", posts}, {2, "达伴网", news}, {3, "评论消息", comments}, {4, "相同想法", same}};
			for (Object[] k : kinds) {
				@SuppressWarnings("unchecked") List<String[]> es = (List<String[]>) k[2];
				if (es.isEmpty()) continue;
				List<String> heads = new ArrayList<>();
				for (String[] e : es) if (!e[1].isEmpty() && heads.size() < 4 && !heads.contains(e[1])) heads.add(e[1]);
				String[] lastE = es.get(es.size() - 1);
				out.add(m("Id", s.next("sync"), "Title", k[1], "Content", lastE[0], "Time", lastE[2], "Type", k[0], "Head", heads));
			}
			return m("synctime", 30, "syncSimples", out);
		});
		// the comment notices (WantCommentMsg keeps one row per want, route or note): the newest of each
		s.on("/app/sync/SyncDemand", q -> {
			User me = s.user(q.l("userid"));
			Map<String, Object> byHost = new LinkedHashMap<>();
			for (Object[] c : commentsFor(s, me)) {
				User f = s.users.get((Long) c[3]);
				byHost.put(c[1] + ":" + c[2], m("Demandid", c[2], "Userid", f.id, "Title", f.nickname, "Content", c[4], "Time", c[5],
						"Head", f.head, "Flag", c[1]));
			}
			List<Object> r = new ArrayList<>(byHost.values());
			Collections.reverse(r);
			return m("syncDemands", r);
		});
	}
}
