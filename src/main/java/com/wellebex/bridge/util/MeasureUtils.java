/*
 * Converts dp to pixels and reports the screen size, using the application's display metrics
 * fetched through Ioc on each call.
 */
package com.wellebex.bridge.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.wellebex.core.app.Ioc;

/**
 * 尺寸换算与屏幕大小（按应用的屏幕参数）
 */
public class MeasureUtils {

    /**
     * dp换算为像素，取整
     */
    public static int toDipValue(int dip) {
        // The cast truncates: at density 1.5, 3 dp is 4.5 px, and this returns 4.
        return (int) toDipFloatValue(dip);
    }

    /**
     * dp换算为像素
     */
    public static float toDipFloatValue(float dip) {
        // applyDimension multiplies by the display density; for example, 10 dp at density 3.0
        // gives 30.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getDisplayMetrics());
    }

    /**
     * 屏幕宽度(像素)
     */
    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度(像素)
     */
    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics() {
        return Ioc.getIoc().getApplication().getResources().getDisplayMetrics();
    }
}
