// Stand-in for the app's HTTP API server: area E, photo notes (/app/note/*, /app/noteComment/*, /app/notePraise/*).
package stubserver;

import stubserver.ApiServer.*;

import java.util.*;

import static stubserver.ApiServer.*;

class Notes {
	static class Note {
		long id, userId; int state = 1, viewCnt; String addr = "", createTime = now(), lastTime = createTime;
	}

	static void register(ApiServer s) {
	}
}
