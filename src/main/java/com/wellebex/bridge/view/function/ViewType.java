/*
 * The four FunctionView layouts with their attribute codes. getViewType returns the first match,
 * so code 1 gives VerticalSmall, while -1 or unknown codes give null.
 */
package com.wellebex.bridge.view.function;

public enum ViewType {
	VerticalBig(0), VerticalSmall(1), VerticalWee(1), Horizontal(2),;

	private int code;

	ViewType(int code) {
		this.code = code;
	}

	public static ViewType getViewType(int code) {
		ViewType viewType = null;
		if(-1 != code){
			for(ViewType type : ViewType.values()){
				if(type.code == code){
					return type;
				}
			}
		}
		return viewType;
	}
}
