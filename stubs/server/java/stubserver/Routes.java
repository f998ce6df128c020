// Stand-in for the app's HTTP API server: routes (/app/dt/*, /app/dtReply/*).
package stubserver;

import stubserver.ApiServer.*;

import java.util.*;

import static stubserver.ApiServer.*;

class Routes {
	static class Dest { long id; int countryId, provinceId, cityId; String country = "", province = "", city = "", addr = ""; }

	static class Route {
		long id, userId, groupId, lon, lat;
		int fromCountryId, fromProvinceId, fromCityId, inviteSex, editCnt, viewCnt, state = 1;
		String fromCountry = "", fromProvince = "", fromCity = "", fromAddr = "", fromTime = "", fromTimeDesc = "";
		String cost = "", peoples = "", days = "", remark = "", createTime = now(), editTime = createTime;
		final List<Dest> dests = new ArrayList<>();
		final Set<Long> likes = new LinkedHashSet<>(), joins = new LinkedHashSet<>();
	}

	/** The shortest name of a place: city, else province, else country. */
	static String prefix(String country, String province, String city) { return !city.isEmpty() ? city : !province.isEmpty() ? province : country; }

	static int joinCount(ApiServer s, Route r) {
		Group g = s.groups.get(r.groupId);
		return g == null ? 0 : Math.max(0, g.members.size() - 1);
	}

	/** A route in the lists (ParseRoute.parseRoutes/parseSearchRoutes/parseUserRoutes, ParseWant.parseWantRouteList). */
	static Map<String, Object> row(ApiServer s, Route r, long lon, long lat) {
		User u = s.users.get(r.userId);
		List<Object> to = new ArrayList<>();
		for (Dest d : r.dests) to.add(m("ToPrefix", prefix(d.country, d.province, d.city), "ToAddr", d.addr));
		return m("Id", r.id, "UserId", r.userId, "JoinCnt", joinCount(s, r), "TripFlag", 1, "InviteSex", r.inviteSex,
				"FromTime", r.fromTime, "EditTime", r.editTime, "Cost", r.cost, "Days", r.days,
				"FromPrefix", prefix(r.fromCountry, r.fromProvince, r.fromCity), "FromAddr", r.fromAddr, "ToAddrs", to,
				"Distance", distance(lon, lat, r.lon, r.lat), "Nickname", u.nickname, "Sex", u.sex, "Head", u.head, "State", r.state);
	}

	static Route route(ApiServer s, long id) throws ApiError {
		Route r = s.routes.get(id);
		if (r == null || r.state == 0) throw err(401, "该帖子不存在或已删除");
		return r;
	}

	static boolean domestic(Dest d) { return d.country.isEmpty() || d.country.equals("中国"); }

	/** Publish and edit: the fields of RouteControl.addRoute/editRoute; "addr" is a JSON array of destinations. */
	static void fill(ApiServer s, Route r, Req q) throws ApiError {
		r.fromCountryId = q.i("fromCountryId"); r.fromProvinceId = q.i("fromProvinceId"); r.fromCityId = q.i("fromCityId");
		r.fromCountry = q.s("fromCountry"); r.fromProvince = q.s("fromProvince"); r.fromCity = q.s("fromCity"); r.fromAddr = q.s("fromAddr");
		r.fromTime = q.s("fromTime"); r.fromTimeDesc = q.s("fromTimeDesc"); r.inviteSex = q.i("inviteSex");
		r.cost = q.s("cost"); r.peoples = q.s("peoples"); r.days = q.s("days"); r.remark = q.s("remark");
		Object addr = parseJson(q.s("addr"));
		if (!(addr instanceof List) || ((List<?>) addr).isEmpty()) throw err(402, "请选择目的地");
		List<Dest> old = new ArrayList<>(r.dests);
		r.dests.clear();
		for (Object o : (List<?>) addr) {
			Map<?, ?> a = (Map<?, ?>) o;
			Dest d = null;
			for (Dest e : old) if (e.id == num(a.get("Id"))) d = e;
			if (d == null) { d = new Dest(); d.id = s.next("dest"); }
			d.countryId = (int) num(a.get("ToCountryId")); d.provinceId = (int) num(a.get("ToProvinceId")); d.cityId = (int) num(a.get("ToCityId"));
			d.country = str(a.get("ToCountry")); d.province = str(a.get("ToProvince")); d.city = str(a.get("ToCity")); d.addr = str(a.get("ToAddr"));
			r.dests.add(d);
		}
		// an edit sends only the first destination: the others stay
		if (q.has("id")) for (Dest e : old) if (!r.dests.contains(e) && old.indexOf(e) > 0) r.dests.add(e);
	}

