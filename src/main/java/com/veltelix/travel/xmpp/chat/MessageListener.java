/*
 * Handles incoming message stanzas. Each one is logged, then dropped if its packet ID matches the
 * last message stored by MessageInterceptor. Chat and groupchat messages are parsed into a
 * MessageModel and passed to MessageControl, unless the sender ID is 0 or the sender is the
 * logged-in user. All other message types are only logged.
 */
package com.veltelix.travel.xmpp.chat;

import android.util.Log;

import com.veltelix.travel.controller.MessageControl;
import com.veltelix.travel.model.ChatModel;
import com.veltelix.travel.model.MessageModel;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.xmpp.XMPPUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class MessageListener implements PacketListener
{
    //聊天信息
    public static Message lastMessage;


    @Override
    public void processPacket(Packet packet)
    {
        //-------------测试----------------------------
        Log.i("MessageListener", packet.getClass().toString());
        Log.i("MessageListener", packet.toXML());
        Log.i("MessageListener", "---------------------------------------------");

        Message nowMessage = (Message) packet;

        // Only packet IDs are compared: if the last intercepted message had ID abc12 and this
        // packet also has abc12, it is discarded.
        if (lastMessage != null && lastMessage.getPacketID().equals(nowMessage.getPacketID()))
        {
            //与上一条消息是同一条，不再处理
            return;
        }
        if (nowMessage.getType() == Message.Type.chat || nowMessage.getType() == Message.Type.groupchat)
        {
            //是聊天类消息,而非通知系统消息
            //covert XML to message bean
            MessageModel mm = XMPPUtils.parseMessage(nowMessage);
            // Messages whose parsed sender ID is 0 go no further.
            if (0 != mm.msgFromID)
            {
                if (ChatModel.CHAT_TYPE_SINGLE == mm.msgType)
                {
                    // The user's own messages are skipped in both single and group chats, and a
                    // msgType that is neither single nor group is dropped.
                    if (!(AppConfig.nowLoginUser.userID == mm.msgFromID)) // 如果来自其他用户的消息
                    {
                        MessageControl.getMC().handleMessage(mm);
                    }
                }
                else if (ChatModel.CHAT_TYPE_GROUP == mm.msgType)
                {
                    {
                        if (!(AppConfig.nowLoginUser.userID == mm.msgFromID)) // 如果来自其他用户的消息
                        {
                            MessageControl.getMC().handleMessage(mm);
                        }
                    }
                }
            }
        }
        else
        {
            LogUtil.Log("nowMessage.getType()" + nowMessage.getType());
        }
    }

}
