/*
 * Reads service endpoint settings from compiled XML resources with the Android pull parser.
 */
package com.wellebex.bridge.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.net.URL;

/**
 * 读取xml资源中的配置
 */
public class XmlUtil {

    /**
     * 读取服务地址配置：找到名为tagName的节点，由其protocal、host、port、path属性拼出地址
     *
     * @param xmlResId xml资源，如R.xml.wellebex_hos_servers
     * @param tagName  节点名，如"selfpayServer"
     * @return 没有该节点时为null
     */
    public static String parserServerConfig(Context context, int xmlResId, String tagName) throws Exception {
        XmlResourceParser xmlParser = context.getResources().getXml(xmlResId);
        try {
            // Walks parser events until the document ends and stops at the first start tag named
            // tagName; later tags with that name are never read.
            int eventType = xmlParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && tagName.equals(xmlParser.getName())) {
                    // The attribute is spelled "protocal" in the resource, as WellebexServerManager
                    // reads it.
                    String protocal = xmlParser.getAttributeValue(null, "protocal");
                    String host = xmlParser.getAttributeValue(null, "host");
                    // A missing port attribute reads as 0.
                    int port = xmlParser.getAttributeIntValue(null, "port", 0);
                    String path = xmlParser.getAttributeValue(null, "path");
                    // The URL constructor throws MalformedURLException for an unknown or missing
                    // protocal value, and the exception propagates to the caller.
                    return new URL(protocal, host, port, path).toString();
                }
                eventType = xmlParser.next();
            }
        } finally {
            // Runs on the return path and when an exception is thrown, so the resource parser is
            // released in both cases.
            xmlParser.close();
        }
        return null;
    }
}
