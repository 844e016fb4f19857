/*
 * Tracks the send state of each outgoing message by uuid and shows it in a text view placed in
 * that message's container. Status events update statusMap and then call refresh. updataView
 * creates the view and refreshes it at once, so a state set before the view existed still shows.
 * setContext must be called before any failure is shown, because refresh reads the failed text
 * from the context.
 */
package com.wellebex.multimedia.observer.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.multimedia.observer.IMultimediaSendMessageObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * @Describe: 消息发送状态观察者：在消息容器前加一个状态文字，发送中显示上传进度，失败显示发送失败，成功后隐藏
 */
public class MultimediaSendMessageObsever implements IMultimediaSendMessageObserver {

    private static final String STATUS_FAILED = "failed";

    private Context context;

    /**
     * 发送中的消息为上传进度，失败的为STATUS_FAILED，成功的不在其中
     */
    private Map<String, String> statusMap = new HashMap<>();

    private Map<String, TextView> viewMap = new HashMap<>();

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onPrepare(String uuid) {
        // Progress starts at "0", so a new message shows 0% until the first upload event.
        statusMap.put(uuid, "0");
        refresh(uuid);
    }

    @Override
    public void onSuccess(String uuid) {
        statusMap.remove(uuid);
        refresh(uuid);
    }

    @Override
    public void onFailed(String uuid) {
        statusMap.put(uuid, STATUS_FAILED);
        refresh(uuid);
    }

    @Override
    public void onUpload(String progress, String uuid) {
        // Ignores progress for unknown or finished uuids and never overwrites a failure. For
        // example, a late 50 that arrives after onFailed keeps the failed text.
        if (statusMap.containsKey(uuid) && !STATUS_FAILED.equals(statusMap.get(uuid))) {
            statusMap.put(uuid, progress);
            refresh(uuid);
        }
    }

    @Override
    public void updataView(String msgId, View view) {
        if (msgId == null || !(view instanceof ViewGroup)) {
            return;
        }
        // Each call adds a new view at index 0. Binding the same container twice adds a second
        // view, and only the latest one stays in viewMap.
        TextView statusView = new TextView(view.getContext());
        ((ViewGroup) view).addView(statusView, 0);
        viewMap.put(msgId, statusView);
        refresh(msgId);
    }

    private void refresh(String uuid) {
        TextView statusView = viewMap.get(uuid);
        if (statusView == null) {
            return;
        }
        String status = statusMap.get(uuid);
        if (status == null) {
            statusView.setVisibility(View.GONE);
        } else {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(STATUS_FAILED.equals(status) ? context.getString(R.string.wellebex_multimedia_send_failed) : status + "%");
        }
    }
}
