/*
 * Shows a text field with an arrow that, when tapped, drops a full-width popup listing medical
 * levels below it. Choosing a row writes that level's name into the field, marks the row with a
 * check image and passes the entry to the registered OnMedLevelSelectListener. The popup and its
 * rows are built on the first tap from whatever setMedLevelList has stored by then, and later taps
 * reuse the same PopupWindow. The arrow points up while the popup shows and goes back down from
 * the dismiss listener, and a tap on the dim backdrop around the list also closes it.
 */
package com.wellebex.doctor.a1.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.doctor.a1.entity.DocMedLevelRes;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 医学级别选择下拉框
 * 
 */

public class DoctorMedLevelSelectSpinner extends TextView {
	private OnMedLevelSelectListener onSelectedListener;
	private PopupWindow popupWindow = null;
	/**
	 * Holds the levels as its own list. setMedLevelList replaces its elements, and each popup row
	 * reads its entry from here by position.
	 */
	private List<DocMedLevelRes> docMedLevelList = new ArrayList<DocMedLevelRes>();

	private LinearLayout medLevelContainer; // 弹出框内容
	private LinearLayout medLevelListView; // 弹出框医学级别列表

	public DoctorMedLevelSelectSpinner(Context context) {
		super(context);
	}

	public DoctorMedLevelSelectSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	/**
		初始化
	*/
	private void init() {
		setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_arrow_down, 0);

		setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				initPopupWindow();
			}
		});
	}
	/**
	 * 初始化弹出框
	 */
	protected void initPopupWindow() {
		// The window and its content are created lazily and then kept, so later opens show the
		// same rows and keep the checked row.
		if (null == popupWindow) {
			popupWindow = new PopupWindow(getContext());
			popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
			// Height MATCH_PARENT lets the translucent container cover the area below the field,
			// where a tap closes the popup.
			popupWindow.setHeight(LayoutParams.MATCH_PARENT);
			// A non-null background, together with focusable and outside-touchable, lets outside
			// touches and the back key dismiss the window.
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			medLevelContainer = getPopWindowContainer();
			popupWindow.setContentView(medLevelContainer);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_arrow_down, 0);
				}
			});
		}

		// Guards against re-showing an open window, so the arrow flips up only when the popup is
		// actually shown, 2dp below the field.
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(this, 0, Handler_System.dip2px(2.0F));
			setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_arrow_up_sel, 0);
		}
	}

	/**
	 * 创建弹出框内容
	 * 
	 * @return 弹出窗口内容的视图
	 */
	private LinearLayout getPopWindowContainer() {
		medLevelContainer = new LinearLayout(getContext());
		medLevelContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		medLevelContainer.setBackgroundColor(getContext().getResources().getColor(R.color.wellebex_color_black_20_transparent));
		medLevelContainer.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				dismissPopupWindow();
			}
		});

		medLevelListView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.wellebex_include_doctor_medlevel_a1, null, false);
		// The list is given the full screen width in pixels from getWindowWidth and wraps its
		// height.
		medLevelContainer.addView(medLevelListView, new LinearLayout.LayoutParams(getWindowWidth(), LayoutParams.WRAP_CONTENT));

		if (!Handler_Verify.isListTNull(docMedLevelList)) {
			for (int i = 0; i < docMedLevelList.size(); i++) {
				View viewItem = LayoutInflater.from(getContext()).inflate(R.layout.wellebex_item_doctor_medlevel_a1, null, false);
				TextView docMedLevelName = (TextView) viewItem.findViewById(R.id.docMedLevelName);
				ImageView docMedLevelSel = (ImageView) viewItem.findViewById(R.id.docMedLevelSel);

				final DocMedLevelRes medLevelRes = docMedLevelList.get(i);
				docMedLevelName.setText(medLevelRes.getDocLevelName());
				docMedLevelName.setTextColor(getContext().getResources().getColor(R.color.wellebex_color_text_87_black_common));
				docMedLevelSel.setVisibility(View.INVISIBLE);

				medLevelListView.addView(viewItem, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

				// A divider follows each row. Rows 0 and 4 get a 3dp full-width bar, and all
				// others get a 1dp line inset 15dp on the left, so with six levels the bars follow
				// the first and fifth rows.
				if(i!=0&&i!=4){
					View thinLine = new View(getContext());
					thinLine.setBackgroundColor(getContext().getResources().getColor(R.color.wellebex_color_divide_line));
					LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Handler_System.dip2px(1.0F));
					lp.setMargins(Handler_System.dip2px(15.0F), 0, 0, 0);
					medLevelListView.addView(thinLine, lp);
				}else{
					View thickLine = new View(getContext());
					thickLine.setBackgroundColor(getContext().getResources().getColor(R.color.wellebex_color_divide_line));
					medLevelListView.addView(thickLine, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Handler_System.dip2px(3.0F)));
				}

				// The index tag lets refreshItemView find this row again when it is picked.
				viewItem.setTag(i);
				viewItem.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// On a pick, the field shows the name in the primary colour, the rows are
						// recoloured, the listener is notified if one is set, and the popup
						// closes.
						setText(medLevelRes.getDocLevelName());
						setTextColor(getContext().getResources().getColor(R.color.wellebex_app_color_primary));
						refreshItemView(v);
						if (null != onSelectedListener) {
							onSelectedListener.onSelectedRes(medLevelRes);
						}
						dismissPopupWindow();
					}
				});
			}
		}
		return medLevelContainer;
	}

	/**
	 * Treats RelativeLayout children as rows, so the plain divider Views fail that test and are
	 * skipped. Only the row whose tag object is the selected view's own tag is highlighted with
	 * its check shown; every other row reverts to the default colour with the check hidden. A null
	 * argument does nothing.
	 */
	private void refreshItemView(View selectedView) {
		if (null != selectedView) {
			for (int i = 0; i < medLevelListView.getChildCount(); i++) {
				if (medLevelListView.getChildAt(i) instanceof RelativeLayout) {
					View view = medLevelListView.getChildAt(i);
					TextView docMedLevelName = (TextView) view.findViewById(R.id.docMedLevelName);
					ImageView docMedLevelSel = (ImageView) view.findViewById(R.id.docMedLevelSel);
					Object selectedViewTag = selectedView.getTag();
					Object viewTag = view.getTag();
					if (selectedViewTag != null && viewTag != null && viewTag == selectedViewTag) {
						docMedLevelName.setTextColor(getContext().getResources().getColor(R.color.wellebex_app_color_primary));
						docMedLevelSel.setVisibility(VISIBLE);
					} else {
						docMedLevelName.setTextColor(getContext().getResources().getColor(R.color.wellebex_color_text_87_black_common));
						docMedLevelSel.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}

	public void dismissPopupWindow(){
		if(popupWindow!=null&&popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}

	public void setMedLevelList(List<DocMedLevelRes> dataList) {
		// A list that Handler_Verify.isListTNull flags is ignored and the previous entries stay.
		// Otherwise the elements are copied into docMedLevelList.
		if (!Handler_Verify.isListTNull(dataList)) {
			docMedLevelList.clear();
			docMedLevelList.addAll(dataList);
		}
	}

	/**
	 * 获取窗口大小
	 * 
	 * @return
	 */
	private int getWindowWidth() {
		// System display metrics give the whole screen width, independent of this view's own
		// context.
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return dm.widthPixels;
	}

	public void setOnSelectedListener(OnMedLevelSelectListener listener) {
		onSelectedListener = listener;
	}

	public interface OnMedLevelSelectListener {
		public void onSelectedRes(DocMedLevelRes medLevelRes);
	}
}
