/*
 * Reads order details from the fragment arguments, asks the server for the hospital's pay
 * channels, and shows them as a single-choice list. It then runs payment through the chosen
 * channel. initLayout starts the flow, but only when getBundleData accepts the input. The chosen
 * channel and its shown name live in payChannel and channelName. These are set by the default
 * selection, by a row click or by startPayTask(PayTaskInfo). A clicked channel code is cached per
 * user in shared preferences. When payment starts, AliCreditPay first goes through a sign-status
 * check and may open a signing page. Medcard opens a separate recharge-card screen, and every
 * other channel goes to a PayFactory that is created lazily and destroyed in onDestroy.
 */
package com.wellebex.pay.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.entity.PayTaskInfo;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.factory.PayFactory;
import com.wellebex.pay.listener.IPayChannelListener;
import com.wellebex.pay.listener.IPayCreditConfirmListener;
import com.wellebex.pay.listener.IPayOperationListener;
import com.wellebex.pay.listener.IPayResponseListener;
import com.wellebex.pay.request.PayRequestManager;
import com.wellebex.pay.response.PayChannelRes;
import com.wellebex.pay.response.PayCreditSignRes;
import com.wellebex.pay.response.PaySignatureRes;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Serves as the host's payment operator through startPayTask, and as its own credit-signing
 * callback through creditConfirm and creditCancel.
 */
public class PayFragment extends WellebexBaseFragment implements IPayOperationListener, IPayCreditConfirmListener
{
	/**
	 * 是否设置默认支付方式。true：是；false：否。
	 */
	private boolean payChannelDefSel = true;
	/**
	 * 是否启动院内卡充值缴费。true：是，false：否。
	 */
	private boolean hasMedCardPay = true;
	/**
	 * 业务类型
	 */
	private int bizType;
	/**
	 * 资源类型
	 */
	private int resourceType;
	/**
	 * 业务id
	 */
	protected long bizId;
	/**
	 * 医院id
	 */
	protected long hosId;
	/**
	 * 就诊人id
	 */
	protected long patId;
	/**
	 * 就诊人名称
	 */
	protected String patName;
	/**
	 * 就诊卡id
	 */
	protected long pcId;
	/**
	 * 就诊卡名称
	 */
	protected String pcName;
	/**
	 * 就诊卡号码
	 */
	protected String pcNum;
	/**
	 * 总费用
	 */
	private double totalFee;
	/**
	 * 费用列表
	 */
	protected String costIds;
	/**
	 * 支付倒计时时间
	 */
	protected long countDown;
	/**
	 * 预约缴费-挂号锁号id
	 */
	protected String cpUseId;
	/**
	 * 接口回调监听器对象
	 */
	protected IPayResponseListener payResponseListener;
	/**
	 * 支付渠道回调监听器对象
	 */
	private IPayChannelListener payChannelListener;
	/**
	 * 支付渠道
	 */
	private PayChannel payChannel = null;
	/**
	 * 支付渠道名称
	 */
	private String channelName = null;
	
	/**
	 * payChannelDynamicLayout holds one row per shown channel, with a divider view between rows.
	 * The selection code below walks these children.
	 */
	@InjectView
	private LinearLayout
			payLayout, // 容器
			payChannelDynamicLayout; // 动态渲染支付渠道页
	
