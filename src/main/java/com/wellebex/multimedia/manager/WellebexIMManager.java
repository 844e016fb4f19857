/*
 * Starts the IM client: it initialises the client and registers a custom attachment parser named
 * by a string resource. It then sets the must-use-IM flag and creates the message manager
 * singleton. A failed parser lookup is only logged, and init still goes on to the flag and the
 * manager.
 */
package com.wellebex.multimedia.manager;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.wellebex.abs.manager.IMManager;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.multimedia.contants.MultimediaContants;
import com.wellebex.nim.R;

/**
 * @Describe: 即时通讯管理器（网易云信），由资源wellebex_app_im_manager指定，应用启动时初始化
 */
public class WellebexIMManager extends IMManager {

    @Override
    public void init(Context context) {
        NIMClient.init(context, null, null);
        // 注册自定义消息解析器，类名由资源wellebex_im_custom_parser指定
        try {
            String parserName = context.getResources().getString(R.string.wellebex_im_custom_parser);
            // The named class needs a public no-arg constructor and must implement
            // MsgAttachmentParser. Otherwise newInstance or the cast throws, and the error is only
            // logged.
            NIMClient.getService(MsgService.class).registerCustomAttachmentParser((MsgAttachmentParser) Class.forName(parserName).newInstance());
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
        // 应用使用IM：先打开开关，再创建消息管理器，IM登录随用户登录、退出
        SharedPreferencesUtil.setData(MultimediaContants.KEY_APP_MUST_USE_IM, true);
        MultimediaIMManager.getInstance();
    }
}
