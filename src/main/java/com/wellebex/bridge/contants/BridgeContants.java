/*
 * Collects the constants shared by the web-to-native bridge and the features built on it:
 * JavaScript handler names, request and result codes, payment and registration states, message
 * types and topics, preference keys, and enums that pair each state with a numeric code. Many int
 * constants repeat the codes of an enum below, so a value changed in one place must be changed in
 * its twin as well. Only ReportVisitType and ReportType can look up a constant from a code, and
 * both return null when nothing matches.
 */
package com.wellebex.bridge.contants;

/**
 * web和native交互常量定义
 */
public class BridgeContants {
    /**
     * Marker for a missing int value. REG_STATUS_INVALID and the ReportVisitType lookup use it,
     * and it equals the -1 codes of RegStatus.Invalid, ExpiredStatus.Expired and
     * COUNT_DOWN_STATUS_OVER_TIME.
     */
    public static final int WELLEBEX_INT_NULL = -1;

    /**
     * These match the first three DocType codes (0, 1 and 2); DocType adds Consultation as 3,
     * which has no constant here.
     */
    public static final int DOC_TYPE_ALL = 0;
    public static final int DOC_TYPE_REG = 1;
    public static final int DOC_TYPE_DIAG_ONLINE = 2;

    public static final String CALL_CONFIG_JS_FUNCTION = "CallConfigBridgeHandler";
    public static final String CALL_SHARE_JS_FUNCTION = "CallShareBridgeHandler";
    public static final String CALL_REGISTER_JS_FUNCTION = "CallRegisterBridgeHandler";

    /**
     * Server error codes are kept as strings, so compare them with equals and do not parse them.
     */
    public static final String PATIENT_CARD_ADD_ERROR_033 = "400402033";//用户不存在
    public static final String PATIENT_CARD_ADD_ERROR_222 = "400402222";//用户已经存在

    /**
     * PAY_ON_LINE and PAY_OFF_LINE match the OlPayFlag codes, and PAY_STATUS_ 0 to 6 match
     * PayStatus in the same order; keep each pair in step.
     */
    public static final int PAY_ON_LINE = 1;//在线支付
    public static final int PAY_OFF_LINE = 0;//线下支付
    public static final int PAY_STATUS_NOT_PAY = 0;//未付款
    public static final int PAY_STATUS_PAYING = 1;//待付款
    public static final int PAY_STATUS_PAYED = 2;//已付款
    public static final int PAY_STATUS_PAY_FAIL = 3;//付款失败
    public static final int PAY_STATUS_REFUNDING = 4;//退款中
    public static final int PAY_STATUS_REFUND_SUCCESS = 5;//退款成功
    public static final int PAY_STATUS_REFUND_FAIL = 6;//退款失败

    /**
     * These match RegStatus for -1, 1, 2, 3, 4, 7 and 9. CLOSEED (5) and VISITING (11) have no
     * RegStatus constant.
     */
    public static final int REG_STATUS_INVALID = WELLEBEX_INT_NULL;//无效号，HIS未返回该号信息
    public static final int REG_STATUS_REG_SUCCESS = 1;//挂号成功
    public static final int REG_STATUS_AUTO_BACK_NUMBER = 2;//自动退号
    public static final int REG_STATUS_BACK_NUMBER = 3;//患者退号（就医平台或HIS退号）
    public static final int REG_STATUS_BREACH_OF_CONTRACT = 4;//爽约
    public static final int REG_STATUS_CLOSEED = 5;//停诊
    public static final int REG_STATUS_GET_NUMBER = 7;//取号
    public static final int REG_STATUS_HAS_VISITED = 9;//就诊完毕
    public static final int REG_STATUS_VISITING = 11;//就诊中

    /**
     * Same codes as RegType: Common 0, Today 1 and DiagOnline 2.
     */
    public static final int REG_TYPE_COMMON = 0;//普通号
    public static final int REG_TYPE_TODAY = 1;//今日号
    public static final int REG_TYPE_DIAG_ONLINE = 2;//线上号

    /**
     * All REQUEST_CODE_ values differ from one another, ranging from 0 to 292, so a new one has to
     * avoid every value already taken.
     */
    public static final int REQUEST_CODE_ONLINE_QUEUING = 0;
    public static final int REQUEST_CODE_ONLINE_TREATING = 1;
    public static final int REQUEST_CODE_ONLINE_TREATFINISH = 2;
    public static final int REQUEST_CODE_ONLINE_TREATFAIL = 3;

