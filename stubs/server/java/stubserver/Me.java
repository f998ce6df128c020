// Stand-in for the app's HTTP API server: area H, me and settings (user updates, album, authentication, job/interest/role lists, password).
package stubserver;

import stubserver.ApiServer.*;

import java.util.*;

import static stubserver.ApiServer.*;

class Me {
	static final String[] AUTH_TYPES = {"实名认证", "导游认证", "领队认证"};

	/** An authentication with its pictures (ParseAuth.parseAuthListEx, ParseRoute, ParseWant.paraseUserHomeInfoEx). */
	static Map<String, Object> auth(ApiServer s, Auth a) {
		User u = s.users.get(a.userId);
		List<Object> files = new ArrayList<>();
		for (Pic p : s.pics("auth", a.id)) files.add(m("Id", p.id, "Authid", a.id, "Authfilepath", p.path.replace(".jpg", "_s.jpg")));
		return m("Id", a.id, "Userid", a.userId, "Nickname", u.nickname, "Authtime", a.time, "Authtype", a.type,
				"Authtypename", a.type >= 1 && a.type <= AUTH_TYPES.length ? AUTH_TYPES[a.type - 1] : "", "Iconpath", "",
				"Reviewuserid", 0, "Reviewusername", "", "Reviewtime", a.time, "Reviewopinion", "", "Reviewispass", a.pass,
				"State", a.state, "Files", files);
	}

	static void register(ApiServer s) {
	}
}
