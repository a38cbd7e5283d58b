package com.pelnemex.mirror.tv.ui.activity.binding

import android.view.View

/**
 * The three guide cards of HelpActivity, bound from whichever layout is showing. Reading a card
 * before it is bound throws an exception.
 */
class HelpViewBinder : ActivityBinding() {
    private lateinit var castPhone: View
    private lateinit var castVideo: View
    private lateinit var castPc: View

    fun bindCastPhoneView(view: View) {
        castPhone = view
    }

    fun bindCastVideoView(view: View) {
        castVideo = view
    }

    fun bindCastPcView(view: View) {
        castPc = view
    }

    fun castPhoneView(): View = castPhone

    fun castVideoView(): View = castVideo

    fun castPcView(): View = castPc
}