    /**
     * These are listed out of numeric order; for example, PATIENT_RELATION 17, PATIENT 18 and
     * MODIFY_PHONE 19 sit just below HOSPITAL 20.
     */
    public static final int REQUEST_CODE_HOSPITAL = 20;
    public static final int REQUEST_CODE_SECTION = 21;
    public static final int REQUEST_CODE_DOCTOR = 22;
    public static final int REQUEST_CODE_TIME = 23;
    public static final int REQUEST_CODE_PATIENT = 18;
    public static final int REQUEST_CODE_PATIENT_RELATION = 17;
    public static final int REQUEST_CODE_PATIENT_MODIFY_PHONE = 19;
    /**
     * Values from 273 to 281 are spread through this list; CARD (274) falls between TAKEPHOTO_PIC
     * (273) and FROMICOMING (275).
     */
    public static final int REQUEST_CODE_CARD = 274;
    public static final int REQUEST_CODE_RECV_ADDR = 24;
    public static final int REQUEST_CODE_SELECT_ADDR = 281;
    public static final int REQUEST_CODE_CHOOSE_PIC = 25;
    public static final int REQUEST_CODE_RESIZE_PIC = 32;
    public static final int REQUEST_CODE_TAKEPHOTO_PIC = 273;
    public static final int REQUEST_CODE_FROMICOMING = 275;
    public static final int REQUEST_CODE_ONLINECHAT_MESSAGELIST = 278;
    public static final int REQUEST_CODE_ONLINECHAT_MYANYCAHT = 279;
    public static final int REQUEST_CODE_ONLINECHAT_HEALTHRECORD = 280;
    public static final int REQUEST_CODE_ONLINECHAT_PAYFINISH = 277;
    public static final int REQUEST_CODE_FROMCHATVIEW = 276;
    /**
     * A second block, 288 to 292, continues here and in PAT_PERFECT_INFO below.
     */
    public static final int REQUEST_CODE_ONLINE_PRESCRIP = 288; // 跳转详细病历申请开药页面
    public static final int REQUEST_CODE_ONLINE_CHATPIC = 289; // 跳转到聊天界面, 选择处方图片
    public static final int REQUEST_CODE_SERVICEWINDOW_SELECTDIST = 290; //跳转到服务窗 选择区域货到付款
    public static final int REQUEST_CODE_PATWORD = 291; //跳转到忘记密码页面

    //添加患者完善资料页面
    public static final int REQUEST_CODE_PAT_PERFECT_INFO = 292;

    /**
     * RESULT_CODE_ values run from 33 to 41 with 40 unused, and none of them equals a
     * REQUEST_CODE_ value.
     */
    public static final int RESULT_CODE_PATIENT_RELATION = 33;
    public static final int RESULT_CODE_PATIENT_PATIENT = 34;
    public static final int RESULT_CODE_HOSPITAL = 35;
    public static final int RESULT_CODE_SECTION = 36;
    public static final int RESULT_CODE_DOCTOR = 37;
    public static final int RESULT_CODE_TIME = 38;
    public static final int RESULT_CODE_RECV_ADDR = 39;
    public static final int RESULT_CODE_SELECT_ADDR = 41;

    /**
     * Consecutive codes from 1 to 7, one per constant, with no gaps.
     */
    public static final int PAY_CALLER_REG = 1;
    public static final int PAY_CALLER_SELFPAY = 2;
    public static final int PAY_CALLER_SHOPING = 3;
    public static final int PAY_CALLER_RECHARGE = 4;      //充值
    public static final int PAY_CALLER_DIAG = 5;
    public static final int PAY_CALLER_DRUG = 6;
    public static final int PAY_CALLER_CONSULTATION = 7;  //远程会诊

    /**
     * Message type strings use camel case, so any exact comparison must keep the case as written.
     */
    public static final String MESSAGE_TYPE_DOC_NOTICE = "docNotice"; // 消息类型 预约通知
    public static final String MESSAGE_TYPE_PAT_ARTICLE = "patArticle"; // 消息类型 新的专业文章

