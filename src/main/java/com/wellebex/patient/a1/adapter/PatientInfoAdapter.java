/*
 * Feeds a list of patient info rows to an AdapterView and builds one of three row layouts from
 * each item's type: a relation chooser with two texts, a labelled text field, or a toggle. The
 * list is held by reference, and refreshAdapter swaps it and asks the view to redraw.
 */
package com.wellebex.patient.a1.adapter;

import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.patient.a1.entity.PatientInfoItem;
import com.wellebex.ui.switchbtn.ToggleButton;

import java.util.List;

public class PatientInfoAdapter extends BaseAdapter {

    /**
     * May be null, in which case getCount reports 0 rows.
     */
    private List<PatientInfoItem> items;
    /**
     * Created lazily from the first parent's context and reused for every later row.
     */
    private LayoutInflater inflater;

    public PatientInfoAdapter(List<PatientInfoItem> items) {
        this.items = items;
    }

    public void refreshAdapter(List<PatientInfoItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The passed convertView is replaced in each branch, so each call inflates a fresh row
        // that matches the item's type.
        PatientInfoItem infoItem = items.get(position);
        int itemType = infoItem.getItemType();
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        // 0: relation chooser, 1: text input, otherwise: toggle button
        if (itemType == 0) {
            convertView = inflater.inflate(R.layout.wellebex_item_patient_choose_relation_a1, null);
            TextView leftTV = (TextView) convertView.findViewById(R.id.leftTV);
            TextView rightTV = (TextView) convertView.findViewById(R.id.rightTV);
            leftTV.setText(infoItem.getLeftText());
            rightTV.setText(infoItem.getRightText());
            rightTV.setHint(infoItem.getRightHint());
        } else if (itemType == 1) {
            convertView = inflater.inflate(R.layout.wellebex_item_patient_edittext_a1, null);
            TextView leftTV = (TextView) convertView.findViewById(R.id.leftTV);
            EditText rightEdit = (EditText) convertView.findViewById(R.id.rightEditText);

            // The watcher is attached before setText below, so it also receives the initial text
            // being set.
            TextWatcher watcherListener = infoItem.getWatcherListener();
            if (watcherListener != null) {
                rightEdit.addTextChangedListener(watcherListener);
            }

            // Numeric items use the phone keypad input class rather than the number class.
            if (infoItem.isNumberInputType()) {
                rightEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            } else {
                rightEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            leftTV.setText(infoItem.getLeftText());
            rightEdit.setText(infoItem.getRightText());
            rightEdit.setHint(infoItem.getRightHint());
        } else {
            // Any type other than 0 or 1 lands here and shows only the toggle state, with no label
            // text set.
            convertView = inflater.inflate(R.layout.wellebex_item_patient_toggle_btn_a1, null);
            ToggleButton tb = (ToggleButton) convertView.findViewById(R.id.toggleButton);
            if (infoItem.isToggleBtnOpen()) {
                tb.setToggleOn();
            } else {
                tb.setToggleOff();
            }
        }
        return convertView;
    }

}
