/*
 * Plain TextView subclass adding no behaviour; only the constructor used when inflating from XML
 * is declared.
 */
package com.wellebex.hosnavi.a1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 医院地图底部的菜单按钮（图标在上、文字在下，布局中设置）
 */
public class CustomHosNaviItemView extends TextView {

    public CustomHosNaviItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
