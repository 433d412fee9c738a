package com.aldatra.wenzhou_citycard.app;

/**
 * The server's address, its endpoints, the success code and the keys the app stores in SPUtils.
 * The server is chosen by the setting "citycard.baseUrl" (a system property); its default is this machine.
 */
public class Config {

    /**
     * Read once when the class loads, so setting the property later has no effect. The base must
     * end with "/" because the paths have no leading slash.
     */
    public static final String mBaseUrl = System.getProperty("citycard.baseUrl", "http://localhost:8089/");

    /**
     * Compared with the "result" field of a reply to decide success.
     */
    public static final String resultCode = "000000";

    /**
     * Application id for WeChat, taken from the "citycard.wxAppId" property with a default.
     */
    public static final String WxApp_Id1 = System.getProperty("citycard.wxAppId", "wx_citycard_app");

    /**
     * Built from mBaseUrl when the class loads, so it follows the same server setting.
     */
    public static final String USERAGREEMENT = mBaseUrl + "agreement.html";

    /**
     * Endpoint paths, each meant to be added after mBaseUrl.
     */
    public static final String accOpen = "api/accOpen";
    public static final String accPasswdReset = "api/accPasswdReset";
    public static final String accountQrcodeGenerate = "api/accountQrcodeGenerate";
    public static final String accountQuery = "api/accountQuery";
    public static final String advice = "api/advice";
    public static final String bindcard = "api/bindcard";
    public static final String cardLost = "api/cardLost";
    public static final String checkPayPasswd = "api/checkPayPasswd";
    public static final String getCardToken = "api/getCardToken";
    public static final String getNewVersion = "api/getNewVersion";
    public static final String getVerifyCode = "api/getVerifyCode";
    public static final String login = "api/login";
    public static final String memberCertify = "api/memberCertify";
    public static final String messageList = "api/messageList";
    public static final String modifyMemberInfo = "api/modifyMemberInfo";
    public static final String orderCreate = "api/orderCreate";
    public static final String orderList = "api/orderList";
    public static final String orderManage = "api/orderManage";
    public static final String orderQuery = "api/orderQuery";
    public static final String orderRecharge = "api/orderRecharge";
    public static final String orderUpdate = "api/orderUpdate";
    public static final String parDownload = "api/parDownload";
    public static final String queryBindCards = "api/queryBindCards";
    public static final String queryBus = "api/queryBus";
    public static final String queryCardData = "api/queryCardData";
    public static final String queryCardInfo = "api/queryCardInfo";
    public static final String queryMember = "api/queryMember";
    public static final String queryOrder = "api/queryOrder";
    public static final String queryStation = "api/queryStation";
    public static final String registerMember = "api/registerMember";
    public static final String registerface = "api/registerface";
    public static final String resetPasswd = "api/resetPasswd";
    public static final String serverAuthReq = "api/serverAuthReq";
    public static final String statusNotify = "api/statusNotify";
    public static final String transList = "api/transList";
    public static final String unbindcard = "api/unbindcard";
    public static final String update = "api/update";
    public static final String userInfoReg = "api/userInfoReg";

    public static class Users {
        /**
         * WelcomeActivity treats the value "1" as logged in.
         */
        public static final String LOGINTYPE = "logintype";
        public static final String MOBILE = "mobile";
        /**
         * Sent as the memopenid parameter, for example by the message list request.
         */
        public static final String MEMOPENID = "memopenid";
        public static final String CUSTNAME = "custname";
        public static final String NICKNAME = "nickname";
        public static final String IDNO = "idno";
        public static final String MOBILEPHONE = "mobilephone";
        public static final String HEADPORTPICURL = "headportpicurl";
        public static final String ISOPENCODEACCOUNT = "isopencodeaccount";
        public static final String IFFACEACC = "iffaceacc";
        public static final String IFRANKING = "ifranking";
        public static final String IFUNREDMSG = "ifunredmsg";
        public static final String MYTRANSLIST = "mytranslist";
        public static final String ACCSTATUS = "accstatus";
        public static final String QRCODEACCNO = "qrcodeaccno";
        public static final String ISPASSWORD = "ispassword";
        public static final String UPDATAFACETIME = "updatafacetime";
        public static final String PERSONLIST = "personlist";
        public static final String ORDER = "order";
    }
}
