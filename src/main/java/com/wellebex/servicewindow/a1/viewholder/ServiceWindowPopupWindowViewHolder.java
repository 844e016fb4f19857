/*
 * Binds a submenu title into the shared menu row layout and hides the divider on the row at
 * position count - 1.
 */
package com.wellebex.servicewindow.a1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.netbus.a1.response.servicewindow.ServiceWindowMenuRes;

/**
 * 服务窗底部菜单弹出的子菜单项，最后一项不显示分割线
 */
public class ServiceWindowPopupWindowViewHolder extends ViewHolderBase<ServiceWindowMenuRes> {

    /**
     * This count is fixed at construction, unlike the office holder, which reads its list's size
     * at bind time.
     */
    private int count;
    private TextView textView;
    private View divider;

    /**
     * @param count 子菜单个数
     */
    public ServiceWindowPopupWindowViewHolder(int count) {
        this.count = count;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.wellebex_item_servicewindow_menu_a1, null);
        textView = (TextView) view.findViewById(R.id.textView);
        divider = view.findViewById(R.id.divider);
        return view;
    }

    @Override
    public void showData(int position, ServiceWindowMenuRes itemData, View convertView) {
        textView.setText(itemData.getTitle());
        // With a count of 3, positions 0 and 1 show a divider and position 2 hides it. A count of
        // 0 shows the divider on every row.
        divider.setVisibility(position == count - 1 ? View.GONE : View.VISIBLE);
    }
}
