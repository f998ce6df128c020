/*
 * Logs incoming presence stanzas, tagging available and unavailable ones separately; any other
 * presence type, such as subscribe, produces no log line.
 */
package com.veltelix.travel.xmpp.chat;

import android.util.Log;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

public class PresenceAvailableListener implements PacketListener
{
    @Override
    public void processPacket(Packet packet)
    {
        // The cast requires that this listener is registered with a Presence filter.
        Presence mPresence = (Presence) packet;

        if (Presence.Type.available.equals(mPresence.getType()))
        {
            Log.i("available_info", "在线:" + mPresence.toXML());
        }
        else if (Presence.Type.unavailable.equals(mPresence.getType()))
        {
            Log.i("available_info", "不在线:" + mPresence.toXML());
        }

    }

}
