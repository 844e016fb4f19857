/*
 * Shows a doctor's services in a swipeable pager, at most four per page with one indicator dot per
 * page, and opens a service detail dialog whose data is fetched over HTTP. initLayout registers on
 * EventBus, reads the arguments bundle, then builds the pages. If a biz type was passed in, detail
 * requests fire at once for OLT, CONS or matching REVISIT entries. Tapping an item routes by its
 * type to a detail request, the clinic schedule or a custom service activity. A PayBackEvent for
 * CONS reshows the last detail dialog.
 */
package com.wellebex.doctor.a1.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.RevisitActionContants;
import com.wellebex.bridge.enums.DocBizType;
import com.wellebex.bridge.event.PayBackEvent;
import com.wellebex.bridge.util.MeasureUtils;
import com.wellebex.bridge.view.SwipeViewPager;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.doctor.a1.dialog.DocServiceDialog;
import com.wellebex.doctor.a1.util.DoctorUtil;
import com.wellebex.doctor.a1.view.DoctorBizPageView;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.RevisitRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.netbus.a1.response.doctor.DocServiceDetailRes;
import com.wellebex.netbus.a1.response.doctor.DocServiceRes;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生业务Fragment，用于在医生详情展示业务
 * <br><br>
 * 当业务大于4个业务可滚动
 */
public class DoctorBizFragment extends WellebexBaseFragment implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {
	
	@InjectView
	private SwipeViewPager viewPager;
	@InjectView
	private LinearLayout indicatorView;
	private DocDetailRes docDetailRes;
	/**
	 * Full service list; when null or empty, initViewPager builds nothing and sets no adapter.
	 */
	List<DocServiceRes> docBizList;
	private long sectionId;
	private String schDates;
	private long disId;
	/**	医生业务类型 */
	private DocBizType bizType;
	/**
	 * Created only when there is more than one page; stays null for a single page, which makes
	 * setCurrentIndicator a no-op.
	 */
	private ImageView[] indicatorImages;
	/**	每页最多显示业务数 */
	private int maxPerPageNums = 4;
	/**	包含viewpager的可滚动view */
	private RefreshAndMoreListView refreshView;
	/**	业务详情弹框 */
	private DocServiceDialog docServiceDialog;
	
