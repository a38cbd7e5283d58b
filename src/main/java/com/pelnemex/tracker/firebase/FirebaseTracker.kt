/*
 * Wraps Firebase Analytics for purchase and sign-up events. The object's init block runs the first
 * time the object is used. It initializes FirebaseApp from TrackerManager's context, so
 * TrackerManager must already hold a context by then. Each logging method first checks
 * isInitialized and does nothing when no app was created.
 */
package com.pelnemex.tracker.firebase

import android.os.Bundle
import com.pelnemex.tracker.TrackerManager
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

/**
 * Firebase 统计封装类
 */
object FirebaseTracker {

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private var firebaseApp: FirebaseApp? = null

    /**
     * Runs once, the first time the object is used.
     */
    init {
        init()
    }

    private fun init() {
        initFirebase()
    }

    private fun initFirebase() {
        // 初始化 Firebase
        firebaseApp = FirebaseApp.initializeApp(TrackerManager.getContext())
        // Uses the shared instance from the analytics extension, not a new one.
        firebaseAnalytics = Firebase.analytics
    }

    fun logPurchase() {
        if (isInitialized()) {
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, null)
        }
    }

    // 记录注册事件
    fun logSignUp(method: String?) {
        if (isInitialized()) {
            val bundle = Bundle()
            // A null method leaves the bundle empty, but SIGN_UP is still logged.
            if (method != null) {
                bundle.putString(FirebaseAnalytics.Param.METHOD, method)
            }
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle)
        }
    }

    private fun isInitialized(): Boolean {
        // initializeApp returns null when it finds no default options, and then all events are
        // dropped.
        return firebaseApp != null
    }
}
