/*
 * Carries a main tab index as a mutable value; the nested MainTab enum maps five tabs to codes 0
 * through 4, which can supply that index.
 */
package com.wellebex.bridge.event;

public class MainTabEvent {
	
	private int tabIndex;
	
	public int getTabIndex() {
		return tabIndex;
	}

	public void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}

	public MainTabEvent(){}
	
	public MainTabEvent(int index){
		this.tabIndex = index;
	}
	
	
	public enum MainTab{
		Main(0),
		Message(1),
		ServiceWindow(2),
		ARCHIVE(3),
		PERSONAL(4);
		
		private int code;
		
		private MainTab(int code){
			this.code = code;
		}

		public int getCode() {
			return code;
		}
		
	}

}
