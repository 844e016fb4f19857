/*
 * Gathers the string keys that callers use to store and look up values in a shared key–value
 * bundle, grouped by feature area such as registration, payment, search, online consultation, fees
 * and inpatient care. The class has only static fields and no logic. A value is found only when
 * the writer and the reader use the same constant or exactly the same text, compared
 * case-sensitively. Several constants hold the same string, for example "pcId", "dcbId" and
 * "consType", and so name one slot, not two. A few fields under other prefixes hold config names
 * or an int value instead of a BUNDLE_DATA key.
 */
package com.wellebex.bridge.contants;

/**
 * @Description：bundleData的参数定义
 */
public class BundleDataContants {

    /**
     * 接入跳转数据参数
     */
    public static final String BUNDLE_DATA_ACCESSVISITID = "accessVisitId";
    /**
     * The access keys ("accessVisitId", "accessEmrId", "accessPatId") are separate strings from
     * the plain patient key "patId" further down. A value written under BUNDLE_DATA_ACCESSPAT_ID
     * is not returned by a read with BUNDLE_DATA_PATIENT_ID, and the reverse also holds.
     */
    public static final String BUNDLE_DATA_ACCESSEMRID = "accessEmrId";
    public static final String BUNDLE_DATA_ACCESSPAT_ID = "accessPatId";

    /**
     * 预约挂号
     */
    public static final String BUNDLE_DATA_HOSDIST_NAME = "hosDistName";
    /**
     * The key text is "hosDistRes", not a form of the constant name. Matching is on the exact
     * text, so a hand-typed literal must be "hosDistRes"; the same holds for "hosListRes" and
     * "patientListRes" below.
     */
    public static final String BUNDLE_DATA_HOSDIST_DATA = "hosDistRes";
    public static final String BUNDLE_DATA_HOSPITAL_NAME = "hosName";
    public static final String BUNDLE_DATA_HOSPITAL_ADDR = "hosAddr";
    public static final String BUNDLE_DATA_HOSPITAL_LATITUDE = "hosLatitude";
    public static final String BUNDLE_DATA_HOSPITAL_LONGITUDE = "hosLongitude";
    public static final String BUNDLE_DATA_HOSDIST_ADDR = "hosDistAddr";
    public static final String BUNDLE_DATA_HOSDIST_LATITUDE = "hosDistLatitude";
    public static final String BUNDLE_DATA_HOSDIST_LONGITUDE = "hosDistLongitude";
    public static final String BUNDLE_DATA_HOSPITAL_LOGO = "hosLogo";
    public static final String BUNDLE_DATA_HOSDIST_LOGO = "hosDistLogo";
    public static final String BUNDLE_DATA_HOSPITAL_DATA = "hosListRes";
    public static final String BUNDLE_DATA_PATIENT_DATA = "patientListRes";

    public static final String BUNDLE_DATA_HOSDIST_ID = "hosDistId";
    public static final String BUNDLE_DATA_HOSPITAL_ID = "hosId";

