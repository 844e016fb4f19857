/*
 * Shows a dropdown popup with a grid of dates: a header row followed by selectable date cells,
 * plus an "all" option and a confirm button. setRowAndColumn and setDateTimeList supply the grid
 * shape and data, and initPopupWindow builds the grid on the first tap of the spinner. The grid is
 * rebuilt only when new data arrives with the change flag set. Each cell toggles the checked flag
 * on its DocDateTimeRes. On confirm, the checked items are copied into the selection list, the
 * spinner text is updated and the listener receives the selection together with the "all" state.
 */
package com.wellebex.doctor.a1.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.doctor.a1.entity.DocDateTimeRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：DoctorDateSelectSpinner
 * 描述：医生服务日期选择控件
 */

public class DoctorDateSelectSpinner extends TextView {

    /**
     * 日期选择对话框
     */
    private PopupWindow popupWindow = null;
    /**
     * Translucent full-size wrapper that holds the grid panel; reassigned each time the content is
     * rebuilt.
     */
    private LinearLayout dateTimeContainer;
    /**
     * Flat grid data, read row by row with index column * i + j, so it must hold at least row *
     * column items.
     */
    private List<DocDateTimeRes> docDateTimeList = new ArrayList<>();
    /**
     * Items that were checked at the last confirm; also used to carry checks over when new data is
     * set.
     */
    private List<DocDateTimeRes> docDateTimeSelList = new ArrayList<>();
    private int row;
    private int column;
    /**
     * True while "all" is chosen; picking any single date clears it.
     */
    private boolean isAll = false;
    /**
     * Set by setDateTimeList and consumed by the next popup opening, which then rebuilds the grid.
     */
    private boolean isChangeHos = false;
    /**
     * 日期列表选择回调
     */
    private OnDateTimeSelectedListener onSelectedListener;

    public DoctorDateSelectSpinner(Context context) {
        super(context);
    }

