/*
 * Binds a hospital's logo and name into a simple list row. createView caches the two child views
 * that showData later fills, so it must run first on the same holder. Display options are
 * optional.
 */
package com.wellebex.hosinfo.a1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 选择医院ListView Item
 */
public class HosListViewHolder extends ViewHolderBase<HosListRes> {

    /**
     * 医院网络图片展示ImageView
     */
    private RoundedImageView hosRivItemhos;
    /** 图标显示方式 */
    private DisplayImageOptions options;
    /**
     * 医院名展示TextView
     */
    private TextView hosTvItemName;

    /**
     * Options may be null. showData then calls the image loader's overload without options, which
     * uses its default display settings.
     */
    public HosListViewHolder(DisplayImageOptions options) {
        this.options = options;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.wellebex_item_hos_list_a1, null);
        hosRivItemhos = (RoundedImageView) view.findViewById(R.id.hosRivItemhos);
        hosTvItemName = (TextView) view.findViewById(R.id.hosTvItemName);
        return view;
    }

    @Override
    public void showData(int position, HosListRes itemData, View convertView) {
        // A null item leaves the row's previous logo and name in place.
        if (itemData == null) {
            return;
        }
        if (options != null) {
            ImageLoader.getInstance().displayImage(itemData.getLogo(), hosRivItemhos, options);
        } else {
            ImageLoader.getInstance().displayImage(itemData.getLogo(), hosRivItemhos);
        }
        // Both a null name and an empty name, as judged by Handler_String.isEmpty, end up as an
        // empty string.
        hosTvItemName.setText(Handler_String.isEmpty(itemData.getName()) ? "" : itemData.getName());
    }
}
