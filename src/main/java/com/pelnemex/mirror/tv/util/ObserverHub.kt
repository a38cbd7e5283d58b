/*
 * Broadcasts a value to every registered ValueListener in registration order. A listener added
 * twice is called twice, and adding or removing during notifyObservers can throw
 * ConcurrentModificationException.
 */
package com.pelnemex.mirror.tv.util

object ObserverHub {
    private val observers: MutableList<ValueListener> = ArrayList()

    fun notifyObservers(v:Any?) {
        for (observer in observers) {
            observer.onValueChanged(v)
        }
    }

    fun addObserver(observer: ValueListener) {
        observers.add(observer)
    }

    fun removeObserver(observer: ValueListener) {
        observers.remove(observer)
    }
}
