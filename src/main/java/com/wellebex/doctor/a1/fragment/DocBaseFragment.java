/*
 * Shows a doctor's header card, with name, title, a count line, department and hospital,
 * specialties and photo, built from a DocBaseRes parcel passed in the fragment arguments. Tapping
 * the card opens the doctor's detail page. initLayout reads the arguments first and binds the
 * views and the click listener only when both the parcel and a regType are present, so missing
 * arguments leave the layout unpopulated. Which count is shown depends on regType and, for online
 * diagnosis, on classType.
 */
package com.wellebex.doctor.a1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.enums.DocBizType;
import com.wellebex.bridge.enums.MessageClassType;
import com.wellebex.core.listener.AnimateFirstDisplayListener;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_String;
import com.wellebex.doctor.a1.activity.DoctorClinicSchActivity;
import com.wellebex.doctor.a1.util.DoctorUtil;
import com.wellebex.netbus.a1.response.doctor.DocBaseRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DocBaseFragment extends WellebexBaseFragment{
	@InjectView
	private RoundedImageView doctorRoundImageHead;
	@InjectView
	private TextView doctorTvName,doctorTvTitle,
					 doctorTvRegNum,doctorTvSkill,doctorTvWorkPoint;
	@InjectView
	private LinearLayout doctorInfoLayout;
	
	private DisplayImageOptions options;
	private DocBaseRes docRes;
	/**
	 * -1 means no regType argument was given; getBundleData treats it as missing data.
	 */
	private int regType = -1;
	/**
	 * Optional and may stay null; it is compared case-insensitively against MessageClassType
	 * values only when regType is online diagnosis.
	 */
	private String classType;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_doctor_base_a1;
	}

	@Override
	protected void initLayout() {
		if(getBundleData()){
			initViewData();
			initViewListener();
		}
	}
	
	/**
	 * Returns true only when both the parcel and regType were supplied; with no arguments bundle
	 * at all, docRes stays null and the result is false.
	 */
	private boolean getBundleData(){
		Bundle bundle = getArguments();
		if(bundle != null){
			classType = bundle.getString("classType");
			docRes = bundle.getParcelable("docParcel");
			regType = bundle.getInt("regType", -1);
		}
		return docRes != null && regType != -1;
	}
	
	private void initViewData(){
		doctorTvName.setText(Handler_String.isEmpty(docRes.getName()) ? "" : docRes.getName());
		doctorTvTitle.setText(Handler_String.isEmpty(docRes.getMediLevelName()) ? "" : docRes.getMediLevelName());
		if(regType == BridgeContants.RegType.DiagOnline.getCode()){
			int resId = -1;
			int total = -1;
			// The constant is the receiver of equalsIgnoreCase, so a null classType falls through
			// both branches. If neither NML nor OLT matches, resId and total stay -1 and the count
			// text is never set.
			if(MessageClassType.NML.getClassType().equalsIgnoreCase(classType)){
				resId = R.string.wellebex_common_online_cons_num_hint;
				total = docRes.getTotalConsCount();
			}else if(MessageClassType.OLT.getClassType().equalsIgnoreCase(classType)){
				resId = R.string.wellebex_common_treatment_online_amount_hint;
				total = docRes.getOltCount();
			}
			// Text is the hint, two spaces, then the count, e.g. hint plus "  12".
			if(resId != -1 && total != -1) doctorTvRegNum.setText(mParent.getString(resId)+"  "+total);
		}else{
			doctorTvRegNum.setText(mParent.getString(R.string.wellebex_common_registered_amount_hint)+"  "+docRes.getRegCount());
		}
		String sectName = Handler_String.isEmpty(docRes.getSectName()) ? "" : docRes.getSectName();
		StringBuffer workSb = new StringBuffer(sectName);
		// The four-space separator is added only after a non-empty department name. The trim drops
		// trailing spaces when the hospital is empty, e.g. "Cardiology" plus "" gives "Cardiology
		// ", trimmed to "Cardiology".
		workSb.append(Handler_String.isEmpty(sectName) ? "" : "    ");
		workSb.append(Handler_String.isEmpty(docRes.getHosName()) ? "" : docRes.getHosName());
		doctorTvWorkPoint.setText(workSb.toString().trim());
		String goodAt = docRes.getGoodAtForShow();
		doctorTvSkill.setText(Handler_String.isEmpty(goodAt) ? "" : mParent.getString(R.string.wellebex_common_goodat_hint) + goodAt);
		// The specialty line is hidden entirely rather than shown with only the hint prefix.
		doctorTvSkill.setVisibility(Handler_String.isEmpty(goodAt) ? View.GONE : View.VISIBLE);
		// The options are built around the default doctor drawable, used for the head image.
		options = Handler_Image.getImageOptions(R.drawable.wellebex_main_doc_default);
        ImageLoader.getInstance().displayImage(docRes.getHeadPhoto(),
                doctorRoundImageHead, options, new AnimateFirstDisplayListener());
	}
	
	private void initViewListener(){
		doctorInfoLayout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// Inside DoctorClinicSchActivity the host's own detail launcher is used. Elsewhere
				// the detail action gets the doctor id and a DocBizType derived from regType and
				// classType, keyed by the DocBizType class name.
				if(mParent instanceof DoctorClinicSchActivity){
					((DoctorClinicSchActivity) mParent).startDocDetailActivity();
				}else{
					BaseJSONObject intentJson = new BaseJSONObject();
					intentJson.put("doctorId", docRes.getDocId());
					intentJson.put(DocBizType.class.getName() ,DoctorUtil.getDocBizTypeByType(regType, classType));
					mParent.openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(),intentJson);
				}
			}
		});

	}

}
