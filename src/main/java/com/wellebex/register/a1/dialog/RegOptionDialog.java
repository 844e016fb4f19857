/*
 * A dialog anchored at the top of the screen walks the user through the option groups one at a
 * time. The adapter reads the shared optionChildItemRes field, so showing a group means repointing
 * that field and refreshing the list. Tapping an enabled item stores the group value mapped to the
 * item value, advances currentIndex, and shows the next group with a rotating layout animation.
 * After the last group the dialog is dismissed and the collected selections go to the listener.
 * Tapping the title closes the dialog without reporting anything.
 */
package com.wellebex.register.a1.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LayoutAnimationController;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.register.RegOptionChildItemRes;
import com.wellebex.netbus.a1.response.register.RegOptionRes;
import com.wellebex.register.a1.listener.IRegOptionSelectListener;

import java.util.List;

/**
 * 挂号组合过滤选择对话框
 */
public class RegOptionDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View titleView;
    private ListView listView;
    private TextView regOptionHint; // 下拉选项提示

    /**
     * Index of the group on screen; it only increases within an instance, and onCreate shows
     * whichever group it points to.
     */
    private int currentIndex = 0;
    private final int statusBarHeight;
    private RegOptionAdapter adapter;
    private RegOptionRes currentRegOption;
    private List<RegOptionRes> regOptions;
	/**
	 * Created lazily on the first pick of a round, and the field is cleared after delivery so the
	 * next round starts a new object.
	 */
	private BaseJSONObject selectedOptions;
    private List<RegOptionChildItemRes> optionChildItemRes;
    private final IRegOptionSelectListener optionSelectListener;

    public RegOptionDialog(Context context, int statusBarHeight, List<RegOptionRes> regOptions,
                           IRegOptionSelectListener optionSelectListener) {
        super(context, R.style.WellebexStyleAlertDialog);

        this.statusBarHeight = statusBarHeight;
        this.regOptions = regOptions;
        this.optionSelectListener = optionSelectListener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Lets the window draw under the status bar; hideStatusBar then pads the content down on
		// the versions it targets.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        View contentView = getLayoutInflater().inflate(R.layout.wellebex_dialog_reg_option_a1, null);
        setContentView(contentView);

        setWindowStyle();

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        titleView = findViewById(R.id.regOptionTitle);
        listView = (ListView) findViewById(R.id.regOptionList);
        regOptionHint = (TextView) findViewById(R.id.regOptionHint);

        titleView.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        hideStatusBar(contentView);

        selectGroupOption(currentIndex);
    }

    private void selectGroupOption(int index) {
        // A null list or an index past the end does nothing, leaving the list as it was.
        if (regOptions != null && regOptions.size() > index) {
            currentRegOption = regOptions.get(index);
            optionChildItemRes = currentRegOption.getItems();
            regOptionHint.setText(currentRegOption.getHint());

            // The adapter is created once; later groups only notify, because the adapter reads the
            // updated optionChildItemRes field.
            if (adapter == null) {
                adapter = new RegOptionAdapter();
                listView.setAdapter(adapter);
            } else
                adapter.notifyDataSetChanged();
        }
    }

    private void loadAnimation() {
        // Rows rotate from 180 to 10 degrees over 200 ms. With a delay of 1.0 each row starts one
        // full duration after the previous one, so the third row starts at 400 ms.
        RotateAnimation animation = new RotateAnimation(180, 10);
        animation.setDuration(100 * 2);

        LayoutAnimationController controller = new LayoutAnimationController(animation, 1.0f);
        controller.setInterpolator(getContext(), android.R.anim.linear_interpolator);
        controller.setAnimation(animation);

        listView.setLayoutAnimation(controller);
        listView.startLayoutAnimation();
    }

    private void setWindowStyle() {
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.regTypeDialogAnim);
        // A transparent window background with top gravity and full width leaves only the layout's
        // own drawing visible.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setGravity(Gravity.TOP);
    }

    /**
     * 针对Android 4.4至7.0以下版本（透明状态栏），顶部内边距增加状态栏高度
     * @param contentView 对话框内容视图
     */
    private void hideStatusBar(View contentView) {
        // Covers API 19 up to but not including API 24. For example, a top padding of 8 px with a
        // status bar height of 50 px becomes 58 px, and the other three paddings are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            int paddingLeft = contentView.getPaddingLeft();
            int paddingTop = contentView.getPaddingTop();
            int paddingRight = contentView.getPaddingRight();
            int paddingBottom = contentView.getPaddingBottom();
            contentView.setPadding(paddingLeft, paddingTop + statusBarHeight, paddingRight, paddingBottom);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == titleView)
            dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The items come from the adapter, so they are entries of the current group's
        // optionChildItemRes.
        RegOptionChildItemRes itemRes = (RegOptionChildItemRes) parent.getItemAtPosition(position);
        // Taps on disabled items change no state and do not advance.
        if (itemRes.isEnable()) {
			if (selectedOptions == null)
				selectedOptions = new BaseJSONObject();

			// Keys and values are stored as strings; picking a group whose value repeats an
			// earlier one overwrites that entry.
			selectedOptions.put(String.valueOf(currentRegOption.getGroupValue()),
					String.valueOf(itemRes.getItemValue()));

            currentIndex++;
            if (currentIndex < regOptions.size()) {
                selectGroupOption(currentIndex);
                loadAnimation();
            } else {
                // Dismissing and delivering both happen only when a listener was supplied.
                if (optionSelectListener != null) {
                    dismiss();

                    optionSelectListener.onSelected(selectedOptions);
					// The listener keeps the object it was given; only this dialog's field is
					// cleared.
					selectedOptions = null;
                }
            }
        }
    }

    class RegOptionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return Handler_Verify.isListTNull(optionChildItemRes) ? 0 : optionChildItemRes.size();
        }

        @Override
        public Object getItem(int position) {
            return optionChildItemRes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so item ids do not identify rows.
            return 0;
        }

        @Override
        public View getView(int position, View converView, ViewGroup parent) {
            if (converView == null)
                converView = getLayoutInflater().inflate(R.layout.wellebex_item_reg_option_a1, null);
            RegOptionChildItemRes itemRes = optionChildItemRes.get(position);
            TextView optionTV = (TextView) converView;
            optionTV.setText(itemRes.getItemName());
            boolean enable = itemRes.isEnable();
            int textColorResId = enable ? R.color.wellebex_color_text_green_common : R.color.wellebex_app_color_54_black;
            optionTV.setTextColor(getContext().getResources().getColor(textColorResId));
            // A clickable row view handles the touch itself, so ListView reports no item click for
            // disabled rows, while enabled rows pass their taps through to onItemClick.
            optionTV.setClickable(!enable);
            optionTV.setEnabled(enable);
            return converView;
        }
    }
}
