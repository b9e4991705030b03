/*
 * Gives the app one blocking call per server operation, and each call takes the same path. ReqUtil
 * turns the arguments into a request string, HttpUtil.post sends it, and RespUtil parses the reply
 * into a typed response object. An exception from the post is printed and swallowed, which leaves
 * the reply null. A null or empty reply, or a reply that RespUtil parses to null, produces a
 * response built from a fixed message string instead. So every method returning an object returns
 * a non-null one, and callers inspect that object rather than catching post failures. Only
 * getServerCity and getAppVersionName give HttpUtil.post a URL; getOperator and getPoints send no
 * request at all.
 */
package com.allelin.domesticservice2.core.net;

import com.allelin.domesticservice2.core.bean.Assistant;
import com.allelin.domesticservice2.core.bean.Client;
import com.allelin.domesticservice2.core.bean.Suggestion;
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
import com.allelin.domesticservice2.core.bean.server.SignupResp;
import com.allelin.domesticservice2.core.bean.server.UpgradeRequiredResp;
import com.allelin.domesticservice2.core.bean.server.UpgradeResp;
import com.allelin.domesticservice2.core.bean.server.VenderLoginResp;
import com.allelin.domesticservice2.core.bean.server.base.BaseResp;
import com.allelin.domesticservice2.utils.Constant;

import java.util.Random;

/**
 * The class holds no per-instance state, so any instance gives the same results for the same
 * server replies; the only shared data is the constant array below.
 */
class ServerAlleLin {
    /**
     * Holds a fixed pool of fifteen strings that getOperator picks from at random. The array is
     * private, final and never written in this class, so every call reads the same entries.
     */
    private static final String[] ADDRESSES = {"友谊河", "双龙大道", "软件大道", "油坊桥", "集庆门大街", "小行",
    "红山动物园", "安德门", "西安门", "汉中门", "中央门", "新街口", "张府园", "三山街", "中华门"};

