/*
 * Builds the dialog's whole view tree in code from the settings its Builder collected. The result
 * is a vertical column: an optional title, then either an inflated custom layout or a content
 * text, then a bar of up to two text buttons. The dialog keeps the Builder, and onClick reads its
 * callback and autoDismiss at click time. Each click is told apart by the DialogAction stored in
 * the button's tag.
 */
package com.wellebex.ui.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Material 风格对话框：标题、内容(或自定义视图)与取消/确定按钮，按钮点击回调 ButtonCallback，
 * 由 Builder 创建
 */
public class MaterialDialog extends Dialog implements View.OnClickListener {

	private final Builder builder;
	private final TextView positiveButton;
	private final TextView negativeButton;
	private View customView;

	protected MaterialDialog(Builder builder) {
		super(builder.context);
		this.builder = builder;
		Context context = builder.context;
		// This must come before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(builder.theme.backgroundColor);
		root.setPadding(dp(24), dp(24), dp(16), dp(8));

		if (builder.title != null) {
			TextView titleView = new TextView(context);
			titleView.setText(builder.title);
			titleView.setTextColor(builder.theme.titleColor);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			titleView.setPadding(0, 0, dp(8), dp(16));
			root.addView(titleView);
		}

		// A custom layout wins: when both customView and content are set, the content text is
		// never shown.
		if (builder.customViewRes != 0) {
			// Inflating with root as parent, but without attaching, gives the view LinearLayout
			// params from its XML; it is added by hand below.
			customView = LayoutInflater.from(context).inflate(builder.customViewRes, root, false);
			if (builder.wrapInScrollView) {
				ScrollView scrollView = new ScrollView(context);
				scrollView.addView(customView);
				root.addView(scrollView);
			} else {
				root.addView(customView);
			}
		} else if (builder.content != null) {
			TextView contentView = new TextView(context);
			contentView.setText(builder.content);
			contentView.setTextColor(builder.theme.contentColor);
			contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			contentView.setGravity(builder.contentGravity.gravity);
			contentView.setPadding(0, 0, dp(8), 0);
			root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		LinearLayout buttonBar = new LinearLayout(context);
		buttonBar.setGravity(Gravity.END);
		buttonBar.setPadding(0, dp(16), 0, 0);
		// Both buttons are always created, so getActionButton never returns null; a button without
		// text is only GONE. Negative is added first, so with the bar aligned to END it sits to
		// the left of positive.
		negativeButton = createButton(buttonBar, builder.negativeText, builder.negativeColor, DialogAction.NEGATIVE);
		positiveButton = createButton(buttonBar, builder.positiveText, builder.positiveColor, DialogAction.POSITIVE);
		// When neither button has text, the bar and its top padding are left out entirely.
		if (builder.positiveText != null || builder.negativeText != null) {
			root.addView(buttonBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		setContentView(root);
		// The window is 85% of the screen width, e.g. 918 px on a 1080 px wide screen, and as tall
		// as its content.
		getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		setCancelable(builder.cancelable);
	}

	private TextView createButton(LinearLayout buttonBar, CharSequence text, int color, DialogAction action) {
		TextView button = new TextView(getContext());
		button.setText(text);
		// A color of 0, the Builder's default, falls back to the theme's title color.
		button.setTextColor(color != 0 ? color : builder.theme.titleColor);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		button.setTypeface(Typeface.DEFAULT_BOLD);
		button.setPadding(dp(12), dp(12), dp(12), dp(12));
		button.setTag(action);
		button.setOnClickListener(this);
		button.setVisibility(text != null ? View.VISIBLE : View.GONE);
		buttonBar.addView(button);
		return button;
	}

	private int dp(int value) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 12 dp at density 2.625 is
		// 31.5, which gives 32.
		return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public void onClick(View v) {
		if (builder.callback != null) {
			// Any button whose tag is not POSITIVE is treated as negative.
			if (v.getTag() == DialogAction.POSITIVE) {
				builder.callback.onPositive(this);
			} else {
				builder.callback.onNegative(this);
			}
		}
		// Dismissal comes after the callback, and it happens even when no callback is set.
		if (builder.autoDismiss) {
			dismiss();
		}
	}

	/**
	 * @return 指定的按钮视图
	 */
	public View getActionButton(DialogAction which) {
		return which == DialogAction.POSITIVE ? positiveButton : negativeButton;
	}

	/**
	 * @return customView 设置的自定义视图
	 */
	public View getCustomView() {
		return customView;
	}

	/**
	 * 按钮点击回调
	 */
	public static abstract class ButtonCallback {

		/**
		 * Both hooks do nothing by default, so a subclass overrides only the buttons it uses.
		 */
		public void onPositive(MaterialDialog dialog) {
		}

		public void onNegative(MaterialDialog dialog) {
		}
	}

	/**
	 * 对话框构建器
	 */
	public static class Builder {

		protected final Context context;
		/**
		 * The defaults are the light theme, start-aligned content, cancelable, and dismiss after
		 * any button click.
		 */
		protected Theme theme = Theme.LIGHT;
		protected CharSequence title;
		protected CharSequence content;
		protected GravityEnum contentGravity = GravityEnum.START;
		protected CharSequence positiveText;
		protected CharSequence negativeText;
		/** 按钮文字颜色，0 表示使用主题颜色 */
		protected int positiveColor;
		protected int negativeColor;
		protected ButtonCallback callback;
		protected boolean cancelable = true;
		/** 点击按钮后是否自动关闭 */
		protected boolean autoDismiss = true;
		/**
		 * 0 means no custom layout; any other value is inflated as the dialog body.
		 */
		protected int customViewRes;
		protected boolean wrapInScrollView;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder theme(Theme theme) {
			this.theme = theme;
			return this;
		}

		/**
		 * The resource overloads resolve the text through the context at once and pass it to the
		 * CharSequence setters.
		 */
		public Builder title(int titleRes) {
			return title(context.getText(titleRes));
		}

		public Builder title(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder content(int contentRes) {
			return content(context.getText(contentRes));
		}

		public Builder content(CharSequence content) {
			this.content = content;
			return this;
		}

		public Builder contentGravity(GravityEnum gravity) {
			this.contentGravity = gravity;
			return this;
		}

		public Builder positiveText(int positiveRes) {
			return positiveText(context.getText(positiveRes));
		}

		public Builder positiveText(CharSequence positiveText) {
			this.positiveText = positiveText;
			return this;
		}

		public Builder negativeText(int negativeRes) {
			return negativeText(context.getText(negativeRes));
		}

		public Builder negativeText(CharSequence negativeText) {
			this.negativeText = negativeText;
			return this;
		}

		public Builder positiveColor(int color) {
			this.positiveColor = color;
			return this;
		}

		public Builder negativeColor(int color) {
			this.negativeColor = color;
			return this;
		}

		public Builder callback(ButtonCallback callback) {
			this.callback = callback;
			return this;
		}

		public Builder cancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder autoDismiss(boolean autoDismiss) {
			this.autoDismiss = autoDismiss;
			return this;
		}

		/**
		 * 以布局作为对话框内容
		 * 
		 * @param wrapInScrollView 是否放入 ScrollView
		 */
		public Builder customView(int layoutRes, boolean wrapInScrollView) {
			this.customViewRes = layoutRes;
			this.wrapInScrollView = wrapInScrollView;
			return this;
		}

		public MaterialDialog build() {
			return new MaterialDialog(this);
		}

		/**
		 * Builds and shows in one call, and returns the dialog so the caller can dismiss it later.
		 */
		public MaterialDialog show() {
			MaterialDialog dialog = build();
			dialog.show();
			return dialog;
		}
	}
}
