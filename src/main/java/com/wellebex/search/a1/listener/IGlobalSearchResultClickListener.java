package com.wellebex.search.a1.listener;

import com.wellebex.netbus.a1.request.SearchRequestManager.GlobalSearchType;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocListRes;
import com.wellebex.netbus.a1.response.onlinetreat.QuestionAnswerDetailRes;
import com.wellebex.netbus.a1.response.search.SearchDocRes;
import com.wellebex.netbus.a1.response.search.SearchHosRes;
import com.wellebex.netbus.a1.response.search.SearchQaRes;
import com.wellebex.netbus.a1.response.search.SearchSectionRes;

/**
 * 全局搜索结果点击回调
 */
public interface IGlobalSearchResultClickListener {

    /**
     * 查看更多
     *
     * @param searchType 结果类型
     * @param title      分类名称
     */
    void onShowMore(GlobalSearchType searchType, String title);

    /** 选择科室 */
    void onSelectOff(SearchSectionRes sectInfo);

    /** 选择医生 */
    void onSelectDoc(SearchDocRes docInfo);

    /** 选择在线咨询医生 */
    void onSelectDoc(OnlineDocListRes docInfo);

    /** 选择问答 */
    void onSearchQa(SearchQaRes qaInfo);

    /** 选择在线咨询问答 */
    void onSearchQa(QuestionAnswerDetailRes qaInfo);

    /** 刷新问答 */
    void refreshQa();

    /** 医院预约挂号 */
    void onSearchHosReg(SearchHosRes hosInfo);

    /** 医院当日挂号 */
    void onSearchHosRegToday(SearchHosRes hosInfo);

    /** 医院服务窗 */
    void onSearchHosWin(SearchHosRes hosInfo);
}
