/*
 * Horizontally scrolling row of share-platform items. usePlatforms rebuilds the row from the
 * platforms it is given, and newItemView inflates and labels each item. Clicking an item reports
 * that item's platform to the listener set through setItemClickListener. VerShareContentView
 * reuses DEFAULT_PLATFORMS and newItemView for its vertical list.
 */
package com.wellebex.umeng.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wellebex.umeng.R;
import com.wellebex.umeng.listener.IShareItemClickListener;

/**
 * 功能说明: 横向排列的分享平台视图 <br>
 */
public class HorShareContentView extends HorizontalScrollView {

    /**默认的分享平台*/
    static final SHARE_MEDIA[] DEFAULT_PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.SMS};

    /**
     * A HorizontalScrollView holds a single direct child, so the items go into this container
     * rather than into the scroll view itself.
     */
    private LinearLayout itemContainer;
    /**
     * The listener is read at click time, so one set after usePlatforms still receives clicks.
     * While it is null, clicks do nothing.
     */
    private IShareItemClickListener itemClickListener;

    public HorShareContentView(Context context) {
        super(context);
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(itemContainer);
    }

    /**
     * 使用默认的分享平台
     */
    public void useDefaultPlatorms() {
        usePlatforms(DEFAULT_PLATFORMS);
    }

    /**
     * 使用指定的分享平台
     */
    public void usePlatforms(SHARE_MEDIA... platforms) {
        // Clears earlier items so repeated calls replace the row rather than append to it; calling
        // with no platforms leaves the row empty.
        itemContainer.removeAllViews();
        for (final SHARE_MEDIA platform : platforms) {
            TextView itemView = newItemView(itemContainer, platform);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(platform);
                    }
                }
            });
            itemContainer.addView(itemView);
        }
    }

    public void setItemClickListener(IShareItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 生成一个显示平台名称的分享项
     */
    static TextView newItemView(ViewGroup parent, SHARE_MEDIA platform) {
        TextView itemView = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wellebex_socialize_share_item, parent, false);
        // Only the six platforms in DEFAULT_PLATFORMS get a label here; any other SHARE_MEDIA
        // value keeps whatever text the item layout has.
        switch (platform) {
            case WEIXIN:
                itemView.setText(R.string.wellebex_socialize_text_weixin);
                break;
            case WEIXIN_CIRCLE:
                itemView.setText(R.string.wellebex_socialize_text_weixin_circle);
                break;
            case QQ:
                itemView.setText(R.string.wellebex_socialize_text_qq);
                break;
            case QZONE:
                itemView.setText(R.string.wellebex_socialize_text_qzone);
                break;
            case SINA:
                itemView.setText(R.string.wellebex_socialize_text_sina);
                break;
            case SMS:
                itemView.setText(R.string.wellebex_socialize_text_sms);
                break;
        }
        return itemView;
    }
}
