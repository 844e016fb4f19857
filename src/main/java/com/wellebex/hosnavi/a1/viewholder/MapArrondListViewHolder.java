/*
 * Renders one text entry of a filter menu and marks the selected entry with a trailing check
 * drawable and the primary colour. The selected value is fixed when the holder is built, and
 * createView must run before showData.
 */
package com.wellebex.hosnavi.a1.viewholder;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;

/**
 * 地图导航是PopWindows菜单中首页的筛选每个ListView的item
 */
public class MapArrondListViewHolder extends ViewHolderBase<String> {
    /**
     * 菜单文字展示TextView
     */
    private TextView textView;
    /**
     * 当前选中的菜单item
     */
    private String arrondCurrentMenu;
    /**
     * 资源对象
     */
    private Resources resources;

    public MapArrondListViewHolder(String arrondCurrentMenu, Resources resources) {
        this.arrondCurrentMenu = arrondCurrentMenu;
        this.resources = resources;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.wellebex_popupwindow_menu_textview, null);
        textView = (TextView) view.findViewById(R.id.textView);
        return view;
    }

    @Override
    public void showData(int position, String itemData, View convertView) {
        textView.setText(itemData);
        // An entry is highlighted when it equals the current menu value. When that value is blank,
        // row 0 is highlighted instead, so a null current menu highlights only the first row.
        // itemData must be non-null, since equals is called on it.
        if (itemData.equals(arrondCurrentMenu) || (Handler_String.isBlank(arrondCurrentMenu) && position == 0)) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.wellebex_hosnavi_screen_choose), null);
            textView.setTextColor(resources.getColor(R.color.wellebex_app_color_primary));
        } else {
            // Both the drawable and the colour are reset, so a recycled row loses any earlier
            // highlight.
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            textView.setTextColor(resources.getColor(R.color.wellebex_app_color_87_black));
        }
    }
}
