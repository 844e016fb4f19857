/*
 * Builds three custom dialogs on AlertDialog with the ThemeDialog style: a centered list of
 * selectable text rows, a two-button confirm prompt, and a bottom sheet of coupon cards. Each
 * method creates and shows the dialog first, then puts its own layout on the window, sets dimming
 * and gravity, and wires click handlers. The two showSettingAlert overloads feed one private
 * builder that accepts String or SpannableString rows. Choices flow back through listener
 * interfaces: the row text and index, a boolean confirm flag, or the tapped coupon button, whose
 * id is its list index.
 */
package com.wellebex.bridge.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.listener.IAlertDialogListener;
import com.wellebex.bridge.listener.ICouponSelectListener;
import com.wellebex.bridge.listener.IDialogSelectListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.PixValue;
import com.wellebex.netbus.a1.response.coupon.CouponVoRes;

import java.util.List;

@SuppressLint("NewApi") public class AlertDialogUtil {

	/**
	 * Plain-text rows; the shared builder explains how caller styles the first row.
	 */
	public static void showSettingAlert(Context mcontext, String[] selectDatas,int caller,IDialogSelectListener listener){
		showAlert(mcontext, selectDatas, caller, listener);
	}
	
	/**
	 * Styled rows keep their spans because the builder hands each SpannableString to setText
	 * unchanged.
	 */
	public static void showSettingAlert(Context mcontext, SpannableString[] selectDatas,int caller,IDialogSelectListener listener){
		showAlert(mcontext, selectDatas, caller, listener);
	}
	
	@SuppressLint("InflateParams")
	private static void showAlert(final Context mcontext, final Object[] selectDatas,int caller, final IDialogSelectListener listener){
		final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(mcontext, R.style.ThemeDialog)).create();
		dialog.setCanceledOnTouchOutside(false);
		// show() runs before setContentView so the dialog has installed its own content first; the
		// layout set afterwards replaces it.
		dialog.show();
		
		final Window win = dialog.getWindow();
		win.setContentView(R.layout.wellebex_dialog_select_info);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.dimAmount=0.5f;
		lp.width=PixValue.width();
		win.setAttributes(lp);
		win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		win.setWindowAnimations(R.style.DialogsShowAnim);
		win.setGravity(Gravity.CENTER);
		win.setTitle(null);
		LinearLayout cancelLinear = (LinearLayout) win.findViewById(R.id.dialogLlcancel);
		cancelLinear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
		LinearLayout infoLinear = (LinearLayout) win.findViewById(R.id.dialogLlContent);
		TextView selectInfo = null;
		
