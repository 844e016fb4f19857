/*
 * Two calls on the same endpoint family: a paged list of one doctor's comments and a submit call.
 * Both post JSON through CloudUtil with headers from getRestRequestHeader(true).
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.comment.a1.entity.CommentEntity;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.comment.DocCommentListRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

/**
 * 评价接口
 */
public class CommentRequestManager extends BaseRequestManager {

	/**
	 * 医生评价分页列表
	 *
	 * @param ctx       上下文
	 * @param docId     医生ID
	 * @param levelType 评价等级(如POSITIVE好评)
	 * @param pageSize  每页条数
	 * @param pageNum   页码
	 */
	public static void requestDoctorComments(Context ctx, long docId, String levelType, int pageSize, int pageNum,
			IHttpRequestListener<DocCommentListRes> listener) {
		// Only the sub-code differs from the URL in submitComment.
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80300", "101");
		BaseJSONObject params = new BaseJSONObject();
		params.put("docId", docId);
		// levelType is passed as the raw string the caller gives, unlike submitComment, which
		// converts an enum.
		params.put("levelType", levelType);
		params.put("pageSize", pageSize);
		params.put("pageNum", pageNum);
		CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), ctx,
				new CommonCallBack(listener), DocCommentListRes.class, getBaseSecurityConfig());
	}

	/**
	 * 提交评价
	 *
	 * @param ctx     上下文
	 * @param entity  评价对象(业务单号、业务类型、医生、评价等级等)
	 * @param content 评价内容
	 */
	public static void submitComment(Context ctx, CommentEntity entity, String content, IHttpRequestListener<String> listener) {
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80300", "100");
		BaseJSONObject params = new BaseJSONObject();
		// entity must not be null, since its getters are called directly; its id is sent under the
		// name bizId.
		params.put("bizId", entity.getId());
		// Enum values go out as their name(), for example POSITIVE, and a null enum becomes null
		// rather than throwing.
		params.put("commentType", entity.getCommentType() == null ? null : entity.getCommentType().name());
		params.put("hosId", entity.getHosId());
		params.put("docId", entity.getDocId());
		params.put("levelType", entity.getLevelType() == null ? null : entity.getLevelType().name());
		params.put("evaluateSource", entity.getEvaluateSource());
		params.put("consType", entity.getConsType());
		params.put("content", content);
		// The response data is parsed as a plain String, matching the String listener.
		CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), ctx,
				new CommonCallBack<String>(listener), String.class, getBaseSecurityConfig());
	}
}
