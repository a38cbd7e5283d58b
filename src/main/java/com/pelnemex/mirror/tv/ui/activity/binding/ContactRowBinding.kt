package com.pelnemex.mirror.tv.ui.activity.binding

import android.view.View
import android.widget.TextView

/**
 * The two tabs of VideoCastGuideActivity and the tip row shown under the first one. Reading any
 * of these before it is assigned throws an exception.
 */
class ContactRowBinding : ActivityBinding() {
    lateinit var titleText: TextView
    lateinit var actionText: TextView
    lateinit var container: View
}
