/*
 * Logs the type and XML of each outgoing presence stanza before it is sent, without changing it.
 */
package com.veltelix.travel.xmpp.chat;

import android.util.Log;

import org.jivesoftware.smack.PacketInterceptor;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

public class PresenceInterceptor implements PacketInterceptor
{
    public PresenceInterceptor()
    {
        super();
    }

    @Override
    public void interceptPacket(Packet packet)
    {
        // Assumes registration with a Presence filter; any other packet type throws
        // ClassCastException.
        Presence mPresence = (Presence) packet;
        Log.i("Presence_Info", "拦截到好友添加消息:" + mPresence.getType());
        Log.i("Presence_Info", "PresenceInterceptor:" + mPresence.toXML());

    }

}
