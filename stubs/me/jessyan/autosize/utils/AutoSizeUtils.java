/*
 * Stand-in for AndroidAutoSize's AutoSizeUtils (me.jessyan:autosize, served by no registry here):
 * only dp2px, which the cast-guide screens call to size their QR codes. It converts with the
 * context's display metrics, rounding to the nearest pixel.
 */
package me.jessyan.autosize.utils;

import android.content.Context;
import android.util.TypedValue;

public class AutoSizeUtils {
    private AutoSizeUtils() {
    }

    public static int dp2px(Context context, float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
