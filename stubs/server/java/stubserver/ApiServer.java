// Stand-in for the app's HTTP API server: the HTTP core (form/multipart parsing, JSON envelope, stored files) and the start and account calls.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;

/**
 * Listens on 127.0.0.1:&lt;port&gt; (and on port 80 when it can be bound) and answers the app's
 * /app/... calls as {"ResultCode":0,"ErrorMsg":"","Result":...} from state held in memory.
 * Arguments: [port] [folder for uploaded files]; the folder may also be given as the system
 * property stubserver.files (without it the files stay in memory). Other system properties:
 * stubserver.xmpp (XMPP domain, default chat.travel.example), stubserver.xmppPort (5222),
 * stubserver.legacy ("name:password,..." accounts of the old app version, default olduser:123456).
 */
public class ApiServer {
	interface Handler { Object handle(Req q) throws Exception; }

	/** A call's fields: form or query fields, and the files of a multipart upload. */
	static class Req {
		String path;
		final Map<String, String> p = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();
		String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
		boolean has(String k) { return !s(k).isEmpty(); }
		long l(String k) { try { return Long.parseLong(s(k)); } catch (NumberFormatException e) { return 0; } }
		int i(String k) { return (int) l(k); }
		int page() { return Math.max(1, i("page")); }
		int rows(int def) { int r = i("rows"); return r > 0 ? r : def; }
	}

	/** An error answer: non-zero ResultCode and a message for the user. */
	static class ApiError extends Exception {
		final int code;
		ApiError(int code, String msg) { super(msg); this.code = code; }
	}

	/** A whole envelope, for answers that carry more than Result (e.g. Versionnumber). */
	static class Env extends LinkedHashMap<String, Object> {
		Env with(String k, Object v) { put(k, v); return this; }
	}

	/** A non-JSON answer (a web page). */
	static class Raw {
		final String type; final byte[] body;
		Raw(String type, String body) { this.type = type; this.body = body.getBytes(StandardCharsets.UTF_8); }
	}

	// ------------------------------------------------------------------ state
	static class User {
		long id; String mobile = "", loginName = "", password = "", nickname = "", head = "", signature = "";
		int sex, isex, state = 2, his, level = 1, offer = 1;
		long lon, lat; String regional = "";
		int countryId, provinceId, cityId, areaId, jobId;
		List<Integer> interests = new ArrayList<>(); String customInterest = "", roleName = "", roleDesc = "";
		String sessionKey = "", ukey = "", token = "", createTime = now(), modifyTime = now(), loginTime = "";
		long noteBgId; String noteFile = ""; int noteBgColor;
		final Set<Long> friends = new LinkedHashSet<>(), blocked = new LinkedHashSet<>();
		final Set<String> synced = new HashSet<>();
	}

	static class Want {
		long id, userId, groupId; String content = "", label = "", routeDesc = "", address = "", createTime = now();
		long lon, lat; int isShare = 1, state = 1;
		final Set<Long> likes = new LinkedHashSet<>(), joins = new LinkedHashSet<>(), reports = new LinkedHashSet<>();
	}

	/** A stored picture: want/album pictures (owner = want id or 0), route remarks, auth files... */
	static class Pic { long id, ownerId, userId; String kind, path; }

	static class Group { long id, createUserId, refId; String name = "", kind = ""; final List<Member> members = new ArrayList<>(); }
	static class Member { long id, userId; int operate, state = 1; }

	/** A comment on a want ("demand"), route ("dt") or news item ("news"); to = 0 when it answers nobody. */
	static class Comment { long id, ownerId, from, to; String kind, content = "", time = now(); int state = 1; final List<String> files = new ArrayList<>(); }

	/** An authentication a user applied for (type from /app/authType/QueryAll); its pictures are Pics of kind "auth". */
	static class Auth { long id, userId; int type, state = 1, pass; String time = now(); }

