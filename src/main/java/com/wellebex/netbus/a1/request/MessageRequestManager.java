/*
 * Static request builders for messages. Each builds a URL under service code "80080", fills a
 * BaseJSONObject and posts it with the inherited header and security config. Replies are parsed
 * and passed to listeners through CommonCallBack. getMessageList reads the current user id from
 * the WellebexUserManager singleton, so it depends on that state at call time. getMyDocListRes
 * builds its URL with getPublicRestBusUrl and takes a time-aware listener. A nested enum maps
 * broadcast roles to string codes.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.core.app.Ioc;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.message.MessageBroadcastEnterRes;
import com.wellebex.netbus.a1.response.message.MessageBroadcastRes;
import com.wellebex.netbus.a1.response.message.MessageMyDocRes;
import com.wellebex.netbus.a1.response.message.MessageRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 消息相关网络请求类
 */

public class MessageRequestManager extends BaseRequestManager {

    /**
     * 消息列表请求
     * @param context     上下文对象
     * @param listener    监听接口
     */
    public static void getMessageList(Context context, IHttpRequestListener<MessageRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80080", "100");
        BaseJSONObject param = new BaseJSONObject();
        // The user id is not an argument: it is read from the WellebexUserManager singleton when
        // the call is made.
        param.put("usId", WellebexUserManager.getInstance().getUsId());
        // isInterceptMsg is always sent as true, and no caller argument can change it.
        param.put("isInterceptMsg", true);
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context,
                new CommonCallBack(listener), MessageRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取推送消息列表请求
     * @param context
     * @param roleList
     * @param listener
     */
    public static void getBroadcastMessageListRes(Context context, List<MessageBroadcastEnterRes> roleList,
                                                  IHttpRequestListener<MessageBroadcastRes> listener){
        String action = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80080", "200");
        BaseJSONObject param = new BaseJSONObject();
        // JSONArray.put(int, Object) declares JSONException, which is why the array building is
        // wrapped in this try.
        try {
            JSONArray list = new JSONArray();
            // roleList must not be null, because size() is called on it; an empty list yields an
            // empty "list" array.
            for(int i = 0; i < roleList.size(); i++) {
                BaseJSONObject jsonObject = roleList.get(i).toJson();
                // Putting at index i, with i running from 0 upward, keeps the array in the same
                // order as roleList.
                list.put(i, jsonObject);
            }
            param.put("list", list);
        } catch (JSONException e) {
            // The error is only logged. The request is still sent, without the "list" key if the
            // failure came before it was put.
            Ioc.getIoc().getLogger().e(e);
        }
        CloudUtil.ajaxPost(action, param, getRestRequestHeader(true), context,
                new CommonCallBack(listener), MessageBroadcastRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取关联医生列表请求
     * @param context
     * @param relationId
     * @param listener
     */
    public static void getMyDocListRes(Context context, Long relationId, IHttpRequestTimeListener<MessageMyDocRes> listener) {
        // Unlike the other requests here, this URL comes from getPublicRestBusUrl rather than
        // getRestBusUrl.
        String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80080", "300");
        BaseJSONObject param = new BaseJSONObject();
        param.put("relationId", relationId);
        // CommonCallBack is given an IHttpRequestTimeListener here rather than a plain
        // IHttpRequestListener.
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context,
                new CommonCallBack(listener), MessageMyDocRes.class, getBaseSecurityConfig());

    }

    /**
     * Maps each broadcast role to the string code kept in roleType; it has a single constant.
     */
    public enum BroadcastMessageRoleEnum{
        HEALTH_SCIENCE("jkkp");

        private String roleType;

        BroadcastMessageRoleEnum(String roleType){
            this.roleType = roleType;
        }

        public String getRoleType() {
            return roleType;
        }
    }
}
