/*
 * Feeds a list view from a mixed list in which String entries become header rows and every other
 * entry is cast to PrescriptionDrugRes and shown as a drug row. getItemViewType sorts each
 * position into one of three types, and getView switches on that type, reusing the recycled view
 * the list hands back for it. A null or empty list still reports one row, a 1x1 placeholder, so
 * the count is never zero. Drug rows read their neighbours: the row before picks the background
 * colour and the row after decides whether the divider shows. isDctPres switches the name, count
 * and usage text between two formats.
 */
package com.wellebex.prescription.a1.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.prescription.PrescriptionDrugRes;

import java.util.List;

/**
 *
 * 处方详情adapter类
 *
 */
public class PrescriptionItemDetailAdapter extends BaseAdapter {

    /**
     * Mixed list of String headers and drug objects; a null list is handled the same as an empty
     * one.
     */
    private final List<Object> drugList;

    /**
     * Picks which fields build the drug name and usage text in getDrugInfoView; when true the
     * count text is cleared.
     */
    private final boolean isDctPres;

    public PrescriptionItemDetailAdapter(List<Object> drugList, boolean isDctPres) {
        this.drugList = drugList;
        this.isDctPres = isDctPres;
    }

    @Override
    public int getCount() {
        // A null list gives count 1, getItem(0) returns null, and getItemViewType maps that to the
        // placeholder type 0.
        return isDataEmpty() ? 1 : drugList.size();
    }

    private boolean isDataEmpty() {
        return drugList == null || drugList.size() == 0;
    }

    @Override
    public Object getItem(int position) {
        return isDataEmpty() ? null : drugList.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item can only come from empty data; every returned value must stay below
        // getViewTypeCount (3), because the list recycles convertView by this type.
        Object object = getItem(position);
        if (object == null) {
            return 0;
        } else if (object instanceof String) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int viewType = getItemViewType(position);
        View view;
        switch (viewType) {
            case 0:
                if (convertView == null) {
                    view = new View(parent.getContext());
                    // The 1x1 size keeps the placeholder row practically invisible.
                    view.setLayoutParams(new AbsListView.LayoutParams(
                            1, 1));
                } else {
                    view = convertView;
                }
                break;
            case 1:
                TextView tvPrescNum;
                if (convertView == null) {
                    // The layout root is cast straight to TextView, so the layout must have a
                    // TextView as its root.
                    tvPrescNum = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_prescription_detail_tab_a1, null);
                } else {
                    tvPrescNum = (TextView) convertView;
                }
                String prescText = (String) getItem(position);
                Context context = tvPrescNum.getContext();
                // The header string is passed into a formatted resource, with null replaced by "".
                tvPrescNum.setText(context.getString(R.string.wellebex_prescription_presc_num_hint,
                        prescText == null ? "" : prescText));
                view = tvPrescNum;
                break;
            case 2:
                // Type 2 covers every non-String item, and getDrugInfoView casts it to
                // PrescriptionDrugRes, so other item classes would fail with ClassCastException.
                view = getDrugInfoView(position, convertView, parent);
                break;
            default:
                view = convertView;
                break;
        }
        return view;
    }

    @NonNull
    private View getDrugInfoView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wellebex_item_prescription_detail_a1, null);
            holder.itemTvName = (TextView) convertView.findViewById(R.id.itemTvName);
            holder.itemTvCount = (TextView) convertView.findViewById(R.id.itemTvCount);
            holder.itemTvMethod = (TextView) convertView.findViewById(R.id.itemTvMethod);
            holder.dividerLine = convertView.findViewById(R.id.dividerLine);
            // The holder is kept in the view's tag, so a recycled row skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The first row keeps -1. For [header, drugA, drugB], drugA follows a header and gets grey
        // 0xFFFAFAFA, while drugB gets white.
        int prePosType = -1;
        if (position > 0)
            prePosType = getItemViewType(position - 1);
        convertView.setBackgroundColor(prePosType == 1 ? 0xFFFAFAFA : 0xFFFFFFFF);
        PrescriptionDrugRes itemRes = (PrescriptionDrugRes) getItem(position);
        String chemName = itemRes.getMedChemName();
        if (TextUtils.isEmpty(chemName)) {
            chemName = "";
        }
        String specifications = itemRes.getMedSpecificaions();
        StringBuffer drugNameBuff;
        String drugUsage;
        // For chemName "X", specification "10mg" and minPackNum 3 the name is "X 10mg*3". A null
        // minPackNum, or one of 1 or less, drops the "*n" part.
        if (isDctPres) {
            Integer minPackNum = itemRes.getMinPackNum();
            if (minPackNum != null && minPackNum > 1) {
                drugNameBuff = new StringBuffer(
                        String.format("%s %s*%d", chemName, specifications, minPackNum));
            } else {
                drugNameBuff = new StringBuffer(
                        String.format("%s %s", chemName, specifications));
            }
            drugUsage = itemRes.getUsageDesc();
            // The count text is cleared so a recycled row does not keep the previous drug's count.
            holder.itemTvCount.setText(null);
        } else {
            // The name is medName, then "(chemName)" when chemName is not empty, then the
            // specification appended directly.
            drugNameBuff = new StringBuffer(TextUtils.isEmpty(itemRes.getMedName()) ? "" : itemRes.getMedName());
            if (!Handler_String.isEmpty(chemName)) {
                drugNameBuff.append("(").append(chemName).append(")");
            }
            if (!Handler_String.isEmpty(specifications)) {
                drugNameBuff.append(specifications);
            }
            drugUsage = itemRes.getMedUsage();
            // A non-empty count gets the prefix resource in front; an empty count gives "".
            holder.itemTvCount.setText(Handler_String.isEmpty(itemRes.getMedCount()) ? "" :
                    convertView.getResources().getString(R.string.wellebex_prescription_medcount_prefix_hint) + itemRes.getMedCount());
        }
        holder.itemTvName.setText(drugNameBuff);
        holder.itemTvMethod.setText(Handler_String.isEmpty(drugUsage) ? "" :
                convertView.getResources().getString(R.string.wellebex_prescription_medusage_prefix_hint) + drugUsage);
        boolean isNeedShowDivider = false;
        // The divider is shown only when a next row exists and is not a drug row, so it appears
        // just before a header. In [header, drugA, drugB, header, drugC], only drugB shows it, and
        // the last row never does.
        if (position < getCount() - 1 && getItemViewType(position + 1) != 2) {
            isNeedShowDivider = true;
        }
        holder.dividerLine.setVisibility(isNeedShowDivider ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        public TextView itemTvName;
        public TextView itemTvCount;
        public TextView itemTvMethod;
        public View dividerLine;
    }
}
