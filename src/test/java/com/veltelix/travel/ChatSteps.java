package com.veltelix.travel;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veltelix.travel.controller.AccountControl;
import com.veltelix.travel.net.ServerConfig;
import com.veltelix.travel.utils.xmpp.XMPPUtils;
import com.veltelix.travel.utils.xmpp.XmppConstant;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Scanner;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Steps of the chat tests: XMPP accounts, a second user on a phone of its own. */
public class ChatSteps {

	static XMPPConnection connection() {
		ConnectionConfiguration c = new ConnectionConfiguration(ServerConfig.XMPP_SERVER_IP, ServerConfig.XMPP_SERVER_PORT,
				ServerConfig.XMPP_SERVICE_NAME);
		c.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		return new XMPPConnection(c);
	}

	/** A registered user with a finished profile and the XMPP account RegThread makes (userID, MD5 of the password). */
	public static long chatUser(String mobile, String password, String nick) throws Exception {
		long id = Host.newUser(mobile, password, nick);
		XMPPConnection c = connection();
		c.connect();
		c.getAccountManager().createAccount(String.valueOf(id), AccountControl.MD5(password));
		c.disconnect();
		return id;
	}

	/** Posts a file (and form fields) to the API server as a multipart form; the answer's envelope. */
	public static JSONObject upload(String path, String fileField, byte[] data, Object... fields) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(ServerConfig.SERVER_URL + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=xx");
		OutputStream out = c.getOutputStream();
		for (int i = 0; i < fields.length; i += 2)
			out.write(("--xx\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n").getBytes("UTF-8"));
		out.write(("--xx\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"a.png\"\r\n\r\n").getBytes("UTF-8"));
		out.write(data);
		out.write("\r\n--xx--\r\n".getBytes("UTF-8"));
		out.close();
		return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
	}

	/** The task on top is that of this package (the host's part: BaseApplication.isRunningForeground asks). */
	public static void foreground(String packageName) {
		Context app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, "Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** Taps the row of a list (header rows counted, as the list counts them) whose view shows the text. */
	public static void tapRow(ListView list, String text) throws Exception {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (texts(row).contains(text)) {
				int p = list.getFirstVisiblePosition() + i;
				list.performItemClick(row, p, list.getItemIdAtPosition(p));
				return;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** The texts a view and its children show, joined. */
	public static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) return "";
		StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	/** Another user of the app: its own connection to the XMPP server and the messages it gets. */
	public static class Peer {
		public final long id;
		public final String nick;
		public final XMPPConnection conn = connection();
		final PacketCollector inbox;

		public Peer(long id, String password, String nick) throws Exception {
			this.id = id;
			this.nick = nick;
			conn.connect();
			inbox = conn.createPacketCollector(new PacketTypeFilter(Message.class));
			conn.login(String.valueOf(id), AccountControl.MD5(password));
		}

		/** A chat message, its body as the app writes one: text, then the trailer. */
		public void say(long to, String text, int bodyType, String tags) {
			Message m = new Message(XMPPUtils.convertToJID(to), Message.Type.chat);
			m.setBody(text + tags + XmppConstant.XMPP_MSG_BEGIN + XmppConstant.XMPP_MSG_BODY_TYPE_BEGIN + bodyType
					+ XmppConstant.XMPP_MSG_BODY_TYPE_END + XmppConstant.XMPP_MSG_TIME_BEGIN + System.currentTimeMillis()
					+ XmppConstant.XMPP_MSG_TIME_END + XmppConstant.XMPP_MSG_NICK_NAME_BEGIN + nick
					+ XmppConstant.XMPP_MSG_NICK_NAME_END + XmppConstant.XMPP_MSG_HEAD_BEGIN + XmppConstant.XMPP_MSG_HEAD_END
					+ XmppConstant.XMPP_MSG_END);
			conn.sendPacket(m);
		}

		/** The next message it receives, waiting while the app's main looper runs. */
		public Message next() throws Exception {
			for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end;) {
				Message m = (Message) inbox.pollResult();
				if (m != null) return m;
				Host.run(50);
			}
			throw new AssertionError("no message for " + id);
		}
	}
}
