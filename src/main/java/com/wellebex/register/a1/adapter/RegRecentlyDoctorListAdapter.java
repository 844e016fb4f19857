/*
 * Binds a list of recently booked doctor records to list rows. refreshAdapter swaps the list and
 * redraws. getView inflates a row once, caches its child views in a holder kept in the view's tag,
 * and the holder fills in the photo, the text fields, the divider margin and a formatted patient
 * line. The divider margin and the format string are read from resources on the first getView call
 * and reused for later rows.
 */
package com.wellebex.register.a1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.netbus.a1.response.register.RegRecentlyDocRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RegRecentlyDoctorListAdapter extends BaseAdapter {

    /**
     * Held by reference and replaced wholesale by refreshAdapter; while it is null getCount
     * reports 0, so the list never asks for rows.
     */
    private List<RegRecentlyDocRes> docResList; // 数据列表
    private int dividerLineLeftMargin;
    private String patInfoFormat;
    /**
     * Built once per adapter and shared by every row's image load, with the default doctor
     * drawable passed in.
     */
    private DisplayImageOptions options = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_main_doc_default);

    public void refreshAdapter(List<RegRecentlyDocRes> docList) {
        this.docResList = docList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return docResList == null ? 0 : docResList.size();
    }

    @Override
    public Object getItem(int position) {
        return docResList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        // A value of 0 means the spacing has not been read yet, so it is read from the parent's
        // context on the first row drawn.
        if (dividerLineLeftMargin == 0)
            dividerLineLeftMargin = (int) parent.getContext().getResources().getDimension(R.dimen.wellebex_dimen_large_spacing);
        if (patInfoFormat == null)
            patInfoFormat = parent.getContext().getResources().getString(R.string.wellebex_reg_recently_doc_pat_info_format);
        if (converView == null) {
            converView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_reg_recently_doc_a1, null);

            DocViewHolder docViewHolder = new DocViewHolder();
            docViewHolder.docLlItemPic = (ImageView) converView.findViewById(R.id.docLlItemPic);
            docViewHolder.docTvItemName = (TextView) converView.findViewById(R.id.docTvItemName);
            docViewHolder.docTvItemTitle = (TextView) converView.findViewById(R.id.docTvItemTitle);
            docViewHolder.docTvItemHos = (TextView) converView.findViewById(R.id.docTvItemHos);
            docViewHolder.docTvItemDept = (TextView) converView.findViewById(R.id.docTvItemDept);
            docViewHolder.docTvItemPatInfo = (TextView) converView.findViewById(R.id.docTvItemPatInfo);
            docViewHolder.docTvItemLine = converView.findViewById(R.id.docTvItemLine);

            // Keeping the holder in the tag lets recycled rows skip the findViewById lookups.
            converView.setTag(docViewHolder);
        }
        RegRecentlyDocRes content = docResList.get(position);
        DocViewHolder docViewHolder = (DocViewHolder) converView.getTag();
        // The position is passed so the holder can tell whether this is the last row.
        docViewHolder.showDatas(position, content);
        return converView;
    }

    private class DocViewHolder {
        public ImageView docLlItemPic;
        public TextView docTvItemName;
        public TextView docTvItemTitle;
        public TextView docTvItemHos;
        public TextView docTvItemDept;
        public TextView docTvItemPatInfo;
        public View docTvItemLine;

        public void showDatas(int position, RegRecentlyDocRes itemData) {
            ImageLoader.getInstance().displayImage(itemData.getHeadPhoto(), docLlItemPic, options);
            docTvItemName.setText(itemData.getDocName()); // 医生姓名
            docTvItemTitle.setText(itemData.getMediLevelName()); // 医生职称
            docTvItemHos.setText(itemData.getHosName()); // 医院名称
            docTvItemDept.setText(itemData.getDeptName()); // 科室名称

            // 最后一条数据的分割线左边距为0，其余使用默认左边距
            LinearLayout.LayoutParams docLine = (LinearLayout.LayoutParams) docTvItemLine.getLayoutParams();
            // With 5 rows, position 4 gets a left margin of 0 and positions 0 to 3 get the large
            // spacing, so only the last divider runs the full width.
            docLine.leftMargin = (position == getCount() - 1) ? 0 : dividerLineLeftMargin;
            docTvItemLine.setLayoutParams(docLine);
            String patName = itemData.getPatName();
            String expectDate = itemData.getExpectDate();
            // A null name or date is replaced with an empty string, so the format never prints the
            // word null.
            docTvItemPatInfo.setText(String.format(patInfoFormat, patName == null ? "" : patName, expectDate == null ? "" : expectDate));
        }
    }
}
