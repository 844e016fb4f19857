/*
 * Shows one day's fee list within a hospital stay and lets the user step through the stay's days.
 * Every date is held as a dotted yyyy.MM.dd string, and currData is the day shown. The arrows, the
 * calendar popup and the initial load all change currData and then call getHospitalizedDeatil.
 * That method requests the day's detail; doSucess fills the list and its footer totals and reposts
 * the stay summary as a HospitalizedRefreshDetailBaseEvent. The fragment is registered with
 * EventBus from initLayout until onDestroyView, and receives the popup toggle through
 * onEventMainThread.
 */
package com.wellebex.hospitalized.a1.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.hospitalized.a1.adapter.HospitalizedDetailAdapter;
import com.wellebex.hospitalized.a1.event.HospitalizedGoneBasePatMessaegEvent;
import com.wellebex.hospitalized.a1.event.HospitalizedRefreshDetailBaseEvent;
import com.wellebex.hospitalized.a1.event.HospitalizedShowPopupwindowEvent;
import com.wellebex.hospitalized.a1.listener.ICalendarSelectDate;
import com.wellebex.hospitalized.a1.view.CalendarPopupwindow;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.HospitalizedRequestManager;
import com.wellebex.netbus.a1.response.hospitalized.HospitalizedDetailRes;
import com.wellebex.ui.pinnedheaderlistview.PinnedHeaderListView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 住院费用详情里的费用清单
 */
public class HospitalizedDetailFeeListFragment extends WellebexBaseFragment {

	/**
	 * Day currently shown and sent as the request date; the arrows keep it between inHosDate and
	 * leaveHosDate.
	 */
	private String currData;
	private String inHosDate;
	private String leaveHosDate;
	@InjectView
	private LinearLayout hospitalizedLlNoData;
	@InjectView
	private LinearLayout dateClickLL;
	@InjectView
	private PinnedHeaderListView hospitalizedFeeCatesLvResult;
	@InjectView
	private TextView dateSelectorText;
	@InjectView
	private TextView lastDateText;
	@InjectView
	private TextView dateFeeText;
	@InjectView
	private RelativeLayout dateSelectRL;
	@InjectView
	private TextView nextDateText;

	/**
	 * Footer rows are found in addFootView, not injected, and are updated only when the response
	 * has categories.
	 */
	private TextView totalDayFeeText;
	private TextView selfDayFeeText;
	private TextView miDayFeeText;

	private View footView;

	private HospitalizedDetailAdapter mAdapter;

	private long hosId;
	private long patId;
	private long pcId;
	private String zyNo;
	private String fb1;

