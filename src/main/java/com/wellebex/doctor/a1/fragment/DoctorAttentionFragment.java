/*
 * Shows a paged, pull-to-refresh list of the doctors the user follows, and each row opens that
 * doctor's detail page. initAdapter wires a PagedListDataModel, sized from an integer resource, to
 * the list view and adapter, then starts the first load. The model calls back loadData, which
 * fetches one page over HTTP and either replaces or appends rows. The fragment registers with
 * EventBus in initLayout and unregisters in onDestroy. A DoctorAttentionEvent only raises a flag,
 * and the refresh runs at the next onResume.
 */
package com.wellebex.doctor.a1.fragment;

import android.view.View;
import android.widget.ImageView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.event.DoctorAttentionEvent;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.doctor.a1.listener.IDocAttentionItemOnClickListener;
import com.wellebex.doctor.a1.viewholder.DoctorAttentionListViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DocRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocAttentionListRes;
import com.wellebex.netbus.a1.response.doctor.DocAttentionRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DoctorAttentionFragment extends WellebexBaseFragment implements PagedListDataModel.PagedListDataHandler{

	@InjectView
	private RefreshAndMoreListView attentionListView;
	/**
	 * Lives inside the inflated empty view and is made visible only after a refresh that returns
	 * nothing or fails.
	 */
	private ImageView attentionEmptyImage;
	private PagedListViewDataAdapter<DocAttentionRes> mAdapter;
	private PagedListDataModel<DocAttentionRes> pageListDataModel;
	private DisplayImageOptions options;
	private int PAGE_SIZE;
	/**
	 * Set by events and cleared in onResume, so several events received while paused cause a
	 * single refresh.
	 */
	private boolean needRefresh = false;


	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_doctor_attention_a1;
	}

	@Override
	protected void initLayout() {
		EventBus.getDefault().register(this);
		initWholeView();
		initAdapter();
	}
	
	@Override
	public void onResume() {
		// The flag is cleared before refreshing so the next resume does not refresh again.
		if(needRefresh){
			needRefresh = false;
			attentionListView.startRefreshing();
		}
		super.onResume();
	}
	
	private void initAdapter(){
		options = Handler_Image.getImageOptions(R.drawable.wellebex_main_doc_default);
		PAGE_SIZE = getResources().getInteger(R.integer.wellebex_doctor_sch_config_page_size);
		pageListDataModel = new PagedListDataModel<DocAttentionRes>(PAGE_SIZE);
		pageListDataModel.setPageListDataHandler(this);
		mAdapter = new PagedListViewDataAdapter<DocAttentionRes>();
		mAdapter.setViewHolderCreator(new ViewHolderCreator<DocAttentionRes>() {
			@Override
			public ViewHolderBase<DocAttentionRes> createViewHolder(int position) {
				ViewHolderBase<DocAttentionRes> viewHolder = new DoctorAttentionListViewHolder(mParent,options,new IDocAttentionItemOnClickListener() {
					
					@Override
					public void onItemClick(DocAttentionRes doctorData) {
						BaseJSONObject jsonIntent = new BaseJSONObject();
						jsonIntent.put("doctorId", doctorData.getDocId());
						mParent.openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(),jsonIntent);
					}
				});
				return viewHolder;
			}
		});
		// The adapter shares the model's page info, so rows added by addRequestResult are the ones
		// the adapter displays.
		mAdapter.setListPageInfo(pageListDataModel.getListPageInfo());
		attentionListView.setPagedListDataModel(pageListDataModel);
		attentionListView.setAdapter(mAdapter);
		// The empty view is inflated without a parent, and its image starts hidden so it does not
		// show before the first load finishes.
		View emptyView = getActivity().getLayoutInflater().inflate(R.layout.wellebex_view_doctor_attention_nodata_a1, null);
		attentionEmptyImage = (ImageView) emptyView.findViewById(R.id.attentionEmptyImage);
		attentionEmptyImage.setVisibility(View.GONE);
		attentionListView.setEmptyView(emptyView, null);
		// Starts the first page load, which comes back through loadData.
		attentionListView.autoLoadData();
	}
	
	@Override
	public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {
		DocRequestManager.getFollowDocListRes(getActivity(), mPageOff, mNumPerPage,
				new IHttpRequestListener<DocAttentionListRes>() {
			
			@Override
			public void onSuccess(DocAttentionListRes data, List<DocAttentionListRes> dataList, String html) {
				// An empty page is handled like a failure. On a refresh the list is cleared and
				// the empty image shown, while a load-more that returns nothing keeps the rows
				// already loaded.
				if(data != null && !Handler_Verify.isListTNull(data.getList())){
					pageListDataModel.addRequestResult(data.getList(),data.getTotal(),isRefresh);
				}else{
					pageListDataModel.loadFail();
					if(isRefresh) mAdapter.clearListWithNotify();
					attentionEmptyImage.setVisibility(isRefresh ? View.VISIBLE : View.GONE);
				}
				mAdapter.notifyDataSetChanged();
				// Reports to the list whether the model is empty and whether more pages remain.
				attentionListView.loadMoreFinish(pageListDataModel.isEmpty(),pageListDataModel.hasMore());
			}
			
			@Override
			public void onFail(String kind, String errMsg) {
				ToastUtil.showCustomToast(getActivity(), errMsg);
				attentionEmptyImage.setVisibility(isRefresh ? View.VISIBLE : View.GONE);
				pageListDataModel.loadFail();
				if(isRefresh) mAdapter.clearListWithNotify();
				mAdapter.notifyDataSetChanged();
				attentionListView.loadMoreFinish(pageListDataModel.isEmpty(),pageListDataModel.hasMore());
			}
		});
	}
	
	/**
	 * EventBus calls this on the main thread for each DoctorAttentionEvent while the fragment is
	 * registered.
	 */
	public void onEventMainThread(DoctorAttentionEvent event){
		needRefresh = true;
	}
	
	@Override
	public void onDestroy() {
		// Pairs with the register call in initLayout.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
}
