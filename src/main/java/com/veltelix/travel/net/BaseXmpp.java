package com.veltelix.travel.net;

import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.xmpp.XMPPUtils;
import com.veltelix.travel.utils.xmpp.XmppConstant;
import com.veltelix.travel.xmpp.chat.MessageInterceptor;
import com.veltelix.travel.xmpp.chat.MessageListener;
import com.veltelix.travel.xmpp.chat.PresenceAvailableListener;
import com.veltelix.travel.xmpp.chat.PresenceInterceptor;
import com.veltelix.travel.xmpp.chat.PresenceSubscribeListener;
import com.veltelix.travel.xmpp.chat.RosterPacketListener;

import java.util.Arrays;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * The app's one XMPP connection and the group chat rooms it is in (AppConfig.allMultiUserChat,
 * by group ID; the nick in a room is the user ID). Room work talks to the server, so it runs on
 * a thread of its own.
 */
public class BaseXmpp {

	private static XMPPConnection connection;

	// 是否有登录操作正在进行
	private static volatile boolean loging = false;

	/**
	 * 新建群的设置: kept when everyone has left, open to anyone (the app's server decides who
	 * joins). A field the server's form lacks is skipped.
	 */
	private static final Object[][] ROOM_CONFIG = {
			{ XmppConstant.XMPP_ROOMCONFIG_PERSISTENTROOM, true },
			{ XmppConstant.XMPP_ROOMCONFIG_PUBLICROOM, true },
			{ XmppConstant.XMPP_ROOMCONFIG_MEMBERSONLY, false },
			{ XmppConstant.XMPP_ROOMCONFIG_MODERATEDROOM, false },
			{ XmppConstant.XMPP_ROOMCONFIG_PASSWORDPROTECTEDROOM, false },
			{ XmppConstant.XMPP_ROOMCONFIG_ALLOWINVITES, true },
			{ XmppConstant.XMPP_ROOMCONFIG_CHANGESUBJECT, true },
			{ XmppConstant.XMPP_ROOMCONFIG_WHOIS, "anyone" } };

	/**
	 * 取得XMPP连接. Only builds the object (on first use and anew after closeConnection());
	 * connecting and logging in are the caller's. The project's packet listeners and interceptors
	 * are registered here: Smack keeps them on the object across disconnect() and connect(), and
	 * they are in place before login() lets the server hand over offline messages.
	 */
	public static synchronized XMPPConnection getConnection() {
		if (connection == null) {
			ConnectionConfiguration config = new ConnectionConfiguration(ServerConfig.XMPP_SERVER_IP,
					ServerConfig.XMPP_SERVER_PORT, ServerConfig.XMPP_SERVICE_NAME);
			// 不用TLS; SASL takes a mechanism the server offers
			config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
			config.setSASLAuthenticationEnabled(true);
			connection = new XMPPConnection(config);

			PacketFilter subscription = new PresenceTypeFilter(Presence.Type.subscribe,
					Presence.Type.subscribed, Presence.Type.unsubscribe, Presence.Type.unsubscribed);
			connection.addPacketListener(new MessageListener(), new PacketTypeFilter(Message.class));
			connection.addPacketListener(new PresenceAvailableListener(),
					new PresenceTypeFilter(Presence.Type.available, Presence.Type.unavailable));
			connection.addPacketListener(new PresenceSubscribeListener(), subscription);
			connection.addPacketListener(new RosterPacketListener(), new PacketTypeFilter(RosterPacket.class));
			connection.addPacketInterceptor(new MessageInterceptor(), new PacketTypeFilter(Message.class));
			connection.addPacketInterceptor(new PresenceInterceptor(), subscription);
		}
		return connection;
	}

