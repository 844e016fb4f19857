/*
 * Controls entry to a hospital's office list for registration, adding a location check when
 * same-day registration is limited by distance. stepToNextActivity stores the hospital and
 * district, then either opens the office list at once or shows progress and starts a location
 * request with this object as the BDLocationListener. onReceiveLocation then calls
 * isAllowTodayReg, and the server's answer either opens the office list or shows the
 * location-limit dialog. hosData and hosDistId are fields shared across these asynchronous steps,
 * so they must be set before the callbacks run.
 */
package com.wellebex.bridge.util;

import android.content.Intent;
import android.provider.Settings;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.HosRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosAllowRegRes;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.List;

public class TodayRegUtil implements BDLocationListener {

    private final WellebexBaseActivity context;
    private final int regType;
    /**
     * Fixed at 2 by the constructor and sent to the office list together with regType.
     */
    private final int regCaller; // regType加挂caller

    /**
     * Passed unchanged to the office list screen.
     */
    private final boolean isShowToolbarBtn; // 是否显示toolbar显示

    private HosListRes hosData;
    private Long hosDistId;

    public TodayRegUtil(WellebexBaseActivity context, int regType, boolean isShowToolbarBtn) {
        this.context = context;
        this.regType = regType;
        this.regCaller = 2;
        this.isShowToolbarBtn = isShowToolbarBtn;
    }

    public TodayRegUtil(WellebexBaseActivity context, int regType) {
        // Defaults to showing no toolbar button.
        this(context, regType, false);
    }

    /**
     * 点击"挂号"时跳转到选择科室页面
     * 
     * @param hosData
     * @param hosDistId
     */
    public void stepToNextActivity(HosListRes hosData, Long hosDistId) {
        // A null hospital does nothing and leaves any earlier stored values as they were.
        if (hosData != null) {
            this.hosData = hosData;
            this.hosDistId = hosDistId;
            // 当日挂号且医院有距离限制时，先定位
            if (regType == 1 && hosData.getLimitDistanceRegisterNow() > 0) {
                // This progress dialog is closed only in onReceiveLocation on failure or in the
                // isAllowTodayReg callbacks.
                context.showProgressDialog(context);
                new HSLocationClient(context, this).startLocation();
            }
            else {
                startToSelectOfficeActivity();
            }
        }
    }

    public void isAllowTodayReg(HosListRes hosData, Double longitude, Double latitude) {
        this.hosData = hosData;
        // This overload replaces only hosData; hosDistId keeps whatever stepToNextActivity last
        // stored, or null.
        isAllowTodayReg(longitude, latitude);
    }

    public void isAllowTodayReg(Double longitude, Double latitude) {
        // A null hospital is sent as id -1.
        HosRequestManager.isAllowTodayReg(context, hosData == null ? -1 : hosData.getHosId(), hosDistId, longitude, latitude, new IHttpRequestListener<HosAllowRegRes>() {

            @Override
            public void onSuccess(HosAllowRegRes data, List<HosAllowRegRes> dataList, String philipsDataXmlString) {
                context.cancelProgressDialog();
                // A null body only closes the dialog and does nothing else.
                if (data != null) {
                    if(data.isAllowReg()){
                        startToSelectOfficeActivity();
                    }
                    else{
                        showLocLimitDialog();
                    }
                }
            }

            @Override
            public void onFail(String requestId, String errorDesc) {
                context.cancelProgressDialog();
                ToastUtil.showCustomToast(context, errorDesc);
            }
        });
    }

    private void showLocLimitDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.theme(Theme.LIGHT);
        String content = context.getString(R.string.wellebex_register_loc_limit_hint, hosData == null ? "" : hosData.getName());
        builder.content(content);
        // Back presses and outside taps cannot dismiss the dialog. The negative button opens the
        // system location settings, and the positive button gets no callback override here.
        builder.cancelable(false);
        builder.negativeText(R.string.wellebex_register_goto_settting);
        builder.positiveText(R.string.wellebex_dialog_sure_hint);
        builder.positiveColor(context.getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(context.getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        builder.callback(new MaterialDialog.ButtonCallback() {

            @Override
            public void onNegative(MaterialDialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
            }
        });
        builder.show();
    }

    private void startToSelectOfficeActivity() {
        BaseJSONObject param = new BaseJSONObject();
        // Without a hospital, the hosId and activityTitle entries are left out, while the other
        // entries are always set.
        if (hosData != null) {
            param.put("hosId", hosData.getHosId());
            param.put("activityTitle", hosData.getName());
        }
        param.put("isShowToolbarBtn", isShowToolbarBtn);
        param.put("hosDistId", hosDistId);
        param.put("regType", regType);
        param.put("regCaller", regCaller);
        context.openNewActivity(RegisterActionContants.ACTION_REG_OFFICE_LIST_A1.val(), param);
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // A null location ends the flow with a failure toast and no server check.
        if (bdLocation == null) {
            context.cancelProgressDialog();
            ToastUtil.showCustomToast(context, R.string.wellebex_register_loc_fail);
        }
        else {
            // Longitude is passed before latitude, matching the parameter order of
            // isAllowTodayReg.
            double longt = bdLocation.getLongitude();
            double lat = bdLocation.getLatitude();

            isAllowTodayReg(longt, lat);
        }
    }
}
