/*
 * 替身（stand-in）：网易云信 IM SDK（com.netease.nimlib）。真实 SDK 在此不能获得，只留应用调用的成员；
 * 它是一个内存里的回环：登录即成功，发出的消息只存下（收消息的观察者只收对方发来的，即存入本地并通知的消息），历史和最近联系人都来自存下的消息。
 */
package com.netease.nimlib.sdk.msg.attachment;

import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSONObject;

/**
 * 图片附件：本地文件路径、上传后的地址和图片宽高
 */
public class ImageAttachment implements MsgAttachment {

    private final String path;

    private String url;

    private final int width;

    private final int height;

    public ImageAttachment(String path) {
        this.path = path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        this.width = Math.max(options.outWidth, 0);
        this.height = Math.max(options.outHeight, 0);
    }

    public String getPath() {
        return path;
    }

    /**
     * 缩略图即本地文件
     */
    public String getThumbPath() {
        // The real SDK keeps a separate, smaller thumbnail file, but here the full image file is
        // used.
        return path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        json.put("url", url);
        json.put("w", width);
        json.put("h", height);
        return json.toJSONString();
    }
}
