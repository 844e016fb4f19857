/*
 * A text view that shows a voice message as a speaker icon beside its text, sized by clip length
 * and placed on the left or the right. Calling setLayoutType chooses the side and draws the icon
 * there. playHorn and stopHorn later redraw on that same side, either starting the icon's frame
 * animation or resetting it to the first frame.
 */
package com.wellebex.multimedia.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 语音消息视图
 */
public class VoiceView extends TextView {

    private int layoutType;

    private Context mContext;

    private Drawable currentDraw;

    private int maxWidth;

    private int minWidth;

    private String uri;

    public VoiceView(Context context) {
        super(context);
        this.mContext = context;
        this.setTextColor(context.getResources().getColor(android.R.color.black));
    }

    /**
     * The resource id is resolved through the context saved by the one-argument constructor, so
     * this(context) must run first. With the one-argument constructor alone, the icon is null and
     * both widths are 0.
     */
    public VoiceView(Context context, int maxWidth, int minWidth, int hornAnimation, String uri) {
        this(context);
        this.maxWidth = maxWidth;
        this.minWidth = minWidth;
        this.currentDraw = getDrawable(hornAnimation);
        this.uri = uri;
    }

    @Override
    public void setWidth(int second) {
        // Width grows linearly from minWidth at 0 seconds to maxWidth at 60; for example, min 100,
        // max 400 and 30 seconds give 300*30/60+100 = 250. Multiplying before dividing keeps
        // integer precision.
        int maxW = (maxWidth - minWidth) * second / 60 + minWidth;
        super.setWidth(maxW);
    }

    /**
     * 根据layoutType画布正对左边还是右边
     *
     * @param layoutType 画布的类型
     */
    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
        // Code 0 means left, and any other value falls to the right side.
        switch (layoutType) {
            case 0:
                this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                setLayoutLeft(currentDraw);
                break;
            default:
                this.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                setLayoutRight(currentDraw);
                break;
        }
    }

    /**
     * 播放
     */
    public void playHorn() {
        // Only an AnimationDrawable can animate, so a static or null icon makes this a no-op.
        if (currentDraw instanceof AnimationDrawable) {
            setLayoutDrawable((AnimationDrawable) currentDraw);
            ((AnimationDrawable) currentDraw).start();
        }
    }

    /**
     * 停止
     */
    public void stopHorn() {
        if (currentDraw instanceof AnimationDrawable) {
            ((AnimationDrawable) currentDraw).stop();
            // After stopping, frame 0 is set as the icon, so the view rests on its first frame
            // rather than wherever the animation halted.
            setLayoutDrawable(((AnimationDrawable) currentDraw).getFrame(0));
        }
    }

    /**
     * 设置布局对一张图片
     *
     * @param drawable
     */
    private void setLayoutDrawable(Drawable drawable) {
        switch (layoutType) {
            case 0:
                setLayoutLeft(drawable);
                break;
            default:
                setLayoutRight(drawable);
                break;
        }
    }

    /**
     * setcompoundDrawable 当前布局左边
     *
     * @param drawable
     */
    private void setLayoutLeft(Drawable drawable) {
        this.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * setcompoundDrawable 当前布局右边
     *
     * @param drawable
     */
    private void setLayoutRight(Drawable drawable) {
        this.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    private Drawable getDrawable(int drawableId) {
        return mContext.getResources().getDrawable(drawableId);
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
