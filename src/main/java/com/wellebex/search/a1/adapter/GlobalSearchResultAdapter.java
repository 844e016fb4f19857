/*
 * Binds global search results to a pinned-header list, where each GlobalSearchResultEntity is one
 * section with a title row and a list of result records. getItemView checks the record's runtime
 * type (booked doctor, online doctor, department, hospital, consultation question or free
 * question) and shows the one matching container in a shared row layout, hiding the others. A
 * record with id -1 whose name or symptom equals the localized "view more" label is a sentinel and
 * becomes a "more" link for its section. Clicks go to the IGlobalSearchResultClickListener set
 * through setListener, and updateDatas replaces the data and refreshes the list.
 */
package com.wellebex.search.a1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.enums.OnlineChatEnums;
import com.wellebex.bridge.view.labelview.LabelView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.doctor.DocConsBizRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocListRes;
import com.wellebex.netbus.a1.response.onlinetreat.QuestionAnswerDetailRes;
import com.wellebex.netbus.a1.response.onlinetreat.QuestionAnswerLabelRes;
import com.wellebex.netbus.a1.response.search.SearchDocRes;
import com.wellebex.netbus.a1.response.search.SearchHosRes;
import com.wellebex.netbus.a1.response.search.SearchQaRes;
import com.wellebex.netbus.a1.response.search.SearchSectionRes;
import com.wellebex.search.a1.entity.GlobalSearchResultEntity;
import com.wellebex.search.a1.listener.IGlobalSearchResultClickListener;
import com.wellebex.search.a1.utils.SearchToolsUtils;
import com.wellebex.ui.pinnedheaderlistview.SectionedBaseAdapter;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局搜索结果列表adapter
 */
