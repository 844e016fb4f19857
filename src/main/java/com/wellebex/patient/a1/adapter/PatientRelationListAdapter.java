/*
 * Lists relation types by name from a fixed array. The row whose type is identical to selectedType
 * gets a tick icon on its right. Both the array and the selected type are set once in the
 * constructor.
 */
package com.wellebex.patient.a1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.enums.PatientEnums;

/**
 * 与就诊人关系列表，当前选中的关系带勾选图标
 */
public class PatientRelationListAdapter extends BaseAdapter {

    private final PatientEnums.PatientRelationType[] relationTypes;
    /**
     * Compared with ==, which for enum constants matches exactly one type.
     */
    private final PatientEnums.PatientRelationType selectedType;

    public PatientRelationListAdapter(PatientEnums.PatientRelationType[] relationTypes, PatientEnums.PatientRelationType selectedType) {
        this.relationTypes = relationTypes;
        this.selectedType = selectedType;
    }

    @Override
    public int getCount() {
        return relationTypes.length;
    }

    @Override
    public Object getItem(int position) {
        return relationTypes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated with the parent so the row gets its layout params, but not attached, because
        // the list view adds it itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_patient_choose_relation_a1, parent, false);
        }
        // The row reuses convertView when it has one, so both texts and the icon are set on every
        // call.
        PatientEnums.PatientRelationType relationType = relationTypes[position];
        ((TextView) convertView.findViewById(R.id.leftTV)).setText(relationType.name);
        ((TextView) convertView.findViewById(R.id.rightTV)).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                relationType == selectedType ? R.drawable.wellebex_icon_select : 0, 0);
        // Resource id 0 clears the right drawable, so a recycled row that showed the tick loses
        // it.
        return convertView;
    }
}
