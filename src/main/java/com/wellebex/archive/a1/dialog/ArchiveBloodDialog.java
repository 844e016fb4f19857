/*
 * Shows the blood-type names from a string array resource as a plain list in a dialog; tapping a
 * row closes the dialog and passes that row's text to the listener.
 */
package com.wellebex.archive.a1.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.archive.a1.listener.IBloodTypeSelListener;

/**
 * 血型选择对话框：点选一项即回调并关闭
 */
public class ArchiveBloodDialog extends Dialog {

	public ArchiveBloodDialog(Context context, final IBloodTypeSelListener listener) {
		super(context);
		setTitle(R.string.wellebex_archive_blood_dialog_title);
		final String[] bloodTypes = context.getResources().getStringArray(R.array.wellebex_archive_blood_types);
		ListView listView = new ListView(context);
		listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, bloodTypes));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position maps straight into bloodTypes because the ArrayAdapter shows the array
				// in order; the listener must be non-null.
				dismiss();
				listener.onSelected(bloodTypes[position]);
			}
		});
		setContentView(listView);
	}
}
