/*
 * Shows one doctor from an online consultation list in a reused row view. createView inflates the
 * row and caches its child views, the divider's layout params and a margin in pixels, so showData
 * and setBottomDividerLeftMargin must run only after it. showData hides the row's content when
 * docId is -1. Otherwise it fills name, title, department, hospital, a count, specialties, a
 * status badge and the photo-text price. The classType passed to the constructor decides where the
 * department comes from and which count label is shown.
 */
package com.wellebex.onlinetreatment.a1.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.enums.OnlineChatEnums;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.netbus.a1.response.doctor.DocConsBizRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocListRes;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 名医咨询列表ViewHolder
 */
@SuppressLint("InflateParams")
public class OnlineDoctorListViewHolder extends ViewHolderBase<OnlineDocListRes> {

    private Context mContext;
    private RoundedImageView docLlItemPic;
    private TextView docTvItemName;
    private TextView docTvItemTitle;
    private TextView docTvItemdept;
    private TextView docTvItemhos;
    private TextView docTvItemAmount;
    private TextView docTvItemGooaAt;
    private TextView docTvItemStatus;
    private TextView docConsPrice;
    private View contentLayout;//医生有效的情况下，内容布局
    private View bottomDivider;
    /**
     * The divider's own params object, kept so setBottomDividerLeftMargin can change its
     * leftMargin and apply it again.
     */
    private LinearLayout.LayoutParams bottomDividerParams;
    /**
     * Pixel value of the large-spacing dimension, read once in createView; used only when the
     * divider is indented.
     */
    private int leftMargin;

    private DisplayImageOptions options;
    private final boolean isReadReport;
    private final String classType;

    public OnlineDoctorListViewHolder(Context context, DisplayImageOptions options, String classType) {
        this.mContext = context;
        this.options = options;
        this.classType = classType;
        // Compared ignoring case, so "interpret_report" and "INTERPRET_REPORT" both set this flag.
        this.isReadReport = ChatMessageConsType.INTERPRET_REPORT.getName().equalsIgnoreCase(classType);
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // Inflated with a null parent, which is why the class suppresses the InflateParams lint
        // warning.
        View convertView = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_doctor_list_a1, null);
        docLlItemPic = (RoundedImageView) convertView.findViewById(R.id.docLlItemPic);
        docTvItemName = (TextView) convertView.findViewById(R.id.docTvItemName);
        docTvItemTitle = (TextView) convertView.findViewById(R.id.docTvItemTitle);
        docTvItemdept = (TextView) convertView.findViewById(R.id.docTvItemdept);
        docTvItemhos = (TextView) convertView.findViewById(R.id.docTvItemhos);
        docTvItemAmount = (TextView) convertView.findViewById(R.id.docTvItemAmount);
        docConsPrice = (TextView) convertView.findViewById(R.id.docConsPrice);
        docTvItemGooaAt = (TextView) convertView.findViewById(R.id.docTvItemGooaAt);
        docTvItemStatus = (TextView) convertView.findViewById(R.id.docTvItemStatus);

