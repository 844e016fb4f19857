/*
 * Bottom-anchored AlertDialog holding mWheelCount vertical wheels, each bound to the adapter at
 * the same position in mAdapterList, with each wheel's selected position kept as a string in
 * mInputData. onCreate styles the window, inflates the wheels into wheelsContainer, wires Cancel
 * and OK, and then calls initWheelView. A wheel change writes the new position into mInputData and
 * forwards it to that wheel's adapter along with the full adapter list and the container, so one
 * wheel can update the others. OK hands mCode and mInputData to the listener.
 */
package com.wellebex.bridge.widget.multiWheelDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.widget.multiWheelDialog.adapter.base.MultiWheelBaseAdapter;
import com.wellebex.bridge.widget.multiWheelDialog.listener.IWheelDialogSelectListener;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.PixValue;
import com.wellebex.ui.wheel.AbstractWheel;
import com.wellebex.ui.wheel.OnWheelChangedListener;
import com.wellebex.ui.wheel.WheelVerticalView;

import java.util.List;

public class MultiWheelDialog<T> extends AlertDialog {
    private int mWheelCount = 1;
    /**
     * Slot i holds wheel i's selected position as a decimal string; null means not yet set and
     * becomes "0" on binding.
     */
    private String[] mInputData;
    private List<MultiWheelBaseAdapter<T>> mAdapterList;
    private IWheelDialogSelectListener listener;
    /** 事件代码，确认时回传给监听器 */
    private String mCode;
    private TextView dialogCancel;
    private TextView dialogOK;
    protected LinearLayout wheelsContainer;

    public MultiWheelDialog(Context context, String[] inputData, IWheelDialogSelectListener listener) {
        super(context, R.style.WellebexStyleAlertDialog);
        this.mInputData = inputData;
        this.listener = listener;
    }

    public MultiWheelDialog(Context context, String[] inputData, IWheelDialogSelectListener listener, int wheelCount) {
        this(context, inputData, listener);
        this.mWheelCount = wheelCount;
    }

    public MultiWheelDialog(Context context, String[] inputData, IWheelDialogSelectListener listener, int wheelCount, String code) {
        this(context, inputData, listener, wheelCount);
        this.mCode = code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wellebex_dialog_multi_wheel);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // Clearing the decor padding lets the dialog span the screen edge to edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.WellebexStyleAlertDialogAnims);

        WindowManager.LayoutParams lp = window.getAttributes();
        // Half the screen height and the full width, taken from PixValue.m's metrics.
        lp.height = PixValue.m.heightPixels / 2;
        lp.width = PixValue.m.widthPixels;

        wheelsContainer = (LinearLayout) findViewById(R.id.wheelsContainer);
        for (int i = 0; i < mWheelCount; i++) {
            // Inflated without a parent and then given explicit params; the width comes from
            // getWheelVerticalViewWidth, which subclasses can override.
            WheelVerticalView multiDialogWheel = (WheelVerticalView) getLayoutInflater().inflate(R.layout.wellebex_include_wheel, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(getWheelVerticalViewWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            multiDialogWheel.setLayoutParams(params);
            wheelsContainer.addView(multiDialogWheel);
        }
        dialogCancel = ((TextView) findViewById(R.id.patDialogCancel));
        dialogCancel.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                MultiWheelDialog.this.dismiss();
            }
        });

        dialogOK = ((TextView) findViewById(R.id.patDialogOK));
        dialogOK.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The dialog stays open only when a listener returns true; a null listener or
                // false dismisses it.
                if (listener == null || !listener.onConfirmed(mCode, mInputData)) {
                    MultiWheelDialog.this.dismiss();
                }
            }
        });
        // Runs after the wheels exist, so setAdapterList must be called before onCreate for any
        // binding to happen here.
        initWheelView();
    }

    protected void initWheelView() {
        // Binding needs exactly one adapter per wheel; otherwise nothing is bound.
        if (wheelsContainer == null || Handler_Verify.isListTNull(mAdapterList) || mAdapterList.size() != wheelsContainer.getChildCount()) {
            return;
        }

        for (int i = 0; i < wheelsContainer.getChildCount(); i++) {
            final int index = i;
            final MultiWheelBaseAdapter<T> adapter = mAdapterList.get(index);
            // A null data list stops binding for this wheel and all later wheels, not just this
            // one.
            if (adapter.getDataList() == null) {
                return;
            }

            View wheelView = wheelsContainer.getChildAt(i);
            if (wheelView instanceof WheelVerticalView) {
                final WheelVerticalView multiDialogWheel = (WheelVerticalView) wheelView;
                if (adapter == null) {
                    continue;
                }
                multiDialogWheel.setViewAdapter(adapter);
                multiDialogWheel.setVisibleItems(5);
                // mInputData needs at least one slot per wheel, and each value is parsed back into
                // a wheel position.
                if (mInputData[i] == null) {
                    multiDialogWheel.setCurrentItem(0);
                    mInputData[i] = "0";
                } else {
                    multiDialogWheel.setCurrentItem(Integer.parseInt(mInputData[i]));
                }

                // index is captured per wheel so each listener writes only its own slot.
                multiDialogWheel.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                        if (oldValue != newValue) {
                            mInputData[index] = String.valueOf(newValue);
                            adapter.onChanged(wheel,oldValue,newValue,index,mAdapterList,wheelsContainer);
                        }
                    }
                });
            }
        }
    }

    public List<MultiWheelBaseAdapter<T>> getmAdapterList() {
        return mAdapterList;
    }

    public void setAdapterList( List<MultiWheelBaseAdapter<T>> mAdapterList) {
        this.mAdapterList = mAdapterList;
    }

    protected int getWheelVerticalViewWidth() {
        // Equal split of the screen width, e.g. 1080 px over 3 wheels gives 360 px each.
        return PixValue.m.widthPixels / mWheelCount;
    }

}
