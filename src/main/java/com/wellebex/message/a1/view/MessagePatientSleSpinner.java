/*
 * A TextView that, when clicked, opens a drop-down list in a popup beneath itself and reports the
 * chosen row to a listener. The list view is created once the view has been inflated from a
 * layout; the popup is built lazily on the first click and then reused. The popup fills the screen
 * with a dimmed container holding the list, so tapping the dim area or choosing a row closes it.
 * The right-hand arrow turns up while the popup shows and returns to down on any dismissal. The
 * list height is measured from every adapter row and capped at half the display height.
 */
package com.wellebex.message.a1.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;

/**
 * 患者选择下拉框TextView
 */
public class MessagePatientSleSpinner extends TextView {

	/**
	 * Null until the first click, then reused for every later show.
	 */
	private PopupWindow popupWindow = null;

	/**
	 * Created in init, so it stays null until inflation from a layout has finished.
	 */
	private ListView mListView;

	/**
	 * Full-screen dimmed container around the list; clicks on it outside the list dismiss the
	 * popup.
	 */
	private LinearLayout cardContainer;

	/**
	 * When null, clicking a row neither reports the choice nor closes the popup.
	 */
	private OnSpinnerItemSelectedListener selectedListener;

	/**
	 * init runs only here, and this callback comes only from layout inflation, so a spinner built
	 * with the code-only constructor has no list.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	private void init() {
		setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.wellebex_arrow_down, 0);

		// ListView
		mListView = new ListView(getContext());
		mListView.setScrollbarFadingEnabled(true);
		mListView.setCacheColorHint(0);
		mListView.setSelector(R.drawable.wellebex_selector_common);
		mListView.setFadingEdgeLength(0);
		mListView.setDivider(getResources().getDrawable(R.drawable.wellebex_office_list_line));
		mListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_normal_divide));
		mListView.setOnItemClickListener(new OnItemClickEffectiveListener() {
			@Override
			public void onItemClickEffective(AdapterView<?> parent, View view, int position,
					long id) {
				if (selectedListener != null) {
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

	/**
	 * The popup, its container and its size are built once, on the first click. The list height is
	 * measured again from the current adapter each time the popup is shown.
	 */
	protected void initPopupWindow() {
		if (popupWindow == null) {
			popupWindow = new PopupWindow(getContext());

			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

			popupWindow.setBackgroundDrawable(new ColorDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);

			// 卡片布局
			cardContainer = new LinearLayout(getContext());
			cardContainer.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			cardContainer.setOrientation(LinearLayout.VERTICAL);
			cardContainer.setBackgroundColor(getContext().getResources()
					.getColor(R.color.wellebex_color_black_20_transparent));
			// This size is replaced on every show below, so the adapter need not be set before the
			// first click.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					getWindowWith(), getListViewHeight());
			cardContainer.addView(mListView, params);

			cardContainer.setOnClickListener(new OnClickEffectiveListener() {

				@Override
				public void onClickEffective(View v) {
					dismissPopupWindow();
				}
			});

			popupWindow.setContentView(cardContainer);

		}
		
		// Set again on every call, replacing the previous listener.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.wellebex_arrow_down, 0);
			}
		});
		
		// A click while the popup is showing does nothing. Otherwise the list is resized for the
		// current adapter, then shown shifted up by 5 pixels so it overlaps the view's bottom
		// edge.
		if (!popupWindow.isShowing()) {
			mListView.setLayoutParams(new LinearLayout.LayoutParams(
					getWindowWith(), getListViewHeight()));
			// 显示popupWindow
			popupWindow.showAsDropDown(this, 0, -5);
			setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.wellebex_arrow_up_sel, 0);
		}

	}
	
	public void dismissPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Throws if called before inflation has created the list.
	 */
	public void setAdapter(BaseAdapter adapter) {
		if (mListView != null) {
			mListView.setAdapter(adapter);
		} else {
			throw new NullPointerException("Listview null");
		}
	}

	public void setOnItemClickListener(OnSpinnerItemSelectedListener listener) {
		selectedListener = listener;
	}

	/**
	 * Sums each row's height, measured with no constraint (measure(0, 0) is UNSPECIFIED), plus the
	 * dividers: one per gap between rows, or one for a single row. A null adapter gives 0.
	 * Example: three 100 px rows with 2 px dividers give 304; on a 1920 px-tall display the cap is
	 * 960. Every row view is built here, so the cost grows with the adapter size.
	 */
	private int getListViewHeight() {
		ListAdapter listAdapter = mListView.getAdapter();

		if (listAdapter == null) {
			return 0;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, mListView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		if (listAdapter.getCount() == 1) {
			totalHeight += mListView.getDividerHeight();
		} else {
			totalHeight += mListView.getDividerHeight()
					* (listAdapter.getCount() - 1);
		}
		
		// ListView不能超过窗口的一半
		if (totalHeight > getWindowHeight()/2) {
			totalHeight = getWindowHeight()/2;
		}

		return totalHeight;
	}

	/**
	 * Full display width from the system resources, used as the list width.
	 */
	private int getWindowWith() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	/**
	 * Full display height from the system resources, used only for the half-height cap.
	 */
	private int getWindowHeight() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	/**
	 * Used by layout inflation, which later triggers onFinishInflate and so init.
	 */
	public MessagePatientSleSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MessagePatientSleSpinner(Context context) {
		super(context);
	}

	/**
	 * Receives the same arguments as the list's own item click.
	 */
	public interface OnSpinnerItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id);
	}
}
