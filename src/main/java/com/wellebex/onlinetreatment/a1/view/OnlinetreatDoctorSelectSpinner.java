/*
 * A TextView that works as a drop-down: a tap shows a PopupWindow anchored below it, holding a
 * ListView that setAdapter fills. Item taps go to OnSpinnerItemSelectedListener and close the
 * popup. The ListView exists only after init, which runs from the context-only constructor or from
 * onFinishInflate, so setAdapter fails before then. The window is built on the first show; the
 * list height is taken from contentViewHeight or from measuring the items, capped at half the
 * screen height. Show and dismiss events go to their own listeners.
 */
package com.wellebex.onlinetreatment.a1.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;

public class OnlinetreatDoctorSelectSpinner extends TextView {
	
	private PopupWindow popupWindow = null;

	private ListView mListView;

	private OnSpinnerItemSelectedListener selectedListener;
	
	private OnPopWindowDismissListener dismissListener;

	/**
	 * Only a positive value is used as a fixed list height; otherwise getListViewHeight measures
	 * the items.
	 */
	private int contentViewHeight = -2;
	
	private OnPopuWindowShowListener showListener;
	
	public OnlinetreatDoctorSelectSpinner(Context context) {
		super(context);
		init();
	}
	
	public OnlinetreatDoctorSelectSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
    @Override
    protected void onFinishInflate() {
		super.onFinishInflate();
		// A spinner built in code runs init from its context-only constructor; an inflated one
		// runs it here.
		init();
	}

	//初始化listview
	private void init() {
		mListView = new ListView(getContext());
        mListView.setScrollbarFadingEnabled(true);
        mListView.setCacheColorHint(0);
        mListView.setSelector(R.drawable.wellebex_selector_common);
        mListView.setFadingEdgeLength(0);
        mListView.setDivider(getResources().getDrawable(R.drawable.wellebex_onlinetreat_doclist_topline));
        mListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_normal_divide));
		mListView.setOnItemClickListener(new OnItemClickEffectiveListener() {

			@Override
			public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
				// With no selection listener set, a tap neither reports nor closes the popup.
				if (selectedListener != null) {
					selectedListener.onItemSelected(parent, view, position, id);
					//关闭弹出窗口
					dismissPopupWindow();
				}
			}
		});
		//点击控件展开列表
		setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				showPopupWindow();
			}
		});
	}

	//展开listview的窗口
	public void showPopupWindow() {
		// The window is built on the first show and reused later; the list height is measured
		// again on every show.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(getContext());
			popupWindow.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
			// A background drawable, together with focusable and outside-touchable, lets touches
			// outside the window and the back key close it.
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);

			LinearLayout container=new LinearLayout(getContext());
			container.setOrientation(LinearLayout.VERTICAL);
			View view=View.inflate(getContext(), R.layout.wellebex_include_divide_horizontal, null);
			container.addView(view,new LinearLayout.LayoutParams(getWindowWith(), (int) getResources().getDimension(R.dimen.wellebex_dimen_normal_divide)));

			// The popup fills the screen, so this semi-transparent background dims everything
			// below the white list area.
			container.setBackgroundColor(getContext().getResources().getColor(R.color.wellebex_color_black_20_transparent));
			
			int contentHeight = getListViewHeight();			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1,contentHeight);
			if (contentHeight>0) {
				mListView.setMinimumHeight(contentHeight);
			}
			
			LinearLayout layout=new LinearLayout(getContext());
			layout.setBackgroundColor(Color.WHITE);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getWindowWith(),FrameLayout.LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams(layoutParams);
			layout.setPadding(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_large_spacing), 0, 0, 0);
			layout.addView(mListView,lp);
			
			container.addView(layout);
			popupWindow.setContentView(container);
			
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					if(dismissListener != null){
						dismissListener.onDismiss();
					}
				}
			});
		}

		// Measured again on every show, because the adapter's items may have changed since the
		// window was built.
		int currentHeight = getListViewHeight();
		mListView.getLayoutParams().height = currentHeight;
		mListView.setMinimumHeight(Math.max(currentHeight, 0));
		mListView.requestLayout();

		// An already open window is not shown again, but the show listener still fires.
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(this, 0, 0);
		}
		
		if (showListener != null) {
			showListener.onShow();
		}

	}
	
	//计算listview的高度
	protected int getListViewHeight() {	
		// A positive preset wins. A missing list returns the field as is (-2 by default), and a
		// missing adapter returns 0.
		if (contentViewHeight>0||mListView==null) {
			return contentViewHeight;
		}
		ListAdapter listAdapter = mListView.getAdapter();
		if (listAdapter == null) {
			return 0;
		}
		int totalHeight = 0;
		LinearLayout container=new LinearLayout(getContext());
		// Each item is measured in a throwaway container with unspecified size (0 spec). Example:
		// 3 items of 100 plus 2 dividers of 2 give 204; 1 item still adds one divider.
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, mListView);
			container.removeAllViews();
			container.addView(listItem);
			container.measure(0,0);
			totalHeight +=container.getMeasuredHeight();
		}
		
		if (listAdapter.getCount() == 1) {
			totalHeight +=mListView.getDividerHeight();
		}else {
			totalHeight +=mListView.getDividerHeight()*(listAdapter.getCount()-1);
		}
		
		int windowH = getWindowHeight();
		//列表高度不超过屏幕1/2
		if(totalHeight>windowH/2)
		{
			// Example: a 600-pixel-high screen caps the list at 300.
			totalHeight=windowH/2;
		}
		
		return totalHeight;
	}

	//关闭弹出窗口
	public void dismissPopupWindow() {
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	}

	public void setAdapter(BaseAdapter adapter) {
		if (mListView == null) {
			// Reached when the AttributeSet constructor is used and inflation has not finished
			// yet.
			throw new NullPointerException("Listview null");
		}
		mListView.setAdapter(adapter);
	}

	public ListView getListView() {
		return mListView;
	}

	public void setOnItemClickListener(
			OnSpinnerItemSelectedListener selectedListener) {
		this.selectedListener = selectedListener;
	}

	public void setOnPopWindowDisMissListener(OnPopWindowDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}
	
	public void setOnPopuWindowShowListener(OnPopuWindowShowListener showListener) {
		this.showListener = showListener;
	}
	
	private int getWindowWith() {
		// 获取屏幕分辨率宽度
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return dm.widthPixels;
	}

	private int getWindowHeight() {
		// 获取屏幕分辨率高度
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return dm.heightPixels;
	}
	
	public interface OnSpinnerItemSelectedListener {
		
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) ;
	}
	
	public interface OnPopuWindowShowListener {
		
		public void onShow();
	}

	public interface OnPopWindowDismissListener {
		
		public void onDismiss();
	}
}
