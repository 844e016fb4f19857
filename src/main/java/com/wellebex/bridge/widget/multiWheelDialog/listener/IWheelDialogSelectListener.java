package com.wellebex.bridge.widget.multiWheelDialog.listener;

/**
 * 滚轮选择框的确认回调
 */
public interface IWheelDialogSelectListener {

	/**
	 * @param code       选择框的事件代码
	 * @param dataResult 每个滚轮选中的位置(字符串形式的下标)
	 * @return true时选择框保持打开
	 */
	boolean onConfirmed(String code, String[] dataResult);
}
