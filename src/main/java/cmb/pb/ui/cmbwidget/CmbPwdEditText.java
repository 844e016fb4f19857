/*
 * Provides an EditText that never takes a system input type and shows a right-side clear icon
 * while it holds text. The constructors read keyboard options from raw XML attributes, while the
 * setInputType override turns every requested type into TYPE_NULL.
 */
package cmb.pb.ui.cmbwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.widget.EditText;

import cmb.pb.util.Logger;

/**
 * @ClassName: CmbPwdEditText.java
 * @Description: 安全键盘输入框
 */
public class CmbPwdEditText extends EditText {

	private static String logTag = "CmbPasswordEditText";
	public boolean isLocked = false;
	public boolean isShifted = false;
	private int keyboardType = 0;
	private int length = 0;
	private boolean isPassword = false;
	CmbKeyboard keyboard = null;
	boolean focusedState = false;
	private InputListener inputListener = null;
	private ShowListener callback = null;

	public CmbPwdEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public CmbPwdEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		try {
			int count = attrs.getAttributeCount();
			for (int i = 0; i < count; i++) {
				String name = attrs.getAttributeName(i);
				String value = attrs.getAttributeValue(i);

				// Names are matched exactly without namespace. A bad number throws into the catch,
				// which ends the loop and leaves later attributes unread.
				if (name.equals("KeyBoardType")) {
					this.keyboardType = Integer.parseInt(value);
				} else if (name.equals("Length")) {
					this.length = Integer.parseInt(value);
				} else if (name.equals("isPassword")) {
					this.isPassword = Boolean.parseBoolean(value);
				}
			}
		} catch (Exception e) {
			Logger.error(logTag, "Exception", e);
		}
	}

	private void moveCursorToEnd(EditText edit) {
		CharSequence text = edit.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	private Drawable clearIcon = null;
	boolean hasText = false;

	/***
	 * 
	 * @Description: 显示清除图标
	 */
	protected void showClearIcon(boolean visible) {
		// Left, top and bottom drawables are kept; only the right one is swapped, and hiding
		// passes null.
		Drawable right = visible ? clearIcon : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right,
				getCompoundDrawables()[3]);
	}

	@Override
	public void setInputType(int type) {
		super.setInputType(InputType.TYPE_NULL);
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int lengthBefore,
			int lengthAfter) {
		// Runs on every text change, so the icon shows exactly when the text is not empty.
		showClearIcon(text.length() > 0);
	}
}