    public static final String BUNDLE_DATA_DEPARTMENT_NAME = "depName";
    public static final String BUNDLE_DATA_DEPARTMENT_ADDR = "depAddr";
    public static final String BUNDLE_DATA_DEPARTMENT_ID = "depId";
    public static final String BUNDLE_DATA_CONSECTIDS = "conSectIds";
    public static final String BUNDLE_DATA_IS_GENERAL_DOC = "isGeneralDoc";
    public static final String BUNDLE_DATA_DOCTOR_ID = "doctorId";
    public static final String BUNDLE_DATA_DOCTOR_NAME = "doctorName";
    public static final String BUNDLE_DATA_DOCTOR_TITLE = "doctorTitle";
    public static final String BUNDLE_DATA_DP_ID = "dpId";
    public static final String BUNDLE_DATA_DATE_TIME = "dateTime";
    public static final String BUNDLE_DATA_SCHEDUE_ID = "schedueId";
    public static final String BUNDLE_DATA_SCHEDUE_DATE = "schedueDate";
    /**
     * Start and end times are stored under "expectStime" and "expectEtime", strings that do not
     * follow the REG_START/REG_END naming, so readers must use these constants or the exact text.
     */
    public static final String BUNDLE_DATA_REG_START_TIME = "expectStime";
    public static final String BUNDLE_DATA_REG_END_TIME = "expectEtime";
    public static final String BUNDLE_DATA_DIS_ID = "disId";
    public static final String BUNDLE_DATA_CONS_TYPE = "consType";
    public static final String BUNDLE_DATA_SCH_LEVEL = "schLevel";
    public static final String BUNDLE_DATA_DAY_TYPE = "dayType";
    public static final String BUNDLE_DATA_CONS_PRICE = "consPrice";
    /**
     * Each patient key is a whole string: "patId", "patIdNum" and "patIdCard" are three separate
     * slots, and sharing a prefix gives no link between them.
     */
    public static final String BUNDLE_DATA_PATIENT_ID = "patId";
    public static final String BUNDLE_DATA_PATIENT_CARD = "patientCard";
    public static final String BUNDLE_DATA_PATIENT_ID_NUM = "patIdNum";
    public static final String BUNDLE_DATA_PATIENT_IDCARD = "patIdCard";
    public static final String BUNDLE_DATA_PATIENT_MEDICINE = "medInsFlag";
    /**
     * Holds "pcId", the same text as BUNDLE_DATA_PC_ID below, so both constants address one slot.
     * Writing with one and reading with the other returns the same value, and writing both into
     * one container keeps only the later value.
     */
    public static final String BUNDLE_DATA_PATIENT_PCID = "pcId";
    public static final String BUNDLE_DATA_PATIENT_NAME = "patName";
    public static final String BUNDLE_DATA_PATIENT_PHONE = "phoneNo";
    public static final String BUNDLE_DATA_PPR_HINT_MSG = "pprHintMsg";
    public static final String BUNDLE_DATA_DOC_PARCEL = "docParcel";
    public static final String BUNDLE_DATA_PREPAYMENT = "prepayment";
    /**
     * Holds "dcbId", the same text as BUNDLE_DATA_CUSSERVICE_DCBID in the customer-service group,
     * so code using either constant shares one slot.
     */
    public static final String BUNDLE_DATA_DCB_ID = "dcbId";
    public static final String BUNDLE_DATA_REG_ID = "regId";
    public static final String BUNDLE_DATA_SHEET_ID = "sheetId";
    public static final String BUNDLE_DATA_REG_NO = "regNo";
    public static final String BUNDLE_DATA_REG_TIME = "regTime";
    public static final String BUNDLE_DATA_REG_CALLER = "regCaller";
    public static final String BUNDLE_DATA_REG_STATE = "regState";
    public static final String BUNDLE_DATA_REG_COST = "regCost";
    public static final String BUNDLE_DATA_REG_TYPE = "regType";
    public static final String BUNDLE_DATA_REG_TAKE_INDEX = "takeIndex";
    /**
     * The key begins with an upper-case letter ("OpmFlag"), unlike its neighbours. String keys
     * compare case-sensitively, so "opmFlag" would be a different slot.
     */
    public static final String BUNDLE_DATA_OPMFLAG = "OpmFlag";
    /**
     * Second constant for "pcId"; see BUNDLE_DATA_PATIENT_PCID, which names the same slot.
     */
    public static final String BUNDLE_DATA_PC_ID = "pcId";
    public static final String BUNDLE_DATA_SELFPAY_NO = "selfpayNo";
    public static final String BUNDLE_DATA_DOC_FIRST_REPLY_TIME = "docFirstReplyTime";
    public static final String BUNDLE_DATA_REMINDER = "reminder";
    public static final String BUNDLE_DATA_USER_LOGIN_FORWARD = "userLoginForward";
    public static final String BUNDLE_DATA_PATIENT_CARD_TYPE = "patientCardType";
    public static final String BUNDLE_DATA_PATIENT_CARD_LIST = "cardList";
    public static final String BUNDLE_DATA_PSCRIPT_ACCESSPRESCRIPT_ID = "accessPrescriptId";

