/*
 * Shows one order or prescription group: a header row, a vertical list of drug rows and, depending
 * on DrugItemViewType, a cost footer, a prescription button or a collapsible body. The constructor
 * fixes the type, and init builds the parts that type needs. Callers then feed data through
 * showHeaderFooterInfo and showPrescriptionContent. showPrescriptionContent also sets
 * contentHeight, which the expand/collapse animation uses as its full height. Header and button
 * clicks come back through onClick.
 */
package com.wellebex.onlinepurchase.a1.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.enums.DrugItemViewType;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseDrugInfoRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseDrugOrderBaseRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseDrugOrderRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseMatchResultRes;
import com.wellebex.onlinepurchase.a1.viewholder.OnlinePurchaseShopListViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 药品列表项View：头部信息 + 药品明细列表（可展开收起/查看处方单/底部费用）
 */
public class DrugItemView extends LinearLayout implements View.OnClickListener {
    private final LayoutInflater layoutInflater;
    private LinearLayout contentLayout;
    private TextView companyNameTV;
    private TextView pscriptNoTV;
    private TextView pscriptNoBtn;
    private TextView drugCostTV;

    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener;
    /**
     * Row holders kept by position and reused on each refill; holders beyond the current item
     * count stay here but are not added to the layout.
     */
    private List<OnlinePurchaseShopListViewHolder> childViewHolders;
    /**
     * perItemHeight is the fixed row height from resources; contentHeight is the estimated full
     * body height (rows × perItemHeight) used as the animation target.
     */
    private int perItemHeight, contentHeight;
    private int upIconResId = R.drawable.wellebex_arrow_up_sel, downIconResId = R.drawable.wellebex_arrow_down_sel;
    /**
     * True while an expand/collapse animation is between its end values; it blocks a second toggle
     * from starting.
     */
    private boolean isAnimaShowing;
    private final DrugItemViewType viewType;
    private final DisplayImageOptions options;
    private View.OnClickListener pscriptNoBtnClickListener;

    public DrugItemView(Context context, LayoutInflater inflater, DisplayImageOptions options, DrugItemViewType type) {
        super(context);
        layoutInflater = inflater;
        this.options = options;
        viewType = type;
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);

        // Used only to estimate the body height; it is not applied to the rows themselves.
        perItemHeight = (int) getResources().getDimension(R.dimen.wellebex_dimen_purchase_listitem_height);

        ViewGroup headerView = (ViewGroup) layoutInflater.inflate(R.layout.wellebex_item_onlinepurchase_shop_med_head_a1, null);
        addView(headerView);
        // findViewById works here because the header was just added to this view's own hierarchy.
        companyNameTV = (TextView) findViewById(R.id.companyNameTV);
        pscriptNoTV = (TextView) findViewById(R.id.pscriptNoTV);

        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(VERTICAL);
        addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        switch (viewType) {
            // Footer type: supplier icon on the company name, and a TextView below the body that
            // showDrugCost fills.
            case FooterView:
                companyNameTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.handsun_order_supplier, 0, 0, 0);

                drugCostTV = (TextView) layoutInflater.inflate(R.layout.wellebex_item_onlinepurchase_shop_med_footer_a1, null);
                addView(drugCostTV);

