package com.wellebex.main.a1.entity.db;

import com.wellebex.netbus.a1.response.main.NaviMenuRes;

/**
 * 固定列表项，数据库中固定列表存储这个
 * 
 *
 */
public class FixedItemDB extends  NaviItemDB {
	
    public FixedItemDB(){
    }
    /**
     * Reuses the parent copy, so a fixed item carries the same fields as a navigation item.
     */
    public FixedItemDB(NaviMenuRes naviMenuRes){
    	super(naviMenuRes);
    }
}
