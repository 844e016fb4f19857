/*
 * Base class for app screens. It binds @InjectView fields to views by matching field names to id
 * resource names, sets up a toolbar with status-bar padding, a centered title and a back button
 * routed through onKeyDown, and manages an overlay with loading, fail and empty states. The
 * overlay is built lazily: startProgress and setViewByStatus call initWholeView while
 * wholeContainer is null. initWholeView either wraps one content view in a FrameLayout or covers
 * the whole content area below the toolbar. Key presses go to visible fragments first, and the
 * login and home screens are started by action strings built from the package name.
 */
package com.wellebex.base.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.base.BaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 应用页面基类<br>
 * 1. 布局加载后按字段名绑定@InjectView控件(布局中id名与字段名相同的控件)；<br>
 * 2. 标题栏(Toolbar)：状态栏留白、居中标题、返回按钮；<br>
 * 3. 整体提示View：加载中、失败、空数据三种状态盖在内容之上；<br>
 * 4. 打开登录页、首页。
 */
public abstract class WellebexBaseActivity extends BaseActivity {

	/** 页面状态：成功(显示内容) */
	public static final int SUCCESS_VIEW = 0;
	/** 页面状态：失败 */
	public static final int FAIL_VIEW = 1;
	/** 页面状态：空数据 */
	public static final int EMPTY_VIEW = 2;

	/** 标题栏中的标题控件 */
	protected TextView toolBarTitleView;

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

	/** 失败的提示文字、图片、图片距顶部的距离 */
	protected String failText;
	/**
	 * Default fail image, used until initWholeView is given a non-zero image.
	 */
	protected int failImageResId = R.drawable.wellebex_failview_without_text_img;
	/**
	 * Set in initView from a dimension resource; setFailImageTopSpacing overrides it.
	 */
	protected int failImageTopSpacing;
	/** 空数据的提示文字、图片、图片距顶部的距离 */
	protected String emptyText;
	protected int emptyImageResId = R.drawable.wellebex_emptyview_img;
	/**
	 * Starts equal to the fail spacing, and nothing in this class changes it afterwards.
	 */
	protected int emptyImageTopSpacing;

	/**
	 * Kept from setToolBar so initWholeView can place the overlay below it; stays null on screens
	 * without a toolbar.
	 */
	private Toolbar toolbar;

	/** 加载中是否显示整体提示View中的进度条(否则显示进度对话框) */
	private boolean isShowProgressView = true;

	@Override
	protected void initView() {
		// 整体提示View的默认文字和间距
		failText = getString(R.string.wellebex_whole_view_fail_hint);
		emptyText = getString(R.string.wellebex_whole_view_empty_hint);
		failImageTopSpacing = getResources().getDimensionPixelSize(R.dimen.wellebex_whole_view_image_top_space);
		emptyImageTopSpacing = failImageTopSpacing;

		// 按字段名绑定控件：子类到本类之间各层声明的@InjectView字段
		for (Class<?> cls = getClass(); cls != WellebexBaseActivity.class; cls = cls.getSuperclass()) {
			// Walks from the runtime class up to, but not including, this class, so fields
			// declared here or in BaseActivity are never injected.
			for (Field field : cls.getDeclaredFields()) {
				if (field.isAnnotationPresent(InjectView.class)) {
					int id = getResourcesId(field.getName(), "id");
					// A field with no id of the same name is left untouched. An id whose view is
					// absent from the current layout sets the field to null.
					if (id != 0) {
						try {
							field.setAccessible(true);
							field.set(this, findViewById(id));
						} catch (IllegalAccessException e) {
							throw new RuntimeException(e);
						}
					}
				}
			}
		}
	}

	@Override
	protected void handleBundle(Bundle savedInstanceState) {
		// Runs only on recreation; a first launch passes null and initBundle is skipped.
		if (savedInstanceState != null) {
			initBundle(savedInstanceState);
		}
	}

