/*
 * Lets the user move between the matched prescriptions with a tab strip and a swipeable pager, one
 * page per prescription. The list comes from the host activity's intent. Each page is a web-based
 * or list-based shop fragment, chosen by the prescription's URL flag. Key presses the activity
 * forwards here are handed to the most recently created web page fragment, if any. The inner
 * adapter keeps the pager's position-to-object map in sync so page transitions can find each
 * page's view.
 */
package com.wellebex.onlinepurchase.a1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.onlinepurchase.a1.listener.IOnlinePurchaseKeyDownListener;
import com.wellebex.ui.jazzyviewpager.JazzyViewPager;
import com.wellebex.ui.jazzyviewpager.OutlineContainer;
import com.wellebex.ui.tabstrip.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 选择处方药品界面
 */
public class OnlinePurchaseShopSelectFragment extends WellebexBaseFragment implements IOnlinePurchaseKeyDownListener {

	/** 初始选中Position */
	private static final int INIT_POSITION = 0;
	
	/** 处方药品列表 */
	private ArrayList<OnlinePurchaseOltDrugMatchRes> druggistList;

	/** 网页药店界面的按键监听器 */
	private IOnlinePurchaseKeyDownListener keyDownListener;
	
	/** 处方选中标识（可滚动） */
	@InjectView
	private PagerSlidingTabStrip prescriptionShopPageTabView;
	/** 显示处方内容（可滚动） */
	@InjectView
	private JazzyViewPager prescriptionShopPageContentView;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_onlinepurchase_shop_select_a1;
	}

	@Override
	protected void initLayout() {
		// With no list in the intent, the pager and tabs are left unset.
		if(getInitData()){
			
			// 初始化页面
			initPageView();
		}
	}
	
	/**
	 * 获取初始化数据
	 * @return true：获取数据成功， false：获取数据失败
	 */
	private boolean getInitData()
	{
		boolean result = false;
		
		Intent paramsIntent = mParent.getIntent();
		if(paramsIntent != null) {
			druggistList = paramsIntent.getParcelableArrayListExtra("druggistList");
			if(druggistList != null) {
				result = true;
			}
		}
		
		return result;
	}

	/**
	 * 初始化选择处方药品中的各种布局
	 */
	private void initPageView() {
		// 开启滑动渐变效果
		prescriptionShopPageContentView.setFadeEnabled(true);
		// 设置切换动画样式
		prescriptionShopPageContentView.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
		// 设置滑动adapter
		prescriptionShopPageContentView.setAdapter(new PrescriptionShopFragmentAdapter(getChildFragmentManager()));
		
		// The offscreen limit equals the page count, so every page stays alive once it is created.
		// For example, 3 prescriptions keep all 3 fragments in memory.
		prescriptionShopPageContentView.setOffscreenPageLimit(druggistList.size());

		// 如果只有一个处方药品
		if(druggistList.size() == 1) {
			prescriptionShopPageTabView.setVisibility(View.GONE);
			mParent.setTitle(druggistList.get(0).getDpName());
		}
		else {
			prescriptionShopPageTabView.setVisibility(View.VISIBLE);
			mParent.setTitle(getString(R.string.wellebex_onlinepurchase_drug_online_select_label));
		}

		// tab指示符关联内容页
		prescriptionShopPageTabView.setViewPager(prescriptionShopPageContentView);
		// The pager must be attached before this call, because setCurrentItem works through the
		// attached pager.
		prescriptionShopPageTabView.setCurrentItem(INIT_POSITION);
		prescriptionShopPageTabView.setShouldExpand(true);
		prescriptionShopPageTabView.setDividerColor(getResources().getColor(R.color.wellebex_app_color_divide));
		prescriptionShopPageTabView.setSelectedTextColor(getResources().getColor(R.color.wellebex_app_color_primary));
		prescriptionShopPageTabView.setTextColor(getResources().getColor(R.color.wellebex_app_color_54_black));
		prescriptionShopPageTabView.setTextSize(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_middle_text));
	}
	
	/**
	 * 获取Fragment视图
	 * @param position Fragment位置
	 * @return Fragment视图，异常则返回null
	 */
	private Fragment getFragment(int position) {
		// An out-of-range position or any other failure is logged and gives null instead of
		// throwing.
		try {
			OnlinePurchaseOltDrugMatchRes drugMatchRes = druggistList.get(position);
			
			Bundle bundle = new Bundle();
			bundle.putParcelable("druggist", drugMatchRes);
			
			Fragment fragment;
			// A true URL flag selects the web page fragment; otherwise the list fragment is used.
			// Both get the prescription under the "druggist" key.
			if(drugMatchRes.getIsUrl()) {
				fragment = new OnlinePurchaseShopMedHtmlFragment();
				if(fragment instanceof IOnlinePurchaseKeyDownListener) {
					// Each new web fragment replaces the previous one as listener, so only the
					// last one created gets key events.
					keyDownListener = (IOnlinePurchaseKeyDownListener)fragment;
				}
			}
			else {
				fragment = new OnlinePurchaseShopMedListFragment();
			}
			
			fragment.setArguments(bundle);
			
			return fragment;
		} catch (Exception e1) {
			Ioc.getIoc().getLogger().e(e1);
		}
		
		return null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returns false when no web page has been created, so the caller can handle the key
		// itself.
		return keyDownListener != null && keyDownListener.onKeyDown(keyCode, event);
	}
	
	/**
	 * 能滑动的适配器
	 */
	private class PrescriptionShopFragmentAdapter extends FragmentPagerAdapter {

		public PrescriptionShopFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return getFragment(position);
		}

		/**
		 * 获取页面名称
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index within the list even if the pager asks for a position
			// past the end.
			OnlinePurchaseOltDrugMatchRes druggist = druggistList.get(position % druggistList.size());
			String pageName = druggist.getDpName();
			return pageName == null ? "" : pageName; 
		}

		/**
		 * 获取页面个数
		 */
		@Override
		public int getCount() {
			return druggistList.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			boolean result = true;
			// The pager can wrap each page view in an OutlineContainer, so the fragment's view is
			// compared to the container's first child rather than to the container itself.
			if((view instanceof OutlineContainer) && (object != null)) {
				result = ((OutlineContainer) view).getChildAt(0) == ((Fragment) object).getView();
			}
			else {
				if (object != null) {
					result = ((Fragment) object).getView() == view;
				}
				else {
					result = false;
				}
			}
			return result;
		}
		
		/**
		 * 实例化对象
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object obj = super.instantiateItem(container, position);
			// Registers the fragment with the pager under its position, so findViewFromObject in
			// destroyItem can find it later.
			prescriptionShopPageContentView.setObjectForPosition(obj, position);
			return obj;
		}
		
		/**
		 * 删除对象
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes only the view the pager has mapped to this position and skips the base
			// implementation.
			container.removeView(prescriptionShopPageContentView.findViewFromObject(position));
		}
	}
}
