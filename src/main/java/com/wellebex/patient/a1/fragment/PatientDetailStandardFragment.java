/*
 * Shows one patient's details: a header with the patient's info on patListView and a paged list of
 * that patient's cards. Cards are loaded through PatientRequestManager into a PagedListDataModel
 * shared by the list and the adapter. EventBus events either rebuild the whole list or patch one
 * card in place. A long press deletes a card after confirmation. Registration happens in
 * initLayout and is undone in onDestroy.
 */
package com.wellebex.patient.a1.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.BridgeListPageContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.event.PatientCardDeleteEvent;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.core.adapter.ListPageInfo;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.patient.a1.adapter.PatientDetailCardAdapter;
import com.wellebex.patient.a1.util.PatientUtils;
import com.wellebex.patient.a1.view.PatientDetailHeaderView;
import com.wellebex.patient.a1.viewholder.PatientCardListViewHolder;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 就诊人详情详情页面
 * 
 */
public class PatientDetailStandardFragment extends WellebexBaseFragment implements PagedListDataModel.PagedListDataHandler {

	/*
	 * 承载header的列表
	 */
	@InjectView
	private ListView patListView;
	/*
	 * 添加就诊卡
	 */
	@InjectView
	private LinearLayout patLlDetailAddCard;
	/*
	 * 就诊卡列表
	 */
	@InjectView
	private RefreshAndMoreListView patLvDetailCardList;
	/*
	 * 就诊人信息头部视图,只创建一次
	 */
	private PatientDetailHeaderView headerView;
	/*
	 * 当前就诊人
	 */
	private PatientRes patientData;
	/*
	 * 就诊卡分页数据
	 */
	private PagedListDataModel<PatientCardRes> pagedListDataModule;
	private PatientDetailCardAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_patient_detail_standard_a1;
	}

	@Override
	protected void initLayout() {
		// Registration happens before the argument check, so the fragment stays registered until
		// onDestroy even when no patient was passed.
		EventBus.getDefault().register(this);
		// Without a PatientRes argument no listeners are set and no cards load.
		if (getIntentData()) {
			initData();
		}
	}

	private boolean getIntentData() {
		Bundle data = getArguments();
		if (data != null) {
			patientData = data.getParcelable(PatientRes.class.getName());
		}
		return patientData != null;
	}

	private void initData() {
		patLlDetailAddCard.setOnClickListener(onclickEffectListener);
		patLvDetailCardList.setOnItemClickListener(onCardItemClickListener);
		patLvDetailCardList.setOnItemLongClickListener(onItemLongClickListener);
		patLvDetailCardList.setEmptyView(new View(mParent), null);
		// The null check keeps a second header from being added if initData runs again.
		if (headerView == null) {
			headerView = new PatientDetailHeaderView(mParent, this, patientData);
			patListView.addHeaderView(headerView);
		}
		refreshViewData();
	}

	/**
	 * Builds a fresh model and adapter on each call, so a full refresh drops every loaded page.
	 */
	private void refreshViewData() {
		pagedListDataModule = new PagedListDataModel<PatientCardRes>(BridgeListPageContants.PAGE_SIZE_SMALL);
		pagedListDataModule.setPageListDataHandler(this);
		adapter = new PatientDetailCardAdapter();
		adapter.setViewHolderCreator(new ViewHolderCreator<PatientCardRes>() {
			@Override
			public ViewHolderBase<PatientCardRes> createViewHolder(int position) {
				return new PatientCardListViewHolder(mParent, true);
			}
		});
		adapter.setListPageInfo(pagedListDataModule.getListPageInfo());
		patLvDetailCardList.setPagedListDataModel(pagedListDataModule);
		// Seeds the new model with an empty refresh result before the adapter is attached and the
		// first load starts.
		pagedListDataModule.addRequestResult(null, 0, true);
		patLvDetailCardList.setAdapter(adapter);
		patLvDetailCardList.autoLoadData();
	}

	/*
	 * 查询就诊卡列表
	 */
	@Override
	public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {
		getCardList(isRefresh);
	}

	/**
	 * 获取就诊卡列表
	 * 
	 * @param isRefresh 是否刷新
	 */
	private void getCardList(final boolean isRefresh) {
		PatientRequestManager.getPatientCardListRes(mParent, null, patientData.getPatId(), null, new IHttpRequestListener<PatientCardRes>() {
			@Override
			public void onSuccess(PatientCardRes data, List<PatientCardRes> dataList, String url) {
				// A null list is recorded as an empty result, so the model's state still advances.
				if (dataList != null) {
					pagedListDataModule.addRequestResult(dataList, dataList.size(), isRefresh);
				} else {
					pagedListDataModule.addRequestResult(null, 0, isRefresh);
				}
				headerView.showEmpty(pagedListDataModule.isEmpty());
				adapter.notifyDataSetChanged();
				// On success the first argument is always false, while onFail passes the model's
				// empty state.
				patLvDetailCardList.loadMoreFinish(false, pagedListDataModule.hasMore());
			}

			@Override
			public void onFail(String errCode, String errMsg) {
				ToastUtil.showCustomToast(mParent, errMsg);
				pagedListDataModule.addRequestResult(null, 0, isRefresh);
				adapter.notifyDataSetChanged();
				patLvDetailCardList.loadMoreFinish(pagedListDataModule.isEmpty(), pagedListDataModule.hasMore());
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the local copy and header are updated, with no reload.
		if (requestCode == BridgeContants.REQUEST_CODE_PATIENT_MODIFY_PHONE && resultCode == Activity.RESULT_OK && data != null) {
			// The phone is read as a serializable extra.
			String phone = (String) data.getSerializableExtra("phone");
			patientData.setPhoneNo(phone);
			headerView.setPhone(phone);
		}
	}

	/**
	 * Code 2 rebuilds the list. Any other code only patches one card, and only when the event
	 * carries card data.
	 */
	public void onEventMainThread(PatientRefreshEvent event) {
		if (event.getCode() == 2) {
			// 刷新所有界面
			refreshViewData();
		} else {
			if (event.getCardData() != null) {
				updatePatientCard(event.getCardData());
			}
		}
	}

	/**
	 * Matches on patCardNo and replaces the first hit in place, so its position is kept. For
	 * example, with [A, B, C] and an updated B, the list becomes [A, B', C]. A card with no match
	 * is not appended.
	 */
	private void updatePatientCard(PatientCardRes cardData) {
		ListPageInfo<PatientCardRes> listPageInfo = adapter.getListPageInfo();
		if (listPageInfo != null) {
			List<PatientCardRes> dataList = listPageInfo.getDataList();
			String patCardNo = cardData.getPatCardNo();
			if (dataList == null || TextUtils.isEmpty(patCardNo)) {
				return;
			}

			int index = -1;
			int size = dataList.size();
			for (int i = 0; i < size; i++) {
				PatientCardRes data = dataList.get(i);
				if (patCardNo.equals(data.getPatCardNo())) {
					index = i;
					break;
				}
			}
			if (index != -1) {
				dataList.remove(index);
				dataList.add(index, cardData);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/*
	 * 添加就诊卡
	 */
	private OnClickEffectiveListener onclickEffectListener = new OnClickEffectiveListener() {

		@Override
		public void onClickEffective(View view) {
			if (view.getId() == R.id.patLlDetailAddCard) {
				// Adding a card starts from the hospital list for this patient.
				PatientUtils.startToPatientHosListActivity(mParent, patientData);
			}
		}
	};
	/*
	 * 点击item
	 */
	private OnItemClickEffectiveListener onCardItemClickListener = new OnItemClickEffectiveListener() {

		@Override
		public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
			PatientCardRes pcData = (PatientCardRes) parent.getItemAtPosition(position);
			if (pcData != null) {
				Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_CARD_DETAIL.val());
				Bundle bundle = new Bundle();
				bundle.putParcelable("patientCardParcel", pcData);
				bundle.putLong("patId", patientData.getPatId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	};
	/*
	 * 长按删除就诊卡
	 */
	private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// Kept final so the dialog and request callbacks can reach the pressed card.
			final PatientCardRes cardData = (PatientCardRes) parent.getItemAtPosition(position);

			MaterialDialog.Builder builder = new MaterialDialog.Builder(mParent);
			builder.theme(Theme.LIGHT);
			builder.content(R.string.wellebex_patient_detail_card_delete);
			builder.positiveText(R.string.wellebex_pat_dialog_ok);
			builder.negativeText(R.string.wellebex_pat_dialog_cancel);
			builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
			builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
			builder.callback(new MaterialDialog.ButtonCallback() {

				@Override
				public void onPositive(MaterialDialog dialog) {
					// The progress dialog stays up until either callback cancels it.
					mParent.showProgressDialog(mParent, R.string.wellebex_proview_loading_hint);
					PatientRequestManager.deleteCardRes(mParent, patientData.getPatId(), cardData.getPcId(), new IHttpRequestListener<Boolean>() {

						@Override
						public void onSuccess(Boolean data, List<Boolean> dataList, String url) {
							mParent.cancelProgressDialog();
							// After a delete the list reloads as a refresh, then other screens are
							// told. This fragment also receives the code-1 event, which takes the
							// card-patch branch.
							getCardList(true);
							//刷新就诊人列表
							EventBus.getDefault().post(new PatientRefreshEvent(1));
							EventBus.getDefault().post(new PatientCardDeleteEvent(cardData.getPcId()));
						}

						@Override
						public void onFail(String exceptionCode, String exceptionMsg) {
							mParent.cancelProgressDialog();
							if (!Handler_String.isEmpty(exceptionMsg)) {
								ToastUtil.showCustomToast(mParent, exceptionMsg);
							}
						}
					});
				}

				@Override
				public void onNegative(MaterialDialog dialog) {
					super.onNegative(dialog);
				}
			});
			builder.show();

			// Returning true consumes the long press, so no item click follows.
			return true;
		}
	};

	@Override
	public void onDestroy() {
		// Unregistering pairs with the registration in initLayout, so events stop reaching a
		// destroyed fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
