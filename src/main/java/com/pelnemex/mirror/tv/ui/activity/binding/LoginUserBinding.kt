/*
 * Holds lateinit view references for an image, a round image, two texts and two layouts; each must
 * be assigned before it is read.
 */
package com.pelnemex.mirror.tv.ui.activity.binding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pelnemex.mirror.tv.ui.widget.RoundImageView

class LoginUserBinding : ActivityBinding() {
    lateinit var ivLoginCode: ImageView
    lateinit var ivUser: RoundImageView
    lateinit var tvUserId: TextView
    lateinit var llUserInfo: LinearLayout
    lateinit var llQRCode: LinearLayout
    lateinit var tvLogOut: TextView
}
