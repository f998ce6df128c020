/*
 * Describes a non-chat system event. MessageType holds one of the codes below, and the other
 * fields carry display text, an image id and the raw object behind the event.
 */
package com.veltelix.travel.xmpp.chat;

public class SystemMessagePacketBean
{
    //消息类型
    //未知消息
    public final static int SystemMessageType = 100;


    //具体更改类型
    //节点消息
    public final static int PresenceType = 20;
    /**
     * The codes are grouped by tens: 10 for IQ, 20 to 24 for presence variants, 30 for roster and
     * 100 for unknown system messages.
     */
    public final static int PresenceRequestType = 21;
    //回执消息
    public final static int PresenceResponseType = 22;
    //在线消息
    public final static int PresenceAvailable = 23;
    //离线消息
    public final static int PresenceUnavailable = 24;
    //IQ消息
    public final static int IQType = 10;
    //Roster消息
    public final static int RosterType = 30;

    //系统信息
    public int MessageType;
    public String SystemMessageInfo;
    public int SystemMessageImageId;
    public Object SystemMessage;
}