                break;
            // Prescription type: a green outlined button is built in code and pinned to the right,
            // vertically centred, inside the header, which is taken to be a RelativeLayout.
            case Prescription:
                pscriptNoBtn = new TextView(getContext());
                pscriptNoBtn.setTextColor(getResources().getColor(R.color.wellebex_color_text_green_common));
                pscriptNoBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.wellebex_dimen_small_text));
                pscriptNoBtn.setBackgroundResource(R.drawable.wellebex_selector_solid_transparent_stroke_green);
                int greenBtnPadding = (int) getResources().getDimension(R.dimen.wellebex_dimen_wee_spacing);
                pscriptNoBtn.setPadding(greenBtnPadding, greenBtnPadding, greenBtnPadding, greenBtnPadding);
                RelativeLayout.LayoutParams pscriptNoBtnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                pscriptNoBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                pscriptNoBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
                int btnRightMargin = (int) getResources().getDimension(R.dimen.wellebex_dimen_wee_spacing);
                pscriptNoBtnParams.setMargins(0, 0, btnRightMargin, 0);
                headerView.addView(pscriptNoBtn, pscriptNoBtnParams);
                pscriptNoBtn.setText("查看处方单");
                pscriptNoBtn.setOnClickListener(this);
                break;
            // Animator type: the header toggles the body. setOpen(true) shows the up arrow because
            // the body starts at WRAP_CONTENT and so is open.
            case Animator:
                headerView.setOnClickListener(this);
                setOpen(true);
                break;

        }
        // Only the Animator header takes clicks; in the other types the header passes touches on,
        // and the button handles its own.
        headerView.setClickable(viewType == DrugItemViewType.Animator);
    }

    @Override
    public void onClick(View v) {
        // The only listeners this class sets are the button and, in Animator mode, the header, so
        // any other view reaching here is the header.
        if (v == pscriptNoBtn) {
            if (pscriptNoBtnClickListener != null) {
                pscriptNoBtnClickListener.onClick(v);
            }
        } else {
            openOrCloseDemandInfo();
        }
    }

    @TargetApi(11)
    private void openOrCloseDemandInfo() {
        // Before API 11 there is no animator: the body's visibility is read and flipped, and the
        // arrow is updated to match.
        if (Build.VERSION.SDK_INT < 11) {
            boolean isOpen = contentLayout.getVisibility() == View.VISIBLE;
            setOpen(!isOpen);
            contentLayout.setVisibility(isOpen ? View.GONE : View.VISIBLE);
        } else {
            if (!isAnimaShowing) {
                // On API 11+ the body is never hidden, only resized, so a height above 0 means
                // open.
                boolean isOpen = contentLayout.getHeight() > 0;
                setOpen(!isOpen);
                // The property name is passed as written; the visible effect comes from the update
                // listener, which turns each animated value into a height.
                ObjectAnimator animator = ObjectAnimator.ofFloat(contentLayout, "openOrclose", isOpen ? 1f : 0.0f, !isOpen ? 1.0f : 0.0f).setDuration(250);
                animator.start();
                // One listener is created lazily and shared by every later animator, which is why
                // it reads contentHeight at each update rather than capturing it.
                if (animatorUpdateListener == null) {
                    animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

                        public void onAnimationUpdate(ValueAnimator animation) {
                            isAnimaShowing = true;
                            float cVal = (Float) animation.getAnimatedValue();
                            ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
                            // Example: 3 rows at 100px give contentHeight 300, so a value of 0.5
                            // sets the height to 150.
                            params.height = (int) (contentHeight * cVal);
                            if (cVal == 1.0f) {
                                isAnimaShowing = false;
                                // At the fully open end the height goes back to WRAP_CONTENT, so
                                // rows added or resized later are not clipped to the estimate.
                                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            } else if (cVal == 0.0f) {
                                isAnimaShowing = false;
                                params.height = 0;
                            }
                            contentLayout.setLayoutParams(params);
                        }
                    };
                }
                animator.addUpdateListener(animatorUpdateListener);
            }
        }
    }

    private void setOpen(boolean isOpen) {
        Drawable arrowDrawable = getContext().getResources().getDrawable(isOpen ? upIconResId : downIconResId);
        // Bounds must be set by hand because setCompoundDrawables, unlike the WithIntrinsicBounds
        // variant, draws with the drawable's current bounds.
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
        pscriptNoTV.setCompoundDrawables(null, null, arrowDrawable, null);
    }

    public void showPrescriptionContent(ArrayList<OnlinePurchaseDrugInfoRes> matchResults) {
        // All rows are detached first and then re-added in order, so the body shows exactly
        // matchResults.size() rows.
        contentLayout.removeAllViews();

        final int itemCount = matchResults.size();
        contentHeight = itemCount * perItemHeight;
        for (int i = 0; i < itemCount; i++) {
            OnlinePurchaseDrugInfoRes itemData = matchResults.get(i);
            if (childViewHolders == null) {
                childViewHolders = new ArrayList<>();
            }
            OnlinePurchaseShopListViewHolder viewHolder;
            if (childViewHolders.size() > i) {
                viewHolder = childViewHolders.get(i);
            } else {
                viewHolder = new OnlinePurchaseShopListViewHolder(options);
                viewHolder.createView(layoutInflater);
                childViewHolders.add(viewHolder);
            }

            ImageLoader.getInstance().displayImage(itemData.getDrugPhoto(), viewHolder.imageIv, options);

            StringBuilder drugInfo = new StringBuilder();
            String drugTradeName = itemData.getDrugTradeName();
            String drugName = itemData.getDrugName();
            String drugSpec = itemData.getDrugSpec();
            if (TextUtils.isEmpty(drugName)) {
                drugName = "";
            }
            // Example: name "A", trade name "B", spec "10mg" give "A(B)[10mg]"; an empty name
            // leaves only the bracketed parts.
            drugInfo.append(drugName);
            if (!TextUtils.isEmpty(drugTradeName)) {
                drugInfo.append(String.format("(%s)", drugTradeName));
            }

            if (!TextUtils.isEmpty(drugSpec)) {
                drugInfo.append(String.format("[%s]", drugSpec));
            }

            viewHolder.medNameTxt.setText(drugInfo);
            viewHolder.companyNameTxt.setText(itemData.getManufacturer());

            // A blank price shows as zero through keepDecimal with 2; text that does not parse
            // makes Double.valueOf throw NumberFormatException.
            Double price = Handler_String.isBlank(itemData.getPrice()) ? null : Double.valueOf(itemData.getPrice());
            viewHolder.priceTxt.setText("￥" + String.valueOf(price == null ? Handler_String.keepDecimal(Float.valueOf(0f), 2) : Handler_String.keepDecimal(price, 2)));
            Object amount = itemData.getAmount();
            // A null amount shows as "x0"; any other object is appended with its string form.
            StringBuilder numberStr = new StringBuilder("x").append(amount == null ? "0" : amount);
            viewHolder.numberTxt.setText(numberStr);

            // The divider is hidden on the last row only.
            viewHolder.dividerLine.setVisibility(i == itemCount - 1 ? GONE : VISIBLE);
            // 将子项界面加入到布局中
            contentLayout.addView(viewHolder.convertView);
        }
    }

    public void showHeaderFooterInfo(OnlinePurchaseDrugOrderBaseRes drugMatchRes) {
        // Each type expects one response subclass: footer views need OnlinePurchaseDrugOrderRes,
        // and the other types need OnlinePurchaseMatchResultRes. Any other subclass leaves the
        // view unchanged.
        if (viewType == DrugItemViewType.FooterView) {
            if (drugMatchRes instanceof OnlinePurchaseDrugOrderRes) {
                OnlinePurchaseDrugOrderRes data = (OnlinePurchaseDrugOrderRes) drugMatchRes;
                companyNameTV.setText(data.getDpName());

                // In footer mode pscriptNoTV is reused as a right-aligned red delivery status
                // label, so its arrow drawable is removed.
                pscriptNoTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                pscriptNoTV.setTextColor(getResources().getColor(R.color.wellebex_app_color_red));
                pscriptNoTV.setText(data.getDeliveryStatusDesc());
                pscriptNoTV.setGravity(Gravity.RIGHT);

                showDrugCost(data);
            }
        } else {
            if (drugMatchRes instanceof OnlinePurchaseMatchResultRes) {
                OnlinePurchaseMatchResultRes data = (OnlinePurchaseMatchResultRes) drugMatchRes;
                String accBizId = data.getAccBizId();
                // With no accBizId, the numeric pscriptId is shown instead. An id of 0 counts as
                // absent and gives null text.
                if (accBizId == null) {
                    long pscriptId = data.getPscriptId();
                    accBizId = pscriptId == 0 ? null : String.valueOf(pscriptId);
                }
                pscriptNoTV.setText(accBizId);
                if (pscriptNoBtn != null) {
                    // The response is stored as the button's tag, so the external click listener
                    // can read it from the clicked view.
                    pscriptNoBtn.setTag(data);
                }
            }
        }
    }

    /**
     * Called only from the footer branch, where drugCostTV was created in init.
     */
    private void showDrugCost(OnlinePurchaseDrugOrderRes data) {
        String totalFee = data.getTotalFee();
        String deliveryFee = data.getDeliveryFee();

        Resources res = getContext().getResources();
        String costTxtHeader = res.getString(R.string.wellebex_onlinepurchase_total_cost_hint);
        String costTxt = res.getString(R.string.wellebex_money_unit_hint);
        StringBuilder sb = new StringBuilder(costTxtHeader)
                .append(costTxt).append(totalFee);

        // costEnd is taken before the delivery fee text is appended, so the delivery part gets
        // neither span.
        int costStart = costTxtHeader.length();
        int costEnd = sb.length();
        if (!TextUtils.isEmpty(deliveryFee)) {
            String deliveryFeeTxt = res.getString(R.string.wellebex_onlinepurchase_drug_delivery_fee_format,  deliveryFee);
            sb.append(deliveryFeeTxt);
        }

        SpannableString ss = new SpannableString(sb);
        ss.setSpan(new ForegroundColorSpan(res.getColor(R.color.wellebex_color_text_red_common)), costStart, costEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The size span starts one character after the colour span, so the first character of the
        // unit string is red but keeps the normal size.
        ss.setSpan(new AbsoluteSizeSpan((int) res.getDimension(R.dimen.wellebex_dimen_middle_text)), costStart + 1, costEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        drugCostTV.setText(ss);
    }

    /**
     * Only the Prescription type has the button, so a listener set on other types is never called.
     */
    public void setOnPscriptNoBtnClickListener(OnClickListener pscriptNoBtnClickListener) {
        this.pscriptNoBtnClickListener = pscriptNoBtnClickListener;
    }
}
