/*
 * Click listener for a home function item. It stores the item's scheme, link type, link, title and
 * optional extra menu entries, and on each accepted click hands them all to
 * FunctionClickUtil.startToOtherActivity, which chooses the screen to open.
 */
package com.wellebex.main.a1.listener;

import android.view.View;

import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.main.a1.utils.FunctionClickUtil;
import com.wellebex.netbus.a1.response.main.NaviMenuRes;

import java.util.ArrayList;

public class FunctionItemOnClickListener extends OnClickEffectiveListener {
    private String scheme;
	private String linkType;
	private String link;
	private String title;
	private WellebexBaseActivity context;
	/**
	 * Stays null unless the six-argument constructor is used. In FunctionClickUtil only the
	 * more-button route reads it.
	 */
	private ArrayList<NaviMenuRes> extraNaviItems = null;
	public FunctionItemOnClickListener(WellebexBaseActivity context, String scheme,String linkType, String link, String title) {
		this.context = context;
		this.scheme = scheme;
		this.linkType = linkType;
		this.link = link;
		this.title = title;
	}

	public FunctionItemOnClickListener(WellebexBaseActivity context, String scheme,String linkType, String link, String title,ArrayList<NaviMenuRes> extraNaviItems){
		this.context = context;
		this.scheme = scheme;
		this.linkType = linkType;
		this.link = link;
		this.title = title;
		this.extraNaviItems = extraNaviItems;
	}
	
	@Override
    public void onClickEffective(View v) {
		// A null link type means the item leads nowhere, so the click is ignored.
		if (linkType != null) {
			FunctionClickUtil.startToOtherActivity(context, scheme, linkType, link, title , extraNaviItems);
        }
	}
}
