/*
 * Row of the address selection list. showData fills the name, phone and joined address, shows the
 * mark only for the selected entry, and reports a tap on the whole row to the
 * IRecvAddrSelectListener. getAddrText is shared with the management row.
 */
package com.wellebex.user.a1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.user.RecvAddrRes;
import com.wellebex.user.a1.entity.RecvAddrEntity;
import com.wellebex.user.a1.listener.IRecvAddrSelectListener;

/**
 * 选择收货地址列表项：收货人、手机号、地址，选中的地址带标记，点击即选中
 */
public class RecvAddrSelectViewHolder extends ViewHolderBase<RecvAddrEntity> {

	private TextView recvAddrTvName;
	private TextView recvAddrTvPhone;
	private TextView recvAddrTvAddr;
	private View recvAddrIvSelected;

	private IRecvAddrSelectListener listener;

	public RecvAddrSelectViewHolder(IRecvAddrSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * 省、市、区县、街道名称与详细地址依次相连，空的部分略过
	 */
	static String getAddrText(RecvAddrRes res) {
		// Parts are joined with no separator, and any part that Handler_String.isEmpty reports as
		// empty is skipped. For example, province P, an empty city, area and street, and detail D
		// give "PD".
		StringBuilder sb = new StringBuilder();
		for (String part : new String[] { res.getProvinceName(), res.getCityName(), res.getAreaName(),
				res.getStreetName(), res.getDetail() }) {
			if (!Handler_String.isEmpty(part)) {
				sb.append(part);
			}
		}
		return sb.toString();
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		View view = layoutInflater.inflate(R.layout.wellebex_item_recv_addr_select_a1, null);
		recvAddrTvName = (TextView) view.findViewById(R.id.recvAddrTvName);
		recvAddrTvPhone = (TextView) view.findViewById(R.id.recvAddrTvPhone);
		recvAddrTvAddr = (TextView) view.findViewById(R.id.recvAddrTvAddr);
		recvAddrIvSelected = view.findViewById(R.id.recvAddrIvSelected);
		return view;
	}

	@Override
	public void showData(int position, final RecvAddrEntity itemData, View convertView) {
		recvAddrTvName.setText(itemData.getName());
		recvAddrTvPhone.setText(itemData.getPhone());
		recvAddrTvAddr.setText(getAddrText(itemData));
		// INVISIBLE rather than GONE keeps the mark's space, so selected and unselected rows line
		// up.
		recvAddrIvSelected.setVisibility(itemData.isSelected() ? View.VISIBLE : View.INVISIBLE);
		// The listener goes on convertView, the whole row, and is bound again each time so a
		// reused row reports its current entry.
		convertView.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				listener.onSelect(itemData);
			}
		});
	}
}
