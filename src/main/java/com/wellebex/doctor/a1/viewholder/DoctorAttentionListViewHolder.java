/*
 * Binds a followed doctor to a list row: round head photo loaded through ImageLoader with the
 * supplied options, name, title, department with hospital, registration count and an optional
 * specialty line. A tap anywhere on the row passes the bound entry to the
 * IDocAttentionItemOnClickListener.
 */
package com.wellebex.doctor.a1.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.doctor.a1.listener.IDocAttentionItemOnClickListener;
import com.wellebex.netbus.a1.response.doctor.DocAttentionRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DoctorAttentionListViewHolder extends ViewHolderBase<DocAttentionRes> {
	// ==============控件定义================
	private IDocAttentionItemOnClickListener listener;

	private RoundedImageView doctorRoundImageHead;
	private TextView doctorTvSkill;
	private TextView doctorTvName;
	private TextView doctorTvTitle;
	private TextView doctorTvWorkPoint;
	private TextView doctorTvReception;
	// ==========参数定义=====================
	private Context mContext;
	private DisplayImageOptions options;

	public DoctorAttentionListViewHolder(Context context, DisplayImageOptions options, IDocAttentionItemOnClickListener listener){

		mContext = context;
		this.options = options;
		this.listener = listener;
	}

	@SuppressLint("InflateParams")
	@Override
	public View createView(LayoutInflater layoutInflater) {
		View view = layoutInflater.inflate(R.layout.wellebex_item_doctor_attention_a1, null);
		doctorRoundImageHead=(RoundedImageView)view.findViewById(R.id.doctorRoundImageHead);
		doctorTvName=(TextView)view.findViewById(R.id.doctorTvName);
		doctorTvTitle=(TextView)view.findViewById(R.id.doctorTvTitle);
		doctorTvWorkPoint=(TextView)view.findViewById(R.id.doctorTvWorkPoint);
		doctorTvReception=(TextView)view.findViewById(R.id.doctorTvReception);
		doctorTvSkill=(TextView)view.findViewById(R.id.doctorTvSkill);
		return view;
	}

	@Override
	public void showData(int position, final DocAttentionRes itemData, View convertView) {
		// A null entry leaves the row's views as they were.
		if (null != itemData) {
			ImageLoader.getInstance().displayImage(itemData.getHeadPhoto(), doctorRoundImageHead, options);
			// Each text is set on every bind, and is empty when the value is empty.
			doctorTvName.setText(Handler_String.isEmpty(itemData.getName())?"":itemData.getName());
			doctorTvTitle.setText(Handler_String.isEmpty(itemData.getMediLevelName())?"":itemData.getMediLevelName());

			// Department and hospital are joined by two spaces, and the trim removes that gap when
			// the hospital name is empty.
			StringBuffer workSb=new StringBuffer(Handler_String.isEmpty(itemData.getSectName())?"":(itemData.getSectName()+"  "));
			workSb.append(Handler_String.isEmpty(itemData.getHosName())?"":itemData.getHosName());
			doctorTvWorkPoint.setText(workSb.toString().trim());

			// The count is appended as is, after the hint and two spaces.
			doctorTvReception.setText(mContext.getString(R.string.wellebex_common_registered_amount_hint)+"  "+itemData.getRegCount());
			String goodAt=itemData.getGoodAtForShow();
			doctorTvSkill.setText(Handler_String.isEmpty(goodAt)?"":(mContext.getString(R.string.wellebex_common_goodat_hint)+ goodAt));
			// The specialty line is hidden entirely when there is no text, so it takes no space in
			// the row.
			doctorTvSkill.setVisibility(Handler_String.isEmpty(goodAt)?View.GONE:View.VISIBLE);

			// The click target is the whole row, reassigned on each bind so it always carries the
			// current entry.
			convertView.setOnClickListener(new OnClickEffectiveListener() {
				
				@Override
				public void onClickEffective(View v) {
					listener.onItemClick(itemData);
				}
			});
		}
	}
}
