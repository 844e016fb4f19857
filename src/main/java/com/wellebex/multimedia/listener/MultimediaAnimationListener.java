/*
 * Callback with a single method, called with the animation that has just ended.
 */
package com.wellebex.multimedia.listener;

import android.view.animation.Animation;

/**
 * description: 视频画面动画结束监听
 */
public interface MultimediaAnimationListener {

    void onAnimationEnd(Animation animation);
}
