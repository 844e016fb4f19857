/*
 * Builds and sends the patient and patient-card requests. Most static methods work the same way:
 * they build an endpoint URL from WellebexUrlManager, using
 * WellebexServerManager.getWellebexHosId() and two fixed string codes, then fill a BaseJSONObject
 * with their arguments and pass it to CloudUtil.ajaxPost with getRestRequestHeader(true) and
 * getBaseSecurityConfig() from the base class. The reply goes to the caller's listener, wrapped in
 * a CommonCallBack and decoded as the response class given alongside; the Boolean-result calls
 * give null as that class. The class holds no state and needs no call order, though some overloads
 * fill the missing arguments with null and delegate to a fuller variant.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.patient.PatDetailRes;
import com.wellebex.netbus.a1.response.patient.PatientAddRes;
import com.wellebex.netbus.a1.response.patient.PatientCardAddHelperRes;
import com.wellebex.netbus.a1.response.patient.PatientCardAddRes;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientCardTypeRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

/**
 * 就诊人请求管理类，就诊人及就诊卡相关的网络请求
 */
public class PatientRequestManager extends BaseRequestManager {

    /**
     * 就诊人列表
     *
     * @param context
     * @param listener
     */
    public static void getPatientListRes(Context context,
                                         com.wellebex.net.listener.IHttpRequestListener<PatientRes> listener) {
        // Delegates with hosId and opBizType both null. Whether opBizType, pltType and moduleCode
        // are sent then depends only on what getTrueOpBizType returns for null in the full
        // overload.
        getPatientListRes(context, null, null, listener);
    }

