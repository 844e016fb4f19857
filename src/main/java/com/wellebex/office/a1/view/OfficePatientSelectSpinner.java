/*
 * A TextView that works as a drop-down picker. Tapping it opens a PopupWindow holding a ListView
 * of entries above an extra "add" row. The list and the add row are built in init from
 * onFinishInflate, so they exist only once the view has been inflated from a layout. The popup is
 * created on the first tap and reused after that. Item taps are forwarded to the selection
 * listener and close the popup, taps on the add row go to the add listener, and popup dismissal
 * goes to the dismiss listener.
 */
package com.wellebex.office.a1.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;

/**
 * 就诊人选择控件
 */
public class OfficePatientSelectSpinner extends TextView {
    /**
     * Created on the first tap by initPopupWindow and reused for every later tap. It stays null
     * until then, which dismissPopupWindow checks for.
     */
    private PopupWindow popupWindow = null;
    private ListView mListView = null;
    private TextView addView = null;
    /**
     * The three callbacks are set by the host and may stay null; a null callback means the
     * matching event is ignored.
     */
    private OnSpinnerItemSelectedListener selectedListener;
    private AddPatientListener addPatientListener;
    private OnPopWindowDismissListener dismissListener;
    public OfficePatientSelectSpinner(Context context) {
        super(context);
    }

    public OfficePatientSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * init is only reached through inflation. A view built with the one-argument constructor never
     * creates mListView, and setAdapter would then throw.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        // 添加列表
        mListView = new ListView(getContext());
        mListView.setScrollbarFadingEnabled(true);//滚动条不滚动时自动隐藏
        mListView.setCacheColorHint(Color.TRANSPARENT);//背景透明
        mListView.setSelector(R.drawable.wellebex_selector_common);//item选择时的背景
        mListView.setFadingEdgeLength(0);//去掉边缘渐变
        mListView.setDivider(getResources().getDrawable(R.drawable.wellebex_office_list_line));//分割线
        mListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_normal_divide));//分割线高度
        // Only left padding is applied, so list rows line up with the add row, which uses the same
        // large spacing.
        mListView.setPadding(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_large_spacing),0,0,0);
        mListView.setOnItemClickListener(new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> adapterView, View view, int position, long id) {
                // The popup closes only when a selection listener is set. Without one, tapping an
                // item leaves the popup open.
                if (selectedListener!=null){
                    selectedListener.onItemSelected(adapterView, view, position, id);
                    dismissPopupWindow();
                }
            }
        });
        // 添加就诊人
        addView = new TextView(getContext());
        // LinearLayout params are used because addView is later placed in the popup's vertical
        // LinearLayout, below the list.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.wellebex_office_pat_item_height));
        lp.setMargins(0,getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_middle_spacing),0,0);
        addView.setLayoutParams(lp);
        addView.setBackgroundResource(R.drawable.wellebex_selector_common);//item选择时的背景
        addView.setGravity(Gravity.CENTER_VERTICAL);
        addView.setPadding(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_large_spacing),0,0,0);
        addView.setText(getResources().getString(R.string.wellebex_office_patient_select_hint));
        addView.setTextColor(getResources().getColor(R.color.wellebex_app_color_primary));
        addView.setTextSize(14);
        Drawable newDrawble = getResources().getDrawable(R.drawable.wellebex_icon_add);
        // setCompoundDrawables draws using the drawable's own bounds, so they must be set first or
        // the icon has zero size.
        newDrawble.setBounds(0, 0, newDrawble.getMinimumWidth(), newDrawble.getMinimumHeight());
        addView.setCompoundDrawables(newDrawble, null, null, null);
        addView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Tapping the add row does not close the popup; the listener must call
                // dismissPopupWindow itself if it wants that.
                if (addPatientListener!=null){
                    addPatientListener.addPatient();
                }
            }
        });
        // 点击下拉框，显示popWindow
        this.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Every tap goes through initPopupWindow, which builds the window only once and
                // shows it only when it is hidden.
                initPopupWindow();
            }
        });
    }

    protected void initPopupWindow() {
        if (popupWindow==null){
            popupWindow = new PopupWindow(getContext());
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable is set so that, together with focusable and outside-touchable,
            // taps outside the window and the back key can close it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setFocusable(true);// 点击popwindow之外, popwindow消失
            popupWindow.setOutsideTouchable(true);
            // 容器CardView
            CardView cardContainer = new CardView(getContext());
            cardContainer.setCardBackgroundColor(Color.WHITE);
            cardContainer.setCardElevation(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_huge_divide));
            cardContainer.setUseCompatPadding(true);
            // ListView和添加按钮的容器
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // mListView and addView get their parent here. This block runs only while popupWindow
            // is null, so they are never attached twice.
            linearLayout.addView(mListView);
            linearLayout.addView(addView);
            // The content width is the full display width in pixels (from getWindowWith), not the
            // width of this TextView.
            LinearLayout.LayoutParams linearLayoutLayoutParams = new LinearLayout.LayoutParams(getWindowWith(), ViewGroup.LayoutParams.WRAP_CONTENT);
            cardContainer.addView(linearLayout, linearLayoutLayoutParams);
            popupWindow.setContentView(cardContainer);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                }
            });
        }
        if (!popupWindow.isShowing()) {
            // 向上偏移5像素显示
            popupWindow.showAsDropDown(this,0,-5);
        }
        // Each time the popup is requested, the right-hand icon becomes the up arrow; this class
        // does not change it back on dismiss.
        Drawable newDrawble = getResources().getDrawable(R.drawable.wellebex_arrow_up_white);
        newDrawble.setBounds(0, 0, newDrawble.getMinimumWidth(), newDrawble.getMinimumHeight());
        this.setCompoundDrawables(null, null, newDrawble, null);
    }

    /**
     * Does nothing if the popup was never created or is already hidden, so it is harmless to call
     * at any time.
     */
    public void dismissPopupWindow () {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    /**
     * Must be called after inflation has run init; before that mListView is null and this throws
     * NullPointerException.
     */
    public void setAdapter (BaseAdapter adapter) {
        if (mListView==null){
            throw new NullPointerException("Listview null");
        }
        mListView.setAdapter(adapter);
    }


    public void setOnItemClickListener (OnSpinnerItemSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public void setAddClickListener(AddPatientListener addClickListener){
        this.addPatientListener = addClickListener;
    }

    public void setOnPopWindowDisMissListener(OnPopWindowDismissListener onPopWindowDismissListener){
        this.dismissListener = onPopWindowDismissListener;
    }

    /**
     * Resources.getSystem() gives the display metrics, so the result is the full screen width in
     * pixels and does not depend on this view's context.
     */
    private int getWindowWith() {
        Resources resources = Resources.getSystem();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels;
    }

    public interface OnSpinnerItemSelectedListener{
        void onItemSelected(AdapterView<?> adapterView, View view, int position, long id);
    }

    public interface AddPatientListener{
        void addPatient();
    }

    public interface OnPopWindowDismissListener{
        void onDismiss();
    }
}
