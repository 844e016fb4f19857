/*
 * Binds one hospital from a registration hospital list into a row view. createView inflates the
 * row layout once and keeps its child views in fields, and showData fills those cached views for
 * each position, so createView must run before showData on the same holder. The list given to the
 * constructor is only read to find the last row, whose bottom divider then has no left indent.
 */
package com.wellebex.hosinfo.a1.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 挂号选择医院ListView Item
 */
public class HosListRegViewHolder extends ViewHolderBase<HosListRes> {

    /**
     * 医院网络图片展示ImageView
     */
    private RoundedImageView hosPicIV;
    /**
     * 图片右上角标志ImageView
     */
    private ImageView hosPicCorner;
    /**
     * 医院名展示TextView
     */
    private TextView hosNameTV;
    /**
     * 医院距离或区县信息TextView
     */
    private TextView hosDistanceTV;
    /**
     * 医院挂号量展示TextView
     */
    private TextView regCountTV;
    /**
     * 医院级别展示TextView
     */
    private TextView hosGradeTV;
    /**
     * 级别与是否医保区分符号View
     */
    private View gradeDivide;
    /**
     * 是否医保展示TextView
     */
    private TextView hosHealTV;
    /**
     * 医院属性标签TextView
     */
    private TextView hosFeatureTV;
    /**
     * 底部分割线展示View
     */
    private View dividerLine;
    /** 列表数据 */
    private final List<HosListRes> listDatas;
    /** 图片展示样式 */
    private DisplayImageOptions options;

    /**
     * The list is kept by reference and is only read, in showData, where its size is compared with
     * the row position.
     */
    public HosListRegViewHolder(DisplayImageOptions options,
                                List<HosListRes> listDatas) {
        this.options = options;
        this.listDatas = listDatas;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.wellebex_item_hos_list_reg_a1, null);
        hosPicIV = (RoundedImageView) view.findViewById(R.id.hosPicIV);
        hosPicCorner = (ImageView) view.findViewById(R.id.hospitalLogoCorner);
        hosNameTV = (TextView) view.findViewById(R.id.hosNameTV);
        hosDistanceTV = (TextView) view.findViewById(R.id.hosDistanceTV);
        regCountTV = (TextView) view.findViewById(R.id.regCountTV);
        hosGradeTV = (TextView) view.findViewById(R.id.hosGradeTV);
        gradeDivide = view.findViewById(R.id.gradeDivide);
        hosHealTV = (TextView) view.findViewById(R.id.hosHealTV);
        hosFeatureTV = (TextView) view.findViewById(R.id.hosFeatureTV);
        dividerLine = view.findViewById(R.id.dividerLine);
        return view;
    }

    @Override
    public void showData(int position, HosListRes itemData, View convertView) {
        // A null item returns before any view is touched, so the row keeps whatever the previous
        // item bound into it.
        if (itemData == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(itemData.getLogo(), hosPicIV, options);
        // The corner badge shows only when the flag is exactly "Y"; any other value, including
        // null, hides it.
        hosPicCorner.setVisibility("Y".equals(itemData.getLatestHosFlag()) ? View.VISIBLE : View.GONE);
        hosNameTV.setText(itemData.getName());
        // The descriptive text takes priority, and the raw count is used only when the description
        // is null. An empty-string description therefore still wins, and the row shows just the
        // hint text.
        regCountTV.setText(convertView.getContext().getString(R.string.wellebex_hos_reg_count_hint) + (itemData.getRegCountDesc() == null ? itemData.getRegCount() : itemData.getRegCountDesc()));
        hosDistanceTV.setText(itemData.getDistanceLabel());
        String hosFeature = itemData.getFeature();
        // A null or empty feature hides the label and sets no text. The visibility is set in both
        // branches so a recycled row does not keep a label shown for an earlier item.
        if (TextUtils.isEmpty(hosFeature)) {
            hosFeatureTV.setVisibility(View.GONE);
        } else {
            hosFeatureTV.setVisibility(View.VISIBLE);
            hosFeatureTV.setText(convertView.getContext().getString(R.string.wellebex_hos_feature_hint, hosFeature));
        }
        // 是否医保
        boolean isHosHeal = "Y".equals(itemData.getIsSupportMedIns());
        hosHealTV.setVisibility(isHosHeal ? View.VISIBLE : View.GONE);
        // 展示医院级别
        String gradeStr = itemData.getNature();
        // isEmpty is used again below. The grey divider between the grade and insurance labels
        // shows only when both labels are visible, that is, when the grade is non-empty and the
        // insurance flag is "Y".
        boolean isEmpty = TextUtils.isEmpty(gradeStr);
        if (isEmpty) {
            hosGradeTV.setVisibility(View.GONE);
        } else {
            hosGradeTV.setVisibility(View.VISIBLE);
            hosGradeTV.setText(gradeStr);
        }
        // 设置等级与医保是否医保符号之间的灰色块
        gradeDivide.setVisibility(isHosHeal && !isEmpty ? View.VISIBLE : View.GONE);
        // 设置底部间隔线
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dividerLine.getLayoutParams();
        // Only the last row loses the indent. With 5 items, position 4 gets a left margin of 0 and
        // positions 0 to 3 get the large spacing dimension. An empty or null list, as judged by
        // isListTNull, always gets the indent.
        if (!Handler_Verify.isListTNull(listDatas) && listDatas.size() - 1 == position) {
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.leftMargin = (int) convertView.getResources().getDimension(R.dimen.wellebex_dimen_large_spacing);
        }
        // The params object is changed in place, so both branches must set leftMargin, or a
        // recycled row would keep the previous margin. Setting it back triggers a new layout with
        // the new margin.
        dividerLine.setLayoutParams(layoutParams);
    }
}
