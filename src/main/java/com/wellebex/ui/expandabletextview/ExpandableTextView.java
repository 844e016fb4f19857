/*
 * Starts clamped to three lines with an ellipsis and switches between that and unlimited lines on
 * each tap. The state lives only in the expanded field. Setting another click listener later
 * replaces this toggle.
 */
package com.wellebex.ui.expandabletextview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开的文本：收起时最多显示 3 行（末尾省略号），点击展开全文，再点收起
 */
public class ExpandableTextView extends TextView {

	/** 收起时的行数 */
	private static final int COLLAPSED_LINES = 3;

	private boolean expanded;

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMaxLines(COLLAPSED_LINES);
		setEllipsize(TextUtils.TruncateAt.END);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				expanded = !expanded;
				setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
			}
		});
	}
}
