/*
 * Gives every page fragment two services on top of BaseFragment. After the layout is inflated,
 * initView fills @InjectView fields from the views whose id name equals the field name. On demand,
 * it also wraps the page, or one content view, in a FrameLayout that stacks a fail/empty view, an
 * optional custom empty view and a loading layer over the content. startProgress and
 * setViewByStatus build that overlay lazily with defaults if initWholeView was not called, while
 * endProgress only hides what already exists. The fail/empty texts, images and spacings are plain
 * fields read on every setViewByStatus call, so the setters take effect on the next call.
 */
package com.wellebex.base.fragment;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.base.BaseFragment;

import java.lang.reflect.Field;

/**
 * 应用Fragment基类<br>
 * 1. 布局加载后按字段名绑定@InjectView控件(布局中id名与字段名相同的控件)；<br>
 * 2. 整体提示View：加载中、失败、空数据三种状态盖在内容之上。
 */
public abstract class WellebexBaseFragment extends BaseFragment {

	/** 页面状态：成功(显示内容) */
	public static final int SUCCESS_VIEW = 0;
	/** 页面状态：失败 */
	public static final int FAIL_VIEW = 1;
	/** 页面状态：空数据 */
	public static final int EMPTY_VIEW = 2;

	/** 所在的Activity */
	protected WellebexBaseActivity mParent;

	/** 整体提示View所在的容器 */
	protected ViewGroup wholeContainer;
	/** 加载中View的容器 */
	protected View progressContainer;
	/** 加载中View */
	protected View progressView;
	/** 失败/空数据View */
	protected View errorView;
	/** 失败/空数据的提示文字控件 */
	protected TextView errorTextView;
	/** 失败/空数据View中的按钮 */
	protected Button errorButton;
	/** 自定义的空数据View，设置后空数据时显示它 */
	protected View customEmptyView;

	/** 失败的提示文字、图片、图片距顶部的距离 */
	protected String failText;
	/**
	 * Default fail image; initWholeView replaces it only when given a non-zero id, and
	 * setFailViewDatas replaces it unless given -1.
	 */
	protected int failImageResId = R.drawable.wellebex_failview_without_text_img;
	/**
	 * Overwritten from a dimension resource in initView, so values set before the layout is
	 * created are lost.
	 */
	protected int failImageTopSpacing;
	/** 空数据的提示文字、图片、图片距顶部的距离 */
	protected String emptyText;
	/**
	 * Default empty image; the same 0 and -1 rules apply as for the fail image.
	 */
	protected int emptyImageResId = R.drawable.wellebex_emptyview_img;
	protected int emptyImageTopSpacing;