	/**
	 * Created on the first show event and reused after that.
	 */
	private CalendarPopupwindow popupwindow = null;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_hospitalized_detail_fee_list_a1;
	}

	@Override
	protected void initLayout() {
		getBundleData();
		// Registers before the first request so the summary event it posts and the popup events
		// both flow while the view exists.
		EventBus.getDefault().register(this);
		initViewDate();
		getHospitalizedDeatil();
	}

	/**
	 * Requires arguments: a null bundle throws here.
	 */
	private void getBundleData() {
		Bundle bundle = getArguments();
		fb1 = bundle.getString("fb1");
		hosId = bundle.getLong("hosId", -1);
		patId = bundle.getLong("patId", -1);
		pcId = bundle.getLong("pcId", -1);
		inHosDate = bundle.getString("inHosDate");
		leaveHosDate = bundle.getString("leaveHosDate");
		zyNo = bundle.getString("zyNo");
		// An open stay has no leave date, so today is used, with hyphens turned to dots so every
		// stored date has the same form.
		if (Handler_String.isEmpty(leaveHosDate))
			leaveHosDate = Handler_Time.getInstance().getYYYYMMDD()
					.replace("-", ".");
		// Starts on the last day, which is why initViewDate enables the previous arrow and
		// disables the next one.
		currData = leaveHosDate;
	}

	private void initViewDate() {
		addFootView();
		// The footer is added here, before doSucess sets an adapter.
		hospitalizedFeeCatesLvResult.addFooterView(footView);

		setDrawable(dateSelectorText,
				R.drawable.wellebex_hospitalized_arraw_down_green);

		lastDateText.setClickable(true);
		lastDateText.setSelected(true);
		nextDateText.setClickable(false);
		nextDateText.setSelected(false);
		
		Drawable lastDrawable = getResources().getDrawable(
				R.drawable.wellebex_selector_hospitalized_date_left);
		// setCompoundDrawables draws with the bounds already set on the drawable, so each arrow is
		// sized here to 7 by 12 dp.
		lastDrawable.setBounds(0, 0, Handler_System.dip2px(7),
				Handler_System.dip2px(12));
		Drawable nextDrawable = getResources().getDrawable(
				R.drawable.wellebex_selector_hospitalized_date_right);
		nextDrawable.setBounds(0, 0, Handler_System.dip2px(7),
				Handler_System.dip2px(12));
		lastDateText.setCompoundDrawablePadding(Handler_System.dip2px(5));
		lastDateText.setCompoundDrawables(lastDrawable, null, null, null);

		nextDateText.setCompoundDrawablePadding(Handler_System.dip2px(5));
		nextDateText.setCompoundDrawables(null, null, nextDrawable, null);

		// substring(5, 10) keeps the MM.dd part of a ten-character date and shows it as MM-dd;
		// other lengths leave the label unchanged.
		if (currData.length() == 10) {
			this.dateSelectorText.setText(currData.substring(5, 10).replace(".",
					"-"));
		}

		lastDateText.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				// Steps back one day; the hyphens in the result are turned back into dots to keep
				// the stored form.
				currData = Handler_Time.getInstance(currData)
						.getYYYYMMDDPreDays(1).replace("-", ".");

				// dateChangeUtil maps both dates to integers, so a zero difference means the
				// admission day is reached and there is no earlier day.
				if ((dateChangeUtil(currData) - dateChangeUtil(inHosDate)) == 0) {
					lastDateText.setClickable(false);
					lastDateText.setSelected(false);
				} else {
					lastDateText.setClickable(true);
					lastDateText.setSelected(true);
				}

				// After going back a day, a later day always exists, so next is re-enabled.
				nextDateText.setClickable(true);
				nextDateText.setSelected(true);

				if (currData.length() == 10) {
					dateSelectorText.setText(currData.substring(5, 10).replace(
							".", "-"));
				}
				//加载详情数据
				getHospitalizedDeatil();
			}
		});
		// Both arrows stay disabled until a calendar pick in selectDate sets their states again.
		dateClickLL.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				// 通知费用详情置顶，并禁用lastDateText和nextDateText
				HospitalizedGoneBasePatMessaegEvent toTopEvent = new HospitalizedGoneBasePatMessaegEvent();
				toTopEvent.setFeeDetailToTop(true);
				EventBus.getDefault().post(toTopEvent);
				
				lastDateText.setClickable(false);
				lastDateText.setSelected(false);
				nextDateText.setClickable(false);
				nextDateText.setSelected(false);
			}
		});
		nextDateText.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				currData = Handler_Time.getInstance(currData)
						.getYYYYMMDDNextDays(1).replace("-", ".");

				// A zero difference from the leave date means the last day is reached, so next is
				// disabled.
				if ((dateChangeUtil(currData) - dateChangeUtil(leaveHosDate)) == 0) {
					nextDateText.setClickable(false);
					nextDateText.setSelected(false);
				} else {
					nextDateText.setClickable(true);
					nextDateText.setSelected(true);
				}

				lastDateText.setClickable(true);
				lastDateText.setSelected(true);

				if (currData.length() == 10) {
					dateSelectorText.setText(currData.substring(5, 10).replace(
							".", "-"));
				}
				//加载详情数据　
				getHospitalizedDeatil();
			}
		});
	}

	private void getHospitalizedDeatil() {
		// Each request shows the progress dialog; every callback branch cancels it.
		mParent.showProgressDialog(mParent);

		// The day requested is currData as it stands when this call is made.
		HospitalizedRequestManager.getHospitalezedDetail(getActivity(), null,
				hosId, patId, pcId, zyNo, currData, fb1,
				new IHttpRequestListener<HospitalizedDetailRes>() {

					@Override
					public void onSuccess(HospitalizedDetailRes t, List<HospitalizedDetailRes> list,
							String responseMessage) {
						// A null result only resets the day total to "--"; the list, footer and
						// summary event are left as they were.
						if (t != null) {
							mParent.cancelProgressDialog();
							//数据设置到页面上
							doSucess(t);
						} else {
							mParent.cancelProgressDialog();
							dateFeeText.setText("--");
						}

					}

					@Override
					public void onFail(String errorCode, String errorMessage) {
						// On failure the server's message is shown as a toast and the earlier data
						// stays on screen.
						mParent.cancelProgressDialog();
						ToastUtil.showCustomToast(mParent, errorMessage);
					}
				});

	}

	/**
	 * Inflated without a parent; the three footer text views are cached for doSucess.
	 */
	private void addFootView() {
		footView = mParent.getLayoutInflater().inflate(
				R.layout.wellebex_include_hospitalized_foot_view_a1, null);
		totalDayFeeText = (TextView) footView
				.findViewById(R.id.totalDayFeeText);
		miDayFeeText = (TextView) footView.findViewById(R.id.miDayFeeText);
		selfDayFeeText = (TextView) footView.findViewById(R.id.selfDayFeeText);
	}

	private void doSucess(HospitalizedDetailRes t) {
		// With no categories the list is hidden, the empty layout shown and the day total set to
		// "- -", and the footer is not touched.
		if (Handler_Verify.isListTNull(t.getCates())) {
			hospitalizedFeeCatesLvResult.setVisibility(View.GONE);
			hospitalizedLlNoData.setVisibility(View.VISIBLE);
			dateFeeText.setText("- -");
		} else {
			hospitalizedFeeCatesLvResult.setVisibility(View.VISIBLE);
			hospitalizedLlNoData.setVisibility(View.GONE);
			// A new adapter is built from each response instead of reusing mAdapter.
			hospitalizedFeeCatesLvResult.setPinHeaders(false);
			mAdapter = new HospitalizedDetailAdapter(t.getCates(), mParent);
			hospitalizedFeeCatesLvResult.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();

			// The day total is shown both in the date bar and in the footer.
			if (t.getMxTotalCost() != null) {
				StringBuffer sb = new StringBuffer();
				sb.append(addFlagFee(Handler_String.keepDecimal(t.getMxTotalCost(), 2)));
				dateFeeText.setText(sb.toString());
				totalDayFeeText.setText(sb.toString());
			} else {
				totalDayFeeText.setText("--");
				dateFeeText.setText("--");
			}
			// Each footer line is its label then the amount; a missing amount shows the label, the
			// unit string and "--".
			if (t.getMxHealCost() != null) {
				StringBuffer sb = new StringBuffer();
				sb.append(mParent.getResources().getString(
						R.string.wellebex_hospitalized_heal_fee_detail));
				sb.append(addFlagFee(Handler_String.keepDecimal(t.getMxHealCost(), 2)));
				miDayFeeText.setText(sb.toString());
			} else {
				StringBuffer sb = new StringBuffer();
				sb.append(mParent.getResources().getString(
						R.string.wellebex_hospitalized_heal_fee_detail));
				sb.append(mParent
						.getResources()
						.getString(R.string.wellebex_hospitalized_fee_unit));
				sb.append("--");
				miDayFeeText.setText(sb.toString());
			}
			if (t.getMxSelfCost() != null) {
				StringBuffer sb = new StringBuffer();
				sb.append(mParent.getResources().getString(
						R.string.wellebex_hospitalized_self_fee_detail));
				sb.append(addFlagFee(Handler_String.keepDecimal(t.getMxSelfCost(), 2)));
				selfDayFeeText.setText(sb.toString());
			} else {
				StringBuffer sb = new StringBuffer();
				sb.append(mParent.getResources().getString(
						R.string.wellebex_hospitalized_self_fee_detail));
				sb.append(mParent
						.getResources()
						.getString(R.string.wellebex_hospitalized_fee_unit));
				sb.append("--");
				selfDayFeeText.setText(sb.toString());
			}
		}

		// Posted for every non-null response, with or without categories; it carries the
		// response's stay totals and dates plus the ids from this fragment's arguments.
		HospitalizedRefreshDetailBaseEvent hrdbEvent = new HospitalizedRefreshDetailBaseEvent();
		hrdbEvent.setZyStatus(t.getZyStatus());
		hrdbEvent.setDeptName(t.getDeptName());
		hrdbEvent.setZyNo(t.getZyNo());
		hrdbEvent.setCyxjStatus(t.getCyxjStatus());
		hrdbEvent.setDepositBalance(t.getDepositBalance());
		hrdbEvent.setHealCost(t.getHealCost());
		hrdbEvent.setTotalCost(t.getTotalCost());
		hrdbEvent.setSelfCost(t.getSelfCost());
		hrdbEvent.setInHosDate(t.getInHosDate());
		hrdbEvent.setLeaveHosDate(t.getLeaveHosDate());
		hrdbEvent.setIsSupportRecharge(t.getIsSupportRecharge());
		hrdbEvent.setPatId(patId);
		hrdbEvent.setPcId(pcId);
		hrdbEvent.setHosId(hosId);

		EventBus.getDefault().post(hrdbEvent);
	}

	/**
	 * EventBus calls this on the main thread. It toggles the popup only when the flag is true.
	 */
	public void onEventMainThread(HospitalizedShowPopupwindowEvent event) {
		if (event != null && event.isShowPopupwindow()) {
			if (popupwindow == null) {
				// The popup gets the admission date as its start, the day after the leave date as
				// its end and currData as its selection, all in hyphenated form.
				popupwindow = new CalendarPopupwindow(mParent,
						inHosDate.replace(".", "-"), Handler_Time
								.getInstance(leaveHosDate).getYYYYMMDDNextDays(
										1).replace(".", "-"), currData
								.replace(".", "-"),
						new ICalendarSelectDate() {

							@Override
							public void selectDate(String date) {
								// The picked date comes hyphenated and is turned back into the
								// dotted form.
								currData = date.replace("-", ".");

								// Arrow states follow the picked day's position: the first day
								// disables previous, the last day disables next, and any other day
								// enables both.
								if ((dateChangeUtil(currData) - dateChangeUtil(inHosDate)) == 0) {
									lastDateText.setClickable(false);
									lastDateText.setSelected(false);
									nextDateText.setClickable(true);
									nextDateText.setSelected(true);
								} else if ((dateChangeUtil(currData) - dateChangeUtil(leaveHosDate)) == 0) {
									nextDateText.setClickable(false);
									nextDateText.setSelected(false);
									lastDateText.setClickable(true);
									lastDateText.setSelected(true);
								} else {
									nextDateText.setClickable(true);
									nextDateText.setSelected(true);
									lastDateText.setClickable(true);
									lastDateText.setSelected(true);
								}

								if (currData.length() == 10) {
									dateSelectorText.setText(currData
											.substring(5, 10).replace(".", "-"));
								}
								//加载费用详情数据
								getHospitalizedDeatil();
							}
						}, dateSelectorText);
			} else {
				// On reuse, the selection is moved to currData so it follows any arrow steps since
				// the popup was last open.
				popupwindow.setSelectDate(currData);
			}
			if (popupwindow.isShowing()) {
				popupwindow.dismissPopupwindow();
			} else {
				// Shown below the date row, offset 5 px upward, with the date arrow switched to
				// point up.
				popupwindow.showAsDropDown(dateSelectRL, 0, -5);

				setDrawable(dateSelectorText,
						R.drawable.wellebex_hospitalized_arraw_up_green);
			}
		}
		event.setShowPopupwindow(false);
	}

	/**
	 * A ten-character yyyy.MM.dd becomes the integer yyyyMMdd, so numeric order matches date
	 * order; any other length gives -1. A non-digit character makes parseInt throw.
	 */
	private Integer dateChangeUtil(String date) {
		if (date.length() == 10)
			return Integer.parseInt(date.replace(".", ""));
		return -1;
	}

	/**
	 * Places the drawable at the end of the text at its minimum size, with a 5 px gap given in raw
	 * pixels.
	 */
	private void setDrawable(TextView textView, int endResId) {
		Drawable dateScroller = getResources().getDrawable(endResId);
		dateScroller.setBounds(0, 0, dateScroller.getMinimumWidth(),
				dateScroller.getMinimumHeight());
		if (textView != null) {
			textView.setCompoundDrawablePadding(5);
			textView.setCompoundDrawables(null, null, dateScroller, null);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the register call in initLayout so no events reach this fragment after its
		// view is gone.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Puts the unit string before the amount, or after the minus sign when it is negative: "3.50"
	 * becomes unit+"3.50", while "-3.50" becomes "-"+unit+"3.50". A non-numeric fee makes
	 * parseDouble throw.
	 */
	public String addFlagFee(String fee) {
		Double dFee = Double.parseDouble(fee);
		StringBuffer sb = new StringBuffer();
		sb.append(fee);
		if (dFee >= 0) {
			sb.insert(0, mParent.getResources().getString(
					R.string.wellebex_hospitalized_fee_unit));
		} else {
			sb.insert(1, mParent.getResources().getString(
					R.string.wellebex_hospitalized_fee_unit));
		}

		return sb.toString();
	}
}
