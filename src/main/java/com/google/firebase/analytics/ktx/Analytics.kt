/*
 * Adds an analytics property on Firebase that returns one shared FirebaseAnalytics, made from the
 * default app's application context.
 */
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app

/**
 * Volatile, so a thread reading it outside the lock sees a fully set instance.
 */
@Volatile
private var instance: FirebaseAnalytics? = null
private val lock = Any()

// Created once on first access (double-checked locking), then shared.
val Firebase.analytics: FirebaseAnalytics
    get() {
        return instance ?: synchronized(lock) {
            instance
                ?: FirebaseAnalytics.getInstance(Firebase.app.applicationContext).also {
                    instance = it
                }
        }
    }
