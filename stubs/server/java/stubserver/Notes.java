// Stand-in for the app's HTTP API server: photo notes (/app/note/*, /app/noteComment/*, /app/notePraise/*).
package stubserver;

import stubserver.ApiServer.*;

import java.util.*;

import static stubserver.ApiServer.*;

class Notes {
	static class Section { long id; String content = ""; final List<String> files = new ArrayList<>(); }

	/** One posting in a note: the author's text (Type 2, several sections) or a comment (Type 1, one section, maybe a praise). */
	static class Post { long id, from, to, praiseId; int type; String addr = "", time = now(); final List<Section> sections = new ArrayList<>(); }

	static class Note {
		long id, userId; int state = 1, viewCnt; String addr = "", createTime = now(), lastTime = createTime;
		final List<Post> posts = new ArrayList<>();
		final Set<Long> reports = new LinkedHashSet<>();
	}

	static final String[] PRAISES = {"美景达人", "摄影高手", "旅行家", "吃货一枚", "文艺青年", "驴友榜样"};
	static final int[] COLORS = {0x02BBBE, 0xFF8A65, 0x7986CB, 0x81C784, 0xFFD54F, 0xE57373};

	static Note note(ApiServer s, long id) throws ApiError {
		Note n = s.notes.get(id);
		// PhotoNoteContent shows the message and closes on ResultCode 1
		if (n == null || n.state == 0) throw err(1, "该游记已被删除");
		return n;
	}

	/** A posting of the author's from the "contents" field (a JSON array of texts, one section each). */
	static Map<String, Object> post(ApiServer s, Note n, Req q) throws ApiError {
		Object cs = parseJson(q.s("contents"));
		if (!(cs instanceof List) || ((List<?>) cs).isEmpty()) throw err(501, "游记内容不能为空");
		Post p = new Post();
		p.id = s.next("post"); p.from = n.userId; p.type = 2; p.addr = q.s("addr");
		List<Object> ids = new ArrayList<>();
		for (Object c : (List<?>) cs) {
			Section sec = new Section();
			sec.id = s.next("section"); sec.content = str(c);
			p.sections.add(sec);
			ids.add(sec.id);
		}
		n.posts.add(p);
		n.lastTime = p.time;
		return m("noteId", n.id, "commentId", p.id, "sectionIds", ids);
	}

	static List<Post> comments(Note n) {
		List<Post> r = new ArrayList<>();
		for (Post p : n.posts) if (p.type == 1) r.add(p);
		return r;
	}
	static int praises(Note n) {
		int c = 0;
		for (Post p : n.posts) if (p.praiseId != 0) c++;
		return c;
	}

	/** A note in the lists: the text of its first section and the author's pictures. */
	static Map<String, Object> row(ApiServer s, Note n) {
		User u = s.users.get(n.userId);
		List<String> files = new ArrayList<>();
		for (Post p : n.posts) if (p.type == 2) for (Section sec : p.sections) files.addAll(sec.files);
		return m("Id", n.id, "UserId", n.userId, "ViewCnt", n.viewCnt, "CommentCnt", comments(n).size(), "PraiseCnt", praises(n),
				"CreateTime", n.createTime, "LastTime", n.lastTime, "Content", n.posts.get(0).sections.get(0).content,
				"Nickname", u.nickname, "Head", u.head, "Sex", u.sex, "CreateAddr", n.addr, "Files", files);
	}

	static Map<String, Object> page(ApiServer s, User u) {
		if (u.noteBgId == 0) u.noteBgId = s.next("homepage");
		return m("Id", u.noteBgId, "UserId", u.id, "NoteFile", u.noteFile, "NoteBgcolor", u.noteBgColor);
	}

	static List<Note> visible(ApiServer s, long userId) {
		List<Note> r = new ArrayList<>();
		for (Note n : s.notes.values()) if (n.state == 1 && (userId == 0 || n.userId == userId)) r.add(0, n);
		return r;
	}

	static Section section(ApiServer s, long id) throws ApiError {
		for (Note n : s.notes.values()) for (Post p : n.posts) for (Section sec : p.sections) if (sec.id == id) return sec;
		throw err(502, "游记段落不存在");
	}