    public DoctorDateSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Setup runs only after XML inflation, so an instance created in code gets no arrow icon
        // and no click handler.
        init();
    }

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
     * 初始化Popup对话框
     */
    protected void initPopupWindow() {
        // The popup is created once and kept. Later taps reuse its content unless isChangeHos asks
        // for a rebuild.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getContext());
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Android uses a non-null background here so that touches outside the popup and the
            // back key can dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            // 弹窗内容添加
            dateTimeContainer = getPopWindowContainer();
            popupWindow.setContentView(dateTimeContainer);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_arrow_down, 0);
                }
            });
        }else {
            // Rebuilding is the only way data passed to setDateTimeList after the first opening
            // reaches the grid; a call with the flag false leaves the old cells on screen.
            if (isChangeHos){
                isChangeHos = false;
                dateTimeContainer.removeAllViews();
                dateTimeContainer = getPopWindowContainer();
                popupWindow.setContentView(dateTimeContainer);
            }
        }

        if (!popupWindow.isShowing()) {
            // Drops the popup 2dp below the spinner and flips the arrow up; the dismiss listener
            // flips it back.
            popupWindow.showAsDropDown(this, 0, Handler_System.dip2px(2));
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_arrow_up_sel, 0);
        }
    }

    private LinearLayout getPopWindowContainer(){
        // Assigns the field as well as returning it, so callers see the new container either way.
        dateTimeContainer = new LinearLayout(getContext());
        dateTimeContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dateTimeContainer.setBackgroundColor(getContext().getResources().getColor(R.color.wellebex_color_black_20_transparent));
        // Taps on the translucent area around the panel close the popup.
        dateTimeContainer.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dismissPopupWindow();
            }
        });

        final View view = LayoutInflater.from(getContext()).inflate(R.layout.wellebex_include_date_sel_a1, dateTimeContainer, false);
        final TextView dateAllText = (TextView) view.findViewById(R.id.dateAllText);
        TextView dateConfirmText = (TextView) view.findViewById(R.id.dateConfirmText);
        final TableLayout dateTableLayout = (TableLayout) view.findViewById(R.id.dateTableLayout);
        if (!Handler_Verify.isListTNull(docDateTimeList)) {
            TableRow tableRow;
            // Row 0 is a disabled header row of full-text labels 30dp high. The other rows are
            // 50dp date cells whose look comes from each item's enabled and checked flags.
            for (int i = 0; i < row; i++) {
                tableRow = new TableRow(getContext());

                for (int j = 0; j < column; j++) {
                    final DocDateTimeRes item = docDateTimeList.get(column * i + j);
                    final TextView date = new TextView(getContext());
                    // Cell width is always a seventh of the screen width, whatever column is set
                    // to.
                    date.setWidth(getCellWidth(7));
                    if (i == 0) {
                        date.setEnabled(false);
                        date.setHeight(Handler_System.dip2px(30));
                        date.setTextColor(getResources().getColor(R.color.wellebex_app_color_54_black));
                        date.setText(item.getDate());
                    } else {
                        date.setHeight(Handler_System.dip2px(50));
                        if (item.isEnabled()) {
                            date.setTextColor(item.isChecked() ? Color.WHITE : getResources().getColor(R.color.wellebex_app_color_87_black));
                            date.setBackgroundResource(item.isChecked() ? R.color.wellebex_app_color_primary : android.R.color.transparent);
                        } else {
                            date.setEnabled(false);
                            date.setTextColor(getResources().getColor(R.color.wellebex_app_color_26_black));
                            date.setBackgroundResource(android.R.color.transparent);
                        }
                        // Removes as many leading characters as the literal "2008-" has (five), so
                        // only the rest of the date string is shown.
                        date.setText(item.getDate().substring("2008-".length()));
                    }

                    date.setGravity(Gravity.CENTER);
                    date.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Object tag = v.getTag();
                            // A cell tagged "wellebex" was selected in this popup. An untagged
                            // cell whose item is already checked (restored from earlier data)
                            // falls to the else branch and is unchecked on its first tap.
                            if (tag == null && !item.isChecked()) {
                                // Picking a single date cancels "all" and puts the "all" button
                                // back in its unselected style.
                                isAll = false;
                                v.setTag("wellebex");
                                dateAllText.setTag(null);
                                dateAllText.setBackgroundResource(R.drawable.wellebex_shape_gray_stroke_white_solid);
                                dateAllText.setTextColor(getResources().getColor(R.color.wellebex_app_color_87_black));
                                date.setTextColor(Color.WHITE);
                                date.setBackgroundResource(R.color.wellebex_app_color_primary);
                                item.setChecked(true);
                            } else {
                                v.setTag(null);
                                date.setTextColor(getResources().getColor(R.color.wellebex_app_color_87_black));
                                date.setBackgroundResource(android.R.color.transparent);
                                item.setChecked(false);
                            }
                        }
                    });
                    tableRow.addView(date);

                }
                dateTableLayout.addView(tableRow);
            }
        }
        // The "all" button starts in the style that matches isAll as it was when the popup was
        // built.
        dateAllText.setTextColor(isAll ? Color.WHITE : getResources().getColor(R.color.wellebex_app_color_87_black));
        dateAllText.setBackgroundResource(isAll ? R.drawable.wellebex_shape_green_stroke_green_solid : R.drawable.wellebex_shape_gray_stroke_white_solid);
        dateAllText.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Object tag = v.getTag();
                // Only the first tap acts; once tagged, further taps on "all" do nothing until a
                // date cell clears the tag.
                if (tag == null){
                    isAll = true;
                    v.setTag("wellebex");
                    v.setBackgroundResource(R.color.wellebex_app_color_primary);
                    dateAllText.setTextColor(Color.WHITE);
                    dateAllText.setBackgroundResource(R.drawable.wellebex_shape_green_stroke_green_solid);
                    // Clears highlights on enabled cells only, so header cells and disabled dates
                    // keep their look; then unchecks every item and empties the selection.
                    refreshTableCell(dateTableLayout, android.R.color.transparent);
                    resetDateTimeList();
                    docDateTimeSelList.clear();
                }
            }
        });
        dateConfirmText.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The selection is rebuilt from the checked flags at confirm time, not tracked per
                // tap.
                filterCheckedDateTime();
                if (isAll){
                    DoctorDateSelectSpinner.this.setText(getContext().getString(R.string.wellebex_doctor_date_all_hint));
                    DoctorDateSelectSpinner.this.setTextColor(getContext().getResources().getColor(R.color.wellebex_app_color_primary));
                }else {
                    if (!Handler_Verify.isListTNull(docDateTimeSelList)){
                        // Shows the first selected date without its first five characters, and
                        // adds "..." when more than one is selected; for example two picks give
                        // "<first date>...".
                        StringBuffer dateSb = new StringBuffer(docDateTimeSelList.get(0).getDate().substring("2008-".length()));
                        if (docDateTimeSelList.size() > 1){
                            dateSb.append("...");
                        }
                        DoctorDateSelectSpinner.this.setText(dateSb.toString().trim());
                        DoctorDateSelectSpinner.this.setTextColor(getContext().getResources().getColor(R.color.wellebex_app_color_primary));
                    }else {
                        // No date and not "all" falls back to the hint text in the normal text
                        // colour.
                        DoctorDateSelectSpinner.this.setText(getContext().getString(R.string.wellebex_doctor_date_list_hint));
                        DoctorDateSelectSpinner.this.setTextColor(getContext().getResources().getColor(R.color.wellebex_app_color_87_black));
                    }
                }
                if (onSelectedListener != null){
                    // The listener gets the selection list field itself, which later confirms and
                    // setDateTimeList read and change.
                    onSelectedListener.onSelectedRes(docDateTimeSelList, isAll);
                }
                dismissPopupWindow();
            }
        });
        // Measuring with unspecified specs gives the panel its natural height. The panel is then
        // added at full screen width and that height, leaving the rest of the container as the
        // tap-to-close backdrop.
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = view.getMeasuredHeight();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getWindowWidth(), measuredHeight);
        dateTimeContainer.addView(view, lp);
        return dateTimeContainer;
    }

    private void refreshTableCell(TableLayout dateTable, int colorResId){
        // A colour id of 0 is treated as "no colour" and ignored.
        if (dateTable == null || colorResId == 0) return;

        for (int i=0; i<dateTable.getChildCount(); i++){
            if (dateTable.getChildAt(i) instanceof  TableRow){
                TableRow row = (TableRow) dateTable.getChildAt(i);
                for (int j=0; j<row.getChildCount(); j++){
                    View view = row.getChildAt(j);
                    // Disabled views are skipped, which keeps header cells and unavailable dates
                    // unchanged.
                    if (view.isEnabled()){
                        view.setBackgroundResource(colorResId);
                        if (view instanceof TextView){
                            ((TextView) view).setTextColor(getResources().getColor(R.color.wellebex_app_color_87_black));
                        }
                    }
                }
            }
        }
    }

    private void filterCheckedDateTime(){
        // Cleared first so that items unchecked since the last confirm drop out.
        docDateTimeSelList.clear();
        for (DocDateTimeRes item : docDateTimeList) {
            if (item.isChecked()){
                docDateTimeSelList.add(item);
            }
        }
    }

    private void resetDateTimeList(){
        for (DocDateTimeRes res : docDateTimeList){
            res.setChecked(false);
        }
    }

    /**
     * 关闭弹出框
     */
    public void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 设置可选日期期间展示行列数
     * @param row
     * @param column
     */
    public void setRowAndColumn(int row, int column){
        this.row = row;
        this.column = column;
    }

    public void setDateTimeList(List<DocDateTimeRes> dateTimeList, boolean isChangeHos) {
        // The flag is stored before the empty check, so even an empty list makes the next opening
        // rebuild the grid.
        this.isChangeHos = isChangeHos;
        if (Handler_Verify.isListTNull(dateTimeList)) return;
        docDateTimeList.clear();

        // With no earlier selection the new list is used as given. Otherwise a new item is checked
        // when its date matches a checked selected item (ignoring case) and the new item is
        // enabled.
        if (Handler_Verify.isListTNull(docDateTimeSelList)){
            docDateTimeList.addAll(dateTimeList);
        }else {
            for (DocDateTimeRes dateTimeRes : dateTimeList){
                for (DocDateTimeRes dateTimeSelRes : docDateTimeSelList){
                    if (dateTimeRes.getDate().equalsIgnoreCase(dateTimeSelRes.getDate()) && dateTimeRes.isEnabled() && dateTimeSelRes.isChecked()){
                        dateTimeRes.setChecked(true);
                    }
                }
                docDateTimeList.add(dateTimeRes);
            }
        }
    }

    private int getWindowWidth(){
        // Uses the system display metrics, so this is the full screen width, not the window's or
        // the spinner's.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    private int getCellWidth(int column){
        return getWindowWidth() / column;
    }

    /**
     * 日期选择回调监听集合接口
     */
    public interface OnDateTimeSelectedListener {

        /**
         * Receives the checked items and whether "all" was chosen; on "all" the list is empty.
         */
        void onSelectedRes(List<DocDateTimeRes> dateTimeList, boolean isAll);
    }

    public void setOnSelectedListener(OnDateTimeSelectedListener listener) {
        this.onSelectedListener = listener;
    }
}
