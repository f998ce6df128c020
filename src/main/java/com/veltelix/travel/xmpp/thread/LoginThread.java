/*
 * Logs the account into the shared XMPP connection on a background thread. Once authenticated, it
 * joins every group chat room the server lists for the current user. BaseXmpp's loging flag keeps
 * a second LoginThread from working while one is active, and both branches clear the flag before
 * run returns. A disconnected connection is reset and reconnected before login; a connected but
 * unauthenticated one logs in directly and announces an available presence. On both paths the
 * roster is then set to accept every subscription request.
 */
package com.veltelix.travel.xmpp.thread;

import android.util.Log;

import com.veltelix.travel.controller.ChatControl;
import com.veltelix.travel.json.ParseChat;
import com.veltelix.travel.model.GroupModel;
import com.veltelix.travel.net.BaseXmpp;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.StringUtil;

import java.util.List;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.json.JSONException;

public class LoginThread extends Thread
{
    String mUserName;
    String mUserPassword;

    public LoginThread(String UserName, String UserPassword)
    {
        super();
        this.mUserName = UserName;
        this.mUserPassword = UserPassword;
    }

    @Override
    public void run()
    {
        super.run();
        // If a login is already in progress, the thread exits at once without trying.
        if (!BaseXmpp.isLoging())
        {
            //没有正在进行中的登陆操作
            //开始登陆
            BaseXmpp.setLoging(true);
            if (!BaseXmpp.getConnection().isAuthenticated())
            {
                if (!BaseXmpp.getConnection().isConnected())
                {
                    try
                    {
                        // Calling disconnect before connect resets the connection's state, even
                        // though it already reports not connected.
                        BaseXmpp.getConnection().disconnect();
                        BaseXmpp.getConnection().connect();
                        BaseXmpp.getConnection().login(this.mUserName, this.mUserPassword);
                        //登陆以后，设置此用户的发送接受策略为：收到任何用户请求，默认同意
                        BaseXmpp.getConnection().getRoster().setSubscriptionMode(Roster.SubscriptionMode.accept_all);
                    }
                    catch (XMPPException e)
                    {
                        e.printStackTrace();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
                else
                {
                    try
                    {
                        BaseXmpp.getConnection().login(this.mUserName, this.mUserPassword);
                        // Announces the account as available, with a status text that contacts can
                        // see.
                        Presence presence = new Presence(Presence.Type.available);
                        presence.setStatus("在线");
                        BaseXmpp.getConnection().sendPacket(presence);
                        //登陆以后，设置此用户的发送接受策略为：收到任何用户请求，默认同意
                        BaseXmpp.getConnection().getRoster().setSubscriptionMode(Roster.SubscriptionMode.accept_all);
                    }
                    catch (XMPPException e)
                    {
                        e.printStackTrace();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();

                    }
                }
                // Success is judged from the connection state, not from the try blocks. A failed
                // login above, whose exception was only printed, ends in the failure log here.
                if (BaseXmpp.getConnection().isAuthenticated())
                {
                    BaseXmpp.setLoginState(true);
                    Log.i("XMPP_INFO", "登录XMPP成功");
                    // Rooms are joined only after authentication, and the joining runs
                    // asynchronously through the HTTP callback.
                    joinMyGroups();
                }
                else
                {
                    Log.i("XMPP_INFO", "登录XMPP失败");
                }
                // Clearing the flag here lets a later LoginThread try again, whether this attempt
                // succeeded or failed.
                BaseXmpp.setLoging(false);
            }
            else
            {
                // Already authenticated: the only work left is releasing the flag.
                BaseXmpp.setLoging(false);
            }

        }
    }

    /**
     * 加入我所属的所有聊天室
     */
    public static void joinMyGroups()
    {
        // Requests the joined groups over HTTP using AppConfig.nowLoginUser's ID, so that user
        // must be set before this is called.
        ChatControl.getJoinGroup(AppConfig.nowLoginUser.userID, new AsyncHttpResponseHandler()
        {
            @Override
            public void onStart()
            {
                super.onStart();
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
            }

            @Override
            public void onFailure(Throwable error, String content)
            {
                super.onFailure(error, content);
            }

            @Override
            public void onSuccess(String content)
            {
                // An empty response body is treated as no response, and no room is joined.
                boolean isServerResponse = StringUtil.isNotEmpty(content);
                try
                {
                    if (isServerResponse)
                    {
                        // 解析已加入的群组列表
                        List<GroupModel> gmList = ParseChat.parseJoinedGroupList(content);
                        // Rooms are joined one by one in list order: a list holding groups 3 and 8
                        // calls jionRoom(3), then jionRoom(8).
                        for (int i = 0; i < gmList.size(); i++)
                        {
                            GroupModel gm = gmList.get(i);
                            BaseXmpp.jionRoom(gm.groupID);
                        }
                    }
                } catch (JSONException e)
                {
                    // A JSONException is printed and otherwise ignored, so rooms not yet joined
                    // stay unjoined.
                    e.printStackTrace();
                }
            }
        });
    }
}
