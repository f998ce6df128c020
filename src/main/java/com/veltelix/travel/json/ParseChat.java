/*
 * Converts group-chat server replies into GroupModel and UserModel objects: room lists, search
 * hits, one room's member rows, member lists, joined groups, an exit status and an uploaded file
 * path. The instance methods read bare arrays or a status field, while the static methods unwrap
 * the ResultCode/Result envelope and treat any non-zero code as an empty or null result.
 * parseGroupSearch reads the logged-in user's ID and parseGroupDetails reads that user's location
 * from AppConfig.nowLoginUser. Except in parseGroupSearch, JSONException is passed to the caller.
 */
package com.veltelix.travel.json;

import com.veltelix.travel.model.GroupModel;
import com.veltelix.travel.model.LocationModel;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.model.WantModel;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.MapUtils;
import com.veltelix.travel.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊的json解析工具类。
 */
public class ParseChat {
    /**
     * 获取群聊列表。
     * 
     * @param json
     * @return
     * @throws JSONException
     */
    public List<GroupModel> parseGroupList(String json) throws JSONException {
        // Only room ID and name are read; a malformed reply aborts with JSONException, so no
        // partial list is returned.
        List<GroupModel> gmList = new ArrayList<>();

        JSONArray jsonArray = new JSONArray(json);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject groupJSON = (JSONObject) jsonArray.opt(i);
            GroupModel gm = new GroupModel();

            gm.groupID = groupJSON.optLong("roomid");
            gm.groupName = groupJSON.optString("room_name");

            gmList.add(gm);
        }

