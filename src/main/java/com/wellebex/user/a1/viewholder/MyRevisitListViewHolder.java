/*
 * Binds one revisit card to a list row: createView inflates the row layout and keeps its views,
 * then showData fills them in for each row's card. The card's status is matched against a
 * string-array resource. The first entry shows the row in dark text with a button that passes the
 * card to the listener; any other entry shows it in light text with a status icon. Rows are
 * reused, so each text and visibility is set again on every bind that gets past the null checks.
 */
package com.wellebex.user.a1.viewholder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.revisit.RevisitCardRes;
import com.wellebex.user.a1.listener.IRevisitListToUserListener;

/**
 * 我的复诊卡
 */
public class MyRevisitListViewHolder extends ViewHolderBase<RevisitCardRes> {

	/** 复诊卡名称 */
	private TextView revisiNameTv;
	
	/** 复诊卡有效期 */
	private TextView revisiTimeTv;
	
	/** 复诊卡余剩次数 */
	private TextView residuesTimesTV;
	
	/** 复诊卡使用限制 */
	private TextView useLimitTV;
	
	/** 复诊卡使用条件 */
	private TextView useConditionTV;
	
	/** 复诊卡去使用 */ 
	private TextView gotoUseTV;
	/** 复诊卡状态 */
	private ImageView revisiStatusIM;
	
	/** 复诊卡列表到用户的监听 */
	private IRevisitListToUserListener  iRevisiListToUserListener;
	
	/** 上下文 */
	private Context mContext;
	
	/**
	 * The context supplies colors, strings and drawables during binding, and the listener receives
	 * the cards whose use button is tapped.
	 */
	public MyRevisitListViewHolder(Context context,IRevisitListToUserListener  iRevisitListToUserListener){
		mContext = context;
		iRevisiListToUserListener = iRevisitListToUserListener;
	}
	@Override
	public View createView(LayoutInflater layoutInflater) {
		View view =  layoutInflater.inflate(R.layout.wellebex_item_my_revisit_list_a1, null);
		revisiNameTv = (TextView)view.findViewById(R.id.revisiNameTv);
		revisiTimeTv = (TextView)view.findViewById(R.id.revisiTimeTv);
		residuesTimesTV = (TextView)view.findViewById(R.id.residuesTimesTV);
		useLimitTV = (TextView)view.findViewById(R.id.useLimitTV);
		useConditionTV = (TextView)view.findViewById(R.id.useConditionTV);
		gotoUseTV = (TextView)view.findViewById(R.id.gotoUseTV);
		revisiStatusIM = (ImageView)view.findViewById(R.id.revisiStatusIM);
		return view;
	}

	@Override
	public void showData(int i, final RevisitCardRes myResiviRes, View view) {
		// With a null card or a null status nothing is set, and a reused row keeps what it showed
		// before.
		if (myResiviRes != null) {
			int color87Black = mContext.getResources().getColor(R.color.wellebex_app_color_87_black);
			int color26Black = mContext.getResources().getColor(R.color.wellebex_app_color_26_black);
			// 复诊卡当前状态
			String[] revisiStatus = mContext.getResources().getStringArray(R.array.my_revisi_status_list);
			if(myResiviRes.getStatus() != null){
				//可以使用的复诊卡
				if(revisiStatus[0].equals(myResiviRes.getStatus())){
					// Each status shows either the button or the status icon and hides the
					// other, so a reused row never keeps both shown.
					gotoUseTV.setVisibility(View.VISIBLE);
					revisiStatusIM.setVisibility(View.GONE);
					revisiNameTv.setTextColor(color87Black);
					revisiTimeTv.setTextColor(color87Black);
					residuesTimesTV.setTextColor(mContext.getResources().getColor(R.color.wellebex_revisi_residues_times_color));
					useLimitTV.setTextColor(color87Black);
					useConditionTV.setTextColor(color87Black);
					gotoUseTV.setTextColor(color87Black);
					
					//去使用
					gotoUseTV.setOnClickListener(new OnClickEffectiveListener() {
						@Override
						public void onClickEffective(View arg0) {
							// myResiviRes is final, so this listener, made anew on each bind,
							// sends the card bound to this row at that time.
							iRevisiListToUserListener.toUseRevisit(myResiviRes);
						}
					});
					
				}else{
					revisiStatusIM.setVisibility(View.VISIBLE);
					gotoUseTV.setVisibility(View.GONE);
					// Removes any listener left from an earlier usable card shown on this reused
					// row.
					gotoUseTV.setOnClickListener(null);
					revisiNameTv.setTextColor(color26Black);
					revisiTimeTv.setTextColor(color26Black);
					residuesTimesTV.setTextColor(color26Black);
					useLimitTV.setTextColor(color26Black);
					useConditionTV.setTextColor(color26Black);
					gotoUseTV.setTextColor(color26Black);
					
					//过期或者失效的复诊卡
					if(revisiStatus[1].equals(myResiviRes.getStatus()) ){
						// A status that matches neither the second nor the third entry leaves the
						// icon unchanged from its last bind.
						revisiStatusIM.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wellebex_revisi_expired));
					}else if(revisiStatus[2].equals(myResiviRes.getStatus()) ){
						//失效	
						revisiStatusIM.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wellebex_revisi_unused));
					}
				}
				
				//复诊卡时长
				revisiTimeTv.setText("");
				// Shown only when both the count and the unit are set; a count of 30 with unit U
				// becomes （30U） in full-width brackets.
				if(myResiviRes.getRevisitTimes() != 0 && !Handler_String.isEmpty(myResiviRes.getRevisitUnit()) ){
					StringBuffer ss = new StringBuffer();
					ss.append("（");
					ss.append(myResiviRes.getRevisitTimes()).append(myResiviRes.getRevisitUnit());
					ss.append("）");
					revisiTimeTv.setText(ss);					
				}
				
				//剩余次数
				residuesTimesTV.setText("");
				if(myResiviRes.getResiduesTimes() != 0){
					StringBuffer residuesSS = new StringBuffer();
					// For 5 remaining the text is 剩余5次, length 4; the spans cover indices 0 to 2
					// and 3 to 4, so the two-character prefix and the last character get style14
					// while the number keeps the view's own look.
					residuesSS.append("剩余").append(myResiviRes.getResiduesTimes()).append("次");
					SpannableString spannableString = new SpannableString(residuesSS);
					//在此出设置字号
					spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.style14), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
					spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.style14), residuesSS.length()-1, residuesSS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
					residuesTimesTV.setText(spannableString);
				}
				//使用限制 
				useLimitTV.setText("");
				if(!Handler_String.isEmpty(myResiviRes.getUseLimit())){
					StringBuffer limit = new StringBuffer();
					// The reminder string resource is placed before the limit text.
					limit.append(mContext.getString(R.string.wellebex_my_revisit_remind_hint)).append(myResiviRes.getUseLimit());
					useLimitTV.setText(limit);
				}
				
				//使用条件
				useConditionTV.setText(myResiviRes.getUseCondition());
			}
		}
		
	}

}
