package com.pelnemex.mirror.tv.ui.activity.binding

import android.widget.TextView

/**
 * The two tabs of PhoneCastGuideActivity. Reading either before it is assigned throws an
 * exception.
 */
class PhoneCastGuideViews : ActivityBinding() {
    lateinit var firstText: TextView
    lateinit var secondText: TextView
}
