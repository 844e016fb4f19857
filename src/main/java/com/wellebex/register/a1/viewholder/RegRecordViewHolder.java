/*
 * Binds one appointment record (RegRecordItemRes) to a list row. createView inflates the row
 * layout and keeps its child views in fields, so it must run before showData, which writes into
 * those fields. showData first hides the footer and all its buttons. It then lets
 * RegUtil.processRegStatus and the consultation flag show the parts that apply, and fills in the
 * patient, hospital, department, doctor, time and fee text. Each clickable view carries the item,
 * its position and a click type as tags, so one shared listener can forward any click to the
 * IRegRecordItemOnClickListener given to the constructor.
 */
package com.wellebex.register.a1.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.bridge.util.StringUtil;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.comment.a1.emuns.CommentStateType;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.register.RegRecordItemRes;
import com.wellebex.register.a1.contants.RegContants;
import com.wellebex.register.a1.listener.IRegRecordItemOnClickListener;
import com.wellebex.register.a1.util.RegUtil;

/**
 * 预约记录ListView子Item的ViewHolder类<br>
 * <p>
 */
@SuppressLint("InflateParams")
public class RegRecordViewHolder extends ViewHolderBase<RegRecordItemRes> {
    private Context mContext;//上下文对象
    private IRegRecordItemOnClickListener itemOnClickListener;//预约记录子Item的点击事件监听器

    //预约记录下拉刷新ListView子Item相关控件
    private TextView itemTvPatName;//就诊人名字控件
    private CustomDetailInfoView regHosText;//医院信息控件
    private CustomDetailInfoView regSecText;//科室信息控件
    private CustomDetailInfoView regDocText;//医生信息控件
    private CustomDetailInfoView regTimeText;//预约时间信息控件
    private CustomDetailInfoView regCostText;//预约费用信息控件
    private TextView itemTvRegState;//预约状态控件
    private View itemContentLayout;//整个item内容布局
    private View itemFooterLayout;//item的底部按钮布局
    private TextView footerTimeLeftText ;//距离开始就诊的天数控件
    private TextView footerRegCancelText;//自助取消按钮
    private TextView footerRegPayText ;//自助在线支付按钮
    private TextView footerRegPraiseText ;//自助评价按钮
    private TextView footerConsText;//自助问诊按钮

