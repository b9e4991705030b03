/*
 * Converts the JSON text the server returns into the app's typed response beans, one static method
 * per request kind, without any network access. Almost every method follows the same steps: parse
 * the text with org.json, return a failure bean built from the "reason" field when "success" is
 * not true, and return a failure bean with a fixed reason when the text is not valid JSON.
 * Otherwise it fills the payload from the "content" object and copies "type", "success" and
 * "reason" onto the bean. Timestamp strings become epoch milliseconds through a SimpleDateFormat
 * created inside each call, and order type ids go through the AppContext singleton. One method
 * maps the whole document with Gson instead.
 */
package com.allelin.domesticservice2.core.net;

import com.google.gson.Gson;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.core.bean.Assistant;
import com.allelin.domesticservice2.core.bean.BusinessStatus;
import com.allelin.domesticservice2.core.bean.Client;
import com.allelin.domesticservice2.core.bean.Insurance;
import com.allelin.domesticservice2.core.bean.Order;
import com.allelin.domesticservice2.core.bean.Training;
import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.core.bean.server.AppVersionResp;
import com.allelin.domesticservice2.core.bean.server.BespeakCountResp;
import com.allelin.domesticservice2.core.bean.server.DataUrlResp;
import com.allelin.domesticservice2.core.bean.server.GetAssistantResp;
import com.allelin.domesticservice2.core.bean.server.GetBusinessStatusResp;
import com.allelin.domesticservice2.core.bean.server.GetBusinessTypesResp;
import com.allelin.domesticservice2.core.bean.server.GetClientsResp;
import com.allelin.domesticservice2.core.bean.server.GetCustomerInfoResp;
import com.allelin.domesticservice2.core.bean.server.GetInsuranceResp;
import com.allelin.domesticservice2.core.bean.server.GetOrderByIdResp;
import com.allelin.domesticservice2.core.bean.server.GetOrdersByClientResp;
import com.allelin.domesticservice2.core.bean.server.GetRunningOrdersResp;
import com.allelin.domesticservice2.core.bean.server.GetServerCityResp;
import com.allelin.domesticservice2.core.bean.server.GetTrainingResp;
import com.allelin.domesticservice2.core.bean.server.GetVenderResp;
import com.allelin.domesticservice2.core.bean.server.RegisterVerifyingCodeResp;
import com.allelin.domesticservice2.core.bean.server.ServerCityResp;
import com.allelin.domesticservice2.core.bean.server.SignupResp;
import com.allelin.domesticservice2.core.bean.server.UpgradeRequiredResp;
import com.allelin.domesticservice2.core.bean.server.UpgradeResp;
import com.allelin.domesticservice2.core.bean.server.VenderLoginResp;
import com.allelin.domesticservice2.core.bean.server.base.BaseResp;
import com.allelin.domesticservice2.ui.order.add.bean.Customer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收Server的信息封装
 *
 */
class RespUtil {

    /**
     * Maps the whole JSON text onto the given class through Gson's field mapping, so field names
     * in the bean must match the JSON keys. A new Gson is built on each call. Parse errors are not
     * caught here and reach the caller, which is why responseBusinessTypes wraps this call in its
     * own try.
     */
    private static <T> T parseByGson(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }

