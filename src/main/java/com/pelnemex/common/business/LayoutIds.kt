package com.pelnemex.common.business

import com.pelnemex.mirror.tv.R

/** Layouts of the business screens. */
object LayoutIds {
    val common_business__activity_shell_egg = R.layout.common_business__activity_shell_egg
}
