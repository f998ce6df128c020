/*
 * Turns JSON responses from the photo-note service into model objects for notes, comments,
 * messages, praise options and personal-page backgrounds. Most parsers check ResultCode first and
 * read Result only when it is 0. The status parsers instead copy ResultCode, ErrorMsg and the
 * server time into a fresh model. The methods share no state, except that getPraiseContent writes
 * the praise-content version into AppConfig. Missing keys fall back to org.json defaults (0,
 * false, empty string) through the opt accessors, while get accessors and direct parsing throw
 * JSONException, which some methods catch and log and others pass to the caller.
 */
package com.veltelix.travel.json;

import com.veltelix.travel.model.AuthInfoModel;
import com.veltelix.travel.model.LocationModel;
import com.veltelix.travel.model.NotePraiseModel;
import com.veltelix.travel.model.PhotoCommentModel;
import com.veltelix.travel.model.PhotoModel;
import com.veltelix.travel.model.PhotoNoteModel;
import com.veltelix.travel.model.PhotoNoteMsgModel;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.ui.photo.PersonPhotoNoteModel;
import com.veltelix.travel.ui.photo.SectionsModel;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParsePhotoNote {

    /**
     * 公共数据处理。
     *
     * @param content
     * @return PhotoNoteModel
     */
    public static PhotoNoteModel paraseCommonInfo(final String content) {
        // The model is returned even for empty input or bad JSON, so callers get an object whose
        // fields keep their defaults rather than null.
        PhotoNoteModel pnm = new PhotoNoteModel();
        if (StringUtil.isNotEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                // optInt yields 0 when ResultCode is absent, which reads the same as a success
                // code; for example {"ErrorMsg":"x"} gives backCode 0 and backInfo "x".
                pnm.backCode = jsonObject.optInt("ResultCode");
                pnm.backInfo = jsonObject.optString("ErrorMsg");
                // The key is lower-case timeNow here, while changePersonBg, getCont and getAddCont
                // read TimeNow; JSON keys are case-sensitive, so each parser only matches its own
                // spelling.
                pnm.time = jsonObject.optString("timeNow");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return pnm;
    }

    /**
     * 找一级可加内容所需解析ID
     *
     * @param content
     * @return List<PhotoNoteModel>
     * @throws JSONException
     */
    public static List<PhotoNoteModel> parseText(final String content) throws JSONException {
        // Returns an empty list when ResultCode is non-zero, otherwise exactly one model holding
        // the new note id, comment id and section ids.
        List<PhotoNoteModel> resText = new ArrayList<PhotoNoteModel>();
        JSONObject jsonObj = new JSONObject(content);
        if (jsonObj.optInt("ResultCode") == 0) {
            // getJSONObject throws JSONException if Result is missing or not an object, and the
            // exception propagates to the caller.
            JSONObject Resultobj = jsonObj.getJSONObject("Result");
            int id = Resultobj.optInt("noteId");
            int commentId = Resultobj.optInt("commentId");
            JSONArray jsonArray = Resultobj.optJSONArray("sectionIds");
            PhotoNoteModel pnm = new PhotoNoteModel();
            pnm.note_id = id;
            // The comment id is kept in content_id. Sections become SectionsModel entries that
            // carry only their id, in server order; for example sectionIds [7,9] gives two
            // sections with ids 7 and 9.
            pnm.content_id = commentId;
            List<SectionsModel> smList = new ArrayList<SectionsModel>();
            for (int i = 0; i < jsonArray.length(); i++) {
                SectionsModel sm = new SectionsModel();
                sm.sectionsID = jsonArray.getLong(i);
                smList.add(sm);
            }
            pnm.sectionsModel = smList;
            resText.add(pnm);
            return resText;
        }
        return resText;
    }

    /**
     * 照片列表
     *
     * @param content
     * @param lastPage
     * @return List<PhotoNoteModel>
     * @throws JSONException
     */
    public static List<PhotoNoteModel> parseList(final String content, boolean[] lastPage)
            throws JSONException {
        // Stays null unless ResultCode is 0 and both Result and its inner result text are
        // non-empty, so callers must tell null (nothing parsed) apart from an empty list (an empty
        // array).
        List<PhotoNoteModel> resList = null;
        JSONObject jsonObj = new JSONObject(content);
        if (jsonObj.optInt("ResultCode") == 0) {
            // Result is read as text and parsed again, so it works whether it arrives as a nested
            // object or as a string holding JSON.
            String strResult = jsonObj.optString("Result");
            if (StringUtil.isNotEmpty(strResult)) {
                JSONObject Resultobj = new JSONObject(strResult);
                // The caller passes a one-element array as an out-parameter. It is written only
                // when Result is non-empty; otherwise the caller's value is kept.
                lastPage[0] = Resultobj.optBoolean("last");
                String jsonWantStr = Resultobj.optString("result");
                if (StringUtil.isNotEmpty(jsonWantStr)) {
                    resList = new ArrayList<PhotoNoteModel>();
                    JSONArray jsonArray = new JSONArray(jsonWantStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                        List<PhotoModel> pm = new ArrayList<PhotoModel>();
                        UserModel um = new UserModel();
                        LocationModel lm = new LocationModel();
                        PhotoNoteModel pnm = new PhotoNoteModel();
                        pnm.note_id = jsonObject.optLong("Id");
                        pnm.uid = jsonObject.optLong("UserId");
                        pnm.look_num = jsonObject.optInt("ViewCnt");
                        pnm.comment_num = jsonObject.optInt("CommentCnt");
                        pnm.praise_num = jsonObject.optInt("PraiseCnt");
                        pnm.time = jsonObject.optString("CreateTime");
                        pnm.content = jsonObject.optString("Content");
                        // The author's UserModel reuses the note's UserId, because each list row
                        // carries the nickname, head and sex inline.
                        um.userID = pnm.uid;
                        um.account = jsonObject.optString("Nickname");
                        um.iconURL = jsonObject.optString("Head");
                        um.gender = jsonObject.optInt("Sex");
                        // Only the creation address is filled, and the LocationModel is stored in
                        // cityName.
                        lm.locAddrStr = jsonObject.optString("CreateAddr");
                        JSONArray jsonPics = jsonObject.optJSONArray("Files");
                        List<String> picsList = new ArrayList<String>();
                        // Files is optional, and a missing or empty array leaves photoArray as an
                        // empty list, never null; for example Files ["a.jpg","b.jpg"] gives two
                        // entries in that order.
                        if ((null != jsonPics) && (jsonPics.length() > 0)) {
                            for (int j = 0; j < jsonPics.length(); j++) {
                                picsList.add(jsonPics.getString(j));
                            }
                        }
                        pnm.photoArray = picsList;
                        pnm.cityName = lm;
                        pnm.userInfo = um;
                        // photoInfo is always an empty list here, because the image URLs are held
                        // in photoArray instead.
                        pnm.photoInfo = pm;
                        resList.add(pnm);
                    }
                    return resList;
                }
            }
        }
        return resList;
    }

    /**
     * 个人照片笔记列表；无笔记时返回只含用户与背景信息的一项
     *
     * @param content
     * @return List<PhotoNoteModel>
     * @throws JSONException
     */
    public static List<PhotoNoteModel> parsePersonNoteList(final String content) throws JSONException {
        // null when ResultCode is non-zero or Result is empty; otherwise the list has at least one
        // item.
        List<PhotoNoteModel> resList = null;
        JSONObject jsonObj = new JSONObject(content);
        if (jsonObj.optInt("ResultCode") == 0) {
            String strResult = jsonObj.optString("Result");
            if (StringUtil.isNotEmpty(strResult)) {
                JSONObject Resultobj = new JSONObject(strResult);
                // The same UserModel instance is attached to every note of the page, so changing
                // it through one item changes it for all of them.
                JSONObject userJson = Resultobj.optJSONObject("user");
                UserModel um = new UserModel();
                um.userID = userJson.optLong("Id");
                um.account = userJson.optString("Nickname");
                um.iconURL = userJson.optString("Head");
                um.gender = userJson.optInt("Sex");
                JSONObject pageJson = Resultobj.optJSONObject("page");
                // When page is absent, the page settings (background file and colour) stay unset.
                // This single PersonPhotoNoteModel is shared by all items.
                PersonPhotoNoteModel ppnm = new PersonPhotoNoteModel();
                if (pageJson != null) {

                    ppnm.personPhotoNoteID = pageJson.optLong("Id");
                    ppnm.uid = pageJson.optLong("UserId");
                    ppnm.noteFile = pageJson.optString("NoteFile");
                    ppnm.noteBgcolor = pageJson.optInt("NoteBgcolor");
                }
                // The last-page flag is copied into each note's moreState rather than being
                // returned separately.
                Boolean isLastPage = Resultobj.optBoolean("last");
                String jsonWantStr = Resultobj.optString("result");
                if (StringUtil.isNotEmpty(jsonWantStr)) {
                    JSONArray jsonArray = new JSONArray(jsonWantStr);
                    resList = new ArrayList<PhotoNoteModel>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                        PhotoNoteModel pnm = new PhotoNoteModel();
                        List<PhotoModel> pm = new ArrayList<PhotoModel>();
                        LocationModel lm = new LocationModel();
                        pnm.moreState = isLastPage;
                        pnm.note_id = jsonObject.optLong("Id");
                        pnm.uid = jsonObject.optLong("UserId");
                        pnm.look_num = jsonObject.optInt("ViewCnt");
                        pnm.comment_num = jsonObject.optInt("CommentCnt");
                        pnm.praise_num = jsonObject.optInt("PraiseCnt");
                        // Unlike parseList, this reads LastTime into lastTime and leaves time
                        // unset.
                        pnm.lastTime = jsonObject.optString("LastTime");
                        pnm.content = jsonObject.optString("Content");
                        lm.locAddrStr = jsonObject.optString("CreateAddr");
                        JSONArray jsonPics = jsonObject.optJSONArray("Files");
                        List<String> picsList = new ArrayList<String>();
                        if ((null != jsonPics) && (jsonPics.length() > 0)) {
                            for (int j = 0; j < jsonPics.length(); j++) {
                                picsList.add(jsonPics.getString(j));
                            }
                        }
                        pnm.photoArray = picsList;
                        pnm.cityName = lm;
                        pnm.userInfo = um;
                        pnm.photoInfo = pm;
                        pnm.perPhotoNote = ppnm;
                        resList.add(pnm);
                    }
                    return resList;
                } else {
                    // With no notes, a single placeholder carries only the user and page settings.
                    // Its photoArray, cityName and photoInfo are explicitly null rather than empty
                    // lists, so code reading them must check for null.
                    resList = new ArrayList<PhotoNoteModel>();
                    PhotoNoteModel pnm = new PhotoNoteModel();
                    pnm.photoArray = null;
                    pnm.cityName = null;
                    pnm.photoInfo = null;
                    pnm.userInfo = um;
                    pnm.perPhotoNote = ppnm;
                    resList.add(pnm);
                }
            }
        }
        return resList;
    }

    /**
     * 查看评论内容
     *
     * @param content
     * @return List<PhotoNoteModel>
     * @throws JSONException
     */
    public static List<PhotoNoteModel> parseComments(final String content) throws JSONException {
        // When no exception escapes, exactly one model is returned. backCode and backInfo are
        // filled even on failure, while the note, user, auths and comments are filled only when
        // ResultCode is 0.
        List<PhotoNoteModel> resultList = new ArrayList<PhotoNoteModel>();
        PhotoNoteModel pnm = new PhotoNoteModel();
        JSONObject jsonObj = new JSONObject(content);
        // commentList is created before the code check, so it is an empty list, not null, when the
        // request failed.
        pnm.commentList = new ArrayList<PhotoCommentModel>();
        pnm.backCode = jsonObj.optInt("ResultCode");
        pnm.backInfo = jsonObj.optString("ErrorMsg");
        if (jsonObj.optInt("ResultCode") == 0) {
            // On success Result is required: getJSONObject throws JSONException if it is missing,
            // and the whole call fails.
            JSONObject Resultobj = jsonObj.getJSONObject("Result");
            JSONObject userJson = Resultobj.optJSONObject("user");
            UserModel um = new UserModel();
            um.userID = userJson.optLong("Id");
            um.account = userJson.optString("Nickname");
            um.iconURL = userJson.optString("Head");
            um.gender = userJson.optInt("Sex");
            um.level = userJson.optInt("Level");
            JSONObject photoJson = Resultobj.optJSONObject("note");
            pnm.note_id = photoJson.optLong("Id");
            pnm.uid = photoJson.optLong("UserId");
            pnm.look_num = photoJson.optInt("ViewCnt");
            pnm.comment_num = photoJson.optInt("CommentCnt");
            pnm.praise_num = photoJson.optInt("PraiseCnt");
            pnm.time = photoJson.optString("CreateTime");
            pnm.lastTime = photoJson.optString("LastTime");
            pnm.state = photoJson.optInt("State");
            pnm.lastCommentId = photoJson.optInt("LastCommentId");
            // moreState comes from Result.last, not from the note object.
            pnm.moreState = Resultobj.optBoolean("last");
            JSONArray userAuthsJsonArray = Resultobj.optJSONArray("userAuths");
            // aimList is always initialised. Each auth entry needs Iconpath, because getString
            // throws JSONException when it is absent, which aborts the whole parse.
            pnm.aimList = new ArrayList<AuthInfoModel>();
            if (null != userAuthsJsonArray && userAuthsJsonArray.length() > 0) {
                for (int i = 0; i < userAuthsJsonArray.length(); i++) {
                    JSONObject jsonAuths = (JSONObject) userAuthsJsonArray.opt(i);
                    AuthInfoModel am = new AuthInfoModel();
                    am.authType = jsonAuths.optInt("Authtype");
                    am.authIconPath = jsonAuths.getString("Iconpath");
                    pnm.aimList.add(am);
                }
            }
            JSONArray noteCommentsJsonArray = Resultobj
                    .optJSONArray("noteComments");
            if (null != noteCommentsJsonArray
                    && noteCommentsJsonArray.length() > 0) {
                // Comments are added in server order, and pnm.comment ends up pointing at the last
                // one parsed; with no comments it is left unset.
                for (int j = 0; j < noteCommentsJsonArray.length(); j++) {
                    PhotoCommentModel pcm = new PhotoCommentModel();
                    JSONObject jsonObject = (JSONObject) noteCommentsJsonArray
                            .opt(j);
                    pcm.commentID = jsonObject.optInt("Id");
                    pcm.note_id = jsonObject.optInt("NoteId");
                    pcm.commentUID = jsonObject.optInt("FromUserId");
                    pcm.ToUserId = jsonObject.optInt("ToUserId");
                    pcm.commentTime = jsonObject.optString("CommentTime");
                    pcm.commentAddr = jsonObject.optString("CommentAddr");
                    pcm.praiseId = jsonObject.optInt("PraiseId");
                    pcm.Fnickname = jsonObject.optString("Fnickname");
                    pcm.Fhead = jsonObject.optString("Fhead");
                    pcm.Type = jsonObject.optInt("Type");
                    JSONArray jsonSections = jsonObject
                            .optJSONArray("Sections");
                    pcm.sectionsModel = new ArrayList<SectionsModel>();
                    // The null check sits in the loop condition, so a comment without Sections
                    // gets an empty sectionsModel list.
                    for (int k = 0; null != jsonSections && k < jsonSections.length(); k++) {
                        SectionsModel sm = new SectionsModel();
                        JSONObject jsonSectionsObject = (JSONObject) jsonSections
                                .opt(k);
                        sm.content = jsonSectionsObject.optString("Content");
                        JSONArray jsonFiles = jsonSectionsObject
                                .optJSONArray("Files");
                        List<String> picsList = new ArrayList<String>();
                        // Each section may carry its own Files; for example a section with Content
                        // "hi" and Files ["p1"] becomes one SectionsModel with that text and one
                        // photo URL.
                        if ((null != jsonFiles) && (jsonFiles.length() > 0)) {
                            for (int i = 0; i < jsonFiles.length(); i++) {
                                picsList.add(jsonFiles.getString(i));
                            }
                        }
                        sm.photoArray = picsList;
                        pcm.sectionsModel.add(sm);
                    }
                    pnm.comment = pcm;
                    pnm.commentList.add(pcm);
                }
            }
            pnm.userInfo = um;
        }
        resultList.add(pnm);
        return resultList;
    }

    /**
     * 获取消息集合
     *
     * @param content
     * @return List<PhotoNoteMsgModel>
     * @throws JSONException
     */
    public static List<PhotoNoteMsgModel> parseMessages(String content) throws JSONException {
        // Unlike the other list parsers, the input is a bare JSON array with no ResultCode
        // wrapper. An empty array yields an empty list, and text that is not a JSON array throws
        // JSONException to the caller.
        List<PhotoNoteMsgModel> result = new ArrayList<PhotoNoteMsgModel>();
        JSONArray jsonArray = new JSONArray(content);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
            // postModel is the user who sent the message. hostModel is the note's owner, filled
            // from the embedded note.
            UserModel postModel = new UserModel();
            PhotoNoteMsgModel msgModel = new PhotoNoteMsgModel();
            UserModel hostModel = new UserModel();
            PhotoNoteModel photoNoteModel = new PhotoNoteModel();
            msgModel.msg_id = jsonObject.optLong("msg_id");
            msgModel.content = jsonObject.optString("content");
            msgModel.msg_time = jsonObject.optLong("msg_time");
            msgModel.note_id = jsonObject.optLong("note_id");
            msgModel.status = jsonObject.optInt("status");
            postModel.userID = jsonObject.optLong("post_uid");
            postModel.account = jsonObject.optString("nickname");
            postModel.gender = jsonObject.optInt("sex");
            postModel.iconURL = jsonObject.optString("icon");
            // photo
            String photoJsonStr = jsonObject.optString("photo");
            if (StringUtil.isNotEmpty(photoJsonStr)) {
                List<PhotoModel> pm = new ArrayList<PhotoModel>();
                JSONArray photoArray = new JSONArray(photoJsonStr);
                for (int j = 0; j < photoArray.length(); j++) {
                    PhotoModel photoModel = new PhotoModel();
                    JSONObject photoObject = (JSONObject) photoArray.opt(j);
                    photoModel.photoID = photoObject.optLong("id");
                    photoModel.uid = photoObject.optLong("uid");
                    photoModel.ownerID = photoObject.optLong("owner_id");
                    // max_picture supplies the full image and min_picture the thumbnail.
                    photoModel.image = photoObject.optString("max_picture");
                    photoModel.thumbImage = photoObject.optString("min_picture");
                    photoModel.time = photoObject.optLong("time");
                    pm.add(photoModel);
                }
                photoNoteModel.photoInfo = pm;
            }
            // note
            String photoNoteStr = jsonObject.optString("note");
            if (StringUtil.isNotEmpty(photoNoteStr)) {
                JSONObject jo = new JSONObject(photoNoteStr);
                photoNoteModel.note_id = jo.optLong("id");
                photoNoteModel.content = jo.optString("content");
                photoNoteModel.uid = jo.optLong("uid");
                photoNoteModel.time = jo.optString("time");
                photoNoteModel.cityID = jo.optInt("city_id");
                photoNoteModel.comment_num = jo.optInt("comment_num");
                photoNoteModel.lat = jo.optLong("lat");
                photoNoteModel.lng = jo.optLong("lng");
                hostModel.account = jo.optString("nickname");
                hostModel.iconURL = jo.optString("icon");
                hostModel.gender = jo.optInt("sex");
                // The host's userID and the note's uid both come from the same uid key.
                hostModel.userID = jo.optLong("uid");
                photoNoteModel.userInfo = hostModel;
            }
            // host_user and post_user are set for every message, but hostModel stays unfilled when
            // the message has no note.
            msgModel.host_user = hostModel;
            msgModel.post_user = postModel;
            msgModel.photoNote = photoNoteModel;
            result.add(msgModel);
        }
        return result;
    }

    /**
     * 个人中心换背景
     *
     * @param content
     * @return List<PersonPhotoNoteModel>
     * @throws JSONException
     */
    public static List<PersonPhotoNoteModel> getPersonBg(final String content) throws JSONException {
        // Returns an empty list on a non-zero ResultCode; otherwise one model with the current
        // page settings and the colours on offer.
        List<PersonPhotoNoteModel> result = new ArrayList<PersonPhotoNoteModel>();
        PersonPhotoNoteModel ppnm = new PersonPhotoNoteModel();
        JSONObject jsonObj = new JSONObject(content);
        if (jsonObj.optInt("ResultCode") == 0) {
            // A missing Result throws JSONException to the caller, while a missing page only
            // leaves the settings unset.
            JSONObject Resultobj = jsonObj.getJSONObject("Result");
            JSONObject perJson = Resultobj.optJSONObject("page");
            if (perJson != null) {
                ppnm.personPhotoNoteID = perJson.optLong("Id");
                ppnm.uid = perJson.optLong("UserId");
                ppnm.noteFile = perJson.optString("NoteFile");
                ppnm.noteBgcolor = perJson.optInt("NoteBgcolor");
            }
            // icols holds integer colour values, kept in order; if it is missing, noteBgColorList
            // is an empty list.
            JSONArray colorJson = Resultobj.optJSONArray("icols");
            List<Integer> colorList = new ArrayList<Integer>();
            if ((null != colorJson) && (colorJson.length() > 0)) {
                for (int i = 0; i < colorJson.length(); i++) {
                    colorList.add(colorJson.getInt(i));
                }
            }
            ppnm.noteBgColorList = colorList;
            result.add(ppnm);
        }
        return result;

    }

    /**
     * 修改个人照片墙背景方法
     *
     * @param content
     * @return PersonPhotoNoteModel
     * @throws JSONException
     */
    public static PersonPhotoNoteModel changePersonBg(String content) throws JSONException {
        // This is a status parser for a background change: Result is read as text into noteFile.
        // Bad JSON is caught and logged, and the fields set before the failure are kept.
        PersonPhotoNoteModel ppnm = new PersonPhotoNoteModel();
        if (StringUtil.isNotEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                ppnm.backCode = jsonObject.optInt("ResultCode");
                ppnm.backInfo = jsonObject.optString("ErrorMsg");
                ppnm.time = jsonObject.optString("TimeNow");
                ppnm.noteFile = jsonObject.optString("Result");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ppnm;
    }

    /**
     * 评论或回复公共数据处理。
     *
     * @param content
     * @return PhotoCommentModel
     */
    public static PhotoCommentModel paraseCommonContent(final String content) {
        // Same shape as paraseCommonInfo, but for comments: the server's timeNow is stored in
        // commentTime.
        PhotoCommentModel pcm = new PhotoCommentModel();
        if (StringUtil.isNotEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                pcm.backCode = jsonObject.optInt("ResultCode");
                pcm.backInfo = jsonObject.optString("ErrorMsg");
                pcm.commentTime = jsonObject.optString("timeNow");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return pcm;
    }

    /**
     * 评论或回复解析ID
     *
     * @param content
     * @return PhotoCommentModel
     * @throws JSONException
     */
    public static PhotoCommentModel getCont(String content) throws JSONException {
        // On backCode 0, Result must hold noteId, commentId and sectionId. A missing key throws,
        // and the exception is caught and logged; fields assigned before the failing key keep
        // their values, and backCode and backInfo stay filled.
        PhotoCommentModel pcm = new PhotoCommentModel();
        if (StringUtil.isNotEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                pcm.backCode = jsonObject.optInt("ResultCode");
                pcm.backInfo = jsonObject.optString("ErrorMsg");
                pcm.commentTime = jsonObject.optString("TimeNow");
                if (pcm.backCode == 0) {
                    JSONObject Resultobj = jsonObject.getJSONObject("Result");
                    List<SectionsModel> smlist = new ArrayList<SectionsModel>();
                    SectionsModel sm = new SectionsModel();
                    pcm.note_id = Resultobj.getInt("noteId");
                    pcm.commentID = Resultobj.getInt("commentId");
                    // The single sectionId is wrapped into a one-element list, the same shape that
                    // getAddCont produces.
                    sm.sectionsID = Resultobj.getInt("sectionId");
                    smlist.add(sm);
                    pcm.sectionsModel = smlist;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return pcm;
    }

    /**
     * 文章加（回复）解ID
     *
     * @param content
     * @return PhotoCommentModel
     * @throws JSONException
     */
    public static PhotoCommentModel getAddCont(String content) throws JSONException {
        PhotoCommentModel pcm = new PhotoCommentModel();
        if (StringUtil.isNotEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                pcm.backCode = jsonObject.optInt("ResultCode");
                pcm.backInfo = jsonObject.optString("ErrorMsg");
                pcm.commentTime = jsonObject.optString("TimeNow");
                if (pcm.backCode == 0) {
                    JSONObject Resultobj = jsonObject.getJSONObject("Result");
                    List<SectionsModel> smlist = new ArrayList<SectionsModel>();
                    SectionsModel sm = new SectionsModel();
                    pcm.note_id = Resultobj.getInt("noteId");
                    pcm.commentID = Resultobj.getInt("commentId");
                    // sectionIds is optional, and each id becomes its own SectionsModel in server
                    // order.
                    JSONArray secJson = Resultobj.optJSONArray("sectionIds");
                    if (null != secJson) {
                        for (int i = 0; i < secJson.length(); i++) {
                            SectionsModel section = new SectionsModel();
                            section.sectionsID = secJson.getInt(i);
                            smlist.add(section);
                        }
                    }
                    // When no ids arrive, an unset SectionsModel is added, so on success
                    // sectionsModel always has at least one element; for example sectionIds []
                    // gives one section whose id was never assigned.
                    if (smlist.isEmpty()) {
                        smlist.add(sm);
                    }
                    pcm.sectionsModel = smlist;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return pcm;
    }


    /**
     * 赞列表
     *
     * @param content
     * @return List<NotePraiseModel>
     */
    public static List<NotePraiseModel> getPraiseContent(String content) {
        List<NotePraiseModel> pmList = new ArrayList<NotePraiseModel>();
        if (StringUtil.isNotEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                int nRetCode = jsonObject.optInt("ResultCode");
                // A missing Versionnumber reads as 0.
                int nVersion = jsonObject.optInt("Versionnumber");
                if(nRetCode == 0) {
                    // The version is stored globally only when ResultCode is 0, and before the
                    // entries are parsed, so it is updated even if a later entry fails.
                    AppConfig.praiseContentVersion = nVersion;
                    String strResult = jsonObject.optString("Result");
                    // The optString check rejects a missing or empty Result before Result is read
                    // again as an array.
                    if(StringUtil.isNotEmpty(strResult)) {
                        JSONArray praiseJsonArray = jsonObject.optJSONArray("Result");
                        for (int i=0; i<praiseJsonArray.length(); i++) {
                            JSONObject praiseJson = (JSONObject) praiseJsonArray.opt(i);
                            NotePraiseModel npm = new NotePraiseModel();
                            // Id, Content and Sort are required for each entry. A missing one
                            // throws, is caught below, and the entries parsed so far are returned.
                            npm.id = praiseJson.getInt("Id");
                            npm.content = praiseJson.getString("Content");
                            npm.sort = praiseJson.getInt("Sort");
                            pmList.add(npm);
                        }
                        return pmList;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return pmList;
    }

    /**
     * 未读消息
     *
     * @param content
     * @return int
     */
    public static int getUnresdMsg(String content) {
        // 0 is returned both when count is absent and when content is not valid JSON, since the
        // exception is only logged.
        int num = 0;
        try {
            JSONObject jso = new JSONObject(content);
            num = jso.optInt("count");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return num;
    }

}