    /**
     * Builds the list of server cities from content.list. Each element that is an object becomes a
     * ServerCityResp holding its id, name and url. An absent list gives null cities rather than an
     * empty list, so callers can tell "no list sent" apart from "empty list sent".
     */
    static GetServerCityResp responseGetServerCity(String resp) {
        GetServerCityResp response = new GetServerCityResp();
        JSONObject json;
        try {
            json = new JSONObject(resp);
            // optBoolean yields false when "success" is missing or is not a boolean, so such a
            // reply counts as a failure. The reason is taken from "reason", which optString turns
            // into an empty string when the key is absent.
            if (!json.optBoolean("success")) {
                return new GetServerCityResp(json.optString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new GetServerCityResp("解析JSON出错");
        }
        List<ServerCityResp> cityList = new ArrayList<>();
        JSONArray jsonArr = null;
        // This inner try catches the NullPointerException raised when "content" is missing,
        // because optJSONObject then returns null. In that case jsonArr stays null and the cities
        // end up null.
        try {
            jsonArr = json.optJSONObject("content").optJSONArray("list");
        } catch (Exception e) {
        }
        if (jsonArr != null) {
            JSONObject jsonObj;
            for (int i = 0; i < jsonArr.length(); i++) {
                // optJSONObject returns null for elements that are not objects, and those elements
                // are skipped. The list can therefore be shorter than the array: [{..}, 5, {..}]
                // gives two cities.
                jsonObj = jsonArr.optJSONObject(i);
                if (jsonObj != null) {
                    ServerCityResp srvCity = new ServerCityResp();
                    srvCity.setId(jsonObj.optString("id"));
                    srvCity.setName(jsonObj.optString("name"));
                    srvCity.setUrl(jsonObj.optString("url"));
                    cityList.add(srvCity);
                }
            }
            response.setCities(cityList);
        } else {
            response.setCities(null);
        }
        // These fields are copied only after the payload is built. Because failures return
        // earlier, success is always true at this point.
        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        return response;
    }

    /**
     * Reads the vender's point total from content.points after a successful signup. The "content"
     * object is fetched inside the try, but it is only read after the try ends.
     */
    static SignupResp responseSignup(String resp) {
        SignupResp response = new SignupResp();
        JSONObject json;
        JSONObject contentJson;
        try {
            json = new JSONObject(resp);
            if (!json.optBoolean("success")) {
                return new SignupResp(json.optString("reason"));
            }
            contentJson = json.optJSONObject("content");
        } catch (JSONException e) {
            e.printStackTrace();
            return new SignupResp("解析JSON出错");
        }
        // optInt gives 0 when "points" is missing or not numeric, so a reply without points reads
        // as zero points.
        int points = contentJson.optInt("points");
        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        response.setPoints(points);
        return response;
    }

    /**
     * Same flow as responseSignup, but the single value read is content.count. It becomes 0 when
     * the key is absent or not numeric.
     */
    static BespeakCountResp responseGetBespeakCount(String resp) {
        BespeakCountResp response = new BespeakCountResp();
        JSONObject json;
        JSONObject contentJson;
        try {
            json = new JSONObject(resp);
            if (!json.optBoolean("success")) {
                return new BespeakCountResp(json.optString("reason"));
            }
            contentJson = json.optJSONObject("content");
        } catch (JSONException e) {
            e.printStackTrace();
            return new BespeakCountResp("解析JSON出错");
        }
        int count = contentJson.optInt("count");
        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        response.setCount(count);
        return response;
    }

    /**
     * Builds the logged-in vender's full profile from the "content" object. The profile covers
     * plain fields, a birthday, a skill set and three numeric arrays, and the finished Vender is
     * attached to the response.
     */
    static VenderLoginResp responseVenderLogin(String resp) {
        VenderLoginResp response = new VenderLoginResp();
        Vender vender = new Vender();
        JSONObject json;
        JSONObject contentJson;
        try {
            json = new JSONObject(resp);
            if (!json.optBoolean("success")) {
                return new VenderLoginResp(json.optString("reason"));
            }
            contentJson = json.optJSONObject("content");
        } catch (JSONException e) {
            e.printStackTrace();
            return new VenderLoginResp("解析JSON出错");
        }

        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        // All plain fields use opt* getters, so missing keys leave defaults rather than failing:
        // "" for strings, 0 for int and long, NaN for the fee. Only malformed text or a false
        // success flag produce a failure bean.
        vender.setPortrait(contentJson.optString("portrait"));
        vender.setLevel(contentJson.optInt("level"));
        vender.setPoints(contentJson.optInt("points"));
        long birthdayLong;
        try {
            // The birthday is a date-only string in yyyy-MM-dd form, read as local midnight in the
            // device's default time zone. Its value is stored as epoch milliseconds.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
            Date date = formatter.parse(contentJson.optString("birthday"));
            birthdayLong = date.getTime();
        } catch (Exception e) {
            // Any parse failure gives a birthday of 0, the epoch. A missing birthday counts as a
            // failure, because optString returns "" and an empty string does not parse. This is
            // unlike responseVenderRankingList, which leaves the birthday unset in that case.
            birthdayLong = new Date(0).getTime();
        }
        vender.setBirthday(birthdayLong);
        vender.setNativePlace(contentJson.optString("nativePlace"));
        vender.setName(contentJson.optString("name"));
        vender.setPwd(contentJson.optString("pwd"));
        vender.setEducationalBackground(contentJson.optString("educationalBackground"));
        vender.setWorkExperience(contentJson.optInt("workExperience"));

        // Skills are gathered into a HashSet, so repeated names collapse and the JSON order is
        // lost. For example, ["cook","clean","cook"] gives a set of two.
        Set<String> stringSet = new HashSet<>();
        JSONArray jsonArray = contentJson.optJSONArray("skills");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                stringSet.add(jsonArray.optString(i));
            }
        }
        vender.setSkills(stringSet);
        vender.setPhone(contentJson.optString("phone"));
        vender.setDistance(contentJson.optLong("distance"));
        vender.setAdvantage(contentJson.optString("advantage"));
        // optDouble returns NaN, not 0, when "fee" is absent. Code that shows or compares the fee
        // has to allow for NaN.
        vender.setFee(contentJson.optDouble("fee"));
        vender.setBespeakCount(contentJson.optInt("bespeakCount"));
        // The available-time array is copied element by element. A non-numeric element becomes 0
        // and the array keeps the JSON length, so index positions are preserved; a missing array
        // gives an empty one.
        jsonArray = contentJson.optJSONArray("availableTime");
        int[] timeArray = new int[jsonArray == null ? 0 : jsonArray.length()];
        for (int i = 0; i < timeArray.length; i++) {
            timeArray[i] = jsonArray.optInt(i);
        }
        vender.setAvailableTime(timeArray);
        // The estimate arrays follow the same copy rule as availableTime, but as longs. For
        // example, [5, "x", 3] becomes {5, 0, 3}.
        jsonArray = contentJson.optJSONArray("totalEstimate");
        long[] totalArray = new long[jsonArray == null ? 0 : jsonArray.length()];
        for (int i = 0; i < totalArray.length; i++) {
            totalArray[i] = jsonArray.optLong(i);
        }
        vender.setTotalEstimate(totalArray);
        jsonArray = contentJson.optJSONArray("avgEstimate");
        long[] avgArray = new long[jsonArray == null ? 0 : jsonArray.length()];
        for (int i = 0; i < avgArray.length; i++) {
            avgArray[i] = jsonArray.optLong(i);
        }
        vender.setAvgEstimate(avgArray);
        response.setVender(vender);
        return response;
    }

