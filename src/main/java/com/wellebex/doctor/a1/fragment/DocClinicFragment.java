/*
 * Loads the list of clinics where a doctor holds schedules and shows one swipeable tab per clinic,
 * each page hosting a schedule fragment. initLayout reads the arguments and requests the clinic
 * list only when a doctor parcel is present; otherwise it shows the empty view. A non-empty result
 * builds the pager, an empty one shows the empty view, and a failure shows a toast plus a fail
 * view that retries when tapped. Page fragments are created by reflection and given the doctor,
 * department, date and type arguments. Tab changes are broadcast on EventBus as
 * DocClinicSwitchEvent.
 */
package com.wellebex.doctor.a1.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.doctor.a1.entity.event.DocClinicSwitchEvent;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DocRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocBaseRes;
import com.wellebex.netbus.a1.response.doctor.DocClinicRes;
import com.wellebex.ui.jazzyviewpager.JazzyViewPager;
import com.wellebex.ui.jazzyviewpager.OutlineContainer;
import com.wellebex.ui.tabstrip.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DocClinicFragment extends WellebexBaseFragment {
	private final static int INIT_POSITION = 0;
	
	@InjectView
	private JazzyViewPager docClinicContentView;
	@InjectView
	private PagerSlidingTabStrip docClinicTabView;
	private DocBaseRes docRes;
	/**
	 * Each is -1 when its argument is absent. sectionId and hosDistId only choose the initial tab,
	 * while disId is passed through to every page.
	 */
	private long sectionId,disId,hosDistId;
	private int regType;
	private List<DocClinicRes> clinicList;
	/**
	 * Passed unchanged to every page fragment under the same key.
	 */
	private String schDates;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_doctor_clinic_a1;
	}

	@Override
	protected void initLayout() {
		initWholeView();
		if(getBundleData()){
			getDocClinicTabsHttp();
		}else{
			setViewByStatus(EMPTY_VIEW);
		}
	}
	
	private boolean getBundleData(){
		Bundle bundle = getArguments();
		if(bundle != null){
			docRes = bundle.getParcelable("docParcel");
			disId = bundle.getLong("disId",-1);
			sectionId = bundle.getLong("sectionId",-1);
			hosDistId = bundle.getLong("hosDistId",-1);
			// Defaults to 0 when absent; it also decides the request type in getDocClinicTabsHttp.
			regType = bundle.getInt("regType", 0);
			schDates = bundle.getString("schedueDate");
		}
		return docRes != null;
	}
	
	private void getDocClinicTabsHttp(){
		startProgress();
		// regType 2 maps to request type 1 and every other value, including the default 0, maps to
		// 0.
		int type = regType == 2 ? 1 : 0;
		DocRequestManager.getDocClinicRes(mParent,docRes.getDocId(),type,new IHttpRequestListener<DocClinicRes>() {
			
			@Override
			public void onSuccess(DocClinicRes data, List<DocClinicRes> dataList, String html) {
				// clinicList must be set before displaySuccessView, because the adapter's count,
				// titles and page arguments all read it.
				if(!Handler_Verify.isListTNull(dataList)){
					clinicList = dataList;
					displaySuccessView();
				}else{
					endProgress();
					setViewByStatus(EMPTY_VIEW);
				}
			}
			
			@Override
			public void onFail(String kind, String errMsg) {
				// The toast is skipped for an empty message, but the fail view is shown either
				// way.
				if(!Handler_String.isEmpty(errMsg)) ToastUtil.showCustomToast(mParent, errMsg);
				displayFailView();
			}
		});
	}
	
	private void displaySuccessView(){
		endProgress();
		setViewByStatus(SUCCESS_VIEW);
		initJazzyViewPager();
	}
	
	private void displayFailView(){
		endProgress();
		// setViewByStatus returns the status view, so tapping the fail view reruns the whole
		// request, progress indicator included.
		setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				getDocClinicTabsHttp();
			}
		});
	}

	private void initJazzyViewPager(){
		docClinicContentView.setFadeEnabled(true);
		docClinicContentView.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
		docClinicContentView.setPageMargin(30);
		docClinicContentView.setAdapter(new DocClinicFragmentAdapter(getChildFragmentManager()));
		// The limit equals the number of clinics, so every page stays alive after it is first
		// built instead of being torn down while swiping.
		docClinicContentView.setOffscreenPageLimit(clinicList.size());

		// The listener goes on the tab strip before it is bound to the pager below; every selected
		// page, by swipe or tab tap, posts its position to EventBus.
		docClinicTabView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				EventBus.getDefault().post(new DocClinicSwitchEvent(position));
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		docClinicTabView.setViewPager(docClinicContentView);

		// select the tab matching the requested section (and hospital district, if given)
		int tabIndex = 0;
		// Picks the first clinic whose deptId or yunSectId equals sectionId. When hosDistId is
		// positive, the district must match too. Example: sectionId 12 with hosDistId 5 skips a
		// clinic with dept 12 in district 3 and picks one with dept 12 in district 5. With no
		// match, tab 0 stays selected. Null ids are checked first because comparing a long with a
		// Long unboxes it.
		for (int i = 0; i < clinicList.size(); i++) {
			Long tmpDeptId = clinicList.get(i).getDeptId();
			Long tmpYunSectId = clinicList.get(i).getYunSectId();
			Long tmpHosDistId = clinicList.get(i).getHosDistId();
			if (hosDistId > 0) {
				if (((tmpDeptId != null && sectionId == tmpDeptId) || (tmpYunSectId != null && sectionId == tmpYunSectId))
						&& (tmpHosDistId != null && tmpHosDistId == hosDistId)) {
					tabIndex = i;
					break;
				}
			} else {
				if ((tmpDeptId != null && sectionId == tmpDeptId) || (tmpYunSectId != null && sectionId == tmpYunSectId)) {
					tabIndex = i;
					break;
				}
			}
		}
		docClinicTabView.setCurrentItem(tabIndex);
		docClinicTabView.setSelectedTextColor(getResources().getColor(R.color.wellebex_app_color_primary));
		docClinicTabView.setTextColor(getResources().getColor(R.color.wellebex_app_color_30_black));
	}
	
	private class DocClinicFragmentAdapter extends FragmentPagerAdapter{
		public DocClinicFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return getFragment(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// For positions below getCount the modulo leaves the index unchanged.
			DocClinicRes docClinicRes = clinicList.get(position % clinicList.size());
			StringBuffer titleSB = new StringBuffer();
			CharSequence sequence = "";
			// With both names, the title is the department on a first line in small text and the
			// district on a second line in smaller text. The second span starts one past the
			// department name to skip the newline; for "Cardiology\nEast" it covers 0 to 10 small
			// and 11 to 15 wee. With neither name, the title is an empty string.
			if(!Handler_String.isEmpty(docClinicRes.getDeptName())){
				titleSB.append(docClinicRes.getDeptName());
				if(!Handler_String.isEmpty(docClinicRes.getHosDistName())){
					titleSB.append("\n").append(docClinicRes.getHosDistName());
					SpannableString string = new SpannableString(titleSB.toString().trim());
					sequence = string;
					string.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_small_text)), 0, 
							docClinicRes.getDeptName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					string.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_wee_text)), 
							docClinicRes.getDeptName().length() + 1, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}else{
					SpannableString string = new SpannableString(titleSB.toString().trim());
					sequence = string;
					string.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_small_text)), 0, 
							string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}else if(!Handler_String.isEmpty(docClinicRes.getHosDistName())){
				titleSB.append(docClinicRes.getHosDistName());
				SpannableString string = new SpannableString(titleSB.toString().trim());
				sequence = string;
				string.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_wee_text)), 0, 
						string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			return sequence;
		}

		@Override
		public int getCount() {
			return clinicList.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page view may be an OutlineContainer that wraps the fragment's view as its first
			// child, so that child is compared; otherwise the fragment's view is compared
			// directly. A null object never matches.
			if (view instanceof OutlineContainer && object != null) {
				return ((OutlineContainer) view).getChildAt(0) == ((Fragment) object)
						.getView();
			} else if (object != null){
				return ((Fragment) object).getView() == view;
			}
			return false;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Registers each fragment with the pager by position, which findViewFromObject relies
			// on in destroyItem.
			Object obj = super.instantiateItem(container, position);
			docClinicContentView.setObjectForPosition(obj, position);
			return obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only the page's view is removed from the container; super.destroyItem is not called
			// here.
			container.removeView(docClinicContentView.findViewFromObject(position));
		}

	}
	
	/**
	 * The class name comes from a string resource and must name a Fragment with a no-argument
	 * constructor. Any failure is logged and null is returned. depId is -1 when the clinic has no
	 * department id, and tabIndex is the page position.
	 */
	private Fragment getFragment(int position){
		try {
			String className = getString(R.string.wellebex_doc_sch_fragment);
			Class<? extends Object> fragmentClass = Class.forName(className);
			Fragment fragment = (Fragment) fragmentClass.newInstance();
			Bundle bundle = new Bundle();
			bundle.putParcelable("docParcel", docRes);
			bundle.putInt("tabIndex", position);
			bundle.putLong("depId", clinicList.get(position).getDeptId() == null? -1l:clinicList.get(position).getDeptId());
			bundle.putString("schedueDate",schDates);
			bundle.putInt("regType", regType);
			bundle.putLong("disId",disId);
			fragment.setArguments(bundle);
			return fragment;
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
		return null;
	}
	
}
