/*
 * Supplies the rows of an Android list where a patient is picked. getView reuses a recycled row
 * through a ViewHolder kept in the view's tag, or inflates a new one. It then binds the PatientRes
 * at that position: name, phone, a card-number or sex/age line, a default badge and a selection
 * marker. The caller chooses the marked row with setSelectPosition, and both icons are built once
 * and shared by all rows.
 */
package com.wellebex.patient.a1.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.enums.SexEnum;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.ui.textview.CustomTextView;

import java.util.List;

public class PatientListForSelectAdapter extends BaseAdapter {

    private List<PatientRes> patientList;

    private Drawable arrowDrawable;

    private Drawable selectedDrawable;

    /**
     * -1 matches no position, since positions start at 0, so no row is marked until a caller sets
     * one.
     */
    private int selectedPosition = -1;

    private final int cardNumHintResId;

    public PatientListForSelectAdapter(List<PatientRes> patientList, boolean isFromRegister) {
        this.patientList = patientList;
        // Fixed at construction: the register flow gets the hospital-card string and other callers
        // get the plain card string. Both are formatted with the card number as an int argument.
        cardNumHintResId = isFromRegister ? R.string.wellebex_patient_list_item_hos_card_num : R.string.wellebex_patient_list_item_card_num;
    }

    /**
     * Only stores the index and does not notify the list, so the marker moves only when the caller
     * refreshes the list.
     */
    public void setSelectPosition(int selectPosition){
        selectedPosition = selectPosition;
    }

    @Override
    public int getCount() {
        return patientList.size();
    }

    @Override
    public Object getItem(int i) {
        return patientList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids change when the list order changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Context context = parent.getContext();
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.wellebex_item_patient_list_for_select_a1, null);

            holder.patTvItemName = (TextView)convertView.findViewById(R.id.patTvItemName);
            holder.patTvItemPhone = (CustomTextView)convertView.findViewById(R.id.patTvItemPhone);
            holder.patTvItemPerfect = (TextView)convertView.findViewById(R.id.patTvItemPerfect);
            holder.patTvItemDefault = (TextView)convertView.findViewById(R.id.patTvItemDefault);
            holder.patTvItemCardNum = (TextView)convertView.findViewById(R.id.patTvItemCardNum);
            holder.patIvItemSelected = (TextView)convertView.findViewById(R.id.patIvItemSelected);

            // Keeping the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        PatientRes patient = (PatientRes) getItem(position);
        if (patient != null) {
            holder.patTvItemName.setText(Handler_String.isEmpty(patient.getPatName()) ? "" : patient.getPatName());
            holder.patTvItemPhone.setPhoneText(patient.getPhoneNo(),true);

            // Complete patients show the card line, where a null card number prints as 0. Other
            // patients show sex and age plus the hint label instead.
            if (patient.isVerbosePat()) {
                holder.patTvItemPerfect.setVisibility(View.GONE);
                holder.patTvItemCardNum.setText(context.getString(cardNumHintResId, patient.getCardNum() == null ? 0 : patient.getCardNum().intValue()));
            } else {
                String sex = SexEnum.getSexNameByCode(patient.getSex());
                holder.patTvItemCardNum.setText(context.getString(R.string.wellebex_patient_no_perfect_list_hint, sex == null ? "" : sex, patient.getAge()));
                holder.patTvItemPerfect.setVisibility(View.VISIBLE);
            }
            String defaultPat = patient.getDefaultPatFlag();
            // Comparing from the "Y" literal also treats a null flag as not default.
            holder.patTvItemDefault.setVisibility("Y".equals(defaultPat) ? View.VISIBLE : View.GONE);

            // Both drawables are created lazily on the first bind and reused for every later row.
            if (arrowDrawable == null) {
                arrowDrawable = createDrawable(context, R.drawable.wellebex_arrow_go);
            }
            // Each row gets the arrow on the right, and only the selected row also gets the left
            // icon. Both branches set all drawables, so a recycled row drops a stale marker.
            if (selectedPosition == position) {
                if (selectedDrawable == null) {
                    selectedDrawable = createDrawable(context, R.drawable.wellebex_icon_select);
                }
                holder.patIvItemSelected.setCompoundDrawables(selectedDrawable, null, arrowDrawable, null);
            } else {
                holder.patIvItemSelected.setCompoundDrawables(null, null, arrowDrawable, null);
            }
        }

        return convertView;
    }

    private Drawable createDrawable(Context context, int id) {
        Drawable drawable = context.getResources().getDrawable(id);
        // setCompoundDrawables draws only within the drawable's bounds, so the bounds are set to
        // its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    private class ViewHolder {
        public TextView patTvItemName;
        public CustomTextView patTvItemPhone;
        public TextView patTvItemPerfect;
        public TextView patTvItemDefault;
        public TextView patTvItemCardNum;
        public TextView patIvItemSelected;
    }
}