    /**
     * Handles the registration reply. It creates the same bean type as login but fills only type,
     * success and reason, since no profile is read here. The declared return type is the BaseResp
     * supertype.
     */
    static BaseResp responseVenderRegister(String resp) {
        VenderLoginResp response = new VenderLoginResp();
        JSONObject json;
        try {
            json = new JSONObject(resp);
            if (!json.optBoolean("success")) {
                return new VenderLoginResp(json.optString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new VenderLoginResp("解析JSON出错");
        }

        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        return response;
    }

    /**
     * After a verifying code is requested, reads content.validityPeriod as an int. The value is 0
     * if the key is missing or not numeric.
     */
    static RegisterVerifyingCodeResp registerVenderVerifyingCode(String resp) {
        RegisterVerifyingCodeResp response = new RegisterVerifyingCodeResp();
        JSONObject json;
        JSONObject contentJson;
        try {
            json = new JSONObject(resp);
            if (!json.optBoolean("success")) {
                return new RegisterVerifyingCodeResp(json.optString("reason"));
            }
            contentJson = json.optJSONObject("content");
        } catch (JSONException e) {
            e.printStackTrace();
            return new RegisterVerifyingCodeResp("解析JSON出错");
        }
        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        response.setValidityPeriod(contentJson.optInt("validityPeriod"));
        return response;
    }

    /**
     * Reads the url returned after a profile update. The url is set only when "content" is an
     * object; otherwise the bean's url keeps whatever value DataUrlResp starts with, while success
     * is still copied as true.
     */
    static DataUrlResp responseUpdateInfo(String resp) {
        DataUrlResp response = new DataUrlResp();
        JSONObject json;
        try {
            json = new JSONObject(resp);
            if (!json.optBoolean("success")) {
                return new DataUrlResp(json.optString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new DataUrlResp("解析JSON出错");
        }
        JSONObject contentJson = json.optJSONObject("content");
        if (contentJson != null) {
            response.setUrl(contentJson.optString("url"));
        }
        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        return response;
    }

    /**
     * The success path creates a DataUrlResp but fills only the base fields, since no url is read.
     * The failure paths return a plain BaseResp, so callers can rely only on the BaseResp fields.
     */
    static BaseResp responseUploadHealthData(String resp) {
        BaseResp response = new DataUrlResp();
        JSONObject json;
        try {
            json = new JSONObject(resp);
            if (!json.optBoolean("success")) {
                return new BaseResp(json.optString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new BaseResp("解析JSON出错");
        }
        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        return response;
    }

    /**
     * Reads the new level and points after an upgrade. Both are read inside the try and default to
     * 0 when absent.
     */
    static UpgradeResp responseUpgrade(String resp) {
        UpgradeResp response = new UpgradeResp();
        JSONObject json;
        JSONObject contentJson;
        try {
            json = new JSONObject(resp);
            if (!json.optBoolean("success")) {
                return new UpgradeResp(json.optString("reason"));
            }
            contentJson = json.optJSONObject("content");
            response.setLevel(contentJson.optInt("level"));
            response.setPoints(contentJson.optInt("points"));
        } catch (JSONException e) {
            e.printStackTrace();
            return new UpgradeResp("解析JSON出错");
        }
        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        return response;
    }

    /**
     * Reads the points content.points reports for an upgrade. The value is set inside the try and
     * is 0 when absent.
     */
    static UpgradeRequiredResp responseUpgradeRequired(String resp) {
        UpgradeRequiredResp response = new UpgradeRequiredResp();
        JSONObject json;
        JSONObject contentJson;
        try {
            json = new JSONObject(resp);
            if (!json.optBoolean("success")) {
                return new UpgradeRequiredResp(json.optString("reason"));
            }
            contentJson = json.optJSONObject("content");
            response.setPoints(contentJson.optInt("points"));
        } catch (JSONException e) {
            e.printStackTrace();
            return new UpgradeRequiredResp("解析JSON出错");
        }
        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        return response;
    }

    /**
     * A success returns a plain BaseResp, while both failure paths return an UpgradeResp holding
     * the reason. The runtime type therefore differs by outcome, and only BaseResp fields are
     * meaningful to callers.
     */
    static BaseResp responseBuyInsurance(String resp) {
        BaseResp response = new BaseResp();
        JSONObject json;
        try {
            json = new JSONObject(resp);
            if (!json.optBoolean("success")) {
                return new UpgradeResp(json.optString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new UpgradeResp("解析JSON出错");
        }
        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        return response;
    }

    /**
     * Same result shapes as responseBuyInsurance: a plain BaseResp on success and an UpgradeResp
     * carrying the reason on failure.
     */
    static BaseResp responseBuyTraining(String resp) {
        BaseResp response = new BaseResp();
        JSONObject json;
        try {
            json = new JSONObject(resp);
            if (!json.optBoolean("success")) {
                return new UpgradeResp(json.optString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new UpgradeResp("解析JSON出错");
        }
        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        return response;
    }

    /**
     * Same result shapes as responseBuyInsurance. Only the base status fields are read, and no
     * payload is parsed.
     */
    static BaseResp responseAddAssistant(String resp) {
        BaseResp response = new BaseResp();
        JSONObject json;
        try {
            json = new JSONObject(resp);
            if (!json.optBoolean("success")) {
                return new UpgradeResp(json.optString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new UpgradeResp("解析JSON出错");
        }
        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        return response;
    }

    /**
     * Same result shapes as responseBuyInsurance. Only type, success and reason reach the caller.
     */
    static BaseResp responseAddSuggestion(String resp) {
        BaseResp response = new BaseResp();
        JSONObject json;
        try {
            json = new JSONObject(resp);
            if (!json.optBoolean("success")) {
                return new UpgradeResp(json.optString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new UpgradeResp("解析JSON出错");
        }
        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        return response;
    }

    /**
     * Turns content.list into Insurance items holding id, name, map, des, points and a bought
     * flag. Array elements that are not objects are skipped, and an absent list gives null
     * insurances.
     */
    static GetInsuranceResp responseGetInsurance(String resp) {
        GetInsuranceResp response = new GetInsuranceResp();
        JSONObject json;
        try {
            json = new JSONObject(resp);
            if (!json.optBoolean("success")) {
                return new GetInsuranceResp(json.optString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new GetInsuranceResp("解析JSON出错");
        }
        List<Insurance> insuranceList = new ArrayList<>();
        JSONArray jsonArr = json.optJSONObject("content").optJSONArray("list");
        if (jsonArr != null) {
            JSONObject jsonObj;
            for (int i = 0; i < jsonArr.length(); i++) {
                jsonObj = jsonArr.optJSONObject(i);
                if (jsonObj != null) {
                    Insurance insurance = new Insurance();
                    insurance.setId(jsonObj.optString("id"));
                    insurance.setName(jsonObj.optString("name"));
                    insurance.setMap(jsonObj.optString("map"));
                    insurance.setDes(jsonObj.optString("des"));
                    insurance.setPoints(jsonObj.optInt("points"));
                    // optBoolean gives false when "bought" is missing, so an item without the flag
                    // shows as not bought.
                    insurance.setBought(jsonObj.optBoolean("bought"));
                    insuranceList.add(insurance);
                }
            }
            response.setInsurances(insuranceList);
        } else {
            response.setInsurances(null);
        }
        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        return response;
    }

    /**
     * Same mapping as responseGetInsurance, producing Training items with id, name, map, des,
     * points and bought. A missing list gives null trainings.
     */
    static GetTrainingResp responseGetTraining(String resp) {
        GetTrainingResp response = new GetTrainingResp();
        JSONObject json;
        try {
            json = new JSONObject(resp);
            if (!json.optBoolean("success")) {
                return new GetTrainingResp(json.optString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new GetTrainingResp("解析JSON出错");
        }
        List<Training> trainingList = new ArrayList<>();
        JSONArray jsonArr = json.optJSONObject("content").optJSONArray("list");
        if (jsonArr != null) {
            JSONObject jsonObj;
            for (int i = 0; i < jsonArr.length(); i++) {
                jsonObj = jsonArr.optJSONObject(i);
                if (jsonObj != null) {
                    Training training = new Training();
                    training.setId(jsonObj.optString("id"));
                    training.setName(jsonObj.optString("name"));
                    training.setMap(jsonObj.optString("map"));
                    training.setDes(jsonObj.optString("des"));
                    training.setPoints(jsonObj.optInt("points"));
                    training.setBought(jsonObj.optBoolean("bought"));
                    trainingList.add(training);
                }
            }
            response.setTrainings(trainingList);
        } else {
            response.setTrainings(null);
        }
        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        return response;
    }

    /**
     * Turns content.list into Assistant posts. A single formatter is created once per call and
     * reused for every item's "time" field, which uses the yyyy-MM-dd HH:mm:ss pattern.
     */
    static GetAssistantResp responseGetAssistant(String resp) {
        GetAssistantResp response = new GetAssistantResp();
        JSONObject json;
        try {
            json = new JSONObject(resp);
            if (!json.optBoolean("success")) {
                return new GetAssistantResp(json.optString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new GetAssistantResp("解析JSON出错");
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        List<Assistant> assList = new ArrayList<>();
        JSONArray jsonArr = json.optJSONObject("content").optJSONArray("list");
        if (jsonArr != null) {
            JSONObject jsonObj;
            for (int i = 0; i < jsonArr.length(); i++) {
                jsonObj = jsonArr.optJSONObject(i);
                if (jsonObj != null) {
                    Assistant assistant = new Assistant();
                    assistant.setId(jsonObj.optString("id"));
                    // The JSON key "title" is stored through setTittle, so the bean's spelling and
                    // the wire key differ.
                    assistant.setTittle(jsonObj.optString("title"));
                    assistant.setAuthorPortrait(jsonObj.optString("authorPortrait"));
                    assistant.setContent(jsonObj.optString("content"));
                    assistant.setAuthorPhone(jsonObj.optString("authorPhone"));
                    Date date;
                    try {
                        // One post whose time is missing or unparseable makes the whole call
                        // return a failure with a fixed reason. Every post already parsed is
                        // discarded, unlike the order parsers, which store 0 and go on.
                        date = formatter.parse(jsonObj.optString("time"));
                    } catch (Exception e) {
                        return new GetAssistantResp("解析时间出错");
                    }
                    if (date != null) {
                        assistant.setTime(date.getTime());
                    }
                    assList.add(assistant);
                }
            }
            response.setAssistants(assList);
        } else {
            response.setAssistants(null);
        }
        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        return response;
    }

    /**
     * Builds the vender ranking list from content.list. Each item uses the same field mapping as
     * login, apart from distance, bespeakCount and the pre-set fallback birthday, which are not
     * read here.
     */
    static GetVenderResp responseVenderRankingList(String resp) {
        GetVenderResp response = new GetVenderResp();
        JSONObject json;
        try {
            json = new JSONObject(resp);
            if (!json.optBoolean("success")) {
                return new GetVenderResp(json.optString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new GetVenderResp("解析JSON出错");
        }
        List<Vender> venderList = new ArrayList<>();
        // As in responseGetServerCity, this try turns a missing "content" into a null list, which
        // gives null venders rather than an exception.
        JSONArray jsonArr = null;
        try {
            jsonArr = json.optJSONObject("content").optJSONArray("list");
        } catch (Exception e) {
        }
        if (jsonArr != null) {
            JSONObject jsonObj;
            for (int i = 0; i < jsonArr.length(); i++) {
                jsonObj = jsonArr.optJSONObject(i);
                if (jsonObj != null) {
                    Vender vender = new Vender();
                    vender.setPortrait(jsonObj.optString("portrait"));
                    // A new date-only formatter is made for each item, so no formatter state
                    // carries over between iterations.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
                    Date date = null;
                    try {
                        // A parse failure is ignored and leaves date null, so the birthday setter
                        // is skipped and the Vender keeps its default birthday. The login parser
                        // stores 0 instead.
                        date = formatter.parse(jsonObj.optString("birthday"));
                    } catch (Exception e) {
                    }
                    if (date != null) {
                        vender.setBirthday(date.getTime());
                    }
                    vender.setAdvantage(jsonObj.optString("advantage"));
                    vender.setEducationalBackground(jsonObj.optString("educationalBackground"));
                    vender.setFee(jsonObj.optDouble("fee"));
                    vender.setLevel(jsonObj.optInt("level"));
                    vender.setName(jsonObj.optString("name"));
                    vender.setNativePlace(jsonObj.optString("nativePlace"));
                    vender.setPhone(jsonObj.optString("phone"));
                    vender.setPoints(jsonObj.optInt("points"));
                    vender.setPwd(jsonObj.optString("pwd"));
                    vender.setWorkExperience(jsonObj.optInt("workExperience"));

                    // Each array is copied position by position, with non-numeric elements
                    // becoming 0; a missing array gives an empty one.
                    JSONArray jsonArray = jsonObj.optJSONArray("availableTime");
                    int[] timeArray = new int[jsonArray == null ? 0 : jsonArray.length()];
                    for (int j = 0; j < timeArray.length; j++) {
                        timeArray[j] = jsonArray.optInt(j);
                    }
                    vender.setAvailableTime(timeArray);

                    jsonArray = jsonObj.optJSONArray("skills");
                    Set<String> stringSet = new HashSet<>();
                    // The null check sits in the loop condition, so a missing skills array gives
                    // an empty set instead of an exception.
                    for (int k = 0; jsonArray != null && k < jsonArray.length(); k++) {
                        stringSet.add(jsonArray.optString(k));
                    }
                    vender.setSkills(stringSet);

                    jsonArray = jsonObj.optJSONArray("totalEstimate");
                    long[] totalArray = new long[jsonArray == null ? 0 : jsonArray.length()];
                    for (int j = 0; j < totalArray.length; j++) {
                        totalArray[j] = jsonArray.optLong(j);
                    }
                    vender.setTotalEstimate(totalArray);
                    jsonArray = jsonObj.optJSONArray("avgEstimate");
                    long[] avgArray = new long[jsonArray == null ? 0 : jsonArray.length()];
                    for (int j = 0; j < avgArray.length; j++) {
                        avgArray[j] = jsonArray.optLong(j);
                    }
                    vender.setAvgEstimate(avgArray);
                    venderList.add(vender);
                }
            }
            response.setVenders(venderList);
        } else {
            response.setVenders(null);
        }
        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        return response;
    }

    /**
     * Unlike the other methods, the whole reply is mapped by Gson onto GetBusinessTypesResp, so
     * success and reason come from the JSON fields of the same name. Any exception, including a
     * Gson syntax error, gives a failure bean with the fixed parse-error reason.
     */
    static GetBusinessTypesResp responseBusinessTypes(String resp) {
        try {
            return parseByGson(resp, GetBusinessTypesResp.class);
        } catch (Exception e) {
            e.printStackTrace();
            return new GetBusinessTypesResp("解析JSON出错");
        }
    }

    /**
     * Turns content.list into BusinessStatus entries holding an id and a name. Array elements that
     * are not objects are skipped.
     */
    static GetBusinessStatusResp responseBusinessStatuses(String resp) {
        GetBusinessStatusResp response = new GetBusinessStatusResp();
        JSONObject json;
        try {
            json = new JSONObject(resp);
            if (!json.optBoolean("success")) {
                return new GetBusinessStatusResp(json.optString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new GetBusinessStatusResp("解析JSON出错");
        }
        List<BusinessStatus> businessStatuses = new ArrayList<>();
        JSONArray jsonArr = json.optJSONObject("content").optJSONArray("list");
        if (jsonArr != null) {
            JSONObject jsonObj;
            for (int i = 0; i < jsonArr.length(); i++) {
                jsonObj = jsonArr.optJSONObject(i);
                if (jsonObj != null) {
                    BusinessStatus bStatus = new BusinessStatus();
                    bStatus.setId(jsonObj.optString("id"));
                    bStatus.setName(jsonObj.optString("name"));
                    businessStatuses.add(bStatus);
                }
            }
            response.setBusinessStatuses(businessStatuses);
        } else {
            // When the list is absent, the built-in defaults from BusinessStatus are used. Callers
            // therefore always get a status list on success, unlike the other list methods, which
            // store null.
            response.setBusinessStatuses(BusinessStatus.getDefaultStatuses());
        }
        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        return response;
    }

    /**
     * Turns content.list into Client entries holding name, two phones, count, distance and
     * portrait. A missing content or list gives null clients.
     */
    static GetClientsResp responseGetClients(String resp) {
        GetClientsResp response = new GetClientsResp();
        JSONObject json;
        try {
            json = new JSONObject(resp);
            if (!json.optBoolean("success")) {
                return new GetClientsResp(json.optString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new GetClientsResp("解析JSON出错");
        }
        List<Client> clientList = new ArrayList<>();
        JSONArray jsonArr = null;
        try {
            jsonArr = json.optJSONObject("content").optJSONArray("list");
        } catch (Exception e) {
        }
        if (jsonArr != null) {
            JSONObject jsonObj;
            for (int i = 0; i < jsonArr.length(); i++) {
                jsonObj = jsonArr.optJSONObject(i);
                if (jsonObj != null) {
                    Client client = new Client();
                    client.setName(jsonObj.optString("name"));
                    client.setPhone(jsonObj.optString("phone"));
                    client.setCount(jsonObj.optInt("count"));
                    client.setDistance(jsonObj.optLong("distance"));
                    client.setPortrait(jsonObj.optString("portrait"));
                    client.setPhone2(jsonObj.optString("phone2"));
                    clientList.add(client);
                }
            }
            response.setClients(clientList);
        } else {
            response.setClients(null);
        }
        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        return response;
    }

    /**
     * Turns content.list into the Order history for one client. Each element gets its ids, five
     * timestamps, period, address, note, estimate fields and product name.
     */
    static GetOrdersByClientResp responseGetOrdersByClientPhone(String resp) {
        GetOrdersByClientResp response = new GetOrdersByClientResp();
        JSONObject json;
        try {
            json = new JSONObject(resp);
            if (!json.optBoolean("success")) {
                return new GetOrdersByClientResp(json.optString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new GetOrdersByClientResp("解析JSON出错");
        }
        List<Order> orderList = new ArrayList<>();
        JSONArray jsonArr = json.optJSONObject("content").optJSONArray("list");
        if (jsonArr != null) {
            JSONObject jsonObj;
            for (int i = 0; i < jsonArr.length(); i++) {
                jsonObj = jsonArr.optJSONObject(i);
                if (jsonObj != null) {
                    Order order = new Order();
                    order.setId(jsonObj.optString("id"));
                    // The textual typeId is turned into the app's int type by the AppContext
                    // singleton. That singleton must be set up before any order reply is parsed.
                    order.setTypeId(AppContext.getInstance().getIntType(jsonObj.optString("typeId")));
                    // Here statusId is kept as the raw string. The other order-list parsers
                    // normalise it through optInt, so the same id can arrive in different forms
                    // depending on the request.
                    order.setStatusId(jsonObj.optString("statusId"));
                    // A new formatter with the yyyy-MM-dd HH:mm:ss pattern is made for each order
                    // and read in the device's default time zone.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);

                    // Each timestamp is parsed in its own try, so one bad or missing value becomes
                    // 0 without touching the others. An empty string from optString fails the
                    // parse and gives 0.
                    try {
                        order.setTimePlace(format.parse(jsonObj.optString("timePlace")).getTime());
                    } catch (Exception ex) {
                        order.setTimePlace(0);
                    }
                    try {
                        order.setTimeGet(format.parse(jsonObj.optString("timeGet")).getTime());
                    } catch (Exception ex) {
                        order.setTimeGet(0);
                    }
                    try {
                        order.setTimeStart(format.parse(jsonObj.optString("timeStart")).getTime());
                    } catch (Exception ex) {
                        order.setTimeStart(0);
                    }
                    try {
                        order.setTimeEnd(format.parse(jsonObj.optString("timeEnd")).getTime());
                    } catch (Exception ex) {
                        order.setTimeEnd(0);
                    }
                    try {
                        // The key "timeTarget" is stored through setTime, not through a setter of
                        // a matching name.
                        order.setTime(format.parse(jsonObj.optString("timeTarget")).getTime());
                    } catch (Exception ex) {
                        order.setTime(0);
                    }
                    order.setPeriod(jsonObj.optLong("period"));
                    order.setAddress(jsonObj.optString("address"));
                    order.setNote(jsonObj.optString("note"));
                    order.setEstimateLevel(jsonObj.optInt("estimateLevel"));
                    order.setEstimate(jsonObj.optString("estimate"));
                    // The wire key is the lowercase "productname", while the other keys here use
                    // camel case.
                    order.setProductName(jsonObj.optString("productname"));
                    orderList.add(order);
                }
            }
            response.setOrders(orderList);
        } else {
            response.setOrders(null);
        }
        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        return response;
    }

    /**
     * Turns content.list into running orders, including customer name, phone, portrait, order
     * number and distance. The five timestamps and the other fields use the same rules as
     * responseGetOrdersByClientPhone.
     */
    static GetRunningOrdersResp responseGetRunningOrders(String resp) {
        GetRunningOrdersResp response = new GetRunningOrdersResp();
        JSONObject json;
        try {
            json = new JSONObject(resp);
            if (!json.optBoolean("success")) {
                return new GetRunningOrdersResp(json.optString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new GetRunningOrdersResp("解析JSON出错");
        }
        List<Order> orderList = new ArrayList<>();
        JSONArray jsonArr = null;
        try {
            jsonArr = json.optJSONObject("content").optJSONArray("list");
        } catch (Exception e) {
        }
        if (jsonArr != null) {
            JSONObject jsonObj;
            for (int i = 0; i < jsonArr.length(); i++) {
                jsonObj = jsonArr.optJSONObject(i);
                if (jsonObj != null) {
                    Order order = new Order();
                    order.setId(jsonObj.optString("id"));
                    // The "customer*" keys are stored through the Vendee setters.
                    order.setVendeeName(jsonObj.optString("customerName"));
                    order.setOrderNum(jsonObj.optString("orderNum"));
                    order.setVendeePhone(jsonObj.optString("customerPhone"));
                    order.setTypeId(AppContext.getInstance().getIntType(jsonObj.optString("typeId")));
                    // statusId is read as an int and then turned back into text. For example, 3 or
                    // "3" both become "3", and a missing or non-numeric id becomes "0".
                    order.setStatusId(String.valueOf(jsonObj.optInt("statusId")));
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
                    try {
                        order.setTimePlace(format.parse(jsonObj.optString("timePlace")).getTime());
                    } catch (Exception ex) {
                        order.setTimePlace(0);
                    }
                    try {
                        order.setTimeGet(format.parse(jsonObj.optString("timeGet")).getTime());
                    } catch (Exception ex) {
                        order.setTimeGet(0);
                    }
                    try {
                        order.setTimeStart(format.parse(jsonObj.optString("timeStart")).getTime());
                    } catch (Exception ex) {
                        order.setTimeStart(0);
                    }
                    try {
                        order.setTimeEnd(format.parse(jsonObj.optString("timeEnd")).getTime());
                    } catch (Exception ex) {
                        order.setTimeEnd(0);
                    }
                    try {
                        order.setTime(format.parse(jsonObj.optString("timeTarget")).getTime());
                    } catch (Exception ex) {
                        order.setTime(0);
                    }
                    // The portrait, period, address, note, estimate fields, distance and product
                    // name are read with opt* getters. Absent keys give "" or 0 and never fail the
                    // response.
                    order.setVendeePortrait(jsonObj.optString("customerPortrait"));
                    order.setPeriod(jsonObj.optLong("period"));
                    order.setAddress(jsonObj.optString("address"));
                    order.setNote(jsonObj.optString("note"));
                    order.setEstimateLevel(jsonObj.optInt("estimateLevel"));
                    order.setEstimate(jsonObj.optString("estimate"));
                    order.setDistance(jsonObj.optLong("distance"));
                    order.setProductName(jsonObj.optString("productname"));
                    orderList.add(order);
                }
            }
            response.setOrders(orderList);
        } else {
            response.setOrders(null);
        }
        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        return response;
    }

    /**
     * Turns content.list into Customer entries holding id, name, phone, address and size. The
     * isDead and isFree flags are kept as strings rather than read as booleans.
     */
    static GetCustomerInfoResp responseGetCustomerInfos(String resp) {
        GetCustomerInfoResp response = new GetCustomerInfoResp();
        JSONObject json;
        try {
            json = new JSONObject(resp);
            if (!json.optBoolean("success")) {
                return new GetCustomerInfoResp(json.optString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new GetCustomerInfoResp("解析JSON出错");
        }
        List<Customer> customers = new ArrayList<>();
        JSONArray jsonArr = null;
        try {
            jsonArr = json.optJSONObject("content").optJSONArray("list");
        } catch (Exception e) {
        }
        if (jsonArr != null) {
            JSONObject jsonObj;
            for (int i = 0; i < jsonArr.length(); i++) {
                jsonObj = jsonArr.optJSONObject(i);
                if (jsonObj != null) {
                    Customer customer = new Customer();
                    customer.setId(jsonObj.optString("id"));
                    customer.setName(jsonObj.optString("name"));
                    customer.setPhone(jsonObj.optString("phone"));
                    customer.setAddress(jsonObj.optString("address"));
                    customer.setSize(jsonObj.optInt("size"));
                    customer.setIsDead(jsonObj.optString("isDead"));
                    customer.setIsFree(jsonObj.optString("isFree"));
                    customers.add(customer);
                }
            }
            response.setCustomers(customers);
        } else {
            response.setCustomers(null);
        }
        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        return response;
    }

    /**
     * Same per-order mapping as responseGetRunningOrders, including the normalised statusId and
     * distance. The one difference is that orderNum is not read, so it keeps the Order default.
     */
    static GetRunningOrdersResp responseGetGovernmentOrders(String resp) {
        GetRunningOrdersResp response = new GetRunningOrdersResp();
        JSONObject json;
        try {
            json = new JSONObject(resp);
            if (!json.optBoolean("success")) {
                return new GetRunningOrdersResp(json.optString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new GetRunningOrdersResp("解析JSON出错");
        }
        List<Order> orderList = new ArrayList<>();
        JSONArray jsonArr = null;
        try {
            jsonArr = json.optJSONObject("content").optJSONArray("list");
        } catch (Exception e) {
        }
        if (jsonArr != null) {
            JSONObject jsonObj;
            for (int i = 0; i < jsonArr.length(); i++) {
                jsonObj = jsonArr.optJSONObject(i);
                if (jsonObj != null) {
                    Order order = new Order();
                    order.setId(jsonObj.optString("id"));
                    order.setVendeeName(jsonObj.optString("customerName"));
                    order.setVendeePhone(jsonObj.optString("customerPhone"));
                    order.setTypeId(AppContext.getInstance().getIntType(jsonObj.optString("typeId")));
                    order.setStatusId(String.valueOf(jsonObj.optInt("statusId")));
                    // A fresh formatter per order; each failed timestamp becomes 0 without
                    // affecting the rest.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
                    try {
                        order.setTimePlace(format.parse(jsonObj.optString("timePlace")).getTime());
                    } catch (Exception ex) {
                        order.setTimePlace(0);
                    }
                    try {
                        order.setTimeGet(format.parse(jsonObj.optString("timeGet")).getTime());
                    } catch (Exception ex) {
                        order.setTimeGet(0);
                    }
                    try {
                        order.setTimeStart(format.parse(jsonObj.optString("timeStart")).getTime());
                    } catch (Exception ex) {
                        order.setTimeStart(0);
                    }
                    try {
                        order.setTimeEnd(format.parse(jsonObj.optString("timeEnd")).getTime());
                    } catch (Exception ex) {
                        order.setTimeEnd(0);
                    }
                    try {
                        order.setTime(format.parse(jsonObj.optString("timeTarget")).getTime());
                    } catch (Exception ex) {
                        order.setTime(0);
                    }
                    order.setVendeePortrait(jsonObj.optString("customerPortrait"));
                    order.setPeriod(jsonObj.optLong("period"));
                    order.setAddress(jsonObj.optString("address"));
                    order.setNote(jsonObj.optString("note"));
                    order.setEstimateLevel(jsonObj.optInt("estimateLevel"));
                    order.setEstimate(jsonObj.optString("estimate"));
                    order.setDistance(jsonObj.optLong("distance"));
                    order.setProductName(jsonObj.optString("productname"));
                    orderList.add(order);
                }
            }
            response.setOrders(orderList);
        } else {
            response.setOrders(null);
        }
        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        return response;
    }

    /**
     * Same mapping as responseGetGovernmentOrders: customer fields, the normalised statusId,
     * distance and product name, but no orderNum.
     */
    static GetRunningOrdersResp responseGetWaitOrders(String resp) {
        GetRunningOrdersResp response = new GetRunningOrdersResp();
        JSONObject json;
        try {
            json = new JSONObject(resp);
            if (!json.optBoolean("success")) {
                return new GetRunningOrdersResp(json.optString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new GetRunningOrdersResp("解析JSON出错");
        }
        List<Order> orderList = new ArrayList<>();
        JSONArray jsonArr = null;
        try {
            jsonArr = json.optJSONObject("content").optJSONArray("list");
        } catch (Exception e) {
        }
        if (jsonArr != null) {
            JSONObject jsonObj;
            for (int i = 0; i < jsonArr.length(); i++) {
                jsonObj = jsonArr.optJSONObject(i);
                if (jsonObj != null) {
                    Order order = new Order();
                    order.setId(jsonObj.optString("id"));
                    order.setVendeeName(jsonObj.optString("customerName"));
                    order.setVendeePhone(jsonObj.optString("customerPhone"));
                    order.setTypeId(AppContext.getInstance().getIntType(jsonObj.optString("typeId")));
                    order.setStatusId(String.valueOf(jsonObj.optInt("statusId")));
                    // The five timestamps follow the same per-field rule: a parse failure stores 0
                    // for that field alone.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
                    try {
                        order.setTimePlace(format.parse(jsonObj.optString("timePlace")).getTime());
                    } catch (Exception ex) {
                        order.setTimePlace(0);
                    }
                    try {
                        order.setTimeGet(format.parse(jsonObj.optString("timeGet")).getTime());
                    } catch (Exception ex) {
                        order.setTimeGet(0);
                    }
                    try {
                        order.setTimeStart(format.parse(jsonObj.optString("timeStart")).getTime());
                    } catch (Exception ex) {
                        order.setTimeStart(0);
                    }
                    try {
                        order.setTimeEnd(format.parse(jsonObj.optString("timeEnd")).getTime());
                    } catch (Exception ex) {
                        order.setTimeEnd(0);
                    }
                    try {
                        order.setTime(format.parse(jsonObj.optString("timeTarget")).getTime());
                    } catch (Exception ex) {
                        order.setTime(0);
                    }
                    order.setVendeePortrait(jsonObj.optString("customerPortrait"));
                    order.setPeriod(jsonObj.optLong("period"));
                    order.setAddress(jsonObj.optString("address"));
                    order.setNote(jsonObj.optString("note"));
                    order.setEstimateLevel(jsonObj.optInt("estimateLevel"));
                    order.setEstimate(jsonObj.optString("estimate"));
                    order.setDistance(jsonObj.optLong("distance"));
                    order.setProductName(jsonObj.optString("productname"));
                    orderList.add(order);
                }
            }
            response.setOrders(orderList);
        } else {
            response.setOrders(null);
        }
        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        return response;
    }

    /**
     * Same mapping as responseGetRunningOrders, orderNum included, for orders assigned to this
     * vender.
     */
    static GetRunningOrdersResp responseGetAppointedOrders(String resp) {
        GetRunningOrdersResp response = new GetRunningOrdersResp();
        JSONObject json;
        try {
            json = new JSONObject(resp);
            if (!json.optBoolean("success")) {
                return new GetRunningOrdersResp(json.optString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new GetRunningOrdersResp("解析JSON出错");
        }
        List<Order> orderList = new ArrayList<>();
        JSONArray jsonArr = null;
        try {
            jsonArr = json.optJSONObject("content").optJSONArray("list");
        } catch (Exception e) {
        }
        if (jsonArr != null) {
            JSONObject jsonObj;
            for (int i = 0; i < jsonArr.length(); i++) {
                jsonObj = jsonArr.optJSONObject(i);
                if (jsonObj != null) {
                    Order order = new Order();
                    order.setId(jsonObj.optString("id"));
                    order.setOrderNum(jsonObj.optString("orderNum"));
                    order.setVendeeName(jsonObj.optString("customerName"));
                    order.setVendeePhone(jsonObj.optString("customerPhone"));
                    order.setTypeId(AppContext.getInstance().getIntType(jsonObj.optString("typeId")));
                    // Status ids go through optInt here too, so a non-numeric value is stored as
                    // "0".
                    order.setStatusId(String.valueOf(jsonObj.optInt("statusId")));
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
                    try {
                        order.setTimePlace(format.parse(jsonObj.optString("timePlace")).getTime());
                    } catch (Exception ex) {
                        order.setTimePlace(0);
                    }
                    try {
                        order.setTimeGet(format.parse(jsonObj.optString("timeGet")).getTime());
                    } catch (Exception ex) {
                        order.setTimeGet(0);
                    }
                    try {
                        order.setTimeStart(format.parse(jsonObj.optString("timeStart")).getTime());
                    } catch (Exception ex) {
                        order.setTimeStart(0);
                    }
                    try {
                        order.setTimeEnd(format.parse(jsonObj.optString("timeEnd")).getTime());
                    } catch (Exception ex) {
                        order.setTimeEnd(0);
                    }
                    try {
                        order.setTime(format.parse(jsonObj.optString("timeTarget")).getTime());
                    } catch (Exception ex) {
                        order.setTime(0);
                    }
                    order.setVendeePortrait(jsonObj.optString("customerPortrait"));
                    order.setPeriod(jsonObj.optLong("period"));
                    order.setAddress(jsonObj.optString("address"));
                    order.setNote(jsonObj.optString("note"));
                    order.setEstimateLevel(jsonObj.optInt("estimateLevel"));
                    order.setEstimate(jsonObj.optString("estimate"));
                    order.setDistance(jsonObj.optLong("distance"));
                    order.setProductName(jsonObj.optString("productname"));
                    orderList.add(order);
                }
            }
            response.setOrders(orderList);
        } else {
            response.setOrders(null);
        }
        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        return response;
    }

    /**
     * Reads the url the server returns for an uploaded work picture from content.url. Unlike
     * responseUpdateInfo, there is no check that "content" exists.
     */
    static DataUrlResp responseUpdateWorkPic(String resp) {
        DataUrlResp response = new DataUrlResp();
        JSONObject json;
        try {
            json = new JSONObject(resp);
            if (!json.optBoolean("success")) {
                return new DataUrlResp(json.optString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new DataUrlResp("解析JSON出错");
        }
        response.setUrl(json.optJSONObject("content").optString("url"));
        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        return response;
    }

    /**
     * Same flow as responseUpdateWorkPic. The only payload read is content.url.
     */
    static DataUrlResp responseUploadOrderMesage(String resp) {
        DataUrlResp response = new DataUrlResp();
        JSONObject json;
        try {
            json = new JSONObject(resp);
            if (!json.optBoolean("success")) {
                return new DataUrlResp(json.optString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new DataUrlResp("解析JSON出错");
        }
        response.setUrl(json.optJSONObject("content").optString("url"));
        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        return response;
    }

    /**
     * Same flow as responseUpdateWorkPic, returning content.url for the uploaded estimate record.
     */
    static DataUrlResp responseUploadEstimateRecord(String resp) {
        DataUrlResp response = new DataUrlResp();
        JSONObject json;
        try {
            json = new JSONObject(resp);
            if (!json.optBoolean("success")) {
                return new DataUrlResp(json.optString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new DataUrlResp("解析JSON出错");
        }
        response.setUrl(json.optJSONObject("content").optString("url"));
        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        return response;
    }

    /**
     * No payload is read for a status change. Callers get only type, success and reason.
     */
    static BaseResp responseChangeOrderStatus(String resp) {
        BaseResp response = new BaseResp();
        JSONObject json;
        try {
            json = new JSONObject(resp);
            if (!json.optBoolean("success")) {
                return new BaseResp(json.optString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new BaseResp("解析JSON出错");
        }
        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        return response;
    }

    /**
     * No payload is read for a location report. Only the base status fields are returned.
     */
    static BaseResp responseSendLocation(String resp) {
        BaseResp response = new BaseResp();
        JSONObject json;
        try {
            json = new JSONObject(resp);
            if (!json.optBoolean("success")) {
                return new BaseResp(json.optString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new BaseResp("解析JSON出错");
        }
        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        return response;
    }

    /**
     * Builds one detailed Order straight from the "content" object rather than from a list. Beyond
     * the list fields, it holds the second customer phone, four health readings, three
     * work-picture references and the estimate record.
     */
    static GetOrderByIdResp responseGetOrderById(String resp) {
        GetOrderByIdResp response = new GetOrderByIdResp();
        JSONObject json;
        try {
            json = new JSONObject(resp);
            if (!json.optBoolean("success")) {
                return new GetOrderByIdResp(json.optString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new GetOrderByIdResp("解析JSON出错");
        }
        JSONObject jsonObj = json.optJSONObject("content");
        Order order = new Order();
        order.setId(jsonObj.optString("id"));
        order.setProductName(jsonObj.optString("productname"));
        order.setTypeId(AppContext.getInstance().getIntType(jsonObj.optString("typeId")));
        // statusId is kept as the raw string here, as in responseGetOrdersByClientPhone, not
        // normalised through optInt.
        order.setStatusId(jsonObj.optString("statusId"));
        order.setVendeeName(jsonObj.optString("customerName"));
        order.setVendeePhone(jsonObj.optString("customerPhone"));
        order.setVendeePhone2(jsonObj.optString("customerPhone2"));
        // The health readings use optDouble, so a missing reading is stored as NaN rather than 0.
        order.setPressureLow(jsonObj.optDouble("pressureLow"));
        order.setPressureHigh(jsonObj.optDouble("pressureHigh"));
        order.setSugarPlasma(jsonObj.optDouble("sugarPlasma"));
        order.setSugarEmpty(jsonObj.optDouble("sugarEmpty"));

        // The same per-field timestamp rule as the list parsers applies: each unparseable value
        // becomes 0 on its own.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        try {
            order.setTimePlace(format.parse(jsonObj.optString("timePlace")).getTime());
        } catch (Exception ex) {
            order.setTimePlace(0);
        }
        try {
            order.setTimeGet(format.parse(jsonObj.optString("timeGet")).getTime());
        } catch (Exception ex) {
            order.setTimeGet(0);
        }
        try {
            order.setTimeStart(format.parse(jsonObj.optString("timeStart")).getTime());
        } catch (Exception ex) {
            order.setTimeStart(0);
        }
        try {
            order.setTimeEnd(format.parse(jsonObj.optString("timeEnd")).getTime());
        } catch (Exception ex) {
            order.setTimeEnd(0);
        }
        try {
            order.setTime(format.parse(jsonObj.optString("timeTarget")).getTime());
        } catch (Exception ex) {
            order.setTime(0);
        }
        order.setPeriod(jsonObj.optLong("period"));
        order.setAddress(jsonObj.optString("address"));
        order.setNote(jsonObj.optString("note"));
        order.setEstimateLevel(jsonObj.optInt("estimateLevel"));
        order.setEstimate(jsonObj.optString("estimate"));
        order.setWorkPicStart(jsonObj.optString("workPicStart"));
        order.setWorkPicMid(jsonObj.optString("workPicMid"));
        order.setWorkPicFinish(jsonObj.optString("workPicFinish"));
        order.setEstimateRecord(jsonObj.optString("estimateRecord"));
        response.setOrder(order);

        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        // System.gc only asks the JVM to run a collection, and the JVM may ignore it. The call
        // does not change the returned response.
        System.gc();
        return response;
    }

    /**
     * Reads the server's current app version string from content.version. Unlike the other
     * methods, the parse-error path does not print the stack trace before returning the fixed
     * reason.
     */
    static AppVersionResp responseGetAppVersionName(String resp) {
        AppVersionResp response = new AppVersionResp();
        JSONObject json;
        try {
            json = new JSONObject(resp);
            if (!json.optBoolean("success")) {
                return new AppVersionResp(json.optString("reason"));
            }
        } catch (JSONException e) {
            return new AppVersionResp("解析JSON出错");
        }
        JSONObject jsonObj = json.optJSONObject("content");
        // optString gives "" when "version" is missing, so callers comparing versions will see an
        // empty string instead of null.
        response.setVersion(jsonObj.optString("version"));

        response.setType(json.optString("type"));
        response.setSuccess(json.optBoolean("success"));
        response.setReason(json.optString("reason"));
        return response;
    }

}
