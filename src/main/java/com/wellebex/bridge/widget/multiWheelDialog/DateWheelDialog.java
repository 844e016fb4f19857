/*
 * Year/month/day picker built on MultiWheelDialog with three wheels, returning the choice through
 * getDate. setAdapters parses the preset date (or uses today) through initCurrentDatas, then
 * builds year (1900–2100), month (1–12) and day adapters. initWheelView binds them to the wheels
 * and selects the current indices. The dialog listens to every wheel itself: onChanged updates the
 * indices, refreshes the day adapter when the year or month changes, and clamps the day.
 * show(String) reloads the preset before the dialog is displayed.
 */
package com.wellebex.bridge.widget.multiWheelDialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.R;
import com.wellebex.bridge.widget.multiWheelDialog.adapter.DateWheelAdapter;
import com.wellebex.bridge.widget.multiWheelDialog.adapter.NumericWheelAdapter;
import com.wellebex.bridge.widget.multiWheelDialog.adapter.base.MultiWheelBaseAdapter;
import com.wellebex.bridge.widget.multiWheelDialog.listener.IWheelDialogSelectListener;
import com.wellebex.ui.wheel.AbstractWheel;
import com.wellebex.ui.wheel.OnWheelChangedListener;
import com.wellebex.ui.wheel.WheelVerticalView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateWheelDialog extends MultiWheelDialog<String> implements OnWheelChangedListener {

    /**
     * Year wheel index 0 is START_YEAR, so index = year - START_YEAR.
     */
    private static int START_YEAR = 1900, END_YEAR = 2100;

    private NumericWheelAdapter yearAdapter;
    private NumericWheelAdapter monthAdapter;
    private DateWheelAdapter dateAdapter;
    private int currentYear;
    private int currentYearIndex;
    private int currentMonthIndex;
    private int currentDayIndex;
    private String selectedDate;
    /**
     * Filled by getDate with the year and the one-based month and day; month and day are
     * zero-padded to two digits.
     */
    private String dateFormat = "%d-%02d-%02d";

    public DateWheelDialog(Context context, String selectedDate, IWheelDialogSelectListener listener, String code) {
        // Null input data and no use of the parent's binding, since this class keeps its own
        // indices; three wheels are inflated.
        super(context, null, listener, 3, code);
        this.selectedDate = selectedDate;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Ignores the requested layout in favour of the date layout, which must still hold the
        // wheelsContainer, patDialogCancel and patDialogOK ids the parent looks up.
        super.setContentView(R.layout.wellebex_dialog_date_wheel);
    }

    @Override
    protected void initWheelView() {
        // Before onCreate there is no container, so show(String) only parses the date, and binding
        // happens when the parent's onCreate calls back here.
        if (wheelsContainer == null) {
            return;
        }

        List<MultiWheelBaseAdapter<String>> adapterList = setAdapters();
        int wheelVerticalViewWidth = (int) (getContext().getResources().getDimension(R.dimen.wellebex_dimen_dialog_date_wheelViewWidth));

        // Adapters and wheels are paired by index: year, month, day.
        for (int i = 0; i < wheelsContainer.getChildCount(); i++) {
            MultiWheelBaseAdapter<String> adapter = adapterList.get(i);
            View wheelView = wheelsContainer.getChildAt(i);
            if (wheelView instanceof WheelVerticalView) {
                final WheelVerticalView multiDialogWheel = (WheelVerticalView) wheelView;
                multiDialogWheel.setMinimumWidth(wheelVerticalViewWidth);

                multiDialogWheel.setSelectionDivider(null);
                // The tag is the wheel's index, which onChanged uses to tell the wheels apart.
                multiDialogWheel.setTag(i);
                multiDialogWheel.setViewAdapter(adapter);
                multiDialogWheel.setVisibleItems(5);

                switch (i) {
                    case 0:
                        multiDialogWheel.setCurrentItem(currentYearIndex);
                        break;
                    case 1:
                        multiDialogWheel.setCurrentItem(currentMonthIndex);
                        break;
                    case 2:
                        multiDialogWheel.setCurrentItem(currentDayIndex);
                        break;
                    default:
                        break;
                }
                multiDialogWheel.addChangingListener(this);
            }
        }

    }

    @NonNull
    private List<MultiWheelBaseAdapter<String>> setAdapters() {
        List<MultiWheelBaseAdapter<String>> adapterList = new ArrayList<MultiWheelBaseAdapter<String>>();
        yearAdapter = new NumericWheelAdapter(getContext(), START_YEAR, END_YEAR, "%d年");
        adapterList.add(yearAdapter);
        monthAdapter = new NumericWheelAdapter(getContext(), 1, 12, "%02d月");
        adapterList.add(monthAdapter);

        // Must run before the day adapter is built, because that adapter needs the current year
        // and month.
        initCurrentDatas();
        dateAdapter = new DateWheelAdapter(getContext(), currentYear, currentMonthIndex, "%02d日");
        adapterList.add(dateAdapter);
        setAdapterList(adapterList);
        return adapterList;
    }

    private void initCurrentDatas() {
        if (selectedDate == null) {
            initCurrentDateUserCurrentTime();
        } else {
            // Expects year-month-day separated by dashes, with a one-based month and day; fewer
            // than three parts falls back to today, and non-numeric parts throw
            // NumberFormatException.
            String[] dateArray = selectedDate.split("-");
            if (dateArray.length < 3) {
                initCurrentDateUserCurrentTime();
            } else {
                currentYear = Integer.parseInt(dateArray[0]);
                currentYearIndex = currentYear - START_YEAR;
                currentMonthIndex = Integer.parseInt(dateArray[1]) - 1;
                currentDayIndex = Integer.parseInt(dateArray[2]) - 1;
            }
        }

    }

    private void initCurrentDateUserCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentYearIndex = currentYear - START_YEAR;
        // Calendar.MONTH is already zero-based; DAY_OF_MONTH is one-based, hence the minus 1.
        currentMonthIndex = calendar.get(Calendar.MONTH);
        currentDayIndex = calendar.get(Calendar.DAY_OF_MONTH) - 1;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        int WheelTag = (Integer) wheel.getTag();
        switch (WheelTag) {
            case 0:
                currentYearIndex = newValue;
                currentYear = currentYearIndex + START_YEAR;
                // Changing the year or month rebuilds the day list, e.g. February of a leap year;
                // currentDayIndex is clamped to the last day of the new month.
                dateAdapter.refreshAdapter(currentYear, currentMonthIndex);
                clampDayIndex();
                break;
            case 1:
                currentMonthIndex = newValue;
                dateAdapter.refreshAdapter(currentYear, currentMonthIndex);
                clampDayIndex();
                break;
            case 2:
                currentDayIndex = newValue;
                break;
            default:
                break;
        }

    }

    /**
     * Setting day 1 avoids rollover while the month is set; e.g. month index 1 in a non-leap year
     * gives max index 27, so day index 30 becomes 27.
     */
    private void clampDayIndex() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(currentYear, currentMonthIndex, 1);
        int maxDayIndex = calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - 1;
        if (currentDayIndex > maxDayIndex) {
            currentDayIndex = maxDayIndex;
        }
    }

    @Override
    protected int getWheelVerticalViewWidth() {
        // Wheels wrap their content instead of the parent's equal split; initWheelView gives each
        // one a minimum width.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public String getDate() {
        return String.format(dateFormat, currentYear, currentMonthIndex + 1, currentDayIndex+1);
    }

    public void show(String selectedDate) {
        this.selectedDate = selectedDate;
        // Sets the indices for the given date, and initWheelView re-applies them to the wheels
        // when the dialog is already created.
        initCurrentDatas();
        initWheelView();
        super.show();
    }

}
