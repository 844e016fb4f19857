/*
 * Fills one row of the order-center list. createView inflates the row layout and caches its views,
 * and showData then writes each item into those cached views, so createView must run first.
 * showData picks a branch by the item's business type string: self-payment, registration, online
 * consultation, drug purchase, revisit card, or, for any other type, consultation. Each branch
 * parses the item's JSON content string into its own response class through
 * OrderCenterUtil.json2Object. Shared fields such as fee, hospital, department, doctor, patient
 * and date come from OrderCenterRes, and most status text comes from OrderCenterUtil helpers fed
 * by the parsed content.
 */
package com.wellebex.user.a1.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.enums.OnlineChatEnums;
import com.wellebex.bridge.enums.OrderCenterOrderType;
import com.wellebex.bridge.util.StringUtil;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterConsultationRes;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterOnlineRes;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterPurchaseRes;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterRegRes;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterRes;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterRevisitCardRes;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterSelfPayRes;
import com.wellebex.user.a1.util.OrderCenterUtil;

import org.json.JSONException;

/**
 * 订单中心订单列表holder
 */
public class OrderCenterOrderViewHolder extends ViewHolderBase<OrderCenterRes> {

	private TextView orderNameTV;//订单类型名
	
	private TextView orderFeeTV;//订单费用
	private TextView orderFeeTypeTV;//费用类型
	
	private TextView orderStatusTV;//订单状态
	
	private TextView orderHosNameTV;//医院名称
	
	private TextView orderDepNameTV;//科室名称
	
	private TextView orderDocNameTV;//医生名称
	
	private TextView regTimeTV;//挂号信息
	
	private LinearLayout regTimeLL;//挂号
	
	/**
	 * Label in front of the patient name; every bind resets it to the default hint, and the
	 * revisit-card branch replaces it with the card type.
	 */
	private TextView orderPatTV;
	
	private TextView orderPatNameTV;//就诊人
	
	private TextView orderCreatTimeTV;//订单时间
	
	/**
	 * Supplied by the caller; used to read string resources and passed to the OrderCenterUtil
	 * status helpers.
	 */
	private Context mContext;

	public OrderCenterOrderViewHolder(Context mContext){
		this.mContext = mContext;
	}
	
	@Override
	public View createView(LayoutInflater layoutInflater) {
		// The null parent means the root's layout_* attributes from the XML are not turned into
		// layout params here.
		View contentView = layoutInflater.inflate(R.layout.wellebex_item_order_center_order_a1, null);
		orderNameTV = (TextView) contentView.findViewById(R.id.orderNameTV);
		orderFeeTV = (TextView) contentView.findViewById(R.id.orderFeeTV);
		orderFeeTypeTV = (TextView) contentView.findViewById(R.id.orderFeeTypeTV);
		orderHosNameTV = (TextView) contentView.findViewById(R.id.orderHosNameTV);
		orderStatusTV = (TextView) contentView.findViewById(R.id.orderStatusTV);
		orderDepNameTV = (TextView) contentView.findViewById(R.id.orderDepNameTV);
		orderDocNameTV = (TextView) contentView.findViewById(R.id.orderDocNameTV);
		regTimeTV = (TextView) contentView.findViewById(R.id.regTimeTV);
		orderPatTV = (TextView) contentView.findViewById(R.id.orderPatTV);
		orderPatNameTV = (TextView) contentView.findViewById(R.id.orderPatNameTV);
		orderCreatTimeTV = (TextView) contentView.findViewById(R.id.orderCreatTimeTV);
		regTimeLL = (LinearLayout) contentView.findViewById(R.id.regTimeLL);
		return contentView;
	}