	/** 加载中是否显示整体提示View中的进度条(否则显示进度对话框) */
	private boolean isShowProgressView = true;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// mParent stays null when the host is not a WellebexBaseActivity, and the progress-dialog
		// path of startProgress/endProgress then has no activity to call.
		if (context instanceof WellebexBaseActivity) {
			mParent = (WellebexBaseActivity) context;
		}
	}

	@Override
	protected void initView() {
		// 重建布局时整体提示View也重建
		wholeContainer = null;
		customEmptyView = null;
		// 整体提示View的默认文字和间距
		failText = getString(R.string.wellebex_whole_view_fail_hint);
		emptyText = getString(R.string.wellebex_whole_view_empty_hint);
		failImageTopSpacing = getResources().getDimensionPixelSize(R.dimen.wellebex_whole_view_image_top_space);
		// The empty spacing starts equal to the fail spacing, and there is no setter for it.
		emptyImageTopSpacing = failImageTopSpacing;

		// 按字段名绑定控件：子类到本类之间各层声明的@InjectView字段
		for (Class<?> cls = getClass(); cls != WellebexBaseFragment.class; cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				if (field.isAnnotationPresent(InjectView.class)) {
					// getIdentifier returns 0 when no id has that name, and such a field is
					// skipped rather than set to null.
					int id = getResourcesId(field.getName(), "id");
					if (id != 0) {
						try {
							field.setAccessible(true);
							// A matching id that is missing from this layout gives null. A field
							// whose type cannot hold the found view makes set throw
							// IllegalArgumentException, which this catch does not handle.
							field.set(this, rootView.findViewById(id));
						} catch (IllegalAccessException e) {
							throw new RuntimeException(e);
						}
					}
				}
			}
		}
	}

	/**
	 * 按键事件，由所在页面先交给显示中的Fragment处理
	 * 
	 * @param keyCode
	 * @param event
	 * @return 已处理时返回true
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * 在页面布局中查找控件
	 * 
	 * @param id
	 * @return
	 */
	public View findViewById(int id) {
		return rootView == null ? null : rootView.findViewById(id);
	}

	/**
	 * 取得资源ID
	 * 
	 * @param name 资源名
	 * @param type 资源类型，如"id"、"drawable"
	 * @return 没有该资源时返回0
	 */
	public int getResourcesId(String name, String type) {
		// Needs an attached activity for the package name; initView calls it from onCreateView,
		// where that holds.
		return getResources().getIdentifier(name, type, getActivity().getPackageName());
	}

	/**
	 * 初始化整体提示View，盖在整个页面内容之上
	 */
	protected void initWholeView() {
		initWholeView(0);
	}

	protected void initWholeView(int wholeViewId) {
		// Defaults: cover the whole page, keep the current texts and images, use the progress
		// layer instead of the dialog, and fill the height.
		initWholeView(wholeViewId, null, 0, true);
	}

	protected void initWholeView(int wholeViewId, String failText, int failImageResId,
			boolean isShowProgressView) {
		initWholeView(wholeViewId, failText, failImageResId, isShowProgressView,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	protected void initWholeView(int wholeViewId, String failText, int failImageResId,
			boolean isShowProgressView, int height) {
		initWholeView(wholeViewId, failText, failImageResId, null, 0, isShowProgressView, height);
	}

	/**
	 * 初始化整体提示View
	 * 
	 * @param wholeViewId 被提示View盖住的内容控件ID，为0时盖住整个页面内容
	 * @param failText 失败提示文字，为null时不变
	 * @param failImageResId 失败图片，为0时不变
	 * @param emptyText 空数据提示文字，为null时不变
	 * @param emptyImageResId 空数据图片，为0时不变
	 * @param isShowProgressView 加载中显示进度条(true)或进度对话框(false)
	 * @param height 提示View的高度(布局参数)
	 */
	protected void initWholeView(int wholeViewId, String failText, int failImageResId,
			String emptyText, int emptyImageResId, boolean isShowProgressView, int height) {
		if (failText != null) {
			this.failText = failText;
		}
		if (failImageResId != 0) {
			this.failImageResId = failImageResId;
		}
		if (emptyText != null) {
			this.emptyText = emptyText;
		}
		if (emptyImageResId != 0) {
			this.emptyImageResId = emptyImageResId;
		}
		this.isShowProgressView = isShowProgressView;
		// On a re-init, the overlay children are taken out of the old container before the new one
		// is built.
		if (wholeContainer != null) {
			wholeContainer.removeView(errorView);
			wholeContainer.removeView(progressContainer);
			wholeContainer.removeView(customEmptyView);
		}

		// An id of 0 or one not found in the layout both fall back to wrapping the whole rootView.
		View content = wholeViewId == 0 ? null : rootView.findViewById(wholeViewId);
		if (content == null) {
			content = rootView;
		}
		// 用一个FrameLayout替换内容控件的位置，提示View盖在内容之上
		wholeContainer = new FrameLayout(getActivity());
		ViewGroup parent = (ViewGroup) content.getParent();
		// No parent means the root is not attached yet, e.g. when called from initView/initLayout
		// before onCreateView returns. The container then becomes rootView, and it is what the
		// framework receives.
		if (parent == null) {
			// 整个布局：容器作为页面根View
			wholeContainer.addView(content);
			rootView = wholeContainer;
		} else {
			// The container takes the content's slot and original layout params, so the
			// surrounding layout is unchanged while the content fills the container.
			int index = parent.indexOfChild(content);
			ViewGroup.LayoutParams params = content.getLayoutParams();
			parent.removeView(content);
			wholeContainer.addView(content, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			parent.addView(wholeContainer, index, params);
		}

		FrameLayout progressLayout = new FrameLayout(getActivity());
		progressLayout.setBackgroundResource(R.color.wellebex_whole_view_bg);
		// Clickable so that taps while loading are consumed by this layer and do not reach the
		// content beneath.
		progressLayout.setClickable(true);
		progressView = new ProgressBar(getActivity());
		progressLayout.addView(progressView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		progressContainer = progressLayout;
		errorView = LayoutInflater.from(getActivity()).inflate(R.layout.wellebex_common_empty_view_a1,
				wholeContainer, false);
		errorTextView = (TextView) errorView.findViewById(R.id.commonEmptyTextView);
		errorButton = (Button) errorView.findViewById(R.id.commonEmptyButton);

		errorView.setVisibility(View.GONE);
		progressContainer.setVisibility(View.GONE);
		// Add order sets z-order in the FrameLayout: errorView at the bottom, then the custom
		// empty view, then the loading layer on top.
		wholeContainer.addView(errorView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height));
		if (customEmptyView != null) {
			wholeContainer.addView(customEmptyView);
		}
		wholeContainer.addView(progressContainer, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height));
	}

	/**
	 * 设置自定义的空数据View，空数据时代替默认的空数据View显示
	 * 
	 * @param emptyView
	 */
	protected void setCustomEmptyView(View emptyView) {
		if (wholeContainer != null && customEmptyView != null) {
			wholeContainer.removeView(customEmptyView);
		}
		customEmptyView = emptyView;
		if (wholeContainer != null) {
			// Inserted just below the loading layer, matching the order initWholeView uses, so
			// loading still covers it.
			wholeContainer.addView(customEmptyView, wholeContainer.indexOfChild(progressContainer));
		}
	}

	/**
	 * 显示加载中
	 */
	protected void startProgress() {
		if (wholeContainer == null) {
			initWholeView();
		}
		// The progress mode is fixed by the last initWholeView call; with false, the host
		// activity's dialog is used instead of the layer.
		if (isShowProgressView) {
			progressContainer.setVisibility(View.VISIBLE);
		} else {
			mParent.showProgressDialog(mParent);
		}
	}

	/**
	 * 结束加载中
	 */
	protected void endProgress() {
		if (isShowProgressView) {
			// Null before any overlay was built, so calling endProgress first is harmless in
			// progress-layer mode.
			if (progressContainer != null) {
				progressContainer.setVisibility(View.GONE);
			}
		} else {
			mParent.cancelProgressDialog();
		}
	}

	/**
	 * 按页面状态显示内容或失败/空数据View
	 * 
	 * @param status SUCCESS_VIEW、FAIL_VIEW或EMPTY_VIEW
	 * @return 失败/空数据时返回该View(可设置点击重试)，成功时返回null
	 */
	protected View setViewByStatus(int status) {
		if (wholeContainer == null) {
			initWholeView();
		}
		// Resets the listener, the enabled state and the button on every call, so a retry setup
		// from an earlier status does not carry over.
		errorView.setOnClickListener(null);
		errorView.setEnabled(true);
		errorButton.setVisibility(View.GONE);
		if (customEmptyView != null) {
			customEmptyView.setVisibility(status == EMPTY_VIEW ? View.VISIBLE : View.GONE);
		}
		// For example, EMPTY_VIEW with a custom empty view returns that view with errorView
		// hidden, and SUCCESS_VIEW returns null. The loading layer is not touched, so while it is
		// visible it still covers the result.
		if (status == SUCCESS_VIEW || (status == EMPTY_VIEW && customEmptyView != null)) {
			errorView.setVisibility(View.GONE);
			return status == SUCCESS_VIEW ? null : customEmptyView;
		}
		// Any status other than 0, 1 or 2 falls through here as not-fail and is rendered with the
		// empty text and image.
		boolean isFail = status == FAIL_VIEW;
		int spacing = isFail ? failImageTopSpacing : emptyImageTopSpacing;
		errorTextView.setText(isFail ? failText : emptyText);
		errorTextView.setCompoundDrawablesWithIntrinsicBounds(0,
				isFail ? failImageResId : emptyImageResId, 0, 0);
		// The top padding pushes the top compound drawable down by the configured spacing; the
		// other paddings are kept.
		errorTextView.setPadding(errorTextView.getPaddingLeft(), spacing,
				errorTextView.getPaddingRight(), errorTextView.getPaddingBottom());
		errorView.setVisibility(View.VISIBLE);
		return errorView;
	}

	/**
	 * 按页面状态显示，失败/空数据View中可显示一个按钮
	 * 
	 * @param status
	 * @param isShowButton 是否显示按钮
	 * @param buttonText 按钮文字
	 * @return 显示按钮时返回按钮，否则同setViewByStatus(status)
	 */
	protected View setViewByStatus(int status, boolean isShowButton, String buttonText) {
		View view = setViewByStatus(status);
		// The button is shown only on the default fail/empty view; for success or a custom empty
		// view, the result of setViewByStatus is returned unchanged.
		if (view == errorView && isShowButton) {
			errorButton.setText(buttonText);
			errorButton.setVisibility(View.VISIBLE);
			return errorButton;
		}
		return view;
	}

	/**
	 * 设置空数据的图片和文字
	 * 
	 * @param emptyImageResId 为-1时不变
	 * @param emptyText
	 */
	protected void setEmptyViewDatas(int emptyImageResId, String emptyText) {
		if (emptyImageResId != -1) {
			this.emptyImageResId = emptyImageResId;
		}
		// The text is replaced even when null, unlike initWholeView, which ignores a null text.
		this.emptyText = emptyText;
	}

	/**
	 * 设置失败的图片和文字
	 * 
	 * @param failImageResId 为-1时不变
	 * @param failText
	 */
	protected void setFailViewDatas(int failImageResId, String failText) {
		if (failImageResId != -1) {
			this.failImageResId = failImageResId;
		}
		this.failText = failText;
	}

	/**
	 * 设置失败图片距顶部的距离
	 * 
	 * @param failImageTopSpacing
	 */
	protected void setFailImageTopSpacing(int failImageTopSpacing) {
		this.failImageTopSpacing = failImageTopSpacing;
	}
}
