/*
 * A staggered grid layout manager with auto-measure turned on, so the list height can wrap its
 * content.
 */
package com.wellebex.imageselect;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 网格布局：列表高度随内容
 */
public class WrapContentGridManager extends StaggeredGridLayoutManager {

    public WrapContentGridManager(int spanCount, int orientation) {
        super(spanCount, orientation);
        setAutoMeasureEnabled(true);
    }
}