	/**
	 * Parcelable and serializable entries are keyed by their class name; missing sectionId or
	 * disId read as -1, and a null bundle leaves every field at its default.
	 */
	private void getBundleData() {
		
		Bundle bundle = getArguments();
		if (bundle != null) {
			this.docDetailRes = bundle.getParcelable(DocDetailRes.class.getName());
			this.docBizList = bundle.getParcelableArrayList(DocServiceRes.class.getName());
			this.sectionId = bundle.getLong("sectionId",-1);
			this.schDates = bundle.getString("schedueDate");
			this.disId = bundle.getLong("disId",-1);
			this.bizType = (DocBizType)bundle.getSerializable(DocBizType.class.getName());
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_doctor_biz_a1;
	}

	@Override
	protected void initLayout() {
		//注册事件接收者
		EventBus.getDefault().register(this);
		// Must run before initViewPager, which reads docBizList and bizType filled here.
		getBundleData();
		initViewPager();
	}
	/**
	 * 初始化可滚动视图
	 */
	private void initViewPager() {
		
		if (!Handler_Verify.isListTNull(docBizList)) {
			
			if (bizType != null) {
				switch (bizType) {
				case OLT:
					getDocServiceDetailHttp(null,bizType.toString());
					break;
				case CONS:
					getDocServiceDetailHttp(null,bizType.toString());
					break;
				case REVISIT:
					// May fire several requests, one per entry whose type string matches, each
					// showing a progress dialog and replacing docServiceDialog on success.
					for(DocServiceRes docServiceRes : docBizList){
						
						if(bizType.toString().equals(docServiceRes.getBizType())){
							getDocServiceDetailHttp(docServiceRes.getBizId(),bizType.toString());
						}
					}
					break;
				default:
					break;
				}
			}
			List<DoctorBizPageView> pagerDateList = new ArrayList<DoctorBizPageView>();
			int totalCount = docBizList.size();
			
			// One page only, so indicatorImages stays null and no dots are drawn.
			if (totalCount <= maxPerPageNums) {
				addPageView(pagerDateList, docBizList);
			} else {
				// Rounds up so a partial last page still counts, e.g. 10 services give ceil(2.5) =
				// 3 pages.
				int pageCount = (int) Math.ceil(totalCount * 1.0/maxPerPageNums);
				if (pageCount > 1) {
					indicatorImages = new ImageView[pageCount];
				}
				// For 10 services the loop takes subList ranges [0,4), [4,8) and [8,10), clamping
				// end to totalCount on the last step.
				int begin = 0;
				int end = maxPerPageNums;
				for (int i = 0; i < pageCount; i++) {
					addPageView(pagerDateList, docBizList.subList(begin, end));
					begin = end;
					if (end + maxPerPageNums >= totalCount) {
						end = totalCount;
					} else {
						end += maxPerPageNums;
					}
					if (indicatorImages != null) {
						// Dots are added in page order, so dot i matches page i for
						// setCurrentIndicator.
						initIndicator(i);
					}
				}
			}
			ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(pagerDateList);
			viewPager.setAdapter(viewPagerAdapter);
			viewPager.setOnPageChangeListener(this);
			// Highlights the first dot to match the pager's starting page.
			setCurrentIndicator(0);
			// Passes whatever setScrollingViews stored before this runs, null if it was not called
			// first.
			viewPager.setScrollingViews(refreshView);
		}
	}
	/**
	 * Every page reports item taps to this fragment's onItemClick.
	 */
	private void addPageView(List<DoctorBizPageView> pagerDateList, List<DocServiceRes> pageDocBizList) {
		DoctorBizPageView pageView = new DoctorBizPageView(mParent);
		pageView.setOnItemClickListener(this);
		pageView.setDoctorServices(pageDocBizList);
		pagerDateList.add(pageView);
	}
	/**
	 * 初始化导航栏指示
	 * @param position 项序号从0开始
	 */
	private void initIndicator(int position) {
		ImageView indicatorImage = new ImageView(mParent);
		indicatorImages[position] = indicatorImage;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 5 is converted by MeasureUtils.toDipValue and used on both sides of each dot.
		int margin = MeasureUtils.toDipValue(5);
		layoutParams.rightMargin = margin;
		layoutParams.leftMargin = margin;
		indicatorImage.setBackgroundResource(R.drawable.wellebex_main_banner_indicator_normal);
		indicatorView.addView(indicatorImage, layoutParams);
	}
	
	/**
	 * Gives the selected drawable to the dot at position and the normal drawable to all others.
	 */
	private void setCurrentIndicator(int position) {
		if (indicatorImages != null) {
			for (int i = 0; i < indicatorImages.length; i++) {
				if (i == position) {
					indicatorImages[i].setBackgroundResource(R.drawable.wellebex_main_banner_indicator_selected);
				} else {
					indicatorImages[i].setBackgroundResource(R.drawable.wellebex_main_banner_indicator_normal);
				}
			}
		}
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		setCurrentIndicator(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	/**
	 * 可滚动父视图，用于viewpager多点触控冲突
	 */
	public void setScrollingViews(RefreshAndMoreListView refreshView) {
		this.refreshView = refreshView;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The tapped view's tag is cast to DocServiceRes; a blank biz type only shows a tip toast.
		DocServiceRes clickBiz = (DocServiceRes) view.getTag();
		if (Handler_String.isBlank(clickBiz.getBizType())) {
			ToastUtil.showCustomToast(mParent, mParent.getString(R.string.wellebex_doctor_clickservicetype_tip));
		} else {
			
			DocBizType bizType = DocBizType.getDocBizTypeByName(clickBiz.getBizType());
			switch (bizType) {
			case OLT:
				getDocServiceDetailHttp(null,clickBiz.getBizType());
				break;
			case CONS:
				getDocServiceDetailHttp(null,clickBiz.getBizType());
				break;
			case REVISIT:
				if (Handler_String.isBlank(clickBiz.getBizId())) {
					ToastUtil.showCustomToast(mParent, mParent.getString(R.string.wellebex_doctor_clickserviceid_tip));
				} else {
					getDocServiceDetailHttp(clickBiz.getBizId(),clickBiz.getBizType());
				}
				break;
			case REG:
				// Registration makes no request and goes straight to the clinic schedule with this
				// fragment's sectionId, disId and schDates.
				DoctorUtil.gotoDocClinicSch(mParent, docDetailRes, 0,null,sectionId,disId,schDates);
				break;
			case PERSONAL_SERVICE:
				//个性化服务需要判断类型
				int suffix = DocBizType.getPersonalServiceSuffix(clickBiz.getBizType());
				if (Handler_String.isBlank(clickBiz.getBizId())) {
					ToastUtil.showCustomToast(mParent, mParent.getString(R.string.wellebex_doctor_clickserviceid_tip));
				} else {
					
					if (suffix == 0) {
						
						BaseJSONObject customSerParam = new BaseJSONObject();
						// The service's bizId is sent under the key dcbId.
						customSerParam.put("dcbId", clickBiz.getBizId());
						customSerParam.put("bizName", clickBiz.getBizName());
						customSerParam.put("docId", docDetailRes.getDocId());
						customSerParam.put(DocDetailRes.class.getName(), docDetailRes);
						mParent.openNewActivity(RevisitActionContants.ACTION_REVISIT_CUSTOM_SERVICE_V1.val(), customSerParam);
					} else if (suffix == 1) {
						BaseJSONObject customSerParam = new BaseJSONObject();
						customSerParam.put("dcbId", clickBiz.getBizId());
						customSerParam.put("bizName", clickBiz.getBizName());
						customSerParam.put("docId", docDetailRes.getDocId());
						customSerParam.put(DocDetailRes.class.getName(), docDetailRes);
						mParent.openNewActivity(RevisitActionContants.ACTION_REVISIT_CUSTOM_SERVICE_V1.val(), customSerParam);
					}
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 获取业务详情
	 */
	private void getDocServiceDetailHttp(String dcbId,String serviceType) {
		
		mParent.showProgressDialog(mParent);
		// dcbId is null for OLT and CONS, so only the doctor id and service type identify the
		// detail.
		RevisitRequestManager.getConsServiceDetailRes(mParent, docDetailRes.getDocId(), dcbId,serviceType, new IHttpRequestListener<DocServiceDetailRes>() {

			@Override
			public void onSuccess(DocServiceDetailRes data, List<DocServiceDetailRes> dataList, String totalNum) {

				mParent.cancelProgressDialog();
				if (data != null) {
					// Kept in a field so onEventMainThread can reshow it; each successful request
					// replaces the previous dialog, and null data shows nothing.
					docServiceDialog = new DocServiceDialog(mParent,docDetailRes, data, sectionId, disId, schDates);
					docServiceDialog.show();
				}
			}

			@Override
			public void onFail(String flag, String message) {
				mParent.cancelProgressDialog();
			}
		});
	}

	/**
	 * 处理服务支付重新展示弹出框事件
	 */
	public void onEventMainThread(PayBackEvent event){
		
		DocBizType bizType = event.bizType;
		
		if (bizType == DocBizType.CONS) {
			// docServiceDialog is null until a detail request succeeds; the isShowing check avoids
			// showing an already visible dialog again.
			if (docServiceDialog != null && !docServiceDialog.isShowing()) {
				docServiceDialog.show();
			}
		}
	}
	
	/**
	 * Pages are created up front; instantiateItem attaches the stored view and returns it as the
	 * key, which is why isViewFromObject compares by identity and destroyItem just detaches it.
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		List<DoctorBizPageView> pageViews;
		public ViewPagerAdapter(List<DoctorBizPageView> pageViews) {
			this.pageViews = pageViews;
		}
		@Override
		public int getCount() {
			return pageViews.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			DoctorBizPageView pageView = (DoctorBizPageView) pageViews.get(position);
			container.addView(pageView);
			return pageView;
		}
	}
	
	@Override
	public void onDestroy() {
		//取消注册事件接收者
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	
}
