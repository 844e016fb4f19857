/*
 * Builds and fills one row of the medical-record list: createView inflates the row once and looks
 * up its four text views, and showData rebinds them for each position. itemRes holds the record
 * last shown, so the row's click handler reports the current record rather than the one bound when
 * the view was created. The record type is turned into a label by indexing a string array
 * resource.
 */
package com.wellebex.archive.a1.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.archive.a1.listener.IArchiveMedRecordSelListener;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.netbus.a1.response.archive.ArchiveMedRecordRes;

/**
 * 档案记录列表项：记录类型、就诊日期、医院、科室医生
 */
public class ArchiveListViewHolder extends ViewHolderBase<ArchiveMedRecordRes> {

	private final Context context;
	private final IArchiveMedRecordSelListener listener;
	private TextView itemTvType;
	private TextView itemTvDate;
	private TextView itemTvHos;
	private TextView itemTvDept;
	private ArchiveMedRecordRes itemRes;

	public ArchiveListViewHolder(Context context, IArchiveMedRecordSelListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		View view = layoutInflater.inflate(R.layout.wellebex_item_archive_list_a1, null);
		itemTvType = (TextView) view.findViewById(R.id.itemTvType);
		itemTvDate = (TextView) view.findViewById(R.id.itemTvDate);
		itemTvHos = (TextView) view.findViewById(R.id.itemTvHos);
		itemTvDept = (TextView) view.findViewById(R.id.itemTvDept);
		view.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// Reads itemRes at click time; a click before any showData call passes null.
				listener.onSelected(itemRes);
			}
		});
		return view;
	}

	@Override
	public void showData(int position, ArchiveMedRecordRes itemData, View convertView) {
		itemRes = itemData;
		// 类型名按类型值取，未知类型显示第一项（其他）
		String[] typeNames = context.getResources().getStringArray(R.array.wellebex_archive_record_types);
		Integer type = itemData.getType();
		// Missing or out-of-range types fall back to index 0; e.g. with a five-entry array, type 3
		// shows entry 3, while null, 0, -1 or 5 show entry 0.
		itemTvType.setText(typeNames[type != null && type > 0 && type < typeNames.length ? type : 0]);
		itemTvDate.setText(itemData.getVisitDate());
		itemTvHos.setText(itemData.getHosName());
		// A null department or doctor becomes an empty string so the row never shows the text
		// null; the two values are joined with a space.
		itemTvDept.setText(String.format("%s %s", itemData.getDeptName() == null ? "" : itemData.getDeptName(),
				itemData.getDocName() == null ? "" : itemData.getDocName()));
	}
}
