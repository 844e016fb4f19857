/*
 * Lists the repeat-visit card options for one doctor. It reads dcbId and DocDetailRes from its
 * arguments and embeds a doctor-header fragment, whose class comes from a string resource, into
 * docBaseFrame. It then adds a hidden list footer and sends two independent requests. The card
 * detail response fills the ListView through RevisitcardListAdapter, and the "REVISIT_BUY_INTR"
 * personalized parameter fills the footer as HTML. The footer must be initialised before the
 * prompt request, because that callback writes to the footer views.
 */
package com.wellebex.revisit.a1.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.enums.MessageClassType;
import com.wellebex.bridge.fragment.WellebexBridgeFragment;
import com.wellebex.core.app.Ioc;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.RevisitRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.netbus.a1.response.revisit.RevisiCardDetailRes;
import com.wellebex.netbus.a1.response.system.PersonalizedParamsRes;
import com.wellebex.revisit.a1.adapter.RevisitcardListAdapter;

import java.util.List;

/**
 * 复诊购卡
 */

public class RevisitBugCardFragment extends WellebexBridgeFragment {
    @InjectView
    private ListView revisitCardLv;
    private String dcbId;
    private DocDetailRes docDetailRes;
    private RevisitcardListAdapter revisitcardListAdapter;
    private View footerView;
    private TextView reVisitServiceTv;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_returnvisit_buy_a1;
    }

    @Override
    protected void initLayout() {
        // If either argument is missing, none of the setup runs and the screen stays empty.
        if (getBundleData()) {
            initWholeView(R.id.revisitCardLv);
            initDocBaseFragment();
            // The footer is added before doAfterSuccess calls setAdapter; on older Android
            // versions addFooterView only works if it comes before setAdapter.
            initFooterView();
            getOnlineRevisitDetailHttp();
            requestPromptText();
        }
    }

    private boolean getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            dcbId = bundle.getString("dcbId");
            docDetailRes = bundle.getParcelable(DocDetailRes.class.getName());
        }
        // Returns true only when both the id and the doctor details are present.
        return (dcbId != null && docDetailRes != null);
    }

    private void initDocBaseFragment() {
        try {
            String className = getString(R.string.wellebex_doctor_base_fragment);
            Fragment mFragment;
            mFragment = (Fragment) Class.forName(className).newInstance();
            // A fragment's getFragmentManager is the manager it is attached to, so the header goes
            // into the host's fragment manager, not a child manager.
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putParcelable("docParcel", docDetailRes);
            bundle.putInt("regType", BridgeContants.RegType.DiagOnline.getCode());
            bundle.putString("classType", ChatMessageConsType.REVISIT.getName());
            bundle.putSerializable("classType", MessageClassType.NML.getClassType());
            mFragment.setArguments(bundle);
            // replace swaps out any fragment already in docBaseFrame instead of stacking a second
            // header.
            fragmentTransaction.replace(R.id.docBaseFrame, mFragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    private void getOnlineRevisitDetailHttp() {
        if (dcbId != null && docDetailRes != null) {
            startProgress();
            RevisitRequestManager.getOnlineRevisitDetailRes(mParent, dcbId, docDetailRes.getDocId(), new IHttpRequestListener<RevisiCardDetailRes>() {
                @Override
                public void onSuccess(RevisiCardDetailRes cusServiceDetailRes, List<RevisiCardDetailRes> cusServiceDetailReses, String responseString) {
                    // A null response leaves the list without an adapter, but progress is still
                    // ended.
                    if (cusServiceDetailRes != null) {
                        doAfterSuccess(cusServiceDetailRes);
                    }
                    // endProgress is called on both the success and failure paths, so the
                    // indicator started above always closes.
                    endProgress();
                }

                @Override
                public void onFail(String errorCode, String errorMessage) {
                    endProgress();
                }
            });
        }
    }

    private void doAfterSuccess(RevisiCardDetailRes cusServiceDetailRes) {
        // A new adapter is built on every successful response, replacing any earlier list
        // contents.
        revisitcardListAdapter = new RevisitcardListAdapter(cusServiceDetailRes.getRevisitSetList(), docDetailRes);
        revisitCardLv.setAdapter(revisitcardListAdapter);

    }

    private void initFooterView() {
        View footerViewLayout = View.inflate(mParent, R.layout.wellebex_footerview_revisit_buy_card_a1, null);
        revisitCardLv.addFooterView(footerViewLayout);
        footerView = footerViewLayout.findViewById(R.id.footerView);
        reVisitServiceTv = (TextView)footerViewLayout.findViewById(R.id.reVisitServiceTv);
        // The footer stays hidden until the prompt text request returns a non-empty value.
        footerView.setVisibility(View.GONE);
    }

    private void requestPromptText() {
        SystemRequestManager.getPersonalizedParamsRes(mParent, "REVISIT_BUY_INTR", new IHttpRequestTimeListener<PersonalizedParamsRes>() {
            @Override
            public void onSuccess(PersonalizedParamsRes personalizedParamsRes, List<PersonalizedParamsRes> personalizedParamsReses, String errorCode, String errorMessage, String serverTime) {
                // Both a null response and an empty parameter value take the hidden-footer branch.
                String promptContent = personalizedParamsRes == null ? null : personalizedParamsRes.getParamValue();
                if (TextUtils.isEmpty(promptContent)) {
                    footerView.setVisibility(View.GONE);
                } else {
                    footerView.setVisibility(View.VISIBLE);
                    // The parameter value is treated as HTML, so tags in it are rendered as
                    // formatting.
                    reVisitServiceTv.setText(Html.fromHtml(promptContent));
                }
            }

            // On failure the footer keeps the GONE state set in initFooterView.
            @Override
            public void onFail(String errorCode, String errorMessage) {

            }
        });

    }

}
