/*
 * Reports the full text after every edit to one optional listener. Only the context-and-attributes
 * constructor exists, so the view can be inflated from layout XML but not built from a context
 * alone.
 */
package com.wellebex.ui.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框：文字改变后回调 {@link AfterTextChangedListener}
 */
public class CustomEditText extends EditText {

	/**
	 * 文字改变后的回调
	 */
	public interface AfterTextChangedListener {
		void onTextChanged(String text);
	}

	private AfterTextChangedListener afterTextChangedListener;

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Edits made while no listener is set are dropped, not queued.
				if (afterTextChangedListener != null) {
					afterTextChangedListener.onTextChanged(s.toString());
				}
			}
		});
	}

	/**
	 * Passing null turns reporting off, and a later call replaces the earlier listener.
	 */
	public void setAfterTextChangedListener(AfterTextChangedListener listener) {
		this.afterTextChangedListener = listener;
	}
}
