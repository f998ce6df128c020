/*
 * Stores each outgoing message stanza in MessageListener.lastMessage, so the listener can skip an
 * incoming packet that carries the same packet ID. It also logs the stanza's class and XML.
 */
package com.veltelix.travel.xmpp.chat;

import android.util.Log;

import org.jivesoftware.smack.PacketInterceptor;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class MessageInterceptor implements PacketInterceptor
{
    //聊天信息
    OneFridenMessages mOneFridenMessages;

    @Override
    public void interceptPacket(Packet packet)
    {
        // The cast assumes the interceptor is registered for Message packets only; any other
        // packet type throws ClassCastException here.
        MessageListener.lastMessage = (Message) packet;

        //-------------测试----------------------------
        Log.i("MessageInterceptor", packet.getClass().toString());
        Log.i("MessageInterceptor", packet.toXML());
        Log.i("MessageInterceptor", "---------------------------------------------");

    }


}