	static void register(ApiServer s) {
		s.on("/app/note/InsertNote", q -> {
			User u = s.user(q.l("userid"));
			Note n = new Note();
			n.id = s.next("note"); n.userId = u.id; n.addr = q.s("addr");
			Map<String, Object> r = post(s, n, q);
			s.notes.put(n.id, n);
			return r;
		});
		s.on("/app/noteComment/AddNote", q -> {
			Note n = note(s, q.l("noteid"));
			if (n.userId != q.l("userid")) throw err(503, "只能续写自己的游记");
			return post(s, n, q);
		});
		// a picture for a section; "commentid" (author's posting) or "commentId" (a comment) is not needed to find it
		s.on("/app/noteComment/AddCommentFile", q -> {
			Section sec = section(s, q.l("sectionid"));
			String p = s.store(q, "filepath");
			sec.files.add(p);
			return p;
		});
		// ServerConfig.INSERT_NOTE_SEC (no caller): one more section in a posting of the caller's
		s.on("/app/noteSection/InsertNoteSection", q -> {
			Note n = note(s, q.l("noteid"));
			for (Post p : n.posts)
				if (p.id == q.l("commentid") && p.from == q.l("userid")) {
					Section sec = new Section();
					sec.id = s.next("section"); sec.content = q.s("content");
					p.sections.add(sec);
					return m("noteId", n.id, "commentId", p.id, "sectionId", sec.id);
				}
			throw err(504, "只能给自己的游记添加段落");
		});
		s.on("/app/noteComment/InsertNoteComment", q -> {
			Note n = note(s, q.l("noteid"));
			User u = s.user(q.l("fromuserid"));
			if (q.s("content").isEmpty()) throw err(203, "评论内容不能为空");
			Post p = new Post();
			p.id = s.next("post"); p.from = u.id; p.to = q.l("touserid"); p.type = 1; p.addr = q.s("addr"); p.praiseId = q.l("praiseid");
			Section sec = new Section();
			sec.id = s.next("section"); sec.content = q.s("content");
			p.sections.add(sec);
			n.posts.add(p);
			return m("noteId", n.id, "commentId", p.id, "sectionId", sec.id);
		});
		s.on("/app/note/QueryListByCon", q -> {
			List<Note> all = visible(s, 0);
			List<Object> rows = new ArrayList<>();
			for (Note n : ApiServer.page(all, q, 10)) rows.add(row(s, n));
			return m("last", last(all, q, 10), "result", rows);
		});
		s.on("/app/note/QueryPageByUserid", q -> {
			User u = s.user(q.l("userid"));
			List<Note> all = visible(s, u.id);
			List<Object> rows = new ArrayList<>();
			for (Note n : ApiServer.page(all, q, 10)) rows.add(row(s, n));
			// no notes: no "result" (parsePersonNoteList then gives one item with the user and the page)
			return m("user", s.userShort(u), "page", page(s, u), "last", last(all, q, 10), "result", rows.isEmpty() ? "" : rows);
		});
		s.on("/app/note/QueryNoteById", q -> {
			Note n = note(s, q.l("id"));
			User u = s.users.get(n.userId);
			if (q.page() == 1) n.viewCnt++;
			List<Object> auths = new ArrayList<>(), posts = new ArrayList<>();
			for (Auth a : s.auths.values()) if (a.userId == u.id && a.pass == 1) auths.add(Me.auth(s, a));
			for (Post p : ApiServer.page(n.posts, q, 10)) {
				List<Object> secs = new ArrayList<>();
				for (Section sec : p.sections) secs.add(m("Content", sec.content, "Files", sec.files));
				User f = s.users.get(p.from);
				posts.add(m("Id", p.id, "NoteId", n.id, "FromUserId", p.from, "ToUserId", p.to, "CommentTime", p.time, "CommentAddr", p.addr,
						"PraiseId", p.praiseId, "Fnickname", f.nickname, "Fhead", f.head, "Type", p.type, "Sections", secs));
			}
			Post lastPost = n.posts.get(n.posts.size() - 1);
			return m("user", s.userShort(u), "note", m("Id", n.id, "UserId", n.userId, "ViewCnt", n.viewCnt, "CommentCnt", comments(n).size(),
					"PraiseCnt", praises(n), "CreateTime", n.createTime, "LastTime", n.lastTime, "State", n.state, "LastCommentId", lastPost.id),
					"last", last(n.posts, q, 10), "userAuths", auths, "noteComments", posts);
		});
		s.on("/app/note/AddViewCnt", q -> ++note(s, q.l("id")).viewCnt);
		// without an "id" nothing is deleted
		s.on("/app/note/Delete", q -> {
			if (!q.has("id")) throw err(1, "缺少游记ID，未删除");
			note(s, q.l("id")).state = 0;
			return "";
		});
		s.on("/app/report/ReportNote", q -> {
			Note n = note(s, q.l("noteid"));
			if (!n.reports.add(s.user(q.l("userid")).id)) throw err(209, "您已经举报过了");
			return "";
		});
		s.on("/app/note/QueryHomePage", q -> {
			List<Object> colors = new ArrayList<>();
			for (int c : COLORS) colors.add(c);
			return m("page", page(s, s.user(q.l("userid"))), "icols", colors);
		});
		// a new background picture, or the colour alone (which drops the picture)
		s.on("/app/note/UpdateHomePage", q -> {
			User u = s.user(q.l("userid"));
			u.noteBgColor = q.i("color");
			u.noteFile = q.files.containsKey("filepath") ? s.store(q, "filepath") : "";
			return u.noteFile;
		});
		s.on("/app/notePraise/QueryAll", q -> {
			List<Object> r = new ArrayList<>();
			for (int i = 0; i < PRAISES.length; i++) r.add(m("Id", i + 1, "Content", PRAISES[i], "Sort", i + 1));
			return env(0, "", r).with("Versionnumber", 1);
		});
	}
}