        contentLayout = convertView.findViewById(R.id.contentLayout);
        bottomDivider = convertView.findViewById(R.id.bottomDivider);
        // The cast requires the divider to sit directly in a LinearLayout; any other parent throws
        // ClassCastException here.
        bottomDividerParams = (LinearLayout.LayoutParams) bottomDivider.getLayoutParams();
        // getDimension returns a float in pixels and the cast truncates it, e.g. 15.75 becomes 15.
        leftMargin = (int) bottomDivider.getContext().getResources().getDimension(R.dimen.wellebex_dimen_large_spacing);
        return convertView;
    }

    @Override
    public void showData(int position, final OnlineDocListRes itemData, View convertView) {
        // With a null item nothing is rebound, so a reused row keeps whatever the previous item
        // put in it.
        if (itemData != null) {
            //医生无效时隐藏内容布局
            if (itemData.getDocId() == -1) {
                contentLayout.setVisibility(View.GONE);
                bottomDivider.setVisibility(View.GONE);
            } else {
                // Visibility is set again because a reused row may have been hidden for an invalid
                // doctor.
                contentLayout.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);

                //医生头像
                ImageLoader.getInstance().displayImage(itemData.getHeadPhoto(), docLlItemPic, options);
                //医生名字
                docTvItemName.setText(Handler_String.isEmpty(itemData.getName()) ? "" : itemData.getName());
                //医生职称
                docTvItemTitle.setText(Handler_String.isEmpty(itemData.getMediLevelName()) ? "" : itemData.getMediLevelName());
                //科室
                String dept = null;
                // Consult types prefer the second-level consult section, then the first-level one.
                // If the result is still empty, or the type is not a consult type, sectName is
                // used. For example, a consult item with conSectName2 "" and conSectName1 "Cardio"
                // shows "Cardio".
                if (OnlineChatUtil.isConsult(classType)) {
                    if (!TextUtils.isEmpty(itemData.getConSectName2())) {
                        dept = itemData.getConSectName2();
                    } else {
                        dept = itemData.getConSectName1();
                    }
                }
                if (TextUtils.isEmpty(dept))
                    dept = itemData.getSectName();
                // Two spaces are appended only to a non-empty department, to separate it from the
                // hospital text.
                dept = Handler_String.isEmpty(dept) ? "" : dept + "  ";
                docTvItemdept.setText(dept);
                //医院
                docTvItemhos.setText(Handler_String
                        .isEmpty(itemData.getHosName()) ? "" : itemData.getHosName());
                //总接诊数量 或 咨询量
                if (MessageClassType.OLT.getClassType().equalsIgnoreCase(classType)) {
                    // For the OLT class type the label is the online-treatment hint followed by
                    // oltCount. For example, a count of 12 appends "12". Every other type uses the
                    // consult-count hint and totalConsCount.
                    StringBuilder totalTreatStr = new StringBuilder(convertView.getContext().getString(R.string.wellebex_common_treatment_online_amount_hint)).append(itemData.getOltCount());
                    docTvItemAmount.setText(totalTreatStr);
                } else {
                    StringBuilder totalConsStr = new StringBuilder(convertView.getContext().getString(R.string.wellebex_common_online_cons_num_hint)).append(itemData.getTotalConsCount());
                    docTvItemAmount.setText(totalConsStr);
                }

                //擅长 获取带有标签的擅长
                String goodat = itemData.getGoodAtForShow();
                // An empty specialty text is replaced by the no-data hint, and it still gets the
                // good-at prefix.
                goodat = Handler_String.isEmpty(goodat) ? convertView.getContext().getString(R.string.wellebex_common_nodata_hint) : (goodat);
                docTvItemGooaAt.setText(mContext.getString(R.string.wellebex_common_goodat_hint) + goodat);

                //状态： 停诊 或 问诊中
                if (OnlineChatEnums.OnlineChatConsBizStatus.Stopped.status.equals(itemData.getDcbStatus())) {
                    setDoctorStatusStyle(R.drawable.wellebex_shape_bar_corners_solid_gray, R.string.wellebex_onlinetreat_stop_treat);
                } else {
                    if (itemData.getOltDurationStatus() == 1) {
                        setDoctorStatusStyle(R.drawable.wellebex_onlinetreat_corners_green, R.string.wellebex_onlinetreat_treating);
                    } else {
                        docTvItemStatus.setVisibility(View.GONE);
                    }
                }

                //价格
                Double doctorConsPrice = getDocConsPrice(itemData);
                // A null price means no PHOTO_TEXT entry was found, and the price view is hidden.
                // A price of 0 shows the no-price hint. Any other value goes through keepDecimal
                // with 2 and is shown after the ￥ sign.
                if (doctorConsPrice == null) {
                    docConsPrice.setVisibility(View.GONE);
                } else {
                    docConsPrice.setVisibility(View.VISIBLE);
                    if (doctorConsPrice == 0) {
                        docConsPrice.setText(R.string.wellebex_common_no_price_hint);
                    } else {
                        docConsPrice.setText(String.format("￥%s", Handler_String.keepDecimal(doctorConsPrice, 2)));
                    }
                }
            }
        }
    }

    /**
     * 获取图文价格
     *
     * @param docListRes 在线咨询医生对象
     * @return 价格
     */
    public Double getDocConsPrice(OnlineDocListRes docListRes) {
        // Walks consBizs in order and returns the price of the first PHOTO_TEXT entry; later
        // entries of that type are ignored. The result is null when Handler_Verify.isListTNull
        // rejects the list or no entry matches.
        Double consPrice = null;
        List<DocConsBizRes> docBizList = docListRes.getConsBizs();
        if (!Handler_Verify.isListTNull(docBizList)) {
            for (DocConsBizRes consBiz : docBizList) {
                if ("PHOTO_TEXT".equals(consBiz.getConsType())) {
                    consPrice = consBiz.getConsPrice();
                    break;
                }
            }
        }
        return consPrice;
    }

    /**
     * 设置底部分割线的左边margin
     *
     * @param leftMargin
     */
    public void setBottomDividerLeftMargin(boolean leftMargin) {
        // The boolean parameter hides the field of the same name, so this.leftMargin is needed to
        // read the pixel value.
        bottomDividerParams.leftMargin = leftMargin ? this.leftMargin : 0;
        bottomDivider.setLayoutParams(bottomDividerParams);
    }

    /**
     * Sets the background and text, then makes the badge visible, since the other branch in
     * showData may have hidden it on a reused row.
     */
    private void setDoctorStatusStyle(int backgroundId, int textId) {
        docTvItemStatus.setBackgroundResource(backgroundId);
        docTvItemStatus.setText(textId);
        docTvItemStatus.setVisibility(View.VISIBLE);
    }
}
