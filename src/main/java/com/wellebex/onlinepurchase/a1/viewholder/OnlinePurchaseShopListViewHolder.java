/*
 * Binds one drug row of the online-purchase shop list. createView inflates the item layout and
 * stores the photo, text and divider views in public fields, and showData then fills them from an
 * OnlinePurchaseDrugInfoRes. The DisplayImageOptions given to the constructor are kept and passed
 * to the shared ImageLoader for the drug photo. The price string is parsed and formatted to two
 * decimals under a yen prefix, and a blank price or a null amount shows as zero.
 */
package com.wellebex.onlinepurchase.a1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseDrugInfoRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 药品列表信息布局创建与赋值
 */
public class OnlinePurchaseShopListViewHolder  extends ViewHolderBase<OnlinePurchaseDrugInfoRes> {
    /**
     * Holds the root inflated by createView; showData receives its own convertView parameter,
     * which hides this field inside that method.
     */
    public View convertView;

    /**
     * 数量
     */
    public TextView numberTxt;

    /**
     * 价格
     */
    public TextView priceTxt;

    /**
     * 公司名称
     */
    public TextView companyNameTxt;

    /**
     * 药品名称
     */
    public TextView medNameTxt;

    /**
     * 图片
     */
    public ImageView imageIv;

    /**
     * 分割线
     */
    public View dividerLine;
    /**
     * Passed to every displayImage call this holder makes, so all rows built with the same options
     * share one loading configuration.
     */
    public DisplayImageOptions options;

    public OnlinePurchaseShopListViewHolder(DisplayImageOptions options) {
        this.options = options;
    }
    @Override
    public View createView(LayoutInflater layoutInflater) {
        convertView = layoutInflater.inflate(
                R.layout.wellebex_item_onlinepurchase_shop_med_info_a1, null);

        imageIv = (ImageView) convertView.findViewById(R.id.imageIv);
        medNameTxt = (TextView) convertView.findViewById(R.id.medNameTxt);
        companyNameTxt = (TextView) convertView.findViewById(R.id.companyNameTxt);
        priceTxt = (TextView) convertView.findViewById(R.id.priceTxt);
        numberTxt = (TextView) convertView.findViewById(R.id.numberTxt);
        dividerLine = convertView.findViewById(R.id.dividerLine);

        return convertView;
    }

    @Override
    public void showData(int position, OnlinePurchaseDrugInfoRes itemData, View convertView) {
        // The photo value from the item is handed to the shared ImageLoader singleton together
        // with the target view and the stored options.
        ImageLoader.getInstance().displayImage(itemData.getDrugPhoto(), imageIv, options);
        medNameTxt.setText(itemData.getDrugName());
        companyNameTxt.setText(itemData.getManufacturer());
        // A blank price becomes null and shows keepDecimal(0f, 2); a non-numeric, non-blank price
        // throws NumberFormatException from Double.valueOf.
        Double price = Handler_String.isBlank(itemData.getPrice()) ? null : Double.valueOf(itemData.getPrice());
        priceTxt.setText("￥" + String.valueOf(price == null ? Handler_String.keepDecimal(0f, 2) : Handler_String.keepDecimal(price, 2)));
        // The amount is read as an Object and rendered by its string form, so a value of 3 shows
        // "x 3" and null shows "x 0".
        Object amount = itemData.getAmount();
        numberTxt.setText(String.valueOf("x " + (amount == null ? "0" : amount)));

    }
}
