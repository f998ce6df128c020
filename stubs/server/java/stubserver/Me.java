// Stand-in for the app's HTTP API server: me and settings (user updates, profiles, album, authentication, job/interest/role lists, password).
package stubserver;

import stubserver.ApiServer.*;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.ApiServer.*;

class Me {
	static final String[] AUTH_TYPES = {"实名认证", "导游认证", "领队认证"};
	static final String[] AUTH_DESC = {"身份证正反面照片", "导游证照片", "领队证照片"};
	static final String[] JOBS = {"学生", "IT/互联网", "教师", "医生", "设计师", "自由职业", "导游", "其他"};
	static final String[] INTERESTS = {"旅行", "摄影", "美食", "徒步", "自驾", "登山", "骑行", "潜水", "音乐", "电影"};
	/** Place names by pcID, as the app seeds them (ProvinceCityDBUtils' rows), read from its source at start. */
	static final Map<Integer, String> PLACES = new HashMap<>();
	static {
		try {
			Matcher row = Pattern.compile("VALUES \\(\\d+, (\\d+), \\d+, \\d+, \\d+, '([^']*)'\\)").matcher(new String(
					Files.readAllBytes(Paths.get("src/main/java/com/veltelix/travel/db/ProvinceCityDBUtils.java")), StandardCharsets.UTF_8));
			while (row.find()) PLACES.put(Integer.valueOf(row.group(1)), row.group(2));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** An authentication with its pictures (ParseAuth.parseAuthListEx, ParseRoute, ParseWant.paraseUserHomeInfoEx). */
	static Map<String, Object> auth(ApiServer s, Auth a) {
		User u = s.users.get(a.userId);
		List<Object> files = new ArrayList<>();
		for (Pic p : s.pics("auth", a.id)) files.add(m("Id", p.id, "Authid", a.id, "Authfilepath", p.path.replace(".jpg", "_s.jpg")));
		return m("Id", a.id, "Userid", a.userId, "Nickname", u.nickname, "Authtime", a.time, "Authtype", a.type,
				"Authtypename", AUTH_TYPES[a.type - 1], "Iconpath", "", "Reviewuserid", 0, "Reviewusername", a.pass == 1 ? "系统" : "",
				"Reviewtime", a.pass == 1 ? a.time : "", "Reviewopinion", "", "Reviewispass", a.pass, "State", a.state, "Files", files);
	}

	static List<Object> table(String nameField, String[] names) {
		List<Object> r = new ArrayList<>();
		for (int i = 0; i < names.length; i++) r.add(m("Id", i + 1, nameField, names[i], "Iconpath", "", "Sort", i + 1));
		return r;
	}

	/** A profile: the user, his latest want and its pictures (UserHomeMain); MySelfZone reads more (Ex). */
	static Map<String, Object> home(ApiServer s, Req q, boolean ex) throws ApiError {
		User u = s.user(q.l("userid"));
		User viewer = s.users.get(q.l("fromuserid"));
		Want latest = null;
		for (Want w : s.wants.values()) if (w.userId == u.id && w.state == 1) latest = w;
		List<Pic> ps = album(s, u);
		List<Object> files = new ArrayList<>();
		for (Pic p : ps.subList(0, Math.min(ps.size(), q.rows(10)))) files.add(m("Id", p.id, "Demandid", p.ownerId, "Filepath", p.path));
		boolean blocked = viewer != null && viewer.id != u.id && (viewer.blocked.contains(u.id) || u.blocked.contains(viewer.id));
		Map<String, Object> r = m("blacklist", blocked ? 1 : 2, "demand", latest == null ? "" : Wants.row(s, latest, 0, 0, q.l("fromuserid")),
				"demandpic", m("count", ps.size(), "files", files), "user", s.userInfo(u));
		if (!ex) return r;
		List<Object> auths = new ArrayList<>();
		int approved = 0;
		for (Auth a : s.auths.values()) if (a.userId == u.id) { auths.add(auth(s, a)); approved += a.pass; }
		String lastRoute = "", lastNote = "";
		int posts = 0, got = 0;
		for (Routes.Route rt : s.routes.values()) if (rt.userId == u.id && rt.state == 1) { lastRoute = rt.createTime; posts++; got += rt.likes.size(); }
		for (Notes.Note n : s.notes.values()) if (n.userId == u.id && n.state == 1) { lastNote = n.lastTime; posts++; got += Notes.praises(n); }
		for (Want w : s.wants.values()) if (w.userId == u.id && w.state == 1) { posts++; got += w.likes.size(); }
		StringBuilder interests = new StringBuilder();
		for (int i : u.interests) interests.append(INTERESTS[i - 1]).append(' ');
		r.put("userAuths", auths);
		r.put("dt", lastRoute);
		r.put("friend", viewer != null && viewer.friends.contains(u.id) ? 1 : 0);
		r.put("note", lastNote);
		r.put("page", Notes.page(s, u));
		r.put("userDabanRole", m("Rolename", u.roleName, "Roledesc", u.roleDesc));
		r.put("userInterests", (interests + u.customInterest).trim());
		r.put("userJob", u.jobId == 0 ? "" : JOBS[u.jobId - 1]);
		// the stars (0-5): what he published, the likes and praises he got, his approved authentications
		r.put("userLevel", m("Levelactivity", Math.min(5, posts), "Levelreputation", Math.min(5, got),
				"Levelprofessional", Math.min(5, 2 * approved)));
		return r;
	}

	/** A user's pictures: those of his wants and those uploaded to his album (Demandid 0), newest first. */
	static List<Pic> album(ApiServer s, User u) {
		List<Pic> r = new ArrayList<>();
		for (Pic p : s.pics) if (p.kind.equals("demand") && p.userId == u.id && (p.ownerId == 0 || s.wants.get(p.ownerId).state == 1)) r.add(0, p);
		return r;
	}

	static void register(ApiServer s) {
		s.on("/app/user/QueryUserByIdEx", q -> {
			User u = s.user(q.l("userid"));
			Map<String, Object> r = s.userInfo(u);
			List<Object> ids = new ArrayList<>(), names = new ArrayList<>();
			for (int i : u.interests) { ids.add(i); names.add(INTERESTS[i - 1]); }
			r.put("Rolename", u.roleName); r.put("Roledesc", u.roleDesc);
			r.put("Jobname", u.jobId == 0 ? "" : JOBS[u.jobId - 1]); r.put("Jobid", u.jobId);
			r.put("Photonum", album(s, u).size()); r.put("Custominterest", u.customInterest);
			r.put("Interesttypeid", ids); r.put("Interestname", names);
			return r;
		});
		s.on("/app/user/QueryUserPage", q -> home(s, q, false));
		s.on("/app/user/QueryUserPageEx", q -> home(s, q, true));
		s.on("/app/user/QueryUserAlbum", q -> {
			List<Pic> all = album(s, s.user(q.l("userid")));
			List<Object> files = new ArrayList<>();
			for (Pic p : page(all, q, 10)) files.add(m("Id", p.id, "Demandid", p.ownerId, "Filepath", p.path));
			// a page past the end has no "files" at all: UserHomeMain pages on until the parser finds none
			return files.isEmpty() ? m("last", true) : m("last", last(all, q, 10), "files", files);
		});
		s.on("/app/user/QueryUserScore", q -> {
			User u = s.user(q.l("userid"));
			int score = 0;
			for (Want w : s.wants.values()) if (w.userId == u.id && w.state == 1) score += 10;
			for (Routes.Route r : s.routes.values()) if (r.userId == u.id && r.state == 1) score += 10;
			for (Notes.Note n : s.notes.values()) if (n.userId == u.id && n.state == 1) score += 10;
			for (Comment c : s.comments) if (c.from == u.id) score += 2;
			return score;
		});
		s.on("/app/user/UpdateHead", q -> {
			User u = s.user(q.l("userid"));
			u.head = s.store(q, "head"); u.modifyTime = now();
			return u.head;
		});
		s.on("/app/user/UpdateNickname", q -> {
			User u = s.user(q.l("userid"));
			if (q.s("nickname").isEmpty()) throw err(110, "昵称不能为空");
			u.nickname = q.s("nickname"); u.modifyTime = now();
			return "";
		});
		s.on("/app/user/UpdateSignature", q -> {
			User u = s.user(q.l("userid"));
			u.signature = q.s("signature"); u.modifyTime = now();
			return "";
		});
		s.on("/app/user/UpdateAddress", q -> {
			User u = s.user(q.l("userid"));
			u.countryId = q.i("countryid"); u.provinceId = q.i("provinceid"); u.cityId = q.i("cityid"); u.areaId = q.i("areaid");
			u.regional = PLACES.getOrDefault(u.provinceId, "") + PLACES.getOrDefault(u.cityId, "");
			u.modifyTime = now();
			return "";
		});
		s.on("/app/user/QueryListJobType", q -> env(0, "", table("Jobname", JOBS)).with("Versionnumber", 1));
		s.on("/app/user/QueryListInterestType", q -> env(0, "", table("Interestname", INTERESTS)).with("Versionnumber", 1));
		s.on("/app/user/UpdateUserJob", q -> {
			User u = s.user(q.l("userid"));
			if (q.i("jobid") < 1 || q.i("jobid") > JOBS.length) throw err(701, "职业不存在");
			u.jobId = q.i("jobid");
			return "";
		});
		// "interest" is a JSON array of {"interesttypeid":n}
		s.on("/app/user/UpdateUserInterest", q -> {
			User u = s.user(q.l("userid"));
			List<Integer> ids = new ArrayList<>();
			Object list = parseJson(q.s("interest"));
			if (list instanceof List) for (Object o : (List<?>) list) {
				int id = (int) num(((Map<?, ?>) o).get("interesttypeid"));
				if (id < 1 || id > INTERESTS.length) throw err(702, "兴趣不存在");
				ids.add(id);
			}
			u.interests.clear(); u.interests.addAll(ids);
			u.customInterest = q.s("custominterest").equals("null") ? "" : q.s("custominterest");
			return "";
		});
		s.on("/app/user/QueryDabanRole", q -> {
			User u = s.user(q.l("userid"));
			return m("dabanrole", m("Rolename", u.roleName, "Roledesc", u.roleDesc));
		});
		s.on("/app/user/UpdateDabanRole", q -> {
			User u = s.user(q.l("userid"));
			u.roleName = q.s("rolename"); u.roleDesc = q.s("roledesc");
			return "";
		});
		// the old and the new password as the app sends them (compared and kept as sent, like Login);
		// AccountControl.addSuggestion posts its feedback here too ("advicecontent")
		s.on("/app/user/UpdatePassword", q -> {
			User u = s.user(q.l("userid"));
			if (q.has("advicecontent") && !q.has("newpassword")) return "";
			if (!u.password.equals(q.s("password"))) throw err(107, "原密码错误");
			if (q.s("newpassword").isEmpty()) throw err(105, "新密码不能为空");
			u.password = q.s("newpassword"); u.modifyTime = now();
			return "";
		});

		// authentication
		s.on("/app/authType/QueryAll", q -> {
			List<Object> r = new ArrayList<>();
			for (int i = 0; i < AUTH_TYPES.length; i++) r.add(m("Id", i + 1, "Typename", AUTH_TYPES[i], "Iconpath", "", "Typedesc", AUTH_DESC[i]));
			return env(0, "", r).with("Versionnumber", 1);
		});
		s.on("/app/authType/QueryTypeFlags", q -> {
			List<Object> r = new ArrayList<>();
			for (int i = 0; i < AUTH_TYPES.length; i++) r.add(m("Id", i + 1, "Name", AUTH_TYPES[i], "Sort", i + 1));
			return r;
		});
		s.on("/app/userAuth/QueryListByUserid", q -> {
			User u = s.user(q.l("userid"));
			List<Object> r = new ArrayList<>();
			for (Auth a : s.auths.values()) if (a.userId == u.id) r.add(auth(s, a));
			return r;
		});
		s.on("/app/userAuth/InsertUserAuth", q -> {
			User u = s.user(q.l("userid"));
			if (q.i("authtype") < 1 || q.i("authtype") > AUTH_TYPES.length) throw err(703, "认证类型不存在");
			for (Auth a : s.auths.values()) if (a.userId == u.id && a.type == q.i("authtype")) throw err(704, "已经申请过该认证");
			Auth a = new Auth();
			a.id = s.next("auth"); a.userId = u.id; a.type = q.i("authtype"); a.pass = 0;
			s.auths.put(a.id, a);
			return a.id;
		});
		// there is no reviewer here: an application passes once its first picture has arrived
		s.on("/app/userAuthFile/InsertUserAuthFile", q -> {
			Auth a = s.auths.get(q.l("authid"));
			if (a == null) throw err(705, "认证申请不存在");
			Pic p = s.addPic("auth", a.id, a.userId, s.store(q, "authfilepath"));
			a.pass = 1; a.time = now();
			return p.path;
		});
		s.on("/app/userAuth/DeleteUserAuth", q -> {
			Auth a = s.auths.get(q.l("id"));
			if (a == null || a.userId != q.l("userid")) throw err(705, "认证申请不存在");
			s.auths.remove(a.id);
			s.pics.removeIf(p -> p.kind.equals("auth") && p.ownerId == a.id);
			return "";
		});
	}
}
