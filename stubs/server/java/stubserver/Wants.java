// Stand-in for the app's HTTP API server: the home feed and wants (/app/demand/*, /app/demandFile/*, /app/demandReply/*, /app/demandLike/*, /app/report/*).
package stubserver;

import stubserver.ApiServer.*;

import java.util.*;

import static stubserver.ApiServer.*;

class Wants {
	static int joinCount(ApiServer s, Want w) {
		Group g = s.groups.get(w.groupId);
		return g == null ? 0 : Math.max(0, g.members.size() - 1);
	}

	/** A want with its publisher, under every name the app's parsers read it by (lists, details, history, profile). */
	static Map<String, Object> row(ApiServer s, Want w, long lon, long lat, long viewer) {
		User u = s.users.get(w.userId);
		return m("Id", w.id, "Demandid", w.id, "Userid", u.id, "Nickname", u.nickname, "Username", u.nickname, "Head", u.head,
				"Sex", u.sex, "Level", u.level, "Content", w.content, "Labelname", w.label, "Routedesc", w.routeDesc,
				"Long", w.lon, "Lat", w.lat, "Longitude", w.lon, "Latitude", w.lat, "Distance", distance(lon, lat, w.lon, w.lat),
				"Createaddress", w.address, "Createtime", w.createTime, "Isshare", w.isShare, "State", w.state,
				"Count", joinCount(s, w), "Groupid", w.groupId, "Like", w.likes.contains(viewer) ? 1 : 0, "Likecount", w.likes.size(),
				"Replycount", s.comments("demand", w.id).size());
	}

	static Map<String, Object> comment(ApiServer s, Want w, Comment c) {
		return s.commentUsers(c, m("Id", c.id, "Demandid", w.id, "Replycontent", c.content, "Replytime", c.time, "State", c.state,
				"Isadd", c.from != w.userId && s.member(w.groupId, c.from) ? 1 : 0, "Fromuserid", c.from, "Touserid", c.to));
	}
	static List<Object> comments(ApiServer s, Want w, List<Comment> cs) {
		List<Object> r = new ArrayList<>();
		for (Comment c : cs) r.add(comment(s, w, c));
		return r;
	}

	/** Visible wants, newest first, published before endtime (the time the first page was asked at). */
	static List<Want> visible(ApiServer s, String endTime) {
		List<Want> r = new ArrayList<>();
		for (Want w : s.wants.values()) if (w.state == 1 && (endTime.isEmpty() || w.createTime.compareTo(endTime) <= 0)) r.add(0, w);
		return r;
	}

	/** One page of wants as {last, endtime, result} (ParseWant.parseWantsByCon). */
	static Map<String, Object> pageOf(ApiServer s, List<Want> all, Req q, long viewer) {
		List<Object> rows = new ArrayList<>();
		for (Want w : page(all, q, 10)) rows.add(row(s, w, q.l("long"), q.l("lat"), viewer));
		return m("last", last(all, q, 10), "endtime", q.has("endtime") ? q.s("endtime") : now(), "result", rows);
	}

	static Want publish(ApiServer s, Req q) throws ApiError {
		User u = s.user(q.l("userid"));
		if (q.s("labelname").isEmpty()) throw err(204, "请选择想法标签");
		Want w = s.newWant(u, q);
		w.groupId = s.newGroup("demand", w.id, u, u.nickname + " " + w.label + " 找人").id;
		return w;
	}

