/*
 * Holds one roster friend's entry together with that friend's messages and the count still waiting
 * to be handled.
 */
package com.veltelix.travel.xmpp.chat;

import java.util.Vector;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.packet.Message;

public class OneFridenMessages
{
    //某个好友的所有消息
    public RosterEntry FriendEntry;            //好友项
    /**
     * Vector synchronizes each call, so single adds or reads from listener threads do not corrupt
     * it.
     */
    public Vector<Message> MessageVector = new Vector<Message>();        //消息项
    public int NewMessageCount = 0;            //该好友待处理的新消息数目

}
