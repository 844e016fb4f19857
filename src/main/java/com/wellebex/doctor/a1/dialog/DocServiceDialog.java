/*
 * Shows a bottom-anchored dialog that presents one service of a doctor and routes the user to
 * consult, prescribe online, buy a revisit card or use one. The constructor only stores the
 * doctor, the service detail and the clinic parameters; onCreate then fills the views from the
 * first service item and picks a layout variant from its business type. That item, held in
 * docServiceItemRes, is the selection that the grid, the buy handler and the use handler all read.
 * The use button chooses its path by comparing its own text with the quick-consult string, so the
 * text set in onCreate's switch decides what the click does. Each path opens a new screen through
 * the hosting WellebexBaseActivity.
 */
package com.wellebex.doctor.a1.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.RevisitActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.enums.CustomServiceType;
import com.wellebex.bridge.enums.DocBizType;
import com.wellebex.bridge.enums.MessageClassType;
import com.wellebex.bridge.view.CustomGridview;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.doctor.a1.adapter.DocDetailServiceItemAdapter;
import com.wellebex.doctor.a1.util.DoctorUtil;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.UserOrderCenterRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.netbus.a1.response.doctor.DocServiceDetailRes;
import com.wellebex.netbus.a1.response.doctor.DocServiceItemRes;
import com.wellebex.netbus.a1.response.revisit.RevisitCardListRes;
import com.wellebex.netbus.a1.response.revisit.RevisitCardRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生专家服务对话框
 */
public class DocServiceDialog extends Dialog {
    private RelativeLayout reServiceLayout;
    private Context mContext;
    private CustomGridview customGridview;
    private RelativeLayout docBuyCardLayout;
    private RelativeLayout dialogLayout;
    private ImageView docServicePic;
    private TextView reVisiNameTv;
    private TextView revisiIntroNameTv;
    private TextView revisiDeptTimeTv;
    private TextView reVisSerIntroTv;
    private TextView docBuyCardTv;
    private TextView docUseCardTv;
    /**
     * Supplies the hospital and doctor ids for every screen this dialog opens; the clinic-schedule
     * call gets the whole object.
     */
    private final DocDetailRes docDetailRes;
    private DocServiceDetailRes docServiceDetailRes;
    /**
     * The currently selected service item: the first of bizItems after onCreate, then whatever the
     * grid's click handler sets. It stays null when the item list is null or empty.
     */
    private DocServiceItemRes docServiceItemRes;
    private DocDetailServiceItemAdapter docDetailServiceItemAdapter;
    /**
     * Derived once from the first item's type name and never changed by grid clicks; it stays null
     * when there are no items, which skips the layout switch and picks the non-consultation time
     * text.
     */
    private DocBizType bizType;

    //将有关门诊科室 sectionId ， 号源disId 号源schDates当参数传递进来
    private long sectionId;
    /**
     * sectionId, disId and schDates are only read by the online-prescription branch of the use
     * button, which passes them on to DoctorUtil.gotoDocClinicSch.
     */
    private long disId;
    private String schDates;


