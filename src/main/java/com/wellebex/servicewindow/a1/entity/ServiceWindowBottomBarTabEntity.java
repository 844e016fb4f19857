/*
 * Holds one service-window bottom-bar tab: its code, display name and the menu entries under it.
 * It has getters and setters and does no validation.
 */
package com.wellebex.servicewindow.a1.entity;

import com.wellebex.netbus.a1.response.servicewindow.ServiceWindowMenuRes;

import java.util.List;

/**
 * 服务窗底部一级菜单：编码、名称及其下的功能菜单
 */
public class ServiceWindowBottomBarTabEntity {

    /**
     * This is a boxed Long, so an unset code is null rather than 0.
     */
    private Long tabCode;// 一级菜单编码(amcId)
    private String tabName;// 一级菜单名称
    private List<ServiceWindowMenuRes> menuList;// 功能菜单

    public Long getTabCode() {
        return tabCode;
    }

    public void setTabCode(Long tabCode) {
        this.tabCode = tabCode;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public List<ServiceWindowMenuRes> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<ServiceWindowMenuRes> menuList) {
        this.menuList = menuList;
    }
}