    /**
     * openOlt is camel case while the other topics are lower case, which matters for any exact
     * string match.
     */
    public static final String MESSAGE_TOPIC_REG_NO_REMINDER = "sch"; // 消息主题 预约 挂号 不进行叫号提醒
    public static final String MESSAGE_TOPIC_REG = "reg"; // 消息主题 预约 挂号 叫号提醒
    public static final String MESSAGE_TOPIC_INFORMDIAG = "informdiag"; // 消息主题 预约 预约优质服务提醒
    public static final String MESSAGE_TOPIC_QUEUE = "queue";
    public static final String MESSAGE_TOPIC_STOPING = "stopdiag";//停诊
    public static final String MESSAGE_TOPIC_NOTICE = "notice";   //公告
    public static final String MESSAGE_TOPIC_PAY = "pay";
    public static final String MESSAGE_TOPIC_PREPAY = "prepay";

    public static final String MESSAGE_TOPIC_OPEN_OLT = "openOlt";
    public static final String MESSAGE_TOPIC_OLTREATE = "oltreate";
    public static final String MESSAGE_TOPIC_REPORT = "report";

    public static final int FEE_TYPE_MZ = 1;
    public static final int FEE_TYPE_ZY = 2;

    public static final int REG_CALLER_COMMON_TODAY = 1;
    public static final int REG_CALLER_SERVICE_WINDOW = 2;

    /**
     * The 1 and -1 codes are the same as ExpiredStatus NotExpired and Expired, but there is no 0
     * to match JustDay.
     */
    public static final int COUNT_DOWN_STATUS_EFFECTIVE = 1;
    public static final int COUNT_DOWN_STATUS_OVER_TIME = -1;

    public static final int ONLINE_ANYCHAT_SERVERPORT = 8906;
    /**
     * LOGIN_SUCCESS is the String "0" while the queue results are ints, so each must be compared
     * with a value of its own type.
     */
    public static final String ONLINE_ANYCHAR_LOGIN_SUCCESS = "0";
    public static final int ONLINE_ANYCHAR_QUEUE_SUCCESS = -100;
    public static final int ONLINE_ANYCHAR_QUEUE_FAIL = -8;
    public static final int ONLINE_ANYCHAR_PAGESIZE = 10;

    public static final int DIALOG_CALLER_LOGOUT = 1;
    public static final int DIALOG_CALLER_HOTLINE = 2;

    public static final int EVENTBUS_DATA_PATIENT_LIST = 1;
    public static final int EVENTBUS_DATA_PATIENT_CARD_LIST = 2;
    public static final int EVENTBUS_DATA_PATIENT_HOS_LIST = 3;
    public static final int EVENTBUS_DATA_FINISH_PATIENT_LIST = 4;

    public static final int PAY_FOR_FREE = 5298;

    /**
     * These are SharedPreferences keys; renaming one loses whatever was stored under the old name.
     */
    public static final String SHAREDPREFERENCES_XML_UPGRADE_CANCEL = "upgradeCancel";
    public static final String SHAREDPREFERENCES_XML_UPGRADE_TIME = "upgradeTime";
    public static final String SHAREDPREFERENCES_XML_BROADCAST_MESSAGE_TIME = "broadcastMessageTime";

    public static final String SHAREDPREFERENCES_XML_ENABLEOLTCONS = "isEnableOltCons";

    public static final int ONLINE_ANYCHAR_FINISHTRANT = 211;

    /**
     * 问诊清单跳转至详情时，是否有待支付
     */
    public enum UnpaidDetailType{
        /**
         * This enum has no numeric code, unlike the enums that follow.
         */
        SelfPay,  //自费项目
        Prescription   //处方
    }

    public enum HosMedicalType{
        /**
         * Each record type pairs a name with a code from 1 to 4, returned by getName and getCode.
         */
        Admissions("入院记录", 1),Progress("病程记录",2),Operation("手术记录",3),Discharged("出院记录",4);
        private String name;
        private int    code;
        HosMedicalType(String name,int code){
            this.name = name;
            this.code = code;
        }
        public String getName(){
            return this.name;
        }
        public int getCode(){
            return this.code;
        }
    }

    /**
     * 报告来源
     */
    public enum ReportVisitType {
        /**
         * The constants use the identifiers shown, with codes from 0 to 3 in declaration order.
         */
        门诊(0), 住院(1), 急诊(2), 留观(3);

