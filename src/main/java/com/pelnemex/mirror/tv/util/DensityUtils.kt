/*
 * Converts dp to pixels from the application context's display density.
 */
package com.pelnemex.mirror.tv.util

import com.pelnemex.mirror.tv.GlobalApplication

class DensityUtils {
    companion object {
        /**
         * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
         */
        fun dpToPx(dp: Float): Int {
            val scale =
                GlobalApplication.getAppContext().resources.displayMetrics.density
            // Adding 0.5 before truncating rounds to nearest: 10.3 dp at density 1.5 is 15.45,
            // plus 0.5 is 15.95, which truncates to 15.
            return (dp * scale + 0.5f).toInt()
        }
    }
}