    public static final String BUNDLE_DATA_TREATING_LIST = "treatingList";
    public static final String BUNDLE_DATA_NUM_SRC_TYPE = "numSrcType";
    public static final String BUNDLE_DATA_REG_SUCCESS_TITLE = "regSuccessTitle";//挂号成功标题

    public static final String    BUNDLE_DATA_VISIT_TIME= "visitTime";// 门诊无号源所约号的时间

    public static final String BUNDLE_DATA_PAY_TYPE = "payType";
    public static final String BUNDLE_DATA_PAY_TYPE_NAME = "payTypeName";
    public static final String BUNDLE_DATA_PAY_NAME = "payName";
    public static final String BUNDLE_DATA_PAY_COST = "payCost";
    public static final String BUNDLE_DATA_PAY_COUPON = "payCoupon";

    public static final String BUNDLE_DATA_QUERY_CHANNEL = "queryChannel";

    public static final String BUNDLE_DATA_HFUC_FLAG = "hfucFlag";

    public static final String BUNDLE_DATA_SEARCH_MORE_NUM = "searchResultNum";
    public static final String BUNDLE_DATA_SEARCH_MORE_TITLE = "searchTitle";
    public static final String BUNDLE_DATA_SEARCH_MORE_TYPE = "searchType";
    public static final String BUNDLE_DATA_SEARCH_KEY_WORD = "keyWord";
    /**
     * Key "searchKey" is separate from "keyWord" above, so search code must write and read with
     * the same one of the two constants to get a value back.
     */
    public static final String BUNLDE_DATA_SEARCH_MORE_KEY = "searchKey";
    public static final String BUNDLE_DATA_IS_SUCCESS = "isSuccess";
    public static final String BUNDLE_DATA_POSITION_TO_HOSPITAL = "isPositionToHospital";

    public static final String BUNDLE_DATA_ACTIVITY_TITLE = "activityTitle";
    public static final String BUNDLE_DATA_TAB_INDEX = "tabIndex";

    public static final String BUNDLE_DATA_PAY_BY = "payBy";//支付使用的渠道
    public static final String BUNDLE_DATA_PAY_REMARK = "payRemark";//支付状态备注

    /**
     * These three fields lack final, so they are not compile-time constants. Each use reads the
     * field at run time, the value cannot be a case label in a switch, and an assignment anywhere
     * changes the key for every later user.
     */
    public static   String BUNDLE_DATA_IS_PAYABLE = "isPayable";// 是否可以支付
    public static   String BUNDLE_DATA_IS_REFUNDING = "isRefunding";// 是否退款中
    public static   String BUNDLE_DATA_ORDER_FEE_FLAG = "orderOrFeeTO";
    public static final String BUNDLE_DATA_IS_PUSH = "isPush" ;

    public static final String BUNDLE_DATA_RECOMMEND_CODE = "recommendCode";//  推荐码
    public static final String BUNDLE_DATA_RECOMMEND_FLAG = "recommendFlag" ; //添加推荐人flag
    public static final String BUNDLE_DATA_ADD_ADDRESS = "isAddAddressType" ;// 常用就诊人添加地址

    /**
     * From here the prefix changes from BUNDLE_DATA to SHAREDPREFERENCES, and to SHAREPREFERENCES
     * for the patient id entry, so a text search for one spelling of the prefix misses the other.
     */
    public static final String SHAREDPREFERENCES_LOGSERVER_CONFIG = "wellebexServerLog";// 日志上传server config
    public static final String SHAREDPREFERENCES_SELFPAY_SERVER_CONFIG = "wellebexServerSelfPay" ;
    public static final String SHAREPREFERENCES_MYDOC_SEL_PATIENT_ID = "myDocSelPatId" ; //我的医生下选择就诊人 patientId
    public static final String SHAREDPREFERENCES_PAT_CARD_ADD_PROTOCOL = "patientCardAddProtocol";

