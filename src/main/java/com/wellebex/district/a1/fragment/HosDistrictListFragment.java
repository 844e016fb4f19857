/*
 * Lists the hospital districts passed in the "hosDistRes" argument by name. When a tap is
 * accepted, it hands the chosen HosDistrictRes to the host held in mParent, which must implement
 * IDistrictSelectListener.
 */
package com.wellebex.district.a1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.district.a1.listener.IDistrictSelectListener;
import com.wellebex.netbus.a1.response.hospital.HosDistrictRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 院区列表：参数hosDistRes中的院区，选中后回调宿主的IDistrictSelectListener
 */
public class HosDistrictListFragment extends WellebexBaseFragment {

	@InjectView
	private ListView districtListView;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_district_list_a1;
	}

	@Override
	protected void initLayout() {
		Bundle bundle = getArguments();
		final List<HosDistrictRes> districtList = bundle == null ? null : bundle.<HosDistrictRes>getParcelableArrayList("hosDistRes");
		// Without the argument list, or with a host that does not implement the listener, the list
		// gets no adapter or click handler.
		if (districtList == null || !(mParent instanceof IDistrictSelectListener)) {
			return;
		}
		List<String> names = new ArrayList<String>();
		// names keeps the order of districtList, so a row position indexes the matching district
		// in the click callback.
		for (HosDistrictRes district : districtList) {
			names.add(district.getHosDistName());
		}
		// mParent serves as the adapter's Context. ArrayAdapter fills the row view directly, so
		// the row layout's root must be a TextView.
		districtListView.setAdapter(new ArrayAdapter<String>(mParent, R.layout.wellebex_item_doctor_text_a1, names));
		// The debounced listener drops taps less than 500 ms after the last accepted one.
		districtListView.setOnItemClickListener(new OnItemClickEffectiveListener() {
			@Override
			public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
				((IDistrictSelectListener) mParent).onSelectDistriceInfo(districtList.get(position));
			}
		});
	}
}
