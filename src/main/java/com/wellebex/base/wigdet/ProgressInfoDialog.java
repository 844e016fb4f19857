/*
 * A title-less dialog whose layout shows a progress indicator and one line of text, with the text
 * set by setMessage.
 */
package com.wellebex.base.wigdet;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.wellebex.R;

/**
 * 加载中提示框：转圈进度条加一行提示文字
 */
public class ProgressInfoDialog extends Dialog {

	private TextView messageView;

	public ProgressInfoDialog(Context context) {
		super(context);
		// requestWindowFeature must come before setContentView, or the platform rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wellebex_dialog_progress_info);
		messageView = (TextView) findViewById(R.id.progressInfoMessage);
	}

	/**
	 * 设置提示文字
	 * 
	 * @param message
	 */
	public void setMessage(String message) {
		messageView.setText(message);
	}
}