    /**
     * 预约记录子Item的点击事件
     */
    OnClickEffectiveListener clickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {

            // Reads back the three tags that setViewListener put on the clicked view; the click
            // type is stored under the view's own id, so it is fetched with v.getId().
            itemOnClickListener.onClickItem((RegRecordItemRes)v.getTag(),(Integer)v.getTag(R.id.positionTagId), (RegContants.RegRecordOnClickType)v.getTag(v.getId()));
        }
    };

    /**
     * 构造函数
     */
    public RegRecordViewHolder(Context context, IRegRecordItemOnClickListener listener) {
        super();
        this.mContext = context;
        this.itemOnClickListener = listener;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.wellebex_item_reg_record_a1, null);

        itemContentLayout = view.findViewById(R.id.itemContentLayout);
        itemFooterLayout = view.findViewById(R.id.itemFooterLayout);

        regHosText = (CustomDetailInfoView) view.findViewById(R.id.regHosText);
        regSecText = (CustomDetailInfoView) view.findViewById(R.id.regSecText);
        regDocText = (CustomDetailInfoView) view.findViewById(R.id.regDocText);
        regTimeText = (CustomDetailInfoView) view.findViewById(R.id.regTimeText);
        regCostText = (CustomDetailInfoView) view.findViewById(R.id.regCostText);

        footerTimeLeftText = (TextView) view.findViewById(R.id.footerTimeLeftText);
        footerRegCancelText = (TextView) view.findViewById(R.id.footerRegCancelText);
        footerRegPayText = (TextView) view.findViewById(R.id.footerRegPayText);
        footerConsText = (TextView) view.findViewById(R.id.footerConsText);
        footerRegPraiseText = (TextView) view.findViewById(R.id.footerRegPraiseText);

        itemTvPatName = (TextView) view.findViewById(R.id.itemTvPatName);
        itemTvRegState = (TextView) view.findViewById(R.id.itemTvRegState);

        return view;
    }

    @Override
    public void showData(int position, RegRecordItemRes itemData, View convertView) {
        // 初始化
        itemFooterLayout.setVisibility(View.GONE);
        // Every footer view is reset to GONE on each bind, so nothing shown for an item bound
        // earlier to this holder stays visible; later steps turn on only what applies to this
        // item.
        footerTimeLeftText.setVisibility(View.GONE);
        footerRegCancelText.setVisibility(View.GONE);
        footerRegPayText.setVisibility(View.GONE);
        footerConsText.setVisibility(View.GONE);
        footerRegPraiseText.setVisibility(View.GONE);

        // Holds the date alone, or the date plus a space plus the start time; it stays empty when
        // there is no date, and the trimmed value is what getDuringDay compares with
        // RegContants.SERVER_TIME.
        StringBuffer bizTime = new StringBuffer();
        if (!Handler_String.isEmpty(itemData.getExpectDate())) {
            bizTime.append(itemData.getExpectDate());
            if (!Handler_String.isEmpty(itemData.getExpectStime())) {
                bizTime.append(" ").append(itemData.getExpectStime());
            }
        }
        // 设置展示就诊时间距当前的时间天数
        int duringDays = BridgeUtil.getDuringDay(bizTime.toString().trim(), RegContants.SERVER_TIME);
        if (duringDays >= 0) {
            // Only the text is set here, and only for a day count of zero or more; the view stays
            // GONE unless a later step makes it visible.
            footerTimeLeftText.setText(mContext.getString(R.string.wellebex_reg_during_days_format, duringDays));
        }

        // 设置View的监听器
        setViewListener(itemContentLayout, itemData, position, RegContants.RegRecordOnClickType.ListItem);
        // The content area and the four footer buttons share one listener; the click-type tag is
        // what tells them apart.
        setViewListener(footerRegCancelText, itemData, position, RegContants.RegRecordOnClickType.Cancel);
        setViewListener(footerRegPayText, itemData, position, RegContants.RegRecordOnClickType.Pay);
        setViewListener(footerConsText, itemData, position, RegContants.RegRecordOnClickType.Consultation);
        setViewListener(footerRegPraiseText, itemData, position, RegContants.RegRecordOnClickType.Praise);

        //评价状态
        CommentStateType commentStateType = CommentStateType.getCommentStateTypeByCode(itemData.getCmtFlag());

        // --订单状态、预约状态处理
        RegUtil.processRegStatus(mContext, itemFooterLayout, footerTimeLeftText, footerRegCancelText, footerRegPayText, footerRegPraiseText, itemTvRegState, itemData.getExpiredStatus(), itemData.getRegStatus(), itemData.getOlPayFlag(), itemData.getPayStatus(), itemData.getPayCountDown(), commentStateType);

        // 问诊按钮设置
        if ("Y".equals(itemData.getCanConsFlag())) {
            // Runs after processRegStatus, so for a "Y" flag these are the last visibility
            // settings applied to the footer and the consult button.
            itemFooterLayout.setVisibility(View.VISIBLE);
            footerConsText.setVisibility(View.VISIBLE);
        }

        // 就诊人名称
        itemTvPatName.setText((Handler_String.isEmpty(itemData.getPatName())) ? "" : itemData.getPatName());

        StringBuilder hosName = new StringBuilder();
        // Hospital name and district name are joined with no separator; a missing part becomes an
        // empty string instead of "null".
        hosName.append((Handler_String.isEmpty(itemData.getHosName())) ? "" : itemData.getHosName()).append((Handler_String.isEmpty(itemData.getHosDistName())) ? "" : itemData.getHosDistName());
        regHosText.setContentText(hosName);

        regSecText.setContentText((Handler_String.isEmpty(itemData.getDeptName())) ? "" : itemData.getDeptName());

        StringBuffer docSb = new StringBuffer();
        if (!(Handler_String.isEmpty(itemData.getDocName()))) {
            docSb.append(itemData.getDocName()).append("  ");
        }
        String mediLevelName = itemData.getMediLevelName();
        // The level name is left out when it equals "医士" (case-insensitive); a present doctor name
        // is always followed by two spaces.
        if (!Handler_String.isEmpty(mediLevelName) && !mediLevelName.equalsIgnoreCase("医士")) {
            docSb.append(mediLevelName);
        }
        regDocText.setContentText(docSb.toString());

        // Time line parts are separated by two spaces: date, day-type text, start time with an
        // optional end time, then the take index.
        StringBuffer timeSb = new StringBuffer();
        if (!Handler_String.isEmpty(itemData.getExpectDate())) {
            timeSb.append(itemData.getExpectDate()).append("  ");
        }
        // 上下午
        String dayType = StringUtil.getDayType(itemData.getDayType());
        if (!Handler_String.isEmpty(dayType)) {
            timeSb.append(dayType).append("  ");
        }

        if (!Handler_String.isEmpty(itemData.getExpectStime())) {
            timeSb.append(itemData.getExpectStime());
            // 如果结束时间为空，或开始时间和结束时间相同，则只显示开始时间
            if (!Handler_String.isEmpty(itemData.getExpectEtime()) && !itemData.getExpectStime().equalsIgnoreCase(itemData.getExpectEtime())) {
                timeSb.append(mContext.getString(R.string.wellebex_common_wave_hint)).append(itemData.getExpectEtime());
            }
            timeSb.append("  ");
        } else if (!Handler_String.isEmpty(itemData.getExpectEtime())) {
            timeSb.append(itemData.getExpectEtime()).append("  ");
        }

        // 排号
        if (!Handler_String.isEmpty(itemData.getTakeIndex())) {
            // The queue index is followed directly by the number-hint string.
            timeSb.append(itemData.getTakeIndex()).append(mContext.getString(R.string.wellebex_common_number_hint));
        }

        regTimeText.setContentText(timeSb.toString());

        // The fee text is built by StringUtil from the registration fee and the service fee, using
        // the row view's context.
        String regFeeText = StringUtil.getRegFeeText(convertView.getContext(), itemData.getRegFee(), itemData.getServiceFee());
        regCostText.setContentText(regFeeText);
    }

    /**
     * 设置ListView子Item的具体View的监听器
     *
     * @param v                  View
     * @param itemData           子Item的数据实体
     * @param position           子Item的位置
     * @param regRecordOnClickType 监听器类型
     */
    private void setViewListener(View v, RegRecordItemRes itemData, int position, RegContants.RegRecordOnClickType regRecordOnClickType) {
        // Tags are rewritten on every bind, so a row that now holds a different item reports that
        // item and position when clicked.
        v.setTag(itemData);
        v.setTag(R.id.positionTagId, position);
        v.setTag(v.getId(), regRecordOnClickType);
        v.setOnClickListener(clickListener);
    }
}
