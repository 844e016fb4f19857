/*
 * Adapts the chat entity list built by the detail activity. Each row is an
 * OnlineChatMsgListViewHolder that is created once per new row with the doctor's id, photo, name,
 * level and section from the detail response. showData then binds the entity at each position. The
 * view type separates LEFT messages from all others, so a recycled row only comes back for rows of
 * the same side.
 */
package com.wellebex.onlinetreatment.a1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.multimedia.contants.MessageSourceType;
import com.wellebex.multimedia.entity.local.MultimediaChatMsgEntity;
import com.wellebex.netbus.a1.response.onlinetreat.QuestionAnswerDetailRes;
import com.wellebex.onlinetreatment.a1.viewholder.OnlineChatMsgListViewHolder;

import java.util.List;

public class OnlinetreatQuestionAnswerMsgAdapter extends BaseAdapter {

	private final LayoutInflater layoutInflater;

	private final WellebexBaseActivity context;

	private List<MultimediaChatMsgEntity<Object>> msgs;

	private QuestionAnswerDetailRes qaDetailRes;

	public OnlinetreatQuestionAnswerMsgAdapter(WellebexBaseActivity context, List<MultimediaChatMsgEntity<Object>> msgs, QuestionAnswerDetailRes qaDetailRes) {
		this.context = context;
		this.msgs = msgs;
		this.qaDetailRes = qaDetailRes;
		
		layoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@SuppressWarnings("incomplete-switch")
	@Override
	public int getItemViewType(int position) {
		// Returns -1 when Handler_Verify.isListTNull(msgs) holds; getView then returns convertView
		// untouched.
		if (Handler_Verify.isListTNull(msgs)) {
			return -1;
		}

		MultimediaChatMsgEntity<Object> data = msgs.get(position);
		MessageSourceType sourceType = data.getMessageSourceType();
		// Only LEFT maps to 1. RIGHT messages and the centred time dividers share type 0.
		switch (sourceType) {
		case LEFT: {
			return 1;
		}
		}

		return 0;
	}

	@Override
	public int getCount() {
		if (msgs == null) {
			return 0;
		}

		return msgs.size();
	}

	@Override
	public Object getItem(int position) {
		return msgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int itemViewType = getItemViewType(position);
		if (itemViewType != -1) {
			OnlineChatMsgListViewHolder holder;
			
			if(convertView==null){
				// A null doctor id is passed to the holder as -1. The doctor fields are fixed when
				// the row is created, which is enough because every row shows the same doctor.
				Long docId = qaDetailRes.getDocId();
				holder = new OnlineChatMsgListViewHolder(
						context,
						null,
						docId == null?-1:docId,
						qaDetailRes.getHeadPhoto(),
						qaDetailRes.getDocName(), 
						qaDetailRes.getMediLevelName(), 
						qaDetailRes.getSectName(), 
						false,
						null, 
						null, 
						null);
				convertView = holder.createView(layoutInflater);
				convertView.setTag(holder);
			}else{
				holder = (OnlineChatMsgListViewHolder) convertView.getTag();
			}
			
			MultimediaChatMsgEntity<Object> data = msgs.get(position);
			holder.showData(position, data, convertView);
		}
		return convertView;
	}
	
}