    public DocServiceDialog(Context context, DocDetailRes docDetailRes, DocServiceDetailRes docServiceDetailRes, long sectionId, long disId, String schDates) {
        // mContext is later cast to WellebexBaseActivity in every click path and request callback,
        // so callers must pass that activity type or those casts throw ClassCastException.
        super(context, R.style.WellebexStyleAlertDialog);
        mContext = context;

        this.docDetailRes = docDetailRes;
        this.docServiceDetailRes = docServiceDetailRes;

        this.sectionId = sectionId;
        this.disId = disId;
        this.schDates = schDates;

    }//end of constructor

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = getLayoutInflater().inflate(
                R.layout.wellebex_dialog_doctor_service_al, null);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        // Zero decor padding, a transparent background and bottom gravity let the content sit
        // flush with the bottom edge; the width set below then spans the screen without an inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);
        reServiceLayout = (RelativeLayout) findViewById(R.id.reServiceLayout);
        customGridview = (CustomGridview) findViewById(R.id.serviceGridView);
        docBuyCardLayout = (RelativeLayout) findViewById(R.id.docBuyCardLayout);
        dialogLayout = (RelativeLayout) findViewById(R.id.dialogLayout);
        docServicePic = (ImageView) findViewById(R.id.docServicePic);
        reVisiNameTv = (TextView) findViewById(R.id.reVisiNameTv);
        revisiIntroNameTv = (TextView) findViewById(R.id.revisiIntroNameTv);
        revisiDeptTimeTv = (TextView) findViewById(R.id.revisiDeptTimeTv);
        reVisSerIntroTv = (TextView) findViewById(R.id.reVisSerIntroTv);
        docBuyCardTv = (TextView) findViewById(R.id.docBuyCardTv);
        docUseCardTv = (TextView) findViewById(R.id.docUseCardTv);
        // If the service detail is null, no views are filled and no click listeners are attached,
        // so the dialog shows only the raw layout.
        if (docServiceDetailRes != null) {
            List<DocServiceItemRes> bizItems = docServiceDetailRes.getBizItems();
            if (!Handler_Verify.isListTNull(bizItems)) {

                //该业务项目中的第一个是默认选中
                docServiceItemRes = bizItems.get(0);
                bizType = DocBizType.getDocBizTypeByName(docServiceItemRes.getBizItemType());
                int iconResId = DocBizType.getDocBizTypeIconByName(docServiceItemRes.getBizItemType());
                docServicePic.setImageResource(iconResId);
                // Consultation services list every item in a grid with the first preselected, so
                // the single-name text view is hidden; other types show only the first item.
                if (bizType == DocBizType.CONS) {
                    docDetailServiceItemAdapter = new DocDetailServiceItemAdapter(bizItems, mContext);
                    customGridview.setAdapter(docDetailServiceItemAdapter);
                    reVisiNameTv.setVisibility(View.GONE);
                    docDetailServiceItemAdapter.setSelectedPosition(0);
                    docDetailServiceItemAdapter.notifyDataSetChanged();

                } else {
                    if (bizType == DocBizType.REVISIT) {
                        reVisiNameTv.setText(docServiceItemRes.getBizItemName());
                    } else {
                        // An unparsable or null price is swallowed and stays 0.0, which shows the
                        // no-price hint instead of an amount.
                        double price = 0.0d;
                        try {
                            price = Double.parseDouble(docServiceItemRes.getBizItemPrice());
                        } catch (Throwable e) {
                        }

                        final String txtPrice;
                        if (price == 0.0d) {
                            txtPrice = getContext().getString(R.string.wellebex_common_no_price_hint);
                        } else {
                            // Nonzero prices are passed to Handler_String.keepDecimal with 2 as
                            // its argument and prefixed with a yuan sign.
                            txtPrice = String.format("¥%s", Handler_String.keepDecimal(price, 2));
                        }

                        StringBuffer sb = new StringBuffer();

                        sb.append(docServiceItemRes.getBizItemName()).append("  ");
                        // start marks where the price begins, after the name and two spaces; for a
                        // four-character name start is 6, so the red span covers only the price,
                        // from 6 up to the end of the buffer.
                        int start = sb.length();
                        sb.append(txtPrice);
                        SpannableStringBuilder tempTextBuilder = new SpannableStringBuilder(sb);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
                        tempTextBuilder.setSpan(colorSpan, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        reVisiNameTv.setText(tempTextBuilder);
                    }
                }
            }
            revisiIntroNameTv.setText(docServiceDetailRes.getBizTag());
            //当是付费咨询的情况下
            if (bizType == DocBizType.CONS) {
                revisiDeptTimeTv.setText(mContext.getString(R.string.wellebex_doctor_service_cons_time, docServiceDetailRes.getBizTime()));
            } else {
                revisiDeptTimeTv.setText(mContext.getString(R.string.wellebex_doctor_service_depttime, docServiceDetailRes.getBizTime()));
            }
            reVisSerIntroTv.setText(Html.fromHtml(docServiceDetailRes.getBizIntro()));

            // The content width is forced to the full screen width from getWindowWith, matching
            // the zero padding set above.
            view.getLayoutParams().width = getWindowWith();
            final View reConScrollView = findViewById(R.id.reConScrollView);
            // measure(0, 0) passes MeasureSpec 0, which is UNSPECIFIED, so the scroll view reports
            // its natural height for its content.
            reConScrollView.measure(0, 0);
            // On each global layout of the intro text, the root height is set to the scroll view's
            // measured height; the listener is never removed.
            reVisSerIntroTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            view.getLayoutParams().height = reConScrollView.getMeasuredHeight();
                        }
                    }
            );

            // Each known type fixes the button text, the visible pieces and whether the buy-card
            // row shows; any other type keeps the layout's defaults.
            if (bizType != null) {
                switch (bizType) {

                    // Online prescription: single item with icon and name, no grid, no buy row,
                    // and the button reads quick consult.
                    case OLT:
                        docBuyCardLayout.setVisibility(View.GONE);
                        docUseCardTv.setText(mContext.getString(R.string.wellebex_doctor_quick_consul));
                        docServicePic.setVisibility(View.VISIBLE);
                        reVisiNameTv.setVisibility(View.VISIBLE);
                        customGridview.setVisibility(View.GONE);
                        break;
                    case CONS:
                        docBuyCardLayout.setVisibility(View.GONE);
                        docUseCardTv.setText(mContext.getString(R.string.wellebex_doctor_quick_consul));
                        docServicePic.setVisibility(View.GONE);
                        reVisiNameTv.setVisibility(View.GONE);
                        customGridview.setVisibility(View.VISIBLE);
                        break;
                    // Revisit: the buy row is shown and the button reads use card, which sends
                    // clicks to requestUsableCard.
                    case REVISIT:
                        docBuyCardLayout.setVisibility(View.VISIBLE);
                        docUseCardTv.setText(mContext.getString(R.string.wellebex_doctor_use_card));
                        docServicePic.setVisibility(View.VISIBLE);
                        reVisiNameTv.setVisibility(View.VISIBLE);
                        customGridview.setVisibility(View.GONE);
                        break;
                }
            }

            customGridview.setOnItemClickListener(new OnItemClickEffectiveListener() {
                @Override
                public void onItemClickEffective(AdapterView<?> parent, View view,
                                                 int position, long id) {

                    // The grid only has an adapter in the consultation case, where this handler
                    // switches the selection that the use button later reads.
                    docServiceItemRes = docDetailServiceItemAdapter.getItem(position);
                    docDetailServiceItemAdapter.setSelectedPosition(position);
                    docDetailServiceItemAdapter.notifyDataSetChanged();


                }
            });
            docBuyCardLayout.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(final View v) {
                    // The dialog is dismissed before navigating, so the next screen opens without
                    // this dialog still on top.
                    dismiss();
                    gotoBuyRevisitCard();
                }
            });

            docUseCardTv.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    dismiss();
                    //付费咨询或者图文视频咨询专家服务已停止
                    if (docServiceItemRes != null && CustomServiceType.STOPPED.getName().equalsIgnoreCase(docServiceItemRes.getBizItemStatus())) {
                        ToastUtil.showCustomToast(mContext,mContext.getString(R.string.wellebex_doctor_cannotgive_consservicetip));
                    } else {
                        //该按钮显示为快速咨询
                        if (mContext.getString(R.string.wellebex_doctor_quick_consul).equalsIgnoreCase(docUseCardTv.getText().toString().trim())) {
                            if (bizType == DocBizType.OLT) {  //在线开方

                                // Online prescription goes to the clinic schedule with the value
                                // 2, the OLT message class and the section, source and date
                                // parameters given at construction.
                                DoctorUtil.gotoDocClinicSch((WellebexBaseActivity) mContext, docDetailRes, 2, MessageClassType.OLT,sectionId,disId,schDates);

                                } else {  //其余情况图文 视频咨询
                                    BaseJSONObject jsonIntent = new BaseJSONObject();
                                    // isReadReportEntry is always true on this path.
                                    jsonIntent.put("isReadReportEntry", true); //直接传递true
                                    jsonIntent.put("hosId", docDetailRes.getHosId());
                                    jsonIntent.put("doctorId", docDetailRes.getDocId());
                                    String bizItemPrice = null == docServiceItemRes ? null : docServiceItemRes.getBizItemPrice();
                                    try {
                                        // A null price makes Double.valueOf throw a
                                        // NullPointerException and a non-numeric one a
                                        // NumberFormatException; both are caught, so consPrice is
                                        // simply left out of the intent.
                                        jsonIntent.put("consPrice", Double.valueOf(bizItemPrice));
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    ChatMessageConsType consType = ChatMessageConsType.PHOTO_TEXT;
                                    try {
                                        // valueOf needs the item type to match a constant name
                                        // exactly; a mismatch, or a null item, is caught and
                                        // leaves the PHOTO_TEXT default.
                                        consType = ChatMessageConsType.valueOf(docServiceItemRes.getBizItemType());
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    jsonIntent.put("consType", consType.getName());

                                    ((WellebexBaseActivity) mContext).openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_DIS_DESC_A1.val(), jsonIntent);
                                }
                            } else {
                                requestUsableCard();
                            }
                        }

                }
            });

        }
    }//end of oncreate


    /**
     * Fetches this doctor's revisit cards filtered to the NORMAL status list, then either opens
     * the use-card screen or shows a toast. The progress dialog is shown on the activity, because
     * this dialog is dismissed before the call.
     */
    private void requestUsableCard() {
        ((WellebexBaseActivity)mContext).showProgressDialog(mContext);
        List<String> list = new ArrayList<String>();
        list.add("NORMAL");
        UserOrderCenterRequestManager.getMyResivitList(mContext, docDetailRes.getDocId(), null, list, null, null, new IHttpRequestListener<RevisitCardListRes>() {
            @Override
            public void onSuccess(RevisitCardListRes mOriginalEntity, List<RevisitCardListRes> mWellebexBaseEntities, String msg) {
                ((WellebexBaseActivity)mContext).cancelProgressDialog();
                // A null response and an empty list are treated the same: a toast saying no usable
                // card.
                List<RevisitCardRes> cardList = mOriginalEntity == null ? null : mOriginalEntity.getList();
                if (Handler_Verify.isListTNull(cardList)) {
                    ToastUtil.showCustomToast(mContext, R.string.wellebex_revisit_no_usable_card_toast);
                } else {
                    gotoUseRevisitCard(cardList);
                }

            }

            @Override
            public void onFail(String mState, String mMessage) {
                ((WellebexBaseActivity)mContext).cancelProgressDialog();
                // On failure the server message is shown as-is after the progress dialog is
                // closed.
                ToastUtil.showCustomToast(mContext, mMessage);
            }
        });
    }


    //携带医生的基本信息和可用的卡片信息跳转至使用卡片界面
    private void gotoUseRevisitCard(List<RevisitCardRes> cardList) {
        // Does nothing when either the selected item or the doctor is missing, so a failed lookup
        // leaves the user on the current screen.
        if (docServiceItemRes != null && docDetailRes != null) {
            BaseJSONObject jsonObject = new BaseJSONObject();
            jsonObject.put("hosId", docDetailRes.getHosId());
            jsonObject.put("doctorId", docDetailRes.getDocId());
            jsonObject.put("consType", ChatMessageConsType.REVISIT.getName());
            // The card list is stored under RevisitCardRes's class name as the key, so the
            // receiving screen must read it with that same key.
            jsonObject.put(RevisitCardRes.class.getName(), cardList);
            ((WellebexBaseActivity) mContext).openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_DIS_DESC_A1.val(), jsonObject);
        }
    }


    //携带医生的基本信息跳转至购买卡片界面
    private void gotoBuyRevisitCard() {
        // Silently does nothing without a selected item or doctor.
        if (docServiceItemRes != null && docDetailRes != null) {
            BaseJSONObject jsonObject = new BaseJSONObject();
            // dcbId is the selected item's id, which the buy screen gets alongside the doctor's id
            // and the full doctor object keyed by its class name.
            jsonObject.put("dcbId", docServiceItemRes.getBizItemId());
            jsonObject.put("docId", docDetailRes.getDocId());
            jsonObject.put(DocDetailRes.class.getName(), docDetailRes);
            ((WellebexBaseActivity) mContext).openNewActivity(RevisitActionContants.ACTION_REVISIT_BUYCARD_DETAIL_V1.val(), jsonObject);
        }
    }

    private int getWindowWith() {
        // Display metrics come from the system Resources rather than the dialog's context.
        Resources mResources = Resources.getSystem();
        DisplayMetrics dm = mResources.getDisplayMetrics();
        // 屏幕宽度（像素）
        int mScreenWidth = dm.widthPixels;
        return mScreenWidth;
    }

    /**
     * Same source as getWindowWith, but returns the height in pixels.
     */
    private int getWindowHeight() {
        Resources mResources = Resources.getSystem();
        DisplayMetrics dm = mResources.getDisplayMetrics();
        // 屏幕高度（像素）
        int mScreenHeight = dm.heightPixels;
        return mScreenHeight;
    }
}
