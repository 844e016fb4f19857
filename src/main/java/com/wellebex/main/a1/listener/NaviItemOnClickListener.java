package com.wellebex.main.a1.listener;

import android.content.Intent;
import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.main.a1.config.NaviActionConfig;
import com.wellebex.main.a1.entity.db.NaviItemDB;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import java.util.ArrayList;

public class NaviItemOnClickListener extends OnClickEffectiveListener {

    private WellebexBaseActivity context;
    private String appCode;
    private String linkType;
    private String link;
    private String title;
    private int extraType;
    private ArrayList<NaviItemDB> extraNaviItems = null;

    public NaviItemOnClickListener(WellebexBaseActivity context) {
        this.context = context;

    }

    /**
     * Pass a negative type to open the module without a regType parameter; zero or more is
     * forwarded as regType.
     */
    public NaviItemOnClickListener(WellebexBaseActivity context, String appCode, String linkType, String link, String title, int type) {

        this.context = context;
        this.appCode = appCode;
        this.linkType = linkType;
        this.link = link;
        this.title = title;

        this.extraType = type;

    }

    /**
     * This form leaves extraType at 0, so a module link from it always sends regType 0 unless
     * appCode is the "more" code.
     */
    public NaviItemOnClickListener(WellebexBaseActivity context, String appCode, String linkType, String link, String title, ArrayList<NaviItemDB> extraNaviItems) {

        this.context = context;
        this.appCode = appCode;
        this.linkType = linkType;
        this.link = link;
        this.title = title;

        this.extraNaviItems = extraNaviItems;

    }

    @Override
    public void onClickEffective(View v) {

        // A null linkType does nothing; "2" opens a URL, "1" opens a module, other values are
        // ignored.
        if (null != linkType) {

            //URL直接跳转
            if (linkType.equals("2") && !Handler_String.isBlank(link)) {

                boolean needPower = false;

                if (!Handler_String.isBlank(appCode)) {
                    needPower = NaviActionConfig.getInstance().isNaviNeedPower(appCode);
                }

                // Login is required only when the appCode is configured to need it; otherwise
                // guests may open the page.
                if (needPower && !WellebexUserManager.isUserRealLogined()) {
                    context.openLoginActivity();
                } else {
                    String moduleAction = null;
                    if (!Handler_String.isBlank(appCode)) {
                        moduleAction = NaviActionConfig.getInstance().getNaviAction(appCode, false);
                    }

                    // Without a configured action the default article page shows the URL; a
                    // configured action is a suffix appended to the package name.
                    if (Handler_String.isBlank(moduleAction)) {//如果拼接的值是空，则用默认界面
                        moduleAction = ArticleActionContants.ACTION_ARTICLE_MODULE_A1.val();
                    } else {
                        moduleAction = new StringBuffer(Ioc.getIoc()
                                .getApplication().getPackageName())
                                .append(moduleAction).toString();
                    }
                    BaseJSONObject para = new BaseJSONObject();
                    para.put("articleTitle", title);
                    // The key spelling "articlelUrl" must match what the article page reads.
                    para.put("articlelUrl", link);
                    context.openNewActivity(moduleAction, para);
                }
            }
            //模块直接跳转
            else if (linkType.equals("1") && !Handler_String.isBlank(appCode)) {

                //如果是到查看更多页面，则传入模块列表，并加上对应标题
                if (appCode.equals(context.getString(R.string.wellebex_navi_more_code))) {
                    // The "more" entry skips the login check and hands over the remaining items as
                    // a parcelable list, which is why NaviItemDB implements Parcelable.
                    Intent intent = new Intent(MainActionContants.ACTION_MAIN_MORE_A1.val());
                    intent.putExtra("moduleTitle", this.title);
                    if (extraNaviItems != null)
                        intent.putParcelableArrayListExtra("moduleList", extraNaviItems);
                    context.startActivity(intent);
                } else {
                    boolean needPower = NaviActionConfig.getInstance().isNaviNeedPower(appCode);

                    if (needPower && !WellebexUserManager.isUserRealLogined()) {
                        context.openLoginActivity();
                    } else {
                        // The second argument differs from the URL branch (true here, false
                        // there), so the two branches may look up different actions.
                        String moduleAction = NaviActionConfig.getInstance().getNaviAction(appCode, true);

                        if (!Handler_String.isBlank(moduleAction)) {

                            moduleAction = new StringBuffer(Ioc.getIoc()
                                    .getApplication().getPackageName()).append(moduleAction).toString();

                            //type非负时传入type值
                            if (extraType >= 0) {
                                BaseJSONObject para = new BaseJSONObject();
                                para.put("regType", extraType);
                                context.openNewActivity(moduleAction, para);
                            } else {
                                context.openNewActivity(moduleAction);
                            }
                        } else {
                            //未配置模块action时显示开发中界面

                            moduleAction = ArticleActionContants.ACTION_ARTICLE_MODULE_A1.val();
                            BaseJSONObject para = new BaseJSONObject();
                            para.put("articleTitle", title);
                            para.put("articlelUrl", "Developing");
                            // A failed string lookup is swallowed so the placeholder page still
                            // opens, just without a fragment name.
                            try {
                                para.put("articleFragment", context.getString(R.string.wellebex_app_developing_fragment));
                            } catch (Exception e) {

                            }
                            context.openNewActivity(moduleAction, para);
                        }
                    }
                }
            }
        }
    }

}
