/*
 * Shows one medical report as HTML in a CustomWebView. initLayout runs in a fixed order: it
 * registers for login-state callbacks, reads the intent extras, builds the title and bottom
 * buttons from them, then requests the report. MHReport goes through getHosMedicalDetailRes, which
 * returns the HTML string itself; other types go through getReportSheetDetailRes and use its HTML
 * template. A success switches to the success view and loads the HTML, while a failure shows a
 * fail view that reloads when tapped. A logout closes the page, and onDestroy releases the web
 * view and unregisters.
 */
package com.wellebex.report.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.ErrorCode;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.ReportRequestManager;
import com.wellebex.netbus.a1.response.report.ReportSheetDetailRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.report.a1.util.ReportUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 报告详情Activity 公共类<br>
 */
public class ReportItemDetailActivity extends WellebexBaseActivity implements IUserStatusListener {
    /**
     * Set from the intent extra "hosId", or -1 when the extra is absent; patId and pcId follow the
     * same rule.
     */
    private long hosId;//医院ID
    private long patId;//就诊人ID
    private String patName;//就诊人名称
    private long pcId;//个人卡ID
    @InjectView
    private Toolbar wellebexToolBar;//页面title控件
    private String sheetId;//报告Id
    @InjectView
    private CustomWebView reportTvContent;//报告内容WebView控件
    private BridgeContants.ReportVisitType visitType;//就诊类型-体检
    /**
     * Passed only in the MHReport request.
     */
    private String accessEmrId;//多院区就诊类型判断是门诊还是住院（检验不用传）
    private String accessVisitId;//多院区就诊标示，通过文本类检查传入
    private BridgeContants.ReportType reportType;//报告类型
    @InjectView
    private TextView checkEimgBtn;//查看影像
    @InjectView
    private TextView answerBtn;//在线解读
    @InjectView
    private View bottomLayout;
    @InjectView
    private View dividerLine;
    private BridgeContants.HosMedicalType medicalType;//报告分类类型
    private boolean isEimg;//是否显示影像
    /**
     * Starts true and is read from the intent with true as its default, so the interpret button is
     * hidden only when the extra explicitly says false.
     */
    private boolean isShowInterpretReportButton = true;//是否显示报告解读按钮
    /**
     * 根据报告还是影像的点击回调事件
     */
    OnClickEffectiveListener clickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            // Buttons are matched by identity against the injected views.
            if (v == checkEimgBtn) {
                //查看影像
                ReportUtil.startToEimgWebActivity(ReportItemDetailActivity.this, hosId, patId, sheetId, null, null);
            } else if (v == answerBtn) {
                //在线解读
                BaseJSONObject paramObject = new BaseJSONObject();
                paramObject.put("consType", ChatMessageConsType.INTERPRET_REPORT.getName());
                // The hospital id is sent under the key "hosDistId", and the report type under its
                // enum class name, the same key this activity reads it from.
                paramObject.put("hosDistId", hosId);
                paramObject.put("patId", patId);
                paramObject.put("patName", patName);
                paramObject.put("sheetId", sheetId);
                //报告类型
                paramObject.put(BridgeContants.ReportType.class.getName(), reportType);
                openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_DOCTORLIST_A1.val(), paramObject);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_report_item_detail_a1;
    }


    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // The registration is removed in onDestroy; while it lasts, onUserLogout closes this page.
        WellebexUserManager.getInstance().register(this);

        // 初始化页面参数
        getBundleData();

        // 初始化页面
        initViewData();

        // 整体提示View
        initWholeView(R.id.wellebexWholeView, null, 0, true);

        // 获取数据加载页面
        loadDetailHttp();
    }

    /**
     * 获取页面传参
     */
    private void getBundleData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            reportType = (BridgeContants.ReportType) intent.getSerializableExtra(BridgeContants.ReportType.class.getName());

            //默认检验报告
            if (reportType == null) {
                // When no report type is passed, the page treats the report as a lab report
                // (JYReport).
                reportType = BridgeContants.ReportType.JYReport;
            }

            hosId = intent.getLongExtra("hosId", -1);

            patId = intent.getLongExtra("patId", -1);

            patName = intent.getStringExtra("patName");

            pcId = intent.getLongExtra("pcId", -1);

            // The sheet id comes from the extra named "reportId".
            sheetId = intent.getStringExtra("reportId");
            //就诊类型（体检）
            visitType = (BridgeContants.ReportVisitType) intent.getSerializableExtra(BridgeContants.ReportVisitType.class.getName());

            //多院区就诊类型判断是门诊还是住院（检验不用传）
            accessEmrId = intent.getStringExtra("accessEmrId");

            //多院区就诊标示，通过文本类检查传入
            accessVisitId = intent.getStringExtra("accessVisitId");

            //医院体检小类型
            medicalType = (BridgeContants.HosMedicalType) intent.getSerializableExtra(BridgeContants.HosMedicalType.class.getName());
            //是否显示在线解读按钮
            isShowInterpretReportButton = intent.getBooleanExtra("isShowInterpretReportButton", true);
        }
    }

    /**
     * 初始化页面数据
     */
    private void initViewData() {
        try {
            // If the switch resource cannot be read, the exception is logged and isEimg keeps its
            // default of false, which hides the image button.
            isEimg = getResources().getBoolean(R.bool.wellebex_app_eimg_switch);
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }

        String titleStr;
        // For MHReport, a given medicalType supplies the title directly; otherwise the visit
        // type's text, or an empty string when it is null, is formatted into the medical-report
        // label.
        switch (reportType) {
            case JYReport:
                //化验单
                titleStr = getString(R.string.wellebex_report_jy_detail_label);
                break;
            case JCReport:
                //检查
                titleStr = getString(R.string.wellebex_report_jc_detail_label);
                break;
            case MHReport:
                //体检报告
                if (medicalType == null) {
                    String visitName;
                    if (visitType == null) {
                        visitName = "";
                    } else {
                        visitName = visitType.toString();
                    }
                    titleStr = getString(R.string.wellebex_report_medical_label, visitName);
                } else {
                    titleStr = medicalType.getName();
                }
                break;
            default:
                titleStr = getString(R.string.wellebex_report_detail_label);
                break;
        }
        //显示Title
        setTitle(titleStr);

        reportTvContent.setUseFailView(true);

        HashMap<String, String> map = new HashMap<>();
        // The no-cache header is handed to the web view with each load so the report is fetched
        // fresh.
        map.put("Cache-Control", "no-cache");
        reportTvContent.setHeader(map);
        // The web view is drawn with a software layer instead of a hardware one.
        reportTvContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        initBottomViews();
    }

    /**
     * 初始化底部操作栏
     */
    private void initBottomViews() {
        // Viewing images requires both the app switch and a JCReport; the divider is shown or
        // hidden together with that button.
        if (isEimg && reportType == BridgeContants.ReportType.JCReport) {
            checkEimgBtn.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
        } else {
            checkEimgBtn.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }

        //报告解读
        answerBtn.setVisibility(isShowInterpretReportButton ? View.VISIBLE : View.GONE);

        //底部布局在有一个按钮显示的情况下才显示，否则不显示
        bottomLayout.setVisibility(checkEimgBtn.getVisibility() == View.VISIBLE || answerBtn.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        // By this point bottomLayout is visible only if at least one of the two buttons is
        // visible. Both buttons share clickListener.
        checkEimgBtn.setOnClickListener(clickListener);
        answerBtn.setOnClickListener(clickListener);
    }

    /**
     * 加载报告详情
     */
    private void loadDetailHttp() {
        // Each path after the request calls endProgress, so the progress indicator started here is
        // always closed, whether the request succeeds or fails.
        startProgress();
        getReportSheetDetailHttp();
    }

    /**
     * 请求报告详情
     */
    private void getReportSheetDetailHttp() {
        // Medical-exam reports use a separate request that needs visit type, medical type and the
        // multi-branch ids, but no sheet id or card id.
        if (reportType == BridgeContants.ReportType.MHReport) {
            ReportRequestManager.getHosMedicalDetailRes(this, visitType, medicalType, hosId, patId, accessEmrId, accessVisitId, new IHttpRequestListener<String>() {

                @Override
                public void onSuccess(String data, List<String> dataList, String originResponseStr) {
                    // A success callback with null data is treated as a failure with no error
                    // kind.
                    if (data != null) {
                        doSuccessEvent(data);
                    } else {
                        doFailEvent(null);
                    }
                }

                @Override
                public void onFail(String errKind, String errCode) {
                    doFailEvent(errKind);
                }
            });
        } else {
            ReportRequestManager.getReportSheetDetailRes(this, hosId, patId, pcId, sheetId, reportType, new IHttpRequestListener<ReportSheetDetailRes>() {

                @Override
                public void onSuccess(ReportSheetDetailRes data, List<ReportSheetDetailRes> dataList, String originResponseStr) {
                    if (data != null) {
                        doSuccessEvent(data.getHtmlTemplate());
                    } else {
                        doFailEvent(null);
                    }
                }

                @Override
                public void onFail(String errKind, String errCode) {
                    doFailEvent(errKind);
                }
            });
        }
    }

    /**
     * 处理请求成功事件
     */
    private void doSuccessEvent(String htmlStr) {
        endProgress();

        // 切换成功View
        setViewByStatus(SUCCESS_VIEW);

        // 加载页面内容
        if (!Handler_String.isEmpty(htmlStr)) {
            // An empty HTML string still switches to the success view but loads nothing into the
            // web view.
            this.reportTvContent.loadDataWithBaseURL(null, htmlStr);
        }
    }

    /**
     * 处理请求失败事件
     */
    private void doFailEvent(String errKind) {
        endProgress();

        // setViewByStatus may return null, in which case no retry handler or error text is set.
        View failView = setViewByStatus(FAIL_VIEW);
        if (failView != null) {
            OnClickEffectiveListener failClickListener = new OnClickEffectiveListener() {

                @Override
                public void onClickEffective(View v) {
                    loadDetailHttp();
                }
            };
            failView.setOnClickListener(failClickListener);
            if (errorTextView != null) {
                // For a "function building" error kind the fail view shows the no-function hint
                // and is disabled, so tapping it does not retry; any other kind shows the generic
                // failure text and allows a retry.
                if (ErrorCode.isFunctionBuilding(errKind)) {
                    errorTextView.setText(R.string.wellebex_no_function_hint);
                    failView.setEnabled(false);
                } else {
                    errorTextView.setText(R.string.wellebex_common_request_fail_hint);
                    failView.setEnabled(true);
                }
            }
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Hides the web view right after finishing.
        reportTvContent.getWebView().setVisibility(View.GONE);
    }


    @Override
    public void onUserLogin() {
    }


    @Override
    public void onUserLogout() {
        // Logging out closes this page, because the report belongs to the signed-in user's
        // patient.
        ReportItemDetailActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        // The web view is released and the listener removed before the base class tears down the
        // activity.
        reportTvContent.onDestroy();
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