    /**
     * The XML_CONFIG names are kept here only as text; whatever reads the config entries must
     * match "logServer", "selfpayServer" and "controller" exactly.
     */
    public static final String XML_CONFIG_SERVER_LOG = "logServer";
    public static final String XML_CONFIG_SERVER_SELFPAY = "selfpayServer";
    public static final String XML_CONFIG_CONTROLLER = "controller";

    public static final String BUNDLE_DATA_IS_FREE = "isFree" ;
    public static final String BUNDLE_DATA_STATEMENT_URL = "statementUrl" ;
    public static final String BUNDLE_DATA_PAY_COUNT_DOWN = "payCountDown" ;

    public static final String BUNDLE_DATA_NEED_CONFIRM = "needConfirm" ; //是否需要确认就诊人

    public static final String BUNDLE_DATA_SHOW_EXIT_DIALOG = "isShowDialog"; //返回时是否弹退出预约的框

    public static final String BUNDLE_DATA_PAY_TIME = "payTime" ;

    public static final String BUNDLE_DATA_PRESETTLEMENTCOST = "preSettlementCost" ; //预结算
    public static final String BUNDLE_DATA_PATIENT_PC_HELP = "patientCardHelpUrl"  ; //添加就诊卡帮助

    public static final String BUNDLE_DATA_PATIENT_NUM = "patientNum" ; //htcompus节点编号

    /**
     * 推送
     */
    public static final String BUNDLE_DATA_MESSAGE_SYS_URL = "url" ;
    /**
     * The keys are the bare words "url" and "type". No other constant in this class holds either
     * exact text, so they do not collide here despite being so generic.
     */
    public static final String BUNDLE_DATA_SYS_MESSAGE_TYPE = "type" ;
    public static final String BUNDLE_DATA_REMAIN_MSG_COUNT = "remainMsgCount" ;//推送消息未读数量

    /**
     * 排队提醒
     */
    public static final String BUNDLE_DATA_QUEUE_ALERT_CONTENT = "queContent";
    public static final String BUNDLE_DATA_QUEUE_ALERT_RINGTYPE = "queRingType";

    /**
     * 自助建档
     */
    public static final String BUNDLE_DATA_PATIENT_IS_AUTHENTICATE = "isOnlyAuthenticate";//只建档未认证情况下,直接跳转
    public static final String BUNDLE_DATA_FROM_SELFPAY = "isFromSelfPay" ;
    public static final String BUNDLE_DATA_USER_REG_PROTOCOL = "userRegProtocol";

    /**
     * 登陆
     */
    public static final String BUNDLE_DATA_USER_LOGIN_NAME = "userLoginName";
    public static final String BUNDLE_DATA_USER_LOGIN_PSW = "userLoginPsw";

    /**
     * 用户信息
     */
    public static final String BUNDLE_DATA_USER_MODIFY_TYPE = "modifyType";
    /**
     * The only int field in the class: it holds the number 1 rather than a key string, so it
     * cannot be passed where a String key parameter is required.
     */
    public static final int BUNDLE_DATA_USER_MODIFY_TYPE_NICKNAME = 1;
    public static final String BUNDLE_DATA_USER_MODIFY_DATA = "modifyData";
    public static final String BUNDLE_DATA_USER_MODIFY_TITLE = "modifyTitle";