	/**
	 * 页面重建时恢复onSaveInstanceState保存的数据(只在有保存数据时调用)
	 * 
	 * @param savedInstanceState
	 */
	protected void initBundle(Bundle savedInstanceState) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 显示中的Fragment先处理按键
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments != null) {
			// The first visible base fragment that returns true consumes the key; hidden fragments
			// and other fragment types are skipped.
			for (Fragment fragment : fragments) {
				if (fragment instanceof WellebexBaseFragment && fragment.isVisible()
						&& ((WellebexBaseFragment) fragment).onKeyDown(keyCode, event)) {
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 取得资源ID
	 * 
	 * @param name 资源名
	 * @param type 资源类型，如"id"、"drawable"
	 * @return 没有该资源时返回0
	 */
	public int getResourcesId(String name, String type) {
		return getResources().getIdentifier(name, type, getPackageName());
	}

	/**
	 * 设置标题栏：留出状态栏高度，居中显示页面标题，返回按钮同返回键
	 * 
	 * @param toolbar
	 */
	protected void setToolBar(Toolbar toolbar) {
		this.toolbar = toolbar;
		// Pushes the toolbar content down by the status bar height.
		addStatusBarSpace(toolbar);
		if (toolbar.getBackground() == null) {
			// 没有底色时与状态栏同色，白色标题可见
			toolbar.setBackgroundResource(R.color.wellebex_statusbar_color_bg);
		}
		int titleColor = getResources().getColor(R.color.wellebex_toolbar_title_color);
		// The built-in title is blanked so that only the centered title view shows text.
		toolbar.setTitle("");
		// A layout may supply its own toolBarTitleView; otherwise one is created with the title
		// color and added centered.
		toolBarTitleView = (TextView) toolbar.findViewById(R.id.toolBarTitleView);
		if (toolBarTitleView == null) {
			toolBarTitleView = new TextView(this);
			toolBarTitleView.setId(R.id.toolBarTitleView);
			toolBarTitleView.setSingleLine(true);
			toolBarTitleView.setEllipsize(TextUtils.TruncateAt.END);
			toolBarTitleView.setTextColor(titleColor);
			toolBarTitleView.setTextSize(18);
			toolbar.addView(toolBarTitleView, new Toolbar.LayoutParams(
					Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
		toolBarTitleView.setText(getTitle());
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		// Tints the back arrow with the title color.
		toolbar.getNavigationIcon().setColorFilter(titleColor, PorterDuff.Mode.SRC_ATOP);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends a synthesized back key press, so fragments and subclasses handle the arrow
				// the same way as the hardware key.
				onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			}
		});
	}

	/**
	 * 没有标题栏的页面：给顶部的View留出状态栏高度
	 * 
	 * @param view
	 */
	protected void setNoToolbar(View view) {
		addStatusBarSpace(view);
	}

	private void addStatusBarSpace(View view) {
		// statusBarHeight comes from the parent class; 0 or less means there is nothing to add.
		if (view == null || statusBarHeight <= 0) {
			return;
		}
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
				view.getPaddingRight(), view.getPaddingBottom());
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Only a fixed height grows, since MATCH_PARENT and WRAP_CONTENT are negative constants.
		// E.g. a 56px toolbar with a 24px status bar becomes 80px tall with 24px extra top
		// padding.
		if (params != null && params.height >= 0) {
			params.height += statusBarHeight;
			view.setLayoutParams(params);
		}
	}

	public TextView getTitleView() {
		return toolBarTitleView;
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// Before setToolBar runs, the title view is null and only the activity title changes;
		// setToolBar later copies getTitle() into the view.
		if (toolBarTitleView != null) {
			toolBarTitleView.setText(title);
		}
	}

	public void setTitle(String title) {
		// The cast reaches the CharSequence override, so the toolbar title view updates too.
		setTitle((CharSequence) title);
	}

	/**
	 * 打开登录页
	 */
	public void openLoginActivity() {
		openLoginActivity(null);
	}

	/**
	 * 打开登录页
	 * 
	 * @param jsonData 传给登录页的参数
	 */
	public void openLoginActivity(BaseJSONObject jsonData) {
		openNewActivity(getLoginAction(), jsonData);
	}

	/**
	 * 打开登录页，登录结果回传本页
	 * 
	 * @param jsonData
	 * @param requestCode
	 */
	public void openLoginActivityForResult(BaseJSONObject jsonData, int requestCode) {
		openNewActivityForResult(getLoginAction(), requestCode, jsonData);
	}

	private String getLoginAction() {
		// The action is the package name followed by a resource string, and the login screen must
		// declare a matching intent filter.
		return getPackageName() + getString(R.string.wellebex_app_login_activity_action);
	}

	/**
	 * 回到首页：关闭首页之上的页面
	 */
	public void openHomeActivity() {
		Intent intent = new Intent(getPackageName()
				+ getString(R.string.wellebex_app_home_activity_action));
		// Restricting the intent to this package keeps it from resolving to another app.
		intent.setPackage(getPackageName());
		// CLEAR_TOP closes the screens above an existing home screen, and SINGLE_TOP reuses that
		// screen instead of creating a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * 初始化整体提示View，盖在整个页面内容(标题栏之下)之上
	 */
	protected void initWholeView() {
		initWholeView(0);
	}

	protected void initWholeView(int wholeViewId) {
		initWholeView(wholeViewId, null);
	}

	protected void initWholeView(int wholeViewId, String failText) {
		initWholeView(wholeViewId, failText, 0, true);
	}

	protected void initWholeView(int wholeViewId, String failText, int failImageResId,
			boolean isShowProgressView) {
		initWholeView(wholeViewId, failText, failImageResId, isShowProgressView,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	protected void initWholeView(int wholeViewId, String failText, int failImageResId,
			boolean isShowProgressView, int height) {
		// The shorter overloads chain down to here with 0, null and true defaults, which leave the
		// empty-state text and image unchanged.
		initWholeView(wholeViewId, failText, failImageResId, null, 0, isShowProgressView, height);
	}

	/**
	 * 初始化整体提示View
	 * 
	 * @param wholeViewId 被提示View盖住的内容控件ID，为0时盖住整个页面内容(标题栏之下)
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
		// A repeat call first removes the previous overlay views; a content view wrapped earlier
		// stays inside its FrameLayout.
		if (wholeContainer != null) {
			wholeContainer.removeView(errorView);
			wholeContainer.removeView(progressContainer);
		}

		// An id that is not found in the layout falls back to covering the whole content area.
		View content = wholeViewId == 0 ? null : findViewById(wholeViewId);
		if (content == null) {
			wholeContainer = (ViewGroup) findViewById(android.R.id.content);
		} else {
			// 用一个FrameLayout替换内容控件的位置，提示View盖在内容之上
			ViewGroup parent = (ViewGroup) content.getParent();
			int index = parent.indexOfChild(content);
			ViewGroup.LayoutParams params = content.getLayoutParams();
			// The content's original layout params move to the wrapper at the same index, so the
			// parent lays it out as before; the content then fills the wrapper.
			parent.removeView(content);
			wholeContainer = new FrameLayout(this);
			wholeContainer.addView(content, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			parent.addView(wholeContainer, index, params);
		}

		FrameLayout progressLayout = new FrameLayout(this);
		progressLayout.setBackgroundResource(R.color.wellebex_whole_view_bg);
		// Clickable so that taps during loading do not reach the content underneath.
		progressLayout.setClickable(true);
		progressView = new ProgressBar(this);
		progressLayout.addView(progressView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		progressContainer = progressLayout;
		errorView = LayoutInflater.from(this).inflate(R.layout.wellebex_common_empty_view_a1,
				wholeContainer, false);
		errorTextView = (TextView) errorView.findViewById(R.id.commonEmptyTextView);

		final FrameLayout.LayoutParams errorParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		final FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		errorView.setVisibility(View.GONE);
		progressContainer.setVisibility(View.GONE);
		wholeContainer.addView(errorView, errorParams);
		// Added last, so the progress layer draws above the error view, and both draw above the
		// content.
		wholeContainer.addView(progressContainer, progressParams);

		if (content == null && toolbar != null) {
			// 盖住整个页面时让出标题栏，返回按钮始终可用
			toolbar.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom,
						int oldLeft, int oldTop, int oldRight, int oldBottom) {
					int[] toolbarLocation = new int[2];
					int[] containerLocation = new int[2];
					v.getLocationInWindow(toolbarLocation);
					wholeContainer.getLocationInWindow(containerLocation);
					// Distance from the container top to the toolbar bottom; e.g. a toolbar at y 0
					// with height 80 and a container at y 0 give a top margin of 80, so the
					// overlays start under the toolbar.
					final int margin = toolbarLocation[1] + v.getHeight() - containerLocation[1];
					// Updates only when the margin changes, so repeated layout passes do not keep
					// posting.
					if (margin != errorParams.topMargin) {
						// Posted instead of applied inside the layout callback, so the new params
						// take effect on the next layout pass.
						wholeContainer.post(new Runnable() {
							@Override
							public void run() {
								errorParams.topMargin = margin;
								progressParams.topMargin = margin;
								errorView.setLayoutParams(errorParams);
								progressContainer.setLayoutParams(progressParams);
							}
						});
					}
				}
			});
		}
	}

	/**
	 * 显示加载中
	 */
	protected void startProgress() {
		if (wholeContainer == null) {
			// Builds the default overlay on first use.
			initWholeView();
		}
		if (isShowProgressView) {
			progressContainer.setVisibility(View.VISIBLE);
		} else {
			showProgressDialog(this);
		}
	}

	/**
	 * 结束加载中
	 */
	protected void endProgress() {
		// Does not build the overlay; the null check covers calls made before any startProgress.
		if (isShowProgressView) {
			if (progressContainer != null) {
				progressContainer.setVisibility(View.GONE);
			}
		} else {
			cancelProgressDialog();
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
		// Clears the retry handler from any earlier call, so the caller must set it again on the
		// returned view.
		errorView.setOnClickListener(null);
		errorView.setEnabled(true);
		if (status == SUCCESS_VIEW) {
			errorView.setVisibility(View.GONE);
			return null;
		}
		// Any status other than SUCCESS_VIEW or FAIL_VIEW is shown as the empty state; e.g. 5
		// shows the empty text and image.
		boolean isFail = status == FAIL_VIEW;
		int spacing = isFail ? failImageTopSpacing : emptyImageTopSpacing;
		errorTextView.setText(isFail ? failText : emptyText);
		// The image is drawn above the text, and its gap from the top is set through the text
		// view's top padding.
		errorTextView.setCompoundDrawablesWithIntrinsicBounds(0,
				isFail ? failImageResId : emptyImageResId, 0, 0);
		errorTextView.setPadding(errorTextView.getPaddingLeft(), spacing,
				errorTextView.getPaddingRight(), errorTextView.getPaddingBottom());
		errorView.setVisibility(View.VISIBLE);
		return errorView;
	}

	/**
	 * 设置空数据的图片和文字
	 * 
	 * @param emptyImageResId 为-1时不变
	 * @param emptyText
	 */
	protected void setEmptyViewDatas(int emptyImageResId, String emptyText) {
		// Unlike initWholeView, which treats 0 as "unchanged", this method uses -1. emptyText is
		// always replaced, even with null, and takes effect on the next setViewByStatus.
		if (emptyImageResId != -1) {
			this.emptyImageResId = emptyImageResId;
		}
		this.emptyText = emptyText;
	}

	/**
	 * 设置失败图片距顶部的距离
	 * 
	 * @param failImageTopSpacing
	 */
	protected void setFailImageTopSpacing(int failImageTopSpacing) {
		// Takes effect the next time a fail state is shown.
		this.failImageTopSpacing = failImageTopSpacing;
	}
}
