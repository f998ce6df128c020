// Stand-in for the app's HTTP API server: area D, routes (/app/dt/*, /app/dtReply/*).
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

	static void register(ApiServer s) {
	}
}
