/*
 * Lists the user's receiving addresses in a paged, refreshable list and lets each row be edited,
 * deleted or toggled as the default. A PagedListDataModel with a page size of 10 calls back into
 * loadData, which fetches a page from the server and feeds it to the model, and the adapter and
 * the list both read the model's page info. Each row holder gets a listener: edit opens the modify
 * screen, delete asks for confirmation and then sends a delete request, and the default toggle
 * resends the whole address with its default flag flipped. Successful deletes and toggles, and
 * every UserRecvAddrEvent, reload the list through autoLoadData.
 */
package com.wellebex.user.a1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.event.UserRecvAddrEvent;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinepurchaseRequestManager;
import com.wellebex.netbus.a1.response.user.RecvAddrListRes;
import com.wellebex.netbus.a1.response.user.RecvAddrRes;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.user.a1.listener.IRecvAddrModifyListener;
import com.wellebex.user.a1.viewholder.RecvAddrManageViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货人地址管理
 * 
 */

public class UserRecvAddrManageFragment extends WellebexBaseFragment implements
		PagedListDataModel.PagedListDataHandler {
	@InjectView
	private View userLlAddRecv;
	@InjectView
	private RefreshAndMoreListView userLvRecvAddr;
	/**
	 * Holds the latest page received; each successful load replaces it rather than appending to
	 * it.
	 */
	private List<RecvAddrRes> recvAddrList = new ArrayList<RecvAddrRes>();
	private PagedListViewDataAdapter<RecvAddrRes> mAdapter;
	private PagedListDataModel<RecvAddrRes> pageListDataModel;
	// dpid
	private long dpId;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_recv_addr_list_a1;
	}

	@Override
	protected void initLayout() {
		EventBus.getDefault().register(this);
		// Without arguments the list gets no model or adapter and is never loaded; only the add
		// row is wired.
		if (getBundleData()) {
			initAdapter();
		}
		userLlAddRecv.setOnClickListener(addRecvAddrListener);
	}

	/**
	 * 获取传入的对象
	 */
	private boolean getBundleData() {
		boolean hasData = false;
		Bundle bundle = getArguments();
		if (bundle != null) {
			dpId = bundle.getLong("dpId", -1);
			hasData = true;
		}
		return hasData;
	}

	/**
	 * 初始化适配器
	 */
	private void initAdapter() {
		// The page size of 10 is what the model passes to loadData as mNumPerPage.
		pageListDataModel = new PagedListDataModel<RecvAddrRes>(10);
		// The model calls this fragment's loadData whenever a page must be fetched.
		pageListDataModel.setPageListDataHandler(this);
		mAdapter = new PagedListViewDataAdapter<RecvAddrRes>();
		mAdapter.setViewHolderCreator(new ViewHolderCreator<RecvAddrRes>() {
			@Override
			public ViewHolderBase<RecvAddrRes> createViewHolder(int position) {
				// Each holder gets its own listener, whose callbacks act on the address of the row
				// that fires them.
				return new RecvAddrManageViewHolder(getActivity(),
						new IRecvAddrModifyListener() {
							@Override
							public void onEdit(RecvAddrRes recvAddrRes) {
								// Rows without an address are ignored, as they are in onDelete.
								if (recvAddrRes != null) {
									Intent intent = new Intent(
											UserCenterActionContants.ACTION_USER_RECV_ADDR_MODIFY_A1
													.val());
									intent.putExtra(
											"dpId",
											dpId);
									intent.putExtra(
											"recvAddrParcel",
											recvAddrRes);
									mParent.startActivity(intent);
								}
							}

							@Override
							public void onDelete(final RecvAddrRes recvAddrRes) {
								if (recvAddrRes != null) {
									// The address is deleted only after the user confirms; the
									// negative button just runs the default callback.
									new MaterialDialog.Builder(mParent)
											.content("确定删除？")
											.theme(Theme.LIGHT)
											.positiveText(
													getString(R.string.wellebex_dialog_sure_hint))
											.positiveColor(
													getResources()
															.getColor(
																	R.color.wellebex_app_color_primary))
											.negativeText(
													getString(R.string.wellebex_dialog_cancel_hint))
											.negativeColor(
													getResources()
															.getColor(
																	R.color.wellebex_app_color_primary))
											.positiveColor(
													getResources()
															.getColor(
																	R.color.wellebex_app_color_dialog_positive))
											.negativeColor(
													getResources()
															.getColor(
																	R.color.wellebex_app_color_dialog_negative))
											.callback(new MaterialDialog.ButtonCallback() {
												@Override
												public void onNegative(
														MaterialDialog dialog) {
													// 取消删除按钮
													super.onNegative(dialog);
												}

												@Override
												public void onPositive(
														MaterialDialog dialog) {
													// 确定删除
													mParent.showProgressDialog(mParent);
													OnlinepurchaseRequestManager
															.deleteAddrRes(
																	mParent,
																	recvAddrRes
																			.getUaId(),
																	new IHttpRequestListener<Boolean>() {
																		@Override
																		public void onSuccess(
																				Boolean data,
																				List<Boolean> dataList,
																				String htmlContent) {
																			mParent.cancelProgressDialog();
																			// Reloads the list so the deleted row disappears.
																			userLvRecvAddr
																					.autoLoadData();
																		}

																		@Override
																		public void onFail(
																				String errorCode,
																				String message) {
																			mParent.cancelProgressDialog();
																			// On failure the list is not reloaded and the
																			// server's message is shown.
																			ToastUtil
																					.showCustomToast(
																							mParent,
																							message);
																		}
																	});
													super.onPositive(dialog);
												}
											}).show();
								}
							}

							@Override
							public void onChecked(
									final RecvAddrRes recvAddrRes,
									boolean isChecked) {
								final boolean isCheckedtemp;
								// The flag sent is the inverse of the address's current default
								// state: a default address is unset and any other one becomes the
								// default. The isChecked argument is not read.
								if (recvAddrRes.isDefaulted())
									isCheckedtemp = false;
								else
									isCheckedtemp = true;
								// 设置默认地址
								mParent.showProgressDialog(mParent);
								// -1 means no id, so null is sent instead.
								Long dpid = dpId == -1 ? null : dpId;
								// Every field of the address is resent as it is; only the default
								// flag changes.
								OnlinepurchaseRequestManager
										.modifyAddrRes(
												mParent,
												dpid,
												recvAddrRes.getUaId(),
												recvAddrRes.getProvince(),
												recvAddrRes.getCity(),
												recvAddrRes.getArea(),
												recvAddrRes.getStreet(),
												recvAddrRes.getDetail(),
												recvAddrRes.getName(),
												recvAddrRes.getPhone(),
												recvAddrRes.getTelephone(),
												recvAddrRes.getZipcode(),
												isCheckedtemp,
												new IHttpRequestListener<RecvAddrRes>() {

													@Override
													public void onSuccess(
															RecvAddrRes data,
															List<RecvAddrRes> dataList,
															String htmlContent) {
														mParent.cancelProgressDialog();
														// A null result counts as a failure even though the
														// request succeeded, and the list is not reloaded.
														if (data == null) {
															ToastUtil
																	.showCustomToast(
																			mParent,
																			getResources()
																					.getString(
																							R.string.wellebex_addr_default_set_failed));
														} else {
															// The toast matches the direction of the change: set
															// when the flag sent was true, cancelled otherwise.
															if (isCheckedtemp) {
																ToastUtil
																		.showCustomToast(
																				mParent,
																				getResources()
																						.getString(
																								R.string.wellebex_addr_default_set_success));
															} else {
																ToastUtil
																		.showCustomToast(
																				mParent,
																				getResources()
																						.getString(
																								R.string.wellebex_addr_default_cancel_success));
															}
															userLvRecvAddr
																	.autoLoadData();
														}
													}

													@Override
													public void onFail(
															String errorCode,
															String message) {
														mParent.cancelProgressDialog();
														ToastUtil
																.showCustomToast(
																		mParent,
																		message);
													}
												});
							}
						});
			}
		});
		// The adapter and the list share the model's page info so they see the same pages;
		// autoLoadData starts the first load.
		mAdapter.setListPageInfo(pageListDataModel.getListPageInfo());
		userLvRecvAddr.setPagedListDataModel(pageListDataModel);
		userLvRecvAddr.setAdapter(mAdapter);
		userLvRecvAddr.autoLoadData();
	}

	/**
	 * 添加收货地址
	 */
	View.OnClickListener addRecvAddrListener = new OnClickEffectiveListener() {
		public void onClickEffective(View v) {
			BaseJSONObject bundle = new BaseJSONObject();
			// Arguments go through a BaseJSONObject to openNewActivity, unlike the Intent extras
			// used by the edit callback.
			bundle.put("dpId", dpId);
			mParent.openNewActivity(
					UserCenterActionContants.ACTION_USER_RECV_ADDR_MODIFY_A1
							.val(), bundle);
		}
	};

	@Override
	public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {
		// 发送请求
		OnlinepurchaseRequestManager.getAddrListRes(mParent, mPageOff,
				mNumPerPage, new IHttpRequestListener<RecvAddrListRes>() {

					@Override
					public void onSuccess(RecvAddrListRes data,
							List<RecvAddrListRes> dataList, String htmlContent) {
						// A null response, a null list and an empty list all reach the model as an
						// empty result with a total of 0.
						if (data == null || data.getList() == null
								|| data.getList().size() <= 0) {
							// 没有数据
							pageListDataModel.addRequestResult(null, 0,
									isRefresh);
							mAdapter.notifyDataSetChanged();
						} else {
							// 有数据
							recvAddrList = data.getList();
							// The server's total goes to the model together with the page, and
							// hasMore is then read from the model.
							pageListDataModel.addRequestResult(recvAddrList,
									data.getTotal(), isRefresh);
							mAdapter.notifyDataSetChanged();
						}
						// Runs on both success and failure, so the list always ends its loading
						// state with the model's current empty and more flags.
						userLvRecvAddr.loadMoreFinish(
								pageListDataModel.isEmpty(),
								pageListDataModel.hasMore());
					}

					@Override
					public void onFail(String errorCode, String message) {
						ToastUtil.showCustomToast(mParent, message);
						// The model is told of the failure before the list reads isEmpty and
						// hasMore.
						pageListDataModel.loadFail();
						userLvRecvAddr.loadMoreFinish(
								pageListDataModel.isEmpty(),
								pageListDataModel.hasMore());
					}
				});

	}

	public void onEventMainThread(UserRecvAddrEvent event) {
		// Any address event, such as the one UserRecvAddrAddFragment posts after a selection,
		// reloads the list.
		userLvRecvAddr.autoLoadData();
	}

	@Override
	public void onDestroy() {
		// Clears the base-class view references before unregistering from the bus and calling
		// super.onDestroy.
		progressView = null;
		wholeContainer = null;
		progressContainer = null;
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
