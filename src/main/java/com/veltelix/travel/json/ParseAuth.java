/*
 * Turns server JSON replies about user certification into model objects: plain user lists,
 * certification records with their picture lists, certification types, search categories and a
 * role description. Most methods first read the envelope's ResultCode and return an empty result
 * unless it is 0. They then re-parse the Result text as a nested array or object and copy fields
 * with opt getters, so missing fields fall back to 0 or an empty string. Methods that catch
 * JSONException print it and return whatever was built so far, while parseAuthTypes and
 * parseQeryTypes pass it to the caller. parseAuthTypes also stores the reply's version number in
 * AppConfig.
 */
package com.veltelix.travel.json;

import com.veltelix.travel.model.AuthInfoModel;
import com.veltelix.travel.model.AuthTypeModel;
import com.veltelix.travel.model.DabanRoleModel;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.model.WantPicModel;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：解析认证的JSON包
 */
public class ParseAuth {

    /**
     * Parses a bare JSON array with no ResultCode envelope. A parse failure of the outer text
     * yields an empty list, because the array is parsed before any element is added.
     */
    public List<UserModel> parseAuthList(String content) {
        List<UserModel> result = new ArrayList<UserModel>();
        try {
            JSONArray jsonArray = new JSONArray(content);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonO = (JSONObject) jsonArray.opt(i);
                UserModel um = new UserModel();
                um.userID = jsonO.optLong("uid");
                um.account = jsonO.optString("nickname");
                um.gender = jsonO.optInt("sex");
                um.iconURL = jsonO.optString("icon");
                um.auth_type = jsonO.optInt("auth_type");
                um.autograph= jsonO.optString("desc"); 
                // The city name is carried in the email field of the model, so readers of this
                // list must look there for it.
                um.email=jsonO.optString("city_name");
                result.add(um);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static List<AuthInfoModel> parseAuthListEx(String content) {
        List<AuthInfoModel> result = new ArrayList<AuthInfoModel>();
        try {
            JSONObject jsonObj = new JSONObject(content);
            // A reply without ResultCode reads as 0 through optInt and so counts as success.
            int iResultCode = jsonObj.optInt("ResultCode");
            if (iResultCode != 0)
                return result;

            // optString gives the Result value as text whether the server sent a string or an
            // embedded array, so it can be re-parsed as an array below.
            String strResult = jsonObj.optString("Result");
            int iVer = jsonObj.optInt("Versionnumber"); // 未使用

            if (StringUtil.isNotEmpty(strResult)) {
                JSONArray jsonAuthArray = new JSONArray(strResult);
                for (int i = 0; i < jsonAuthArray.length(); i++) {
                    JSONObject jsonAuth = (JSONObject) jsonAuthArray.opt(i);
                    AuthInfoModel aim = new AuthInfoModel();
                    // Each record is added before its fields are set, so if its Files array fails
                    // to parse, the records read so far, including this partly filled one, are
                    // still returned.
                    result.add(aim);
                    aim.authID = jsonAuth.optInt("Id");
                    aim.uid = jsonAuth.optLong("Userid");
                    aim.userName = jsonAuth.optString("Nickname");
                    aim.authTime = jsonAuth.optString("Authtime");
                    aim.authType = jsonAuth.optInt("Authtype");
                    aim.authName = jsonAuth.optString("Authtypename");
                    aim.authIconPath = jsonAuth.optString("Iconpath");
                    aim.reviewUserID = jsonAuth.optLong("Reviewuserid");
                    aim.reviewUserName = jsonAuth.optString("Reviewusername");
                    aim.reviewTime = jsonAuth.optString("Reviewtime");
                    aim.reviewOpinion = jsonAuth.optString("Reviewopinion");
                    aim.reviewPass = jsonAuth.optInt("Reviewispass");
                    aim.state = jsonAuth.optInt("State");

                    // 图片与描述
                    List<WantPicModel> picList = new ArrayList<>();
                    // The picture list is attached even when no files are present, so every
                    // returned record has a non-null authPicList.
                    aim.authPicList = picList;
                    String strFiles = jsonAuth.optString("Files");
                    if (StringUtil.isNotEmpty(strFiles)) {
                        JSONArray jsonPicArray = new JSONArray(strFiles);
                        for (int iPic = 0; iPic < jsonPicArray.length(); iPic++) {
                            JSONObject jsonPic = (JSONObject) jsonPicArray
                                    .opt(iPic);
                            WantPicModel pm = new WantPicModel();
                            picList.add(pm);
                            pm.picID = jsonPic.optLong("Id");

                            // 缩略图路径
                            String thumbPath = jsonPic.optString("Authfilepath");
                            pm.thumbImage = thumbPath;

                            // 查找原图路径
                            int iPos = thumbPath.lastIndexOf('_');
                            if (iPos > 0 && iPos < thumbPath.length()) {
                                String strTmp = thumbPath.substring(0, iPos);
                                pm.image = new StringBuilder(strTmp).append(".jpg").toString();
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    
    /**
     * 解析认证类型的JSON包
     * 
     * @param content
     * @return
     * @throws JSONException
     */
    public static List<AuthTypeModel> parseAuthTypes(String content) throws JSONException {
        // Unlike parseAuthListEx, malformed JSON here throws JSONException to the caller instead
        // of being swallowed.
        List<AuthTypeModel> result = new ArrayList<AuthTypeModel>();

        JSONObject jsonObj = new JSONObject(content);
        int iResultCode = jsonObj.optInt("ResultCode");
        if (iResultCode != 0)
            return result;

        String strResult = jsonObj.optString("Result");
        // The version is stored globally only for successful replies and before Result is parsed,
        // so it is updated even if the array below then fails to parse.
        AppConfig.authTypeVersion = jsonObj.optInt("Versionnumber");

        if (StringUtil.isNotEmpty(strResult)) {
            JSONArray jsonAuthTypeArray = new JSONArray(strResult);
            for (int i = 0; i < jsonAuthTypeArray.length(); i++) {
                JSONObject jsonAuth = (JSONObject) jsonAuthTypeArray.opt(i);
                AuthTypeModel atm = new AuthTypeModel();
                result.add(atm);
                atm.authTypeID = jsonAuth.optInt("Id");
                atm.authTypeName = jsonAuth.optString("Typename");
                atm.authIconPath = jsonAuth.optString("Iconpath");
                atm.authTypeDesc = jsonAuth.optString("Typedesc");
            }
        }
        return result;
    }

    // 搜索认证的分类
    public static List<AuthTypeModel> parseQeryTypes(String content) throws JSONException {
        // Same envelope handling as parseAuthTypes, but it reads Name, keeps the Sort value as
        // text in authTypeDesc, and reads no icon path or version.
        List<AuthTypeModel> result = new ArrayList<AuthTypeModel>();

        JSONObject jsonObj = new JSONObject(content);
        int iResultCode = jsonObj.optInt("ResultCode");
        if (iResultCode != 0)
            return result;

        String strResult = jsonObj.optString("Result");
        
        if (StringUtil.isNotEmpty(strResult)) {
            JSONArray jsonAuthTypeArray = new JSONArray(strResult);
            for (int i = 0; i < jsonAuthTypeArray.length(); i++) {
                JSONObject jsonAuth = (JSONObject) jsonAuthTypeArray.opt(i);
                AuthTypeModel atm = new AuthTypeModel();
                result.add(atm);
                atm.authTypeID = jsonAuth.optInt("Id");
                atm.authTypeName = jsonAuth.optString("Name");
                atm.authTypeDesc = jsonAuth.optString("Sort");
            }
        }

        return result;
    }

    // 获取角色信息
    public static DabanRoleModel parseDabanRole(String content) {
        // The model is created up front and always returned, so callers never get null; on a
        // non-zero ResultCode, an empty Result or a parse error, its fields keep their defaults.
        DabanRoleModel dabanRole = new DabanRoleModel();

        try {
            JSONObject jsonObj = new JSONObject(content);
            int iResultCode = jsonObj.optInt("ResultCode");
            if (iResultCode != 0)
                return dabanRole;

            String strResult = jsonObj.optString("Result");

            if (StringUtil.isNotEmpty(strResult)) {
                // The role sits two levels deep: Result holds an object whose dabanrole value is
                // itself parsed again as an object.
                JSONObject jsonResult = new JSONObject(strResult);
                String strDaban = jsonResult.optString("dabanrole");

                if (StringUtil.isNotEmpty(strDaban)) {
                    JSONObject jsonDabanRole = new JSONObject(strDaban);

                    dabanRole.roleName = jsonDabanRole.optString("Rolename");
                    dabanRole.roleDesc = jsonDabanRole.optString("Roledesc");
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dabanRole;
    }
}
