/*
 * Lays out a list of Label objects as rows of TextView chips, one chip per label, that wrap when
 * the next chip plus the right padding would go past the measured width. setLabels and addLabels
 * change the label list and set a rebuild flag. onMeasure then calls initChildViews, which re-adds
 * the children (reusing TextViews by index through getLabelView) and adds up the total height.
 * onLayout repeats the same row-breaking walk to position each chip. A click toggles the label's
 * selected state and restyles its chip, except in Black mode, and then notifies the
 * OnLabelItemClickListener.
 */
package com.wellebex.bridge.view.labelview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;

import java.util.ArrayList;
import java.util.List;

public class LabelView extends ViewGroup implements View.OnClickListener {
    /**
     * Chip style chosen by the labelViewType XML attribute; setLabelCheck tests only for Black, so
     * a null type is styled like Green.
     */
    public static enum LabelViewType {
        Green(0),
        Black(1);

        private int code;

        private LabelViewType(int code) {
            this.code = code;
        }

        /**
         * Maps an attribute code back to its constant: -1 (attribute absent) and unknown codes
         * both give null, e.g. 1 gives Black and 5 gives null.
         */
        public static LabelViewType getViewType(int code) {
            if (code == -1) {
                return null;
            }

            LabelViewType viewTypes[] = LabelViewType.values();
            for (LabelViewType viewType : viewTypes) {
                if (viewType.code == code)
                    return viewType;
            }
            return null;
        }
    }

    public static interface OnLabelItemClickListener {
        public void onLabelItemClick(LabelView labelView, View view);
    }

    private OnLabelItemClickListener itemClickListener;

    private LabelViewType viewType = LabelViewType.Green;
    private List<Label> labels = new ArrayList<Label>();
    /**
     * TextView cache indexed by label position; it only grows and survives rebuilds, so chips are
     * reused rather than recreated.
     */
    private List<TextView> childViews;
    private boolean isSelectAble = true;

    /**
     * heightSize is computed by initChildViews and reported by onMeasure; widthSize is the last
     * measure-spec width and is the row-break limit in both measure and layout.
     */
    private int heightSize;
    private int widthSize;
    private int minHeight;

    /**
     * 是否需要测量默认大小
     */
    private boolean isNeedMeasureSize;

    public int textSize = (int) this.getResources().getDimension(R.dimen.wellebex_dimen_small_text);
    public int textPadding = (int) this.getResources().getDimension(R.dimen.wellebex_dimen_middle_spacing);
    private int textColor;
    private int labelBackgroundResId;

    /**
     * 标签垂直间隔
     */
    private int verticalSpacing = (int) this.getResources().getDimension(R.dimen.wellebex_dimen_large_spacing);
    /**
     * 标签最小水平间隔
     */
    private int minHorizontalSpacing = (int) this.getResources().getDimension(R.dimen.wellebex_dimen_middle_spacing);

    /** 标签高度 */
    private int labelHeight = (int) this.getResources().getDimension(R.dimen.wellebex_dimen_labelview_label_height);

    @Override
    public void setMinimumHeight(int minHeight) {
        super.setMinimumHeight(minHeight);
        // Kept here so initChildViews and onMeasure can use it as the lower bound for heightSize.
        this.minHeight = minHeight;
    }

    public LabelView(Context context) {
        super(context);
        init();
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // selectAble defaults to true; a missing labelViewType reads as -1, which maps to a null
        // viewType.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.LabelView);
        isSelectAble = array.getBoolean(R.styleable.LabelView_selectAble, true);
        viewType = LabelViewType.getViewType(array.getInt(R.styleable.LabelView_labelViewType, -1));
        init();
    }

    private void init() {
    }

    /**
     * 设置标签对象列表
     * 
     */
    public <T extends Label> void setLabels(List<T> labels) {
        // The elements are copied into the internal list, so later structural changes to the
        // caller's list don't reach the view; null just clears it.
        this.labels.clear();
        if (labels != null) {
            this.labels.addAll(labels);
        }
        // Forces onMeasure to rebuild the children even when the width has not changed.
        isNeedMeasureSize = true;

        invalidate();
        requestLayout();
    }