    /**
     * This is one of two methods whose target URL is not null, and here the caller supplies it.
     * The result is whatever RespUtil.responseGetServerCity builds, or a fallback carrying a
     * failure message.
     */
    GetServerCityResp getServerCity(String url) {
        String req = ReqUtil.generateGetServerCity();
        String resp = null;
        // Catching Exception covers both I/O and runtime failures from the post. The stack trace
        // is printed, resp stays null, and control falls through to the empty-reply check below
        // instead of leaving the method.
        try {
            resp = HttpUtil.post(url, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The null test must come before length(), or a failed post would raise a
        // NullPointerException here. An empty string is handled like no reply, so RespUtil is only
        // ever handed a non-empty reply.
        if (resp==null || resp.length()==0) {
            // This fallback covers a failed or empty transport and is built from a message alone,
            // so it carries no server data.
            return new GetServerCityResp("获取城市信息失败");
        }
        GetServerCityResp result = RespUtil.responseGetServerCity(resp);
        // A null from RespUtil means a reply arrived but could not be turned into the response
        // type. The second message differs from the first, which lets a caller tell a parse
        // failure from a transport failure.
        if (result == null) {
            return new GetServerCityResp("解析响应报文失败");
        }
        return result;
    }

    /**
     * From here on every request passes null as the URL, so the endpoint is left to HttpUtil.post.
     * The whole Vender goes to ReqUtil, which decides which of its fields enter the request.
     */
    SignupResp signup(Vender vender) {
        String req = ReqUtil.generateSignup(vender);
        String resp = null;
        try {
            resp = HttpUtil.post(null, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp==null || resp.length()==0) {
            return new SignupResp("注册失败，服务器无响应");
        }
        SignupResp result = RespUtil.responseSignup(resp);
        if (result == null) {
            return new SignupResp("解析响应报文失败");
        }
        return result;
    }

    /**
     * Only the vender is sent, and the reply is parsed into BespeakCountResp with the usual two
     * fallbacks.
     */
    BespeakCountResp getBespeakCount(Vender vender) {
        String req = ReqUtil.generateGetBespeakCount(vender);
        String resp = null;
        try {
            resp = HttpUtil.post(null, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp==null || resp.length()==0) {
            return new BespeakCountResp("得到预约信息失败");
        }
        BespeakCountResp result = RespUtil.responseGetBespeakCount(resp);
        if (result == null) {
            return new BespeakCountResp("解析响应报文失败");
        }
        return result;
    }

    /**
     * All seven arguments are forwarded to ReqUtil in the same order and without checks, so the
     * meaning and valid range of state, orderType, start, end, timePoint and more are decided
     * there. For example, start 0 and end 9 reach the request exactly as given.
     */
    GetRunningOrdersResp getRunningOrders(int state, Vender vender, String orderType, int start, int end, long timePoint, boolean more) {
        String req = ReqUtil.generateGetRunningOrders(state, vender, orderType, start, end, timePoint, more);
        String resp = null;
        try {
            resp = HttpUtil.post(null, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp==null || resp.length()==0) {
            return new GetRunningOrdersResp("得到正在运行订单信息失败");
        }

        GetRunningOrdersResp result = RespUtil.responseGetRunningOrders(resp);
        if (result == null) {
            return new GetRunningOrdersResp("解析响应报文失败");
        }
        return result;
    }

    /**
     * key and userType are forwarded unchanged, so a null or empty key reaches ReqUtil as it is.
     * The reply is parsed by responseGetCustomerInfos.
     */
    GetCustomerInfoResp getCustomerInfos(Vender vender, String key, int userType, int start, int end) {
        String req = ReqUtil.generateGetCustomerInfo(vender, key, userType, start, end);
        String resp = null;
        try {
            resp = HttpUtil.post(null, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp==null || resp.length()==0) {
            return new GetCustomerInfoResp("获取老人信息失败");
        }

        GetCustomerInfoResp result = RespUtil.responseGetCustomerInfos(resp);
        if (result == null) {
            return new GetCustomerInfoResp("解析响应报文失败");
        }
        return result;
    }

    /**
     * getGovernmentOrders, getWaitOrders and getAppointedOrders all return GetRunningOrdersResp,
     * like getRunningOrders, but each uses its own ReqUtil builder and RespUtil parser. A caller
     * therefore receives one type from four different server operations.
     */
    GetRunningOrdersResp getGovernmentOrders(Vender vender, int start, int end) {
        String req = ReqUtil.generateGetGovernmentOrders(vender, start, end);
        String resp = null;
        try {
            resp = HttpUtil.post(null, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp==null || resp.length()==0) {
            return new GetRunningOrdersResp("得到政府订单信息失败");
        }

        GetRunningOrdersResp result = RespUtil.responseGetGovernmentOrders(resp);
        if (result == null) {
            return new GetRunningOrdersResp("解析响应报文失败");
        }
        return result;
    }

    GetRunningOrdersResp getWaitOrders(Vender vender, int start, int end) {
        String req = ReqUtil.generateGetWaitOrders(vender, start, end);
        String resp = null;
        try {
            resp = HttpUtil.post(null, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp==null || resp.length()==0) {
            return new GetRunningOrdersResp("得到待执行订单信息失败");
        }

        GetRunningOrdersResp result = RespUtil.responseGetWaitOrders(resp);
        if (result == null) {
            return new GetRunningOrdersResp("解析响应报文失败");
        }
        return result;
    }

    /**
     * Unlike the two listings just above, this one also forwards timePoint and more, matching the
     * extra arguments of getRunningOrders.
     */
    GetRunningOrdersResp getAppointedOrders(Vender vender, int start, int end, long timePoint, boolean more) {
        String req = ReqUtil.generateGetAppointedOrders(vender, start, end, timePoint, more);
        String resp = null;
        try {
            resp = HttpUtil.post(null, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp==null || resp.length()==0) {
            return new GetRunningOrdersResp("得到指定订单信息失败");
        }

        GetRunningOrdersResp result = RespUtil.responseGetAppointedOrders(resp);
        if (result == null) {
            return new GetRunningOrdersResp("解析响应报文失败");
        }
        return result;
    }

    /**
     * This sends the login request built from phone and password. The two fallbacks here cover
     * only a missing or unparseable reply; any rejection the server sends comes back through
     * whatever RespUtil.responseVenderLogin builds.
     */
    VenderLoginResp getVender(String phone, String password) {
        String req = ReqUtil.generateVenderLogin(phone, password);
        String resp = null;
        try {
            resp = HttpUtil.post(null, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp==null || resp.length()==0) {
            return new VenderLoginResp("用户信息获取失败");
        }

        VenderLoginResp result = RespUtil.responseVenderLogin(resp);
        if (result == null) {
            return new VenderLoginResp("解析响应报文失败");
        }
        return result;
    }

    /**
     * Builds a Client locally with no server call. The name is used as given, the address is a
     * random entry from ADDRESSES, and the phone is a random eleven-character digit string
     * starting with 13.
     */
    Client getOperator(String name) {
        Client client = new Client();
        // A new unseeded Random is created on each call, so results differ between calls and
        // cannot be reproduced.
        Random random = new Random();
        // nextInt(ADDRESSES.length) yields 0 to 14 for the fifteen entries, so the index stays in
        // range and follows the array's length if entries are added or removed.
        client.setAddress(ADDRESSES[random.nextInt(ADDRESSES.length)]);
        client.setName(name);
        // This is string concatenation, not addition, because the left operand is the string "13".
        // Each nextInt(10) appends one digit from 0 to 9, so nine draws give eleven characters;
        // for example, first draws of 4 and 0 make the string start with 1340.
        String phone = "13" + random.nextInt(10) + random.nextInt(10) + random.nextInt(10) +
                random.nextInt(10) + random.nextInt(10) + random.nextInt(10) +
                random.nextInt(10) + random.nextInt(10) + random.nextInt(10);
        client.setPhone(phone);
        return client;
    }

    /**
     * start and end are forwarded unchanged, as in the other paged calls, so nothing here checks
     * that start is below end or that either is non-negative.
     */
    GetClientsResp getClients(Vender vender, int start, int end) {
        String req = ReqUtil.generateGetClients(vender, start, end);
        String resp = null;
        try {
            resp = HttpUtil.post(null, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp==null || resp.length()==0) {
            return new GetClientsResp("得到客户信息失败");
        }

        GetClientsResp result = RespUtil.responseGetClients(resp);
        if (result == null) {
            return new GetClientsResp("解析响应报文失败");
        }
        return result;
    }

    /**
     * getInsurance and getTraining differ only in their ReqUtil and RespUtil methods and their
     * failure messages. Both take the vender and a start and end range.
     */
    GetInsuranceResp getInsurance(Vender vender, int start, int end) {
        String req = ReqUtil.generateGetInsurance(vender, start, end);
        String resp = null;
        try {
            resp = HttpUtil.post(null, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp==null || resp.length()==0) {
            return new GetInsuranceResp("获取保险信息失败");
        }

        GetInsuranceResp result = RespUtil.responseGetInsurance(resp);
        if (result == null) {
            return new GetInsuranceResp("解析响应报文失败");
        }
        return result;
    }

    GetTrainingResp getTraining(Vender vender, int start, int end) {
        String req = ReqUtil.generateGetTraining(vender, start, end);
        String resp = null;
        try {
            resp = HttpUtil.post(null, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp==null || resp.length()==0) {
            return new GetTrainingResp("获取培训信息失败");
        }

        GetTrainingResp result = RespUtil.responseGetTraining(resp);
        if (result == null) {
            return new GetTrainingResp("解析响应报文失败");
        }
        return result;
    }

    /**
     * No vender is sent; the ranking request depends only on the range, and the reply is parsed
     * into GetVenderResp.
     */
    GetVenderResp getVenderRankingList(int start, int end) {
        String req = ReqUtil.generateVenderRankingList(start, end);
        String resp = null;
        try {
            resp = HttpUtil.post(null, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp==null || resp.length()==0) {
            return new GetVenderResp("获取阿姨信息失败");
        }

        GetVenderResp result = RespUtil.responseVenderRankingList(resp);
        if (result == null) {
            return new GetVenderResp("解析响应报文失败");
        }
        return result;
    }

    /**
     * Like getVenderRankingList, this sends no vender, but it adds timePoint and more to the
     * range, as getRunningOrders does.
     */
    GetAssistantResp getAssistant(int start, int end, long timePoint, boolean more) {
        String req = ReqUtil.generateGetAssistant(start, end, timePoint, more);
        String resp = null;
        try {
            resp = HttpUtil.post(null, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp==null || resp.length()==0) {
            return new GetAssistantResp("获取助手信息失败");
        }

        GetAssistantResp result = RespUtil.responseGetAssistant(resp);
        if (result == null) {
            return new GetAssistantResp("解析响应报文失败");
        }
        return result;
    }

    /**
     * isRegister is forwarded to ReqUtil with the credentials, so both values of the flag go
     * through this one method. The result is parsed as a plain BaseResp.
     */
    BaseResp registerVender(String phone, String verifyingCode, String password, boolean isRegister) {
        // The ReqUtil call takes password before verifyingCode, which is the reverse of this
        // method's own parameter order. Keep the two lists lined up when either one changes.
        String req = ReqUtil.generateVenderRegister(phone, password, verifyingCode, isRegister);
        String resp = null;
        try {
            resp = HttpUtil.post(null, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp==null || resp.length()==0) {
            return new BaseResp("注册失败，服务器无响应");
        }

        BaseResp result = RespUtil.responseVenderRegister(resp);
        if (result == null) {
            return new BaseResp("解析响应报文失败");
        }
        return result;
    }

    /**
     * Sends only the phone and the isRegister flag, forwarded the same way as in registerVender.
     * The reply is parsed by RespUtil.registerVenderVerifyingCode.
     */
    RegisterVerifyingCodeResp registerVenderVerifyingCode(String phone, boolean isRegister) {
        String req = ReqUtil.generateVenderRegisterVerifyingCode(phone, isRegister);
        String resp = null;
        try {
            resp = HttpUtil.post(null, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp==null || resp.length()==0) {
            return new RegisterVerifyingCodeResp("获取验证码失败");
        }

        RegisterVerifyingCodeResp result = RespUtil.registerVenderVerifyingCode(resp);
        if (result == null) {
            return new RegisterVerifyingCodeResp("解析响应报文失败");
        }
        return result;
    }

    /**
     * isUpdatePortrait is forwarded to ReqUtil unchanged, and the reply is parsed as DataUrlResp
     * for either value of the flag.
     */
    DataUrlResp updateInfo(Vender vender, boolean isUpdatePortrait) {
        String req = ReqUtil.generateUpdateInfo(vender, isUpdatePortrait);
        String resp = null;
        try {
            resp = HttpUtil.post(null, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp==null || resp.length()==0) {
            return new DataUrlResp("更新用户头像信息失败");
        }

        DataUrlResp result = RespUtil.responseUpdateInfo(resp);
        if (result == null) {
            return new DataUrlResp("解析响应报文失败");
        }
        return result;
    }

    /**
     * The four readings are forwarded as doubles with no range or NaN check here. pressureLow
     * comes before pressureHigh, and sugarPlasma before sugarEmpty, in both this signature and the
     * ReqUtil call, and a swap would still compile.
     */
    BaseResp uploadHealthData(String customerPhone, String pgdId, double pressureLow, double pressureHigh, double sugarPlasma, double sugarEmpty) {
        String req = ReqUtil.generateUploadHealthData(customerPhone, pgdId, pressureLow, pressureHigh, sugarPlasma, sugarEmpty);
        String resp = null;
        try {
            resp = HttpUtil.post(null, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The fallbacks in this method are DataUrlResp objects returned through the BaseResp type.
        // A successful parse yields whatever RespUtil.responseUploadHealthData returns.
        if (resp==null || resp.length()==0) {
            return new DataUrlResp("上传健康信息失败");
        }

        BaseResp result = RespUtil.responseUploadHealthData(resp);
        if (result == null) {
            return new DataUrlResp("解析响应报文失败");
        }
        return result;
    }

    /**
     * Returns the constant 100 and sends no request.
     */
    int getPoints() {
        return 100;
    }

    /**
     * Only the vender is sent, and the reply is parsed into UpgradeResp.
     */
    UpgradeResp upgrade(Vender vender) {
        String req = ReqUtil.generateUpgrade(vender);
        String resp = null;
        try {
            resp = HttpUtil.post(null, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp==null || resp.length()==0) {
            return new UpgradeResp("积分升级信息获取失败");
        }

        UpgradeResp result = RespUtil.responseUpgrade(resp);
        if (result == null) {
            return new UpgradeResp("解析响应报文失败");
        }
        return result;
    }

    /**
     * Follows the same shape as upgrade but uses its own request builder and parser, and its reply
     * becomes an UpgradeRequiredResp.
     */
    UpgradeRequiredResp getPointsUpgradeRequired(Vender vender) {
        String req = ReqUtil.generateUpgradeRequired(vender);
        String resp = null;
        try {
            resp = HttpUtil.post(null, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp==null || resp.length()==0) {
            return new UpgradeRequiredResp("服务器无响应");
        }

        UpgradeRequiredResp result = RespUtil.responseUpgradeRequired(resp);
        if (result == null) {
            return new UpgradeRequiredResp("解析响应报文失败");
        }
        return result;
    }

    /**
     * insuranceId goes to ReqUtil with no null or empty check, so checking the id is left to
     * ReqUtil and the server.
     */
    BaseResp buyInsurance(Vender vender, String insuranceId) {
        String req = ReqUtil.generateBuyInsurance(vender, insuranceId);
        String resp = null;
        try {
            resp = HttpUtil.post(null, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp==null || resp.length()==0) {
            return new BaseResp("获取购买保险信息失败");
        }

        BaseResp result = RespUtil.responseBuyInsurance(resp);
        if (result == null) {
            return new BaseResp("解析响应报文失败");
        }
        return result;
    }

    /**
     * Mirrors buyInsurance, with trainingId in place of insuranceId and its own builder and parser
     * pair.
     */
    BaseResp buyTraining(Vender vender, String trainingId) {
        String req = ReqUtil.generateBuyTraining(vender, trainingId);
        String resp = null;
        try {
            resp = HttpUtil.post(null, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp==null || resp.length()==0) {
            return new BaseResp("获取购买培训信息失败");
        }

        BaseResp result = RespUtil.responseBuyTraining(resp);
        if (result == null) {
            return new BaseResp("解析响应报文失败");
        }
        return result;
    }

    /**
     * Both the vender and the Assistant object are handed to ReqUtil, and the reply is parsed into
     * a plain BaseResp.
     */
    BaseResp addAssistant(Vender vender, Assistant assistant) {
        String req = ReqUtil.generateAddAssistant(vender, assistant);
        String resp = null;
        try {
            resp = HttpUtil.post(null, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp==null || resp.length()==0) {
            return new BaseResp("获取保洁小助手信息失败，服务器无响应");
        }

        BaseResp result = RespUtil.responseAddAssistant(resp);
        if (result == null) {
            return new BaseResp("解析响应报文失败");
        }
        return result;
    }

    /**
     * The vender and the Suggestion go to ReqUtil together, and the reply is parsed into a plain
     * BaseResp.
     */
    BaseResp addSuggestion(Vender vender, Suggestion suggestion)  {
        String req = ReqUtil.generateAddSuggestion(vender, suggestion);
        String resp = null;
        try {
            resp = HttpUtil.post(null, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp==null || resp.length()==0) {
            return new BaseResp("意见反馈失败，服务器无响应");
        }

        BaseResp result = RespUtil.responseAddSuggestion(resp);
        if (result == null) {
            return new BaseResp("解析响应报文失败");
        }
        return result;
    }

    /**
     * getBusinessTypes and getBusinessStatuses take no arguments, so everything in their requests
     * comes from ReqUtil.
     */
    GetBusinessTypesResp getBusinessTypes() {
        String req = ReqUtil.generateBusinessTypes();
        String resp = null;
        try {
            resp = HttpUtil.post(null, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp==null || resp.length()==0) {
            return new GetBusinessTypesResp("获取业务类型信息失败，服务器无响应");
        }

        GetBusinessTypesResp result = RespUtil.responseBusinessTypes(resp);
        if (result == null) {
            return new GetBusinessTypesResp("解析响应报文失败");
        }
        return result;
    }

    GetBusinessStatusResp getBusinessStatuses() {
        String req = ReqUtil.generateBusinessStatuses();
        String resp = null;
        try {
            resp = HttpUtil.post(null, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp==null || resp.length()==0) {
            return new GetBusinessStatusResp("获取业务状态失败，服务器无响应");
        }

        GetBusinessStatusResp result = RespUtil.responseBusinessStatuses(resp);
        if (result == null) {
            return new GetBusinessStatusResp("解析响应报文失败");
        }
        return result;
    }

    /**
     * clientPhone and the start and end range are forwarded unchanged with the vender.
     */
    GetOrdersByClientResp getOrdersByClientPhone(Vender vender, String clientPhone, int start, int end) {
        String req = ReqUtil.generateGetOrdersByClientPhone(vender, clientPhone, start, end);
        String resp = null;
        try {
            resp = HttpUtil.post(null, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp==null || resp.length()==0) {
            return new GetOrdersByClientResp("服务器无响应");
        }

        GetOrdersByClientResp result = RespUtil.responseGetOrdersByClientPhone(resp);
        if (result == null) {
            return new GetOrdersByClientResp("解析响应报文失败");
        }
        return result;
    }

    /**
     * time is a long and is passed to ReqUtil unchanged. Whatever unit the caller uses must
     * match what generateUpdateWorkPic expects.
     */
    DataUrlResp updateWorkPic(int picType, String orderId, String picData, long time)  {
        // picType, orderId and picData go to ReqUtil as given, along with time, and the reply is
        // parsed into DataUrlResp.
        String req = ReqUtil.generateUpdateWorkPic(picType, orderId, picData, time);
        String resp = null;
        try {
            resp = HttpUtil.post(null, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp==null || resp.length()==0) {
            return new DataUrlResp("上传图片失败，服务器无响应");
        }

        DataUrlResp result = RespUtil.responseUpdateWorkPic(resp);
        if (result == null) {
            return new DataUrlResp("解析响应报文失败");
        }
        return result;
    }

    DataUrlResp UploadOrderMessage(String orderId, String category, String productId, Vender vender, long time, boolean isOtherOrder) {
        // time and isOtherOrder are forwarded with the order fields. The reply is parsed by
        // RespUtil.responseUploadOrderMesage and returned as DataUrlResp.
        String req = ReqUtil.generateUploadOrderMessage(orderId, category, productId, vender, time, isOtherOrder);
        String resp = null;
        try {
            resp = HttpUtil.post(null, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp==null || resp.length()==0) {
            return new DataUrlResp("新建工单失败，服务器无响应");
        }

        DataUrlResp result = RespUtil.responseUploadOrderMesage(resp);
        if (result == null) {
            return new DataUrlResp("解析响应报文失败");
        }
        return result;
    }

    DataUrlResp uploadEstimateRecord(String orderId, String record) {
        // record is passed to ReqUtil as given, so any conversion it needs must happen before this
        // call or inside ReqUtil.
        String req = ReqUtil.generateUploadEstimateRecord(orderId, record);
        String resp = null;
        try {
            resp = HttpUtil.post(null, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp==null || resp.length()==0) {
            return new DataUrlResp("获取录音信息失败，服务器无响应");
        }

        DataUrlResp result = RespUtil.responseUploadEstimateRecord(resp);
        if (result == null) {
            return new DataUrlResp("解析响应报文失败");
        }
        return result;
    }

    /**
     * toStatusId is the id of the status the order moves to, passed to
     * generateChangeOrderStatus unchanged.
     */
    BaseResp changeOrderStatus(Vender vender, String orderId, String toStatusId) {
        String req = ReqUtil.generateChangeOrderStatus(vender, orderId, toStatusId);
        String resp = null;
        try {
            resp = HttpUtil.post(null, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp==null || resp.length()==0) {
            return new BaseResp("修改订单状态失败，服务器无响应");
        }

        // As with the other BaseResp calls, any refusal the server sends arrives in the parsed
        // result; only a missing or unparseable reply triggers the fallbacks.
        BaseResp result = RespUtil.responseChangeOrderStatus(resp);
        if (result == null) {
            return new BaseResp("解析响应报文失败");
        }
        return result;
    }

    /**
     * longitude comes before latitude in both this signature and the ReqUtil call. Both are
     * double, so swapping them at a call site would still compile.
     */
    BaseResp sendLocation(String vendorid, double longitude, double latitude) {
        String req = ReqUtil.generateSendLocation(vendorid, longitude, latitude);
        String resp = null;
        try {
            resp = HttpUtil.post(null, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp==null || resp.length()==0) {
            return new BaseResp("上传位置信息失败，服务器无响应");
        }

        BaseResp result = RespUtil.responseSendLocation(resp);
        if (result == null) {
            return new BaseResp("解析响应报文失败");
        }
        return result;
    }

    GetOrderByIdResp getOrderById(Vender vender, String bespeakId) {
        // bespeakId is forwarded with the vender, and the reply is parsed into GetOrderByIdResp.
        String req = ReqUtil.generateGetOrderById(vender, bespeakId);
        String resp = null;
        try {
            resp = HttpUtil.post(null, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp==null || resp.length()==0) {
            return new GetOrderByIdResp("服务器无响应");
        }

        GetOrderByIdResp result = RespUtil.responseGetOrderById(resp);
        if (result == null) {
            return new GetOrderByIdResp("解析响应报文失败");
        }
        return result;
    }

    AppVersionResp getAppVersionName() {
        String req = ReqUtil.generateGetAppVersionName();
        String resp = null;
        try {
            // The URL is Constant.APP_SERVER_URL with Constant.SERVICE_URL appended directly, and
            // no separator is added here. Both constants must be set so that their concatenation
            // forms a complete address.
            resp = HttpUtil.post(Constant.APP_SERVER_URL + Constant.SERVICE_URL, req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp==null || resp.length()==0) {
            return new AppVersionResp("获取app版本信息失败，服务器无响应");
        }

        AppVersionResp result = RespUtil.responseGetAppVersionName(resp);
        if (result == null) {
            return new AppVersionResp("解析响应报文失败");
        }
        return result;
    }
}
