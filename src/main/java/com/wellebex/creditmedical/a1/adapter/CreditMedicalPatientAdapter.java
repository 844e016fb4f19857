/*
 * Lists patients for credit medical, binding each PatientRes to a recycled row with a name, a
 * phone number, a default badge, profile text and an authorization button. refreshAdapter replaces
 * the list and redraws the rows. Each row's text depends on whether the patient's profile is
 * complete.
 */
package com.wellebex.creditmedical.a1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.bridge.enums.SexEnum;
import com.wellebex.core.util.Handler_String;
import com.wellebex.creditmedical.a1.R;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.ui.textview.CustomTextView;

import java.util.List;

public class CreditMedicalPatientAdapter extends BaseAdapter {

    /**
     * The list is held by reference and replaced whole by refreshAdapter. It must not be null,
     * since getCount reads its size.
     */
    private List<PatientRes> patientList;
    private final int cardNumHintResId;

    public CreditMedicalPatientAdapter(List<PatientRes> patientList) {
        this.patientList = patientList;
        // Format string for the card count line, filled with getCardNum, or with 0 when that is
        // null.
        cardNumHintResId = R.string.wellebex_patient_list_item_card_num;
    }

    public void refreshAdapter(List<PatientRes> patientList){
        this.patientList = patientList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return patientList.size();
    }

    @Override
    public Object getItem(int position) {
        return patientList.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The row id is simply the position.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        PatientRes patientEntity;
        Context context = parent.getContext();
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.wellebex_item_creditmedical_patient_list_a1, null);

            holder.patTvItemName = (TextView) convertView.findViewById(R.id.patTvItemName);
            holder.patTvItemPhone = (CustomTextView) convertView.findViewById(R.id.patTvItemPhone);
            holder.patTvItemDefault = (TextView) convertView.findViewById(R.id.patTvItemDefault);
            holder.patTvItemPerfect = (TextView) convertView.findViewById(R.id.patTvItemPerfect);
            holder.patTvItemCardNum = (TextView) convertView.findViewById(R.id.patTvItemCardNum);
            holder.patIvItemAuthBtn = (TextView) convertView.findViewById(R.id.patIvItemAuthBtn);
            holder.dividerLine = convertView.findViewById(R.id.dividerLine);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry leaves the recycled row's views exactly as they were last bound.
        patientEntity = (PatientRes)this.getItem(position);
        if(patientEntity != null) {

            // A complete profile hides the prompt to complete it and shows the card count instead.
            if(patientEntity.isVerbosePat()) {
                holder.patTvItemPerfect.setVisibility(View.GONE);
                holder.patTvItemCardNum.setText(context.getString(cardNumHintResId, patientEntity.getCardNum() == null ? 0 : patientEntity.getCardNum().intValue()));
            }
            else {
                String sex = SexEnum.getSexNameByCode(patientEntity.getSex());
                // An unknown sex code yields a null name, which is replaced by an empty string so
                // the format still fills.
                holder.patTvItemCardNum.setText(context.getString(R.string.wellebex_patient_no_perfect_list_hint, sex == null ? "" : sex, patientEntity.getAge()));
                holder.patTvItemPerfect.setVisibility(View.VISIBLE);
            }

            holder.patTvItemName.setText(Handler_String.isEmpty(patientEntity.getPatName()) ? "" : patientEntity.getPatName());
            holder.patTvItemPhone.setPhoneText(patientEntity.getPhoneNo(), true);
            // The card count is set only for a complete profile, so the incomplete-profile text
            // set just above stays shown.
            if (patientEntity.isVerbosePat()) {
                holder.patTvItemCardNum.setText(context.getString(cardNumHintResId, patientEntity.getCardNum() == null ? 0 : patientEntity.getCardNum().intValue()));
            }
            String defaultPatFlag = patientEntity.getDefaultPatFlag();
            // Only the exact flag "Y" shows the default badge; any other value, including null,
            // hides it.
            holder.patTvItemDefault.setVisibility("Y".equals(defaultPatFlag) ? View.VISIBLE : View.GONE);

            // A CM auth flag of exactly "1" marks the patient as authorized, which disables the
            // button and labels it as already authorized. Any other value leaves it enabled to
            // start authorization.
            boolean isCmAuth = "1".equals(patientEntity.getCmAuthFlag());
            holder.patIvItemAuthBtn.setEnabled(!isCmAuth);
            holder.patIvItemAuthBtn.setText(isCmAuth ? R.string.wellebex_creditmedical_has_auth : R.string.wellebex_creditmedical_auth);

            // The last row drops its divider line.
            holder.dividerLine.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView patTvItemName;
        public CustomTextView patTvItemPhone;
        public TextView patTvItemDefault;
        public TextView patTvItemPerfect;
        public TextView patTvItemCardNum;
        public TextView patIvItemAuthBtn;
        public View dividerLine;
    }
}
