/*
 * Carries a sticker message: a catalog and an image name, written as JSON with a fixed type tag.
 * Both values come from the constructor and never change, and the send flag does not affect the
 * output.
 */
package com.wellebex.multimedia.parser.attach;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 表情（贴图）消息附件：{"type":3,"data":{"catalog":..,"chartlet":..}}，由 CustomAttachParser 解析
 */
public class StickerAttachMent implements MsgAttachment {

    private static final long serialVersionUID = 1L;

    private static final int TYPE_EMOJI = 3;

    private String catalog;     //表情库
    private String chartlet;    //表情图片名称

    public StickerAttachMent(String catalog, String chartlet) {
        this.catalog = catalog;
        this.chartlet = chartlet;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getChartlet() {
        return chartlet;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        data.put("catalog", catalog);
        data.put("chartlet", chartlet);
        JSONObject json = new JSONObject();
        // The tag is always TYPE_EMOJI, whatever the catalog or image name.
        json.put("type", TYPE_EMOJI);
        json.put("data", data);
        return json.toJSONString();
    }
}
