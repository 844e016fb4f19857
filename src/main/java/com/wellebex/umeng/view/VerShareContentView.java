/*
 * Vertical counterpart of HorShareContentView. This LinearLayout holds the items itself, built
 * with the same newItemView and default platforms, and a click reports the item's platform to the
 * listener.
 */
package com.wellebex.umeng.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wellebex.umeng.listener.IShareItemClickListener;

/**
 * 功能说明: 纵向排列的分享平台视图 <br>
 */
public class VerShareContentView extends LinearLayout {

    private IShareItemClickListener itemClickListener;

    public VerShareContentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * 使用默认的分享平台
     */
    public void useDefaultPlatorms() {
        usePlatforms(HorShareContentView.DEFAULT_PLATFORMS);
    }

    /**
     * 使用指定的分享平台
     */
    public void usePlatforms(SHARE_MEDIA... platforms) {
        // Replaces any earlier items. Each click handler captures its own platform, and the
        // listener is looked up at click time, so a null listener just ignores clicks.
        removeAllViews();
        for (final SHARE_MEDIA platform : platforms) {
            // Passing this as the parent lets the inflated item take LinearLayout layout params
            // before it is attached.
            TextView itemView = HorShareContentView.newItemView(this, platform);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(platform);
                    }
                }
            });
            addView(itemView);
        }
    }

    public void setItemClickListener(IShareItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