    /**
     * 微服务
     */
    public static final String BUNDLE_DATA_ONLINECHAT_TYPE = "onlinechattype";
    /**
     * Holds "consType", the same text as BUNDLE_DATA_CONS_TYPE in the registration group, so
     * online-chat and registration code using either constant read and write one shared slot.
     */
    public static final String BUNDLE_DATA_ONLINECHAT_CONS_TYPE = "consType";
    public static final String BUNDLE_DATA_ONLINECHATTREATSTATE = "state";
    public static final String BUNDLE_DATA_ONLINECHAT_SESSION_ID = "sessionId";
    public static final String BUNDLE_DATA_ONLINECHAT_CLASS_TYPE = "classType";
    public static final String BUNDLE_DATA_ONLINECHAT_VIDEO_KEY = "videoKey";
    public static final String BUNDLE_DATA_ONLINECHAT_ROOM_NO = "roomNo";
    public static final String BUNDLE_DATA_ONLINECHAT_EXPIRETIME = "expireTime";
    public static final String BUNDLE_DATA_ONLINECHAT_CREATETIME = "createTime";
    public static final String BUNDLE_DATA_ONLINECHAT_FINISHTIME = "finishTime";
    public static final String BUNDLE_DATA_ONLINECHAT_EXCMSG = "excMsg";
    public static final String BUNDLE_DATA_ONLINECHAT_VIDEO_SOURCE_FLAG = "videoSourceFlag";
    /**
     * The key text uses an underscore ("img_url") rather than the camel case used around it;
     * lookups need exactly this spelling.
     */
    public static final String BUNDLE_DATA_ONLINECHATPICURL = "img_url";


    /**
     * 微服务 - 问题详情
     */
    public static final String BUNDLE_DATA_QAID = "qaId";
    public static final String BUNDLE_DATA_BUSSINESS_ID = "bussinessId";
    public static final String BUNDLE_DATA_FROM_ONLINE_CONS = "isFromOnlineCons";

    /**
     * 微服务 - 打赏花费
     */
    public static final String BUNDLE_DATA_HEALTH_COST = "healthCost";
    public static final String BUNDLE_DATA_ALL_COST = "allCost";

    /**
     * 微服务 - 回复列表
     */
    public static final String BUNDLE_DATA_MATCH_ID = "matchId";
    public static final String BUNDLE_DATA_DOCTOR_LOGO = "doctorLogo";
    public static final String BUNDLE_DATA_SHOW_TIME_COUNT = "isShowTimeCount";
    public static final String BUNDLE_DATA_SHOW_PROMPT = "isShowPrompt";

    public static final String BUNDLE_DATA_PPR_ID = "pprId";
    public static final String BUNDLE_DATA_OLPAYFLAG = "olPayFlag";

    public static final String BUNDLE_DATA_MODULE_TITLE = "moduleTitle";
    public static final String BUNDLE_DATA_MODULE_LIST = "moduleList";

    public static final String BUNDLE_DATA_FEE_FB1 = "feeFb1";
    public static final String BUNDLE_DATA_FEE_ID = "feeId";
    public static final String BUNDLE_DATA_FEE_LIST = "feeList";

    public static final String BUNDLE_DATA_FEE_TYPE = "feeType";
    /**
     * Each fee constant from here to the refund-fail one has its own key text, for example
     * "getPayOltSus" for BUNDLE_DATA_FEE_PAY. None of them shares a value with another constant in
     * the class, so they never overwrite each other.
     */
    public static final String BUNDLE_DATA_FEE_UNPAY = "getPayOltPrj";
    public static final String BUNDLE_DATA_FEE_PAY = "getPayOltSus";
    public static final String BUNDLE_DATA_FEE_PAY_FAIL = "getPayOltFail";
    public static final String BUNDLE_DATA_FEE_PAY_UNKNOW = "getPayOltUnknow";
    public static final String BUNDLE_DATA_FEE_PAY_RETURN_SUCCESS = "getPayOltRefundSus";
    public static final String BUNDLE_DATA_FEE_PAY_RETURN_FAIL = "getPayOltRefundFail";

    public static final String BUNDLE_DATA_PSCRIPT_LISTID = "pscriptListId";
    public static final String BUNDLE_DATA_COST_ID = "costId";
    public static final String BUNDLE_DATA_COST_ID_ORDER = "costOrderId";
    /**
     * Prescription ids use three separate keys: "pscriptListId", "pscriptId" and, in the first
     * group, "accessPrescriptId"; none stands in for another.
     */
    public static final String BUNDLE_DATA_PSCRIPT_ID = "pscriptId";
    public static final String BUNDLE_DATA_BATCHNO = "batchNo";

