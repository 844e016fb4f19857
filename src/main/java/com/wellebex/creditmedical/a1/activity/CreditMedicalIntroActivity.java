/*
 * Shows an introduction to the credit medical service, fetched as an HTML string from a
 * personalized parameter, with a bottom button that leads to the hospital list. initLayout wires
 * the toolbar and button and then starts the request. The response decides whether the success,
 * empty or fail view is shown. The fail view retries the same request when clicked.
 */
package com.wellebex.creditmedical.a1.activity;

import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.CreditMedicalActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.creditmedical.a1.R;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.system.PersonalizedParamsRes;

import java.util.List;

public class CreditMedicalIntroActivity extends WellebexBaseActivity implements View.OnClickListener  {

    @InjectView private Toolbar wellebexToolBar;
    @InjectView private TextView hintTV;
    @InjectView private TextView bottomBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_creditmedical_intro_a1;
    }

    @Override
    protected void initLayout() {

        setToolBar(wellebexToolBar);
        setTitle(R.string.wellebex_creditmedical_title);

        this.initWholeView(R.id.hintTV);

        bottomBtn.setOnClickListener(this);

        // The request is fired during layout setup, so the intro is loaded again each time this
        // screen is created.
        requestCreditMedicalIntro();
    }

    @Override
    public void onClick(View v) {
        if(v == bottomBtn) {
            openNewActivity(CreditMedicalActionContants.ACTION_CREDITMEDICAL_HOS_LIST_A1.val());
        }
    }

    /**
     * 网络请求模块
     */
    private void requestCreditMedicalIntro() {
        // Both callbacks end this progress first, so every outcome clears it before the view state
        // is switched.
        this.startProgress();
        SystemRequestManager.getPersonalizedParamsRes(this, "CDT_SERVICE_INTRO", new IHttpRequestTimeListener<PersonalizedParamsRes>() {

            @Override
            public void onSuccess(PersonalizedParamsRes res, List<PersonalizedParamsRes> list, String jSON, String requestTime, String cacheTime) {

                endProgress();
                // A null response, or a null or empty parameter value, falls to the empty view.
                // Only non-empty text is parsed as HTML into hintTV.
                String text = res == null ? null : res.getParamValue();
                if(!TextUtils.isEmpty(text)) {
                    setViewByStatus(CreditMedicalIntroActivity.SUCCESS_VIEW);
                    hintTV.setText(Html.fromHtml(text));
                } else {
                    setViewByStatus(CreditMedicalIntroActivity.EMPTY_VIEW);
                }
            }

            @Override
            public void onFail(String errorKind, String errorMessage) {

                endProgress();
                // Clicking the fail view calls this method again, which restarts the progress and
                // the request from scratch.
                setViewByStatus(CreditMedicalIntroActivity.FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        requestCreditMedicalIntro();
                    }
                });
            }
        });
    }
}
