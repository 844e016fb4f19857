/*
 * Renders one recommended doctor in a triage message. createView inflates the row and keeps its
 * three views, then showData fills them for each bound TriageDoctorEntity. createView must run
 * before showData, because the view fields are null until then.
 */
package com.wellebex.onlinetreatment.a1.viewholder;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.multimedia.entity.im.TriageDoctorEntity;
import com.wellebex.ui.roundImageView.RoundedImageView;

/**
 * 分诊消息中推荐医生的一行：头像、姓名、职称
 */
@SuppressLint("InflateParams")
public class OnlineChatDocListViewHolder extends ViewHolderBase<TriageDoctorEntity> {

	private RoundedImageView triageDocHeadImg;
	private TextView triageDocNameTxt;
	private TextView triageDocTitleTxt;

	/**
	 * @param mParent 所在页面（行视图由列表的LayoutInflater创建）
	 */
	public OnlineChatDocListViewHolder(WellebexBaseActivity mParent) {
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		// The row is inflated with no parent, and the lint warning for that is suppressed on the
		// class. As a result, the inflater does not apply layout params from the row's root.
		View view = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_triage_doc_a1, null);
		triageDocHeadImg = (RoundedImageView) view.findViewById(R.id.triageDocHeadImg);
		triageDocNameTxt = (TextView) view.findViewById(R.id.triageDocNameTxt);
		triageDocTitleTxt = (TextView) view.findViewById(R.id.triageDocTitleTxt);
		return view;
	}

	@Override
	public void showData(int position, TriageDoctorEntity itemData, View convertView) {
		// The image options are built around the default doctor drawable, and the photo address is
		// passed to the loader unchanged.
		ImageLoader.getInstance().displayImage(itemData.getHeadPhoto(), triageDocHeadImg,
				Handler_Image.getImageOptions(R.drawable.wellebex_onlinetreat_doc_default));
		triageDocNameTxt.setText(itemData.getDocName());
		// Name and title are set on every bind, so a recycled row never keeps the previous
		// doctor's text.
		triageDocTitleTxt.setText(itemData.getMediLevelName());
	}
}
