/*
 * Sends one prepared presence stanza, such as a friend request, over the shared connection on a
 * background thread, so the caller does not block on network I/O.
 */
package com.veltelix.travel.xmpp.thread;

import com.veltelix.travel.net.BaseXmpp;

import org.jivesoftware.smack.packet.Presence;

public class PresenceRequestThread extends Thread
{
    Presence mSendPresence;

    public PresenceRequestThread(Presence SendPresence)
    {
        mSendPresence = SendPresence;
    }

    @Override
    public void run()
    {
        //通过线程发送添加好友消息
        super.run();
        BaseXmpp.getConnection().sendPacket(mSendPresence);
    }

}
