/*
 * Row of the address management list. createView inflates the row and keeps references to its
 * views. showData then fills those views for one address and binds the checkbox, edit and delete
 * controls to the IRecvAddrModifyListener with that address. The address line is joined the same
 * way as in the selection list.
 */
package com.wellebex.user.a1.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.netbus.a1.response.user.RecvAddrRes;
import com.wellebex.user.a1.listener.IRecvAddrModifyListener;

/**
 * 收货地址管理列表项：收货人、手机号、地址，设为默认、编辑、删除
 */
public class RecvAddrManageViewHolder extends ViewHolderBase<RecvAddrRes> {

	private TextView recvAddrTvName;
	private TextView recvAddrTvPhone;
	private TextView recvAddrTvAddr;
	private CheckBox recvAddrCbDefault;
	private TextView recvAddrTvEdit;
	private TextView recvAddrTvDelete;

	private IRecvAddrModifyListener listener;

	/**
	 * @param context 与其他列表项holder的构造方式一致，本holder不使用
	 */
	public RecvAddrManageViewHolder(Context context, IRecvAddrModifyListener listener) {
		this.listener = listener;
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		// Inflated with no parent, so layout attributes on the row's root are not applied and the
		// list gives the row default params.
		View view = layoutInflater.inflate(R.layout.wellebex_item_recv_addr_manage_a1, null);
		recvAddrTvName = (TextView) view.findViewById(R.id.recvAddrTvName);
		recvAddrTvPhone = (TextView) view.findViewById(R.id.recvAddrTvPhone);
		recvAddrTvAddr = (TextView) view.findViewById(R.id.recvAddrTvAddr);
		recvAddrCbDefault = (CheckBox) view.findViewById(R.id.recvAddrCbDefault);
		recvAddrTvEdit = (TextView) view.findViewById(R.id.recvAddrTvEdit);
		recvAddrTvDelete = (TextView) view.findViewById(R.id.recvAddrTvDelete);
		return view;
	}

	@Override
	public void showData(int position, final RecvAddrRes itemData, View convertView) {
		recvAddrTvName.setText(itemData.getName());
		recvAddrTvPhone.setText(itemData.getPhone());
		recvAddrTvAddr.setText(RecvAddrSelectViewHolder.getAddrText(itemData));
		recvAddrCbDefault.setChecked(itemData.isDefaulted());
		// Listeners are set again on each bind because rows are reused. Each handler captures this
		// bind's itemData, so a reused row reports the address it currently shows.
		recvAddrCbDefault.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// The checkbox has already toggled when the click arrives, so isChecked is the new
				// state; the row itself leaves itemData unchanged.
				listener.onChecked(itemData, recvAddrCbDefault.isChecked());
			}
		});
		recvAddrTvEdit.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				listener.onEdit(itemData);
			}
		});
		recvAddrTvDelete.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				listener.onDelete(itemData);
			}
		});
	}
}
