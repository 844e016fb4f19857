/*
 * Shows a dropdown popup with a hospital list and an optional district list next to it, and
 * forwards item taps from each list to one IOnSpinnerItemSelectedListener. The list views are
 * inflated once in init, after XML inflation. The caller then supplies adapters through setAdapter
 * and setChildAdapter, and shows or hides the district list. The popup is built on the first tap,
 * with a height fixed from the hospital adapter at that moment, and is reused after that.
 */
package com.wellebex.doctor.a1.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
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
import com.wellebex.doctor.a1.listener.IOnSpinnerItemSelectedListener;

/**
 * 名称：DoctorHosSelectSpinner
 * 描述：医院区县筛选控件
 */

public class DoctorHosSelectSpinner extends TextView {

    private ListView mListView;// 医院

    /**
     * 配置信息
     */
    private LinearLayout cardContainer;
    private View contentView;
    private PopupWindow popupWindow = null;
    private ListView mChildListView;// 区县级别
    private View lineView;

    /**
     * 列表选择回调
     */
    private IOnSpinnerItemSelectedListener selectedListener;
    private DocHosDistrictSpnDismissListener dismissListener;

    public DoctorHosSelectSpinner(Context context) {
        super(context);
    }

    public DoctorHosSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_arrow_down, 0);
        // Inflated once and reused by the popup, so adapters set at any time appear in the same
        // list views.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.wellebex_view_doctor_hos_district_list_a1, null);
        mListView = (ListView) contentView.findViewById(R.id.docHosLv);
        lineView = contentView.findViewById(R.id.dochosDistrictLine);
        mChildListView = (ListView) contentView.findViewById(R.id.docDistrictLv);
        // Hospital taps go to onItemSelected and district taps to onChildItemSelected on the same
        // listener; with no listener set, taps are ignored.
        mListView.setOnItemClickListener(new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                if (selectedListener != null) {
                    selectedListener.onItemSelected(parent, view, position, id);
                }
            }
        });
        mChildListView.setOnItemClickListener(new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                if (selectedListener != null) {
                    selectedListener.onChildItemSelected(parent, view, position, id);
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
     * 初始化Popup对话框
     */
    protected void initPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getContext());
            // Unlike the date spinner, this popup spans the full width, and the translucent card
            // container fills the area below the lists.
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            // 弹窗内容添加
            cardContainer = new LinearLayout(getContext());
            cardContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            cardContainer.setBackgroundColor(getContext().getResources().getColor(R.color.wellebex_color_black_20_transparent));

            // The height is computed only here, on the first opening, from the hospital adapter
            // set at that point. Later adapter changes do not resize the panel, and with no
            // adapter the height is 0.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getWindowWith(), getListViewHeight());
            contentView.setLayoutParams(lp);
            cardContainer.addView(contentView);
            popupWindow.setContentView(cardContainer);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_arrow_down, 0);
                }
            });
            // Taps on the translucent backdrop go through dismissPopupWindow, so the dismiss
            // listener is told.
            cardContainer.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    dismissPopupWindow();
                }
            });
        }

        if (!popupWindow.isShowing()) {
            // A -5 pixel offset makes the popup overlap the spinner's bottom edge slightly.
            popupWindow.showAsDropDown(this, 0, -5);
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_arrow_up_sel, 0);
        }
    }

    /**
     * 关闭弹出框
     */
    public void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            // The listener runs before dismissal and only on this path. A dismissal done by
            // PopupWindow itself, such as an outside touch or the back key, only resets the arrow.
            if (dismissListener != null){
                dismissListener.onDismiss();
            }
            popupWindow.dismiss();
        }
    }

    /**
     * 设置医院列表适配器
     *
     * @param adapter
     */
    public void setAdapter(BaseAdapter adapter) {
        // The list views exist only after onFinishInflate has run init, so calling this earlier,
        // or on an instance built in code, throws.
        if (mListView == null) {
            throw new NullPointerException("Listview null");
        }
        mListView.setAdapter(adapter);
    }

    /**
     * 设置医院区县级等级列表适配器
     *
     * @param adapter
     */
    public void setChildAdapter(BaseAdapter adapter) {
        if (mChildListView == null) {
            throw new NullPointerException("ListView null");
        }
        mChildListView.setAdapter(adapter);
    }


    /**
     * 设置列表选择监听
     *
     * @param listener
     */
    public void setOnItemClickListener(IOnSpinnerItemSelectedListener listener) {
        this.selectedListener = listener;
    }

    /**
     * The divider line and the district list are always shown or hidden together.
     */
    public void showChildListView() {
        lineView.setVisibility(VISIBLE);
        mChildListView.setVisibility(VISIBLE);
    }

    public void hideChildListView() {
        lineView.setVisibility(GONE);
        mChildListView.setVisibility(GONE);
    }

    public void setOnDismissListener(DocHosDistrictSpnDismissListener dismissListener){
        this.dismissListener = dismissListener;
    }

    /**
     * 动态获取列表高度
     *
     * @return
     */
    private int getListViewHeight() {
        // Sums each hospital item's measured height (the district list is not measured) and adds
        // the dividers between them. The total is capped at half the screen height.
        int totalHeight = 0;
        ListAdapter listAdapter = mListView.getAdapter();
        if (listAdapter == null) {
            return totalHeight;
        }
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, mListView);
            // Measuring with zero specs (unspecified) gives each row its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // A single item still counts one divider; for example five 120-pixel rows with 2-pixel
        // dividers give 600 + 4 × 2 = 608, which stays under a cap of 960 on a 1920-pixel screen.
        if (listAdapter.getCount() == 1) {
            totalHeight += mListView.getDividerHeight();
        } else {
            totalHeight += mListView.getDividerHeight() * (listAdapter.getCount() - 1);
        }

        if (totalHeight > getWindowHeight() / 2) {
            totalHeight = getWindowHeight() / 2;
        }
        return totalHeight;
    }

    /**
     * Full physical screen width from the system metrics, used as the panel width.
     */
    private int getWindowWith() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    private int getWindowHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public interface DocHosDistrictSpnDismissListener {

        void onDismiss();
    }
}
