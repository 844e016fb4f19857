/*
 * Turns the JSON attachment text of an incoming instant message into an attachment object. A
 * top-level "type" key equal to 3 yields a sticker built from the catalog and chartlet fields of
 * the nested "data" object. Otherwise an "event" key hands its number and its "data" string to
 * CustomMessageParserMapping, and a non-null entity is wrapped in a CustomAttachMent. Every other
 * case, and any exception, gives null.
 */
package com.wellebex.multimedia.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.parser.attach.CustomAttachMent;
import com.wellebex.multimedia.parser.attach.StickerAttachMent;
import com.wellebex.multimedia.parser.mapping.CustomMessageParserMapping;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class CustomAttachParser implements MsgAttachmentParser {

    private static final long serialVersionUID = 1L;

    private static final String KEY_CUSTOM_EVENT = "event";
    private static final String KEY_CUSTOM_DATA = "data";

    private static final String KEY_EMOJI_TYPE = "type";
    private static final String KEY_EMOJI_DATA = "data";
    private static final String KEY_EMOJI_CATALOG = "catalog";
    private static final String KEY_EMOJI_CHARTLET = "chartlet";

    private static final int TYPE_EMOJI = 3;

    @Override
    public MsgAttachment parse(String json) {
        MsgAttachment attachment = null;
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            // The type check runs first, so a JSON that has a "type" key other than 3 returns null
            // even if it also has an "event" key.
            if (jsonObject.containsKey(KEY_EMOJI_TYPE)) {
                int type = jsonObject.getIntValue(KEY_EMOJI_TYPE);
                if (type == TYPE_EMOJI) {
                    JSONObject data = jsonObject.getJSONObject(KEY_EMOJI_DATA);
                    String catalog = data.getString(KEY_EMOJI_CATALOG);
                    String chartlet = data.getString(KEY_EMOJI_CHARTLET);
                    attachment = new StickerAttachMent(catalog, chartlet);
                }
            } else if (jsonObject.containsKey(KEY_CUSTOM_EVENT)) {
                int messageType = jsonObject.getIntValue(KEY_CUSTOM_EVENT);
                String data = jsonObject.getString(KEY_CUSTOM_DATA);
                BaseCustomMessageEntity baseCustomMessageEntity = CustomMessageParserMapping.parserCustomMessage(messageType, data);
                if(baseCustomMessageEntity != null) {
                    // Stamps the code the entity was parsed under onto it; for example,
                    // {"event":5001,...} gives a VideoInNoticeMessageEntity whose event is 5001.
                    baseCustomMessageEntity.setEvent(messageType);
                    attachment = new CustomAttachMent<>(baseCustomMessageEntity);
                }
            }
        } catch (Exception ignored) {

        }
        return attachment;
    }

}
