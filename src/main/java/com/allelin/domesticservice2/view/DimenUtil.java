/*
 * Converts dp to pixels with the system display density, rounding to the nearest pixel: 3 dp at
 * density 1.5 gives 4.5 + 0.5, which is 5.
 */
package com.allelin.domesticservice2.view;

import android.content.res.Resources;

/**
 * 尺寸换算
 */
public class DimenUtil {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
