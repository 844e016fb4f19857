/*
 * Turns server responses into numbered session operations and then carries them out. needOperation
 * inspects a response. On network success it only broadcasts its message as a toast and returns 0.
 * On failure it reads the response kind, may broadcast or clear the message, and maps listed long
 * kind codes to one of 4101–4106. operation takes that number together with the request, listener
 * and security factory. It then has WellebexUserManager upload equipment info or refresh the
 * token, resends the request without its access_token header, or opens the login or verify screen;
 * only 4102, 4104 and the resend branch of 4101 return true.
 */
package com.wellebex.netbus.v1.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.factory.base.DataSecurityFactory;
import com.wellebex.net.listener.IHttpResponseListener;
import com.wellebex.net.manager.SessionManager;
import com.wellebex.net.param.RequestEntity;
import com.wellebex.net.param.ResponseEntity;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.R;

/**
 * Session管理类异常状态的统一处理。 恒生版本
 */
public class WellebexSessionManager extends SessionManager {
	private static final String TAG = WellebexSessionManager.class.getSimpleName();

    /**
	 * session超时后需要处理的操作类型
	 */
	@Override
	public int needOperation(ResponseEntity res) {
        // 0 means no session operation; it is returned on success, for a null or "0" kind, and for
        // any kind not listed below.
        int operaType = 0;
        if(res.getNetStatus() == ResponseEntity.ResponseStatus.RES_SUCCESS) {
            showCustomToast(res);
        } else {
            String kind = res.getKind();
            if(kind != null && !"0".equals(kind)) {
                // Only "-1" and kinds longer than four characters pass this test; shorter kinds
                // end with 0.
                if(kind == null || "-1".equals(kind) || kind.length() > 4) {
                    // None of the "61" kinds pass the toast test below, so their message is
                    // dropped without being shown.
                    if(kind.startsWith("61")) {
                        res.setMessage(null);
                    }
                    if("-1".equals(kind) || "-2".equals(kind)
                            || kind.startsWith("4") || kind.startsWith("60")) {

						// The toast is skipped only when the response JSON carries isInterceptMsg
						// set to true.
						if(res.getJsonData() == null || !res.getJsonData().has("isInterceptMsg") || !res.getJsonData().optBoolean("isInterceptMsg")){
							showCustomToast(res);
						}
                    }
                    // For example, "600010000100035" is toasted and mapped to 4105, while
                    // "610010000100017" has its message cleared, is not toasted, and maps to 4104.
                    if("600010000100010".equals(kind)) {
                        operaType = 4101;
                    } else if("610010000100003".equals(kind) || "610010000100004".equals(kind)
                            || "610010000100007".equals(kind)) {
                        operaType = 4102;
                    } else if("610010000100009".equals(kind) || "610010000100021".equals(kind)
                            || "610010000100024".equals(kind) || "610010000100025".equals(kind)
                            || "610010000100028".equals(kind) || "610010000100033".equals(kind)
                            || "610010000100034".equals(kind)) {
                        // 需要登录
                        operaType = 4103;
                    } else if ("610010000100017".equals(kind)) {
                        operaType = 4104;
                    } else if ("600010000100035".equals(kind)) {
                        operaType = 4105;
                    } else if ("600010000100036".equals(kind)) {
                        operaType = 4106;
                    }
                }
            }
        }
		return operaType;
	}

