/*
 * Provides a bottom-bar tab text view, sized to a fixed bar height and centered on one line. It is
 * shown with a submenu mark on its left. setMenuGone clears every compound drawable to hide that
 * mark.
 */
package com.wellebex.servicewindow.a1.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.wellebex.R;

/**
 * 服务窗底部菜单Tab：菜单名称，有子菜单时左侧带子菜单标记
 */
public class ServiceWindowBottomBarTab extends TextView {

    /**
     * @param context  上下文
     * @param position Tab位置
     */
    public ServiceWindowBottomBarTab(Context context, int position) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        // getDimension returns pixels as a float, and the cast truncates it.
        setHeight((int) getResources().getDimension(R.dimen.wellebex_servicewindow_bottombar_height));
        setTextColor(getResources().getColor(R.color.wellebex_app_color_87_black));
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.wellebex_servicewindow_menu_mark, 0, 0, 0);
    }

    /**
     * 隐藏子菜单标记
     */
    public void setMenuGone() {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
