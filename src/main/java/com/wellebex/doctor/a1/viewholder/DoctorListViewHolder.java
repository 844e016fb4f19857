/*
 * Binds a doctor search result to a list row: head photo with a first-display listener, name,
 * title, department, hospital, registration count, optional specialty, an appointment status label
 * and an online consultation label. createView caches the row views and must run before showData.
 * The status label depends on both regResStatus and getSchStatus. The consultation label depends
 * on how getDcbStatus compares with the OnlineChatEnums status strings.
 */
package com.wellebex.doctor.a1.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.enums.OnlineChatEnums;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.listener.AnimateFirstDisplayListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.doctor.DocListRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class DoctorListViewHolder extends ViewHolderBase<DocListRes> {
	// ==============控件定义================
	private RoundedImageView docLlItemPic; /* 医生头像 */
	private TextView docTvItemName, docTvItemTitle, docTvItemDept,  /*医生科室*/
					docTvItemHos,/*医生医院*/ docTvItemAmount /* 挂号量*/,
					docTvItemGooaAt,/* 擅长 */ docTvItemCons /* 义诊标签 */,docResLabel;/* 预约状态标签 */

	// ==========参数定义=====================
	private Context mContext;
	/**
	 * Created in createView and passed to every displayImage call made by this holder.
	 */
	private ImageLoadingListener animateFirstListener;
	private DisplayImageOptions options;
	
	public DoctorListViewHolder(Context context, DisplayImageOptions options){

		mContext = context;
		this.options = options;
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		setImageLoadingListener();
		View view = layoutInflater.inflate(R.layout.wellebex_item_doctor_list_a1, null);
		docLlItemPic = (RoundedImageView) view.findViewById(R.id.docLlItemPic);
		docTvItemName = (TextView) view.findViewById(R.id.docTvItemName);
		docTvItemTitle = (TextView) view.findViewById(R.id.docTvItemTitle);
		docResLabel = (TextView) view.findViewById(R.id.docResLabel);
		docTvItemDept = (TextView) view.findViewById(R.id.docTvItemDept);
		docTvItemHos = (TextView) view.findViewById(R.id.docTvItemHos);
		docTvItemAmount = (TextView) view.findViewById(R.id.docTvItemAmount);
		docTvItemGooaAt = (TextView) view.findViewById(R.id.docTvItemGooaAt);
		docTvItemCons = (TextView) view.findViewById(R.id.docTvItemCons);
		return view;
	}

	@Override
	public void showData(int position, final DocListRes itemData, View convertView) {
		if (null != itemData) {
			ImageLoader.getInstance().displayImage(itemData.getHeadPhoto(), docLlItemPic, options, animateFirstListener);
			docTvItemName.setText(Handler_String.isEmpty(itemData.getName())?"":itemData.getName());
			docTvItemTitle.setText(Handler_String.isEmpty(itemData.getMediLevelName())?"":itemData.getMediLevelName());
			// The department keeps two trailing spaces when present.
			docTvItemDept.setText(Handler_String.isEmpty(itemData.getSectName())?"":(itemData.getSectName()+"  "));
			docTvItemHos.setText(Handler_String.isEmpty(itemData.getHosName())?"":itemData.getHosName());
			docTvItemAmount.setText(mContext.getString(R.string.wellebex_common_registered_amount_hint) + "  "+ itemData.getRegCount());
			String goodAt = itemData.getGoodAtForShow();
			if (Handler_String.isEmpty(goodAt)) {
				docTvItemGooaAt.setVisibility(View.GONE);
			} else {
				docTvItemGooaAt.setVisibility(View.VISIBLE);
				docTvItemGooaAt.setText(mContext.getString(R.string.wellebex_common_goodat_hint)+ goodAt);
			}

			// 预约状态 1可预约，0不可预约。只有排班状态不为0时才显示标签
			int regResStatus = itemData.getRegResStatus();
			// The label shows only for status 0 or 1 together with a schedule status other than 0.
			// For example, regResStatus 1 with getSchStatus 0 stays hidden.
			boolean isShowStatusLabel = (regResStatus == 0 || regResStatus == 1) && (itemData.getSchStatus() != 0);
			docResLabel.setVisibility(isShowStatusLabel?View.VISIBLE:View.GONE);

			// The style is still set for 0 or 1 when the label is hidden. Any other value leaves
			// the previous style, but the label is hidden in that case anyway.
			if(regResStatus == 0) {// 0不可预约：灰色，没有号源
				docResLabel.setBackgroundResource(R.drawable.wellebex_shape_bar_corners_solid_gray);
				docResLabel.setText(R.string.wellebex_doctor_no_res_label);
			}else if (regResStatus == 1) {// 1可预约：绿色，可预约
				docResLabel.setBackgroundResource(R.drawable.wellebex_shape_green_stroke_green_solid);
				docResLabel.setText(R.string.wellebex_doctor_res_label);
			}
			// 在线义诊：业务正常显示橙色标签，已停止显示灰色标签
			String dcbStatus = itemData.getDcbStatus();
			// A dcbStatus that matches neither Normal nor Stopped hides the label.
			if(OnlineChatEnums.OnlineChatConsBizStatus.Normal.status.equals(dcbStatus)){
				docTvItemCons.setVisibility(View.VISIBLE);
				docTvItemCons.setBackgroundResource(R.drawable.wellebex_shape_corners_orange);
			}else if(OnlineChatEnums.OnlineChatConsBizStatus.Stopped.status.equals(dcbStatus)){
				docTvItemCons.setVisibility(View.VISIBLE);
				docTvItemCons.setBackgroundResource(R.drawable.wellebex_shape_bar_corners_solid_gray);
			}else{
				docTvItemCons.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Called from createView, so each holder keeps its own listener instance.
	 */
	private void setImageLoadingListener() {
		animateFirstListener = new AnimateFirstDisplayListener();
	}
}