		for(int i=0;i<selectDatas.length;i++){
			// Inflated with a null root, so the row's size comes from the layout params passed to
			// addView below.
			selectInfo = (TextView) LayoutInflater.from(mcontext).inflate(R.layout.wellebex_dialog_item_select_textview, null, false);
			selectInfo.setGravity(Gravity.CENTER);
			selectInfo.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Passes the row's visible text and its id, which is set to the row index
					// below, then closes the dialog; tapping the third row passes id 2.
					listener.onItemSelect(((TextView)v).getText().toString(), v.getId());
					dialog.cancel();
				}
			});
			// An element that is neither SpannableString nor String shows as an empty row that is
			// still tappable.
			if (selectDatas[i] instanceof SpannableString) {
				selectInfo.setText((SpannableString) selectDatas[i]);
			} else if (selectDatas[i] instanceof String) {
				selectInfo.setText((String) selectDatas[i]);
			} else {
				selectInfo.setText("");
			}
			// Only index 0 gets caller-specific styling; later rows keep the inflated layout's
			// defaults.
			if(i==0){
				switch (caller) {
				 case 1:
					selectInfo.setTextColor(mcontext.getResources().getColor(R.color.wellebex_color_text_red_common));
					break;
				case 2:
					selectInfo.setTextColor(mcontext.getResources().getColor(R.color.wellebex_color_text_26_black_common));
					selectInfo.setTextSize(14);
					selectInfo.setPadding(0, (int)PixValue.dip.valueOf(5), 0, (int)PixValue.dip.valueOf(5));
					// Disabled, so this heading row never fires the item listener.
					selectInfo.setEnabled(false);
					break;
				default:
					selectInfo.setTextColor(mcontext.getResources().getColor(R.color.wellebex_app_color_87_black));
					break;
				}
			}
			// Ids 0 to n-1 double as the selection index handed to the listener.
			selectInfo.setId(i);
			infoLinear.addView(selectInfo,new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			
			// A 1-pixel divider goes between rows only, so n rows get n-1 dividers.
			if(i != selectDatas.length-1){
				View divide = new View(mcontext);
				divide.setBackgroundResource(R.drawable.wellebex_dialog_indicator_divider);
				infoLinear.addView(divide,new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 1));
			}
		}
	}

	/**
	 * Shows a centered confirm prompt. An empty tipStr shows blank content and an empty comfirmStr
	 * falls back to the default confirm string, while the cancel button keeps the layout's text.
	 * Both buttons report to dialogCallBack, which may be null, and then close the dialog.
	 */
	public static void showCommonAlert(Activity activity, final IAlertDialogListener dialogCallBack,String tipStr,String comfirmStr){
		final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.ThemeDialog)).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
		final Window win = dialog.getWindow();
		win.setContentView(R.layout.wellebex_dialog_common_a1);
		WindowManager.LayoutParams lp = win.getAttributes();
	    lp.dimAmount=0.5f;
	    win.setAttributes(lp);
	    win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	    win.setGravity(Gravity.CENTER);
	    win.setTitle(null);
	    final TextView dialogContent = (TextView) win.findViewById(R.id.dialogContent);
		Button sureBtn = (Button) win.findViewById(R.id.dialogSure);
		Button cancelBtn = (Button) win.findViewById(R.id.dialogCancel);
		dialogContent.setText(Handler_String.isEmpty(tipStr)?"":tipStr);
		sureBtn.setText(Handler_String.isEmpty(comfirmStr)?activity.getResources().getString(R.string.wellebex_dialog_sure_hint):comfirmStr);
		sureBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm button reports true and the cancel button below reports false; a
				// back-key dismissal calls neither, since no cancel listener is set.
				if(dialogCallBack !=null){
					dialogCallBack.isComfirmed(true);
				}
				dialog.cancel();
			}
		});
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialogCallBack !=null){
					dialogCallBack.isComfirmed(false);
				}
				dialog.cancel();
			}
		});
	}
	/**
	 * Shows a full-width bottom sheet with one card per coupon in couponList order. Tapping a
	 * card's get button calls listener.onSelected with that button; the dialog stays open after a
	 * selection and only the cancel view closes it. couponList and listener must be non-null.
	 */
	public static void showCouponDialog(final Context context, List<CouponVoRes> couponList, final ICouponSelectListener listener){
		final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.ThemeDialog)).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		Window win = dialog.getWindow();
		win.setContentView(R.layout.wellebex_dialog_select_coupon);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.dimAmount=0.5f;
		lp.width=PixValue.width();
		win.setAttributes(lp);
		win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		win.setWindowAnimations(R.style.DialogsShowAnim);
		win.setGravity(Gravity.BOTTOM);
		win.setTitle(null);
		View dialogCancel = win.findViewById(R.id.dialogCancel);
		dialogCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		LinearLayout couponLayout = (LinearLayout) win.findViewById(R.id.dialogContentLayout);
		for (int i = 0; i < couponList.size(); i++) {
			View couponView = LayoutInflater.from(context).inflate(R.layout.wellebex_include_coupon_a1, null);
			TextView couponName = (TextView) couponView.findViewById(R.id.couponName);
			TextView couponFaceAmout = (TextView) couponView.findViewById(R.id.couponFaceAmout);
			TextView couponLimitTime = (TextView) couponView.findViewById(R.id.couponLimitTime);
			TextView couponLimitCase = (TextView) couponView.findViewById(R.id.couponLimitCase);
			Button couponGetBtn = (Button)couponView.findViewById(R.id.couponGetBtn);
			CouponVoRes itemCouPon = couponList.get(i);
			couponName.setText(itemCouPon.getCpName());
			// The null check comes first because the amount is unboxed for the greater-than-zero
			// test; a missing or zero amount hides the field, otherwise it shows the currency
			// prefix and two decimals.
			if(itemCouPon.getFaceAmount() !=null && itemCouPon.getFaceAmount()>0){
			 couponFaceAmout.setText(context.getString(R.string.wellebex_common_money_perffix_china_hint)+Handler_String.keepDecimal(itemCouPon.getFaceAmount(), 2));
			 couponFaceAmout.setVisibility(View.VISIBLE);
			}else{
			 couponFaceAmout.setVisibility(View.GONE);
			}

			String useSTime = itemCouPon.getUseStartDtime();
			String useETime = itemCouPon.getUseEndDtime();
			StringBuilder limitDate = new StringBuilder(context.getString(R.string.wellebex_common_coupon_limit_time_hint));
			// Without validity days the range runs from the start time, or the today label when
			// that is empty, through the wave separator to the end time. With validity days it
			// reads the today label, the separator, then the days string formatted with that
			// count, such as 7.
			if(itemCouPon.getUseValidityDays()==null){
			 if(Handler_String.isEmpty(useSTime)){
			  limitDate.append(context.getString(R.string.wellebex_coupon_today_hint));
			 }else{
			  limitDate.append(useSTime);
			 }
			 limitDate.append(context.getString(R.string.wellebex_common_wave_hint)).append(useETime);
			}else{
			 limitDate.append(context.getString(R.string.wellebex_coupon_today_hint))
			 .append(context.getString(R.string.wellebex_common_wave_hint))
			 .append(context.getString(R.string.wellebex_coupon_use_validity_days_hint, itemCouPon.getUseValidityDays()));
			}
			// trim() strips any spaces around the assembled text.
			couponLimitTime.setText(limitDate.toString().trim());
			couponLimitCase.setText(context.getString(R.string.wellebex_common_coupon_limit_case_hint)+itemCouPon.getSupBizType());
			couponGetBtn.setText(context.getString(R.string.wellebex_dialog_get_coupon_btn_hint));
			couponGetBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onSelected(v);
				}
			});
			// The index id lets the listener map the tapped button back to couponList.get(id).
			couponGetBtn.setId(i);
			
			// An extra divider sits above the first card and one follows every card, so n coupons
			// give n+1 dividers and an empty list adds none.
			if(i==0){
				View couponDivideFirst = LayoutInflater.from(context).inflate(R.layout.wellebex_include_divide_horizontal_deeper, null);
				couponLayout.addView(couponDivideFirst,new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_normal_divide)));
			}
			View couponDivide = LayoutInflater.from(context).inflate(R.layout.wellebex_include_divide_horizontal_deeper, null);
			couponLayout.addView(couponView,new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			couponLayout.addView(couponDivide,new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_normal_divide)));
		}
	}
}
