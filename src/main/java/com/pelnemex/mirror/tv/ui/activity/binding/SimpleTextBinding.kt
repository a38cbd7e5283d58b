package com.pelnemex.mirror.tv.ui.activity.binding

import android.widget.TextView

/**
 * The two tabs of PcCastGuideActivity. Reading either before it is assigned throws an exception.
 */
class SimpleTextBinding : ActivityBinding() {
    lateinit var titleText: TextView
    lateinit var actionText: TextView
}