	static void register(ApiServer s) {
		s.on("/app/demand/InsertDemand", q -> publish(s, q).id);
		s.on("/app/demand/InsertDemandEx", q -> {
			Want w = publish(s, q);
			return m("demandid", w.id, "groupid", w.groupId);
		});
		s.on("/app/demandFile/AddDemandFileEx", q -> {
			User u = s.user(q.l("userid"));
			if (q.l("demandid") != 0 && s.want(q.l("demandid")).userId != u.id) throw err(202, "只能给自己的想法添加图片");
			Pic p = s.addPic("demand", q.l("demandid"), u.id, s.store(q, "filepath"));
			return m("demandfile", m("Id", p.id, "Demandid", p.ownerId, "Filepath", p.path));
		});
		s.on("/app/demandFile/Delete", q -> {
			Pic p = s.pic("demand", q.l("id"));
			if (p == null) throw err(205, "图片不存在");
			s.pics.remove(p);
			return "";
		});

		// the home feed: wants and routes together, newest first
		s.on("/app/demand/QueryListByConEx", q -> {
			String end = q.s("endtime");
			List<Object[]> all = new ArrayList<>();
			for (Want w : s.wants.values()) if (w.state == 1) all.add(new Object[]{w.createTime, w});
			for (Routes.Route r : s.routes.values()) if (r.state == 1) all.add(new Object[]{r.createTime, r});
			all.removeIf(o -> !end.isEmpty() && ((String) o[0]).compareTo(end) > 0);
			all.sort((a, b) -> ((String) b[0]).compareTo((String) a[0]));
			List<Object> ws = new ArrayList<>(), rs = new ArrayList<>();
			for (Object[] o : page(all, q, 10)) {
				if (o[1] instanceof Want) ws.add(row(s, (Want) o[1], q.l("long"), q.l("lat"), q.l("userid")));
				else rs.add(Routes.row(s, (Routes.Route) o[1], q.l("long"), q.l("lat")));
			}
			return m("last", last(all, q, 10), "endtime", end.isEmpty() ? now() : end, "demand_result", ws, "dt_result", rs);
		});
		s.on("/app/demand/QueryListDefault", q -> pageOf(s, visible(s, q.s("endtime")), q, q.l("userid")));
		s.on("/app/demand/QueryListByCon", q -> {
			List<Want> all = visible(s, q.s("endtime"));
			all.removeIf(w -> q.has("labelname") && !w.label.equals(q.s("labelname"))
					|| !w.content.contains(q.s("content")) || q.has("regional") && !sameCity(w.address, q.s("regional"))
					|| q.i("sex") != 0 && s.users.get(w.userId).sex != q.i("sex"));
			return pageOf(s, all, q, q.l("userid"));
		});
		// search by label (WantList), or by route, authentication type and area (SearchWant)
		s.on("/app/demand/QueryListByConDefinedEx", q -> {
			List<Want> all = visible(s, q.s("endtime"));
			all.removeIf(w -> q.has("labelname") && !w.label.equals(q.s("labelname")));
			if (q.i("queryOnlyByLabel") != 1)
				all.removeIf(w -> !w.routeDesc.contains(q.s("route")) && !w.content.contains(q.s("route"))
						|| q.i("authtype") != 0 && !s.hasAuth(w.userId, q.i("authtype"))
						|| q.has("regional") && !sameCity(w.address, q.s("regional")));
			// WantList reads the page with ParseWant.parseWantRouteList
			Map<String, Object> r = pageOf(s, all, q, 0);
			return m("last", r.get("last"), "endtime", r.get("endtime"), "demand_result", r.get("result"));
		});
		s.on("/app/demand/QueryListByLonLat", q -> {
			List<Object> r = new ArrayList<>();
			long x1 = Math.min(q.l("longs"), q.l("longl")), x2 = Math.max(q.l("longs"), q.l("longl"));
			long y1 = Math.min(q.l("lats"), q.l("latl")), y2 = Math.max(q.l("lats"), q.l("latl"));
			for (Want w : visible(s, "")) if (w.lon >= x1 && w.lon <= x2 && w.lat >= y1 && w.lat <= y2) r.add(row(s, w, q.l("longs"), q.l("lats"), 0));
			return r;
		});
		// same city: on the first page the nearest wants (within 5 km), then the wants of the city sent
		s.on("/app/demand/QueryListByConCityEx", q -> {
			long me = q.l("userid"), lon = q.l("long"), lat = q.l("lat");
			List<Want> all = visible(s, q.s("endtime"));
			all.removeIf(w -> w.userId == me);
			List<Want> ns = new ArrayList<>(all);
			ns.removeIf(w -> w.lon == 0 && w.lat == 0 || distance(lon, lat, w.lon, w.lat) > 5000);
			ns.sort(Comparator.comparingInt(w -> distance(lon, lat, w.lon, w.lat)));
			List<Want> nearest = ns.subList(0, Math.min(3, ns.size()));
			List<Object> near = new ArrayList<>();
			if (q.page() == 1) for (Want w : nearest) near.add(row(s, w, lon, lat, me));
			all.removeIf(w -> nearest.contains(w) || q.has("regional") && !sameCity(w.address, q.s("regional")));
			Map<String, Object> r = pageOf(s, all, q, me);
			return m("last", r.get("last"), "endtime", r.get("endtime"), "near_result", near, "demand_result", r.get("result"));
		});
		// the find tab's counts of what is new since the times sent
		s.on("/app/demand/QueryDemandNum", q -> {
			int wn = 0, rn = 0, nn = 0;
			for (Want w : s.wants.values())
				if (w.state == 1 && w.userId != q.l("userid") && w.createTime.compareTo(q.s("citytime")) > 0
						&& (!q.has("regional") || sameCity(w.address, q.s("regional")))) wn++;
			for (Routes.Route r : s.routes.values())
				if (r.state == 1 && r.userId != q.l("userid") && r.createTime.compareTo(q.s("placetime")) > 0) rn++;
			for (Notes.Note n : s.notes.values())
				if (n.state == 1 && n.userId != q.l("userid") && n.createTime.compareTo(q.s("notetime")) > 0) nn++;
			return m("Citynum", wn, "Placenum", rn, "Notenum", nn);
		});
		s.on("/app/demand/QueryHisByUserid", q -> {
			User u = s.user(q.l("userid"));
			List<Want> mine = new ArrayList<>();
			int joined = 0;
			for (Want w : s.wants.values()) {
				if (w.userId == u.id && w.state == 1) mine.add(0, w);
				else if (w.state == 1 && s.member(w.groupId, u.id)) joined++;
			}
			List<Object> rows = new ArrayList<>();
			for (Want w : page(mine, q, 10)) {
				Map<String, Object> r = row(s, w, 0, 0, u.id);
				r.put("Number", mine.size() - mine.indexOf(w));
				r.put("Demandreplys", comments(s, w, s.comments("demand", w.id)));
				rows.add(r);
			}
			return m("addnum", joined, "count", mine.size(), "last", last(mine, q, 10), "demands", rows);
		});
		s.on("/app/demand/QueryDemandByIdEx", q -> {
			Want w = s.want(q.l("demandid"));
			long me = q.l("userid");
			List<Object> files = new ArrayList<>();
			// the details give the thumbnail name; the app makes the picture's name from it
			for (Pic p : s.pics("demand", w.id)) files.add(m("Id", p.id, "Demandid", w.id, "Filepath", p.path.replace(".jpg", "_s.jpg")));
			List<Comment> cs = s.comments("demand", w.id);
			return m("demand", row(s, w, 0, 0, me), "files", files,
					"replys", m("count", cs.size(), "result", comments(s, w, cs.subList(0, Math.min(cs.size(), q.rows(10))))),
					"groupid", w.groupId, "isadd", s.member(w.groupId, me) ? 1 : 2);
		});
		s.on("/app/demandReply/QueryListByDemandid", q -> {
			Want w = s.want(q.l("demandid"));
			List<Comment> cs = s.comments("demand", w.id);
			return m("count", cs.size(), "last", last(cs, q, 10), "result", comments(s, w, page(cs, q, 10)));
		});
		s.on("/app/demandReply/InsertDemandReply", q -> {
			Want w = s.want(q.l("demandid"));
			return s.addComment("demand", w.id, q.l("fromuserid"), q.l("touserid"), q.s("replycontent")).id;
		});
		// Like: 2 likes, 1 takes the like back
		s.on("/app/demandLike/Like", q -> {
			Want w = s.want(q.l("demandid"));
			User u = s.user(q.l("userid"));
			if (q.i("Like") == 1) w.likes.remove(u.id);
			else w.likes.add(u.id);
			return w.likes.size();
		});
		s.on("/app/demand/JoinDemand", q -> {
			Want w = s.want(q.l("demandid"));
			User u = s.user(q.l("reqid"));
			if (w.userId == u.id) throw err(206, "不能加入自己的想法");
			if (!s.member(w.groupId, u.id)) w.joins.add(u.id);
			return "";
		});
		// the owner takes a join request into the want's group
		s.on("/app/demand/AddDemandGroup", q -> {
			Group g = s.groups.get(q.l("groupid"));
			User joiner = s.user(q.l("reqid"));
			if (g == null) throw err(207, "群不存在");
			if (g.createUserId != q.l("userid")) throw err(208, "只有群主可以添加成员");
			s.addMember(g, joiner.id, 0);
			Want w = s.wants.get(g.refId);
			if (w != null && g.kind.equals("demand")) w.joins.remove(joiner.id);
			return m("groupid", g.id, "count", g.members.size());
		});
		s.on("/app/report/ReportDemand", q -> {
			Want w = s.want(q.l("demandid"));
			if (!w.reports.add(s.user(q.l("userid")).id)) throw err(209, "您已经举报过了");
			return "";
		});
		// wants of others with the same labels as the caller's
		s.on("/app/demand/QueryLikeDemands", q -> {
			User me = s.user(q.l("userid"));
			Set<String> labels = new HashSet<>();
			for (Want w : s.wants.values()) if (w.userId == me.id && w.state == 1) labels.add(w.label);
			List<Want> all = visible(s, "");
			all.removeIf(w -> w.userId == me.id || !labels.contains(w.label));
			List<Object> rows = new ArrayList<>();
			for (Want w : page(all, q, 10)) {
				Map<String, Object> r = row(s, w, q.l("long"), q.l("lat"), me.id);
				r.put("Mobile", s.users.get(w.userId).mobile);
				rows.add(r);
			}
			return m("last", last(all, q, 10), "result", rows);
		});
	}
}
