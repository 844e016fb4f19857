/*
 * Shared constants for the online-treatment chat: request codes, limits, preference and bundle
 * keys, and list paging values.
 */
package com.wellebex.onlinetreatment.a1.contants;

/**
 * 类描述：常量
 */
public class OnlinetreatChatContants {
    public static final int REQUEST_CODE_REPORT = 2001;
    public static final int REQUEST_CODE_TAKE_PHOTO = 1004; // 拍照
    public static final int REQUEST_CODE_SELECT_PHOTO = 1005; // 从手机相册中获取
    public static final int PATDESCMAXWORDSLEN = 500;
    public static final int IMAGE_MAX_LIMIT = 9;
    /**
     * Date-time pattern in java.text.SimpleDateFormat syntax.
     */
    public static final String YYYYMMDDHHMMSS = "yyyy-MM-dd HH:mm:ss";
    public static final String XML_COMMON_WORDS = "XML_ONLINETREAT_COMMON_WORDS";
    public static final String ONLINECHAT_FIRST_ENTER = "onlinechatfirstenter";
    /**
     * Paging starts at page index 1 with 20 rows per page.
     */
    public final static int ONLINEPAGESIZETWENTY=20;
    public final static int ONLINEPAGEINDEXONE=1;
    public final static int ONLINCHATFORTYTHREEHOURFIN=23;

    /**
     * These request codes (17–19) differ from the 1004/1005 photo codes above, so results can be
     * told apart.
     */
    public static final int TAKE_PHOTO_REQUEST_CODE = 17;
    public static final int GET_PHOTO_REQUEST_CODE = 18;
    public static final int SHOW_PHOTO_REQUEST_CODE = 19;

    //历史会话记录步幅
    public static final int IM_HISTORY_PAGE_SIZE = 50;

    //聊天室接收传递参数
    public final static String BUNDLE_DATA_PAYSTATUS = "payStatus";  //是否付费
    public final static String BUNDLE_DATA_TERMINAL_TYPE = "terminalType";//终端类型
    public final static String BUNDLE_DATA_CONSSTATUS = "consStatus";
    public static final String BUNDLE_DATA_IS_READ_LOCAL_INFO = "isReadLocalInfo";

    //会话状态设置
    public final static int ONLINE_ADMISSIONS_LIST = 0;
    public final static int ONLINE_ITEM_LOOK_PRESCRIPTION = 1;
    public final static int ONLINE_ITEM_DOCTOR_CHAT = 2;
}
