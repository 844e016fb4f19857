/*
 * Shows a doctor's basic-info fragment beside either a consultation-business fragment or a
 * schedule fragment, chosen by the classType extra. initLayout reads the intent. If it has neither
 * a doctor object nor a doctor id, it shows nothing. If a doctor object is given, the fragments
 * are built at once; if only an id is given, the doctor details are fetched first and the
 * fragments are built on success. Each fragment is created by reflection from a class name kept in
 * a string resource, and gets the same argument bundle. The activity listens on the EventBus and
 * closes itself when a registration succeeds.
 */
package com.wellebex.doctor.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.analytics.CustomHsAnalyticsLogWrap;
import com.wellebex.bridge.analytics.CustomHsAnalyticsManager;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.enums.DocBizType;
import com.wellebex.bridge.enums.MessageClassType;
import com.wellebex.bridge.event.RegEvent;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.doctor.a1.util.DoctorUtil;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.DocRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocBaseRes;
import com.wellebex.netbus.a1.response.doctor.DocConsBizRes;
import com.wellebex.netbus.a1.response.doctor.DoctorDetailRes;
import com.wellebex.netbus.a1.response.system.AppParamsRes;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DoctorClinicSchActivity extends WellebexBaseActivity  {

    /**
     * Id extras default to -1 when absent. Only docId's -1 is checked, in getBundleData; the
     * others are passed on unchanged.
     */
    private long docId;
    private long disId;
    private long sectionId;
    private long hosDistId;
    private String schDates;
    private String classType;

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private TextView docSchedueTipText;
    @InjectView
    private View consEntryView;
    @InjectView
    private TextView consEntryHintTV;

    /**
     * Consultation-business list from the intent, forwarded to fragments only when it is present.
     */
    private ArrayList<Parcelable> consBizs;

    private int regType;

    /**
     * Comes from the intent or from the detail request. getRegDateTimePromptHttp and
     * startDocDetailActivity dereference it, so they run only after it is set.
     */
    private DocBaseRes docRes;
    /**
     * Obtained lazily on the first fragment switch.
     */
    private FragmentManager fragmentManager;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_doctor_schedue_a1;
    }

    
    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Registration happens even when the intent is unusable. It is paired with the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        // When this is false, no title, fragments or hints are set up, and only the toolbar shows.
        if(getBundleData()){
            initViewData();
            //没有传入docRes
            if(docRes == null){
                //初始化整个view的显示
                initWholeView();
                //根据医生id去请求数据得到docRes
                getDocDetailHttp();
            }else {
                // A doctor object was passed in, so no request is needed.
                initMainViewData();
            }
        }
    }

    private void getDocDetailHttp() {
        // Both callbacks call endProgress, so the progress indicator never stays up.
        startProgress();

        DocRequestManager.getNewDocDetailsRes(this, docId, new IHttpRequestListener<DoctorDetailRes>() {
            @Override
            public void onSuccess(DoctorDetailRes data, List<DoctorDetailRes> dataList, String html) {
                endProgress();
                setViewByStatus(SUCCESS_VIEW);
                //获取医生基本信息
                docRes = data.getDocBasicInfo();
                // docRes is set just before this call, because every fragment bundle carries it.
                initMainViewData();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                // Each click on the failure view sends the same request again.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View view) {
                        getDocDetailHttp();
                    }
                });
            }
        });
    }

    private void initMainViewData() {
        // The base fragment is always shown. The second frame gets the consultation fragment only
        // for NML. Because the constant is the receiver of equalsIgnoreCase, a null classType
        // gives false and the schedule fragment.
        initDocBaseFragment();
        if(MessageClassType.NML.getClassType().equalsIgnoreCase(classType)){
            initDocConsBizFragment();
        }else {
            initDocSchedueFragment();
        }
        // The schedule tip is fetched only without a classType. Otherwise it stays hidden, as
        // initViewData left it.
        if (classType == null){
            getRegDateTimePromptHttp();
        }
        initConsEntryHint();
    }


    /**
     * 先初始化数据
     * @return boolean
     */
    private boolean getBundleData() {
        Intent bundleData = getIntent();
        if(bundleData != null){
            classType = bundleData.getStringExtra("classType");
            docRes = bundleData.getParcelableExtra("docParcel");
            docId = bundleData.getLongExtra("doctorId", -1);
            disId = bundleData.getLongExtra("disId", -1);
            sectionId = bundleData.getLongExtra("sectionId", -1);
            hosDistId = bundleData.getLongExtra("hosDistId", -1);
            regType = bundleData.getIntExtra("regType", 0);
            schDates = bundleData.getStringExtra("schedueDate");
            consBizs = bundleData.getParcelableArrayListExtra(DocConsBizRes.class.getName());
        }

        // Either source is enough. For example, a docParcel with docId -1 returns true, while no
        // docParcel and docId -1 returns false.
        if(docRes != null || docId != -1 ){
            return true;
        }
        return false;
    }

    /**
     * 根据挂号类型设置标题
     */
    private void initViewData() {

        // DiagOnline with NML gets the consultation title, DiagOnline otherwise gets the treatment
        // title, and any other regType, including the default 0, gets the register title.
        if(regType == BridgeContants.RegType.DiagOnline.getCode()){
            if(MessageClassType.NML.getClassType().equalsIgnoreCase(classType)){
                setTitle(R.string.wellebex_online_consultation);
            }else {
                setTitle(R.string.wellebex_onlinetreatment_name);
            }
        }else {
            setTitle(R.string.wellebex_register_common_name);
        }

        // Hidden until the tip request returns a non-empty value.
        docSchedueTipText.setVisibility(View.GONE);
    }

    //初始化医生基本信息
    private void initDocBaseFragment(){
        // The string resource holds a fully qualified fragment class name, resolved in
        // switchFragment.
        switchFragment(R.id.docBaseFrame, R.string.wellebex_doctor_base_fragment);
    }

    //初始化医生号源的信息
    private void initDocSchedueFragment(){
        switchFragment(R.id.docSchedueFrame, R.string.wellebex_doctor_schedue_fragment);
    }

    //初始化医生咨询的信息
    private void initDocConsBizFragment(){
        switchFragment(R.id.docSchedueFrame, R.string.wellebex_doctor_consbiz_fragment);
    }

    /**
     * 使用fragment转换替换相应的布局
     * @param frameId
     * @param className
     */
    private void switchFragment(int frameId, int className){
        // Any failure here, such as an unknown class name, a class that is not a Fragment, or no
        // public no-argument constructor, is only logged, and the frame keeps its old content.
        try {
            String clazz = getString(className);
            Fragment fragment = (Fragment) Class.forName(clazz).newInstance();
            if(fragmentManager == null){
                fragmentManager = getSupportFragmentManager();
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            // Fragments get the same keys the activity read from its own intent, so they can read
            // the same data.
            bundle.putParcelable("docParcel", docRes);
            bundle.putInt("regType", regType);
            bundle.putLong("disId", disId);
            bundle.putLong("sectionId", sectionId);
            bundle.putLong("hosDistId", hosDistId);
            bundle.putString("schedueDate", schDates);
            bundle.putString("classType", classType);
            // The list key is left out when there is no list, not stored as null.
            if(consBizs != null){
                bundle.putParcelableArrayList(DocConsBizRes.class.getName(), consBizs );
            }
            fragment.setArguments(bundle);
            // replace, so calling again for the same frame swaps out the old fragment.
            transaction.replace(frameId, fragment);
            transaction.commit();
        }catch (Exception e){
            Ioc.getIoc().getLogger().e(e);
        }

    }


    /**
     * 获取挂号时间提示，如果出现异常，暂不显示
     */
    private void getRegDateTimePromptHttp(){
        //获取配置信息
        String paramcode = "schAccessInfo";
        // Requests the schAccessInfo parameter of the schedule group for the doctor's hospital,
        // which needs docRes to be non-null.
        SystemRequestManager.getAppParamsRes(this , docRes.getHosId() , "schedule" , paramcode , null, new IHttpRequestTimeListener<AppParamsRes>() {
            @Override
            public void onSuccess(AppParamsRes data, List<AppParamsRes> dataList, String html, String msg, String nowTime) {
                // Only the first entry is used, rendered as HTML. An empty list or an empty value
                // hides the tip and sets placeholder text.
                if(!Handler_Verify.isListTNull(dataList) && !Handler_String.isEmpty(dataList.get(0).getValue())){
                    Spanned temp = Html.fromHtml(dataList.get(0).getValue()) ;
                    docSchedueTipText.setText(temp);
                    docSchedueTipText.setVisibility(View.VISIBLE);
                }else {
                    docSchedueTipText.setText(getString(R.string.wellebex_common_double_dash_hint));
                    docSchedueTipText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                // On failure the tip stays hidden with no error shown.
                docSchedueTipText.setVisibility(View.GONE);
            }
        });

    }

    private void initConsEntryHint() {
        // Hidden by default, so it shows only when classType is null and consultation is open.
        consEntryView.setVisibility(View.GONE);
        if(classType == null){
            // Clicking logs the click and opens the doctor detail page in CONS mode.
            consEntryView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    //处理有咨询入口的时候才能打印的日志
                    CustomHsAnalyticsManager.collectLog(CustomHsAnalyticsLogWrap.getInstance().setBpCode("SCHS-LJZX-CLICK"));
                    startDocDetailActivity(DocBizType.CONS);
                }
            });

            //咨询功能是否开启
            boolean isConsFuncOpen = DoctorUtil.isConsOpen(docRes);
            // The show event is logged only when the entry actually becomes visible.
            if(isConsFuncOpen){
                //处理有咨询入口的时候才能打印的日志
                CustomHsAnalyticsManager.collectLog(CustomHsAnalyticsLogWrap.getInstance().setBpCode("SCHS-LJZX-SHOW"));
            }
            consEntryView.setVisibility(isConsFuncOpen ? View.VISIBLE : View.GONE);
        }
    }

    //去往医生详情页面
    public void startDocDetailActivity(){
        // Without an explicit type, the business type is derived from regType and classType.
        startDocDetailActivity(DoctorUtil.getDocBizTypeByType(regType, classType));
    }

    private void startDocDetailActivity(DocBizType docBizType){
        BaseJSONObject jsonObject = new BaseJSONObject();
        // The doctor id comes from docRes, not from the docId field, so it is set even when the
        // activity was opened with only docParcel.
        jsonObject.put("doctorId", docRes.getDocId());
        jsonObject.put("sectionId", sectionId);
        jsonObject.put("disId", disId);
        jsonObject.put("schedueDate", schDates);
        jsonObject.put(DocBizType.class.getName(), docBizType);
        // The detail page is opened by action string, with the JSON object as its parameters.
        openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), jsonObject);
    }

    /**
     * greenrobot EventBus delivers this on the main thread. Any successful registration elsewhere
     * closes this page.
     */
    public void onEventMainThread(RegEvent event){
        //说明某个页面挂号成功了
        if(event.isRegSuccess()){
            //列表都可以关闭了
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