	final Object lock = new Object();
	final Map<String, Handler> handlers = new HashMap<>();
	final Map<String, Long> seq = new HashMap<>();
	final Map<Long, User> users = new LinkedHashMap<>();
	final Map<String, String> smsCodes = new HashMap<>();
	final Map<Long, Want> wants = new LinkedHashMap<>();
	final List<Pic> pics = new ArrayList<>();
	final Map<Long, Group> groups = new LinkedHashMap<>();
	final List<Comment> comments = new ArrayList<>();
	final Map<Long, Auth> auths = new LinkedHashMap<>();
	final Map<Long, Routes.Route> routes = new LinkedHashMap<>();
	final Map<Long, Notes.Note> notes = new LinkedHashMap<>();
	final Map<String, byte[]> memFiles = new HashMap<>();
	File fileDir;
	final SecureRandom random = new SecureRandom();
	final String xmppDomain = System.getProperty("stubserver.xmpp", "chat.travel.example");
	final int xmppPort = Integer.getInteger("stubserver.xmppPort", 5222);

	long next(String kind) { long n = seq.getOrDefault(kind, 0L) + 1; seq.put(kind, n); return n; }

	// ------------------------------------------------------------------ helpers
	static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
		return r;
	}

	static Env env(int code, String msg, Object result) {
		String t = now();
		return new Env().with("ResultCode", code).with("ErrorMsg", msg).with("TimeNow", t).with("timeNow", t).with("Result", result);
	}

	static ApiError err(int code, String msg) { return new ApiError(code, msg); }

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) { throw new IllegalStateException(e); }
	}

	/** The page of a list (page from 1), with the "last" flag the app's lists read. */
	static <T> List<T> page(List<T> all, Req q, int defRows) {
		int rows = q.rows(defRows), from = Math.min(all.size(), (q.page() - 1) * rows);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + rows)));
	}
	static boolean last(List<?> all, Req q, int defRows) { return q.page() * q.rows(defRows) >= all.size(); }

	/** Distance in metres between two points given in micro-degrees (the app's long lon/lat); 0 when either is unknown. */
	static int distance(long lon1, long lat1, long lon2, long lat2) {
		if (lon1 == 0 && lat1 == 0 || lon2 == 0 && lat2 == 0) return 0;
		double r = 6371000, a1 = Math.toRadians(lat1 / 1e6), a2 = Math.toRadians(lat2 / 1e6);
		double dl = Math.toRadians((lon2 - lon1) / 1e6), da = a2 - a1;
		double h = Math.sin(da / 2) * Math.sin(da / 2) + Math.cos(a1) * Math.cos(a2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return (int) Math.round(2 * r * Math.asin(Math.min(1, Math.sqrt(h))));
	}

	User user(long id) throws ApiError {
		User u = users.get(id);
		if (u == null) throw err(101, "用户不存在");
		return u;
	}
	/** The caller: by "sessionkey" where one is sent (it must match), else by the id field given. */
	User caller(Req q, String idField) throws ApiError {
		if (q.has("sessionkey")) {
			for (User u : users.values()) if (u.sessionKey.equals(q.s("sessionkey"))) return u;
			throw err(102, "登录已失效，请重新登录");
		}
		return user(q.l(idField));
	}
	User byMobile(String mobile) {
		for (User u : users.values()) if (!mobile.isEmpty() && (mobile.equals(u.mobile) || mobile.equals(u.loginName))) return u;
		return null;
	}
	Want want(long id) throws ApiError {
		Want w = wants.get(id);
		if (w == null || w.state == 0) throw err(201, "该想法不存在或已删除");
		return w;
	}

	/** Stores an uploaded file and gives the path it is served at (always named .jpg: the app derives thumbnail names from ".jpg"). */
	String store(byte[] data) throws IOException {
		String path = "/pic/" + next("file") + ".jpg";
		if (fileDir != null) Files.write(new File(fileDir, path.substring(5)).toPath(), data);
		else memFiles.put(path, data);
		return path;
	}
	String store(Req q, String field) throws Exception {
		byte[] data = q.files.get(field);
		if (data == null || data.length == 0) throw err(301, "没有收到上传的文件");
		return store(data);
	}
	byte[] load(String path) throws IOException {
		if (fileDir == null) return memFiles.get(path);
		File f = new File(fileDir, path.startsWith("/pic/") ? path.substring(5) : "-");
		return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
	}

	Pic addPic(String kind, long ownerId, long userId, String path) {
		Pic p = new Pic();
		p.id = next("pic:" + kind); p.kind = kind; p.ownerId = ownerId; p.userId = userId; p.path = path;
		pics.add(p);
		return p;
	}
	Pic pic(String kind, long id) {
		for (Pic p : pics) if (p.kind.equals(kind) && p.id == id) return p;
		return null;
	}
	List<Pic> pics(String kind, long ownerId) {
		List<Pic> r = new ArrayList<>();
		for (Pic p : pics) if (p.kind.equals(kind) && p.ownerId == ownerId) r.add(p);
		return r;
	}

	Comment addComment(String kind, long ownerId, long from, long to, String content) throws ApiError {
		user(from);
		if (content.isEmpty()) throw err(203, "评论内容不能为空");
		Comment c = new Comment();
		c.id = next("comment:" + kind); c.kind = kind; c.ownerId = ownerId; c.from = from; c.to = to; c.content = content;
		comments.add(c);
		return c;
	}
	List<Comment> comments(String kind, long ownerId) {
		List<Comment> r = new ArrayList<>();
		for (Comment c : comments) if (c.kind.equals(kind) && c.ownerId == ownerId && c.state == 1) r.add(c);
		return r;
	}
	/** The sender and receiver of a comment as the app reads them (Fnickname, Fhead, Tnickname, Thead). */
	Map<String, Object> commentUsers(Comment c, Map<String, Object> r) {
		User f = users.get(c.from), t = users.get(c.to);
		r.put("Fnickname", f == null ? "" : f.nickname); r.put("Fhead", f == null ? "" : f.head);
		r.put("Tnickname", t == null ? "" : t.nickname); r.put("Thead", t == null ? "" : t.head);
		return r;
	}
	boolean member(long groupId, long userId) {
		Group g = groups.get(groupId);
		if (g != null) for (Member m : g.members) if (m.userId == userId) return true;
		return false;
	}
	/** Whether the user holds an approved authentication of the type (0 = any). */
	boolean hasAuth(long userId, int type) {
		for (Auth a : auths.values()) if (a.userId == userId && a.pass == 1 && (type == 0 || a.type == type)) return true;
		return false;
	}
	static boolean sameCity(String a, String b) { return !a.isEmpty() && !b.isEmpty() && (a.contains(b) || b.contains(a)); }

	Group newGroup(String kind, long refId, User owner, String name) {
		Group g = new Group();
		g.id = next("group"); g.kind = kind; g.refId = refId; g.createUserId = owner.id; g.name = name;
		groups.put(g.id, g);
		addMember(g, owner.id, 1);
		return g;
	}
	Member addMember(Group g, long userId, int operate) {
		for (Member m : g.members) if (m.userId == userId) return m;
		Member m = new Member();
		m.id = next("member"); m.userId = userId; m.operate = operate;
		g.members.add(m);
		return m;
	}

	Want newWant(User u, Req q) {
		Want w = new Want();
		w.id = next("want"); w.userId = u.id;
		w.content = q.s("content"); w.label = q.s("labelname"); w.routeDesc = q.s("routedesc");
		w.address = q.s("createaddress"); w.lon = q.l("longitude"); w.lat = q.l("latitude");
		w.isShare = q.i("isshare") == 2 ? 2 : 1;
		wants.put(w.id, w);
		if (w.lon != 0 || w.lat != 0) { u.lon = w.lon; u.lat = w.lat; }
		if (!w.address.isEmpty() && u.regional.isEmpty()) u.regional = w.address;
		u.state = 1;
		return w;
	}

	// ------------------------------------------------------------------ JSON views
	Map<String, Object> userBasic(User u) {
		return m("Id", u.id, "Nickname", u.nickname, "Mobile", u.mobile, "Head", u.head, "State", u.state,
				"Sessionkey", u.sessionKey, "DisplayMsg", "", "Sex", u.sex);
	}

	/** The user as QueryUserById and the profile calls give it. */
	Map<String, Object> userInfo(User u) {
		return m("Id", u.id, "Username", u.loginName.isEmpty() ? u.mobile : u.loginName, "Nickname", u.nickname,
				"Realname", "", "Email", "", "Mobile", u.mobile, "Createtime", u.createTime, "Lastmodifytime", u.modifyTime,
				"Lastlogintime", u.loginTime, "State", u.state, "Sex", u.sex, "Head", u.head, "Signature", u.signature,
				"Isex", u.isex, "Offeronoff", u.offer, "Lastlong", u.lon, "Lastlat", u.lat, "Countryid", u.countryId,
				"Provinceid", u.provinceId, "Cityid", u.cityId, "Areaid", u.areaId, "Localregional", u.regional, "Level", u.level);
	}

	/** The user beside a route or note (ParseRoute, ParsePhotoNote). */
	Map<String, Object> userShort(User u) {
		return m("Id", u.id, "Nickname", u.nickname, "Mobile", u.mobile, "Sex", u.sex, "Head", u.head,
				"Signature", u.signature, "Isex", u.isex, "Level", u.level, "State", u.state);
	}

	/** The Result of Login, LoginSessionKey and the register calls (ParseLogin.parseLoginModelEx, ParseRegister.parseRegUser). */
	Map<String, Object> loginResult(User u) {
		if (u.sessionKey.isEmpty()) u.sessionKey = md5(u.id + ":" + random.nextLong());
		u.loginTime = now();
		long groupId = 0;
		for (Group g : groups.values()) if (g.createUserId == u.id) groupId = g.id;
		List<Object> latest = new ArrayList<>();
		List<Want> all = new ArrayList<>(wants.values());
		Collections.reverse(all);
		for (Want w : all) {
			if (latest.size() == 6) break;
			User o = users.get(w.userId);
			if (w.state == 1 && o != null && o.id != u.id)
				latest.add(m("Head", o.head, "Id", w.id, "Nickname", o.nickname, "Sex", o.sex, "Userid", o.id));
		}
		return m("publishDbWaitTime", 5, "user", userBasic(u), "xmpp_domain", xmppDomain, "xmpp_port", xmppPort,
				"groupid", groupId, "his", u.his, "id", u.id, "latestdemands", latest);
	}

	// ------------------------------------------------------------------ start and account
	void checkCode(Req q) throws ApiError {
		String code = smsCodes.get(q.s("mobile"));
		if (code == null || !code.equals(q.s("code"))) throw err(103, "验证码错误");
	}

	User register(Req q) throws ApiError {
		String mobile = q.s("mobile");
		if (byMobile(mobile) != null) throw err(104, "该手机号已注册");
		checkCode(q);
		if (q.s("password").isEmpty()) throw err(105, "密码不能为空");
		smsCodes.remove(mobile);
		User u = new User();
		u.id = next("user"); u.mobile = mobile; u.password = q.s("password");
		u.ukey = q.s("ukey"); u.token = q.s("token");
		users.put(u.id, u);
		return u;
	}

	void registerAccount() {
		on("/app/user/Login", q -> {
			User u = byMobile(q.s("mobile"));
			if (u == null) throw err(106, "帐号不存在");
			if (!u.password.equals(q.s("password"))) throw err(107, "密码错误");
			u.ukey = q.s("ukey"); u.token = q.s("token");
			return loginResult(u);
		});
		on("/app/user/LoginSessionKey", q -> loginResult(caller(q, "userid")));
		on("/app/user/QueryUserById", q -> userInfo(user(q.l("userid"))));
		on("/app/user/GetSmsCode", q -> {
			String mobile = q.s("mobile");
			if (!mobile.matches("\\+?\\d{4,20}")) throw err(108, "请输入正确的手机号");
			if (byMobile(mobile) != null) throw err(104, "该手机号已注册");
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(mobile, code);
			return code;
		});
		on("/app/user/CheckSmsCode", q -> { checkCode(q); return ""; });
		on("/app/user/RegisterUser", q -> loginResult(register(q)));
		on("/app/user/RegisterUserEx", q -> {
			User u = register(q);
			u.nickname = q.s("nickname"); u.sex = q.i("sex"); u.isex = q.i("isex");
			u.lon = q.l("longitude"); u.lat = q.l("latitude"); u.regional = q.s("localregional");
			return loginResult(u);
		});
		on("/app/user/AuthHis", q -> {
			User u = user(q.l("id"));
			if (u.his != 1 || !u.loginName.equals(q.s("loginName"))) throw err(109, "老用户验证失败");
			if (byMobile(q.s("mobile")) != null) throw err(104, "该手机号已注册");
			checkCode(q);
			smsCodes.remove(q.s("mobile"));
			u.mobile = q.s("mobile"); u.password = q.s("password"); u.his = 0; u.modifyTime = now();
			return loginResult(u);
		});
		on("/app/user/AddUserinfo", q -> {
			User u = caller(q, "userid");
			if (q.s("nickname").isEmpty()) throw err(110, "昵称不能为空");
			u.nickname = q.s("nickname"); u.sex = q.i("sex"); u.isex = q.i("isex"); u.modifyTime = now();
			Want w = newWant(u, q);
			w.groupId = newGroup("demand", w.id, u, u.nickname + " " + w.label + " 找人").id;
			return m("demandid", w.id, "groupid", w.groupId);
		});
		on("/app/demandFile/AddDemandFile", q -> {
			Want w = want(q.l("demandid"));
			User u = user(q.l("userid"));
			if (w.userId != u.id) throw err(202, "只能给自己的想法添加图片");
			Pic p = addPic("demand", w.id, u.id, store(q, "filepath"));
			return m("demandfile", m("Id", p.id, "Demandid", w.id, "Filepath", p.path));
		});
		on("/app/user/UpdateTemphead", q -> {
			User u = user(q.l("userid"));
			List<Pic> ps = pics("demand", q.l("demandid"));
			if (ps.isEmpty()) throw err(111, "该想法没有图片");
			u.head = ps.get(0).path; u.modifyTime = now();
			return u.head;
		});
		on("/app/user/ResetPassword", q -> {
			User u = byMobile(q.s("mobile"));
			if (u == null || u.mobile.isEmpty()) throw err(106, "该手机号未注册");
			String plain = String.format("%06d", random.nextInt(1000000));
			u.password = md5(plain); u.modifyTime = now();
			return plain;
		});
		on("/app/user/UploadUserLonLat", q -> {
			User u = user(q.l("userid"));
			u.lon = q.l("lon"); u.lat = q.l("lat");
			if (q.has("localregional")) u.regional = q.s("localregional");
			return "";
		});
		on("/app/user/ToAgreement", q -> new Raw("text/html; charset=UTF-8",
				"<html><head><meta charset=\"utf-8\"><title>用户协议</title></head><body><h3>用户协议</h3>"
				+ "<p>本服务为本机测试用的替身服务器，注册信息只保存在内存中。</p></body></html>"));
		on("/app/isex/QueryAll", q -> {
			List<Object> r = new ArrayList<>();
			String[][] t = {{"男生", "自我认同为男生"}, {"女生", "自我认同为女生"}, {"中性", "不区分男女"}, {"保密", "不愿透露"}};
			for (int i = 0; i < t.length; i++) r.add(m("Id", i + 1, "Isexname", t[i][0], "Isexdesc", t[i][1], "Sort", i + 1));
			return env(0, "", r).with("Versionnumber", 1);
		});
		on("/app/user/UpdateSex", q -> {
			User u = user(q.l("userid"));
			if (q.i("sex") != 1 && q.i("sex") != 2) throw err(112, "性别不正确");
			u.sex = q.i("sex"); u.isex = q.i("isex"); u.modifyTime = now();
			return "";
		});
		on("/app/demandLabel/QueryList", q -> {
			List<Object> r = new ArrayList<>();
			String[] labels = {"旅行", "徒步", "自驾", "摄影", "美食", "登山", "骑行", "潜水"};
			for (int i = 0; i < labels.length; i++) r.add(m("Id", i + 1, "Labelname", labels[i], "State", 1, "Iconpath", ""));
			return env(0, "", r).with("Versionnumber", 1);
		});
	}

	/** Accounts of the old app version (his = 1), to be moved to a mobile with AuthHis. */
	void seedLegacy(String spec) {
		for (String s : spec.split(",")) {
			String[] np = s.split(":", 2);
			if (np.length < 2 || np[0].isEmpty()) continue;
			User u = new User();
			u.id = next("user"); u.loginName = np[0]; u.password = md5(np[1]); u.nickname = np[0]; u.his = 1; u.state = 1;
			users.put(u.id, u);
		}
	}

	// ------------------------------------------------------------------ HTTP
	void on(String path, Handler h) { handlers.put(path, h); }

	void serve(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath();
			Handler h = handlers.get(path);
			if (h == null) {
				byte[] data = null;
				synchronized (lock) {
					if (path.matches("/pic/\\d+(_\\w*)?\\.jpg")) {
						data = load(path);
						// thumbnails ("x_.jpg", "x_s.jpg") are served from the picture itself
						int us = path.lastIndexOf('_');
						if (data == null && us > 0) data = load(path.substring(0, us) + ".jpg");
					}
				}
				if (data == null) { send(x, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8)); return; }
				send(x, 200, data.length > 3 && data[1] == 'P' && data[2] == 'N' ? "image/png" : "image/jpeg", data);
				return;
			}
			Req q = new Req();
			q.path = path;
			parseForm(q, x.getRequestURI().getRawQuery());
			byte[] body = readAll(x.getRequestBody());
			String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("multipart/form-data")) parseMultipart(q, body, type);
			else parseForm(q, new String(body, StandardCharsets.UTF_8));
			Object out;
			synchronized (lock) {
				try {
					out = h.handle(q);
					if (!(out instanceof Env) && !(out instanceof Raw)) out = env(0, "", out);
				} catch (ApiError e) {
					out = env(e.code, e.getMessage(), "");
				}
			}
			if (out instanceof Raw) { send(x, 200, ((Raw) out).type, ((Raw) out).body); return; }
			StringBuilder sb = new StringBuilder();
			json(sb, out);
			System.out.println(x.getRequestMethod() + " " + path + " " + q.p.keySet() + q.files.keySet() + " -> " + (sb.length() > 300 ? sb.substring(0, 300) + "..." : sb));
			send(x, 200, "application/json; charset=UTF-8", sb.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			x.close();
		}
	}

	static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) try (OutputStream o = x.getResponseBody()) { o.write(body); }
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
		return b.toByteArray();
	}

	static void parseForm(Req q, String s) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int e = kv.indexOf('=');
			if (kv.isEmpty()) continue;
			q.p.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8),
					e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
		}
	}

	/** multipart/form-data as loopj RequestParams sends it: text parts are fields, parts with a filename are files. */
	static void parseMultipart(Req q, byte[] body, String type) {
		int bi = type.indexOf("boundary=");
		if (bi < 0) return;
		String b = type.substring(bi + 9).split(";")[0].trim();
		if (b.startsWith("\"")) b = b.substring(1, b.length() - 1);
		byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			start += 2; // CRLF after the boundary
			int end = indexOf(body, delim, start);
			if (end < 0) break;
			int hEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (hEnd < 0 || hEnd > end) { pos = end; continue; }
			String headers = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, hEnd + 4, Math.max(hEnd + 4, end - 2));
			String name = attr(headers, "name"), file = attr(headers, "filename");
			if (name != null) {
				if (file != null) q.files.put(name, data);
				else q.p.put(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = end;
		}
	}

	static String attr(String headers, String key) {
		int i = headers.indexOf("; " + key + "=\"");
		if (i < 0) i = headers.indexOf(";" + key + "=\"");
		if (i < 0) return null;
		int s = headers.indexOf('"', i) + 1;
		return headers.substring(s, headers.indexOf('"', s));
	}

	static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	static void json(StringBuilder sb, Object o) {
		if (o == null) sb.append("null");
		else if (o instanceof Number || o instanceof Boolean) sb.append(o);
		else if (o instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				if (!first) sb.append(',');
				first = false;
				json(sb, String.valueOf(e.getKey()));
				sb.append(':');
				json(sb, e.getValue());
			}
			sb.append('}');
		} else if (o instanceof Collection) {
			sb.append('[');
			boolean first = true;
			for (Object e : (Collection<?>) o) {
				if (!first) sb.append(',');
				first = false;
				json(sb, e);
			}
			sb.append(']');
		} else {
			String s = o.toString();
			sb.append('"');
			for (char c : s.toCharArray()) {
				if (c == '"' || c == '\\') sb.append('\\').append(c);
				else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
				else sb.append(c);
			}
			sb.append('"');
		}
	}

	/** Reads the JSON the app puts into some form fields (route destinations, interests, note sections). */
	static Object parseJson(String s) { int[] at = {0}; return s == null || s.trim().isEmpty() ? null : value(s, at); }
	static Object value(String s, int[] at) {
		while (at[0] < s.length() && Character.isWhitespace(s.charAt(at[0]))) at[0]++;
		char c = s.charAt(at[0]);
		if (c == '{' || c == '[') {
			boolean obj = c == '{';
			Map<String, Object> map = new LinkedHashMap<>();
			List<Object> list = new ArrayList<>();
			at[0]++;
			while (true) {
				while (Character.isWhitespace(s.charAt(at[0])) || s.charAt(at[0]) == ',') at[0]++;
				if (s.charAt(at[0]) == (obj ? '}' : ']')) { at[0]++; return obj ? map : list; }
				if (obj) {
					String k = (String) value(s, at);
					while (s.charAt(at[0]) != ':') at[0]++;
					at[0]++;
					map.put(k, value(s, at));
				} else list.add(value(s, at));
			}
		}
		if (c == '"') {
			StringBuilder b = new StringBuilder();
			for (at[0]++; s.charAt(at[0]) != '"'; at[0]++) {
				char d = s.charAt(at[0]);
				if (d == '\\') {
					d = s.charAt(++at[0]);
					if (d == 'u') { d = (char) Integer.parseInt(s.substring(at[0] + 1, at[0] + 5), 16); at[0] += 4; }
					else if (d == 'n') d = '\n'; else if (d == 't') d = '\t';
				}
				b.append(d);
			}
			at[0]++;
			return b.toString();
		}
		int st = at[0];
		while (at[0] < s.length() && ",]} \t\r\n".indexOf(s.charAt(at[0])) < 0) at[0]++;
		String t = s.substring(st, at[0]);
		if (t.equals("true") || t.equals("false")) return Boolean.valueOf(t);
		if (t.equals("null")) return null;
		return t.matches("-?\\d+") ? (Object) Long.valueOf(t) : (Object) Double.valueOf(t);
	}
	static long num(Object o) { return o instanceof Number ? ((Number) o).longValue() : 0; }
	static String str(Object o) { return o == null ? "" : o.toString(); }

	void listen(int port) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		s.createContext("/", this::serve);
		s.setExecutor(Executors.newCachedThreadPool());
		s.start();
		System.out.println("stub API server on 127.0.0.1:" + port);
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		ApiServer a = new ApiServer();
		String dir = args.length > 1 ? args[1] : System.getProperty("stubserver.files");
		if (dir != null) { a.fileDir = new File(dir); a.fileDir.mkdirs(); }
		a.seedLegacy(System.getProperty("stubserver.legacy", "olduser:123456"));
		a.registerAccount();
		Wants.register(a);
		Routes.register(a);
		Notes.register(a);
		Social.register(a);
		Me.register(a);
		a.listen(args.length > 0 ? Integer.parseInt(args[0]) : 12306);
		try { a.listen(80); } catch (IOException e) { System.out.println("port 80 not bound (" + e.getMessage() + "), going on without it"); }
	}
}