    /**
     * 按操作类型处理会话异常：上传设备信息、刷新access_token、用户登录或校验页面
     * 返回true表示请求已被拦截处理
     */
	@Override
	public boolean operation(ResponseEntity res, IHttpResponseListener callBack, RequestEntity req, DataSecurityFactory dataSecurityExecutor, int sessionOperaType) {
		boolean isSessionOpera = false;
		switch (sessionOperaType) {
            case 4102:
                isSessionOpera = true;
                // The status flag is reset before the upload so that WellebexUserManager treats it
                // as a fresh attempt.
                WellebexUserManager.setEquipmentInfoStatus(false);
                WellebexUserManager.uploadEquipmentInfo(req, res,  callBack, dataSecurityExecutor);
                break;
                
            case 4104:
                isSessionOpera = true;
                WellebexUserManager.setRefreshTokenStatus(false);
                WellebexUserManager.refreshToken(req, res,  callBack, dataSecurityExecutor);
                break;

            case 4101:
				// The flag is false when there is no JSON or it lacks isAppNativeBegin.
				BaseJSONObject dataJson = (BaseJSONObject) res.getJsonData();
				//是否为APP原生判断与异常是否不一致标识
				boolean flag = false;
				if(dataJson!=null){
					if(dataJson.has("isAppNativeBegin")){
						flag = dataJson.optBoolean("isAppNativeBegin");
					}
				}
				if(flag){
					isSessionOpera = true;
					WellebexUserManager.clearUserInfo();
					// 去掉失效的access_token后重发请求
					if(req.getHeader() != null){
						req.getHeader().remove("access_token");
					}
					// Resends with the URL and JSON held by the response, reusing the same request
					// entity, listener and security factory.
					CloudUtil.ajax(res.getUrl(), res.getJsonData(), req, res.getContext(), callBack, dataSecurityExecutor);
				}else{
					// Without the flag the user is sent to login, user info is cleared, and false
					// is returned.
					openLoginActivity(res.getContext());
					WellebexUserManager.clearUserInfo();
				}
                break;  
                
            case 4105:
                isSessionOpera = false;
                // Only an Activity context opens the verify screen; for any other context this
                // case does nothing.
                if(res.getContext() instanceof Activity) {
                    String interceptUrl = null;
                    try {
                        // The raw result is parsed as JSON. If parsing fails or interceptUrl is
                        // missing, the URL stays null and the verify screen still opens.
                        BaseJSONObject bj = new BaseJSONObject(String.valueOf(res.getResult()));
                        interceptUrl =  bj.getString("interceptUrl");
                    } catch (Exception e) {
                    }
                    openVerifyActivity(res.getContext(), interceptUrl, "VerifyErrorValCommon");
                }
                break;
            case 4103:
				// User info is cleared in both branches, but the login screen opens only when the
				// flag is false; the method returns false either way.
				dataJson = (BaseJSONObject) res.getJsonData();
				flag = false;
				if(dataJson!=null){
					if(dataJson.has("isAppNativeBegin")){
						flag = dataJson.optBoolean("isAppNativeBegin");
					}
				}
				if(!flag){
					openLoginActivity(res.getContext());
				}
				WellebexUserManager.clearUserInfo();

                break;

            case 4106:
                isSessionOpera = false;
                if(res.getContext() instanceof Activity) {
                    String interceptUrl = null;
                    try {
                        BaseJSONObject bj = new BaseJSONObject(String.valueOf(res.getResult()));
                        interceptUrl =  bj.getString("interceptUrl");
                    } catch (Exception e) {
                    }
                    // Same as 4105 except for the verify type passed to the screen.
                    openVerifyActivity(res.getContext(), interceptUrl, "VerifyErrorValLogin");
                }
                break;
            default :
                break;
		}
        return isSessionOpera;
	}

    /**
     * 通过广播展示提示消息
     * @param res
     */
	private void showCustomToast(ResponseEntity res) {
		// Without a context there is nothing to broadcast through, so the message is left in
		// place.
		if(res == null || res.getContext() == null) {
			return;
		}
		Context context = res.getContext();
		String msg = res.getMessage();
		// The action is the app's package name plus ".toast", and setPackage keeps delivery within
		// this app.
		Intent broadcastIntent = new Intent( context.getPackageName() + ".toast" );
		broadcastIntent.setPackage(context.getPackageName());
		broadcastIntent.putExtra("msg", msg);
		context.sendBroadcast(broadcastIntent);
		// Clearing the message afterwards leaves the response without text for later readers.
		res.setMessage(null);
	}

	/**
	 * 跳转到校验页面
	 */
	private void openVerifyActivity(Context context, String interceptUrl, String type) {
		try {
			// The action is the package name plus a resource suffix, so the verify screen must
			// declare that exact action in this package.
			String actionVerify = context.getPackageName()+ context.getString(R.string.wellebex_app_verify_activity_action);
			Intent intentVerify = new Intent(actionVerify);
			intentVerify.setPackage(context.getPackageName());
			intentVerify.putExtra("VerifyErrorKeyUrl", interceptUrl);
			intentVerify.putExtra("VerifyErrorKeyType", type);
			intentVerify.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			// setFlags replaces the earlier flag, so a non-Activity context starts the screen with
			// NEW_TASK only, which Android requires outside an Activity.
			if (!(context instanceof Activity)) {
				intentVerify.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intentVerify);
		} catch(Exception e) {
			// Failures, such as no activity matching the action, are logged rather than thrown.
			Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * 启动登录页面
	 * @param context
	 */
	private void openLoginActivity(Context context) {
		try {
			// Built the same way as the verify action, from the package name and a login action
			// suffix resource.
			String actionLogin = context.getPackageName() + context.getString(R.string.wellebex_app_login_activity_action);
			Intent intentLogin = new Intent(actionLogin);
			intentLogin.setPackage(context.getPackageName());
			intentLogin.setFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			// As in openVerifyActivity, a non-Activity context gets only NEW_TASK.
			if (!(context instanceof Activity)) {
				intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intentLogin);
		} catch(Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}
}
