/*
 * Shows one order in a reused list row: either an online-treatment registration or a consultation.
 * createView caches the child views. showData fills them and attaches new click handlers on each
 * bind, so every handler captures the item currently shown. The classType given to the constructor
 * picks the mode. OLT adds the registration and service fees and maps numeric status codes through
 * getRegStatus, which also colours the status label. Other types use the server's status name and
 * consPrice, and showConsNameColor picks the colour. Clicks either reach the item-click listener
 * with code 1 or 2, show a toast, or open a comment dialog built from the order.
 */
package com.wellebex.onlinetreatment.a1.viewholder;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.enums.MessageClassType;
import com.wellebex.bridge.enums.OnlineChatEnums;
import com.wellebex.bridge.util.DateUtil;
import com.wellebex.comment.a1.dialog.CommentTypeDialog;
import com.wellebex.comment.a1.emuns.CommentStateType;
import com.wellebex.comment.a1.emuns.CommentType;
import com.wellebex.comment.a1.entity.CommentEntity;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineRegRes;
import com.wellebex.onlinetreatment.a1.listener.OnlinetreatAdissionItemClickListener;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("InflateParams")
public class OnlinetreatOrderListViewHolder extends
        ViewHolderBase<OnlineRegRes> {

    /**
     * The single %s slot takes the keepDecimal output of the cost.
     */
    private final String priceFormat = "￥%s";
    private WellebexBaseActivity context;
    private final PagedListViewDataAdapter<OnlineRegRes> adapter;
    private TextView itemTvPatName;
    private TextView itemTvTime;
    private TextView itemTvDocName;
    private TextView itemTvDocTitle;
    private TextView itemTvCost;
    private TextView itemTvTip;
    private TextView itemTvRegState;
    private TextView itemTvConsultType;
    private RoundedImageView itemRoundImageHead;
    private TextView itemBtnAccess;
    private TextView itemBtnQuery;
    private LinearLayout docLlContent;

    private final String classType;
    private DisplayImageOptions options;
    /**
     * Can be null. Only the content click checks for null before calling it.
     */
    private OnlinetreatAdissionItemClickListener listener;

    /**
     * The context has to be a WellebexBaseActivity; it is used for toasts, colour resources and
     * the comment dialog.
     */
    public OnlinetreatOrderListViewHolder(WellebexBaseActivity context, final PagedListViewDataAdapter<OnlineRegRes> adapter, String classType,
                                          DisplayImageOptions options, OnlinetreatAdissionItemClickListener listener) {
        this.context = context;
        this.adapter = adapter;
        this.classType = classType;
        this.options = options;
        this.listener = listener;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // Inflated with a null parent, which is why the class suppresses the InflateParams lint
        // warning.
        View convertView = layoutInflater.inflate(
                R.layout.wellebex_item_onlinetreat_adission_a1, null);
        itemTvPatName = (TextView) convertView.findViewById(R.id.itemTvPatName);
        itemTvTime = (TextView) convertView.findViewById(R.id.itemTvTime);
        itemTvDocName = (TextView) convertView.findViewById(R.id.itemTvDocName);
        itemTvDocTitle = (TextView) convertView.findViewById(R.id.itemTvDocTitle);
        itemTvCost = (TextView) convertView.findViewById(R.id.itemTvCost);
        itemTvTip = (TextView) convertView.findViewById(R.id.itemTvTip);
        itemRoundImageHead = (RoundedImageView) convertView.findViewById(R.id.itemRoundImageHead);
        itemBtnAccess = (TextView) convertView.findViewById(R.id.itemBtnAccess);
        itemBtnQuery = (TextView) convertView.findViewById(R.id.itemBtnQuery);
        docLlContent = (LinearLayout) convertView.findViewById(R.id.docLlContent);
        itemTvConsultType = (TextView) convertView.findViewById(R.id.itemTvConsultType);
        itemTvRegState = (TextView) convertView.findViewById(R.id.itemTvRegState);
        return convertView;
    }

    @Override
    public void showData(int position, final OnlineRegRes itemData, View convertView) {
        // itemData is dereferenced without a null check, so callers must never bind a null item.
        ImageLoader.getInstance().displayImage(itemData.getHeadPhoto(), itemRoundImageHead, options);

        //患者姓名
        itemTvPatName.setText(Handler_String.isEmpty(itemData.getPatName()) ? "" : itemData.getPatName());

        //就诊时间
        String time = null;
        // The expected time is shown when present and the creation time otherwise;
        // DateUtil.changeYMDHMS_TO_YMD then converts it for display.
        if (Handler_String.isEmpty(itemData.getExpectTime())) {
            time = itemData.getCreateTime();
        } else {
            time = itemData.getExpectTime();
        }
        itemTvTime.setText(DateUtil.changeYMDHMS_TO_YMD(time));

        //初始化按钮样式
        itemBtnQuery.setVisibility(View.GONE);

        String regStatus = null;    //标签状态
        double cost = 0;
        // For OLT the cost is the sum of the fees, e.g. regFee 10 plus serviceFee 2 gives 12,
        // passed to keepDecimal(12, 2). getRegStatus also sets the label colour as a side effect.
        if (MessageClassType.OLT.getClassType().equalsIgnoreCase(classType)) {
            //挂号费
            cost = itemData.getRegFee() + itemData.getServiceFee();
            //预约挂号列表，标签显示状态
            regStatus = getRegStatus(itemData, itemData.getRegStatus(), itemData.getPayStatus(), itemData.getPayCountDown());
        } else {
            // For consultations the label text comes straight from the server, and only its colour
            // is chosen here.
            regStatus = itemData.getConsStatusName();
            //咨询费
            cost = itemData.getConsPrice();
            showConsNameColor(itemData.getConsStatus());
            // Triage and GREAT_PAT orders hide cost and consult type. Other consultations show
            // them explicitly, to undo a hide left on a reused row.
            if (ChatMessageConsType.TRIAGE_CONSULT.getName().equals(itemData.getConsType())
                    || ChatMessageConsType.GREAT_PAT.getName().equals(itemData.getConsType())) {
                itemTvCost.setVisibility(View.GONE);
                itemTvConsultType.setVisibility(View.GONE);
            } else {
                itemTvCost.setVisibility(View.VISIBLE);
                itemTvConsultType.setVisibility(View.VISIBLE);
            }
        }
        // regStatus is null when getRegStatus matches no rule, which leaves the label without
        // text.
        itemTvRegState.setText(regStatus);

        //就诊信息
        itemTvDocName.setText(itemData.getDocName());
        String docTitle = null;
        // Only consult types read conSectName2. The fallback to sectName happens only when it is
        // null, so an empty string is shown as a blank title.
        if (OnlineChatUtil.isConsult(classType)) {
            docTitle = itemData.getConSectName2();
        }
        if (docTitle == null)
            docTitle = itemData.getSectName();
        itemTvDocTitle.setText(docTitle);

        //就诊信息
        itemTvTip.setText(TextUtils.isEmpty(itemData.getPatWords()) ? "" : itemData.getPatWords());
        // The cost text is set even when the cost view was hidden above.
        itemTvCost.setText(String.format(priceFormat, Handler_String.keepDecimal(cost, 2)));
        // Non-consult types always hide the consult type. For consult types only the text is set,
        // and visibility stays as chosen at the triage check.
        if (!OnlineChatUtil.isConsult(classType)) {
            itemTvConsultType.setVisibility(View.GONE);
        } else {
            itemTvConsultType.setText(Handler_String.isBlank(itemData.getConsTypeName()) ? "" : itemData.getConsTypeName());
        }

        //初始化评价按钮
        initCommentButton(itemData);

        //查看凭结 (预约挂号)
        itemBtnQuery.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                listener.onItemSelected(1, itemData);
            }
        });
        docLlContent.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {

                // Registrations always go to the listener with code 2 and skip the status checks
                // below.
                if (MessageClassType.OLT.getClassType().equalsIgnoreCase(classType)) {
                    if (listener != null)
                        listener.onItemSelected(2, itemData);
                } else {
                    String consStatus = itemData.getConsStatus();
                    String endType = itemData.getEndType();
                    // An INVALID end type is checked first, so the invalid-order toast wins even
                    // when the status is one that would open the order.
                    if (OnlineChatEnums.ConsEndType.INVALID.toString().equals(endType)) {
                        ToastUtil.showCustomToast(context, R.string.wellebex_onlinetreat_order_invalid_hint);
                    } else if (OnlineChatEnums.OnlineChatConsStatus.CONSULTING.status.equals(consStatus)
                            || OnlineChatEnums.OnlineChatConsStatus.FINISH.status.equals(consStatus)
                            || OnlineChatEnums.OnlineChatConsStatus.EXPIRED.status.equals(consStatus)
                            || OnlineChatEnums.OnlineChatConsStatus.EXC_CLOSE.status.equals(consStatus)) {
                        // Consulting, finished, expired and closed consultations open the item
                        // with code 2.
                        if (listener != null)
                            listener.onItemSelected(2, itemData);
                    } else if (ChatMessageConsType.TRIAGE_CONSULT.getName().equals(itemData.getConsType())
                            || ChatMessageConsType.GREAT_PAT.getName().equals(itemData.getConsType())) {
                        // A triage or GREAT_PAT order in NEW status gets a hint toast. Any other
                        // combination of status and type does nothing on click.
                        if (OnlineChatEnums.OnlineChatConsStatus.NEW.status.equals(consStatus)) {
                            ToastUtil.showCustomToast(context, R.string.wellebex_onlinetreat_triage_new_hint);
                        }
                    }
                }
            }
        });
    }

    /**
     * 初始化评价按钮
     *
     * @param itemData 订单信息
     */
    private void initCommentButton(final OnlineRegRes itemData) {

        // cmtFlag is mapped to a CommentStateType, which may be null. A null or OTHER state hides
        // the button, and any other state shows the enum's name as its text.
        CommentStateType commentStateType = CommentStateType.getCommentStateTypeByCode(itemData.getCmtFlag());

        //可评价时按钮可用
        if (CommentStateType.isCanComment(commentStateType)) {
            // The click handler is set only in this branch; the else branch only disables the
            // button.
            itemBtnAccess.setEnabled(true);
            itemBtnAccess.setOnClickListener(new OnClickEffectiveListener() {

                @Override
                public void onClickEffective(View view) {
                    //判断当前列表是凭结列表还是预约挂号列表
                    long billId;
                    // Consult types rate the consultation by consId with type CONSULT. Other types
                    // rate the registration by regId with type ONLINE_TREAT.
                    if (OnlineChatUtil.isConsult(classType)) {
                        billId = itemData.getConsId();
                    } else {
                        billId = itemData.getRegId();
                    }

                    CommentType commentType;
                    if (OnlineChatUtil.isConsult(classType)) {
                        commentType = CommentType.CONSULT;
                    } else {
                        commentType = CommentType.ONLINE_TREAT;
                    }

                    CommentEntity commentEntity = new CommentEntity(billId, commentType, itemData.getHosId(), itemData.getDocId(),
                            itemData.getDocName(), itemData.getMediLevelName(), itemData.getHeadPhoto());

                    // A new dialog is created for every click and gets the entity before it is
                    // shown.
                    new CommentTypeDialog(context).setCommentEntity(commentEntity).show();
                }
            });
        } else {
            itemBtnAccess.setEnabled(false);
        }
        //如果是不显示则隐藏控件
        itemBtnAccess.setVisibility(commentStateType == null || commentStateType == CommentStateType.OTHER ? View.GONE : View.VISIBLE);
        //根据枚举赋值评论按钮的文字
        itemBtnAccess.setText(commentStateType == null ? null : commentStateType.getName());

    }

    /**
     * 根据咨询状态设置状态文字颜色
     *
     * @param consStatus 咨询状态
     */
    private void showConsNameColor(String consStatus) {
        // NEW and CONSULTING get the primary colour, and EXC_CLOSE, EXPIRED, FINISH and INVALID
        // get 54% black. A status matching none of them keeps whatever colour the reused label had
        // before.
        if (OnlineChatEnums.OnlineChatConsStatus.NEW.toString().equals(consStatus)) {
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_primary));
        } else if (OnlineChatEnums.OnlineChatConsStatus.EXC_CLOSE.toString().equals(consStatus)) {
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
        } else if (OnlineChatEnums.OnlineChatConsStatus.EXPIRED.toString().equals(consStatus)) {
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
        } else if (OnlineChatEnums.OnlineChatConsStatus.CONSULTING.toString().equals(consStatus)) {
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_primary));
        } else if (OnlineChatEnums.OnlineChatConsStatus.FINISH.toString().equals(consStatus)) {
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
        } else if (OnlineChatEnums.OnlineChatConsStatus.INVALID.toString().equals(consStatus)) {
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
        }
    }

    /**
     * 预约挂号列表状态
     * 1、regStatus=1&payStatus=0&payCountDown=1 -- 待支付
     * 2、payStatus=1 -- 支付中
     * 3、payStatus=3 -- 支付失败
     * 4、regStatus=2 -- 支付超时
     * 5、payStatus=4 -- 退款中
     * 6、payStatus=6 -- 退款失败
     * 7、payStatus=5 -- 已退款
     * 8、regStatus=5 -- 已关闭
     * 9、regStatus=1&payStatus=0&payCountDown=-1 -- 已失效
     * 10、regStatus=1&payStatus=2&oltStatus=0 -- 待就诊
     * 11、oltStatus=1 -- 就诊中
     * 12、regStatus=9 或 regStatus=4 -- 已结束
     *
     * @param regStatus  挂号状态
     * @param payStatus  支付状态
     * @param payCountDown 支付剩余时间
     * @return 标签状态
     */
    private String getRegStatus(OnlineRegRes onlineRes, int regStatus, int payStatus, int payCountDown) {

        // The rules are tested in a fixed order and the first match wins, so order decides
        // overlapping cases. For example, regStatus 2 with payStatus 4 yields the payment-timeout
        // label, because timeout is tested before refund. regStatus 1, payStatus 0 and
        // payCountDown 5 with oltStatus 0 matches no rule and returns null.
        String status = null;

        //待支付     1、regStatus=1&payStatus=0&payCountDown=1 -- 待支付
        if (regStatus == 1 && payStatus == 0 && payCountDown == 1) {
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_primary));
            status = "待支付";
        }
        //支付中    2、payStatus=1 -- 支付中
        else if (1 == payStatus) {
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_primary));
            status = "支付中";
        }
        //支付失败   3、payStatus=3 -- 支付失败
        else if (3 == payStatus) {
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
            status = "支付失败";
        }
        //支付超时   4、regStatus=2 -- 支付超时
        else if (regStatus == 2) {
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
            status = "支付超时";
        }
        //退款中   5、payStatus=4 -- 退款中
        else if (4 == payStatus) {
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
            status = "退款中";
        }
        //退款失败   6、payStatus=6 -- 退款失败
        else if (6 == payStatus) {
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
            status = "退款失败";
        }
        //已退款   7、payStatus=5 -- 已退款
        else if (payStatus == 5) {
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
            status = "已退款";
        }
        //已关闭   8、regStatus=5 -- 已关闭
        else if (regStatus == 5) {
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
            status = "已关闭";
        }
        //已失效    9、regStatus=1&payStatus=0&payCountDown=-1 -- 已失效
        else if (regStatus == 1 && payStatus == 0 && payCountDown == -1) {
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
            status = "已失效";
        }
        //待就诊    10、regStatus=1&payStatus=2&oltStatus=0 -- 待就诊
        else if (regStatus == 1 && payStatus == 2 && onlineRes.getOltStatus() == 0) {
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_primary));
            status = "待就诊";
        }
        //就诊中   11、oltStatus=1 -- 就诊中
        else if (onlineRes.getOltStatus() == 1) {
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_primary));
            status = "就诊中";
        }
        //已结束   12、regStatus=9 或 regStatus=4 -- 已结束
        else if (regStatus == 9 || regStatus == 4) {
            itemTvRegState.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_54_black));
            status = "已结束";
        }

        // null when no rule matched; in that case the label colour is not changed either.
        return status;
    }
}
