/*
 * Holds four lateinit view references, a content group and three layouts, each assigned before its
 * first read.
 */
package com.pelnemex.mirror.tv.ui.activity.binding

import android.view.ViewGroup
import android.widget.LinearLayout

class SettingBinding : ActivityBinding() {
    lateinit var rlSettingContent: ViewGroup
    lateinit var llCastCheck: LinearLayout
    lateinit var llMoreSetting: LinearLayout
    lateinit var llAbout: LinearLayout
}
