/*
 * Shows a doctor's schedules for today in a dialog anchored at the bottom of the screen, grouped
 * by department. onCreate buckets the given list by department name and adds a header row for each
 * department only when there are two or more. It hands the flat result to RegTodayScheduleAdapter
 * and then sizes the content view to the screen width and a computed height. Tapping a row
 * forwards its schedule to the listener set through setItemClickListener, and the cancel text
 * dismisses the dialog.
 */
package com.wellebex.register.a1.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.netbus.a1.response.doctor.DocClinicSchRes;
import com.wellebex.register.a1.adapter.RegTodayScheduleAdapter;
import com.wellebex.register.a1.listener.IRegTodayScheduleSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegTodayScheduleDialog extends Dialog {

    private Context mContext;
    private String docName;
    private List<DocClinicSchRes> list;

    /**
     * While this is null, row taps are ignored; it is read at tap time, so it can be set before or
     * after the dialog is shown.
     */
    private IRegTodayScheduleSelectListener selectListener;

    private LinearLayout regLlScheduleTop;
    private TextView regTvScheduleTitle;
    private TextView regTvScheduleCancel;
    private ListView regLvSchedule;

    /**
     * Any non-null row, header rows included, is passed on exactly as it is stored in the
     * adapter's list.
     */
    private OnItemClickEffectiveListener itemClickListener = new OnItemClickEffectiveListener() {
        @Override
        public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
            DocClinicSchRes schedule = (DocClinicSchRes) parent.getItemAtPosition(position);
            if (selectListener != null && schedule != null) {
                selectListener.onItemSelected(schedule);
            }
        }
    };

    public RegTodayScheduleDialog(Context context, List<DocClinicSchRes> list, String docName) {
        super(context, R.style.WellebexStyleAlertDialog);
        this.mContext = context;
        this.list = list;
        this.docName = docName;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View first = getLayoutInflater().inflate(R.layout.wellebex_dialog_reg_schedule_a1, null);
        setContentView(first);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        // Zero decor padding lets the content reach the full width assigned below.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setGravity(Gravity.BOTTOM);

        regLlScheduleTop = (LinearLayout) findViewById(R.id.regLlScheduleTop);
        regTvScheduleTitle = (TextView) findViewById(R.id.regTvScheduleTitle);
        regLvSchedule = (ListView) findViewById(R.id.regLvSchedule);
        regTvScheduleCancel = (TextView) findViewById(R.id.regTvScheduleCancel);

        //---------------- 添加对应的内容 --------------

        regTvScheduleTitle.setText(mContext.getResources().getString(R.string.wellebex_register_today_schedule_title_today)
                + docName + mContext.getResources().getString(R.string.wellebex_register_today_schedule_title_below));

        regTvScheduleCancel.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dismiss();
            }
        });
        // With a null list no adapter or item listener is set and the content keeps its layout
        // size.
        if (list != null) {
            List<DocClinicSchRes> listData = new ArrayList<>();
            // Grouping uses a HashMap, so departments come out in hash order rather than input
            // order, though rows keep their input order within a department; a null department
            // name groups like any other key.
            Map<String, List<DocClinicSchRes>> maps = new HashMap<>();
            for (DocClinicSchRes docClinicSchRes : list) {
                String deptKey = docClinicSchRes.getDeptName();
                if (maps.containsKey(deptKey)) {
                    maps.get(deptKey).add(docClinicSchRes);
                } else {
                    List<DocClinicSchRes> datas = new ArrayList<>();
                    datas.add(docClinicSchRes);
                    maps.put(deptKey, datas);
                }
            }
            for (Map.Entry<String, List<DocClinicSchRes>> entry : maps.entrySet()) {
                // For schedules in departments A, A and B there are two groups, giving a header
                // for A, both A rows, a header for B and the B row. With one department only the
                // rows appear.
                if (maps.entrySet().size() > 1) {    // 科室分组
                    // This row carries only the department name; the adapter draws it as a header
                    // only if its getDeptId returns a negative value.
                    DocClinicSchRes scheduleData = new DocClinicSchRes();
                    scheduleData.setDeptName(entry.getKey());
                    listData.add(scheduleData);
                }
                for (DocClinicSchRes docClinicSchRes : entry.getValue()) {
                    listData.add(docClinicSchRes);
                }
            }
            RegTodayScheduleAdapter adapter = new RegTodayScheduleAdapter(listData);
            regLvSchedule.setAdapter(adapter);
            regLvSchedule.setOnItemClickListener(itemClickListener);

            // UNSPECIFIED specs let both bars measure at their natural height.
            int h1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            regLlScheduleTop.measure(h1, h2);
            regTvScheduleCancel.measure(h1, h2);

            // The screen width in pixels from the system display metrics.
            first.getLayoutParams().width = getWindowWith();
            // Total height equals the top bar, plus the list height capped at half the screen,
            // plus a middle and a small spacing, plus the cancel button's measured height.
            first.getLayoutParams().height = regLlScheduleTop.getMeasuredHeight() + getListViewHeight() + mContext.getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_middle_spacing)
                    + regTvScheduleCancel.getMeasuredHeight()
                    + mContext.getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_small_spacing);
        }
    }

    /**
     * Inflates every row through the adapter with no recycled view, measures each at its natural
     * size and adds up the heights. It then adds the dividers and caps the total at half the
     * screen height.
     */
    private int getListViewHeight() {
        int totalHeight = 0;
        ListAdapter listAdapter = regLvSchedule.getAdapter();
        if (listAdapter == null) {
            return totalHeight;
        }
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, regLvSchedule);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // One row adds one divider height, and n rows add n. For example, 4 rows of 50 px with a 1
        // px divider give 204 px.
        if (listAdapter.getCount() == 1)
            totalHeight += regLvSchedule.getDividerHeight();
        else
            totalHeight += regLvSchedule.getDividerHeight() * listAdapter.getCount();
        // 列表高度最多为屏幕高度的一半
        int screenHeight = getWindowHeight();
        // For example, on a 1920 px tall screen the list is capped at 960 px, and the ListView
        // scrolls to show anything beyond that.
        if (totalHeight > screenHeight / 2) {
            totalHeight = screenHeight / 2;
        }
        return totalHeight;
    }

    /**
     * Reads the whole display's metrics from the system resources, not the metrics of this
     * dialog's window.
     */
    private int getWindowWith() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    private int getWindowHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public void setItemClickListener(IRegTodayScheduleSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
