/*
 * Parses paged contact replies into ContactsModel lists: the friend list with its groups, users
 * under a certification category, and users matched from the phone address book. Each method
 * unwraps the ResultCode/Result envelope, writes the page's last flag into lastPage[0], and then
 * reads a named user array. parseFriendLst also saves the groups it reads to the local
 * contacts-group database. A JSONException is printed, and the entries built so far are returned.
 */
package com.veltelix.travel.json;

import com.veltelix.travel.db.ContactsGroupDBUtils;
import com.veltelix.travel.model.ContactsGroupModel;
import com.veltelix.travel.model.ContactsModel;
import com.veltelix.travel.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseContacts {

    /**
     * 获取好友列表
     * @param jsonStr
     * @param lastPage
     * @return
     */
    public static List<ContactsModel> parseFriendLst(String jsonStr,
            boolean[] lastPage) {
        // lastPage is an out parameter whose array needs at least one element. It is written only
        // when ResultCode is 0 and Result is non-empty; otherwise it keeps the caller's value.
        List<ContactsModel> friendLst = new ArrayList<>();
        List<ContactsGroupModel> cgmList = new ArrayList<>();

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            int iResultCode = jsonObj.optInt("ResultCode");
            if (iResultCode != 0)
                return friendLst;

            String strResult = jsonObj.optString("Result");
            if (StringUtil.isNotEmpty(strResult)) {
                JSONObject jsonResult = new JSONObject(strResult);
                lastPage[0] = jsonResult.optBoolean("last");

                // 获取分组数据
                String jsonGroupStr = jsonResult.optString("flag_grop_result");
                // jsonArray is reused for the friend array below.
                JSONArray jsonArray = null;
                // Groups are saved only when the group array is present, and before friends are
                // parsed, so a failure in the friend array leaves the groups already stored.
                if (StringUtil.isNotEmpty(jsonGroupStr)) {
                    jsonArray = new JSONArray(jsonGroupStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ContactsGroupModel cgm = new ContactsGroupModel();
                        cgmList.add(cgm);
                        JSONObject friendJSON = (JSONObject) jsonArray.opt(i);
                        cgm.groupID = friendJSON.optLong("Id");
                        cgm.groupName = friendJSON.optString("Groupname");
                        cgm.iconURL = friendJSON.optString("Grouphead");
                    }

                    // 放入数据库
                    ContactsGroupDBUtils.getInstance()
                            .saveContactsGroupModel(cgmList);
                }

                // 获取好友关系数据
                String jsonUserStr = jsonResult.optString("friend_result");
                if (StringUtil.isNotEmpty(jsonUserStr)) {
                    jsonArray = new JSONArray(jsonUserStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ContactsModel fm = new ContactsModel();
                        JSONObject friendJSON = (JSONObject) jsonArray.opt(i);
                        fm.userID = friendJSON.optLong("Frienduserid");
                        fm.nickName = friendJSON.optString("Nickname");
                        fm.iconURL = friendJSON.optString("Head");
                        fm.friendFlag = friendJSON.optInt("Flag");
                        fm.versionCode = friendJSON.optInt("Versioncode");

                        // Entries with any other Flag, including a missing one read as 0, are
                        // parsed but dropped.
                        if (1 == fm.friendFlag)
                            // 只保留标识为1的好友
                            friendLst.add(fm);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return friendLst;
    }

    // 获取认证分类下的用户
    public static List<ContactsModel> parseAuthContacts(int groupID,
            String jsonStr, boolean[] lastPage) {
        // groupID is the category the caller passes in and is stamped onto every returned user;
        // the reply itself does not carry it.
        List<ContactsModel> friendLst = new ArrayList<>();
        List<ContactsGroupModel> cgmList = new ArrayList<>();

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            int iResultCode = jsonObj.optInt("ResultCode");
            if (iResultCode != 0)
                return friendLst;

            String strResult = jsonObj.optString("Result");
            if (StringUtil.isNotEmpty(strResult)) {
                JSONObject jsonResult = new JSONObject(strResult);
                lastPage[0] = jsonResult.optBoolean("last");

                // 获取用户数据
                String jsonUserStr = jsonResult.optString("userfriend");
                if (StringUtil.isNotEmpty(jsonUserStr)) {
                    JSONArray jsonArray = new JSONArray(jsonUserStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ContactsModel fm = new ContactsModel();
                        friendLst.add(fm);

                        JSONObject friendJSON = (JSONObject) jsonArray.opt(i);
                        // Here the user ID comes from Id rather than Frienduserid as in the friend
                        // list.
                        fm.userID = friendJSON.optLong("Id");
                        fm.nickName = friendJSON.optString("Nickname");
                        fm.gender = friendJSON.optInt("Sex");

                        fm.iconURL = friendJSON.optString("Head");
                        fm.locAddrStr = friendJSON.optString("Localregional");
                        fm.phoneNum = friendJSON.optString("Mobile");
                        fm.groupID = groupID;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return friendLst;
    }

    // 获取通讯录好友
    public static List<ContactsModel> parseContactsByMobile(String jsonStr,
            boolean[] lastPage) {
        // Same reply shape as parseAuthContacts, but no group is assigned, and the Flag value is
        // stored on every user instead of being used to filter.
        List<ContactsModel> friendLst = new ArrayList<>();

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            int iResultCode = jsonObj.optInt("ResultCode");
            if (iResultCode != 0)
                return friendLst;

            String strResult = jsonObj.optString("Result");
            if (StringUtil.isNotEmpty(strResult)) {
                JSONObject jsonResult = new JSONObject(strResult);
                lastPage[0] = jsonResult.optBoolean("last");

                // 获取用户数据
                String jsonUserStr = jsonResult.optString("userfriend");
                if (StringUtil.isNotEmpty(jsonUserStr)) {
                    JSONArray jsonArray = new JSONArray(jsonUserStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ContactsModel fm = new ContactsModel();
                        friendLst.add(fm);

                        JSONObject friendJSON = (JSONObject) jsonArray.opt(i);
                        fm.userID = friendJSON.optLong("Id");
                        fm.nickName = friendJSON.optString("Nickname");
                        fm.gender = friendJSON.optInt("Sex");

                        fm.iconURL = friendJSON.optString("Head");
                        fm.locAddrStr = friendJSON.optString("Localregional");
                        fm.phoneNum = friendJSON.optString("Mobile");
                        fm.friendFlag = friendJSON.optInt("Flag");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return friendLst;
    }
}
