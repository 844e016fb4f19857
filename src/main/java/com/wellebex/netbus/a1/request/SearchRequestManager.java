/*
 * Static helpers for keyword search across several scopes. The GlobalSearchType enum maps each
 * category to the string put under the type key; searchYunRes and searchHosRes add that key only
 * when a type is given. searchAllRes instead takes a list of scope strings and a filter object.
 * Each method builds a URL from the global hospital id and fixed codes, posts a BaseJSONObject
 * through CloudUtil.ajaxPost, and delivers SearchResultRes only through the listener.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.search.SearchResultRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import java.util.List;

import org.json.JSONArray;

/**
 * 搜索接口
 *
 */
public class SearchRequestManager extends BaseRequestManager {

    /**
     * Each constant carries the exact string put as the type value, not its Java name. For
     * example, Doc puts "DOC" and SectionSingle puts "Section". Letter case varies between values,
     * so a new entry must copy its string exactly.
     */
    public static enum GlobalSearchType {
        Entry("grid"),   // 入口
        Doc("DOC"),     // 医生
        Sick("sick"), // 疾病
        Section("SECT"), // 科室列表的科室，复数类型，返回多个科室
        SectionSingle("Section"), // 科室科普的科室，单数类型, 只返回一个科室
        Hos("HOS"),     // 医院
        AQ("AQ"),       // 问答
        DA("DA"),       // 科普
        HA("HA"),       // 健康资讯
        SEARCH_SECT("YUNSECT"); // 科室搜索，复数类型，返回多个科室

        private String typeName;

        GlobalSearchType(String typeName) {
            this.typeName = typeName;
        }

        /**
         * This is the only value the search methods put under type; name() is never used.
         */
        public String getTypeName() {
            return typeName;
        }
    }

    /**
     * 推荐全局搜索
     *
     * @param context       上下文
     * @param keyWords      关键字
     * @param curPage       页码
     * @param pageSize      每页条数
     * @param type          类型
     * @param callBack      回调
     */
    public static void searchYunRes(Context context, String keyWords, int curPage, int pageSize,
                                    GlobalSearchType type, IHttpRequestListener<SearchResultRes> callBack) {
        String url = WellebexUrlManager.getRestBusUrl(
                WellebexServerManager.getWellebexHosId(),
                "80220",
                "100"
        );

        BaseJSONObject params = new BaseJSONObject();
        // This method and searchHosRes use the keys keyWord and curPage, while searchAllRes uses
        // searchKey and pageNum, so the body layouts cannot be swapped between them.
        params.put("keyWord", keyWords);
        params.put("curPage", curPage);
        params.put("pageSize", pageSize);
        // A null type leaves the type key out rather than putting null.
        if(type != null){
            params.put("type", type.getTypeName());
        }

        CloudUtil.ajaxPost(url,
                params,
                getRestRequestHeader(true),
                context,
                new CommonCallBack<SearchResultRes>(callBack),
                SearchResultRes.class,
                getBaseSecurityConfig()
        );
    }
    /**
     * 医院全局搜索接口
     * @param context
     * @param keyWords
     * @param curPage
     * @param pageSize
     * @param type
     * @param hosId 医院id
     * @param callBack
     */
    public static void searchHosRes(Context context, String keyWords, int curPage, int pageSize,
                                    GlobalSearchType type, Long hosId,
                                    IHttpRequestListener<SearchResultRes> callBack) {
        String url = WellebexUrlManager.getRestBusUrl(
                WellebexServerManager.getWellebexHosId(),
                "80220",
                "200"
        );

        BaseJSONObject params = new BaseJSONObject();
        params.put("keyWord", keyWords);
        params.put("curPage", curPage);
        params.put("pageSize", pageSize);
        if(type != null){
            params.put("type", type.getTypeName());
        }
        // hosId is added only when it is non-null and positive. For example, null, 0 or -1 each
        // leave the key out, while 12 puts 12.
        if (hosId != null && hosId > 0) {
            params.put("hosId", hosId);
        }

        CloudUtil.ajaxPost(url,
                params,
                getRestRequestHeader(true),
                context,
                new CommonCallBack<SearchResultRes>(callBack),
                SearchResultRes.class,
                getBaseSecurityConfig()
        );
    }

    /**
     * 全局内容搜索接口
     * @param searchKey 搜索关键字
     * @param scopes 要搜索的类型
     * @param filter 过滤
     * @param pageNum 当前页
     * @param pageSize 每页最大数
     */
    public static void searchAllRes(Context context, String searchKey, List<String> scopes,
                                    BaseJSONObject filter, Integer pageNum, Integer pageSize,
                                    IHttpRequestListener<SearchResultRes> resIHttpRequestListener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80220",
                "300");
        BaseJSONObject params = new BaseJSONObject();
        params.put("searchKey",searchKey);
        // The scopes are copied into a JSONArray, in list order, only when
        // Handler_Verify.isListTNull returns false; otherwise the scopes key is not put. For
        // example, a list of "DOC" and "HOS" becomes a two-element array.
        if(!Handler_Verify.isListTNull(scopes)){
            JSONArray scopesType = new JSONArray();
            for(String scope : scopes){
                scopesType.put(scope);
            }
            params.put("scopes",scopesType);
        }
        // filter, pageNum and pageSize are boxed and put as given, so unlike scopes a null here is
        // not skipped.
        params.put("filter",filter);
        params.put("pageNum",pageNum);
        params.put("pageSize",pageSize);
        CloudUtil.ajaxPost(url,params,getRestRequestHeader(true),context
                ,new CommonCallBack<SearchResultRes>(resIHttpRequestListener)
                ,SearchResultRes.class,getBaseSecurityConfig());
    }
}
