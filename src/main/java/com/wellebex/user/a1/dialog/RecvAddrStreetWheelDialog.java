/*
 * Shows a bottom-anchored, full-width dialog with one wheel of streets and reports the chosen
 * street to an IStreetListener. The constructor copies each RecvPcasRes into an entity holding its
 * code and name. onCreate builds the view, then initWheelView preselects the street whose name
 * matches the input and keeps selectData in step with the wheel. The confirm button hands
 * selectData to the listener and dismisses the dialog.
 */
package com.wellebex.user.a1.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.netbus.a1.response.user.RecvPcasRes;
import com.wellebex.ui.wheel.AbstractWheel;
import com.wellebex.ui.wheel.OnWheelChangedListener;
import com.wellebex.ui.wheel.OnWheelScrollListener;
import com.wellebex.ui.wheel.WheelVerticalView;
import com.wellebex.ui.wheel.adapters.AbstractWheelTextAdapter;
import com.wellebex.user.a1.entity.ProviceCityAreaStreetEntity;
import com.wellebex.user.a1.listener.IStreetListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址街道控件
 */
public class RecvAddrStreetWheelDialog extends Dialog{
	private List<ProviceCityAreaStreetEntity> streetList;
	private Context mContext;
	private WheelVerticalView wheelViewStreet;
	private ProviceCityAreaStreetEntity inputData;
	private IStreetListener listener;
	private TextView dialogTvConfirm;
	/**
	 * Street reported on confirm; it is set first in initWheelView and then each time a scroll
	 * ends, and every assignment reads it from streetList.
	 */
	private ProviceCityAreaStreetEntity selectData;

	public RecvAddrStreetWheelDialog(Context context, ProviceCityAreaStreetEntity inputData,List<RecvPcasRes> streetList,IStreetListener listener) {
		super(context, R.style.addrDialog);
		this.mContext = context;
		this.inputData = inputData;
		this.streetList = new ArrayList<ProviceCityAreaStreetEntity>();
		// Keeps the response order, so wheel positions and streetList indexes line up.
		for(RecvPcasRes streetTemp : streetList){
			ProviceCityAreaStreetEntity street = new ProviceCityAreaStreetEntity();
			street.setCode(streetTemp.getAmCode());
			street.setName(streetTemp.getAmName());
			this.streetList.add(street);
		}
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.wellebex_dialog_street_wheel, null);
		setContentView(view);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		// Anchors the window to the bottom edge; the width set at the end of onCreate then
		// stretches the content across the screen.
		getWindow().setGravity(Gravity.BOTTOM);
		wheelViewStreet = (WheelVerticalView) findViewById(R.id.wheelViewStreet);
		initWheelView();
		dialogTvConfirm = (TextView) findViewById(R.id.dialogTvConfirm);
		dialogTvConfirm.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				listener.onSelected(selectData);
				dismiss();
			}
		});

		// Overrides the width of the layout params the view holds after setContentView with the
		// full screen width in pixels.
		view.getLayoutParams().width = getWindowWith();
	}

	/**
	 * Reads the system display metrics, so the result is the whole physical screen width and does
	 * not depend on this dialog's context.
	 */
	private int getWindowWith() {
	    // 获得屏幕宽度
	    int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
	    return screenWidth;
	}

	private void initWheelView(){
		int streetIndex = 0;
		if(inputData != null){
			// Case-insensitive name match; for example, with names [A, B, C] an input named b
			// gives index 1, and an unmatched name falls back to 0, the first street.
			streetIndex = binarySearch(streetList,inputData);
		}
		selectData = streetList.get(streetIndex);
		
		/**
		 * 绑定数据
		 */
		wheelViewStreet.setViewAdapter(new RecvAddrStreetWheelDialog.CountryAdapter(mContext, streetList));
		wheelViewStreet.setVisibleItems(5);
		wheelViewStreet.setCurrentItem(streetIndex);
		
		wheelViewStreet.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			}
		});

		/**
		 * 实现街道滚动事件
		 */
		wheelViewStreet.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(AbstractWheel wheel) {
			}

			public void onScrollingFinished(AbstractWheel wheel) {
				// The selection is taken only once a scroll settles, from the wheel's current
				// item.
				int streetIndex = wheelViewStreet.getCurrentItem();

				selectData = streetList.get(streetIndex);

			}
		});
	}

	/**
	 * Scans the list from the start and returns the first index whose name equals the value's name
	 * ignoring case, or 0 when none does, so a miss looks the same as a match on the first entry.
	 */
	private int binarySearch(List<ProviceCityAreaStreetEntity> provinceResList, ProviceCityAreaStreetEntity value) {
		for (int i = 0; i < provinceResList.size(); i++) {
			if (provinceResList.get(i).getName().equalsIgnoreCase(value.getName())) {
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * Wheel adapter that renders each entity's name into country_name of the picker row layout and
	 * tags every row view with its entity.
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter {

		private List<ProviceCityAreaStreetEntity> countries;
		
		protected CountryAdapter(Context context, List<ProviceCityAreaStreetEntity> pContents) {
			super(context, R.layout.threelink_picker_data_layout, 0);
			countries = pContents;
			setItemTextResource(R.id.country_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			String _item = countries.get(index).getName();
			// Names longer than four characters switch the adapter's text size to 13 before
			// super.getItem builds the row.
			if (_item.length() > 4) {
				setTextSize(13);
			}
			View view = super.getItem(index, cachedView, parent);
			view.setTag(countries.get(index));
			return view;
		}

		@Override
		public int getItemsCount() {
			return countries.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return countries.get(index).getName();
		}
	}
}
