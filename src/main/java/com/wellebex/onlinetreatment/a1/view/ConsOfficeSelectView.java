/*
 * A two-level department picker: it requests the consultation department tree, fills the left list
 * with parent departments and the right list with the children of one parent, and writes the
 * chosen name into an outside SelectSpinner. The constructor inflates the layout, binds the views,
 * shows any preset name and then starts the request. On success the default selection is applied
 * and the popup height is set; on failure the cover offers a retry. currentParentPosition tracks
 * the parent whose children are shown, while selectedParentPosition and selectedChildPosition keep
 * the confirmed choice, so browsing other parents does not lose it. Final choices are passed to
 * OnConsSectItemClickListener.
 */
package com.wellebex.onlinetreatment.a1.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.view.SelectSpinner;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DoctorVersionRequestManager;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineSectRes;
import com.wellebex.onlinetreatment.a1.adapter.OnlinetreatOfficeSelectChildListAdapter;
import com.wellebex.onlinetreatment.a1.adapter.OnlinetreatOfficeSelectParentListAdapter;

import java.util.List;

/**
 * 会诊模块， 选择科室的view
 */
public class ConsOfficeSelectView extends FrameLayout implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	
	/**
	 * Id of the "unlimited" child entry; when it is chosen, the spinner shows the parent's Fname
	 * instead of the child's name.
	 */
	private static final Long UNLIMITED_SECT_ID = Long.valueOf("-1");
	private ListView parentLV;
	private ListView childLV;
	private TextView selectTextView;
	private View selectBgView;
	private OnlinetreatOfficeSelectParentListAdapter parentAdapter;
	private OnlinetreatOfficeSelectChildListAdapter childAdapter;
	private List<OnlineSectRes> parentSects;
	/**
	 * Stays -1 until the first clickParentSectItem call, so the first call, even with position 0,
	 * always loads a child list.
	 */
	private int currentParentPosition = -1;
	// 选中的科室
	private int selectedParentPosition = -1;
	/**
	 * Unlike currentParentPosition, these change only when a child is confirmed, so the check mark
	 * can be restored when the user returns to that parent.
	 */
	private int selectedChildPosition = -1;

	// 外部传入的成员
	private final SelectSpinner spinner;
	/**
	 * Used as the spinner text when a choice yields neither a parent nor a child name.
	 */
	private String defaultSpinnerText;
	private final OnlineSectRes selectedConsSectRes;
	private final OnConsSectItemClickListener consSectItemClickListener;
	
	// 发送请求时相应的view
	private View sectCoverLayout;
	private View sectProgressLayout;
	private View sectFailView;
	private TextView sectEmptyTV;

	/**
	 * 
	 * @param context 用于获取layoutInflater
	 * @param spinner 外部传入，view内部使用此对象来setText
	 * @param selectedConsSectRes 当前选中的科室,用于显示默认值；null则默认选中列表第一项
	 */
	public ConsOfficeSelectView(Context context, SelectSpinner spinner, OnlineSectRes selectedConsSectRes, OnConsSectItemClickListener listener) {
		super(context);
		// The layout must be inflated into this view before initViews, because every findViewById
		// there searches it.
		LayoutInflater.from(context).inflate(R.layout.wellebex_fragment_cons_select_office_a1, this);
		this.spinner = spinner;
		if(spinner != null) {
			// Read before setSpinnerSelectText replaces the spinner's text with the preset
			// department name.
			defaultSpinnerText = spinner.getText().toString();
		}
		this.selectedConsSectRes = selectedConsSectRes;
		this.consSectItemClickListener = listener;
		initViews();
		if(selectedConsSectRes != null) {
			setSpinnerSelectText(selectedConsSectRes.getName());
		}
		// Started last because both callbacks use the cover views bound in initViews.
		requestConsSect();
	}
	
	
	private void initViews() {
		parentLV = (ListView) findViewById(R.id.parentLV);
		childLV = (ListView) findViewById(R.id.childLV);
		selectTextView = (TextView) findViewById(R.id.selectTextView);
		selectBgView = findViewById(R.id.selectBgView);
		
		sectCoverLayout = findViewById(R.id.sectCoverLayout);
		// The progress, failure and empty views are all children of the cover layout, so hiding
		// the cover hides all of them.
		sectProgressLayout = sectCoverLayout.findViewById(R.id.wellebexLlContainer);
		sectFailView = sectCoverLayout.findViewById(R.id.failLayout);
		sectFailView.setVisibility(GONE);
		sectEmptyTV = (TextView) sectCoverLayout.findViewById(R.id.emptyTextView);

		// The pinned parent-name label stays hidden until onScroll decides to show it.
		selectTextView.setVisibility(GONE);
		selectTextView.setSelected(true);
		selectTextView.setClickable(true);
	}
	
	private void requestConsSect() {
		// Reset on every call so a retry from the failure view shows progress again instead of the
		// old error.
		sectCoverLayout.setVisibility(VISIBLE);
		sectProgressLayout.setVisibility(VISIBLE);
		sectFailView.setVisibility(GONE);
		DoctorVersionRequestManager.requestConsSect(getContext(), new IHttpRequestListener<OnlineSectRes>() {
			@Override
			public void onSuccess(OnlineSectRes data, List<OnlineSectRes> t, String arrayText) {
				boolean isEmpty = Handler_Verify.isListTNull(t);
				// The cover stays up only for an empty result, where it carries the no-data hint.
				sectCoverLayout.setVisibility(isEmpty ? VISIBLE : GONE);
				sectProgressLayout.setVisibility(GONE);
				// Passing success disables the failure view, so tapping the no-data hint does not
				// retry.
				setEmptyViewStyle(sectFailView, sectEmptyTV, true, isEmpty);
				if(!isEmpty) {
					// initParentListView must run first: it sets parentSects and parentAdapter,
					// and clickParentSectItem inside selectDefaultSect reads both.
					initParentListView(t);
					selectDefaultSect(t);
					setSpinnerHeight(t.size());
				}
			}
			
			@Override
			public void onFail(String kind, String msg) {
				sectProgressLayout.setVisibility(GONE);
				// The retry listener is attached here, and setEmptyViewStyle with a false success
				// flag enables the view so the tap reaches it.
				sectFailView.setOnClickListener(new OnClickEffectiveListener() {
					@Override
					public void onClickEffective(View v) {
						requestConsSect();
					}
				});
				setEmptyViewStyle(sectFailView, sectEmptyTV, false, true);
			}
		});
	}
	
	/**
	 * 设置默认选中的科室
	 */
	private void selectDefaultSect(List<OnlineSectRes> parentSects) {
		if(selectedConsSectRes != null) {
			// Search order per parent: if its FconSectId equals pid, look for consSectId among its
			// children and stop on a match; otherwise, unless the id is -1, look for consSectId
			// among that parent's children by id alone, and the first match anywhere wins. For
			// example, with pid 5 and id -1, only the parent with id 5 is searched.
			int finalParentPosition = -1, finalChildPosition = -1;
			int parentLVCount = parentSects.size();
			Long pid = selectedConsSectRes.getPid();
			Long consSectId = selectedConsSectRes.getConSectId();
			OnlineSectRes finalSectRes = null;
			for (int i = 0; i < parentLVCount; i++) {
				OnlineSectRes onlineSectRes = parentSects.get(i);
				List<OnlineSectRes> childSects = onlineSectRes.getSections();
				if(pid != null && pid.equals(onlineSectRes.getFconSectId())) {
					//已知父科室，在其子科室中查找
					finalParentPosition = i;
					finalChildPosition = positionSelectedChildSectIndex(consSectId, childSects);
					if(finalChildPosition != -1) {
						finalSectRes = childSects.get(finalChildPosition);
						break;
					}
				}
				// The "unlimited" -1 id is shared by many parents, so it is only looked up under the
				// parent named by pid.
				if (UNLIMITED_SECT_ID.equals(consSectId)) {
					continue;
				}
				// 未匹配到父科室或其中无此子科室，到子列表中查找
				finalChildPosition = positionSelectedChildSectIndex(consSectId, childSects);
				if(finalChildPosition != -1) {
					finalSectRes = childSects.get(finalChildPosition);
					finalParentPosition = i;
					break;
				}
			}
			// Nothing matched, so the first parent is opened with no child selected.
			if(finalParentPosition == -1) {
				finalParentPosition = 0;
			}
			// Must precede clickChildListItem, which copies currentParentPosition into
			// selectedParentPosition and uses the child adapter created here.
			clickParentSectItem(finalParentPosition);
			// A parent can match on pid while its children lack the id; then only the parent is
			// opened and nothing is checked.
			if(finalChildPosition != -1 && finalSectRes != null) {
				clickChildListItem(finalChildPosition);
				OnlineSectRes parentSectRes = parentSects.get(finalParentPosition);
				setSprinnerWithClickListItem(parentSectRes, finalSectRes);		
			}
		}
		else {//未指定默认选中科室，则默认选中一级科室列表第一项
			clickParentSectItem(0);
		}
	}
	
	/**
	 * 已知二级科室id，定位选中的二级科室在列表中的位置
	 */
	private int positionSelectedChildSectIndex(Long consSectId, List<OnlineSectRes> onlineSectRes) {
		// A null id or an empty child list gives -1; otherwise the index of the first child with
		// an equal id, or -1.
		if(consSectId != null && !Handler_Verify.isListTNull(onlineSectRes)) {
			for (int j = 0, childrenCount = onlineSectRes.size(); j < childrenCount; j++) {
				OnlineSectRes childRes = onlineSectRes.get(j);
				if(consSectId.equals(childRes.getConSectId())) {
					return j;
				}
			}
			return -1;
		}
		return -1;
	}
	
	/**
	 * 手动设置空视图的样式
	 * @param emptyLayout 空视图
	 * @param emptyTV 空视图文字view
	 * @param isRequestSuccess 请求是否成功
	 * @param isEmpty 成功后数据是否为空
	 */
	private void setEmptyViewStyle(View emptyLayout, TextView emptyTV, boolean isRequestSuccess, boolean isEmpty) {
		// The view is clickable for retry only after a failure.
		emptyLayout.setEnabled(!isRequestSuccess);
		if(!isRequestSuccess || isEmpty) {
			emptyLayout.setVisibility(VISIBLE);
			// The text and top icon tell "no data" after a success apart from "request failed".
			emptyTV.setText(isRequestSuccess ? R.string.wellebex_common_nodata_hint : R.string.wellebex_common_request_fail_hint);
			emptyTV.setCompoundDrawablesWithIntrinsicBounds(0, isRequestSuccess ? R.drawable.wellebex_emptyview_img : R.drawable.wellebex_failview_without_text_img, 0, 0);
		}
		else {
			emptyLayout.setVisibility(GONE);
		}
	}
	
	
	/**
	 * 设置（如果为popupWindow）弹出widonw的高度
	 */
	 private void setSpinnerHeight(int parentSectCount) {
		 if(spinner != null) {
			 // Example with item height 50 and max 300: 8 parents give 400, which is capped to
			 // 300; 4 parents give 200, which is replaced by the min height.
			 int maxH = (int) getResources().getDimension(R.dimen.wellebex_cons_sel_office_popwidonw_max_height);
			 int realH = (int) getResources().getDimension(R.dimen.wellebex_cons_sel_office_item_height) * parentSectCount;
			 realH = realH >= maxH ? maxH : (int) getResources().getDimension(R.dimen.wellebex_cons_sel_office_popwidonw_min_height);
			 spinner.setContentViewHeight(realH);
		 }
	 }
	
	private void initParentListView(List<OnlineSectRes> parentSects) {
		this.parentSects = parentSects;
		// The adapter and both listeners are set up on the first call only; later calls only
		// replace the parentSects field.
		if(parentAdapter == null) {
			parentAdapter = new OnlinetreatOfficeSelectParentListAdapter(getContext(), parentSects);
			parentLV.setAdapter(parentAdapter);
			parentLV.setOnScrollListener(this);
			parentLV.setOnItemClickListener(this);
		}
	}
	
	private void clickParentSectItem(int position) {
		// 只进行刷新子列表操作
		if (currentParentPosition != position && !Handler_Verify.isListTNull(parentSects) && parentSects.size() > position) {
			currentParentPosition = position;
			parentAdapter.setCurrentSelectedPosition(currentParentPosition);
			OnlineSectRes parentSectRes = parentSects.get(position);
			List<OnlineSectRes> childSectRes = parentSectRes.getSections();
			refreshChildList(childSectRes);
		}
	}
	
	private void refreshChildList(List<OnlineSectRes> sections) {
		// Created on the first refresh; onItemClick relies on clickParentSectItem having run
		// before it calls childAdapter.
		if(childAdapter == null) {
			childAdapter = new OnlinetreatOfficeSelectChildListAdapter(getContext());
			childLV.setAdapter(childAdapter);
			childLV.setOnItemClickListener(this);
		}
		childAdapter.refreshAdapter(sections);
	}
	
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
			
	}

	 /**
	  * 滚动左侧列表，筛选框显示父级科室名
	  */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		try {
			// Once the first visible row reaches the open parent, the selected parent's name is
			// pinned above the list; above it the label is hidden. With position -1 this always
			// holds. The isShown checks avoid resetting the views on every scroll callback.
			if(firstVisibleItem >= currentParentPosition) {
				if(!selectTextView.isShown()) {
					String parentOfficeName = parentAdapter.getSelectedOffName();
					selectTextView.setText(parentOfficeName);
					selectTextView.setVisibility(VISIBLE);
					selectBgView.setVisibility(VISIBLE);
				}
					
			}
			else {
				if(selectTextView.isShown()) {
					selectTextView.setVisibility(GONE);
					selectBgView.setVisibility(GONE);
				}
			}
		}
		catch(Exception e) {
			// Any failure while reading the name just hides the pinned label.
			if(selectTextView.isShown()) {
				selectTextView.setVisibility(GONE);
				selectBgView.setVisibility(GONE);
			}
		}
	}
	
	/**
	 * 点击一级或二级列表条目之后进行的操作
	 */
	 @Override
	 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 
		 // Opening a parent restores the check mark only if this parent holds the confirmed
		 // choice; otherwise the child list shows none.
		 if(parent == parentLV) {
			 clickParentSectItem(position);
			 if(selectedParentPosition == currentParentPosition) {
				 childAdapter.selectPosition(selectedChildPosition);
			 }
			 else {
				 childAdapter.selectPosition(-1);
			 } 
			 OnlineSectRes itemData = (OnlineSectRes) parent.getItemAtPosition(position);
			 // A parent without children is itself a final choice, so it is reported with a null
			 // child.
			 if(Handler_Verify.isListTNull(itemData.getSections())) {
				 setSprinnerWithClickListItem(itemData, null);
				 if(consSectItemClickListener != null) {
					 consSectItemClickListener.onItemClick(itemData, null);
				 }
			 }
		 }
		 else {
			 //选中并返回会诊相关科室
			 OnlineSectRes itemData = (OnlineSectRes) parent.getItemAtPosition(position);
			 // The parent is the one whose children are on screen, not the last confirmed one.
			 OnlineSectRes parentSection = (OnlineSectRes) parentLV.getItemAtPosition(currentParentPosition);
			 
			 clickChildListItem(position);
			 setSprinnerWithClickListItem(parentSection, itemData);
			 
			 if(consSectItemClickListener != null) {
				 consSectItemClickListener.onItemClick(parentSection, itemData);
			 }
		 }
	 }
	 
	 /**
	  * 点击二级列表项目之后进行的操作
	  */
	 private void clickChildListItem(final int clickIndex) {
		selectedParentPosition = currentParentPosition;
		selectedChildPosition = clickIndex;
		parentAdapter.setSelectedPosition(selectedParentPosition);
		childAdapter.selectPosition(selectedChildPosition);
	 }

	 /**
	  * 设置spinner的显示内容
	  */
	 private void setSprinnerWithClickListItem(OnlineSectRes parentSection, OnlineSectRes childSection) {
		 if(spinner != null) {
			 // The popup is closed on every final choice before the text changes.
			 spinner.dismissPopupWindow();
			 String text;
			 // Example: a child with id -1 under parent X shows X's Fname; a normal child shows
			 // its own name; with neither, the text saved at construction is restored.
			 if(parentSection != null && ((childSection != null && UNLIMITED_SECT_ID.equals(childSection.getConSectId())) || Handler_Verify.isListTNull(parentSection.getSections()))) {
				 text = parentSection.getFname();
			 }
			 else if(childSection != null) {
				 text = childSection.getName();
			 }
			 else {
				 text = defaultSpinnerText;
			 }
			 setSpinnerSelectText(text);
		 }
	 }
	 
	 /**
	  * 设置筛选框text
	  */
	private void setSpinnerSelectText(String pinnerText) {
		 // Null text is ignored; otherwise the text turns green to mark that a choice was made.
		 if(spinner != null && pinnerText != null) {
			 spinner.setTextColor(getResources().getColor(R.color.wellebex_color_text_green_common));
			 spinner.setText(pinnerText);
		 }
	 }
	
	 /**
	  * 科室选择之后的点击事件回调
	  */
	public interface OnConsSectItemClickListener {
		 
		 /**
		  * childSection is null when the chosen parent has no children.
		  */
		 void onItemClick(OnlineSectRes parentSection, OnlineSectRes childSection);
	 }
	
}
