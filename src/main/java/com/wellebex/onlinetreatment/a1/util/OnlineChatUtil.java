/*
 * Helpers for the consultation chat screens. Two methods map between chat class-type codes and
 * consultation-type names, and a third tests whether a type is a consultation. Two methods send a
 * server request, either a free pay order or a submitted description; on success they close the
 * progress dialog and reopen the current activity's intent as the chat screen. Other helpers build
 * a horizontal bubble popup of text menu items above a view, and copy text to the clipboard.
 */
package com.wellebex.onlinetreatment.a1.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.onlinetreatment.a1.listener.ChatMessageMenuClickLinstener;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.request.PayRequestManager;
import com.wellebex.pay.response.PayCreateOrderRes;
import com.wellebex.ui.bubbleview.BubblePopupWindow;

import java.util.List;

public class OnlineChatUtil {

	/**
	 * 获取 咨询类型
	 * @param classType
	 * @return
	 */
	public static String getConsType(String classType) {
		// An unknown classType returns null.
		String consType = null;
		if (MessageClassType.NML.getClassType().equals(classType)) {
			consType = ChatMessageConsType.PHOTO_TEXT.getName();
		} else if (MessageClassType.TRIAGE.getClassType().equals(classType)) {
			consType = ChatMessageConsType.TRIAGE_CONSULT.getName();
		}else if (MessageClassType.GREAT.getClassType().equals(classType)) {
			consType = ChatMessageConsType.GREAT_PAT.getName();
		}else if (MessageClassType.OLT.getClassType().equals(classType)) {
			consType = ChatMessageConsType.OLT.getName();
		}
		return consType;
	}
	
	public static String getClassType(String consType){
		String classType = null;
		// Four consultation types map to the NML class, so getConsType(getClassType(x)) gives back
		// PHOTO_TEXT for personal service, report interpretation and revisit.
		if (ChatMessageConsType.PHOTO_TEXT.getName().equals(consType)
				|| ChatMessageConsType.PERSONAL_SERVICE.getName().equals(consType) 
				|| ChatMessageConsType.INTERPRET_REPORT.getName().equals(consType) 
				|| ChatMessageConsType.REVISIT.getName().equals(consType)){
			classType = MessageClassType.NML.getClassType();
		}else if (ChatMessageConsType.TRIAGE_CONSULT.getName().equals(consType)) {
			classType = MessageClassType.TRIAGE.getClassType();
		}else if (ChatMessageConsType.GREAT_PAT.getName().equals(consType)) {
			classType = MessageClassType.GREAT.getClassType();
		}else if (ChatMessageConsType.OLT.getName().equals(consType)) {
			classType = MessageClassType.OLT.getClassType();
		}
		return classType;
	}
	
	
	
