package com.wellebex.message.a1.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.entity.db.MessageDiagResDB;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.bridge.util.MessageDataBaseUtil;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.multimedia.contants.MultimediaContants;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.wellebex.ui.viewbadger.BadgeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 描述: 消息列表项
 */
public class MessageDiagAndConsListViewHolder extends ViewHolderBase<MessageDiagResDB>{

    /**
     * 图片加载参数
     */
    private DisplayImageOptions option;

    private Context mContext;

    private RoundedImageView msgItemDocPic;//医生头像
    private TextView msgItemDocName;//医生名称
    private TextView msgItemTvDept;//科室
    private TextView msgItemTvDate;//时间
    private TextView msgItemTvSummary;//摘要
    private TextView msgItemTvType;//咨询类型
    private TextView msgItemTvPatName;//病人名称

    private LinearLayout msgItemBadgeContainer;

    /**
     * 未读数提示
     */
    private BadgeView badgeView;

    public MessageDiagAndConsListViewHolder(Context context, DisplayImageOptions option){
        this.mContext = context;
        this.option = option;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = null;
        // Inflated with a null parent, so the layout's root layout parameters are not applied
        // here.
        view = layoutInflater.inflate(com.wellebex.R.layout.wellebex_item_message_diag_cons_list_a1,null);

        msgItemBadgeContainer = (LinearLayout) view.findViewById(R.id.msgItemBadgeContainer);
        msgItemDocPic = (RoundedImageView) view.findViewById(R.id.msgItemDocPic);
        msgItemDocName = (TextView) view.findViewById(R.id.msgItemDocName);
        msgItemTvDept = (TextView) view.findViewById(R.id.msgItemTvDept);
        msgItemTvDate = (TextView) view.findViewById(R.id.msgItemTvDate);
        msgItemTvSummary = (TextView) view.findViewById(R.id.msgItemTvSummary);
        msgItemTvPatName = (TextView) view.findViewById(R.id.msgItemTvPatName);
        msgItemTvType = (TextView) view.findViewById(R.id.msgItemTvType);

        // The badge is attached to the container once per created view and starts hidden until
        // showData sets a count.
        badgeView = new BadgeView(layoutInflater.getContext(), msgItemBadgeContainer);
        badgeView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.wellebex_shape_badge_oval));
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setTextSize(10);
        badgeView.hide();

        return view;
    }

    @Override
    public void showData(int position, MessageDiagResDB itemData, View convertView) {
        // Any exception while binding (bad JSON, missing view) is swallowed, leaving the row
        // partly filled with whatever the recycled view held before.
        try {
            if (itemData!=null){
                ImageLoader.getInstance().displayImage(itemData.getClg(),msgItemDocPic,option);
                // Doctor, department, patient name and type all come from the JSON in the content
                // field, not from the database columns.
                BaseJSONObject jsonObject = new BaseJSONObject(itemData.getContent());
                String docName = jsonObject.getString("docname");
                msgItemDocName.setText(Handler_String.isBlank(docName)?"":docName);
                String deptName = jsonObject.getString("deptname");
                msgItemTvDept.setText(Handler_String.isBlank(deptName)?"":deptName);
                msgItemTvDate.setText(BridgeUtil.formateTime(mContext, itemData.getDate()));
                msgItemTvSummary.setText(Handler_String.isBlank(itemData.getSummary())?"":itemData.getSummary());
                String patName = jsonObject.getString("pn");
                msgItemTvPatName.setText(Handler_String.isBlank(patName)?"":patName);

                // Type label order: consTypeName wins if present; otherwise a non-blank class type
                // other than OLT picks a label; a blank class type or OLT shows the OLT text.
                String classType = jsonObject.getString(MultimediaContants.BUNDLE_DATA_IM_CUSTOM_CONFIG_ADD_CLASSTYPE);
                String consTypeName = jsonObject.getString("consTypeName");
                if(!Handler_String.isBlank(consTypeName)){
                    msgItemTvType.setText(consTypeName);
                }else if(!Handler_String.isBlank(classType) && (classType == null || !classType.equals(MessageClassType.OLT.getClassType()))){
                    if(classType != null && classType.equals(MessageClassType.NML.getClassType())){
                        msgItemTvType.setText(mContext.getString(R.string.wellebex_message_type_photo_text));
                    }else if(classType != null && (classType.equals(MessageClassType.TRIAGE.getClassType()) || classType.equals(MessageClassType.GREAT.getClassType()))){
                        msgItemTvType.setText(mContext.getString(R.string.wellebex_message_type_triage_greatpat));
                    }else if(classType != null && classType.equals(MessageClassType.NML.getClassType()) && !Handler_String.isBlank(itemData.getDcbId())) {
						msgItemTvType.setText(mContext.getString(R.string.wellebex_message_type_personalized_service));
					} else{
						msgItemTvType.setText("");
					}
                }else{
                    msgItemTvType.setText(mContext.getString(R.string.wellebex_message_type_olt));
                }

                // Unread count is looked up per order on every bind; 1 to 99 is shown as the
                // number, 100 or more as the "99+" string, and zero or negative hides the badge.
                int countUnRead = MessageDataBaseUtil.countUnReadNumByOrderId(itemData.getOrderId());
                if(countUnRead>0 && countUnRead<100){
                    badgeView.setText(countUnRead+"");
                    badgeView.show();
                }else if(countUnRead>99){//大于99
                    badgeView.setText(mContext.getString(R.string.wellebex_message_num_99_more));
                    badgeView.show();
                }else{
                    // The text is cleared as well as hidden so a recycled row never keeps an old
                    // count.
                    badgeView.setText("");
                    badgeView.hide();
                }

            }
        } catch (Exception e) {
        }
    }
}
