/*
 * Holds one menu entry's code, link type, link and title, and opens either a web page or a native
 * module through the host activity. A web entry needs a non-blank link and uses the web action
 * configured for its code, falling back to a shared article screen. A module entry opens only if a
 * module action is configured. Any other case does nothing, including a web entry whose link is
 * blank.
 */
package com.wellebex.servicewindow.a1.listener;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.core.util.Handler_String;
import com.wellebex.servicewindow.a1.config.ServiceWindowActionConfig;

/**
 * 服务窗功能菜单点击：linkType为"1"时打开功能模块，为"2"时打开网页
 */
public class ServiceWindowMenuItemOnClickListener {

    private WellebexBaseActivity context;
    private String appCode;
    private String linkType;
    private String link;
    private String title;

    public ServiceWindowMenuItemOnClickListener(WellebexBaseActivity context, String appCode, String linkType, String link, String title) {
        this.context = context;
        this.appCode = appCode;
        this.linkType = linkType;
        this.link = link;
        this.title = title;
    }

    /**
     * @param intentJson 打开功能模块时传入的参数(医院、院区信息)
     */
    public void onClick(BaseJSONObject intentJson) {
        if ("2".equals(linkType) && !Handler_String.isBlank(link)) {
            //URL直接跳转
            String moduleAction = ServiceWindowActionConfig.getInstance().getNaviAction(appCode, false);
            // A configured suffix is appended to the package name. The fallback constant is used
            // as it is.
            moduleAction = Handler_String.isBlank(moduleAction) ? ArticleActionContants.ACTION_ARTICLE_MODULE_A1.val()
                    : context.getPackageName() + moduleAction;
            BaseJSONObject para = new BaseJSONObject();
            // The web screen receives only the title and the link, under these two keys.
            para.put("articleTitle", title);
            para.put("articlelUrl", link);
            context.openNewActivity(moduleAction, para);
        } else if ("1".equals(linkType)) {
            //模块直接跳转
            String moduleAction = ServiceWindowActionConfig.getInstance().getNaviAction(appCode, true);
            if (!Handler_String.isBlank(moduleAction)) {
                // A module screen receives the caller's intentJson unchanged, not the title or the
                // link.
                context.openNewActivity(context.getPackageName() + moduleAction, intentJson);
            }
        }
    }
}
