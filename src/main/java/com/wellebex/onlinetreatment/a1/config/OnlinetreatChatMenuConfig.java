/*
 * Loads the chat-room function menu from an XML raw resource and hands back the entries asked for
 * by code. The first call of getChatMenuList parses the file into a map keyed by each entry's
 * funId text; later calls reuse that map and only look codes up. Each entry gets a numeric id from
 * OnlinetreatChatMenus, a display name from a string resource, and an icon name.
 */
package com.wellebex.onlinetreatment.a1.config;

import android.content.Context;
import android.util.Xml;

import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.onlinetreatment.a1.contants.OnlinetreatChatMenus;
import com.wellebex.ui.chatwidget.entity.ChatFunctionRes;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class OnlinetreatChatMenuConfig {
    /**
     * Shared instance; it holds the parsed cache for the life of the process.
     */
    private static OnlinetreatChatMenuConfig chatMenuConfig;
    /**
     * Stays null until a parse succeeds, so a failed parse is tried again on the next call.
     */
    private Map<String, ChatFunctionRes> chatMenuCache = null;// 聊天界面菜单功能集合

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static OnlinetreatChatMenuConfig getInstance() {
        if (chatMenuConfig == null) {
            synchronized (OnlinetreatChatMenuConfig.class) {
                chatMenuConfig = new OnlinetreatChatMenuConfig();
            }
        }
        return chatMenuConfig;
    }

    /**
     * 获取聊天室内聊天菜单功能列表（根据config文件）
     *
     * @param chatMenuCodes 菜单功能code
     * @param xmlFile       菜单功能xml
     * @return 菜单功能列表，code为空时返回null
     */
    public List<ChatFunctionRes> getChatMenuList(String[] chatMenuCodes, int xmlFile) {
        List<ChatFunctionRes> objList = null;
        // A null or empty code array skips everything and returns null, not an empty list.
        if (chatMenuCodes != null && chatMenuCodes.length != 0) {
            // Only the first successful xmlFile is ever parsed; a later call with a different
            // resource still reads the cached map.
            if (chatMenuCache == null) {
                try {
                    Context context = Ioc.getIoc().getApplication().getApplicationContext();
                    // A parse error is only logged, so chatMenuCache stays null and the method
                    // returns an empty list.
                    chatMenuCache = parserConfigInfos(context.getResources().openRawResource(xmlFile), context);
                } catch (Exception e) {
                    Ioc.getIoc().getLogger().e(e);
                }
            }
            objList = new ArrayList<>();
            if (chatMenuCache != null) {
                // The result follows the order of chatMenuCodes, and a repeated code adds the same
                // object again. For example, codes {"PHOTO","X","CAMERA"} give [PHOTO, CAMERA]
                // plus one toast for "X".
                for (String code : chatMenuCodes) {
                    ChatFunctionRes obj = chatMenuCache.get(code);
                    if (obj != null) {
                        objList.add(obj);

                    } else {
                        // An unknown code is skipped and reported to the user with a toast, not an
                        // exception.
                        ToastUtil.showCustomToast(Ioc.getIoc().getApplication().getApplicationContext(), "没有code为"
                                + code + "的菜单功能。");
                    }
                }
            }
        }
        return objList;
    }

    /**
     * 解析聊天室菜单功能config文件
     *
     * @param inStream 菜单功能xml
     * @return 以code为键的菜单功能集合
     * @throws Exception
     */
    private Map<String, ChatFunctionRes> parserConfigInfos(InputStream inStream, Context context) throws Exception {
        Map<String, ChatFunctionRes> infos = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inStream, "UTF-8");
        int eventType = parser.getEventType();
        ChatFunctionRes obj = null;
        String type = null;
        String key = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // The map is created on START_DOCUMENT, which the pull parser reports as its
                    // first event.
                    infos = new HashMap<String, ChatFunctionRes>();
                    break;
                case XmlPullParser.START_TAG:
                    type = parser.getName();
                    if ("chatFunction".equals(type)) {
                        // Each chatFunction element starts a new object; the funId, funName and
                        // funPicName tags that follow fill it in.
                        obj = new ChatFunctionRes();
                    } else if ("funId".equals(type)) {
                        // The raw text, such as "CAMERA", becomes the map key, not the numeric id.
                        key = parser.nextText();

                        try {
                            // An unrecognised name maps to 0, so the entry is still stored, but
                            // with funId 0.
                            int funId = OnlinetreatChatMenus.getChatMenuId(key);
                            obj.setFunId(funId);
                        } catch (Throwable e) {
                            Ioc.getIoc().getLogger().e(e);
                        }
                    } else if ("funName".equals(type)) {
                        try {
                            String funName = parser.nextText();
                            // funName holds a string resource name that is resolved in the app's
                            // own package. If the lookup fails, the error is logged and the name
                            // stays unset.
                            int resId = context.getResources().getIdentifier(funName, "string",
                                    context.getPackageName());
                            String value = context.getString(resId);
                            obj.setFunName(value);
                        } catch (Throwable e) {
                            Ioc.getIoc().getLogger().e(e);
                        }
                    } else if ("funPicName".equals(type)) {
                        obj.setFunPicName(parser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("chatFunction".equals(parser.getName())) {
                        // An entry is stored only if a non-blank funId was read; key is then
                        // cleared so it cannot carry into the next element.
                        if (!Handler_String.isBlank(key)) {
                            infos.put(key, obj);
                            key = null;
                        }
                    }
                    break;
            }
            eventType = parser.next();
        }

		return infos;
    }
}
