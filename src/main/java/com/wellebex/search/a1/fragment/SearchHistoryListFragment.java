/*
 * Shows recent search keywords in a ListView. reFresh reads up to a resource-set number of history
 * rows through SearchHistoryDBUtils, keeps only their keywords and installs a new ArrayAdapter. A
 * tap passes the tapped keyword to the listener. initLayout wires the click and loads once, and
 * reFresh is public so the list can be reloaded later.
 */
package com.wellebex.search.a1.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.search.a1.db.SearchHistoryDBUtils;
import com.wellebex.search.a1.entity.db.SearchHistoryItemDB;
import com.wellebex.search.a1.listener.ISearchHistorySelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史：最近搜索过的关键字，点击后回调ISearchHistorySelectListener
 */
public class SearchHistoryListFragment extends WellebexBaseFragment {

    @InjectView
    private ListView searchHistoryListView;

    private ISearchHistorySelectListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_search_history_a1;
    }

    @Override
    protected void initLayout() {
        searchHistoryListView.setOnItemClickListener(new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set through setOnHistoryItemClickListener, taps are ignored.
                if (listener != null) {
                    // The adapter items are the keyword strings, so this cast holds.
                    listener.onHistoryItemSelecte((String) parent.getItemAtPosition(position));
                }
            }
        });
        reFresh();
    }

    public void setOnHistoryItemClickListener(ISearchHistorySelectListener listener) {
        this.listener = listener;
    }

    /**
     * 重新读取搜索历史
     */
    public void reFresh() {
        List<String> keyWords = new ArrayList<>();
        // Keeps getHistoryList's order, so the newest keyword is at the top.
        for (SearchHistoryItemDB item : SearchHistoryDBUtils.getHistoryList(getResources().getInteger(R.integer.wellebex_search_history_num))) {
            keyWords.add(item.getKeyWord());
        }
        // A new adapter each time replaces the whole list rather than updating it in place.
        searchHistoryListView.setAdapter(new ArrayAdapter<String>(mParent, R.layout.wellebex_item_doctor_text_a1, keyWords));
    }
}
