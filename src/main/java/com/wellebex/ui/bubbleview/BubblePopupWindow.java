/*
 * Wraps content in a bubble layout and draws the bubble's leg in code as a downward triangle in
 * the bubble color. It positions the leg horizontally and shows the bubble below an anchor or
 * lifted above it. setBubbleView must be called before show, because show measures the current
 * content view.
 */
package com.wellebex.ui.bubbleview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.wellebex.R;

/**
 * 气泡弹出框：内容放进气泡布局（含 bubbleContent 容器与 bubbleLeg 尖角），尖角在气泡下方指向锚点
 */
public class BubblePopupWindow extends PopupWindow {

	private final Context context;

	public BubblePopupWindow(Context context) {
		super(context);
		this.context = context;
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 透明背景，点外部才能关闭
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * 设置气泡内容
	 *
	 * @param contentView 内容
	 * @param legOffset   尖角中心距气泡左边的距离（像素），不超过气泡宽度的一半
	 * @param layoutRes   气泡布局，含 bubbleContent 与 bubbleLeg
	 */
	public void setBubbleView(View contentView, int legOffset, int layoutRes) {
		View bubble = LayoutInflater.from(context).inflate(layoutRes, null);
		ViewGroup content = (ViewGroup) bubble.findViewById(R.id.bubbleContent);
		content.addView(contentView);

		ImageView leg = (ImageView) bubble.findViewById(R.id.bubbleLeg);
		LinearLayout.LayoutParams legParams = (LinearLayout.LayoutParams) leg.getLayoutParams();
		// 向下的三角形尖角，与气泡同色
		Path triangle = new Path();
		// The path starts at the origin, so the triangle runs from top-left to top-right to
		// bottom-center, pointing down.
		triangle.lineTo(legParams.width, 0);
		triangle.lineTo(legParams.width / 2f, legParams.height);
		triangle.close();
		// The shape's standard size equals the leg size, so the path fills the leg exactly. This
		// needs a fixed width and height in the layout.
		ShapeDrawable legDrawable = new ShapeDrawable(new PathShape(triangle, legParams.width, legParams.height));
		legDrawable.getPaint().setColor(context.getResources().getColor(R.color.wellebex_ui_bubble_bg));
		leg.setImageDrawable(legDrawable);

		// Unspecified specs measure the bubble at its natural size before it is attached, which
		// the margin below needs.
		bubble.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// The offset is capped at half the measured width, then shifted left by half the leg so
		// that it marks the leg's center, and kept at 0 or more. For example, with width 200, leg
		// 20 and offset 150, min(150, 100) = 100 minus 10 gives a margin of 90. An offset of 5
		// gives max(0, -5) = 0.
		legParams.leftMargin = Math.max(0, Math.min(legOffset, bubble.getMeasuredWidth() / 2) - legParams.width / 2);
		leg.setLayoutParams(legParams);
		setContentView(bubble);
	}

	/**
	 * 在锚点上方（Gravity.TOP）或下方显示
	 *
	 * @param xoff 相对锚点左边的横向偏移
	 */
	public void show(View anchor, int gravity, int xoff) {
		View bubble = getContentView();
		bubble.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// showAsDropDown places the popup's top at the anchor's bottom. Subtracting the anchor
		// height plus the bubble height puts the bubble's bottom at the anchor's top; for example,
		// an anchor of 40 and a bubble of 120 give a yoff of -160.
		int yoff = gravity == Gravity.TOP ? -(anchor.getHeight() + bubble.getMeasuredHeight()) : 0;
		showAsDropDown(anchor, xoff, yoff);
	}
}