	public static synchronized void closeConnection() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}

	public static boolean isLoging() {
		return loging;
	}

	public static void setLoging(boolean isLoging) {
		loging = isLoging;
	}

	/**
	 * true: the connection has just logged in. A new session is in no room yet, so the rooms of
	 * AppConfig.allMultiUserChat are joined again, on this connection.
	 */
	public static void setLoginState(boolean isLogin) {
		if (isLogin) {
			Long[] groupIDs;
			synchronized (AppConfig.allMultiUserChat) {
				groupIDs = AppConfig.allMultiUserChat.keySet().toArray(new Long[0]);
				AppConfig.allMultiUserChat.clear();
			}
			for (Long groupID : groupIDs) {
				jionRoom(groupID);
			}
		}
	}

	/**
	 * 加入群聊. The room is in AppConfig.allMultiUserChat at once; joining happens in the
	 * background, and not again while the room is joined or being joined.
	 */
	public static void jionRoom(long groupID) {
		final MultiUserChat muc;
		synchronized (AppConfig.allMultiUserChat) {
			MultiUserChat known = AppConfig.allMultiUserChat.get(groupID);
			if (known == null) {
				known = new MultiUserChat(getConnection(), XMPPUtils.convertToRoomID(groupID));
				AppConfig.allMultiUserChat.put(groupID, known);
			}
			muc = known;
		}
		new Thread() {
			@Override
			public void run() {
				synchronized (muc) {
					if (!muc.isJoined()) {
						try {
							muc.join(myNick());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}.start();
	}

	/**
	 * 创建群聊 for a newly published want or route. MultiUserChat.create() expects one status code
	 * where prosody sends several, so the room is made by joining it (the first to join a new room
	 * owns it) and then configured, which also unlocks it for the others.
	 */
	public static void createMultiChatRoom(final long groupID) {
		final MultiUserChat muc = new MultiUserChat(getConnection(), XMPPUtils.convertToRoomID(groupID));
		synchronized (AppConfig.allMultiUserChat) {
			AppConfig.allMultiUserChat.put(groupID, muc);
		}
		new Thread() {
			@Override
			public void run() {
				synchronized (muc) {
					try {
						muc.join(myNick());
						Form form = muc.getConfigurationForm().createAnswerForm();
						answer(form, XmppConstant.XMPP_ROOMCONFIG_ROOMNAME, String.valueOf(groupID));
						for (Object[] config : ROOM_CONFIG) {
							answer(form, (String) config[0], config[1]);
						}
						muc.sendConfigurationForm(form);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**
	 * 把用户踢出群聊 (the caller owns the room)
	 */
	public static void kickOff(long groupID, final long userID) {
		final MultiUserChat muc;
		synchronized (AppConfig.allMultiUserChat) {
			MultiUserChat known = AppConfig.allMultiUserChat.get(groupID);
			muc = known != null ? known
					: new MultiUserChat(getConnection(), XMPPUtils.convertToRoomID(groupID));
		}
		new Thread() {
			@Override
			public void run() {
				try {
					muc.kickParticipant(String.valueOf(userID), "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private static String myNick() {
		return String.valueOf(AppConfig.nowLoginUser.userID);
	}

	private static void answer(Form form, String variable, Object value) {
		FormField field = form.getField(variable);
		if (field == null) {
			return;
		}
		if (value instanceof Boolean) {
			form.setAnswer(variable, (Boolean) value);
		} else if (FormField.TYPE_LIST_SINGLE.equals(field.getType())
				|| FormField.TYPE_LIST_MULTI.equals(field.getType())) {
			form.setAnswer(variable, Arrays.asList((String) value));
		} else {
			form.setAnswer(variable, (String) value);
		}
	}

	/**
	 * Presence packets of the given types
	 */
	private static class PresenceTypeFilter implements PacketFilter {

		private final List<Presence.Type> types;

		PresenceTypeFilter(Presence.Type... types) {
			this.types = Arrays.asList(types);
		}

		@Override
		public boolean accept(Packet packet) {
			return packet instanceof Presence && types.contains(((Presence) packet).getType());
		}
	}
}
