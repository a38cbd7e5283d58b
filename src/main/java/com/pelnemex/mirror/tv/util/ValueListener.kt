/*
 * Callback that ObserverHub invokes with each value passed to notifyObservers.
 */
package com.pelnemex.mirror.tv.util

interface ValueListener {
    fun onValueChanged(v: Any?)
}
