/*
 * A compound view that inflates a title and content text pair into itself and sets them up from
 * XML attributes. init reads each styled attribute over a default, then pushes every value through
 * the setters. A zero color, ems or background means "not given", so the layout's own value stays.
 * Public setters and getContentView let callers change the text and content appearance afterwards.
 */
package com.wellebex.bridge.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;

public class CustomDetailInfoView extends LinearLayout {

	private TextView titleView;
	private TextView contentView;

	public CustomDetailInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.wellebex_item_detail_info_v1, this);
		titleView = (TextView) findViewById(R.id.detailTitleView);
		contentView = (TextView) findViewById(R.id.detailContentView);
		String titleText = "";
		String contentText = "";
		int titleColor = 0;
		int contentColor = 0;
		int contentBackground = 0;
		int titleEms = 0;

		// The defaults are 12sp for the title and 14sp for the content, turned into pixels here
		// because the attribute lookups below also return pixels. With a scaled density of 2 they
		// become 24 and 28.
		int titleSize = 12;
		int contentSize = 14;

		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		titleSize = (int) (TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, titleSize, dm));
		contentSize = (int) (TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, contentSize, dm));

		// Without attributes both texts stay empty strings, and the zero color, ems and background
		// values are skipped by their setters.
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.CustomDetailInfoView);

			titleSize = a.getDimensionPixelSize(
					R.styleable.CustomDetailInfoView_detailTitleSize,
					titleSize);

			// getString gives null when the attribute is absent, and setText shows null as empty
			// text.
			titleText = a
					.getString(R.styleable.CustomDetailInfoView_detailTitleText);
			titleEms = a.getInteger(
					R.styleable.CustomDetailInfoView_detailTitleEms, titleEms);
			titleColor = a.getColor(
					R.styleable.CustomDetailInfoView_detailTitleColor,
					titleColor);

			contentSize = a
					.getDimensionPixelSize(
							R.styleable.CustomDetailInfoView_detailContentSize,
							contentSize);
			contentText = a
					.getString(R.styleable.CustomDetailInfoView_detailContentText);
			contentColor = a.getColor(
					R.styleable.CustomDetailInfoView_detailContentColor,
					contentColor);
			contentBackground = a
					.getResourceId(
							R.styleable.CustomDetailInfoView_detailContentBackground,
							contentBackground);
			// The TypedArray is recycled only after every read, since it must not be used once
			// returned.
			a.recycle();
		}

		setTitleTextSize(titleSize);
		setTitleText(titleText);
		setTitleEms(titleEms);
		setTitleColor(titleColor);

		setContentTextSize(contentSize);
		setContentText(contentText);
		setContentColor(contentColor);
		setContentBackground(contentBackground);
	}

	/**
	 * Sizes already arrive in pixels, so px units keep them from being scaled a second time.
	 */
	private void setTitleTextSize(int titleSize) {
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
	}

	private void setContentTextSize(int contentSize) {
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
	}

	public void setTitleText(CharSequence title) {
		titleView.setText(title);
	}

	/**
	 * 0 is the "unset" value passed by init, so it leaves the layout's ems alone instead of
	 * calling setEms(0).
	 */
	public void setTitleEms(int ems) {
		if (0 != ems) {
			titleView.setEms(ems);
		}
	}

	public void setContentText(CharSequence content) {
		contentView.setText(content);
	}
	
	/**
	 * Unlike the private setContentColor that init uses, this applies any color, including 0.
	 */
	public void setContentTextColor(int color) {
		contentView.setTextColor(color);
	}
	

	public TextView getContentView(){
		return contentView;
	}
	
	/**
	 * The value is used as a color integer, not a resource id. 0, which is also transparent black,
	 * counts as unset and is ignored.
	 */
	public void setTitleColor(int resId) {
		if (0 != resId) {
			titleView.setTextColor(resId);
		}
	}

	private void setContentColor(int resId) {
		if (0 != resId) {
			contentView.setTextColor(resId);
		}
	}

	/**
	 * Here the value is a drawable resource id, and 0 means none was given.
	 */
	public void setContentBackground(int resId) {
		if (0 != resId) {
			contentView.setBackgroundResource(resId);
		}
	}

	public CharSequence getContentText() {
		return contentView.getText();
	}
}
