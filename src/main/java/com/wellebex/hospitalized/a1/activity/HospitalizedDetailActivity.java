/*
 * Hosts two fragments for inpatient details: a base-info panel on top and a fee list below it,
 * stacked in a frame that intercepts vertical drags. initLayout sizes the containers, copies
 * intent extras into two argument bundles, and adds the fragments, whose class names come from
 * string resources. During a drag both containers are translated together between 0 and
 * -baseContainerHeight. On release they may snap to one end, and child fragments that implement
 * IFragmentScrollListener are told whether they may scroll. An EventBus event can also slide the
 * panel up and then post a request to show a popup.
 */
package com.wellebex.hospitalized.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.PixValue;
import com.wellebex.hospitalized.a1.event.HospitalizedGoneBasePatMessaegEvent;
import com.wellebex.hospitalized.a1.event.HospitalizedShowPopupwindowEvent;
import com.wellebex.ui.layout.CustomTouchFrameLayout;
import com.wellebex.ui.layout.IFragmentScrollListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import de.greenrobot.event.EventBus;

/**
 * 住院详情容器Activity
 */
public class HospitalizedDetailActivity extends WellebexBaseActivity {
    /**
     * 工具栏栏位
     */
    @InjectView
    private Toolbar wellebexToolBar;
    /**
     * 基本信息Fragment Bundle
     */
    private Bundle hospitalizedDetailBaseFragmentBundle;
    /**
     * 详细信息容器
     */
    @InjectView
    private View hosBaseContainer;
    /**
     * 自费列表容器
     */
    @InjectView
    private View hosExtraContainer;
    /**
     * 自费列表Bundle
     */
    private Bundle hospitalizedDetailFeeListFragmentBundle;
    /**
     * 住院患者姓名
     */
    private String patName;
    /**
     * 住院患者就诊卡名称
     */
    private String patCardName;
    /**
     * 就诊卡号
     */
    private String patCardNo;
    /**
     * 住院号
     */
    private String zyNo;
    /**
     * 入院日期
     */
    private String inHosDate;
    /**
     * 出院日期
     */
    private String leaveHosDate;
    /**
     * 医院id
     */
    private long hosId;
    /**
     * 就诊卡类型id
     */
    private long pcId;
    /**
     * 患者id
     */
    private long patId;
    /**
     * 医院标识
     */
    private String fb1;
    /**
     * FragmentManager对象
     */
    private FragmentManager fragmentManager;
    /**
     * 自定义FrameLayout容器，用于接收上下滑动事件
     */
    @InjectView
    private CustomTouchFrameLayout hosWholeContainer;
    /**
     * 基本信息容器高度
     */
    private float baseContainerHeight;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_hospitalized_detial_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Registration lets onEventMainThread receive events. onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Sizing runs first and installs the touch listener on hosWholeContainer. It relies on
        // statusBarHeight, a field of the base class.
        resetContainerHeight();
        initWholeView();
        // The bundles must exist before initFragment runs, because it attaches them as fragment
        // arguments.
        getBundleData();

