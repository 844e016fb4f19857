/*
 * Shows a doctor's patient comments in a paged list, one row per DocCommentRes with the
 * commenter's name, time and text. The constructor installs a creator that gives every row a new
 * CommentViewHolder. The base adapter then calls createView once per row view and showData each
 * time a comment is bound to it.
 */
package com.wellebex.doctor.a1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.netbus.a1.response.comment.DocCommentRes;

/**
 * 医生详情页的好评分页列表适配器：评价人、评价时间与内容
 */
public class DoctorCommentListAdapter extends PagedListViewDataAdapter<DocCommentRes> {

	public DoctorCommentListAdapter() {
		setViewHolderCreator(new ViewHolderCreator<DocCommentRes>() {
			@Override
			public ViewHolderBase<DocCommentRes> createViewHolder(int position) {
				return new CommentViewHolder();
			}
		});
	}

	/**
	 * Holds the three TextViews found in createView so showData can fill them without looking them
	 * up again. showData relies on createView having run first for the same holder.
	 */
	private static class CommentViewHolder extends ViewHolderBase<DocCommentRes> {
		private TextView commentTvPatName;
		private TextView commentTvTime;
		private TextView commentTvContent;

		@Override
		public View createView(LayoutInflater layoutInflater) {
			View view = layoutInflater.inflate(R.layout.wellebex_item_doctor_comment_a1, null);
			commentTvPatName = (TextView) view.findViewById(R.id.commentTvPatName);
			commentTvTime = (TextView) view.findViewById(R.id.commentTvTime);
			commentTvContent = (TextView) view.findViewById(R.id.commentTvContent);
			return view;
		}

		@Override
		public void showData(int position, DocCommentRes itemData, View convertView) {
			commentTvPatName.setText(itemData.getPatName());
			commentTvTime.setText(itemData.getCreateTime());
			commentTvContent.setText(itemData.getContent());
		}
	}
}