    /**
     * A null label is ignored and no rebuild is requested.
     */
    public <T extends Label> void addLabels(T label) {
        if (label != null) {
            labels.add(label);
            isNeedMeasureSize = true;

            invalidate();
            requestLayout();
        }
    }

    private void initChildViews() {
        // Every child is detached and re-added in label order, so child i always shows labels[i],
        // which onLayout relies on.
        removeAllViews();

        int count = labels.size();
        if (labels == null || count == 0) {
            // With no labels the view collapses to minHeight.
            heightSize = minHeight;
            return;
        }

        // Same walk as onLayout but only totals the height: with width 300, paddings 10, 100-px
        // chips and spacing 20, chip 1 ends at 120, chip 2 at 240, chip 3 would end at 360 > 300
        // and starts row 2.
        int rowLeft = getPaddingLeft();
        int rowRight = getPaddingLeft();
        heightSize = getPaddingTop();
        int lastTextViewHeight = 0;

        for (int i = 0; i < count; i++) {
            Label label = labels.get(i);

            TextView tv = getLabelView(i, label);

            tv.setTag(label);
            tv.setText(Handler_String.getHtmlStr(label.getName()));

            addView(tv);

            tv.setPadding(textPadding, 0, textPadding, 0);
            if (isSelectAble) {
                tv.setOnClickListener(this);
            }
            tv.setEnabled(isSelectAble);

            // measure(0, 0) is an UNSPECIFIED spec, so each chip takes its natural width, which
            // drives the row breaks.
            tv.measure(0, 0);
            // On a break the height added is that of the chip starting the new row, so rows are
            // assumed to share one chip height.
            lastTextViewHeight = tv.getMeasuredHeight();

            rowRight = rowLeft + tv.getMeasuredWidth() + getPaddingRight();

            if (rowRight > widthSize) {
                rowLeft = getPaddingLeft();
                heightSize += lastTextViewHeight;
                heightSize += verticalSpacing;
            }
            // Measurement always advances by minHorizontalSpacing, whereas onLayout uses a label's
            // own spacing when it is positive.
            rowLeft += minHorizontalSpacing + tv.getMeasuredWidth();
        }
        // Breaks only add the rows before them, so the last row's height is added here.
        heightSize += lastTextViewHeight;
        heightSize += getPaddingBottom();
        if (heightSize < minHeight) {
            heightSize = minHeight;
        }
    }

    /**
     * TextViews are reused by index across rebuilds; checked styling is applied on every rebuild,
     * but text size and height are applied only when a view is first created, so later
     * setLabelViewParams text size and height values affect new views only.
     */
    private TextView getLabelView(int index, Label label) {
        TextView tv = null;
        if (childViews == null) {
            childViews = new ArrayList<TextView>();
        }

        if (childViews.size() > index) {
            tv = childViews.get(index);
            setLabelCheck(tv, label.isSelected());
        } else {
            // 设置默认属性
            tv = new TextView(getContext());
            setLabelCheck(tv, label.isSelected());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv.setGravity(Gravity.CENTER);
            // Size and minimum height are set only on creation, so reused chips keep their first
            // values.
            tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tv.setMinimumHeight(labelHeight);
            childViews.add(tv);
        }

        return tv;
    }

    /**
     * Writes one spacing into each label from start to end inclusive; onLayout reads it as the gap
     * after that label's chip.
     */
    private void resetHorizontalSpacing(int start, int end, int spacing) {
        for (int i = start; i <= end; i++) {
            Label lb = labels.get(i);
            lb.setHorizontalSpacing(spacing);
        }
    }

    /**
     * Listeners and enabled state are applied during the rebuild that this measure pass triggers.
     */
    public void setSelectAble(boolean selectAble) {
        this.isSelectAble = selectAble;
        isNeedMeasureSize = true;
        requestLayout();
    }

