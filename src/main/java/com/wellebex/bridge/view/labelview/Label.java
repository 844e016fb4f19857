/*
 * Plain data holder for one label: its id, display name, selection flag and left spacing in
 * pixels.
 */
package com.wellebex.bridge.view.labelview;

/**
 * LabelView中的一个标签
 */
public class Label {

	private String labelId;
	private String name;
	/**
	 * Only stored here; nothing in this class reacts when it changes.
	 */
	private boolean selected;
	/** 与左侧标签的间距(px)，由LabelView排版时设置 */
	private int horizontalSpacing;

	public String getLabelId() {
		return labelId;
	}

	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getHorizontalSpacing() {
		return horizontalSpacing;
	}

	public void setHorizontalSpacing(int horizontalSpacing) {
		this.horizontalSpacing = horizontalSpacing;
	}
}
