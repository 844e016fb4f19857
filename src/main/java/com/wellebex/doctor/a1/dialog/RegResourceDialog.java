/*
 * Dialog shown at the bottom of the screen that lists a doctor's bookable number sources for one
 * schedule. onCreate fills the header from scheduleInfo and turns each DocNoSourceRes into a text
 * row through getSourceText, in list order. A tapped row's source is reported to the listener set
 * with setOnItemClickListener. The cancel text only dismisses the dialog.
 */
package com.wellebex.doctor.a1.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.listener.IRegNoSourceSelectListener;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.doctor.DocNoSourceRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 号源选择对话框：显示医生、就诊日期与可预约的号源(序号、时间段)，选中后回调
 */
public class RegResourceDialog extends Dialog {

	private final List<DocNoSourceRes> sourceList;
	/**
	 * 医生与排班信息：doctorName、doctorTitle、dateTime、dayType
	 */
	private final BaseJSONObject scheduleInfo;
	private IRegNoSourceSelectListener itemClickListener;

	public RegResourceDialog(WellebexBaseActivity context, List<DocNoSourceRes> sourceList, BaseJSONObject scheduleInfo) {
		super(context, R.style.WellebexStyleAlertDialog);
		this.sourceList = sourceList;
		this.scheduleInfo = scheduleInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wellebex_dialog_reg_resource_a1);
		// Applied after setContentView so the dialog spans the full screen width and sits at the
		// bottom.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
		// Tapping outside closes the dialog. Each header text joins two values with two spaces and
		// then trims, so an empty title or day type leaves no trailing spaces.
		setCanceledOnTouchOutside(true);

		((TextView) findViewById(R.id.regResDocText)).setText((scheduleInfo.optString("doctorName") + "  "
				+ scheduleInfo.optString("doctorTitle")).trim());
		((TextView) findViewById(R.id.regResDateText)).setText((scheduleInfo.optString("dateTime") + "  "
				+ scheduleInfo.optString("dayType")).trim());

		// Rows are built in sourceList order, so a list position is also the index into sourceList
		// used by the click handler.
		List<String> texts = new ArrayList<String>();
		for (DocNoSourceRes source : sourceList) {
			texts.add(getSourceText(source));
		}
		ListView regResListView = (ListView) findViewById(R.id.regResListView);
		regResListView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.wellebex_item_doctor_text_a1, texts));
		regResListView.setOnItemClickListener(new OnItemClickEffectiveListener() {
			@Override
			public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
				// The listener is optional; with none set, a tap does nothing and the dialog stays
				// open.
				if (itemClickListener != null) {
					itemClickListener.OnItemClick(sourceList.get(position));
				}
			}
		});
		findViewById(R.id.regResCancelText).setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 号源文字：序号 + 时间段，如"5号  08:00~08:30"
	 */
	private String getSourceText(DocNoSourceRes source) {
		// Example: takeIndex 5, start 08:00 and end 08:30 give 5, the number hint, two spaces,
		// 08:00, the wave hint, then 08:30. The end time is left out when it is empty or equal to
		// the start. The final trim drops trailing spaces when only the index is present, and all
		// fields empty give an empty string.
		StringBuilder text = new StringBuilder();
		if (!Handler_String.isEmpty(source.getTakeIndex())) {
			text.append(source.getTakeIndex()).append(getContext().getString(R.string.wellebex_common_number_hint)).append("  ");
		}
		if (!Handler_String.isEmpty(source.getExpectStime())) {
			text.append(source.getExpectStime());
			if (!Handler_String.isEmpty(source.getExpectEtime()) && !source.getExpectStime().equals(source.getExpectEtime())) {
				text.append(getContext().getString(R.string.wellebex_common_wave_hint)).append(source.getExpectEtime());
			}
		}
		return text.toString().trim();
	}

	public void setOnItemClickListener(IRegNoSourceSelectListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
}