    public void setLabelCheck(TextView button, boolean isCheck) {
        // Custom styling needs both values nonzero; a color value of 0 falls back to the built-in
        // styles.
        if (labelBackgroundResId == 0 || textColor == 0) {
            // Black styling and custom styling both ignore isCheck; only the default green style
            // shows selection.
            if (viewType == LabelViewType.Black) {
                button.setTextColor(getResources().getColor(R.color.wellebex_app_color_87_black));
                button.setBackgroundResource(R.drawable.wellebex_selector_label_view_black_bg);
            } else {
                button.setTextColor(getResources().getColor(
                    isCheck ? android.R.color.white : R.color.wellebex_color_text_green_common));
                button.setBackgroundResource(isCheck ? R.drawable.wellebex_shape_label_view_checked_bg : R.drawable.wellebex_shape_label_view_no_check_bg);
            }
        } else {
            button.setTextColor(textColor);
            button.setBackgroundResource(labelBackgroundResId);
        }
    }

    /**
     * LabelView所有单位为像素px
     * <p>
     * <b>描述：</b>
     * <p>
     * 设置标签属性
     * 
     * @param textSize
     *            文字大小
     * @param textPadding
     *            文字左右padding
     * @param textColor
     *            文字颜色
     * @param labelBackgroundResId
     *            背景drawable资源文件
     * @param verticalSpacing
     *            标签垂直间距
     * @param labelHeight
     *            标签高度
     */
    public void setLabelViewParams(int textSize, int textPadding, int textColor, int labelBackgroundResId, int verticalSpacing, int labelHeight) {
        // Nothing is re-laid out here; the values take effect on the next rebuild, and textSize
        // and labelHeight reach only newly created chips.
        this.textSize = textSize;
        this.textPadding = textPadding;
        this.textColor = textColor;
        this.labelBackgroundResId = labelBackgroundResId;
        this.verticalSpacing = verticalSpacing;
        this.labelHeight = labelHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The spec size is used whatever the mode, so WRAP_CONTENT takes all the width offered.
        int tempWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Children are rebuilt whenever the labels or the width change, since the row breaks depend on them.
        isNeedMeasureSize = isNeedMeasureSize || tempWidthSize != widthSize;
        widthSize = tempWidthSize;

        // Skips rebuilding only when nothing is flagged and the width is 0 or there are no labels;
        // otherwise children are rebuilt on every measure pass.
        if (!isNeedMeasureSize && (widthSize == 0 || Handler_Verify.isListTNull(labels))) {
            if (heightSize == 0) {
                heightSize = MeasureSpec.getSize(heightMeasureSpec);
            }
        } else {
            isNeedMeasureSize = false;
            initChildViews();
        }

        // Falls back to minHeight when neither the rebuild nor the spec produced a height.
        if (heightSize == 0) {
            heightSize = minHeight;
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void onClick(View v) {
        // Listeners attached before setSelectAble(false) stay until the next rebuild, so the flag
        // is checked again here.
        if (isSelectAble) {
            TextView tv = (TextView) v;
            Label lb = (Label) tv.getTag();
            // Black chips never toggle, but the listener is still notified.
            if (viewType != LabelViewType.Black) {
                boolean isSelected = !lb.isSelected();
                lb.setSelected(isSelected);
                setLabelCheck(tv, isSelected);
            }
            if (itemClickListener != null) {
                itemClickListener.onLabelItemClick(this, v);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Uses the measured sizes from initChildViews; the breaks match measurement as long as
        // widthSize is unchanged.
        int rowLeft = getPaddingLeft();
        int rowTop = getPaddingTop();

        int rowRight = getPaddingLeft();

        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            Label lb = (Label) child.getTag();

            rowRight = rowLeft + child.getMeasuredWidth() + getPaddingRight();

            if (rowRight > widthSize) {
                rowLeft = getPaddingLeft();
                rowTop += child.getMeasuredHeight();
                rowTop += verticalSpacing;
            }

            // A label spacing of zero or less falls back to minHorizontalSpacing.
            int temp = lb.getHorizontalSpacing();
            if (temp <= 0) {
                temp = minHorizontalSpacing;
            }
            child.layout(rowLeft, rowTop, rowLeft + child.getMeasuredWidth(), rowTop + child.getMeasuredHeight());

            rowLeft += child.getMeasuredWidth() + temp;
        }

    }

    public void setOnLabelItemClickListener(OnLabelItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
