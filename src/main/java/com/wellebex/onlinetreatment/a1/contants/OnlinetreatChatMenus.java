/*
 * Lists the chat menu functions with their numeric ids and maps a function name read from config
 * to its id.
 */
package com.wellebex.onlinetreatment.a1.contants;

/**
 * 类描述：在线会话菜单功能常量
 */
public enum OnlinetreatChatMenus {

    CAMERA(1), PHOTO(2), COMMWORDS(3), DOCUMENT(9);

    private int id;

    private OnlinetreatChatMenus(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    /**
     * Only an exact upper-case name matches; any other text, or null, returns 0, which no constant
     * uses.
     */
    public static int getChatMenuId(String type) {
        int menuId = 0;
        if ("CAMERA".equals(type)) {
            menuId = OnlinetreatChatMenus.CAMERA.getId();

        } else if ("PHOTO".equals(type)) {
            menuId = OnlinetreatChatMenus.PHOTO.getId();

        } else if ("COMMWORDS".equals(type)) {
            menuId = OnlinetreatChatMenus.COMMWORDS.getId();

        } else if ("DOCUMENT".equals(type)) {
            menuId = OnlinetreatChatMenus.DOCUMENT.getId();
        }
        return menuId;
    }
}