public class GlobalSearchResultAdapter extends SectionedBaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private DisplayImageOptions option;
	/**
	 * The adapter's own list, filled only by updateDatas. Each entry is one section, and its
	 * getDatas() gives the rows of that section.
	 */
	private List<GlobalSearchResultEntity> searchResultList;
	/**
	 * Receives "show more", hospital service and refresh clicks. It stays null until setListener
	 * is called, and only the "more" handlers check it first.
	 */
	private IGlobalSearchResultClickListener mListener;

	/**
	 * Caches the inflater and builds the image options once, using the default doctor drawable, so
	 * row binding can reuse them for doctor and question avatars.
	 */
	public GlobalSearchResultAdapter(final Context context) {
		mContext = context;
		searchResultList = new ArrayList<>();
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		option = Handler_Image.getImageOptions(R.drawable.wellebex_main_doc_default);
	}

	/**
	 * 初始化数据
	 *
	 * @param searchResultList
	 *            list
	 */
	public void updateDatas(List<GlobalSearchResultEntity> searchResultList) {
		// A null argument is ignored and the current results stay on screen, while an empty list
		// clears every section. The entries are copied into the adapter's own list, so later
		// changes to the caller's list don't reach the adapter until the next call.
		if (null != searchResultList) {
			this.searchResultList.clear();
			this.searchResultList.addAll(searchResultList);
			notifyDataSetChanged();
		}
	}

	public void setListener(IGlobalSearchResultClickListener listener) {
		this.mListener = listener;
	}

	@Override
	public Object getItem(int section, int position) {
		// Returns null when the section entity or its data list is null. An index outside the list
		// still throws, because get is called without a range check. getCountForSection reports 0
		// rows for those null cases, so the list never asks for such rows.
		return searchResultList == null ? null
				: searchResultList.get(section) == null ? null
				: searchResultList.get(section).getDatas() == null ? null : searchResultList.get(section).getDatas()
				.get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		// Every row reports id 0, so ids can't tell rows apart.
		return 0;
	}

	@Override
	public int getSectionCount() {
		return searchResultList == null ? 0 : searchResultList.size();
	}

	@Override
	public int getCountForSection(int section) {
		// A null section entity or a null data list counts as an empty section instead of failing.
		// For example, a section whose getDatas() is null shows only its header.
		return searchResultList == null ? 0
				: searchResultList.get(section) == null ? 0
				: searchResultList.get(section).getDatas() == null ? 0 : searchResultList.get(section).getDatas()
				.size();
	}

	@Override
	public View getItemView(final int section, final int position, View view, ViewGroup parent) {
		ViewHolder itemViewHolder;
		// Every result type shares one inflated layout. The holder keeps its view lookups, so a
		// recycled row skips findViewById. Because a recycled row may have shown another type
		// before, each branch below sets the visibility of every container again.
		if (view == null) {
			itemViewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.wellebex_item_search_search_result_doctor_a1, null);
			itemViewHolder.searchTvSectionItem = (TextView) view
					.findViewById(R.id.searchTvSectionItem);// 科室ITEM
			itemViewHolder.searchResultRlDoctor = (RelativeLayout) view
					.findViewById(R.id.searchResultRlDoctor);//医生ITEM
			itemViewHolder.searchResultRlSection = (RelativeLayout) view
					.findViewById(R.id.searchResultRlSection);//科室ITEM
			itemViewHolder.searchResultLLHos = (LinearLayout) view.findViewById(R.id.searchResultLLHos);//医院ITEM
			itemViewHolder.searchResultQaRL = (LinearLayout) view.findViewById(R.id.searchResultQaRL);
			itemViewHolder.hosTvItemReg = (LinearLayout) view.findViewById(R.id.hosTvItemReg);//预约挂号
			itemViewHolder.hosTvItemRegToday = (LinearLayout) view.findViewById(R.id.hosTvItemRegToday);//当日挂号
			itemViewHolder.hosTvItemWin = (LinearLayout) view.findViewById(R.id.hosTvItemWin);//缴费
			itemViewHolder.docLlItemPic = (RoundedImageView) view.findViewById(R.id.docLlItemPic);//医生头像
			itemViewHolder.qaLlItemPic = (RoundedImageView) view.findViewById(R.id.qaLlItemPic);//提问头像
			itemViewHolder.hosLlItemPic = (RoundedImageView) view.findViewById(R.id.hosLlItemPic);//医院Logo
			itemViewHolder.docTvItemName = (TextView) view.findViewById(R.id.docTvItemName);//医生名称
			itemViewHolder.docTvItemTitle = (TextView) view.findViewById(R.id.docTvItemTitle);//医生职称
			itemViewHolder.docTvItemdept = (TextView) view.findViewById(R.id.docTvItemdept);//科室名称
			itemViewHolder.docTvItemhos = (TextView) view.findViewById(R.id.docTvItemhos);//医院名称
			itemViewHolder.docTvItemAmount = (TextView) view.findViewById(R.id.docTvItemAmount);//预约指数
			itemViewHolder.docTvItemGooaAt = (TextView) view.findViewById(R.id.docTvItemGooaAt);//擅长领域
			itemViewHolder.searchTvItemMore = (TextView) view.findViewById(R.id.searchTvItemMore);//查看更多
			itemViewHolder.goRegTv = (TextView) view.findViewById(R.id.goRegTv);//去挂号
			itemViewHolder.docTvItemReg = (TextView) view.findViewById(R.id.docTvItemReg);//去预约
			itemViewHolder.docTvItemOnline = (TextView) view.findViewById(R.id.docTvItemOnline);
			itemViewHolder.hosTvItemcount = (TextView) view.findViewById(R.id.hosTvItemcount);//预约指数
			itemViewHolder.hosTvItemhoslev = (TextView) view.findViewById(R.id.hosTvItemhoslev);//等级医院
			itemViewHolder.searchQaQuestionTV = (TextView) view.findViewById(R.id.searchQaQuestionTV);//提问内容
			itemViewHolder.labelView = (LabelView) view.findViewById(R.id.labelView);//标签
			itemViewHolder.qaDocTvItemName = (TextView) view.findViewById(R.id.qaDocTvItemName);//提问医生姓名
			itemViewHolder.qaDocTvItemTitle = (TextView) view.findViewById(R.id.qaDocTvItemTitle);//提问医生职称
			itemViewHolder.goOnlineRegTv = (TextView) view.findViewById(R.id.goOnlineRegTv);//在线咨询到达按钮
			itemViewHolder.searchQaCountTV = (TextView) view.findViewById(R.id.searchQaCountTV);//提问观看指数
			itemViewHolder.docTvItemStopReg = (TextView) view.findViewById(R.id.docTvItemStopReg);//停诊
			itemViewHolder.hosTvItemName = (TextView) view.findViewById(R.id.hosTvItemName);//医院名称
			itemViewHolder.docConsPrice = (TextView) view.findViewById(R.id.docConsPrice);//图文咨询价格
			// Must run after labelView is looked up just above, since it configures that view. It
			// runs once per inflated row, before any setLabels call.
			itemViewHolder.initLabelViewParams();
			view.setTag(itemViewHolder);
		} else {
			itemViewHolder = (ViewHolder) view.getTag();
		}
		
		// The checks go in a fixed order, and the first matching type decides the layout. A null
		// record leaves the view as it was inflated or recycled.
		if (getItem(section, position) != null) {
			if (getItem(section, position) instanceof SearchDocRes) {// 预约医生列表
				final SearchDocRes docSearchRes = (SearchDocRes) getItem(section, position);
				//添加判断 SectName是否为空或者null的时候不显示小科室
				if(docSearchRes.getDocId() == -1 && mContext.getString(R.string.wellebex_search_result_more_doctor_label).equals(docSearchRes.getName())) {// 查看更多医生
					itemViewHolder.searchResultRlSection.setVisibility(View.GONE);
					itemViewHolder.searchResultRlDoctor.setVisibility(View.GONE);
					itemViewHolder.searchResultLLHos.setVisibility(View.GONE);
					itemViewHolder.searchResultQaRL.setVisibility(View.GONE);
					itemViewHolder.searchTvItemMore.setVisibility(View.VISIBLE);
					itemViewHolder.searchTvItemMore.setText(mContext.getString(R.string.wellebex_search_result_more_doctor_label));
					// The listener is reassigned on every bind, and it reads the section's type
					// and name when clicked, so a recycled row always reports its current section.
					itemViewHolder.searchTvItemMore.setOnClickListener(new OnClickEffectiveListener() {

						@Override
						public void onClickEffective(View v) {//查看更多医生搜索记录
							if(mListener != null) {
								mListener.onShowMore(searchResultList.get(section).getSectType(),
										searchResultList.get(section).getSectName());
							}
						}
					});
				} else {
					// Normal booked-doctor row. The stop-registration badge and consultation price
					// belong only to online doctors, so they are hidden here in case this row last
					// showed one.
					itemViewHolder.searchResultRlSection.setVisibility(View.GONE);
					itemViewHolder.searchResultRlDoctor.setVisibility(View.VISIBLE);
					itemViewHolder.searchResultLLHos.setVisibility(View.GONE);
					itemViewHolder.searchResultQaRL.setVisibility(View.GONE);
					itemViewHolder.searchTvItemMore.setVisibility(View.GONE);
					itemViewHolder.docTvItemStopReg.setVisibility(View.GONE);
					itemViewHolder.docConsPrice.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(docSearchRes.getHeadPhoto(), itemViewHolder.docLlItemPic,
							option);
					// 医生名称
					itemViewHolder.docTvItemName.setText(Handler_String.getHtmlStr(docSearchRes.getName()));
					// Writes the text the name view now shows, after getHtmlStr formatting, back
					// onto the record as nameTxt, so it matches what the user saw.
					docSearchRes.setNameTxt(itemViewHolder.docTvItemName.getText().toString());	
					// 医生级别
					itemViewHolder.docTvItemTitle.setText(Handler_String.isBlank(docSearchRes.getMediLevelName()) ? ""
							: docSearchRes.getMediLevelName());
					if (!Handler_String.isBlank(docSearchRes.getSectName())) {
						itemViewHolder.docTvItemdept.setVisibility(View.VISIBLE);
						itemViewHolder.docTvItemdept.setText(Handler_String.getHtmlStr(docSearchRes.getSectName()));
					} else {
						itemViewHolder.docTvItemdept.setVisibility(View.GONE);
					}
					// Same write-back for the department, read from the department view whether or
					// not that view was just hidden.
					docSearchRes.setSectNameTxt(itemViewHolder.docTvItemdept.getText().toString());
					// 所在医院
					itemViewHolder.docTvItemhos.setText(Handler_String.isBlank(docSearchRes.getHosName()) ? ""
							: docSearchRes.getHosName());
					// Builds the text as the registered-amount hint, two spaces, then the
					// registration count.
					itemViewHolder.docTvItemAmount.setText(parent.getContext().getString(R.string.wellebex_common_registered_amount_hint)
							+ "  " + docSearchRes.getRegCount());
					// 擅长
					String goodAt = docSearchRes.getGoodAt();
					if (Handler_String.isBlank(goodAt)) {
						itemViewHolder.docTvItemGooaAt.setVisibility(View.GONE);
					} else {
						itemViewHolder.docTvItemGooaAt.setVisibility(View.VISIBLE);
						itemViewHolder.docTvItemGooaAt.setText(Handler_String.getHtmlStr(parent
								.getContext().getString(R.string.wellebex_common_goodat_hint)
								+ docSearchRes.getGoodAt()));
					}

					// 是否有可用服务 匹配第七位是一判断全局服务是否开放
					if (!Handler_String.isEmpty(docSearchRes.getBizBitMask())) {
						// Each pattern has eight 0/1 character classes with one position fixed to
						// 1. This one fixes the eighth position and controls the booking button,
						// and the next fixes the seventh and controls the online button. As
						// regexes, "00000011" fits both patterns and "00000010" fits only the
						// second.
						if (SearchToolsUtils.isHaveDocService(docSearchRes.getBizBitMask(),
								"[0-1][0-1][0-1][0-1][0-1][0-1][0-1]1")) {
							itemViewHolder.docTvItemReg.setVisibility(View.VISIBLE);
						} else {
							itemViewHolder.docTvItemReg.setVisibility(View.GONE);
						}

						// 是否有可用服务 在线咨询匹配第六位是一判断全局服务是否开放
						if (SearchToolsUtils.isHaveDocService(docSearchRes.getBizBitMask(),
								"[0-1][0-1][0-1][0-1][0-1][0-1]1[0-1]")) {
							itemViewHolder.docTvItemOnline.setVisibility(View.VISIBLE);
						} else {
							itemViewHolder.docTvItemOnline.setVisibility(View.GONE);
						}
					} else {
						// With no bit mask, neither service button appears.
						itemViewHolder.docTvItemReg.setVisibility(View.GONE);
						itemViewHolder.docTvItemOnline.setVisibility(View.GONE);
					}
				}
			} else if (getItem(section, position) instanceof OnlineDocListRes) {// 在线咨询医生列表
				final OnlineDocListRes docOnlineRes = (OnlineDocListRes) getItem(section, position);
				if(docOnlineRes.getDocId() == -1 && mContext.getString(R.string.wellebex_search_result_more_doctor_label).equals(docOnlineRes.getName())) {// 查看更多医生
					itemViewHolder.searchResultRlSection.setVisibility(View.GONE);
					itemViewHolder.searchResultRlDoctor.setVisibility(View.GONE);
					itemViewHolder.searchResultLLHos.setVisibility(View.GONE);
					itemViewHolder.searchResultQaRL.setVisibility(View.GONE);
					itemViewHolder.searchTvItemMore.setVisibility(View.VISIBLE);
					itemViewHolder.searchTvItemMore.setText(mContext.getString(R.string.wellebex_search_result_more_doctor_label));
					itemViewHolder.searchTvItemMore.setOnClickListener(new OnClickEffectiveListener() {

						@Override
						public void onClickEffective(View v) {//查看更多医生搜索记录
							if(mListener != null) {
								mListener.onShowMore(searchResultList.get(section).getSectType(),
										searchResultList.get(section).getSectName());
							}
						}
					});
				} else {
					// Online-doctor row. It reuses the doctor container but hides the booking and
					// online buttons set by the booked-doctor branch. Unlike that branch, it sets
					// the name and department as plain strings and writes nothing back.
					itemViewHolder.searchResultRlSection.setVisibility(View.GONE);
					itemViewHolder.searchResultRlDoctor.setVisibility(View.VISIBLE);
					itemViewHolder.searchResultLLHos.setVisibility(View.GONE);
					itemViewHolder.searchResultQaRL.setVisibility(View.GONE);
					itemViewHolder.searchTvItemMore.setVisibility(View.GONE);
					itemViewHolder.docTvItemReg.setVisibility(View.GONE);
					itemViewHolder.docTvItemOnline.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(docOnlineRes.getHeadPhoto(), itemViewHolder.docLlItemPic,
							option);
					// 医生名称
					itemViewHolder.docTvItemName.setText(docOnlineRes.getName());
					// 医生级别
					itemViewHolder.docTvItemTitle.setText(Handler_String.isBlank(docOnlineRes.getMediLevelName()) ? ""
							: docOnlineRes.getMediLevelName());
					if (!Handler_String.isBlank(docOnlineRes.getSectName())) {
						itemViewHolder.docTvItemdept.setVisibility(View.VISIBLE);
						itemViewHolder.docTvItemdept.setText(docOnlineRes.getSectName());
					} else {
						itemViewHolder.docTvItemdept.setVisibility(View.GONE);
					}
					//停诊
					if (OnlineChatEnums.OnlineChatConsBizStatus.Stopped.status.equals(docOnlineRes.getDcbStatus())) {
						// The badge shows only when the record's status equals the Stopped enum's
						// status value, and any other status, null included, hides it.
						itemViewHolder.docTvItemStopReg.setVisibility(View.VISIBLE);
					} else {
						itemViewHolder.docTvItemStopReg.setVisibility(View.GONE);
					}
					// 所在医院
					itemViewHolder.docTvItemhos.setText(Handler_String.isBlank(docOnlineRes.getHosName()) ? ""
							: docOnlineRes.getHosName());
					// Shows the online consultation-count hint and total consultation count where
					// the booked branch shows the registration count.
					itemViewHolder.docTvItemAmount.setText(parent.getContext().getString(R.string.wellebex_common_online_cons_num_hint)
							+ "  " + docOnlineRes.getTotalConsCount());
					// 擅长
					String goodAt = docOnlineRes.getGoodAt();
					if (Handler_String.isBlank(goodAt)) {
						itemViewHolder.docTvItemGooaAt.setVisibility(View.GONE);
					} else {
						itemViewHolder.docTvItemGooaAt.setVisibility(View.VISIBLE);
						itemViewHolder.docTvItemGooaAt.setText(parent.getContext().getString(R.string.wellebex_common_goodat_hint)
								+ docOnlineRes.getGoodAt());
					}

					//图文咨询价格
					Double consPrice = getDocConsPrice(docOnlineRes);
					// Null means the doctor has no image-text consultation entry (see
					// getDocConsPrice), so the price view is hidden.
					if(consPrice == null) {
						itemViewHolder.docConsPrice.setVisibility(View.GONE);
					} else {
						itemViewHolder.docConsPrice.setVisibility(View.VISIBLE);
						// Unboxes the price. Exactly 0 shows the no-price hint instead of a zero
						// amount, and any other value is shown after "￥", formatted by keepDecimal
						// with 2 digits.
						if(consPrice == 0) {
							itemViewHolder.docConsPrice.setText(R.string.wellebex_common_no_price_hint);
						} else {
							itemViewHolder.docConsPrice.setText(String.format("￥%s", Handler_String.keepDecimal(consPrice, 2)));
						}
					}
				}
			} else if (getItem(section, position) instanceof SearchSectionRes) {// 科室列表
				final SearchSectionRes searchSectionRes = (SearchSectionRes) getItem(section, position);
				// Department sentinel. It matches on sectId -1 plus the "more departments" label.
				if(searchSectionRes.getSectId() == -1 && mContext.getString(R.string.wellebex_search_result_more_section_label).equals(searchSectionRes.getName())) {// 查看更多科室
					itemViewHolder.searchResultRlSection.setVisibility(View.GONE);
					itemViewHolder.searchResultRlDoctor.setVisibility(View.GONE);
					itemViewHolder.searchResultLLHos.setVisibility(View.GONE);
					itemViewHolder.searchResultQaRL.setVisibility(View.GONE);
					itemViewHolder.searchTvItemMore.setVisibility(View.VISIBLE);
					itemViewHolder.searchTvItemMore.setText(mContext.getString(R.string.wellebex_search_result_more_section_label));
					itemViewHolder.searchTvItemMore.setOnClickListener(new OnClickEffectiveListener() {

						@Override
						public void onClickEffective(View v) {//查看更多科室搜索记录
							if(mListener != null) {
								mListener.onShowMore(searchResultList.get(section).getSectType(),
										searchResultList.get(section).getSectName());
							}
						}
					});
				} else {
					// Department row. A blank name hides only the name view and leaves the row
					// container visible, so the service button below still shows.
					itemViewHolder.searchResultRlSection.setVisibility(View.VISIBLE);
					itemViewHolder.searchResultRlDoctor.setVisibility(View.GONE);
					itemViewHolder.searchResultLLHos.setVisibility(View.GONE);
					itemViewHolder.searchResultQaRL.setVisibility(View.GONE);
					itemViewHolder.searchTvItemMore.setVisibility(View.GONE);
					if (!Handler_String.isBlank(searchSectionRes.getName())) {
						itemViewHolder.searchTvSectionItem.setVisibility(View.VISIBLE);
						itemViewHolder.searchTvSectionItem.setText(Handler_String.getHtmlStr(searchSectionRes
								.getName()));
						// Stores the displayed department name on the record as nameTxt.
						searchSectionRes.setNameTxt(itemViewHolder.searchTvSectionItem.getText().toString());
					} else {
						// A blank section name hides the name view itself; a real name shows it again.
						itemViewHolder.searchTvSectionItem.setVisibility(View.GONE);
						itemViewHolder.searchResultRlDoctor.setVisibility(View.GONE);
						itemViewHolder.searchTvItemMore.setVisibility(View.GONE);
					}
					//从后台结果判断，当为预约服务的时间应该显示预约挂号
					if(searchSectionRes.getType() == 1) {
						// Type 1 shows the online-service button with its label, and any other
						// type shows the registration button. Exactly one of the two is visible,
						// whatever the row showed before.
						itemViewHolder.goOnlineRegTv.setText(mContext.getString(R.string.wellebex_search_sect_online_service));
						itemViewHolder.goOnlineRegTv.setVisibility(View.VISIBLE);
						itemViewHolder.goRegTv.setVisibility(View.GONE);
					} else {
						itemViewHolder.goRegTv.setText(mContext.getString(R.string.wellebex_search_sect_reg_service));
						itemViewHolder.goRegTv.setVisibility(View.VISIBLE);
						itemViewHolder.goOnlineRegTv.setVisibility(View.GONE);
					}
				}
			} else if (getItem(section, position) instanceof SearchHosRes) {// 医院列表
				final SearchHosRes searchHosRes = (SearchHosRes) getItem(section, position);
				// Hospital sentinel. It matches on hosId -1 plus the "more hospitals" label.
				if(searchHosRes.getHosId() == -1 && mContext.getString(R.string.wellebex_search_result_more_hos_label).equals(searchHosRes.getName())) {// 查看更多医院
					itemViewHolder.searchResultRlSection.setVisibility(View.GONE);
					itemViewHolder.searchResultRlDoctor.setVisibility(View.GONE);
					itemViewHolder.searchResultLLHos.setVisibility(View.GONE);
					itemViewHolder.searchResultQaRL.setVisibility(View.GONE);
					itemViewHolder.searchTvItemMore.setVisibility(View.VISIBLE);
					itemViewHolder.searchTvItemMore.setText(mContext.getString(R.string.wellebex_search_result_more_hos_label));
					itemViewHolder.searchTvItemMore.setOnClickListener(new OnClickEffectiveListener() {

						@Override
						public void onClickEffective(View v) {//查看更多医院搜索记录
							if(mListener != null) {
								mListener.onShowMore(searchResultList.get(section).getSectType(),
										searchResultList.get(section).getSectName());
							}
						}
					});
				} else {
					// Hospital row. A blank name clears the text so a recycled row doesn't keep
					// the previous hospital's name.
					itemViewHolder.searchResultRlSection.setVisibility(View.GONE);
					itemViewHolder.searchResultRlDoctor.setVisibility(View.GONE);
					itemViewHolder.searchResultLLHos.setVisibility(View.VISIBLE);
					itemViewHolder.searchResultQaRL.setVisibility(View.GONE);
					itemViewHolder.searchTvItemMore.setVisibility(View.GONE);
					if (!Handler_String.isBlank(searchHosRes.getName())) {
						itemViewHolder.hosTvItemName.setText(Handler_String.getHtmlStr(searchHosRes.getName()));
						searchHosRes.setNameTxt(itemViewHolder.hosTvItemName.getText().toString());
					} else {
						itemViewHolder.hosTvItemName.setText("");
					}
					// Loads the logo without the adapter's option, unlike the doctor and question
					// avatars.
					ImageLoader.getInstance().displayImage(searchHosRes.getLogo(), itemViewHolder.hosLlItemPic);
					itemViewHolder.hosTvItemcount.setText(parent.getContext().getString(R.string.wellebex_common_registered_amount_hint)
							+ "  " + searchHosRes.getRegCountDesc());
					// Builds the level line. Nature comes first, then, only when medical insurance
					// is "Y", one of two strings: the medlev string if nature was added, otherwise
					// the nolev string. With a nature and "Y" the line reads nature plus medlev,
					// with no nature and "Y" only the nolev text appears, and with neither the
					// line is hidden.
					StringBuffer sb = new StringBuffer();
					if (!Handler_String.isEmpty(searchHosRes.getNature())) {
						sb.append(searchHosRes.getNature());
					}
					if (!Handler_String.isEmpty(searchHosRes.getIsSupportMedIns())
							&& "Y".equals(searchHosRes.getIsSupportMedIns())) {
						if (sb.length() > 0) {
							sb.append(mContext
									.getString(R.string.wellebex_search_hos_medlev));
						} else {
							sb.append(mContext
									.getString(R.string.wellebex_search_hos_medlev_nolev));
						}
					}
					if (!Handler_String.isEmpty(sb.toString())) {
						itemViewHolder.hosTvItemhoslev.setVisibility(View.VISIBLE);
						itemViewHolder.hosTvItemhoslev.setText(sb);
					} else {
						itemViewHolder.hosTvItemhoslev.setVisibility(View.GONE);
					}
					// Three patterns on the modules mask, fixing the eighth, seventh and sixth
					// positions. They control the booking, same-day registration and payment
					// buttons, and each is tested on its own, so any mix can show.
					if (!Handler_String.isEmpty(searchHosRes.getModulesBitMask())) {
						boolean isHasPrivilege;
						// 是否有可用服务 匹配第七位是一判断全局服务是否开放
						isHasPrivilege = SearchToolsUtils.isHaveDocService(searchHosRes.getModulesBitMask(),"[0-1][0-1][0-1][0-1][0-1][0-1][0-1]1");
						if (isHasPrivilege) {
							itemViewHolder.hosTvItemReg.setVisibility(View.VISIBLE);
						} else {
							itemViewHolder.hosTvItemReg.setVisibility(View.GONE);
						}

						// 当日挂号匹配第六位是一
						isHasPrivilege = SearchToolsUtils.isHaveDocService(searchHosRes.getModulesBitMask(),"[0-1][0-1][0-1][0-1][0-1][0-1]1[0-1]");
						if (isHasPrivilege) {
							itemViewHolder.hosTvItemRegToday.setVisibility(View.VISIBLE);
						} else {
							itemViewHolder.hosTvItemRegToday.setVisibility(View.GONE);
						}
						// 匹配第5位是一
						isHasPrivilege = SearchToolsUtils.isHaveDocService(searchHosRes.getModulesBitMask(),"[0-1][0-1][0-1][0-1][0-1]1[0-1][0-1]");
						if (isHasPrivilege) {
							itemViewHolder.hosTvItemWin.setVisibility(View.VISIBLE);
						} else {
							itemViewHolder.hosTvItemWin.setVisibility(View.GONE);
						}
					} else {
						// With no modules mask, all three hospital service buttons are hidden.
						itemViewHolder.hosTvItemReg.setVisibility(View.GONE);
						itemViewHolder.hosTvItemRegToday.setVisibility(View.GONE);
						itemViewHolder.hosTvItemWin.setVisibility(View.GONE);
					}
					// These handlers capture this row's hospital record and are replaced on every
					// bind, so a recycled row reports its current hospital. They are attached even
					// while the buttons are hidden.
					itemViewHolder.hosTvItemReg.setOnClickListener(new OnClickEffectiveListener() {

						@Override
						public void onClickEffective(View view) {
							mListener.onSearchHosReg(searchHosRes);
						}
					});
					itemViewHolder.hosTvItemRegToday.setOnClickListener(new OnClickEffectiveListener() {

						@Override
						public void onClickEffective(View view) {
							mListener.onSearchHosRegToday(searchHosRes);
						}
					});
					itemViewHolder.hosTvItemWin.setOnClickListener(new OnClickEffectiveListener() {

						@Override
						public void onClickEffective(View view) {
							mListener.onSearchHosWin(searchHosRes);
						}
					});
				}
			} else if (getItem(section, position) instanceof QuestionAnswerDetailRes) {// 在线咨询提问列表
				final QuestionAnswerDetailRes searchQaRes = (QuestionAnswerDetailRes) getItem(section, position);
				// Consultation-question sentinel. It matches on qaId -1 and a symptom equal to the
				// "more questions" label.
				if(searchQaRes.getQaId() == -1 && mContext.getString(R.string.wellebex_search_result_more_qa_label).equals(searchQaRes.getSymptom())) {// 查看更多提问
					itemViewHolder.searchResultRlSection.setVisibility(View.GONE);
					itemViewHolder.searchResultRlDoctor.setVisibility(View.GONE);
					itemViewHolder.searchResultLLHos.setVisibility(View.GONE);
					itemViewHolder.searchResultQaRL.setVisibility(View.GONE);
					itemViewHolder.searchTvItemMore.setVisibility(View.VISIBLE);
					itemViewHolder.searchTvItemMore.setText(mContext.getString(R.string.wellebex_search_result_more_qa_label));
					itemViewHolder.searchTvItemMore.setOnClickListener(new OnClickEffectiveListener() {

						@Override
						public void onClickEffective(View v) {//查看更多提问搜索记录
							if(mListener != null) {
								mListener.onShowMore(searchResultList.get(section).getSectType(),
										searchResultList.get(section).getSectName());
							}
						}
					});
				} else {
					// Consultation-question row. The symptom text is set as is, with no HTML
					// handling or write-back, unlike the free-question branch.
					itemViewHolder.searchResultRlSection.setVisibility(View.GONE);
					itemViewHolder.searchResultRlDoctor.setVisibility(View.GONE);
					itemViewHolder.searchResultLLHos.setVisibility(View.GONE);
					itemViewHolder.searchResultQaRL.setVisibility(View.VISIBLE);
					itemViewHolder.searchTvItemMore.setVisibility(View.GONE);
					if (!Handler_String.isBlank(searchQaRes.getSymptom())) {
						itemViewHolder.searchQaQuestionTV.setText(searchQaRes.getSymptom());
					} else {
						itemViewHolder.searchQaQuestionTV.setText("");
					}
					// Concatenates the visitor number directly with the count suffix string, with
					// no separator added.
					itemViewHolder.searchQaCountTV.setText(searchQaRes.getVisitorNum() +
							mContext.getString(R.string.wellebex_search_qa_visCount));

					ImageLoader.getInstance().displayImage(searchQaRes.getHeadPhoto(), itemViewHolder.qaLlItemPic,
							option);
					itemViewHolder.qaDocTvItemName.setText(searchQaRes.getDocName());
					itemViewHolder.qaDocTvItemTitle.setText(searchQaRes.getMediLevelName());
					List<QuestionAnswerLabelRes> tagInfo = searchQaRes.getTagInfo();
					// Labels use the parameters set once in initLabelViewParams when the row was
					// inflated.
					itemViewHolder.labelView.setLabels(tagInfo);
				}
			} else if (getItem(section, position) instanceof SearchQaRes) {// 自由提问列表
				final SearchQaRes searchQaRes = (SearchQaRes) getItem(section, position);
				// Free-question sentinel, with the same test as the consultation branch: qaId -1
				// and the "more questions" label.
				if(searchQaRes.getQaId() == -1 && mContext.getString(R.string.wellebex_search_result_more_qa_label).equals(searchQaRes.getSymptom())) {// 查看更多提问
					itemViewHolder.searchResultRlSection.setVisibility(View.GONE);
					itemViewHolder.searchResultRlDoctor.setVisibility(View.GONE);
					itemViewHolder.searchResultLLHos.setVisibility(View.GONE);
					itemViewHolder.searchResultQaRL.setVisibility(View.GONE);
					itemViewHolder.searchTvItemMore.setVisibility(View.VISIBLE);
					itemViewHolder.searchTvItemMore.setText(mContext.getString(R.string.wellebex_search_result_more_qa_label));
					itemViewHolder.searchTvItemMore.setOnClickListener(new OnClickEffectiveListener() {

						@Override
						public void onClickEffective(View v) {//查看更多提问搜索记录
							if(mListener != null) {
								mListener.onShowMore(searchResultList.get(section).getSectType(),
										searchResultList.get(section).getSectName());
							}
						}
					});
				} else {
					itemViewHolder.searchResultRlSection.setVisibility(View.GONE);
					itemViewHolder.searchResultRlDoctor.setVisibility(View.GONE);
					itemViewHolder.searchResultLLHos.setVisibility(View.GONE);
					itemViewHolder.searchResultQaRL.setVisibility(View.VISIBLE);
					itemViewHolder.searchTvItemMore.setVisibility(View.GONE);
					if (!Handler_String.isBlank(searchQaRes.getSymptom())) {
						itemViewHolder.searchQaQuestionTV.setText(Handler_String.getHtmlStr(searchQaRes.getSymptom()));
						// Stores the displayed question text on the record as questionTxt.
						searchQaRes.setQuestionTxt(itemViewHolder.searchQaQuestionTV.getText().toString());
					} else {
						itemViewHolder.searchQaQuestionTV.setText("");
					}
					itemViewHolder.searchQaCountTV.setText(searchQaRes.getVisitorNum() +
							mContext.getString(R.string.wellebex_search_qa_visCount));

					// Free questions take the avatar and title from the doc-prefixed getters,
					// where consultation questions use getHeadPhoto and getMediLevelName.
					ImageLoader.getInstance().displayImage(searchQaRes.getDocHeadPhoto(), itemViewHolder.qaLlItemPic,
							option);
					itemViewHolder.qaDocTvItemName.setText(searchQaRes.getDocName());
					itemViewHolder.qaDocTvItemTitle.setText(searchQaRes.getDocMediLevelName());
					itemViewHolder.labelView.setLabels(searchQaRes.getLabelForView());
				}

			} else {
				// For any other record type, these four views are hidden.
				itemViewHolder.searchTvSectionItem.setVisibility(View.GONE);
				itemViewHolder.searchResultRlDoctor.setVisibility(View.GONE);
				itemViewHolder.searchResultLLHos.setVisibility(View.GONE);
				itemViewHolder.searchResultQaRL.setVisibility(View.GONE);
			}

		}

		// The same view object is returned whether it was inflated or recycled.
		return view;
	}

	@Override
	public View getSectionHeaderView(final int section, View view, ViewGroup parent) {
		// Section headers use a separate layout and holder, so header and item views are recycled
		// on their own.
		SectionViewHolder sectionViewHolder;
		if (view == null) {
			sectionViewHolder = new SectionViewHolder();
			view = mInflater.inflate(R.layout.wellebex_item_search_search_result_title_a1, null);
			sectionViewHolder.searchMoreRL = (RelativeLayout) view.findViewById(R.id.searchMoreRL);
			sectionViewHolder.globalSearchResultTvMore = (TextView) view.findViewById(R.id.globalSearchResultTvMore);
			sectionViewHolder.globalSearchResultTvTitle = (TextView) view.findViewById(R.id.globalSearchResultTvTitle);
			sectionViewHolder.globalSearchResultTvRefresh = (LinearLayout)view.findViewById(R.id.globalSearchResultTvRefresh);
			// Set only at inflate time. Nothing in this adapter shows this view later.
			sectionViewHolder.globalSearchResultTvMore.setVisibility(View.GONE);
			view.setTag(sectionViewHolder);
		} else {
			sectionViewHolder = (SectionViewHolder) view.getTag();
		}

		// A null section entity leaves the header as inflated or recycled.
		if (null == searchResultList || null == searchResultList.get(section)) {
			return view;
		}

		// 判断刷新按钮是否显示
		if(searchResultList.get(section).isShowRefresh()) {
			// A section that allows refresh gets a white background and a visible refresh button,
			// and every other section gets the default background color with the button hidden.
			// Both are set on every bind because headers are recycled.
			sectionViewHolder.searchMoreRL.setBackgroundColor(mContext.getResources().getColor(R.color.wellebex_app_color_100_white));
			sectionViewHolder.globalSearchResultTvRefresh.setVisibility(View.VISIBLE);
			sectionViewHolder.globalSearchResultTvRefresh.setOnClickListener(new OnClickEffectiveListener() {
				@Override
				public void onClickEffective(View view) {
					// Called without a null check on the listener.
					mListener.refreshQa();
				}
			});
		} else {
			sectionViewHolder.searchMoreRL.setBackgroundColor(mContext.getResources().getColor(R.color.wellebex_app_color_bg));
			sectionViewHolder.globalSearchResultTvRefresh.setVisibility(View.GONE);
		}

		// A blank section name gives an empty title instead of whatever a recycled header held.
		sectionViewHolder.globalSearchResultTvTitle.setText(Handler_String.isBlank(searchResultList.get(section)
				.getSectName()) ? "" : searchResultList.get(section).getSectName());
		return view;
	}

	/**
	 * Holds every child view of the shared row layout. Each bind shows only the one container its
	 * record type needs.
	 */
	private class ViewHolder {
		public TextView searchTvSectionItem;
		public RelativeLayout searchResultRlDoctor; // 医生节点
		public RelativeLayout searchResultRlSection; // 科室节点
		public LinearLayout searchResultLLHos;// 医院条目
		public LinearLayout searchResultQaRL; //问答条目
		public LinearLayout hosTvItemReg;
		public LinearLayout hosTvItemRegToday;
		public LinearLayout hosTvItemWin;

		public RoundedImageView docLlItemPic, qaLlItemPic, hosLlItemPic;
		public TextView docTvItemName, docTvItemTitle, docTvItemdept, docTvItemhos, docTvItemAmount,
				docTvItemGooaAt,searchTvItemMore;
		public TextView goRegTv; //去挂号
		public TextView docTvItemReg, docTvItemOnline;
		public TextView hosTvItemcount, hosTvItemhoslev, searchQaQuestionTV;
		private LabelView labelView;
		public TextView qaDocTvItemName, qaDocTvItemTitle;
		public TextView goOnlineRegTv;
		public TextView searchQaCountTV, docTvItemStopReg;
		public TextView hosTvItemName;
		public TextView docConsPrice;

		//标签参数
		private void initLabelViewParams() {
			// Reads label sizes and spacing as dimension resources and casts them to int, which
			// drops any fraction. It then passes them to the label view together with a text color
			// and background selector.
			final int textSize = (int) mContext.getResources().getDimension(R.dimen.wellebex_dimen_wee_text);
			final int textPadding = (int) mContext.getResources().getDimension(R.dimen.wellebex_dimen_huge_corners);
			final int textColor = mContext.getResources().getColor(R.color.wellebex_app_color_54_black);
			final int labelBackgroundResId = R.drawable.wellebex_selector_label_view_black_default_bg;
			final int verticalSpacing = (int) mContext.getResources().getDimension(R.dimen.wellebex_dimen_small_spacing);
			final int labelHeight = (int) mContext.getResources().getDimension(R.dimen.wellebex_dimen_large_spacing);
			labelView.setLabelViewParams(textSize, textPadding, textColor, labelBackgroundResId, verticalSpacing, labelHeight);
		}
	}

	/**
	 * Caches the header's views. The "more" text in it is hidden when the header is inflated.
	 */
	private class SectionViewHolder {
		RelativeLayout searchMoreRL;
		TextView globalSearchResultTvMore;
		TextView globalSearchResultTvTitle;
		LinearLayout globalSearchResultTvRefresh;
	}

	/**
	 * 获取第一个图文咨询费用
	 *
	 * @param docListRes 医生数据
	 * @return 图文咨询费用，没有时为null
	 */
	public Double getDocConsPrice(OnlineDocListRes docListRes) {
		// Returns the price of the first consultation entry whose type is "PHOTO_TEXT". If several
		// entries have that type, only the first counts.
		final List<DocConsBizRes> docBizList = docListRes.getConsBizs();
		if (!Handler_Verify.isListTNull(docBizList)) {
			for (final DocConsBizRes consBiz : docBizList) {
				if ("PHOTO_TEXT".equals(consBiz.getConsType())) {
					return consBiz.getConsPrice();
				}
			}
		}
		// Reached when Handler_Verify.isListTNull flags the list or no entry has that type. The
		// caller treats null as "hide the price".
		return null;
	}

}
