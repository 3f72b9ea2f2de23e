/*
 * Holds the server endpoint URLs, each built by appending a path to IP, which is the base address
 * plus "/portal/mobile". Only BASE_IP is public; the rest are package-private for the request
 * classes in this package. All values are computed once when the class initializes. Declaration
 * order therefore matters: BASE_IP and IP must stay above the constants that use them, because a
 * forward reference by simple name does not compile.
 */
package com.prinolia.app.net;

public class HttpConstants {
    /**
     * Read from the system property server.url when the class loads, falling back to the built-in
     * default. Setting the property after HttpConstants is first touched has no effect.
     */
    public static final String BASE_IP = System.getProperty("server.url", "http://www.app-server.example");
    /**
     * For example, LOGIN becomes BASE_IP followed by "/portal/mobile/user/login.html".
     */
    private static final String IP = BASE_IP + "/portal/mobile";
    static final String APP_VERSION_INFO = IP + "/setting/getVersionInfo.html";
    // 获取短信验证码
    static final String GET_SMS_CODE = IP + "/user/getSMSCode.html";
    // 用户注册接口
    static final String REGISTER = IP + "/user/register.html";
    // 用户登录接口
    static final String LOGIN = IP + "/user/login.html";
    // 用户验证码登录接口
    static final String LOGIN_BY_CODE = IP + "/user/smslogin.html";
    // 获取用户信息接口
    static final String GET_USER_INFO = IP + "/user/info.html";
    // 更新用户信息接口
    static final String UPDATE_INFO = IP + "/user/updateInfo.html";
    // 获取办卡学习统计接口
    static final String GET_STATISTICS = IP + "/ques/index.html";
    // 获取试卷分类目录接口
    static final String GET_CATEGORY = IP + "/ques/firstCategory.html";
    // 获取试卷分类子目录接口
    static final String GET_CHILD_CATEGORY = IP + "/ques/secondCategory.html";
    // 试题下载资源接口
    static final String QUESTION_DOWNLOAD = IP + "/ques/down.html";
    // 获取试卷明细接口
    static final String QUESTION_DETAIL = IP + "/ques/dtl.html";
    static final String QUESTION_LOAD = IP + "/ques/load.html";
    // 获取我的题库接口
    static final String MY_QUESTION_BANK = IP + "/ques/myPapers.html";
    // 获取错题本接口
    static final String WRONG_QUESTION = IP + "/ques/myWrongs.html";
    // 绑定第三方token接口
    static final String BIND_TOKEN = IP + "/user/bindtoken.html";
    // token登录
    static final String LOGIN_BY_TOKEN = IP + "/user/phoneLogin.html";
    // 绑定微信接口
    static final String BIND_WECHAT = IP + "/user/bindwx.html";
    /**
     * Posted by FindApi.getFindList with key, pageNo and pageSize, and parsed as FindInfo.
     */
    static final String FIND_LIST = IP + "/ques/infos.html";
    static final String UPDATE_ANSWER = IP + "/ques/do.html";
    static final String SHARE = IP + "/ques/share.html";
    static final String QUESTION_FEEDBACK = IP + "/ques/feedback.html";
    // 收藏分享点赞功能
    static final String BEHAVIOR_HANDLE = IP + "/ques/favorite.html";
    // 绑定手机号接口
    static final String MODIFY_PHONE = IP + "/user/updatePhone.html";
    // 修改密码接口
    static final String MODIFY_PWD = IP + "/user/updatePassword.html";
    // 删除试卷
    static final String DEL_QUESTION = IP + "/ques/dropPaper.html";
    /**
     * Single endpoint for every PayApi order; the posted "type" value, "0" to "3", selects the
     * order kind.
     */
    static final String PAY = IP + "/acc/order.html";
    static final String VERIFY_PWD = IP + "/user/vailpassword.html";
    // 忘记密码
    static final String FORGET_PWD = IP + "/user/resetPassword.html";
    // 查询口袋天数和钱包余额接口
    static final String GET_WALLET = IP + "/acc/info.html";
    static final String GET_RECHARGE_PRICE = IP + "/acc/rechargePrice.html";
    // 提交用户反馈意见
    static final String FEEDBACK = IP + "/ques/suggest.html";
    // 一级分类
    static final String STUDY_MAJOR_CATEGORY = IP + "/studyCard/majorCategory.html";
    // 二级分类
    static final String STUDY_SUB_CATEGORY = IP + "/studyCard/subCategory.html";
    // 三级分类
    static final String STUDY_THREE_CATEGORY = IP + "/studyCard/threeCategory.html";
    // 口袋学习当前的卡片信息
    static final String STUDY_CARD_HOME = IP + "/studyCard/myUserStudyCard.html";
    // 口袋学习确认学习卡片
    static final String STUDY_CARD_CONFIRM = IP + "/studyCard/confirmUserCard.html";
    // 口袋游标学习卡详情
    static final String URL_STUDY_CARD_PREVIEW = IP + "/studyCard/threeCategoryContent.html";
    // 口袋学习确认学习卡片
    static final String URL_CONFIRM_CARD = IP + "/studyCard/confirmStudyCard.html";
    // 口袋学习详情列表
    static final String URL_STUDY_CARD_DETAIL = IP + "/studyCard/startAndEndStudyCardList.html";
    // 读取分享时间和分享次数
    static final String URL_SHARES = IP + "/user/shares.html";
    // 资源内容
    static final String URL_CARD_CONTENT = IP + "/studyCard/studyCardContent.html";
    static final String URL_CARD_HANDLE = IP + "/studyCard/startOrEndStudy.html";
    static final String URL_CARD_RESET = IP + "/studyCard/resetStudyCard.html";
    // 设置推送时间
    static final String URL_SET_PUSH_TIME = IP + "/push/pushTimeSetting.html";
    // 修改是否接受推送
    static final String SWITCH_PUSH = IP + "/user/ispush.html";
    // 口袋天数用户积分
    static final String URL_USER_INTEGRAL = IP + "/userCatPoint/userCatPointDetail.html";
}
