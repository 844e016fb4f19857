/*
 * Renders one service-window message, which is a list of articles, as rows of titles inside a
 * container found at createView time. Tapping a row reports that article's id, title and URL to
 * the listener given at construction.
 */
package com.wellebex.servicewindow.a1.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.netbus.a1.response.servicewindow.ServiceWindowArticleListRes;
import com.wellebex.servicewindow.a1.listener.ServiceWindowMessageItemListener;

import java.util.List;

/**
 * 服务窗的一条消息：一组文章标题，点击文章回调ServiceWindowMessageItemListener
 */
public class ServiceWindowMessageViewHolder extends ViewHolderBase<List<ServiceWindowArticleListRes>> {

    private Context context;
    private ServiceWindowMessageItemListener listener;
    private LinearLayout serviceWindowMessageLl;

    public ServiceWindowMessageViewHolder(Context context, ServiceWindowMessageItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.wellebex_item_servicewindow_message_a1, null);
        // The container is kept in a field, so showData must run after createView on the same
        // holder.
        serviceWindowMessageLl = (LinearLayout) view.findViewById(R.id.serviceWindowMessageLl);
        return view;
    }

    @Override
    public void showData(int position, List<ServiceWindowArticleListRes> itemData, View convertView) {
        // Rows are rebuilt on every bind. Clearing first stops rows from a recycled item from
        // piling up, and an empty list leaves the container empty.
        serviceWindowMessageLl.removeAllViews();
        for (final ServiceWindowArticleListRes article : itemData) {
            // Inflating with the parent but with attachToRoot false gives the row the container's
            // layout params without attaching it. addView below attaches it once.
            TextView titleView = (TextView) LayoutInflater.from(context).inflate(R.layout.wellebex_item_doctor_text_a1, serviceWindowMessageLl, false);
            titleView.setText(article.getTitle());
            // Each listener captures its own final article, so every row reports the article it
            // shows.
            titleView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    listener.onClickH5Url(article.getArticleId(), article.getTitle(), article.getUrl());
                }
            });
            serviceWindowMessageLl.addView(titleView);
        }
    }
}
