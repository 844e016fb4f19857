/*
 * Hosts the search screen, where a history list fragment and one result fragment per keyword share
 * the container searchContainer, and only one of them is shown at a time. The keyboard search key
 * and a tapped history entry both lead to doSearch, which records the keyword in the local history
 * store and then shows the result fragment for it. Clearing the text, or pressing cancel while
 * text is present, hides every result fragment and brings back a refreshed history list. regType,
 * regCaller and hosId come from the launching intent or saved state and are passed on to each new
 * result fragment.
 */
package com.wellebex.search.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.search.a1.db.SearchHistoryDBUtils;
import com.wellebex.search.a1.entity.db.SearchHistoryItemDB;
import com.wellebex.search.a1.fragment.SearchHistoryListFragment;
import com.wellebex.search.a1.fragment.SearchResultFragment;
import com.wellebex.search.a1.listener.ISearchHistorySelectListener;
import com.wellebex.ui.edittext.CustomEditText;

import java.util.List;

/**
 * 搜索主类
 */
public class SearchMainActivity extends WellebexBaseActivity {

    // 搜索内容
    @InjectView
    private CustomEditText searchCvContent;
    // 取消
    @InjectView
    private TextView searchTvCancel;
    // 搜索历史显示
    private SearchHistoryListFragment historyFragment;
    /**
     * Fetched lazily from getSupportFragmentManager by whichever of doSearch, clearSearchText or
     * initFragment runs first, so each of them checks for null before using it.
     */
    private FragmentManager fragmentManager;
    @InjectView
    private View searchDivideSpace;
    /**
     * Maximum number of history entries kept. It is read from an integer resource in initLayout.
     */
    private int searchHistoryNum;//本地缓存历史条数
    /**
     * These three values are forwarded unchanged into each new result fragment's arguments. When
     * absent, regType and hosId default to -1 and regCaller defaults to 1.
     */
    private int regType;
    private int regCaller;
    private long hosId;
    /**
     * 自定义搜索历史点击监听
     */
    private ISearchHistorySelectListener historyItemClickListener = new ISearchHistorySelectListener() {
        @Override
        public void onHistoryItemSelecte(String keyWord) {
            // The chosen keyword must be put in the box first, because doSearch reads its query
            // back from searchCvContent rather than from this argument.
            searchCvContent.setText(keyWord);
            doSearch();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_search_a1;
    }


    @Override
    protected void initLayout() {
        setNoToolbar(searchDivideSpace);

        Intent intent = getIntent();
        if (intent != null) {
            regType = intent.getIntExtra("regType", -1);
            regCaller = intent.getIntExtra("regCaller", 1);
            hosId=intent.getLongExtra("hosId",-1);
        }

        // If the resource lookup throws, the history limit falls back to 5 instead of failing
        // screen setup.
        try {
            searchHistoryNum = getResources().getInteger(R.integer.wellebex_search_history_num);
        } catch (Exception e) {
            searchHistoryNum = 5;
        }
        // This must run before the next line, because initFragment is what assigns
        // historyFragment, by reflection on the class name held in the string resource.
        initFragment(R.id.searchContainer, R.string.wellebex_search_history_fragment);
        historyFragment.setOnHistoryItemClickListener(historyItemClickListener);
        searchCvContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {//键盘搜索按钮
                        doSearch();
                    }
                // Returning false leaves the editor action unconsumed, so default IME handling
                // still runs after a search.
                return false;
            }
        });
        searchCvContent.setAfterTextChangedListener(new CustomEditText.AfterTextChangedListener() {
            @Override
            public void onTextChanged(String text) {
                // Whitespace-only text counts as empty, so deleting down to "  " already returns
                // the screen to the history list.
                if (Handler_String.isEmpty(searchCvContent.getText().toString().trim())) {//清空
                    clearSearchText();
                }
            }
        });
        searchTvCancel.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Cancel acts in two steps. With text present it clears the box and shows history,
                // and only a press on an empty box closes the activity.
                if (Handler_String.isEmpty(searchCvContent.getText().toString().trim()))
                    finish();
                else {
                    searchCvContent.setText("");
                    clearSearchText();
                }

            }
        });
    }

    /**
     * 搜索操作
     */
    private void doSearch() {
        String keyWord = searchCvContent.getText().toString().trim();
        // An empty or whitespace-only query is not searched. Instead the else branch shows a toast
        // and returns focus to the input.
        if (!Handler_String.isEmpty(keyWord)) {//关键字非空
            // 查询缓存
            List<SearchHistoryItemDB> searchList = SearchHistoryDBUtils.getHistoryList(searchHistoryNum);
            // If the fetched list is longer than searchHistoryNum, the entry at index
            // searchHistoryNum - 1 is deleted before the new keyword is saved.
            if (searchList.size() > searchHistoryNum) {//保存记录超过上限则删除一条记录
                SearchHistoryDBUtils.deleteHisItem(searchList.get(searchHistoryNum - 1));
            }
            SearchHistoryItemDB searchHistoryItemDB = new SearchHistoryItemDB();
            searchHistoryItemDB.setKeyWord(keyWord);
            SearchHistoryDBUtils.saveSearchHistory(searchHistoryItemDB);

            // The trimmed keyword is the fragment tag. Searching " flu " and later "flu" both map
            // to tag "flu" and reuse the same result fragment instead of adding a second one.
            String fragmentTag = keyWord;
            if (fragmentManager == null)
                fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
            if (fragment == null)
                try {
                    // The result fragment class is named by a string resource and created by
                    // reflection. A failure here is only logged, leaving fragment null so nothing
                    // is committed.
                    fragment = (Fragment) Class.forName(getResources().getString(R.string.wellebex_search_result_fragment)).newInstance();
                    if (fragment == null)
                        return;
                    // Arguments are set only on a newly created fragment, so a reused fragment
                    // keeps the bundle from its first creation.
                    Bundle bundle = new Bundle();
                    bundle.putString("keyWord", keyWord);
                    bundle.putInt("regType", regType);
                    bundle.putInt("regCaller", regCaller);
                    bundle.putLong("hosId",hosId);
                    fragment.setArguments(bundle);
                } catch (Exception e) {
                    Ioc.getIoc().getLogger().e(e);
                }
            if (fragment != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (historyFragment != null)
                    fragmentTransaction.hide(historyFragment);
                // Other result fragments are hidden rather than removed, so earlier keyword
                // results stay in the manager and can be shown again later.
                for (Fragment shown : fragmentManager.getFragments()) {
                    if (shown instanceof SearchResultFragment && shown != fragment)
                        fragmentTransaction.hide(shown);
                }
                if (fragment.isAdded()) {
                    fragmentTransaction.show(fragment);
                } else {
                    fragmentTransaction.add(R.id.searchContainer, fragment, fragmentTag);
                }
                fragmentTransaction.commit();
            }
        } else {//关键字为空
            ToastUtil.showCustomToast(SearchMainActivity.this, getResources().getString(R.string.wellebex_search_toast));
            searchCvContent.requestFocus();
        }
    }

    /**
     * Hides every SearchResultFragment in the manager and shows the history fragment. It calls
     * reFresh so the history reflects keywords saved by doSearch.
     */
    private void clearSearchText() {
        if (fragmentManager == null)
            fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        List<Fragment> list = fragmentManager.getFragments();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof SearchResultFragment)
                fragmentTransaction.hide(list.get(i));
        }
        if (historyFragment != null) {
            fragmentTransaction.show(historyFragment);
            historyFragment.reFresh();
        }
        fragmentTransaction.commit();
    }

    /**
     * 反射添加Fragment
     *
     * @param containerId   布局id
     * @param fragmentClass Fragment类名的字符串资源id
     */
    private void initFragment(int containerId, int fragmentClass) {
        try {
            String fragmentString = getResources().getString(fragmentClass);
            if (fragmentManager == null)
                fragmentManager = getSupportFragmentManager();
            Fragment fragment = (Fragment) Class.forName(fragmentString).newInstance();
            // historyFragment is assigned only when the history resource id is passed. This
            // fragment is added without a tag, unlike result fragments.
            if (fragmentClass == R.string.wellebex_search_history_fragment)
                historyFragment = (SearchHistoryListFragment) fragment;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(containerId, fragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys match the intent extras read in initLayout, so initBundle can restore the
        // same values after the activity is recreated.
        outState.putInt("regType",regType);
        outState.putInt("regCaller",regCaller);
        outState.putLong("hosId",hosId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        regType = savedInstanceState.getInt("regType", -1);
        regCaller = savedInstanceState.getInt("regCaller", 1);
        hosId=savedInstanceState.getLong("hosId",-1);
        super.initBundle(savedInstanceState);
    }
}
