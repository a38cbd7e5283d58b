package com.pelnemex.mirror.tv.ui.activity.binding

/**
 * Base of the view holders that BaseRotationActivity keeps across its landscape and portrait
 * layouts. Each screen's holder adds the views it uses; the base holds none.
 */
open class ActivityBinding
