package com.pelnemex.mirror.tv.account

import org.robolectric.shadows.ShadowLooper

/** Runs the main looper until cond holds; HTTP answers and poll ticks arrive from other threads. */
fun waitUntil(what: String, timeoutMs: Long = 10_000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        ShadowLooper.idleMainLooper()
        if (cond()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(20)
    }
}

/** Keeps the main looper running for a while, for checks that something does not happen. */
fun runFor(millis: Long) {
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
}
