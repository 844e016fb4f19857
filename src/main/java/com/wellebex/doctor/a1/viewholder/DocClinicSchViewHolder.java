/*
 * Binds one clinic schedule entry to a list row: date with week and day type, schedule level, fee
 * text, a reduced-fee badge, and a register button whose text, colour, enabled state and size
 * follow the entry. Pixel text sizes and the divider margin are computed once in the constructor.
 * createView caches the row's views and the divider params, and each showData call rewrites every
 * field because the holder is reused. Button clicks go to the IDocSchItemOnClickListener along
 * with the bound entry.
 */
package com.wellebex.doctor.a1.viewholder;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.util.StringUtil;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.doctor.a1.listener.IDocSchItemOnClickListener;
import com.wellebex.doctor.a1.util.DoctorUtil;
import com.wellebex.netbus.a1.response.doctor.DocClinicSchRes;

public class DocClinicSchViewHolder extends ViewHolderBase<DocClinicSchRes> {
	// ============控件定义========================
	private IDocSchItemOnClickListener itemOnClickListener;

	private TextView itemTvDateTime;
	private TextView itemTvDepName;
	private TextView itemTvFee;
	private TextView itemBtnReg;
	private ImageView itemReduceImage;
	private View dividerLine; // 分割线
	// ========参数定义======
	private Context mContext;
	private final int dividerMargin;//分割线边距
	private LinearLayout.LayoutParams dividerLineParams;
	private int normalTextSize = 14; // 正常状态的字体大小
	private int smallTextSize = 12; // 小号字体
	private final BaseAdapter adapter; // 适配器
	
	public DocClinicSchViewHolder(Context context, IDocSchItemOnClickListener listener, BaseAdapter adapter){
		itemOnClickListener = listener;
		mContext = context;
	    DisplayMetrics dm = context.getResources().getDisplayMetrics(); 
	    dividerMargin = (int) context.getResources().getDimension(R.dimen.wellebex_dimen_large_spacing);
	    // Converts the default 14sp and 12sp into pixels once. With a scaled density of 3.0 they
	    // become 42 and 36, and these are later applied with COMPLEX_UNIT_PX.
	    normalTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, normalTextSize, dm);
	    smallTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, smallTextSize, dm);
	    this.adapter = adapter;
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		View view = layoutInflater.inflate(R.layout.wellebex_item_clinic_sch_listview_a1, null);
		itemTvDateTime = (TextView) view.findViewById(R.id.itemTvDateTime);
		itemTvDepName = (TextView) view.findViewById(R.id.itemTvDepName);
		itemTvFee = (TextView) view.findViewById(R.id.itemTvFee);
		itemBtnReg = (TextView) view.findViewById(R.id.itemBtnReg);
		itemReduceImage = (ImageView) view.findViewById(R.id.itemReduceImage);
		dividerLine = view.findViewById(R.id.dividerLine);
		// Without an adapter the row count is unknown, so the divider is hidden and
		// dividerLineParams stays null, which turns off the margin step in showData.
		if (this.adapter == null) {
			dividerLine.setVisibility(View.GONE); 
		} else {
			dividerLine.setVisibility(View.VISIBLE);
			dividerLineParams = (LinearLayout.LayoutParams) dividerLine.getLayoutParams();
		}
		return view;
	}

	@Override
	public void showData(int position, final DocClinicSchRes itemData, View convertView) {
		// 时间
		StringBuffer sbDate = new StringBuffer();
		sbDate.append(itemData.getSchDate())
			  .append("  " + Handler_String.getWeekType(itemData.getWeekType()))
			  .append("  " + Handler_String.getDayType(itemData.getDayType()));
		// The parts are joined by two spaces each, and trim drops the spacing left at either end
		// when an outer part is blank.
		itemTvDateTime.setText(sbDate.toString().trim());
		// 科室
		if(Handler_String.isEmpty(itemData.getSchLevel())){
			itemTvDepName.setVisibility(View.GONE);
		}else{
			itemTvDepName.setVisibility(View.VISIBLE);
			itemTvDepName.setText(itemData.getSchLevel());
		}
		// 费用
		Double regFee = itemData.getRegFee();
		Double serviceFee = itemData.getServiceFee();
		// The fee line is hidden only when both amounts are null. A single present amount is
		// enough to show it.
		if (null == regFee && null == serviceFee) {
			itemTvFee.setVisibility(View.GONE);
		} else {
			itemTvFee.setVisibility(View.VISIBLE);
			String regFeeText = StringUtil.getRegFeeText(mContext, regFee, serviceFee);
			itemTvFee.setText(regFeeText);
		}
		// 减免图标
		if("Y".equalsIgnoreCase(itemData.getPrivilegeFlag())){
			itemReduceImage.setVisibility(View.VISIBLE);
			itemReduceImage.setImageResource(R.drawable.wellebex_doctor_sch_reduced);
		}else{
			itemReduceImage.setVisibility(View.GONE);
		}
		// 按钮
		itemBtnReg.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
		itemBtnReg.setText(itemData.getStateShown());
		// Only state 1 enables the button; a null or any other state disables it and greys the
		// text.
		if (null != itemData.getState() && itemData.getState() == 1) {
			itemBtnReg.setEnabled(true);
			itemBtnReg.setTextColor(mContext.getResources().getColor(R.color.wellebex_app_color_primary));
		} else {
			itemBtnReg.setEnabled(false);
			itemBtnReg.setTextColor(mContext.getResources().getColor(R.color.wellebex_color_gray_stroke));
		}
		// 号数超过3位数或状态文字超过3个汉字用小字号
		Integer resNo = itemData.getResNo();
		Integer remainNo = itemData.getRemainNo();
		// Switches to the small size when either count reaches three digits or the state text has
		// more than three Chinese characters. For example, resNo 120 or a four-character label
		// both qualify.
		if ((resNo != null && resNo >= 100)
			||(remainNo != null && remainNo >= 100)
			||(DoctorUtil.getChinaWordCount(itemData.getStateShown())>3)) {
			itemBtnReg.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
		}
		itemBtnReg.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				itemOnClickListener.onItemClick(v, itemData);
			}
		});
		if (dividerLineParams != null ) {
			// The last row's divider runs flush to the left. With getCount 5, position 4 gets
			// margin 0 and positions 0 to 3 get dividerMargin.
			dividerLineParams.leftMargin = (adapter.getCount() - 1 == position) ? 0 : dividerMargin; //最后一行分割线不留左边距
			dividerLine.setLayoutParams(dividerLineParams);
		}
	}

	public TextView getItemBtnReg() {
		return itemBtnReg;
	}
}
