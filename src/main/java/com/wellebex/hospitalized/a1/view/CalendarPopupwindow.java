/*
 * Shows a full-width popup holding a CalendarPickerView limited to a start and end date, with one
 * date preselected, all given as "yyyy-MM-dd" strings. Picking a date formats it back to the same
 * pattern and passes it to ICalendarSelectDate. It then closes the popup and resets the arrow icon
 * on the given TextView. A tap on the dimmed backdrop also closes and resets the arrow through
 * dismissPopupwindow. setSelectDate reinitializes the calendar with a new selected date.
 */
package com.wellebex.hospitalized.a1.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.hospitalized.a1.listener.ICalendarSelectDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * 住院流水选择日期
 *
 */
public class CalendarPopupwindow extends PopupWindow{
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 起始日期
	 */
	private String startStr;
	/**
	 * 结速日期
	 */
	private String endStr;
	/**
	 * 选择日期
	 */
	private String selectStr;
	/**
	 * 起始日期
	 */
	private Date startDate;
	/**
	 * 结束日期
	 */
	private Date endDate;
	/**
	 * 选择日期
	 */
	private Date selectDate;
	/**
	 * 选择日期回调
	 */
	private ICalendarSelectDate mListener;
	/**
	 * 日历View
	 */
	private CalendarPickerView calendar_view;
	/**
	 * 弹窗布局View
	 */
	private View mContentView;
	/**
	 * 布局加载器
	 */
	private LayoutInflater mInflater;
	/**
	 * 日期选择文本View
	 */
	private TextView dateSelectorText;
	/**
	 *  构造方法
	 * @param context	上下文
	 * @param startStr	起始日期
	 * @param endStr	结速日期
	 * @param selectStr	选择日期
	 * @param mListener	选择日期回调
	 * @param dateSelectorText 日期选择文本View
	 */
	public CalendarPopupwindow(Context context,String startStr, String endStr,
							   String selectStr,ICalendarSelectDate mListener,TextView dateSelectorText) {
		// The fields must be assigned before initView, because initView calls setCalendarData,
		// which parses the three date strings.
		super();
		this.context=context;
		this.startStr=startStr;
		this.endStr=endStr;
		this.selectStr=selectStr;
		this.mListener=mListener;
		this.dateSelectorText=dateSelectorText;
		initView();
	}
	/**
	 * 更改选择日期
	 * @param selectDateStr 选择日期
	 */
	public void setSelectDate(String selectDateStr){
		this.selectStr=selectDateStr;
		setCalendarData();
	}
	/**
	 * 关闭弹窗并还原下拉箭头
	 */
	public void dismissPopupwindow(){
		setDrawable(dateSelectorText,R.drawable.wellebex_hospitalized_arraw_down_green);
		dismiss();
	}
	/**
	 * 初始化View
	 */
	private void initView(){
		// The layout is inflated without a parent, so its own params are set explicitly
		// afterwards.
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContentView = mInflater.inflate(R.layout.wellebex_popupwindow_hospitalized_date_a1, null);
		calendar_view= (CalendarPickerView) mContentView.findViewById(R.id.calendar_view);
		mContentView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Makes the popup focusable and lets it receive touches outside its window.
		setFocusable(true);
		setOutsideTouchable(true);
		setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// The container fills the popup with a semi-transparent black color and acts as the
		// tappable backdrop behind the calendar.
		LinearLayout cardContainer = new LinearLayout(context);
		cardContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		cardContainer.setBackgroundColor(context.getResources().getColor(R.color.wellebex_color_black_20_transparent));
		// The final params give the calendar layout the full screen width from getWindowWith,
		// replacing the earlier MATCH_PARENT params.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getWindowWith(), LinearLayout.LayoutParams.MATCH_PARENT);
		mContentView.setLayoutParams(lp);
		cardContainer.addView(mContentView);
		setContentView(cardContainer);		
		// Goes through dismissPopupwindow rather than dismiss so the arrow icon is restored as
		// well.
		cardContainer.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				dismissPopupwindow();
			}
		});
		setCalendarData();
		initButtonListeners();
	}
	/***
	 * 获取界面宽
	 * @return 界面宽
	 */
	private int getWindowWith(){
		// Uses the system display metrics, so the width is the whole screen in pixels, independent
		// of the popup's context.
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}
	/** 
	 * 设置日历初始数据 
	 */  
	@SuppressWarnings("deprecation")
	private void setCalendarData() {
		// All three strings must match this pattern; a ParseException from any of them is only
		// printed and leaves the calendar as it was.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			startDate=sdf.parse(startStr);
			endDate=sdf.parse(endStr);
			selectDate=sdf.parse(selectStr);
			Calendar select = Calendar.getInstance();
			select.setTime(selectDate);
			Calendar star= Calendar.getInstance();
			star.setTime(startDate);
			Calendar end= Calendar.getInstance();
			end.setTime(endDate);			
			// Clears decorators, then sets the start-to-end range and marks the parsed selected
			// date.
			calendar_view.setDecorators(Collections.emptyList());
			calendar_view.init(star.getTime(), end.getTime()).inMode(CalendarPickerView.SelectionMode.MULTIPLE).withSelectedDate(select.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}  
	}

	/** 
	 * 日期选择监听 
	 */  
	private void initButtonListeners() {  
		calendar_view.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onDateUnselected(Date date) {

			}
			@Override
			public void onDateSelected(Date date) {
				// Uses the same pattern as the input strings, so the value passed to the listener
				// can be fed back through setSelectDate.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date d1 = new Date(calendar_view.getSelectedDate().getTime());
				String selectStr =sdf.format(d1);
				if(mListener!=null){
					mListener.selectDate(selectStr);
				}
				// The popup is closed and the arrow reset even when no listener is set.
				dismiss();
				setDrawable(dateSelectorText,R.drawable.wellebex_hospitalized_arraw_down_green);
			}
		});
	}

	/**
	 * 设置下拉箭头
	 * @param text 日期选择TextView
	 * @param res 箭头图标资源ID
	 */
	private void setDrawable(TextView  text,int res){
		Drawable drawableRight =context.getResources().getDrawable(res);
		// setCompoundDrawables draws only within a drawable's bounds, so they are set to the
		// drawable's minimum size.
		drawableRight.setBounds(0, 0,drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());

		Drawable drawableLeft =context.getResources().getDrawable(R.drawable.wellebex_hospitalized_date_select);
		drawableLeft.setBounds(0, 0,drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
		if(text!=null){
			// The padding is in pixels, and only the right slot gets an icon; the left, top and
			// bottom slots are cleared to null.
			text.setCompoundDrawablePadding(5);
			text.setCompoundDrawables(null, null, drawableRight, null);
		}		
	}
}
