/*
 * Logs the type and XML of each incoming presence stanza, then reads its recipient and sender
 * addresses and the connection's own user address.
 */
package com.veltelix.travel.xmpp.chat;

import android.util.Log;

import com.veltelix.travel.net.BaseXmpp;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

public class PresenceSubscribeListener implements PacketListener
{
    @Override
    public void processPacket(Packet packet)
    {
        //好友请求订阅回执监听

        Presence mPresence = (Presence) packet;
        Log.i("Presence_Info", "监听到好友添加消息:" + mPresence.getType());
        Log.i("Presence_Info", "PresenceListener:" + mPresence.toXML());

        String To = mPresence.getTo();
        String From = mPresence.getFrom();
        // getUser gives the full address of the logged-in account.
        String Me = BaseXmpp.getConnection().getUser();

    }

}