        private int code;

        ReportVisitType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Returns null for WELLEBEX_INT_NULL and for any code outside 0 to 3; for example, 2 gives
         * 急诊 and 5 gives null. The loop alone would also return null for -1.
         */
        public static ReportVisitType getReportVisitTypeByCode(int code) {
            // 无效code处理
            if (WELLEBEX_INT_NULL == code) {
                return null;
            }
            // Scans values() in a linear pass, and values() builds a new array on each call.
            for (ReportVisitType reportVisitType : ReportVisitType.values()) {
                if (reportVisitType.getCode() == code) {
                    return reportVisitType;
                }
            }

            return null;
        }
    }

    /**
     * 报告类型
     */
    public enum ReportType {
        JCReport(1), // 检查报告
        JYReport(2), // 检验报告
        MHReport(3); // 麻醉报告

        private int code;

        ReportType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Unlike ReportVisitType there is no -1 check, but -1 matches no constant and still
         * returns null; for example, 2 gives JYReport.
         */
        public static ReportType getReportTypeByCode(int code) {
            for (ReportType reportType : ReportType.values()) {
                if (reportType.getCode() == code) {
                    return reportType;
                }
            }

            return null;
        }
    }


    /**
     * 患者就诊状态
     */
    public enum PatientReadmeType {
        /**
         * Codes 0 to 2, and there is no lookup from a code back to a constant.
         */
        COMMONREG(0), ONLINETREAT(1), ONLINECONSULT(2);

        private int code;

        PatientReadmeType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * 挂号列表选择
     */
    public enum TodaySch {
        /**
         * All is code 0 and sits beside Today 1 and Tomorrow 2.
         */
        All(0), Today(1), Tomorrow(2);

        private int code;

        TodaySch(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * 医生号源到期状态
     */
    public enum ExpiredStatus {
        /**
         * Expired is -1, so its code equals WELLEBEX_INT_NULL.
         */
        Expired(-1), JustDay(0), NotExpired(1);

        private int code;

        ExpiredStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }


    /**
     * 号类型
     */
    public enum RegType {
        Common(0), Today(1), DiagOnline(2);

        private int code;

        RegType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * 支付标志
     */
    public enum OlPayFlag {
        OffLine(0), OnLine(1);

        private int code;

        OlPayFlag(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * 挂号支付状态
     */
    public enum PayStatus {
        /**
         * These hold the same values as the PAY_STATUS_ int constants above, in the same order.
         */
        NotPay(0), Paying(1), PaySuccess(2), PayFail(3), Refunding(4), RefundSuccess(5), RefundFail(6);

        private int code;

        PayStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * 挂号状态<br>
     */
    public enum RegStatus {
        /**无效号*/
        Invalid(-1),
        /**挂号成功*/
        Reserved(1),
        /**自动退号*/
        AutoBackNumber(2),
        /**已退号*/
        BackNumber(3),
        /**爽约*/
        Breach(4),
        /**已取号*/
        GetedNumber(7),
        /**已就诊*/
        Visited(9);

        /**
         * The codes have gaps (5, 6 and 8 are unused), and the enum has no method to turn a code
         * back into a constant.
         */
        private int code;

        RegStatus(int status) {
            this.code = status;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * 就诊/预约列表查询的医生类型
     */
    public enum DocType {
        /**
         * Consultation (3) has no DOC_TYPE_ int constant to match it.
         */
        All(0),
        Reg(1),                  // 预约
        DiagOnline(2),           // 在线诊疗
        Consultation(3);         // 远程会诊医生列表

        private int code;

        DocType(int type) {
            this.code = type;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * 挂号 号源类型
     */
    public enum NumSrcType {
        /**
         * The codes add up like bit flags: Index is 1, TimeRange 2 and TimePoint 4, and each
         * IndexAnd value is the sum of its two parts; for example, IndexAndTimePoint is 5 = 1 + 4,
         * and Noting is 0.
         */
        Noting(0),
        Index(1),
        TimeRange(2),
        IndexAndTimeRange(3),
        TimePoint(4),
        IndexAndTimePoint(5);

        private int code;

        NumSrcType(int type) {
            code = type;
        }

        public int getCode() {
            return code;
        }
    }
}