	/**
	 * 是否是咨询
	 * @param type
	 * @return
	 */
	public static boolean isConsult(String type) {
		// Both class-type codes and consultation-type names are accepted. OLT appears in neither
		// form, so it is never counted as a consultation.
		if (MessageClassType.NML.getClassType().equals(type)
				|| MessageClassType.TRIAGE.getClassType().equals(type)
				|| MessageClassType.GREAT.getClassType().equals(type)
				|| ChatMessageConsType.PHOTO_TEXT.getName().equals(type)
				|| ChatMessageConsType.TRIAGE_CONSULT.getName().equals(type)
				|| ChatMessageConsType.GREAT_PAT.getName().equals(type)
				|| ChatMessageConsType.INTERPRET_REPORT.getName().equals(type)
				|| ChatMessageConsType.PERSONAL_SERVICE.getName().equals(type)
				|| ChatMessageConsType.REVISIT.getName().equals(type)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 创建订单
	 * @param consId
	 */
	public static void createPayOrder(final WellebexBaseActivity activity, final Long hosId, final Long consId, final String consType) {
		// The order is created with a zero amount on the free pay channel. The caller is expected
		// to have shown a progress dialog, and both callbacks close it.
		PayRequestManager.getYunHosCreateOrderRes(activity, hosId,
				PayBizType.OnlineConsultation.getCode(), consId,
				null, null, null, 0.00, PayChannel.ForFree.getCode(),
				new IHttpRequestListener<PayCreateOrderRes>() {

					@Override
					public void onSuccess(PayCreateOrderRes data,
							List<PayCreateOrderRes> dataList, String html) {
						activity.cancelProgressDialog();
						gotoChatActivity(activity, consId, consType);
					}

					@Override
					public void onFail(String kind, String errMsg) {
						activity.cancelProgressDialog();
						ToastUtil.showCustomToast(activity, errMsg);
					}
			
		});
	}
	
	/**
	 * 提交描述后进入聊天界面
	 * @param consId
	 */
	public static void sendDescRes(final WellebexBaseActivity activity, final Long consId, final String consType) {
		// The description is always sent with the PHOTO_TEXT type, whatever consType is passed.
		// The consType only decides the class type of the chat that is opened.
		OnlinetreatRequestManager.sendDescRes(activity, consId,
				ChatMessageConsType.PHOTO_TEXT.getName(),
				new IHttpRequestListener<Boolean>() {

					@Override
					public void onSuccess(Boolean data, List<Boolean> dataList,
							String html) {
						activity.cancelProgressDialog();
						gotoChatActivity(activity, consId, consType);
					}

					@Override
					public void onFail(String kind, String errMsg) {
						activity.cancelProgressDialog();
						ToastUtil.showCustomToast(activity, errMsg);
					}
			
		});
	}
	
	/**
	 * 进入聊天界面
	 * @param activity
	 * @param consId
	 * @param consType
	 */
	public static void gotoChatActivity(WellebexBaseActivity activity, Long consId, String consType){
		// The current intent is reused, so its existing extras go along to the chat screen.
		activity.finish();
		Intent intent = activity.getIntent();
		// Clearing the component makes the intent resolve by the action set below, not by the
		// class that launched it.
		intent.setComponent(null);
		intent.putExtra("regId", consId);
		intent.putExtra("classType", OnlineChatUtil.getClassType(consType));
		// The chat screen receives regId, classType and onlinechattype 277 as extras.
		intent.putExtra("onlinechattype", 277);
		intent.setAction(OnlinetreatActionContants.ACTION_MUTIMEDIA_DOCTORCHAT_A1
				.val());
		activity.startActivity(intent);
	}
	
	/**
	 * 显示菜单menu
	 * @param context
	 * @param view
	 * @param menuList
	 * @param linstener
	 */
	public static void showPopupWindow(Context context, View view,List<String> menuList,final  ChatMessageMenuClickLinstener linstener){
		final BubblePopupWindow popupWindow = new BubblePopupWindow(context);
		// With touches outside allowed and no focus, a tap elsewhere closes the popup, and the
		// popup doesn't take focus from the window behind it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(false);
		final LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER_VERTICAL);
		int containerWidth = 0,i = 0;
		// Each item's position in menuList is captured, so the listener receives the index of the
		// tapped entry; the popup closes after the listener runs.
		for (final String menu : menuList) {
			final int position = i;
			final TextView textView = newAMenuView(context, menu);
			container.addView(textView);
			textView.setOnClickListener(new OnClickListener() {
									
				@Override
				public void onClick(View v) {
					linstener.onClick(position);
					popupWindow.dismiss();
				}
			});
			// 记算view的宽度
			textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			containerWidth = containerWidth + textView.getMeasuredWidth();
			// 不需要最后的分隔符
	        if (i != menuList.size() - 1) {
	        	LinearLayout horizontal = new LinearLayout(context);
	        	horizontal.setOrientation(LinearLayout.HORIZONTAL);
	        	int menuItemDivideWidth = context.getResources().getDimensionPixelOffset(R.dimen.wellebex_dimen_normal_divide);
	        	int menuItemDivideHeight = context.getResources().getDimensionPixelOffset(R.dimen.wellebex_dimen_large_spacing);
	        	horizontal.setLayoutParams(new LayoutParams(menuItemDivideWidth,menuItemDivideHeight));
	        	horizontal.setBackgroundColor(Color.WHITE);
	        	container.addView(horizontal);
	        	containerWidth = containerWidth + menuItemDivideWidth;
	        }
			i++;
		}
		LayoutParams lp = new LayoutParams(containerWidth, LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(lp);
		
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// By default the bubble's leg sits at half the anchor view's width.
		int xoff = 0, legWidthHalf = view.getMeasuredWidth() / 2;;
		// view 控件宽度与菜单总宽度之差
		int offW = view.getMeasuredWidth() - containerWidth;
		// 判断view控件左边距离
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// view 控件左边距离+控件宽度 小于菜单总宽度时菜单不偏移
		if (location[0]+view.getMeasuredWidth() < containerWidth) {
			xoff = 0;
		}else {
			xoff = offW/2;
			legWidthHalf = containerWidth;
		}
		
		popupWindow.setBubbleView(container, legWidthHalf, R.layout.wellebex_popup_view);
        popupWindow.show(view, Gravity.TOP, xoff);
	}
	
	/**
	 * 聊天弹出框 item方法
	 *
	 * @param context
	 * @param text
	 * @return
	 */
	public static TextView newAMenuView(Context context, String text) {
		// 用于菜单选择
        TextView textView = new TextView(context);
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        // Padding is in raw pixels: 30 at left and right, 45 at top and bottom.
        textView.setPadding(30,45,30,45);
        return textView;
    }
	
	/**
	 * 复制文本到粘贴板
	 *
	 * @param context
	 * @param text
	 */
	@SuppressLint("NewApi")
	public static void copyText(Context context,String text){
		// 复制到粘贴板
        if (Build.VERSION.SDK_INT < 11) {
        	@SuppressWarnings("deprecation")
        	android.text.ClipboardManager clip = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        	clip.setText(text);
        }else{
        	android.content.ClipboardManager clip = (android.content.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        	clip.setText(text);
        }
	}
}