	static Map<String, Object> publish(ApiServer s, Req q) throws ApiError {
		User u = s.user(q.l("userid"));
		Route r = new Route();
		fill(s, r, q);
		r.id = s.next("route"); r.userId = u.id; r.lon = u.lon; r.lat = u.lat;
		s.routes.put(r.id, r);
		Dest d = r.dests.get(0);
		String to = prefix(d.country, d.province, d.city);
		r.groupId = s.newGroup("dt", r.id, u, u.nickname + "去往" + (d.city.isEmpty() ? to : d.city) + (d.addr.isEmpty() ? "" : "、" + d.addr)).id;
		u.state = 1;
		return m("dtId", r.id, "groupId", r.groupId);
	}

	/** The routes matching a filter, newest first, as {last, result} with the distance from the point sent. */
	static Map<String, Object> list(ApiServer s, Req q, java.util.function.Predicate<Route> keep, Comparator<Route> order) {
		List<Route> all = new ArrayList<>();
		for (Route r : s.routes.values()) if (r.state == 1 && keep.test(r)) all.add(0, r);
		if (order != null) all.sort(order);
		List<Object> rows = new ArrayList<>();
		for (Route r : page(all, q, 10)) rows.add(row(s, r, q.l("lon"), q.l("lat")));
		return m("last", last(all, q, 10), "result", rows);
	}
	static boolean sexOk(ApiServer s, Route r, int sex) { return sex == 0 || s.users.get(r.userId).sex == sex; }

	static Map<String, Object> comment(ApiServer s, Route r, Comment c) {
		return s.commentUsers(c, m("Id", c.id, "DtId", r.id, "Content", c.content, "FromUserId", c.from, "ToUserId", c.to,
				"ReplyTime", c.time, "Isadd", c.from == r.userId ? 0 : s.member(r.groupId, c.from) ? 2 : r.joins.contains(c.from) ? 1 : 0,
				"Files", c.files));
	}
	static Map<String, Object> comments(ApiServer s, Route r, Req q) {
		List<Comment> cs = s.comments("dt", r.id);
		List<Object> rows = new ArrayList<>();
		for (Comment c : page(cs, q, 10)) rows.add(comment(s, r, c));
		return m("count", cs.size(), "last", last(cs, q, 10), "result", rows);
	}

