/*
 * Lays out one equal-width icon-and-title cell per doctor service in a horizontal row and reports
 * taps on those cells to a single item listener. setDoctorServices rebuilds all children from the
 * list it is given and tags each cell with its DocServiceRes. onClick then forwards the tapped
 * cell, so the caller reads the service from that tag.
 */
package com.wellebex.doctor.a1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.wellebex.bridge.enums.DocBizType;
import com.wellebex.bridge.util.MeasureUtils;
import com.wellebex.bridge.view.function.FunctionView;
import com.wellebex.bridge.view.function.Template;
import com.wellebex.bridge.view.function.ViewType;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.doctor.DocServiceRes;

import java.util.List;

/**
 * 名称：DoctorBizPageView
 * 描述：医生服务业务列表
 */

public class DoctorBizPageView extends LinearLayout implements View.OnClickListener{

    /**
     * Receives every cell tap; when null, taps are ignored.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    public DoctorBizPageView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public DoctorBizPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setDoctorServices(List<DocServiceRes> docBizList){
        if (Handler_Verify.isListTNull(docBizList)) return;
        // Old cells are dropped first, so repeated calls replace the row instead of appending to
        // it.
        this.removeAllViews();
        // Each cell gets an equal share of the full screen width, not of this view's own width;
        // for example four services on a 1080-pixel screen give 270 pixels each.
        int width = MeasureUtils.getScreenWidth() / docBizList.size();
        LayoutParams params;
        FunctionView functionView;
        for (DocServiceRes docServiceRes : docBizList) {
            functionView = new FunctionView(getContext(), ViewType.VerticalWee, Template.classic);
            params = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
            addView(functionView, params);
            functionView.setImage(null, DocBizType.getDocBizTypeIconByName(docServiceRes.getBizType()));
            functionView.setTitle(docServiceRes.getBizName());
            functionView.setOnClickListener(this);
            // The tag is the only link from a tapped cell back to its service, because onClick
            // passes no position.
            functionView.setTag(docServiceRes);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null){
            // Parent, position and id are always null, 0 and 0 here, so the listener must read the
            // DocServiceRes from the view's tag.
            itemClickListener.onItemClick(null, view, 0, 0);
        }
    }
}
