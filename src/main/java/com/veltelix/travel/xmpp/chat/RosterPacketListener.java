/*
 * Logs the XML of each roster packet received; the cast requires the listener to be registered
 * only for RosterPacket packets.
 */
package com.veltelix.travel.xmpp.chat;

import android.util.Log;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.RosterPacket;

public class RosterPacketListener implements PacketListener
{
    @Override
    public void processPacket(Packet packet)
    {
        RosterPacket mRosterPacke = (RosterPacket) packet;
        Log.i("RosterPacke", "RosterPacke:" + mRosterPacke.toXML());

    }

}