	@Override
	public void showData(int position, OrderCenterRes itemData, View convertView) {
		// An item with an empty business type binds nothing, so a recycled row keeps whatever the
		// previous item wrote into it.
		if (Handler_String.isEmpty(itemData.getBizType())) {
			return;
		}
		OrderCenterRes res = itemData;
		orderNameTV.setText(res.getBizName());
		// Reset on every bind because the revisit-card branch overwrites this label; without it a
		// reused row could still show an old card type.
		orderPatTV.setText(mContext.getResources().getString(R.string.wellebex_ordercenter_pat_hint));
		// Each branch compares the type with an enum status string; a type that matches none of
		// the first five falls through to the final consultation branch.
		if (res.getBizType().equals(OrderCenterOrderType.orderType.PAYMENT.status)) {
			regTimeLL.setVisibility(View.GONE);
			orderStatusTV.setVisibility(View.VISIBLE);
			OrderCenterSelfPayRes selfFeeRes = null;
			String mContent = res.getContent();
			// Only this payment branch sets the fee-type label visible and gives it text.
			orderFeeTypeTV.setVisibility(View.VISIBLE);
			orderFeeTypeTV.setText(mContext.getString(R.string.wellebex_order_center_selffee_type_hint));
			// A parse failure is printed and swallowed, so selfFeeRes stays null when the content
			// is empty or malformed.
			if (!Handler_String.isEmpty(mContent)) {
				try {
					BaseJSONObject mParsereJsonResult = new BaseJSONObject(mContent);
					selfFeeRes = (OrderCenterSelfPayRes) OrderCenterUtil
							.json2Object(mParsereJsonResult, OrderCenterSelfPayRes.class);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// A fee shows only when it is non-null and non-zero: the yuan sign followed by
			// keepDecimal(fee, 2). Otherwise the text is cleared so a reused row drops an old
			// amount.
			if(selfFeeRes.getSelfFee()!=null && selfFeeRes.getSelfFee()!=0){
				StringBuffer feeSB = new StringBuffer();
				feeSB.append("￥");
				feeSB.append(Handler_String.keepDecimal(selfFeeRes.getSelfFee(), 2));
				orderFeeTV.setText(feeSB);
			}else{
				orderFeeTV.setText("");
			}
			// A missing pay status is passed to getSelfFeeStatusText as -1.
			Integer payFlag = null;
			if (selfFeeRes.getPayStatus() != null) {
				payFlag = selfFeeRes.getPayStatus();
			}else{
				payFlag = -1;
			}
			OrderCenterUtil.getSelfFeeStatusText(mContext,payFlag, orderStatusTV);
			// Payment rows are dated by pay time; every other branch uses create time.
			orderCreatTimeTV.setText(Handler_Time.getInstance(itemData.getPayTime())
					.getYYYYMMDD());
			
			orderHosNameTV.setText(res.getHosName());
			orderDepNameTV.setText(res.getDeptName());
			orderDocNameTV.setText(res.getDocName());
			orderPatNameTV.setText(res.getPatName());
			
		}else if (res.getBizType().equals(OrderCenterOrderType.orderType.REG.status)) {
			String mContent = res.getContent();
			
			// The registration branch is the only one that shows the slot row; every other branch
			// hides it.
			regTimeLL.setVisibility(View.VISIBLE);
			orderStatusTV.setVisibility(View.VISIBLE);
			if(res.getOrderFee()!=null && res.getOrderFee()!= 0){
				StringBuffer feeSB = new StringBuffer();
				feeSB.append("￥");
				feeSB.append(Handler_String.keepDecimal(res.getOrderFee(), 2));
				orderFeeTV.setText(feeSB);
			}else{
				orderFeeTV.setText("");
			}
			// Stays null when the content is empty or fails to parse; the steps below check for
			// that case.
			OrderCenterRegRes regRes = null;
			if (!Handler_String.isEmpty(mContent)) {
				try {
					BaseJSONObject mParsereJsonResult = new BaseJSONObject(mContent);

					regRes = (OrderCenterRegRes) OrderCenterUtil
							.json2Object(mParsereJsonResult, OrderCenterRegRes.class);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// Status text is set only when the content parsed; otherwise orderStatusTV keeps its
			// earlier text.
			if(regRes!=null){
				Integer payFlag = regRes.getPayStatus();
				OrderCenterUtil.processRegStatus(mContext,orderStatusTV, regRes.getExpiredStatus(),
						regRes.getRegStatus(), payFlag, regRes.getOlPayFlag(),regRes.getPayCountDown());
			}
			orderHosNameTV.setText(res.getHosName());
			orderDepNameTV.setText(res.getDeptName());
			orderDocNameTV.setText(res.getDocName());
			orderPatNameTV.setText(res.getPatName());
			
			orderCreatTimeTV.setText(Handler_Time.getInstance(res.getCreateTime())
					.getYYYYMMDD());
			// Builds the slot line from optional parts, each followed by two spaces: expected
			// date, day-type label, time range, and queue number plus its suffix. For example,
			// date D, start 08:00, end 08:30 and take index 5 give "D  <day>  08:00<wave>08:30
			// 5<number hint>".
			StringBuffer timeSb = new StringBuffer();
			if (regRes != null) {
				if (!Handler_String.isEmpty(regRes.getExpectDate())) {
					timeSb.append(regRes.getExpectDate()).append("  ");
				}
				// StringUtil.getDayType turns the raw day type into a label; an empty result is
				// skipped.
				String dayType = StringUtil.getDayType(regRes.getDayType());
				if (!Handler_String.isEmpty(dayType)) {
					timeSb.append(dayType).append("  ");
				}
				if (!Handler_String.isEmpty(regRes.getExpectStime())) {
					timeSb.append(regRes.getExpectStime());
					// The end time is appended only when it differs from the start, ignoring case,
					// so equal start and end times print once.
					if (!Handler_String.isEmpty(regRes.getExpectEtime())
							&& !regRes.getExpectStime().equalsIgnoreCase(regRes.getExpectEtime())) {
						timeSb.append(mContext.getString(R.string.wellebex_common_wave_hint)).append(regRes.getExpectEtime());
					}
					timeSb.append("  ");
				} else if (!Handler_String.isEmpty(regRes.getExpectEtime())) {
					timeSb.append(regRes.getExpectEtime()).append("  ");
				}
				if (!Handler_String.isEmpty(regRes.getTakeIndex())) {
					timeSb.append(regRes.getTakeIndex()).append(
							mContext.getString(R.string.wellebex_common_number_hint));
				}
			}
			// If the content did not parse, timeSb is empty and the slot text is cleared.
			regTimeTV.setText(timeSb);
		}
		else if (res.getBizType().equals(OrderCenterOrderType.orderType.OLT.status)) {
			regTimeLL.setVisibility(View.GONE);
			OrderCenterOnlineRes onlineRes = null;
			String mContent = res.getContent();
			if(res.getOrderFee()!=null && res.getOrderFee()!= 0){
				StringBuffer feeSB = new StringBuffer();
				feeSB.append("￥");
				feeSB.append(Handler_String.keepDecimal(res.getOrderFee(), 2));
				orderFeeTV.setText(feeSB);
			}else{
				orderFeeTV.setText("");
			}
			if (!Handler_String.isEmpty(mContent)) {
				try {
					BaseJSONObject mParsereJsonResult = new BaseJSONObject(mContent);

					onlineRes = (OrderCenterOnlineRes) OrderCenterUtil
							.json2Object(mParsereJsonResult, OrderCenterOnlineRes.class);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			orderStatusTV.setVisibility(View.VISIBLE);
			if(onlineRes!=null){
				// Online-consultation rows put the patient's words from the content in the
				// hospital slot, not the hospital name.
				orderHosNameTV.setText(onlineRes.getPatWords());
			}
			if(onlineRes!=null){
			Integer payFlag = null;
			if (onlineRes.getPayStatus() != null) {
				payFlag = onlineRes.getPayStatus();
			}
			// A missing countdown is passed as -1L, while a missing pay status stays null, unlike
			// the -1 used in the payment branch.
			long payCountDown = -1L;
			if (onlineRes.getPayCountDown() != null) {
				payCountDown = onlineRes.getPayCountDown();
			}
			// Gets the registration status, pay flag, online status and countdown; status text is
			// drawn only when the content parsed.
			OrderCenterUtil.getRegStatus(mContext,orderStatusTV, onlineRes.getRegStatus(), payFlag,onlineRes.getOltStatus(), payCountDown);
			}
			orderDepNameTV.setText(res.getDeptName());
			orderDocNameTV.setText(res.getDocName());
			orderPatNameTV.setText(res.getPatName());
			
			orderCreatTimeTV.setText(Handler_Time.getInstance(res.getCreateTime())
					.getYYYYMMDD());
		}else if (res.getBizType().equals(OrderCenterOrderType.orderType.DRUG.status)) {
			regTimeLL.setVisibility(View.GONE);
			OrderCenterPurchaseRes purchaseRes = null;
			String mContent = res.getContent();
			// Same fee rule as the other branches: shown only when non-null and non-zero, cleared
			// otherwise.
			if(res.getOrderFee()!=null && res.getOrderFee()!= 0){
				StringBuffer feeSB = new StringBuffer();
				feeSB.append("￥");
				feeSB.append(Handler_String.keepDecimal(res.getOrderFee(), 2));
				orderFeeTV.setText(feeSB);
			}else{
				orderFeeTV.setText("");
			}
			if (!Handler_String.isEmpty(mContent)) {
				try {
					BaseJSONObject mParsereJsonResult = new BaseJSONObject(mContent);

					purchaseRes = (OrderCenterPurchaseRes) OrderCenterUtil
							.json2Object(mParsereJsonResult, OrderCenterPurchaseRes.class);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Drug orders put the parsed purchase response's getDpName value in the hospital slot.
			orderHosNameTV.setText(purchaseRes.getDpName());
			orderDepNameTV.setText(res.getDeptName());
			orderDocNameTV.setText(res.getDocName());
			orderPatNameTV.setText(res.getPatName());
			
			orderCreatTimeTV.setText(Handler_Time.getInstance(res.getCreateTime())
					.getYYYYMMDD());
			orderStatusTV.setVisibility(View.VISIBLE);
			// The status shown is the order status name from the list item as it stands, not text
			// derived from the parsed content.
			orderStatusTV.setText(res.getOrderStatusName());
		}else if (res.getBizType().equals(OrderCenterOrderType.orderType.REVISIT_CARD.status)) {
			regTimeLL.setVisibility(View.GONE);
			// Revisit-card rows leave out the patient name.
			orderPatNameTV.setVisibility(View.GONE);
			orderHosNameTV.setText(res.getHosName());
			orderDepNameTV.setText(res.getDeptName());
			orderDocNameTV.setText(res.getDocName());
			orderCreatTimeTV.setText(Handler_Time.getInstance(res.getCreateTime())
					.getYYYYMMDD());
			if(res.getOrderFee()!=null && res.getOrderFee()!= 0){
				StringBuffer feeSB = new StringBuffer();
				feeSB.append("￥");
				feeSB.append(Handler_String.keepDecimal(res.getOrderFee(), 2));
				orderFeeTV.setText(feeSB);
			}else{
				orderFeeTV.setText("");
			}
			orderStatusTV.setVisibility(View.VISIBLE);
			OrderCenterRevisitCardRes revisitCardRes = null;
			String mContent = res.getContent();
			if (!Handler_String.isEmpty(mContent)) {
				try {
					BaseJSONObject mParsereJsonResult = new BaseJSONObject(
							mContent);
					revisitCardRes = (OrderCenterRevisitCardRes) OrderCenterUtil
							.json2Object(mParsereJsonResult,
									OrderCenterRevisitCardRes.class);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// When the content parsed, the card type replaces the patient label and
			// getRevisitCardStatus sets the status from the whole parsed object.
			if (revisitCardRes!=null) {
				orderPatTV.setText(revisitCardRes.getCardType());
				OrderCenterUtil.getRevisitCardStatus(mContext,
						orderStatusTV, revisitCardRes);

			}
		}
		else {
			// Fallback for every remaining type, with the content read as a consultation response.
			regTimeLL.setVisibility(View.GONE);
			OrderCenterConsultationRes consultRes = null;
			String mContent = res.getContent();
			if (!Handler_String.isEmpty(mContent)) {
				try {
					BaseJSONObject mParsereJsonResult = new BaseJSONObject(mContent);

					consultRes = (OrderCenterConsultationRes) OrderCenterUtil
							.json2Object(mParsereJsonResult, OrderCenterConsultationRes.class);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// As with online orders, the hospital slot shows the patient's words.
			orderHosNameTV.setText(consultRes.getPatWords());
			if(res.getOrderFee()!=null && res.getOrderFee()!= 0){
				StringBuffer feeSB = new StringBuffer();
				feeSB.append("￥");
				feeSB.append(Handler_String.keepDecimal(res.getOrderFee(), 2));
				orderFeeTV.setText(feeSB);
			}else{
				orderFeeTV.setText("");
			}
			orderDepNameTV.setText(res.getDeptName());
			orderDocNameTV.setText(res.getDocName());
			orderPatNameTV.setText(res.getPatName());
			orderCreatTimeTV.setText(Handler_Time.getInstance(res.getCreateTime())
					.getYYYYMMDD());
			orderStatusTV.setVisibility(View.VISIBLE);
			// getConsType gets the consultation status, end type and business type, and writes
			// into orderStatusTV.
			OrderCenterUtil.getConsType(mContext,orderStatusTV, consultRes.getConsStatus(),consultRes.getEndType(),res.getBizType());
			// This replaces any text getConsType set, so the row shows the order status name.
			orderStatusTV.setText(res.getOrderStatusName());
			// For triage and GREAT_PAT consultations, a NEW consultation shows the no-doctor hint
			// in the department slot. A closed-with-exception consultation whose end type is
			// INVALID shows the not-accepted hint. Both cases hide the doctor name.
			if (OrderCenterOrderType.orderType.TRIAGE_CONSULT.status.equals(res.getBizType())
					|| OrderCenterOrderType.orderType.GREAT_PAT.status.equals(res.getBizType())) {
				if (OnlineChatEnums.OnlineChatConsStatus.NEW.status.equals(consultRes
						.getConsStatus())) {
					orderDepNameTV.setText(mContext.getResources().getString(R.string.wellebex_order_nodoc_hint));
					orderDocNameTV.setVisibility(View.GONE);

				} else if (OnlineChatEnums.OnlineChatConsStatus.EXC_CLOSE.status
						.equals(consultRes.getConsStatus())
						&& OnlineChatEnums.ConsEndType.INVALID.toString().equals(
								consultRes.getEndType())) {
					orderDepNameTV.setText(mContext.getResources().getString(R.string.wellebex_order_not_except));
					orderDocNameTV.setVisibility(View.GONE);
				}
			}
		}
		
	}
}