    public static final String BUNDLE_DATA_SHOW_DELETE_BUTTON = "showDeleteBtn";



    /**
     * Holds "dcbId", the same text as BUNDLE_DATA_DCB_ID, so either constant reaches the same slot
     * and writing both keeps only the later value.
     */
    public static final String BUNDLE_DATA_CUSSERVICE_DCBID = "dcbId";
    /**
     * "docId" is a different key from "doctorId" in the registration group; a value written with
     * one of these constants is not found with the other.
     */
    public static final String BUNDLE_DATA_CUSSERVICE_DOCID = "docId";
    public static final String BUNDLE_DATA_CUSSERVICE_BIZNAME = "bizName";

    // 就诊流程
    public static final String BUNDLE_DATA_ARCHIVE_MED_TYPE = "archiveMedType";
    public static final String BUNDLE_DATA_ARCHIVE_ACCESSRECORDID = "accessRecordId";
    public static final String BUNDLE_DATA_ARCHIVE_MED_RECORD_ID = "archiveMedRecordId";

    /**
     * 用药记录
     */
    public static final String BUNDLE_DATA_SHOW_INTERPRET_REPORT_BTN = "isShowInterpretReportButton";
    public static final String BUNDLE_DATA_SHOW_TOOLBAR_BUTTON = "isShowToolbarBtn";

    /** 报告解读 **/
    public static final String BUNDLE_DATA_REPORT_ID = "reportId";
    public static final String BUNDLE_DATA_READ_REPORT_ENTRY = "isReadReportEntry";
    public static final String BUNDLE_DATA_REPORT_TYPE = "reportType";

    /** 微医 **/
    public static final String BUNDLE_DATA_SIGNAL_ID = "signalId";//微医患号id

    /**
     * 问卷
     */
    public static final String BUNDLE_DATA_REPORT_ISTITLE = "isTitle";

    public static final String BUNDLE_DATA_SERVICEWINDOW_FLAG = "serviceWindowFlag";//是否显示服务窗
    public static final String BUNDLE_DATA_SERVICEWINDOW_FLAG_SEARCH = "serviceWindowFlagSearch";// 检索进来的需要跳转统筹信息查询

    public static final String BUNDLE_DATA_BANNER_ARTICLE_TITLE = "articleTitle";
    public static final String BUNDLE_DATA_BANNER_ARTICLE_FRAGMENT = "articleFragment";
    /**
     * The key texts are "articlelId" and "articlelUrl". They match only this exact spelling, so
     * literals typed elsewhere must copy it rather than follow the constant names.
     */
    public static final String BUNDLE_DATA_BANNER_ARTICLE_ID = "articlelId";
    public static final String BUNDLE_DATA_BANNER_ARTICLE_URL = "articlelUrl";

    public static final String BUNDLE_DATA_ONLINEPURCHASE_DRUGGIST = "druggist";
    public static final String BUNDLE_DATA_ONLINEPURCHASE_DELIVERY = "delivery";
    public static final String BUNDLE_DATA_ONLINEPURCHASE_DRUGGIST_LIST = "druggistList";

    /**
     * 住院
     */
    public static final String BUNDLE_DATA_CONS_TYPE_NAME = "consTypeName";
    public static final String BUNDLE_DATA_SECTION_TYPE_NAME = "sectionTypeName";
    public static final String BUNDLE_DATA_SECTION_ID = "sectionId";
    public static final String BUNDLE_DATA_SECTION_NAME = "sectionName";
    public static final String BUNDLE_DATA_ONLY_PRESCRIPTION = "isOnlyPrescription";
    public static final String BUNDLE_DATA_ZYNO = "zyNo";
    public static final String BUNDLE_DATA_REG_SERVICE_FEE = "serviceFee";

    public static final String BUNDLE_DATA_UPGRADE_PARCEL = "upgradeParcel";

    public static final String BUNDLE_DATA_RECV_ADDR_PARCEL = "recvAddrParcel";
    public static final String BUNDLE_DATA_PATIENT_CARD_PARCEL = "patientCardParcel";
}
