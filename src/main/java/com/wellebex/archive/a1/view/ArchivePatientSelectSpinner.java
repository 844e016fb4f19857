/*
 * A TextView that works as a drop-down picker. Once inflated, it builds one ListView with a
 * footer, and each click on the view shows that list in a PopupWindow anchored below it. The popup
 * and its CardView wrapper are created on the first click and reused, and the popup height is
 * recomputed from the adapter's items on every open. Picking an item calls the selection listener
 * and closes the popup, and every dismissal is reported to the dismiss listener. The list exists
 * only after onFinishInflate, so setAdapter must come after inflation.
 */
package com.wellebex.archive.a1.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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

public class ArchivePatientSelectSpinner extends TextView {
    /**
     * Created once in init and reused as the popup content on every open.
     */
    private ListView mListView;

    private OnSpinnerItemSelectedListener selectedListener;
    private OnPopWindowDismissListener dismissListener;
    /**
     * Created on the first click in initPopupWindow and kept for later opens.
     */
    private PopupWindow popupWindow = null;

    public ArchivePatientSelectSpinner(Context context) {
        super(context);
    }

    public ArchivePatientSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The framework calls onFinishInflate only for views inflated from XML, so a spinner built
        // with the one-argument constructor never gets a list.
        init();
    }

    private void init() {

        mListView = new ListView(getContext());
        mListView.setScrollbarFadingEnabled(true);
        // 将黑色背景换成透明
        mListView.setCacheColorHint(0);
        mListView.setSelector(R.drawable.wellebex_selector_common);

        // 去除边框阴影
        mListView.setFadingEdgeLength(0);

        mListView.setDivider(getResources().getDrawable(
                R.drawable.wellebex_office_list_line));
        mListView.setDividerHeight(getResources().getDimensionPixelSize(
                R.dimen.wellebex_dimen_normal_divide));

        // add footerView
        View footerCusView = LayoutInflater.from(getContext()).inflate(
                R.layout.wellebex_item_patient_listview_footer_a1, null);
        // The footer is added before any adapter is set, so getAdapter() later returns a wrapper
        // whose count includes the footer. A click on the footer also reaches the item listener,
        // with position equal to the data item count.
        mListView.addFooterView(footerCusView);

        /**
         * Item Clicklistener
         */
        mListView.setOnItemClickListener(new OnItemClickEffectiveListener() {

            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view,
                                             int position, long id) {
                // The popup closes on selection only when a listener is registered; without one, a
                // tap leaves it open.
                if (selectedListener != null) {
                    selectedListener.onItemSelected(parent, view, position, id);
                    dismissPopupWindow();
                }

            }
        });

        /**
         * view Onclick
         */
        this.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {

                initPopupWindow();

            }
        });

    }

    protected void initPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getContext());
            // The window wraps its content, while the list inside is laid out at full screen width
            // by the params below.
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

            // This is 0 when no adapter has been set yet, because getListViewHeight returns early.
            popupWindow.setHeight(getListViewHeight());
            // Setting a background together with focusable and outside-touchable lets taps outside
            // the popup and the back key dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);


            final CardView cardContainer = new CardView(getContext());
            cardContainer.setCardBackgroundColor(Color.WHITE);
            cardContainer.setCardElevation(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_huge_divide));
            cardContainer.setUseCompatPadding(true);


            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getWindowWith(), ViewGroup.LayoutParams.WRAP_CONTENT);
            cardContainer.addView(mListView, layoutParams);

            popupWindow.setContentView(cardContainer);
        } else {
            // The height is recomputed on each open so that adapter data changed since the last
            // open is measured again.
            popupWindow.setHeight(getListViewHeight());
        }
        // The listener is replaced on every open, so only the latest dismissListener value at
        // dismissal time is called.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }

            }
        });
        if (!popupWindow.isShowing()) {
            // The -5 pixel vertical offset makes the popup overlap the bottom edge of the spinner
            // slightly.
            popupWindow.showAsDropDown(this, 0, -5);
        }

        // 设置当前图标
        Drawable drawable = getResources().getDrawable(R.drawable.wellebex_archive_arrow_up);
        // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is
        // used explicitly.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        setCompoundDrawables(null, null, drawable, null);

    }

    public void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        if (mListView == null) {
            // This throws when the view was not inflated from XML, since mListView is only
            // assigned in init.
            throw new NullPointerException("Listview null");
        } else {
            mListView.setAdapter(adapter);
        }
    }

    public void setOnItemClickListener(OnSpinnerItemSelectedListener listener) {
        this.selectedListener = listener;
    }

    public void setOnPopWindowDisMissListener(OnPopWindowDismissListener listener) {
        this.dismissListener = listener;
    }

    private int getWindowWith() {
        // System display metrics give the full screen width in pixels, independent of this view's
        // context.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    private int getWindowHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * 计算listview item 总高度
     */
    private int getListViewHeight() {
        // Each row, including the footer, is measured unconstrained and the heights are summed,
        // then dividers are added and the result is capped at half the screen. For example, 3 rows
        // of 100 px with 2 px dividers give 300 + 2*2 = 304. A single row of 100 px gives 102,
        // because the one-item branch adds one divider.
        int height = 0;
        ListAdapter adapter = mListView.getAdapter();
        if (adapter == null) {
            return height;
        }

        // 获取所有子项高度之和
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, mListView);
            // Passing 0 for both specs measures with UNSPECIFIED mode, so each row reports its
            // natural height.
            listItem.measure(0, 0);
            height += listItem.getMeasuredHeight();
        }
        // 加上divider height 才是真实高度
        if (adapter.getCount() == 1) {
            height += mListView.getDividerHeight();
        } else {
            height += mListView.getDividerHeight() * (adapter.getCount() - 1);
        }

        // 取最大高度（限制当前最大高度为屏幕一半）
        int halfWindowHeight = getWindowHeight() / 2;
        // On a 1920 px tall screen the cap is 960, and longer lists scroll inside the popup.
        if (height > halfWindowHeight) {
            height = halfWindowHeight;
        }

        return height;
    }

    /**
     * 当前弹窗dismiss的监听事件
     */
    public interface OnPopWindowDismissListener {
        public void onDismiss();
    }

    /**
     * 下拉列表项选中触发事件
     */
    public interface OnSpinnerItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id);

    }

}
