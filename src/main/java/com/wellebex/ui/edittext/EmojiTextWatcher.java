/*
 * Deletes characters in the listed emoji ranges from the edited text right after each change. The
 * ranges also cover joiners, variation selectors and keycap marks left inside a sequence.
 */
package com.wellebex.ui.edittext;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 过滤表情：输入框中出现的表情字符（含连接符、变体选择符）输入后即被删去
 */
public class EmojiTextWatcher implements TextWatcher {

	/** 正在删表情（删除本身会再次触发回调） */
	private boolean removing;

	/**
	 * @param editText 所监听的输入框
	 */
	public EmojiTextWatcher(EditText editText) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Deleting inside afterTextChanged fires the watcher again. This flag makes that nested
		// call return, so the scan never runs inside itself.
		if (removing) {
			return;
		}
		removing = true;
		// 从后往前删，前面字符的下标不受影响
		for (int end = s.length(); end > 0; ) {
			// Reading whole code points backwards treats a surrogate pair, such as U+1F600, as one
			// character, and its two chars are deleted together.
			int codePoint = Character.codePointBefore(s, end);
			int start = end - Character.charCount(codePoint);
			if (isEmoji(codePoint)) {
				s.delete(start, end);
			}
			// After a deletion, start is still a valid index, because only text at or after it
			// changed.
			end = start;
		}
		removing = false;
	}

	private static boolean isEmoji(int codePoint) {
		return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF) // 表情、符号与象形文字
				|| (codePoint >= 0x2600 && codePoint <= 0x27BF) // 杂项符号、装饰符号
				|| (codePoint >= 0x2B00 && codePoint <= 0x2BFF) // 箭头、星形等
				|| (codePoint >= 0xE0020 && codePoint <= 0xE007F) // 旗帜标签
				|| codePoint == 0x200D // 连接符
				|| codePoint == 0xFE0F // 变体选择符
				|| codePoint == 0x20E3; // 键帽
	}
}
