/*
 * Adds a user to the logged-in account's roster on a background thread. The bare user name becomes
 * a full address by appending @ and the configured service name. The outcome is stored in fields
 * instead of being returned.
 */
package com.veltelix.travel.xmpp.thread;

import com.veltelix.travel.net.BaseXmpp;
import com.veltelix.travel.net.ServerConfig;

import org.jivesoftware.smack.XMPPException;

public class AddFriendThread extends Thread
{
    String mAddUserName;
    String mAddUserNickName;
    String mAddUserGroup;

    //错误信息
    boolean isAddFriendSuccess;
    /**
     * Empty after success. Read it and isAddFriendSuccess only after the thread has finished, for
     * example after join, which also makes these writes visible.
     */
    String AddFriendErrorInfo;

    public AddFriendThread(String AddUserName, String AddUserNickName, String AddUserGroup)
    {
        mAddUserName = AddUserName;
        mAddUserNickName = AddUserNickName;
        mAddUserGroup = AddUserGroup;
    }

    @Override
    public void run()
    {
        super.run();
        try
        {
            // For user name anna and service name svc, the address becomes anna@svc, added with
            // the given nickname in a single group.
            BaseXmpp.getConnection().getRoster().createEntry(mAddUserName + "@" + ServerConfig.XMPP_SERVICE_NAME, mAddUserNickName, new String[]{mAddUserGroup});
            isAddFriendSuccess = true;
            AddFriendErrorInfo = "";
        }
        catch (XMPPException e)
        {
            e.printStackTrace();
            isAddFriendSuccess = false;
            AddFriendErrorInfo = "服务器未能添加指定的好友！";
        }
        catch (Exception e)
        {
            e.printStackTrace();
            isAddFriendSuccess = false;
            AddFriendErrorInfo = "添加好友未知异常！";
        }
    }

}
