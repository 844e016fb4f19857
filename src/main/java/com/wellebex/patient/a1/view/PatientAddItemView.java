/*
 * A form row that shows a title on the left and, depending on viewType, either a single-line hint
 * with a go-arrow (a clickable row) or a right-aligned EditText. An optional divider runs along
 * the bottom. The children are built once in initViews, so viewType and isNeedDivider must be set
 * before it runs. setHint, setHintText and the getters act on whichever child exists.
 */
package com.wellebex.patient.a1.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;

public class PatientAddItemView extends RelativeLayout {

	/**
	 * Values for viewType: CLICK_ABEL builds the hint TextView with a row selector background, and
	 * EDIT_TEXT builds the EditText; any other value builds only the title.
	 */
	public static final int CLICK_ABEL = 0;
	public static final int EDIT_TEXT = 1;

	/**是否有下分割线, 默认有*/
	private boolean isNeedDivider;
	private TextView titleTV;
	private TextView hintTV;
	private EditText editText;
	
	/**
	 * Left at its default of 0 (CLICK_ABEL) when the layout attribute is absent.
	 */
	private int viewType;

	public PatientAddItemView(Context context, int viewType, boolean isNeedDivider) {
		super(context);
		this.viewType = viewType;
		this.isNeedDivider = isNeedDivider;
		initViews(context);
	}

	public PatientAddItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PatientAddItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.PatientAddItemView);
		isNeedDivider = array.getBoolean(R.styleable.PatientAddItemView_isNeedDivider, true);
		// A missing attribute reads as -1, which keeps the field default, so for example a row
		// declared without itemViewType becomes a clickable row.
		int viewType = array.getInt(R.styleable.PatientAddItemView_itemViewType, -1);
		if (viewType >= 0) {
			this.viewType = viewType;
		}
		// Title and hint are applied only after initViews, because they write into children that
		// initViews creates.
		initViews(context);
		setTitle(array.getString(R.styleable.PatientAddItemView_title));
		setHint(array.getString(R.styleable.PatientAddItemView_hint));
	}

	private void initViews(final Context context) {
		int spacing = (int) getResources().getDimension(R.dimen.wellebex_dimen_large_spacing);
		titleTV = new TextView(context);
		titleTV.setId(R.id.patItemTitle);
		titleTV.setTextColor(getResources().getColor(R.color.wellebex_app_color_87_black));
		titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.wellebex_dimen_middle_text));
		RelativeLayout.LayoutParams titleLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titleLP.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(titleTV, titleLP);

		// Both variants sit right of the title and stretch to the parent's right edge, with right
		// padding equal to the large spacing, so their text ends clear of the row edge.
		if (viewType == CLICK_ABEL) {
			setBackgroundResource(R.drawable.wellebex_selector_common);
			hintTV = new TextView(context);
			hintTV.setSingleLine();
			hintTV.setTextColor(getResources().getColor(R.color.wellebex_app_color_87_black));
			hintTV.setHintTextColor(getResources().getColor(R.color.wellebex_app_color_54_black));
			hintTV.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			hintTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_arrow_go, 0);
			hintTV.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.wellebex_dimen_small_spacing));
			hintTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.wellebex_dimen_middle_text));
			hintTV.setPadding(0, 0, spacing, 0);
			RelativeLayout.LayoutParams hintLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			hintLP.addRule(RelativeLayout.RIGHT_OF, R.id.patItemTitle);
			hintLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			hintLP.addRule(RelativeLayout.CENTER_VERTICAL);
			addView(hintTV, hintLP);
		} else if (viewType == EDIT_TEXT) {
			editText = new EditText(context);
			editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			editText.setSingleLine();
			editText.setTextColor(getResources().getColor(R.color.wellebex_app_color_87_black));
			editText.setHintTextColor(getResources().getColor(R.color.wellebex_app_color_54_black));
			editText.setBackgroundResource(android.R.color.white);
			editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.wellebex_dimen_middle_text));
			editText.setPadding(0, 0, spacing, 0);
			RelativeLayout.LayoutParams etLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			etLP.addRule(RelativeLayout.RIGHT_OF, R.id.patItemTitle);
			etLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			etLP.addRule(RelativeLayout.CENTER_VERTICAL);
			addView(editText, etLP);
		}

		// The divider is pinned to the bottom, with its height taken from the small-divide
		// dimension.
		if (isNeedDivider) {
	        View divider = inflate(context, R.layout.wellebex_include_divide_horizontal_deeper, null);
	        RelativeLayout.LayoutParams dividerLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.wellebex_dimen_small_divide));
	        dividerLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        addView(divider, dividerLP);
		}
		// Only the left padding is replaced, by the large spacing; the other paddings keep their
		// current values.
		setPadding(spacing, getPaddingTop(), getPaddingRight(), getPaddingBottom());
	}

	public void setTitle(String title) {
		titleTV.setText(title);
	}

	public void setHint(String hint) {
		if (hintTV != null) {
			hintTV.setHint(hint);
		}
		if (editText != null) {
			editText.setHint(hint);
		}
	}

	public EditText getEditText() {
		return editText;
	}

	/**
	 * Returns null for rows without an EditText, such as clickable rows.
	 */
	public String getEditTextString() {
	    return editText == null ? null : editText.getText().toString();
	}

	/**
	 * Unlike setHint, this sets the visible text: on the hint TextView for clickable rows,
	 * otherwise on the EditText; it does nothing when neither exists.
	 */
	public void setHintText(String text) {
		if (hintTV != null) {
			hintTV.setText(text);
		} else if (editText != null) {
			editText.setText(text);
		}
	}
}