        initFragment(R.id.hosBaseContainer, R.string.wellebex_hospitalized_detail_info_base_fragment, hospitalizedDetailBaseFragmentBundle);
        initFragment(R.id.hosExtraContainer, R.string.wellebex_hospitalized_detail_fee_list_fragment, hospitalizedDetailFeeListFragmentBundle);
    }

    /**
     * 获取Bundle内的数据
     */
    private void getBundleData() {
        Intent intent = getIntent();
        fb1 = intent.getStringExtra("fb1");
        // Missing long extras default to -1. They are passed to the fee list fragment unchanged.
        hosId = intent.getLongExtra("hosId", -1);
        patId = intent.getLongExtra("patId", -1);
        pcId = intent.getLongExtra("pcId", -1);
        patName = intent.getStringExtra("patName");
        zyNo = intent.getStringExtra("zyNo");
        inHosDate = intent.getStringExtra("inHosDate");
        leaveHosDate = intent.getStringExtra("leaveHosDate");
        patCardName = intent.getStringExtra("patientCardName");
        patCardNo = intent.getStringExtra("patientCardNum");
        // 患者基本信息Fragment Bundle
        hospitalizedDetailBaseFragmentBundle = new Bundle();
        // The base fragment gets only the patient name and card fields. The hospital, visit, id
        // and date values go only into the fee list bundle.
        hospitalizedDetailBaseFragmentBundle.putString("patName", patName);
        hospitalizedDetailBaseFragmentBundle.putString("patientCardName", patCardName);
        hospitalizedDetailBaseFragmentBundle.putString("patientCardNum", patCardNo);
        // 自费列表Fragment Bundle
        hospitalizedDetailFeeListFragmentBundle = new Bundle();
        hospitalizedDetailFeeListFragmentBundle.putLong("patId", patId);
        hospitalizedDetailFeeListFragmentBundle.putString("zyNo", zyNo);
        hospitalizedDetailFeeListFragmentBundle.putLong("hosId", hosId);
        hospitalizedDetailFeeListFragmentBundle.putString("inHosDate", inHosDate);
        hospitalizedDetailFeeListFragmentBundle.putString("leaveHosDate", leaveHosDate);
        hospitalizedDetailFeeListFragmentBundle.putLong("pcId", pcId);
        hospitalizedDetailFeeListFragmentBundle.putString("fb1", fb1);
    }

    /**
     * 重置容器的高度
     */
    private void resetContainerHeight() {
        // baseContainerHeight is how far the top panel can slide up: the panel height minus the
        // toolbar height. For example, 200px minus 56px gives 144px, so the translation runs from
        // 0 to -144.
        baseContainerHeight = getResources().getDimensionPixelSize(R.dimen.wellebex_hospitalized_detail_msg_height) - getResources().getDimensionPixelSize(R.dimen.wellebex_app_toolbar_height);
        // With a nonzero status bar height, the top panel grows by it and the fee container's top
        // padding grows by it. The fee container is made screen height plus the slide distance, so
        // it still reaches the screen bottom after moving up by that distance.
        if (statusBarHeight != 0) {
            hosBaseContainer.getLayoutParams().height += statusBarHeight;
            hosExtraContainer.setPadding(hosExtraContainer.getPaddingLeft(), hosExtraContainer.getPaddingTop() + statusBarHeight, hosExtraContainer.getPaddingRight(), hosExtraContainer.getPaddingBottom());
            hosExtraContainer.getLayoutParams().height = (int) (PixValue.height() + baseContainerHeight);
        } else {
            // This local variable hides the field. Its value comes from a dimension resource, and
            // it is subtracted from the fee container height instead of added.
            float statusBarHeight = getResources().getDimensionPixelSize(R.dimen.wellebex_app_status_height);
            hosExtraContainer.getLayoutParams().height = (int) (PixValue.height() + baseContainerHeight - statusBarHeight);
        }
        // 设置拦截滑动事件的监听
        hosWholeContainer.setTouchEvent(interceptTouchListener);
    }

    /**
     * 加载容器内的Fragment
     */
    @SuppressWarnings("deprecation")
    private void initFragment(int layoutResID, int frgId, Bundle bundle) {
        try {
            // The string resource holds a fully qualified fragment class name, which is created by
            // reflection and so needs a public no-argument constructor. Any failure, such as a bad
            // name, a failed cast or a failed instantiation, is caught and logged, and the
            // container stays empty.
            String className = this.getResources().getString(frgId);
            // The cached manager is also read by the touch listener, which does nothing while it
            // is still null.
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.wellebex_anim_fade_in, R.anim.wellebex_anim_fade_out);
            Fragment fragment = fragmentManager.findFragmentById(layoutResID);
            if (fragment == null) {
                fragment = (Fragment) Class.forName(className).newInstance();
                // Arguments are set only on a newly created instance. A fragment found in the
                // container keeps the arguments it already has.
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
            }
            // A fragment restored by the fragment manager is already added and is only shown; a
            // freshly created instance takes the add branch.
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(layoutResID, fragment);
            }
            // This commit is allowed even after the activity state has been saved; in that case
            // the transaction may be lost if the state is restored.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    /**
     * 自定义Scroll事件拦截监听
     */
    CustomTouchFrameLayout.OnInterceptTouchEvent interceptTouchListener = new CustomTouchFrameLayout.OnInterceptTouchEvent() {

        /**
         * 记录上一次的滑动状态
         */
        private CustomTouchFrameLayout.MoveState lastState = null;

        /**
         * 设置当前可见子Fragment能否滑动
         *
         * @param isDown 是否为向下方向
         * @param able   能否滑动
         */
        private void setChildScrollStatus(boolean isDown, boolean able) {
            // Does nothing until initFragment has cached the manager.
            if (fragmentManager == null) {
                return;
            }
            // Only child fragments that are visible, have the user-visible hint set, implement
            // IFragmentScrollListener and sit inside a visible top-level fragment receive the
            // flag. isDown chooses between canChildScrollDown and canChildScrollUp.
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment == null || !fragment.isVisible()) {
                    continue;
                }
                FragmentManager cFragmentManager = fragment.getChildFragmentManager();
                if (cFragmentManager != null && !Handler_Verify.isListTNull(cFragmentManager.getFragments())) {
                    for (Fragment cFragment : cFragmentManager.getFragments()) {
                        if (cFragment != null && cFragment.isVisible() && cFragment.getUserVisibleHint() && cFragment instanceof IFragmentScrollListener) {
                            if (isDown) {
                                ((IFragmentScrollListener) cFragment).canChildScrollDown(able);
                            } else {
                                ((IFragmentScrollListener) cFragment).canChildScrollUp(able);
                            }
                        }
                    }
                }
            }
        }

        /**
         * 拦截当前的Scroll事件
         *
         * @param state 滑动状态 {能否触发move事件}
         */
        @Override
        public boolean onIntercept(CustomTouchFrameLayout.MoveState state) {
            // Returning true lets the frame take the drag and slide the panels. Returning false
            // leaves the gesture to the child views.
            boolean onMoveable = true;
            float currentContainerY = ViewHelper.getY(hosBaseContainer);
            // When the panel rests at an end and the drag pushes further past it (at 0 dragging
            // down, or at -baseContainerHeight dragging up), nothing is intercepted. In the down
            // case, children are allowed to scroll down again.
            if ((currentContainerY == 0 && state == CustomTouchFrameLayout.MoveState.Down) || (currentContainerY == -baseContainerHeight && state == CustomTouchFrameLayout.MoveState.Up)) {
                if (state == CustomTouchFrameLayout.MoveState.Down) {
                    setChildScrollStatus(true, true);
                }
                onMoveable = false;
            } else {
                // In every other case, children are first blocked from scrolling down while the
                // panel may move.
                setChildScrollStatus(true, false);
                // Fragment处于打开状态时，滑动到childItem的顶部，判断是否需要开启上部父容器动作，防止滑动冲突
                if (currentContainerY == -baseContainerHeight && state == CustomTouchFrameLayout.MoveState.Down && fragmentManager != null) {
                    onMoveable = true;
                    for (Fragment fragment : fragmentManager.getFragments()) {
                        if (fragment == null || !fragment.isVisible()) {
                            continue;
                        }
                        FragmentManager cFragmentManager = fragment.getChildFragmentManager();
                        if (cFragmentManager != null && !Handler_Verify.isListTNull(cFragmentManager.getFragments())) {
                            for (Fragment cFragment : cFragmentManager.getFragments()) {
                                if (cFragment != null && cFragment.isVisible() && cFragment.getUserVisibleHint() && cFragment instanceof IFragmentScrollListener) {
                                    onMoveable = ((IFragmentScrollListener) cFragment).isScrollTop();
                                    break;
                                }
                            }
                        }
                    }
                } else if (currentContainerY > 0 || currentContainerY < -baseContainerHeight) {
                    onMoveable = false;
                }
            }
            return onMoveable;
        }

        @Override
        public void onDown() {

        }

        /**
         * 滑动监听事件触发，移动容器
         *
         * @param state        滑动状态 {能否触发move事件}
         * @param moveDistance 移动的距离 负上正下
         */
        @Override
        public boolean onMove(CustomTouchFrameLayout.MoveState state, float moveDistance) {
            boolean moved = false;
            // The latest direction is stored for onUp, which uses it to decide where to snap.
            lastState = state;
            float currentContainerY = ViewHelper.getY(hosBaseContainer);
            // The panel moves only while it is inside the range and the drag does not push past
            // the end it is resting on.
            if (currentContainerY <= 0 && currentContainerY >= -baseContainerHeight && !(currentContainerY == 0 && state == CustomTouchFrameLayout.MoveState.Down) && !(currentContainerY == -baseContainerHeight && state == CustomTouchFrameLayout.MoveState.Up)) {
                float dragToY;
                if (state == CustomTouchFrameLayout.MoveState.Up) {
                    // An upward drag is clamped at -baseContainerHeight and a downward drag at 0,
                    // so the ends are reached exactly, which the == checks here and in onIntercept
                    // depend on. For example, with a height of 144, a position of -130 and a
                    // distance of -30, the result -160 is clamped to -144.
                    dragToY = Math.max(-baseContainerHeight, currentContainerY + moveDistance);
                } else {
                    dragToY = Math.min(0, currentContainerY + moveDistance);
                }
                // Both containers get the same translation, so the fee list keeps its place
                // directly under the panel.
                ViewHelper.setTranslationY(hosBaseContainer, dragToY);
                ViewHelper.setTranslationY(hosExtraContainer, dragToY);
                moved = true;
            }
            return moved;
        }

        @Override
        public void onUp() {
            // Without a previous move there is no direction to snap toward.
            if (lastState == null) {
                return;
            }
            float currentContainerY = ViewHelper.getY(hosBaseContainer);
            // Released while moving up, beyond one fifth of the distance: snap fully up. Released
            // while moving down, above four fifths: snap to 0. With 144, an up release at -40
            // (past -28.8) goes to -144, and a down release at -100 (above -115.2) goes to 0.
            // Otherwise the panel stays where it was released.
            if (currentContainerY > -baseContainerHeight && currentContainerY < -(baseContainerHeight * 1.0f / 5.0f) && lastState == CustomTouchFrameLayout.MoveState.Up) {
                // Running animations are cancelled first, so a new animation does not compete with
                // an old one on the same view.
                ViewPropertyAnimator.animate(hosBaseContainer).cancel();
                ViewPropertyAnimator.animate(hosExtraContainer).cancel();
                ViewPropertyAnimator.animate(hosBaseContainer).translationY(-baseContainerHeight).setDuration(250).start();
                ViewPropertyAnimator.animate(hosExtraContainer).translationY(-baseContainerHeight).setDuration(250).start();
            } else if (currentContainerY < 0 && currentContainerY > -(baseContainerHeight * 4.0f / 5.0f) && lastState == CustomTouchFrameLayout.MoveState.Down) {
                ViewPropertyAnimator.animate(hosBaseContainer).cancel();
                ViewPropertyAnimator.animate(hosExtraContainer).cancel();
                ViewPropertyAnimator.animate(hosBaseContainer).translationY(0).setDuration(250).start();
                ViewPropertyAnimator.animate(hosExtraContainer).translationY(0).setDuration(250).start();
            }
        }
    };

    /**
     * 点击缴费订单跳转界面并显示缴费展示PopWindows
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(HospitalizedGoneBasePatMessaegEvent goneEvent) {
        // The event slides both containers fully up, as in an upward snap, and then asks for the
        // popup.
        if (goneEvent == null) {
            return;
        }
        if (goneEvent.isFeeDetailToTop()) {
            ViewPropertyAnimator.animate(hosBaseContainer).cancel();
            ViewPropertyAnimator.animate(hosExtraContainer).cancel();
            ViewPropertyAnimator.animate(hosBaseContainer).translationY(-baseContainerHeight).setDuration(250).start();
            // The listener is attached only to the fee container's animation. Its end callback
            // requests the popup once that container has finished moving.
            ViewPropertyAnimator.animate(hosExtraContainer).translationY(-baseContainerHeight).setDuration(250).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (goneEvent == null) {
                        return;
                    }
                    if (goneEvent.isFeeDetailToTop()) {
                        // The flag is cleared on the event object itself, so any later end
                        // callback reaching this listener posts no second popup request.
                        goneEvent.setFeeDetailToTop(false);
                        HospitalizedShowPopupwindowEvent showPopupwindowEvent = new HospitalizedShowPopupwindowEvent();
                        showPopupwindowEvent.setShowPopupwindow(true);
                        EventBus.getDefault().post(showPopupwindowEvent);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the registration in initLayout, so the bus no longer delivers events to
        // this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