	static Map<String, Object> hot(ApiServer s, Req q) {
		Map<String, Map<String, Object>> cities = new LinkedHashMap<>(), countries = new LinkedHashMap<>();
		List<Object> nears = new ArrayList<>();
		String dayAgo = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 86400000L));
		List<Route> all = new ArrayList<>(s.routes.values());
		Collections.reverse(all);
		for (Route r : all) {
			if (r.state != 1) continue;
			for (Dest d : r.dests) {
				boolean home = domestic(d);
				String name = home ? (d.city.isEmpty() ? d.province : d.city) : d.country;
				Map<String, Map<String, Object>> t = home ? cities : countries;
				Map<String, Object> e = t.computeIfAbsent(name, k -> m("Id", home ? d.cityId : d.countryId, "Count", 0, home ? "City" : "Country", k));
				e.put("Count", (int) e.get("Count") + 1);
			}
			if (r.lon != 0 && r.userId != q.l("userid") && distance(q.l("lon"), q.l("lat"), r.lon, r.lat) <= 50000 && nears.size() < 20)
				nears.add(m("id", r.id, "toPrefix", prefix(r.dests.get(0).country, r.dests.get(0).province, r.dests.get(0).city),
						"head", s.users.get(r.userId).head, "redtype", r.createTime.compareTo(dayAgo) > 0 ? 1 : 2));
		}
		List<Map<String, Object>> c1 = new ArrayList<>(cities.values()), c2 = new ArrayList<>(countries.values());
		Comparator<Map<String, Object>> byCount = (a, b) -> (int) b.get("Count") - (int) a.get("Count");
		c1.sort(byCount); c2.sort(byCount);
		return m("citys", c1, "countrys", c2, "nears", nears);
	}

	static void register(ApiServer s) {
		s.on("/app/dt/QueryConditionEx", q -> hot(s, q));
		s.on("/app/dt/QueryCondition", q -> hot(s, q));
		// by the city (cityId/city) or the foreign country (countryId/country) of the start (flag 1) or a destination (flag 2)
		s.on("/app/dt/QueryListByCon", q -> list(s, q, r -> {
			if (!sexOk(s, r, q.i("sex"))) return false;
			boolean byCountry = q.has("countryId") || q.has("country");
			if (q.i("flag") == 1)
				return byCountry ? q.i("countryId") != 0 && r.fromCountryId == q.i("countryId") || r.fromCountry.equals(q.s("country"))
						: q.i("cityId") != 0 && r.fromCityId == q.i("cityId") || !q.s("city").isEmpty() && r.fromCity.equals(q.s("city"));
			for (Dest d : r.dests)
				if (byCountry ? !domestic(d) && (q.i("countryId") != 0 && d.countryId == q.i("countryId") || d.country.equals(q.s("country")))
						: q.i("cityId") != 0 && d.cityId == q.i("cityId") || !q.s("city").isEmpty() && (d.city.equals(q.s("city")) || d.province.equals(q.s("city"))))
					return true;
			return false;
		}, null));
		s.on("/app/dt/QueryByKeyword", q -> {
			String k = q.s("key");
			return list(s, q, r -> {
				if (!sexOk(s, r, q.i("sex"))) return false;
				StringBuilder t = new StringBuilder(r.fromCountry + r.fromProvince + r.fromCity + r.fromAddr + r.remark);
				for (Dest d : r.dests) t.append(d.country).append(d.province).append(d.city).append(d.addr);
				return t.indexOf(k) >= 0;
			}, null);
		});
		// routes starting within 100 km of the point sent, nearest first
		s.on("/app/dt/QueryNearby", q -> {
			long lon = q.l("lon"), lat = q.l("lat");
			return list(s, q, r -> r.lon != 0 && sexOk(s, r, q.i("sex")) && distance(lon, lat, r.lon, r.lat) <= 100000,
					Comparator.comparingInt(r -> distance(lon, lat, r.lon, r.lat)));
		});
		s.on("/app/dt/QueryDtById", q -> {
			Route r = route(s, q.l("id"));
			User u = s.users.get(r.userId);
			long me = q.l("userId");
			if (me != r.userId && q.page() == 1) r.viewCnt++;
			List<Object> dests = new ArrayList<>(), files = new ArrayList<>(), auths = new ArrayList<>();
			for (Dest d : r.dests)
				dests.add(m("Id", d.id, "DtId", r.id, "ToCountryId", d.countryId, "ToProvinceId", d.provinceId, "ToCityId", d.cityId,
						"To", d.country + "|" + d.province + "|" + d.city, "ToPrefix", prefix(d.country, d.province, d.city), "ToAddr", d.addr));
			for (Pic p : s.pics("dt", r.id)) files.add(m("Id", p.id, "DtId", r.id, "UserId", p.userId, "File", p.path, "Width", 0, "Height", 0));
			for (Auth a : s.auths.values()) if (a.userId == u.id && a.pass == 1) auths.add(Me.auth(s, a));
			Map<String, Object> cs = comments(s, r, q);
			Map<String, Object> dt = m("Id", r.id, "UserId", r.userId, "FromCountryId", r.fromCountryId, "FromProvinceId", r.fromProvinceId,
					"FromCityId", r.fromCityId, "From", r.fromCountry + "|" + r.fromProvince + "|" + r.fromCity,
					"FromPrefix", prefix(r.fromCountry, r.fromProvince, r.fromCity), "FromAddr", r.fromAddr, "FromTime", r.fromTime,
					"FromTimeDesc", r.fromTimeDesc, "InviteSex", r.inviteSex, "Cost", r.cost, "Peoples", r.peoples, "Days", r.days,
					"Remark", r.remark, "EditCnt", r.editCnt, "EditTime", r.editTime, "LikeCnt", r.likes.size(), "ReplyCnt", cs.get("count"),
					"JoinCnt", joinCount(s, r), "ViewCnt", r.viewCnt, "TripFlag", 1, "GroupId", r.groupId, "State", r.state);
			return m("dt", dt, "dtAddrs", dests, "dtRemarkFiles", files, "dtReplys", cs.get("result"), "last", cs.get("last"),
					"join", s.member(r.groupId, me) ? 1 : 2,
					"user", s.userShort(u), "userAuths", auths);
		});
		s.on("/app/dt/InsertDt", q -> publish(s, q));
		s.on("/app/dt/InsertDtEx", q -> publish(s, q));
		s.on("/app/dt/UpdateDt", q -> {
			Route r = route(s, q.l("id"));
			if (r.userId != q.l("userid")) throw err(403, "只能修改自己的帖子");
			fill(s, r, q);
			r.editCnt++; r.editTime = now();
			return m("dtId", r.id, "groupId", r.groupId);
		});
		s.on("/app/dt/Delete", q -> { route(s, q.l("id")).state = 0; return ""; });
		s.on("/app/dt/AddRemarkFile", q -> {
			Route r = route(s, q.l("dtid"));
			if (r.userId != q.l("userid")) throw err(403, "只能给自己的帖子添加图片");
			Pic p = s.addPic("dt", r.id, r.userId, s.store(q, "filepath"));
			return m("Id", p.id, "DtId", r.id, "File", p.path);
		});
		s.on("/app/dt/DelRemarkFile", q -> {
			Pic p = s.pic("dt", q.l("id"));
			if (p == null) throw err(205, "图片不存在");
			s.pics.remove(p);
			return "";
		});
		s.on("/app/dtReply/QueryListByDtid", q -> comments(s, route(s, q.has("dtid") ? q.l("dtid") : q.l("id")), q));
		s.on("/app/dtReply/InsertDtReply", q -> s.addComment("dt", route(s, q.l("dtid")).id, q.l("fromuserid"), q.l("touserid"), q.s("content")).id);
		// a picture for a comment: "id" is the comment's id
		s.on("/app/dtReply/AddReplyFile", q -> {
			for (Comment c : s.comments)
				if (c.kind.equals("dt") && c.id == q.l("id")) { String p = s.store(q, "filepath"); c.files.add(p); return p; }
			throw err(404, "评论不存在");
		});
		s.on("/app/dt/JoinDt", q -> {
			Route r = route(s, q.l("dtId"));
			User u = s.user(q.l("joinUserId"));
			if (r.userId == u.id) throw err(405, "不能加入自己的帖子");
			if (!s.member(r.groupId, u.id)) r.joins.add(u.id);
			return "";
		});
		s.on("/app/dt/AddDtGroup", q -> {
			Group g = s.groups.get(q.l("groupId"));
			if (g == null) throw err(207, "群不存在");
			User u = s.user(q.l("joinUserId"));
			s.addMember(g, u.id, 0);
			Route r = s.routes.get(g.refId);
			if (r != null && g.kind.equals("dt")) r.joins.remove(u.id);
			return m("groupId", g.id, "count", g.members.size());
		});
		s.on("/app/dt/AddViewCnt", q -> ++route(s, q.l("id")).viewCnt);
		s.on("/app/dt/AddDtLike", q -> {
			Route r = route(s, q.l("dtId"));
			r.likes.add(s.user(q.l("userId")).id);
			return r.likes.size();
		});
		s.on("/app/dt/QueryPageByUserId", q -> {
			User u = s.user(q.l("userId"));
			Map<String, Object> r = list(s, q, x -> x.userId == u.id, null);
			r.put("user", s.userShort(u));
			return r;
		});
	}
}
