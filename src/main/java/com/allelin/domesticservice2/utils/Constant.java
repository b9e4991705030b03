/*
 * Holds the app's server addresses and the canned XML replies that ResponseSimulator returns for
 * test requests; every field is a mutable static, so reassigning one changes it for every later
 * reader.
 */
package com.allelin.domesticservice2.utils;

/**
 * 应用程序的一些变量定义
 */
public class Constant {

    /**
     * PORTAL_URL is the same text as APP_SERVER_URL followed by SERVICE_URL, so changing one of
     * these three leaves the others out of step.
     */
    public static String PORTAL_URL = "http://www.portal.example:2809/domestic/service";
    public static String APP_SERVER_URL = "http://www.portal.example:2809";
    /**
     * This path and the two below start with a slash and form a full address only when joined to
     * APP_SERVER_URL.
     */
    public static String UPDATE_URL = "/domestic/ssheUploadFile/apk/servant.apk";
    public static String SERVICE_URL = "/domestic/service";
    public static String RELATIVE_POS_URL = "/domestic/showEntityCustomerPos.jsp";

    //登录
    public static String VENDER_LOGIN = "";

    //第三方登录授权接口
    public static String HEALTH_THIRD_PARTY_AUTH_URL = "http://www.health.example/APPThrAPI/EditThrInfo.asp";

    //第三方登录列表接口
    public static String HEALTH_THIRD_PARTY_LIST_URL = "http://www.health.example/APPThrAPI/GetThrInfo.asp";

    //注册验证码
    public static String VENDER_REGISTER_VERIFYING_CODE =
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
            "<response status=\"SUCCESS\">" +
            "<type>servant_register_verifying_code</type>" +
            "<reason>测试报文（短信发送失败）</reason><content>" +
            "<validityPeriod>30</validityPeriod>" +
            "</content>" +
            "</response>";

    //基础测试报文  成功响应
    public static String BASE_RESPONSE =
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
            "<response status=\"SUCCESS\">" +
            "<type>servant_register</type>" +
            "<reason>测试报文（服务器正忙）</reason>" +
            "</response>";

    //基础测试报文  失败响应
    public static String TYPE_WRONG =
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
            "<response status=\"FAIL\">" +
            "<type></type>" +
            "<reason>测试报文（服务器无此项服务）</reason>" +
            "</response>";

}