        return gmList;
    }

    /**
     * 群查询。
     * 
     * @param content
     * @return
     */
    public List<GroupModel> parseGroupSearch(String content) {
        List<GroupModel> gmList = new ArrayList<>();
        try {
            // Parse errors are printed, and the rooms read so far are returned.
            JSONArray jsonArray = new JSONArray(content);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject groupJSON = (JSONObject) jsonArray.opt(i);
                GroupModel gm = new GroupModel();

                gm.groupID = groupJSON.optLong("roomid");
                gm.groupName = groupJSON.optString("room_name");
                gm.createTime = groupJSON.optLong("dateline");
                int isJoined = groupJSON.optInt("is_joined");
                // A joined room gets a one-entry member list holding only the logged-in user's ID;
                // rooms with any other is_joined value keep the umList of a fresh GroupModel.
                if (isJoined == 1) {// 已经加入
                    List<UserModel> uml = new ArrayList<>();
                    UserModel um = new UserModel();
                    um.userID = AppConfig.nowLoginUser.userID;
                    uml.add(um);
                    gm.umList = uml;
                }

                gmList.add(gm);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gmList;
    }

    /**
     * 群坐标搜索。
     * 
     * @param jsonStr
     * @return
     * @throws JSONException
     */
    public GroupModel parseGroupDetails(String jsonStr) throws JSONException {
        // Each array row is one member of the same room. groupID is overwritten by every row, so
        // the last row's roomid wins, and an empty array gives a model with a default ID and an
        // empty member list.
        GroupModel gm = new GroupModel();
        List<UserModel> umList = new ArrayList<>();

        JSONArray jsonArray = new JSONArray(jsonStr);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject gmJSON = (JSONObject) jsonArray.opt(i);
            gm.groupID = gmJSON.optLong("roomid");

            UserModel um = new UserModel();
            um.userID = gmJSON.optLong("uid");
            um.account = gmJSON.optString("username");
            // The icon field is a path appended to the fixed image host prefix, so an absent icon
            // still yields the bare prefix.
            um.iconURL = "http://image.example" + gmJSON.optString("icon");
            um.gender = gmJSON.optInt("sex");

            WantModel wm = new WantModel();
            wm.code = gmJSON.optInt("want_id");
            wm.name = gmJSON.optString("wants");

            LocationModel lm = new LocationModel();
            // The distance runs from the logged-in user's stored coordinates to those of lm, the
            // LocationModel just created here and attached to the member below.
            wm.distance = MapUtils.getDistance(
                    AppConfig.nowLoginUser.location.locLatitude,
                    AppConfig.nowLoginUser.location.locLongitude,
                    lm.locLatitude, lm.locLongitude);

            um.want = wm;
            um.location = lm;

            int isAdmin = gmJSON.optInt("is_admin");
            // Only rows with is_admin equal to 1 set admin, and the last such row wins.
            if (isAdmin == 1) {
                gm.admin = um;
            }
            umList.add(um);
        }
        gm.umList = umList;

        return gm;
    }

    /**
     * 退出群聊。
     * 
     * @return
     * @throws JSONException
     */
    public boolean parseExitGroup(String jsonStr) throws JSONException {
        boolean isSucceed = false;// 是否操作成功
        JSONObject jsonObj = new JSONObject(jsonStr);
        // A reply without status also reads 0 through optInt and therefore counts as success.
        int response = jsonObj.optInt("status");
        if (response == 0) {// 0代表成功。
            isSucceed = true;
        }
        return isSucceed;
    }

    /**
     * 获取群成员列表
     * @param jsonStr
     * @return
     * @throws JSONException
     */
    public static List<UserModel> parseGroupMemberList(String jsonStr)
            throws JSONException {
        // Any non-zero ResultCode returns an empty list. Each member's sortLetter is derived from
        // nickName, so that step has to stay after nickName is read.
        List<UserModel> umList = new ArrayList<>();
        JSONObject jsonObj = new JSONObject(jsonStr);
        int iResultCode = jsonObj.optInt("ResultCode");
        if (iResultCode != 0)
            return umList;

        String strResult = jsonObj.optString("Result");
        if (StringUtil.isNotEmpty(strResult)) {
            JSONArray jsonArray = new JSONArray(strResult);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject groupJSON = (JSONObject) jsonArray.opt(i);
                UserModel um = new UserModel();
                umList.add(um);

                um.id = groupJSON.optInt("Id");
                um.userID = groupJSON.optLong("Userid");
                um.iconURL = groupJSON.optString("Head");
                um.nickName = groupJSON.optString("Nickname");
                um.oprate = groupJSON.optInt("Operate");
                um.state = groupJSON.optInt("State");

                // 昵称拼音
                um.sortLetter = StringUtil.getSortLetter(um.nickName);
            }
        }

        return umList;
    }

    // 上传文件
    public static String parseUploadFile(String jsonStr) throws JSONException {
        // Stays null when ResultCode is non-zero or Result is empty, whereas a successful reply
        // without filepath gives an empty string.
        String picUrl = null;
        
        JSONObject jsonObj = new JSONObject(jsonStr);
        int iResultCode = jsonObj.optInt("ResultCode");
        if (iResultCode == 0) {
            String strResult = jsonObj.optString("Result");
            if (StringUtil.isNotEmpty(strResult)) {
                JSONObject strJsonObj = new JSONObject(strResult);
                picUrl = strJsonObj.optString("filepath");
            }
        }
        return picUrl;
    }

    // 我的群组
    public static List<GroupModel> parseJoinedGroupList(String jsonStr)
            throws JSONException {
        List<GroupModel> gmList = new ArrayList<>();
        JSONObject jsonObj = new JSONObject(jsonStr);
        int iResultCode = jsonObj.optInt("ResultCode");
        if (iResultCode == 0) {
            String strResult = jsonObj.optString("Result");
            if (StringUtil.isNotEmpty(strResult)) {
                JSONArray jsonArray = new JSONArray(strResult);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject groupJSON = (JSONObject) jsonArray.opt(i);
                    GroupModel gm = new GroupModel();
                    gmList.add(gm);

                    // Id is read as an int and then widened to long, unlike the optLong used for
                    // room IDs in the other parsers.
                    gm.groupID = groupJSON.optInt("Id");
                    gm.adminID = groupJSON.optLong("Createuserid");
                    gm.groupName = groupJSON.optString("Groupname");
                    gm.QrcodesPath = groupJSON.optString("Qrcodespath");
                    gm.headsUrl = groupJSON.optString("Heads");
                }
            }
        }
        return gmList;
    }

}
