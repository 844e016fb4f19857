/*
 * Plain hospital list that fills the base fragment's rows with HosListViewHolder, passing only the
 * image options and ignoring the shared data list.
 */
package com.wellebex.hosinfo.a1.fragment;

import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.hosinfo.a1.viewholder.HosListViewHolder;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * app-医院列表fragment
 */
public class HosListFragment extends HosListBaseFragment{

    @Override
    protected ViewHolderBase<HosListRes> createListViewHolder(DisplayImageOptions options, List<HosListRes> dataList) {
        return new HosListViewHolder(options);
    }
}
