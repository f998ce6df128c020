/*
 * Registers a new XMPP account on a background thread, then logs in as that account, announces an
 * available presence and adds the account to its own roster under a default group. run connects
 * first if needed and hands off to regUser. regUser stops at the first failing step and records a
 * matching error text. The outcome is left in isRegSuccess and RegErrorInfo, to be read after the
 * thread ends.
 */
package com.veltelix.travel.xmpp.thread;

import com.veltelix.travel.net.BaseXmpp;
import com.veltelix.travel.net.ServerConfig;

import java.util.HashMap;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;

public class RegThread extends Thread
{
    /**
     * Set from BaseXmpp at the start of run; regUser reads it, so regUser must not run before that
     * assignment.
     */
    XMPPConnection connection;
    String mUserName;
    String mUserPassword;
    String mUserNickName;
    boolean isRegSuccess;
    String RegErrorInfo;

    public RegThread(String UserName, String UserPassword, String UserNickName)
    {
        super();
        this.mUserName = UserName;
        this.mUserPassword = UserPassword;
        this.mUserNickName = UserNickName;
    }

    @Override
    public void run()
    {
        super.run();
        connection = BaseXmpp.getConnection();
        if (!connection.isConnected())
        {
            try
            {
                connection.connect();
                this.isRegSuccess = regUser(mUserName, mUserPassword, mUserNickName);
            }
            catch (XMPPException e)
            {
                e.printStackTrace();
                this.isRegSuccess = false;
                this.RegErrorInfo = "与服务器连接异常";

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                this.isRegSuccess = false;
                this.RegErrorInfo = "未知异常";
            }

        }
        else
        {
            // regUser's return value and the isRegSuccess value it sets on failure are the same,
            // so this assignment keeps them in agreement.
            this.isRegSuccess = regUser(mUserName, mUserPassword, mUserNickName);

        }

    }

    /**
     * 根据用户名和密码注册用户
     *
     * @param username 用户名
     * @param password 密码
     * @param nickName 昵称
     * @return true-注册成功 false-注册失败
     */
    private boolean regUser(String username, String password, String nickName)
    {
        AccountManager mAccountManager = connection.getAccountManager();

        // If the server does not allow account creation from the client, registration is rejected
        // up front with an error text.
        if (mAccountManager.supportsAccountCreation())
        {
            try
            {
                //用户信息
                HashMap<String, String> InfoMap = new HashMap<String, String>();
                // Only the nickname is sent, as the account's name attribute, alongside the user
                // name and password.
                InfoMap.put("name", nickName);
                mAccountManager.createAccount(username, password, InfoMap);
            }
            catch (XMPPException e)
            {
                e.printStackTrace();
                // Every XMPPException from createAccount maps to this same error text.
                this.RegErrorInfo = "用户信息重复";
                this.isRegSuccess = false;
                return this.isRegSuccess;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                this.RegErrorInfo = "未知异常";
                this.isRegSuccess = false;
                return this.isRegSuccess;
            }
            try
            {
                // If a session is already authenticated, the connection is dropped and reopened so
                // the login below runs as the new account.
                if (BaseXmpp.getConnection().isAuthenticated())
                {
                    BaseXmpp.getConnection().disconnect();
                    BaseXmpp.getConnection().connect();
                }
                BaseXmpp.getConnection().login(username, password);
                Presence presence = new Presence(Presence.Type.available);
                presence.setStatus("正在聊天！");
                BaseXmpp.getConnection().sendPacket(presence);
            }
            catch (XMPPException e)
            {
                e.printStackTrace();
                // The account already exists at this point, so this failure is reported as
                // registered but not logged in, and the method returns false.
                this.RegErrorInfo = "注册成功，但登陆失败";
                this.isRegSuccess = false;
                return this.isRegSuccess;
            }

            //设置好友分组
            try
            {
                // If login left the connection unauthenticated, the roster step is skipped and the
                // method still returns true.
                if (BaseXmpp.getConnection().isAuthenticated())
                {
                    // Adds the new account's own address, for example anna@svc, to its roster with
                    // a fixed nickname in a fixed default group.
                    BaseXmpp.getConnection().getRoster().createEntry(username + "@" + ServerConfig.XMPP_SERVICE_NAME, "自己", new String[]{"我的好友"});
                    // Manual mode leaves incoming subscription requests for the application to
                    // answer, unlike the accept_all mode that LoginThread sets.
                    connection.getRoster().setSubscriptionMode(Roster.SubscriptionMode.manual);
                }
                return true;
            }
            catch (XMPPException e)
            {
                e.printStackTrace();
                this.RegErrorInfo = "异常！未能创建默认好友分组！";
                this.isRegSuccess = false;
                return this.isRegSuccess;
            }
        }
        else
        {
            this.RegErrorInfo = "异常！服务器不支持客户端创建用户！";
            this.isRegSuccess = false;
            return this.isRegSuccess;
        }

    }

}
