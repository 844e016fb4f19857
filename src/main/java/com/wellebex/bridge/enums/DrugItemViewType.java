package com.wellebex.bridge.enums;

/**
 * description：药品列表项的展示方式
 */
public enum DrugItemViewType {
    // 普通展示
    None,
    // 可点击头部展开、收起
    Animator,
    // 底部显示药品费用
    FooterView,
    // 头部显示查看处方单按钮
    Prescription
}
