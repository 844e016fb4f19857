/*
 * Loads an animation from a resource once and passes only its end event on to an optional
 * listener.
 */
package com.wellebex.multimedia.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.wellebex.multimedia.listener.MultimediaAnimationListener;

/**
 * description: 视频画面动画：加载动画资源并在结束时回调（监听可为null）
 */
public class MultimediaAnimation {

    /**
     * One instance, built in the constructor; every startAnimation call uses this same object and
     * the same end listener.
     */
    private final Animation animation;

    public MultimediaAnimation(Context context, int animResId, final MultimediaAnimationListener listener) {
        animation = AnimationUtils.loadAnimation(context, animResId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // With a null listener the end event does nothing.
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void startAnimation(View view) {
        view.startAnimation(animation);
    }
}
