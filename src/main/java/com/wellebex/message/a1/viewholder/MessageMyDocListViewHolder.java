/*
 * View holder for a doctor row. createView inflates the row and caches its four child views, then
 * showData fills them from one item, so createView must run first on the same holder. The avatar
 * loads through the shared image loader with the options passed to the constructor. A blank text
 * value shows as an empty string.
 */
package com.wellebex.message.a1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.message.MessageMyDocRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的医生列表项：头像、姓名、职称、科室与医院
 */
public class MessageMyDocListViewHolder extends ViewHolderBase<MessageMyDocRes> {

	/**
	 * Display options from the caller, reused for every avatar this holder loads.
	 */
	private final DisplayImageOptions options;

	private RoundedImageView msgDocPic;// 医生头像
	private TextView msgDocTvName;// 医生姓名
	private TextView msgDocTvLevel;// 职称
	private TextView msgDocTvDept;// 科室与医院

	public MessageMyDocListViewHolder(DisplayImageOptions options) {
		this.options = options;
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		View view = layoutInflater.inflate(R.layout.wellebex_item_message_mydoc_list_a1, null);
		msgDocPic = (RoundedImageView) view.findViewById(R.id.msgDocPic);
		msgDocTvName = (TextView) view.findViewById(R.id.msgDocTvName);
		msgDocTvLevel = (TextView) view.findViewById(R.id.msgDocTvLevel);
		msgDocTvDept = (TextView) view.findViewById(R.id.msgDocTvDept);
		return view;
	}

	@Override
	public void showData(int position, MessageMyDocRes itemData, View convertView) {
		// A null item leaves the views as they were, which on a recycled row means the previous
		// item's content.
		if (itemData != null) {
			ImageLoader.getInstance().displayImage(itemData.getDocHeadPhoto(), msgDocPic, options);
			msgDocTvName.setText(Handler_String.isBlank(itemData.getDocName()) ? "" : itemData.getDocName());
			msgDocTvLevel.setText(Handler_String.isBlank(itemData.getMediLevelName()) ? "" : itemData.getMediLevelName());
			// The department is followed by two spaces to separate it from the hospital:
			// "Cardiology" and "City Hospital" give "Cardiology  City Hospital".
			StringBuffer workSb = new StringBuffer(Handler_String.isBlank(itemData.getSectName()) ? "" : (itemData.getSectName() + "  "));
			workSb.append(Handler_String.isBlank(itemData.getHosName()) ? "" : itemData.getHosName());
			// trim removes the spaces when the hospital is blank, and a leading gap when the
			// department is blank.
			msgDocTvDept.setText(workSb.toString().trim());
		}
	}
}
