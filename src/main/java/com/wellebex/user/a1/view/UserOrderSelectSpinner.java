/*
 * Turns a text view into a drop-down: tapping it opens a full-screen popup holding a three-column
 * grid, and tapping again, tapping the tinted area or picking an item closes it. init builds the
 * grid, sends item taps to the selection listener and sends the view's own click to
 * initPopupWindow. The popup is built on the first tap and reused after that. The arrow at the
 * right end of the text points up while the popup shows and down after it closes, and the dismiss
 * listener is told on each close.
 */
package com.wellebex.user.a1.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;

/**
 * 选择订单
 */
public class UserOrderSelectSpinner extends TextView {
	/** popupWindow */
	private PopupWindow popupWindow = null;
	/** gridView */
	private GridView mGridView;
	
	public UserOrderSelectSpinner(Context context) {
		super(context);
		init();
	}

	public UserOrderSelectSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// When inflated from XML, the grid is created after inflation, so setAdapter throws until
		// this has run; a view built from code with new creates it in its constructor.
		init();
	}
	
	/**
	 * Must run before setAdapter or any tap, since both use mGridView; the popup is not made here
	 * but on the first click.
	 */
	private void init() {
		mGridView = new GridView(getContext());
		mGridView.setNumColumns(3);
		mGridView.setOnItemClickListener(new OnItemClickEffectiveListener() {
			
			@Override
			public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
				// Closing happens only inside this check, so with no selection listener set, a
				// tapped item leaves the popup open.
				if (selectedListener!=null) {
					selectedListener.onItemSelected(parent, view, position, id);
					dismissPopupWindow();
				}
				
			}
		});
		
		setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				initPopupWindow();
			}
		});
	}

	protected void initPopupWindow() {
		// Built once and kept, because mGridView is added to a parent here and a second build
		// would try to add the same grid to another parent.
		if (popupWindow==null) {
			popupWindow = new PopupWindow();
			popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			
			LinearLayout cardContainer = new LinearLayout(getContext());
			// The outer layer spans the screen width and full height in a translucent color, and
			// the white grid area sits at its top with wrap-content height, so the rest of the
			// screen shows the tinted layer.
			cardContainer.setBackgroundColor(getContext().getResources().getColor(R.color.wellebex_color_black_20_transparent));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getWindowWith(), LinearLayout.LayoutParams.MATCH_PARENT);
			cardContainer.setLayoutParams(layoutParams);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getWindowWith(), LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout gridViewParent = new LinearLayout(getContext());
			gridViewParent.setLayoutParams(lp);
			gridViewParent.setOrientation(LinearLayout.VERTICAL);
			gridViewParent.setBackgroundColor(Color.WHITE);
			gridViewParent.addView(mGridView, lp);
			cardContainer.addView(gridViewParent, lp);
			
			// Taps on the tinted area below the grid land here and close the popup; taps on grid
			// items go to the grid's own listener instead.
			cardContainer.setOnClickListener(new OnClickEffectiveListener() {
				
				@Override
				public void onClickEffective(View v) {
					dismissPopupWindow();
				}
			});
			
			popupWindow.setContentView(cardContainer);
			//菜单消失时 监听 
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Resets the arrow on every close, including closes that skip
					// dismissPopupWindow such as the back key, then tells the dismiss listener.
					Drawable drawable = getResources().getDrawable(R.drawable.wellebex_user_arrow_down);
					UserOrderSelectSpinner.this.setCompoundDrawablePadding(5);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					UserOrderSelectSpinner.this.setCompoundDrawables(null, null, drawable, null);
					if (dismissListener!=null) {
						dismissListener.dismissPopupWindow();
					}
				}
			});
		}
		// The click toggles: a showing popup is closed, and a hidden one opens just under this
		// view, raised by 5 pixels.
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(UserOrderSelectSpinner.this, 0, -5);
			//设置一个三角箭头
			Drawable drawable = getResources().getDrawable(R.drawable.wellebex_archive_arrow_up);
			UserOrderSelectSpinner.this.setCompoundDrawablePadding(5);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			UserOrderSelectSpinner.this.setCompoundDrawables(null, null, drawable, null);
		}else {
			dismissPopupWindow();
		}
	}
	/**
	 * 设置数据
	 * @param adapter
	 */
	public void setAdapter(BaseAdapter adapter){
		// Null only when the two-argument constructor ran and onFinishInflate has not yet.
		if (mGridView==null) {
			throw new NullPointerException("Listview null");
		}
		mGridView.setAdapter(adapter);
	}
	/** 选择item */
	private OnSpinnerItemSelectedListener selectedListener;
	/**
	 * 监听
	 * @param l
	 */
	public void setOnItemClickListener(OnSpinnerItemSelectedListener l){
		this.selectedListener = l;
	}
	/**
	 * 弹出框隐藏的监听
	 * @param listener
	 */
	public void setOnPopWindowDisMissListener(OnPopWindowDismissListener listener){
		this.dismissListener = listener;
	}
	/**
	 * 弹出框消失 监听事件
	 */
	private OnPopWindowDismissListener dismissListener;
	
	/**
	 * 弹框消失监听事件
	 */
	public interface OnPopWindowDismissListener{
		public void dismissPopupWindow();
	}

	/**
	 * 选择回调监听事件
	 */
	public interface OnSpinnerItemSelectedListener{
		void onItemSelected(AdapterView<?> parent, View view, int position, long id);
	}
	
	/**
	 * 关闭弹窗
	 */
	public void dismissPopupWindow(){
		// Does nothing before the first tap or when the popup is already closed; the arrow is
		// reset here before dismiss, and onDismiss resets it again.
		if (popupWindow!=null&&popupWindow.isShowing()) {
        	//设置一个三角箭头
			Drawable drawable = getResources().getDrawable(R.drawable.wellebex_user_arrow_down);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			UserOrderSelectSpinner.this.setCompoundDrawablePadding(5);
			UserOrderSelectSpinner.this.setCompoundDrawables(null, null, drawable, null);
        	popupWindow.dismiss();
		}
	}
	/**
	 * 获得window的宽度
	 */
	private int getWindowWith() {
		// Uses the system display metrics, so the result is the full screen width in pixels, not
		// the width of this view.
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return dm.widthPixels;
	}

}
