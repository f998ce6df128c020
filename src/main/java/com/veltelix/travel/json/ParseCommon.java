/*
 * Reads generic server status replies into ServerBackModel and a reverse-geocoding reply into
 * LocationModel. The two status parsers differ only in field names: parseSBM uses status, info and
 * key, and parseSBMEx uses ResultCode, ErrorMsg and Result. Both treat 0, including a missing
 * code, as success.
 */
package com.veltelix.travel.json;

import com.veltelix.travel.db.ProvinceCityDBUtils;
import com.veltelix.travel.model.LocationModel;
import com.veltelix.travel.model.ServerBackModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：解析登陆状态类
 */
public class ParseCommon {

    /**
     * 功能：解析服务器返回状态
     * 
     * @param jsonStr
     * @return
     * @throws JSONException
     */
    public static ServerBackModel parseSBM(String jsonStr)
            throws JSONException {
        ServerBackModel sbm = new ServerBackModel();

        JSONObject backJSON = new JSONObject(jsonStr);
        int status = backJSON.optInt("status");
        if (status == 0) {
            sbm.isSucceed = true;
        } else {
            sbm.isSucceed = false;
        }
        // Message and key are copied whatever the status, so an error reply still carries its info
        // text.
        sbm.message = backJSON.optString("info");
        sbm.key = backJSON.optString("key");

        return sbm;
    }

    // 百度返回的数据
    public static LocationModel parseBaiDuArd(String jsonStr) throws Exception {
        LocationModel lm = new LocationModel();

        JSONObject backJSON = new JSONObject(jsonStr);
        Object Status = backJSON.opt("status");
        // Status is compared as an object, so only the string "OK" passes; any other reply returns
        // a LocationModel with default fields.
        if ("OK".equals(Status)) {
            JSONObject resultJSON = backJSON.optJSONObject("result");

            // 位置坐标
            JSONObject locationJSON = resultJSON.optJSONObject("location");
            // Degrees are stored as longs scaled by 1E6 and truncated toward zero, so a longitude
            // of 116.5 becomes 116500000.
            lm.locLongitude = (long) (locationJSON.optDouble("lng") * 1E6);
            lm.locLatitude = (long) (locationJSON.optDouble("lat") * 1E6);

            // 位置信息
            lm.locAddrStr = resultJSON.optString("formatted_address");
            JSONObject addressComponentJSON = resultJSON
                    .optJSONObject("addressComponent");
            lm.locCity = addressComponentJSON.optString("city");
            lm.locProvince = addressComponentJSON.optString("province");

            // 获取百度城市id
            lm.locBaiDuCityCode = resultJSON.optInt("cityCode");

            // 继续获取自定义城市id
            lm.locCityCode = ProvinceCityDBUtils.getInstance().getPCByBaiduCode(lm.locBaiDuCityCode).pcID;
        }

        return lm;
    }
    
    /**
     * 功能：解析服务器返回状态
     * 
     * @param jsonStr
     * @return
     * @throws JSONException
     */
    public static ServerBackModel parseSBMEx(String jsonStr)
            throws JSONException {
        ServerBackModel sbm = new ServerBackModel();

        JSONObject backJSON = new JSONObject(jsonStr);
        int iCode = backJSON.optInt("ResultCode");
        if (iCode == 0) {
            sbm.isSucceed = true;
        } else {
            sbm.isSucceed = false;
        }
        sbm.message = backJSON.optString("ErrorMsg");
        // The key field receives whatever Result holds, as text, which may itself be JSON.
        sbm.key = backJSON.optString("Result");

        return sbm;
    }
}