    /**
     * 就诊人列表
     *
     * @param context
     * @param hosId        医院ID
     * @param opBizType    业务类型
     * @param listener
     */
    public static void getPatientListRes(Context context, Long hosId, PatientEnums.PatientOpBizType opBizType,
                                         IHttpRequestListener<PatientRes> listener) {
        // The first code is shared by every method except the five-argument getPatientDetailRes,
        // and the second code is what tells most methods apart. A copied method that keeps the old
        // second code silently reuses another endpoint.
        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80040", "110");
        BaseJSONObject params = new BaseJSONObject();
        // hosId is put with no check, so the null from the short overload reaches the params
        // object as null.
        params.put("hosId", hosId);

        com.wellebex.bridge.enums.ModuleType moduleType = null;
        // The argument is replaced by the normalized value before anything reads it. Both the
        // opBizType code and the module mapping below therefore follow what getTrueOpBizType
        // returns, not what the caller passed.
        opBizType = PatientEnums.PatientOpBizType.getTrueOpBizType(opBizType);
        // This null check is required because a switch on a null enum reference throws
        // NullPointerException. It also keeps getCode from being called on null.
        if (opBizType != null) {
            // Only a positive code is sent. A constant whose getCode is zero or negative is still
            // switched on below and can still produce a moduleCode.
            if (opBizType.getCode() > 0)
                params.put("opBizType", opBizType.getCode());

            // Only SelfPay, Queue and Report map to a module, and any other constant leaves
            // moduleType null. For example, a normalized Queue adds opBizType when its code is
            // positive, then pltType APP and moduleCode QUEUE_UP.
            switch (opBizType) {
                case SelfPay:
                    moduleType = com.wellebex.bridge.enums.ModuleType.CLINIC_PAY;
                    break;
                case Queue:
                    moduleType = com.wellebex.bridge.enums.ModuleType.QUEUE_UP;
                    break;
                case Report:
                    moduleType = com.wellebex.bridge.enums.ModuleType.QUERY_SHEET;
                    break;
            }
        }

        // pltType and moduleCode are added together or not at all, depending on whether the switch
        // found a module. The ModuleType constant itself is put, not a string.
        if (moduleType != null) {
            params.put("pltType", "APP");
            params.put("moduleCode", moduleType);
        }
        // The method returns nothing. The reply reaches the caller only through the listener
        // inside CommonCallBack, decoded as PatientRes.
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true),
                context, new CommonCallBack(listener), PatientRes.class, getBaseSecurityConfig());
    }

    /**
     * 就诊人详情
     *
     * @param context
     * @param patId    就诊人ID
     * @param listener
     */
    public static void getPatientDetailRes(Context context, Long patId,
                                           IHttpRequestListener<PatientRes> listener) {
        // Sends only patId. It shares its name with the five-argument overload below, which uses a
        // different URL builder and decodes PatDetailRes instead of PatientRes.
        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80040", "120");
        BaseJSONObject params = new BaseJSONObject();
        params.put("patId", patId);
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true),
                context, new CommonCallBack(listener), PatientRes.class, getBaseSecurityConfig());
    }

    /**
     * 就诊人详情
     *
     * @param context
     * @param patId    就诊人ID
     * @param hosId    医院ID
     * @param orderId  预约记录ID
     * @param docId    医生ID
     * @param listener
     */
    public static void getPatientDetailRes(Context context, Long patId, Long hosId, Long orderId, Long docId,
                                           IHttpRequestListener<PatDetailRes> listener) {
        // Unlike every other method here, this one builds its URL with getPublicRestBusUrl and a
        // different first code. Edits to the shared first code or to getRestBusUrl do not affect
        // this call.
        String serverUrl = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "90040", "130");
        BaseJSONObject params = new BaseJSONObject();
        // All four ids are put without checks, nulls included. The docId/orderId overload of
        // modifyPatientRes instead drops those two ids when they are null or -1.
        params.put("patId", patId);
        params.put("hosId", hosId);
        params.put("orderId", orderId);
        params.put("docId", docId);
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true),
                context, new CommonCallBack(listener), PatDetailRes.class, getBaseSecurityConfig());
    }

    /**
     * 新增就诊人
     *
     * @param context
     * @param patAddMode     添加模式（简单模式或其他）
     * @param relation       与就诊人亲属关系
     * @param patName        就诊人姓名
     * @param idCardNo       身份证号
     * @param phoneNo        手机号
     * @param birthday       出生日期
     * @param sex            性别（null或-1时不传）
     * @param guardianName   监护人姓名
     * @param guardianIdCard 监护人身份证号
     * @param defaultPatFlag 默认就诊人标识
     * @param listener
     */
    public static void addPatientRes(Context context, PatientEnums.PatientAddMode patAddMode, String relation,
                                     String patName, String idCardNo, String phoneNo, String birthday, Integer sex,
                                     String guardianName, String guardianIdCard,
                                     String defaultPatFlag, IHttpRequestListener<PatientAddRes> listener) {
        String serverUrl;
        // Only SIMPLE takes the first endpoint. Any other mode, including a null patAddMode, falls
        // to the else branch. The same keys are sent either way; only the URL differs.
        if (patAddMode == PatientEnums.PatientAddMode.SIMPLE) {
            serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                    "80040", "190");
        } else {
            serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                    "80040", "130");
        }
        BaseJSONObject params = new BaseJSONObject();
        // Keys match the parameter names except guardianIdCard, which is sent as guardianIdCardNo,
        // the same key both modifyPatientRes variants use.
        params.put("relation", relation);
        params.put("idCardNo", idCardNo);
        params.put("patName", patName);
        params.put("phoneNo", phoneNo);
        params.put("birthday", birthday);
        // Comparing sex with -1 unboxes it, so the null test must come first. Both null and -1
        // become null, so -1 is never sent; any other value, such as 0 or 1, is put as is.
        params.put("sex", sex == null || sex == -1 ? null : sex);
        params.put("guardianName", guardianName);
        params.put("guardianIdCardNo", guardianIdCard);
        params.put("defaultPatFlag", defaultPatFlag);
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true),
                context, new CommonCallBack(listener), PatientAddRes.class, getBaseSecurityConfig());
    }

    /**
     * 完善就诊人信息
     *
     * @param context
     * @param patId         就诊人id
     * @param phoneNo       手机号码
     * @param isMarry       婚姻状况
     * @param workUnit      工作单位
     * @param email         邮箱
     * @param address       住址
     * @param height        身高
     * @param weight        体重
     * @param rhBloodType   血型
     * @param defaultPatFLag 默认就诊人标识
     * @param listener      请求回调
     */
    public static void modifyPatientRes(Context context, Long patId, String phoneNo, String isMarry,
                                        String workUnit, String email, String address, Double height,
                                        Double weight, String rhBloodType, String defaultPatFLag,
                                        IHttpRequestListener<PatientRes> listener) {

        // Delegates with guardianName and guardianIdCardNo null. This overload and the
        // docId/orderId overload both take twelve arguments and differ only in the eighth and
        // ninth (Double versus Long). A call with untyped null in both places is therefore
        // ambiguous and will not compile. Because phoneNo is third here but sixth there, swapped
        // String arguments compile without warning.
        modifyPatientRes(context, patId, phoneNo, isMarry, workUnit, email, address, height, weight, rhBloodType,
                defaultPatFLag, null, null, listener);
    }

    /**
     * 完善就诊人信息
     *
     * @param context
     * @param patId         就诊人id
     * @param phoneNo       手机号码
     * @param isMarry       婚姻状况
     * @param workUnit      工作单位
     * @param email         邮箱
     * @param address       住址
     * @param height        身高
     * @param weight        体重
     * @param rhBloodType   血型
     * @param defaultPatFlag 默认就诊人标识
     * @param guardianName     监护人姓名
     * @param guardianIdCardNo 监护人身份证号
     * @param listener      请求回调
     */
    public static void modifyPatientRes(Context context, Long patId, String phoneNo, String isMarry,
                                        String workUnit, String email, String address, Double height,
                                        Double weight, String rhBloodType, String defaultPatFlag,
                                        String guardianName, String guardianIdCardNo,
                                        IHttpRequestListener<PatientRes> listener) {
        // Posts to the same endpoint as the relation/patName overload further down. The two differ
        // only in which keys they fill.
        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80040",
                "140");
        BaseJSONObject params = new BaseJSONObject();
        params.put("patId", patId);
        params.put("phoneNo", phoneNo);
        params.put("isMarry", isMarry);
        params.put("workUnit", workUnit);
        params.put("email", email);
        // address and rhBloodType go out under the keys addr and bloodType. Renaming the
        // parameters must leave these key strings unchanged.
        params.put("addr", address);
        params.put("height", height);
        params.put("weight", weight);
        params.put("bloodType", rhBloodType);
        // Every field is put without a null check, unlike docId and orderId in the other overload.
        params.put("defaultPatFlag", defaultPatFlag);
        params.put("guardianName", guardianName);
        params.put("guardianIdCardNo", guardianIdCardNo);

        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true),
                context, new CommonCallBack(listener), PatientRes.class, getBaseSecurityConfig());
    }

    /**
     * 修改就诊人
     *
     * @param context
     * @param patId          就诊人ID
     * @param relation       与就诊人亲属关系
     * @param patName        就诊人姓名
     * @param idCardNo       身份证号
     * @param phoneNo        手机号
     * @param newPatFlag     默认就诊人标识
     * @param docId          医生ID（null或-1时不传）
     * @param orderId        预约记录ID（null或-1时不传）
     * @param guardianName   监护人姓名
     * @param guardianIdCard 监护人身份证号
     * @param listener
     */
    public static void modifyPatientRes(Context context, Long patId, String relation, String patName, String idCardNo, String phoneNo,
                                        String newPatFlag, Long docId, Long orderId, String guardianName, String guardianIdCard,
                                        IHttpRequestListener<PatientRes> listener) {
        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80040", "140");
        BaseJSONObject params = new BaseJSONObject();
        params.put("patId", patId);
        params.put("relation", relation);
        params.put("patName", patName);
        params.put("idCardNo", idCardNo);
        params.put("phoneNo", phoneNo);
        // The newPatFlag argument is sent under defaultPatFlag, the key the other overloads use.
        params.put("defaultPatFlag", newPatFlag);
        params.put("guardianName", guardianName);
        params.put("guardianIdCardNo", guardianIdCard);

        // docId is a Long, so comparing it with -1L unboxes it, and without the null check first a
        // null docId would throw NullPointerException. A docId of 42 is sent; -1 or null leaves
        // the key out.
        if (docId != null && docId != -1L)
            params.put("docId", docId);

        // orderId follows the same rule as docId: it is added only when it is non-null and not -1.
        if (orderId != null && orderId != -1L)
            params.put("orderId", orderId);
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true),
                context, new CommonCallBack(listener), PatientRes.class, getBaseSecurityConfig());
    }

    /**
     * 删除就诊人
     *
     * @param context
     * @param patId    就诊人ID
     * @param listener
     */
    public static void deletePatientRes(Context context, Long patId,
                                        IHttpRequestListener<Boolean> listener) {
        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80040", "150");
        BaseJSONObject params = new BaseJSONObject();
        params.put("patId", patId);

        // Passes null as the response class, as every Boolean-listener call here does. Only the
        // listener's type shows that the result is a Boolean.
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context,
                new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /**
     * 设置默认就诊人
     *
     * @param context
     * @param patId    就诊人ID
     * @param listener
     */
    public static void setDefaultPatientRes(Context context, Long patId,
                                            IHttpRequestListener<Boolean> listener) {
        // Same request shape as deletePatientRes and cancelDefaultPatientRes: a single patId key,
        // with only the second code differing.
        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80040", "160");
        BaseJSONObject params = new BaseJSONObject();
        params.put("patId", patId);
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context,
                new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /**
     * 获取默认就诊人详情
     *
     * @param context
     * @param listener
     */
    public static void getDefaultPatient(Context context,
                                         IHttpRequestTimeListener<PatientRes> listener) {
        // Takes an IHttpRequestTimeListener rather than an IHttpRequestListener, and builds no
        // params object.
        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80040", "170");
        // Uses the ajaxPost overload with no params argument, so no body fields are supplied. The
        // listener is still wrapped in a CommonCallBack.
        CloudUtil.ajaxPost(serverUrl, getRestRequestHeader(true), context,
                new CommonCallBack(listener), PatientRes.class, getBaseSecurityConfig());
    }

    /**
     * 取消默认就诊人
     *
     * @param context
     * @param patId    就诊人ID
     * @param listener
     */
    public static void cancelDefaultPatientRes(Context context, Long patId,
                                               IHttpRequestListener<Boolean> listener) {
        // Identical to setDefaultPatientRes apart from the second code. Exchanging the two codes
        // would silently swap the two endpoints.
        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80040", "180");
        BaseJSONObject params = new BaseJSONObject();
        params.put("patId", patId);
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context,
                new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /**
     * 获取卡类型列表
     *
     * @param context
     * @param hosId    医院ID
     * @param listener
     */
    public static void getCardTypeListRes(Context context, Long hosId,
                                          IHttpRequestListener<PatientCardTypeRes> listener) {
        // Only hosId is sent, and the reply is decoded as PatientCardTypeRes.
        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80040", "200");
        BaseJSONObject params = new BaseJSONObject();
        params.put("hosId", hosId);
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context,
                new CommonCallBack(listener), PatientCardTypeRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取就诊人卡列表
     *
     * @param context
     * @param hosId     医院ID
     * @param patId     就诊人ID
     * @param opBizType 业务类型
     * @param listener
     */
    public static void getPatientCardListRes(Context context, Long hosId, Long patId, PatientEnums.PatientOpBizType opBizType,
                                             IHttpRequestListener<PatientCardRes> listener) {
        // The normalization and module mapping below repeat getPatientListRes line for line.
        // Change both copies together so the two requests keep sending the same opBizType, pltType
        // and moduleCode.
        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80040", "210");
        BaseJSONObject params = new BaseJSONObject();
        params.put("hosId", hosId);
        params.put("patId", patId);
        com.wellebex.bridge.enums.ModuleType moduleType = null;
        // As in the list call, the caller's value is replaced before use. The null check below
        // guards both getCode and the switch.
        opBizType = PatientEnums.PatientOpBizType.getTrueOpBizType(opBizType);
        if (opBizType != null) {
            if (opBizType.getCode() > 0)
                params.put("opBizType", opBizType.getCode());

            switch (opBizType) {
                case SelfPay:
                    moduleType = com.wellebex.bridge.enums.ModuleType.CLINIC_PAY;
                    break;
                case Queue:
                    moduleType = com.wellebex.bridge.enums.ModuleType.QUEUE_UP;
                    break;
                case Report:
                    moduleType = com.wellebex.bridge.enums.ModuleType.QUERY_SHEET;
                    break;
            }
        }

        // After normalization to SelfPay, Queue or Report, the body carries hosId, patId,
        // opBizType when positive, pltType and moduleCode. Otherwise it carries only hosId, patId
        // and possibly opBizType.
        if (moduleType != null) {
            params.put("pltType", "APP");
            params.put("moduleCode", moduleType);
        }
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context,
                new CommonCallBack(listener), PatientCardRes.class, getBaseSecurityConfig());
    }


    /**
     * 获取就诊人卡详情
     *
     * @param context
     * @param patId    就诊人ID
     * @param pcId     就诊卡ID
     * @param listener
     */
    public static void getPatientCardDetailRes(Context context, Long patId, Long pcId,
                                               IHttpRequestListener<PatientCardRes> listener) {
        // The card is identified by both patId and pcId, and neither is checked for null.
        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80040", "220");
        BaseJSONObject params = new BaseJSONObject();
        params.put("patId", patId);
        params.put("pcId", pcId);
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context,
                new CommonCallBack(listener), PatientCardRes.class, getBaseSecurityConfig());
    }

    /**
     * 添加卡
     *
     * @param context
     * @param hosId        医院ID
     * @param patId        就诊人ID
     * @param patCardType  卡类型
     * @param patCardNo    卡号
     * @param accessPatId
     * @param defaultFlag  是否设置默认卡
     * @param listener
     */
    public static void addCardRes(Context context, Long hosId, Long patId, Integer patCardType, String patCardNo, String accessPatId,
                                  String defaultFlag, IHttpRequestListener<PatientCardAddRes> listener) {
        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80040", "230");
        BaseJSONObject params = new BaseJSONObject();
        params.put("hosId", hosId);
        params.put("patId", patId);
        params.put("patCardType", patCardType);
        params.put("patCardNo", patCardNo);
        // accessPatId is a String while patId is a Long; both are put as given.
        params.put("accessPatId", accessPatId);
        params.put("defaultFlag", defaultFlag);
        // isInterceptMsg is sent as the boolean true here, whereas createCard puts the string Y
        // under the same key.
        params.put("isInterceptMsg", true);
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context,
                new CommonCallBack(listener), PatientCardAddRes.class, getBaseSecurityConfig());
    }

    /**
     * 发送验证码
     *
     * @param context
     * @param pcId     就诊卡ID
     * @param patId    就诊人ID
     * @param listener
     */
    public static void sendCodeRes(Context context, Long pcId, Long patId,
                                   IHttpRequestListener<Boolean> listener) {
        // Sends pcId and patId only. cardAuthenticateRes carries the same two ids plus hosId and
        // vcode.
        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80040", "240");
        BaseJSONObject params = new BaseJSONObject();
        params.put("pcId", pcId);
        params.put("patId", patId);
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context,
                new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /**
     * 验证就诊卡
     *
     * @param context
     * @param hosId       医院ID
     * @param pcId        就诊卡ID
     * @param patId       就诊人ID
     * @param vcode       验证码
     * @param listener
     */
    public static void cardAuthenticateRes(Context context, Long hosId, Long pcId, Long patId, String vcode,
                                           IHttpRequestListener<Boolean> listener) {
        String servverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80040", "250");
        BaseJSONObject params = new BaseJSONObject();
        params.put("hosId", hosId);
        params.put("pcId", pcId);
        params.put("patId", patId);
        params.put("vcode", vcode);
        // The result is reported only as a Boolean through the listener, with null as the response
        // class.
        CloudUtil.ajaxPost(servverUrl, params, getRestRequestHeader(true), context,
                new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /**
     * 删除就诊卡
     *
     * @param context
     * @param patId    就诊人ID
     * @param pcId     就诊卡ID
     * @param listener
     */
    public static void deleteCardRes(Context context, Long patId, Long pcId,
                                     IHttpRequestListener<Boolean> listener) {
        // The parameter order here is patId then pcId, the reverse of sendCodeRes. Both are Long,
        // so swapped arguments still compile.
        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80040", "260");
        BaseJSONObject params = new BaseJSONObject();
        params.put("patId", patId);
        params.put("pcId", pcId);
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context,
                new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /**
     * 获取默认卡信息
     *
     * @param context
     * @param hosId
     * @param patId
     * @param listener
     */
    public static void getDefaultCard(Context context, Long hosId, Long patId,
                                      IHttpRequestListener<PatientCardRes> listener) {
        // hosId and patId are put without checks, so null values pass through as null.
        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80040", "280");
        BaseJSONObject params = new BaseJSONObject();
        params.put("hosId", hosId);
        params.put("patId", patId);
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context,
                new CommonCallBack(listener), PatientCardRes.class, getBaseSecurityConfig());
    }

    /**
     * 检查就诊人的卡列表
     *
     * @param context
     * @param hosId
     * @param patId
     * @param listener
     */
    public static void checkCardList(Context context, Long hosId, Long patId,
                                     IHttpRequestListener<PatientCardRes> listener) {
        // Sends exactly the same keys and response class as getDefaultCard, so the second code is
        // the only thing separating the two requests.
        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80040", "295");
        BaseJSONObject params = new BaseJSONObject();
        params.put("hosId", hosId);
        params.put("patId", patId);
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context,
                new CommonCallBack(listener), PatientCardRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取短信验证码
     * @param context
     * @param pcId     不大于0时不传
     * @param patId    不大于0时不传
     * @param hosId    不大于0时不传
     * @param listener
     */
    public static void getSmsCodeRes(Context context, long pcId,long patId,long hosId, IHttpRequestListener<String> listener) {
        // The ids are primitive longs, so callers cannot pass null; instead any id that is zero or
        // negative becomes null. For example, pcId 0, patId 15 and hosId -1 give pcId null, patId
        // 15 and hosId null.
        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80040", "310");
        BaseJSONObject params = new BaseJSONObject();
        // pcId is tested with <= 0 and the other ids with > 0. The two forms are written
        // differently but apply the same rule.
        params.put("pcId", pcId <=0 ? null : pcId);
        params.put("patId", patId >0 ? patId : null);
        // The user id is always taken from the current WellebexUserManager instance, not from the
        // caller.
        params.put("usId", WellebexUserManager.getInstance().getUsId());
        params.put("hosId", hosId>0 ? hosId : null);
        // The reply is decoded as a plain String rather than a dedicated response class.
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context,
                new CommonCallBack(listener), String.class, getBaseSecurityConfig());
    }

    /**
     * 绑卡说明
     *
     * @param context
     * @param hosId
     * @param listener
     */
    public static void getStatementRes(Context context, Long hosId, IHttpRequestListener<PatientCardAddHelperRes> listener) {
        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80040", "201");

        BaseJSONObject params = new BaseJSONObject();
        // Only hosId is sent, and the reply is decoded as PatientCardAddHelperRes.
        params.put("hosId", hosId);
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context,
                new CommonCallBack(listener), PatientCardAddHelperRes.class, getBaseSecurityConfig());
    }


    /**
     * 创建就诊卡
     *
     * @param context
     * @param hosId
     * @param patId
     * @param patCardType 卡类型
     * @param defaultFlag 默认卡标识
     * @param province    省
     * @param city        市
     * @param county      区
     * @param addr        地址
     * @param listener
     */
    public static void createCard(Context context, long hosId, long patId, int patCardType, String defaultFlag, String province,
                                  String city, String county, String addr, IHttpRequestListener<PatientCardRes> listener) {
        // hosId, patId and patCardType are primitives, so they are never null and are always put.
        // The address strings can still be null.
        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80040", "290");
        BaseJSONObject params = new BaseJSONObject();
        params.put("hosId", hosId);
        params.put("patId", patId);
        params.put("patCardType", patCardType);
        params.put("defaultFlag", defaultFlag);
        // isValidateAddr is fixed at 1 on every call and cannot be set by the caller.
        params.put("isValidateAddr", 1);
        params.put("province", province);
        params.put("city", city);
        params.put("county", county);
        params.put("addr", addr);
        // The string Y under isInterceptMsg is likewise fixed, with no caller control.
        params.put("isInterceptMsg","Y");
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context,
                new CommonCallBack(listener), PatientCardRes.class, getBaseSecurityConfig());
    }

    /**
     * 卡状态更新
     *
     * @param context
     * @param hosId
     * @param patId
     * @param pcId    卡ID
     * @param listener
     */
    public static void updateCardStatus(Context context, Long hosId, Long patId, Long pcId,
                                        IHttpRequestListener<PatientCardRes> listener) {
        // The card is identified by hosId, patId and pcId together, and the reply is decoded as
        // PatientCardRes, like the other card queries.
        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80040", "300");
        BaseJSONObject params = new BaseJSONObject();
        params.put("hosId", hosId);
        params.put("patId", patId);
        params.put("pcId", pcId);
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context,
                new CommonCallBack(listener), PatientCardRes.class, getBaseSecurityConfig());
    }


}