	/**
	 * Created on the first payment attempt and reused afterwards. getMedCardPayParam reads its
	 * order trade, so it must exist before that method runs.
	 */
	private PayFactory payFactory;
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.wellebex_fragment_pay;
	}
	
	/**
	 * The channel request runs only when getBundleData returns true; otherwise the view is left as
	 * initialised and neither listener is called.
	 */
	@Override
	protected void initLayout()
	{
		// 初始化界面容器
		initWholeView(R.id.payLayout, null, 0, false, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 获取参数 & 服务渲染支付方式
		if(getBundleData())
			getPayChannelHttp();
	}
	
	/**
	 * 获取参数
	 */
	private boolean getBundleData()
	{
		// The host activity must implement both callback interfaces, or both fields stay null and
		// the final check in this method fails.
		if((mParent instanceof IPayResponseListener) && (mParent instanceof IPayChannelListener))
		{
			payResponseListener = (IPayResponseListener) mParent;
			payChannelListener = (IPayChannelListener) mParent;
		}
		Bundle bundle = this.getArguments();
		if(bundle != null)
		{
			// Missing int and long keys fall back to -1, so an absent payBizType, resourceType or
			// hosId makes this method return false. countDown falls back to 0.
			bizType = bundle.getInt("payBizType", -1);
			resourceType = bundle.getInt("resourceType", -1);
			bizId = bundle.getLong("payBizId", -1);
			hosId = bundle.getLong("hosId", -1);
			patId = bundle.getLong("patientId", -1);
			patName = bundle.getString("patientName");
			pcId = bundle.getLong("patientCardId", -1);
			pcName = bundle.getString("patientCardName");
			pcNum = bundle.getString("patientCardNum");
			totalFee = bundle.getDouble("totalFee", -1);
			costIds = bundle.getString("feeList");
			cpUseId = bundle.getString("cpUseId");
			countDown = bundle.getLong("countDown");
			// Both flags default to true when the keys are absent.
			payChannelDefSel = bundle.getBoolean("payChannelDef", true);
			hasMedCardPay = bundle.getBoolean("hasMedCardChannel", true);
		}
		// With a null bundle, hosId keeps its field default of 0 and the check fails. Example:
		// hosId 12 and resourceType 1 with no payBizType gives bizType -1, so the result is false
		// and no channels are requested.
		return payResponseListener != null && payChannelListener != null && hosId > 0 && resourceType > 0 && bizType > 0;
	}
	
	/**
	 * 获取支付渠道
	 */
	private void getPayChannelHttp()
	{
		startProgress();
		// The request is asynchronous. Each branch ends the progress started above; on the success
		// path showSuccessView ends it.
		PayRequestManager.getPayChannelRes(mParent, hosId, resourceType, bizType, new IHttpRequestListener<PayChannelRes>()
		{
			@Override
			public void onSuccess(PayChannelRes data, final List<PayChannelRes> dataList, String str)
			{
				// 处理成功
				if(!Handler_Verify.isListTNull(dataList))
				{
					// A null or empty list, or one where every entry is filtered out, falls
					// through to the empty view. This reports onPayChannelFail just like a network
					// failure, but offers no retry.
					List<PayChannelRes> filterChannelList = getFilterChannelList(dataList);// 过滤不展示的渠道
					if(filterChannelList.size() >= 1)
					{
						showSuccessView(filterChannelList);
						return;
					}
				}
				endProgress();
				payChannelListener.onPayChannelFail();
				setViewByStatus(EMPTY_VIEW);
			}
			
			@Override
			public void onFail(String kind, String msg)
			{
				// 处理失败
				endProgress();
				// The host is told first, then the failure view is shown; tapping it reissues the
				// same request.
				payChannelListener.onPayChannelFail();
				// 显示失败
				setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener()
				{
					@Override
					public void onClickEffective(View v)
					{
						getPayChannelHttp();// 重试
					}
				});
			}
		});
	}
	
	/**
	 * Keeps the server's order. It drops entries with no code, the window AliPay, window WeChat
	 * and coupon channels, and Medcard in three cases: for recharge business, when no card id was
	 * passed, or when card payment is disabled. Example: with pcId 0, [AliPay, Medcard, CouponPay]
	 * becomes [AliPay].
	 */
	private List<PayChannelRes> getFilterChannelList(List<PayChannelRes> channelList)
	{
		List<PayChannelRes> filterChannelList = new ArrayList<PayChannelRes>();// 过滤后集合
		for(PayChannelRes channel : channelList)
		{
			Integer channelTmp = channel.getChannel();// 遍历的支付方式
			// The null check comes first, so the comparisons below never see a missing code.
			if(channelTmp == null)
				continue;
			// 不展示【窗口服务 微信、支付宝、优惠券 缴费】
			if(PayChannel.WindowAliPay.getCode() == channelTmp || PayChannel.WindowWeChat.getCode() == channelTmp || PayChannel.CouponPay.getCode() == channelTmp)
				continue;
			// 院内卡渠道：充值业务、无就诊卡或未启用院内卡支付时不展示
			if(channelTmp == PayChannel.Medcard.getCode())
			{
				if(bizType == PayBizType.Recharge.getCode() || pcId <= 0 || hasMedCardPay == false)
					continue;
			}
			filterChannelList.add(channel);
		}
		return filterChannelList;
	}
	
	/**
	 * 渲染支付渠道布局
	 */
	private void showSuccessView(List<PayChannelRes> channelList)
	{
		endProgress();
		setViewByStatus(SUCCESS_VIEW);
		// 计算默认支付方式索引
		int initPosition = 0;
		// The default row index is the first position whose code equals the cached code for the
		// current user. If there is no match, or the lookup throws, it stays 0. Example: a cached
		// code that matches the third entry gives initPosition 2.
		if(payChannelDefSel) // 是否上次选择支付方式
		{
			try
			{
				// The stored value is a channel code, written by onChannelSelectListener when the
				// user taps a row.
				int cacheChannel = SharedPreferencesUtil.getXmlIntData("xmlChannelPosition_" + WellebexUserManager.getInstance().getUsId());
				for(int j = 0; j < channelList.size(); j++)
				{
					if(channelList.get(j).getChannel() != null && cacheChannel == channelList.get(j).getChannel())
					{
						initPosition = j;
						break;
					}
				}
			}
			catch(Exception e)
			{
			}
		}
		// 渲染渠道集合
		payChannelDynamicLayout.removeAllViews();
		// Each entry is matched to a local logo, a fallback name string and a PayChannel tag.
		// Codes with no matching branch are skipped and get no row.
		for(int i = 0; i < channelList.size(); i++)
		{
			// 基础参数
			final PayChannelRes payChannelRes = channelList.get(i);
			final int channelCode = payChannelRes.getChannel() == null ? 0 : payChannelRes.getChannel();
			if(channelCode == 0)
				continue;
			// 渠道参数
			PayChannel channelTag = null;
			int channelLogoResId = 0;
			int channelNameResId = 0;
			// Values from the server take priority. The local drawable is only passed as the
			// image-loading fallback, and the local string is used only when the title is empty.
			String channelLogoUrl = payChannelRes.getPicUrl();
			String channelNameLabel = payChannelRes.getTitle();
			// 渠道匹配
			if(PayChannel.AliPay.getCode() == channelCode) // 支付宝
			{
				channelLogoResId = R.drawable.wellebex_pay_alipay;
				channelNameResId = R.string.wellebex_pay_alipay_label;
				channelTag = PayChannel.AliPay;
			}
			else if(PayChannel.WeChat.getCode() == channelCode) // 微信
			{
				channelLogoResId = R.drawable.wellebex_pay_weixin;
				channelNameResId = R.string.wellebex_pay_weixin_label;
				channelTag = PayChannel.WeChat;
			}
			else if(PayChannel.YunRongAliPay.getCode() == channelCode) // 云融支付宝
			{
				channelLogoResId = R.drawable.wellebex_pay_alipay;
				channelNameResId = R.string.wellebex_pay_alipay_label;
				channelTag = PayChannel.YunRongAliPay;
			}
			else if(PayChannel.YunRongWeChat.getCode() == channelCode) // 云融微信
			{
				channelLogoResId = R.drawable.wellebex_pay_weixin;
				channelNameResId = R.string.wellebex_pay_weixin_label;
				channelTag = PayChannel.YunRongWeChat;
			}
			else if(PayChannel.YunRongBank.getCode() == channelCode) // 云融银行卡
			{
				channelLogoResId = R.drawable.wellebex_pay_bank;
				channelNameResId = R.string.wellebex_pay_bank_label;
				channelTag = PayChannel.YunRongBank;
			}
			else if(PayChannel.MoLianAliPay.getCode() == channelCode) // 墨链支付宝
			{
				channelLogoResId = R.drawable.wellebex_pay_molian;
				channelNameResId = R.string.wellebex_pay_molian_alipay_label;
				channelTag = PayChannel.MoLianAliPay;
			}
			else if(PayChannel.MoLianPay.getCode() == channelCode)// 墨链支付
			{
				channelLogoResId = R.drawable.wellebex_pay_molian;
				channelNameResId = R.string.wellebex_pay_molian_alipay_label;
				channelTag = PayChannel.MoLianPay;
			}
			else if(PayChannel.Medcard.getCode() == channelCode)// 院内卡
			{
				channelLogoResId = R.drawable.wellebex_pay_medcard;
				channelNameResId = R.string.wellebex_pay_medcard_label;
				channelTag = PayChannel.Medcard;
			}
			else if(PayChannel.HealthPay.getCode() == channelCode)// 健康支付
			{
				channelLogoResId = R.drawable.wellebex_pay_health;
				channelNameResId = R.string.wellebex_pay_health_label;
				channelTag = PayChannel.HealthPay;
			}
			else if(PayChannel.YunRongHuiFu.getCode() == channelCode)// 汇富支付
			{
				channelLogoResId = R.drawable.wellebex_pay_gateway;
				channelNameResId = R.string.wellebex_pay_yunrong_huifu_label;
				channelTag = PayChannel.YunRongHuiFu;
			}
			else if(PayChannel.YunRongDaiFu.getCode() == channelCode)// 第三方代付
			{
				channelLogoResId = R.drawable.wellebex_pay_billpay;
				channelNameResId = R.string.wellebex_pay_yunrong_daifu_label;
				channelTag = PayChannel.YunRongDaiFu;
			}
			else if(PayChannel.AliCreditPay.getCode() == channelCode)// 芝麻信用
			{
				channelLogoResId = R.drawable.wellebex_pay_alipay;
				channelNameResId = R.string.wellebex_pay_alicreditpay_label;
				channelTag = PayChannel.AliCreditPay;
			}
			else if(PayChannel.OneNetcom.getCode() == channelCode)// 一网通
			{
				channelLogoResId = R.drawable.wellebex_pay_billpay;
				channelNameResId = R.string.wellebex_pay_one_netcom_label;
				channelTag = PayChannel.OneNetcom;
			}
			if(channelTag == null)
				continue;
			// 根据渠道渲染布局
			View channelView = getPayChannelItemView(channelTag, payChannelRes);
			ImageView payChannelLogo = (ImageView) channelView.findViewById(R.id.payChannelLogo);
			ImageView payChannelRadio = (ImageView) channelView.findViewById(R.id.payChannelRadio);
			TextView payChannelName = (TextView) channelView.findViewById(R.id.payChannelName);
			// 参数渲染
			try
			{
				// The same local drawable id is given for all three image-option slots, so the
				// local logo stands in whenever the URL image is not shown.
				ImageLoader.getInstance().displayImage(channelLogoUrl, payChannelLogo, Handler_Image.getImageOptions(channelLogoResId, channelLogoResId, channelLogoResId));
			}
			catch(Exception e)
			{
			}
			try
			{
				if(Handler_String.isEmpty(channelNameLabel))
				{
					channelNameLabel = getString(channelNameResId);
				}
				payChannelName.setText(channelNameLabel);
			}
			catch(Exception e)
			{
			}
			// 事件渲染
			channelView.setTag(channelTag);
			// The tag set above holds the row's PayChannel. The click listener and
			// setPayChannelState compare it against payChannel by reference.
			channelView.setOnClickListener(onChannelSelectListener);
			// A row starts checked only when default selection is on. With it off, payChannel
			// stays unset until a click or startPayTask provides one.
			if(payChannelDefSel && i == initPosition)
			{
				payChannelRadio.setImageResource(getPayChannelCheckResouce(true));
				payChannel = (PayChannel) channelView.getTag();
				try
				{
					// channelName takes the text actually shown, which may be the server title or
					// the local fallback label.
					channelName = payChannelName.getText().toString().trim();
				}
				catch(Exception e)
				{
				}
			}
			else
			{
				payChannelRadio.setImageResource(getPayChannelCheckResouce(false));
			}
			// 添加布局
			payChannelDynamicLayout.addView(channelView);
			// 添加分割线
			if(i != channelList.size() - 1)
			{
				// Dividers are added after every list index except the last, with full width and
				// height taken from the divider dimension resource.
				View channelDivide = LayoutInflater.from(mParent).inflate(R.layout.wellebex_include_divide_horizontal_dash, null);
				payChannelDynamicLayout.addView(channelDivide, LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_normal_divide));
			}
		}
		// 渲染布局
		payChannelDynamicLayout.invalidate();
		// 支付渠道回调
		payChannelListener.onPayChannelSuccess();
		// This fires even when no row was pre-selected, in which case the host receives a null
		// channel together with the current totalFee.
		payChannelListener.onPayChannelSelected(payChannel, totalFee);
	}
	
	/**
	 * Subclasses can supply their own row layout. The returned view is searched for
	 * payChannelLogo, payChannelRadio and payChannelName, and those results are used without null
	 * checks.
	 */
	protected View getPayChannelItemView(PayChannel payChannel, PayChannelRes payChannelRes)
	{
		return LayoutInflater.from(mParent).inflate(R.layout.wellebex_include_pay_channel, null);
	}
	
	/**
	 * The single source of radio drawables, shared by the initial render, row clicks and
	 * setPayChannelState.
	 */
	protected int getPayChannelCheckResouce(boolean checked)
	{
		return checked ? R.drawable.wellebex_app_checked : R.drawable.wellebex_app_unchecked;
	}
	
	/**
	 * 支付渠道单选框监听
	 */
	private OnClickEffectiveListener onChannelSelectListener = new OnClickEffectiveListener()
	{
		@Override
		public void onClickEffective(View v)
		{
			// A click on the already selected row, or on an untagged view, does nothing.
			if(v.getTag() != null && payChannel != v.getTag())
			{
				try
				{
					// Steps in order: store the new channel, refresh every radio, cache the code
					// per user, then notify the host. An exception at any step silently skips the
					// remaining ones.
					payChannel = (PayChannel) v.getTag();
					try
					{
						channelName = ((TextView) v.findViewById(R.id.payChannelName)).getText().toString().trim();
					}
					catch(Exception e)
					{
					}
					// Children that are not ViewGroups are skipped. Only matching rows get the
					// checked drawable; all others get the unchecked one.
					int childCount = payChannelDynamicLayout.getChildCount();
					for(int i = 0; i < childCount; i++)
					{
						View childView = payChannelDynamicLayout.getChildAt(i);
						if(childView instanceof ViewGroup)
						{
							ImageView childRadio = (ImageView) childView.findViewById(R.id.payChannelRadio);
							if(childRadio != null)
							{
								if(payChannel != (PayChannel) childView.getTag())
									childRadio.setImageResource(getPayChannelCheckResouce(false));
								else
									childRadio.setImageResource(getPayChannelCheckResouce(true));
							}
						}
					}
					// 缓存支付渠道
					if(payChannel != null)
						SharedPreferencesUtil.setData("xmlChannelPosition_" + WellebexUserManager.getInstance().getUsId(), payChannel.getCode());
					// 支付渠道回调
					payChannelListener.onPayChannelSelected(payChannel, totalFee);
				}
				catch(Exception e)
				{
				}
			}
		}
	};
	
	/**
	 * Lets the host uncheck or re-check the selected row's radio without changing payChannel; all
	 * other rows are always shown unchecked. Unlike the click listener, this looks up the radio in
	 * every child, not just ViewGroup children.
	 */
	public void setPayChannelState(boolean checked)
	{
		int childCount = payChannelDynamicLayout.getChildCount();
		for(int i = 0; i < childCount; i++)
		{
			View childView = payChannelDynamicLayout.getChildAt(i);
			ImageView childRadio = (ImageView) childView.findViewById(R.id.payChannelRadio);
			if(childRadio != null)
			{
				if(payChannel != (PayChannel) childView.getTag())
					childRadio.setImageResource(getPayChannelCheckResouce(false));
				else
					childRadio.setImageResource(getPayChannelCheckResouce(checked));
			}
		}
	}
	
	/**
	 * 支付执行（绑定PayTaskInfo）
	 * 【强烈建议使用该方法进行订单执行数据赋值】
	 */
	@Override
	public void startPayTask(PayTaskInfo payTaskInfo)
	{
		// A field is overridden only by a valid value: fee above 0, countdown above 0, a non-empty
		// cpUseId or a non-null channel. A null task info just runs startPayTask().
		if(payTaskInfo != null)
		{
			// 总费用，若传入有效值则该处覆盖
			if(payTaskInfo.getTotalFee() > 0)
			{
				try
				{
					// The fee is formatted to two decimals and parsed back. If either step throws,
					// the previous totalFee is kept.
					double fee = Double.valueOf(Handler_String.keepDecimal(payTaskInfo.getTotalFee(), 2));
					totalFee = fee;
				}
				catch(Exception e)
				{
				}
			}
			// 支付倒计时
			if(payTaskInfo.getCountDown() > 0)
			{
				countDown = payTaskInfo.getCountDown();
			}
			// 锁号id
			if(!TextUtils.isEmpty(payTaskInfo.getCpUseId()))
			{
				cpUseId = payTaskInfo.getCpUseId();
			}
			// 优先以PayTaskInfo中数据为准
			if(payTaskInfo.getPayChannel() != null)
			{
				// Overriding the channel here changes neither channelName nor the radio images.
				payChannel = payTaskInfo.getPayChannel();
			}
		}
		startPayTask();
	}
	
	/**
	 * 支付执行
	 */
	@Override
	public void startPayTask()
	{
		// With no channel, the host gets a failed result carrying the no-channel hint, and no
		// request is made.
		if(payChannel == null)
		{
			PayResultData payResultData = new PayResultData();
			payResultData.setMsg(getString(R.string.wellebex_pay_no_pay_channel_hint));
			payResponseListener.onPayResult(false, payResultData);
			return;
		}
		// 特殊处理：AliCreditPay - 需要首先查询用户签约状态，根据用户的签约状态来决定是否拉起支付宝签约页面
		if(payChannel == PayChannel.AliCreditPay)
		{
			// AliCreditPay never reaches startPayFactory directly; checkIsUserSigned decides
			// whether to pay or to start signing.
			checkIsUserSigned();
			return;
		}
		// 其他正常执行
		startPayFactory();
	}
	
	// 检查用户是否签约 0:未签约 1:已签约 2:已解约
	private void checkIsUserSigned()
	{
		mParent.showProgressDialog(mParent);
		// Status "1" pays and "0" or "2" starts signing. Null data, a blank or other status, and a
		// failed request only close the dialog; payResponseListener is not told.
		PayRequestManager.checkIsSignedRes(mParent, hosId, resourceType, new IHttpRequestListener<PayCreditSignRes>()
		{
			@Override
			public void onSuccess(PayCreditSignRes data, List<PayCreditSignRes> dataList, String html)
			{
				mParent.cancelProgressDialog();
				if(data == null || Handler_String.isBlank(data.getSignStatus()))
					return;
				if("1".equals(data.getSignStatus()))// 描述：已签约，走正常支付流程
				{
					startPayFactory();
				}
				else if("0".equals(data.getSignStatus()) || "2".equals(data.getSignStatus()))// 描述：未签约或解约
				{
					// 进行签约流程
					doUserSignConfirmProcess(PayFragment.this);
				}
			}
			
			@Override
			public void onFail(String kind, String msg)
			{
				mParent.cancelProgressDialog();
			}
		});
	}
	
	/**
	 * By default this confirms at once. A subclass can ask the user first and then call
	 * creditConfirm or creditCancel on the callback.
	 */
	protected void doUserSignConfirmProcess(IPayCreditConfirmListener callback)
	{
		callback.creditConfirm();
	}
	
	/**
	 * 芝麻信用签约-确认回调
	 */
	@Override
	public void creditConfirm()
	{
		mParent.showProgressDialog(mParent);
		// The request carries a return URI built from a fixed scheme plus the package name, and
		// the AliCreditPay code. No payment is started here.
		PayRequestManager.doUserSignRes(mParent, hosId, bizType, "hsyuntai://" + mParent.getPackageName() + "/", resourceType, PayChannel.AliCreditPay.getCode(), new IHttpRequestListener<PaySignatureRes>()
		{
			@Override
			public void onSuccess(PaySignatureRes data, List<PaySignatureRes> dataList, String html)
			{
				mParent.cancelProgressDialog();
				if(data == null || Handler_String.isBlank(data.getSign()))
					return;
				// 拉起支付宝芝麻信用签约页面
				try
				{
					// The returned sign string is opened as a URI. NEW_TASK is set because the
					// launch goes through mParent, and any exception while launching is ignored.
					Intent its = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getSign()));
					its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mParent.startActivity(its);
				}
				catch(Exception e)
				{
				}
			}
			
			@Override
			public void onFail(String kind, String msg)
			{
				mParent.cancelProgressDialog();
			}
		});
	}
	
	/**
	 * 芝麻信用签约-取消回调
	 */
	@Override
	public void creditCancel()
	{
		// Cancelling only writes a log line; no result is passed to the host.
		Ioc.getIoc().getLogger().i("用户主动取消签约流程");
	}
	
	private void startPayFactory()
	{
		if(payFactory == null)
		{
			// One factory per fragment, bound to the current payResponseListener, with init called
			// only once.
			payFactory = new PayFactory(mParent, payResponseListener);
			payFactory.init();
		}
		// 医院一卡通特殊处理
		if(payChannel == PayChannel.Medcard)
		{
			// Medcard payment opens another activity instead of going through the factory. The
			// factory is still created above because its order trade goes into the parameters.
			startMedCardPay();
		}
		else
		{
			// The task is built from the current fields, so overrides made by
			// startPayTask(PayTaskInfo) apply here.
			PayTaskInfo payTaskInfo = new PayTaskInfo();
			payTaskInfo.setPayChannel(payChannel);
			payTaskInfo.setPayChannelName(channelName);
			payTaskInfo.setHosId(hosId);
			payTaskInfo.setBizType(bizType);
			payTaskInfo.setResourceType(resourceType);
			payTaskInfo.setBizId(bizId);
			payTaskInfo.setPatId(patId);
			payTaskInfo.setPcId(pcId);
			payTaskInfo.setTotalFee(totalFee);
			payTaskInfo.setCpUseId(cpUseId);
			try
			{
				// Both conversions share one try block. If the user id parse throws, costIds is
				// not set either; null or non-array costIds text leaves it unset. The task is
				// submitted in either case.
				payTaskInfo.setUsId(Long.valueOf(WellebexUserManager.getInstance().getUsId()));
				payTaskInfo.setCostIds(new JSONArray(costIds));
			}
			catch(Exception e)
			{
			}
			payFactory.processPayTask(payTaskInfo);
		}
	}
	
	protected void startMedCardPay()
	{
		String rechargeCardPayAction = null;
		try
		{
			// The action is the package name followed by a string-resource suffix. If building it
			// throws, the action passed on stays null.
			rechargeCardPayAction = mParent.getPackageName() + getString(R.string.wellebex_app_recharge_card_pay_action);
		}
		catch(Exception e)
		{
		}
		mParent.openNewActivity(rechargeCardPayAction, getMedCardPayParam());
	}
	
	/**
	 * Uses the same keys getBundleData reads, plus payChannelName and payTrade, so the opened
	 * screen can take the same arguments.
	 */
	protected BaseJSONObject getMedCardPayParam()
	{
		BaseJSONObject param = new BaseJSONObject();
		param.put("payBizType", bizType);
		param.put("payChannelName", channelName);
		param.put("resourceType", resourceType);
		param.put("payBizId", bizId);
		param.put("hosId", hosId);
		param.put("patientId", patId);
		param.put("patientName", patName);
		param.put("patientCardId", pcId);
		param.put("patientCardName", pcName);
		param.put("patientCardNum", pcNum);
		param.put("countDown", countDown);
		param.put("feeList", costIds);
		param.put("cpUseId", cpUseId);
		param.put("totalFee", totalFee);
		// 支付单号
		param.put("payTrade", payFactory.getOrderTrade());
		return param;
	}
	
	@Override
	public void onDestroy()
	{
		// The factory exists only if a payment was attempted, hence the null check.
		if(payFactory != null)
			payFactory.destroy();
		super.onDestroy();
	}
}
