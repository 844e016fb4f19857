/*
 * Pages banner images for a ViewPager from one of two sources. Network banners load from their
 * cover URL with a default placeholder and are clickable; local drawable ids are shown as they
 * are. refreshInfos and refreshIds each set one source and clear the other, so getCount and
 * instantiateItem always read the same source. Each page is a new ImageView, added to the
 * container here and removed in destroyItem.
 */
package com.wellebex.main.a1.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellebex.R;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.netbus.a1.response.main.BannerInfoRes;

import java.util.List;

/**
 * 首页banner适配器：网络banner(封面图，可点击)或本地图片资源
 */
public class BannerPagerAdatper extends PagerAdapter {

	/** 网络banner，显示本地图片时为null */
	private List<BannerInfoRes> bannerInfos;
	/** 本地图片资源，显示网络banner时为null */
	private List<Integer> imageIds;

	/**
	 * Optional; when null, banner taps do nothing.
	 */
	private OnItemClickListener itemClickListener;

	public interface OnItemClickListener {
		void OnItemClick(BannerInfoRes bannerInfo);
	}

	public void refreshInfos(List<BannerInfoRes> bannerInfos) {
		// Does not call notifyDataSetChanged; the caller has to, for the pager to update.
		this.bannerInfos = bannerInfos;
		this.imageIds = null;
	}

	public void refreshIds(List<Integer> imageIds) {
		this.imageIds = imageIds;
		this.bannerInfos = null;
	}

	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public int getCount() {
		if (bannerInfos != null) {
			return bannerInfos.size();
		}
		// With neither source set the count is 0, so no page is built.
		return imageIds == null ? 0 : imageIds.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(container.getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (bannerInfos != null) {
			final BannerInfoRes bannerInfo = bannerInfos.get(position);
			ImageLoader.getInstance().displayImage(bannerInfo.getCover(), imageView,
					ImageUtils.createDisplayImageOptions(R.drawable.wellebex_main_banner_default));
			imageView.setOnClickListener(new OnClickEffectiveListener() {
				@Override
				public void onClickEffective(View v) {
					// The listener is read at click time, so one set after the page was built
					// still receives the tap.
					if (itemClickListener != null) {
						itemClickListener.OnItemClick(bannerInfo);
					}
				}
			});
		} else {
			// Local-image pages get no click handler.
			imageView.setImageResource(imageIds.get(position));
		}
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key.
		return view == object;
	}
}
