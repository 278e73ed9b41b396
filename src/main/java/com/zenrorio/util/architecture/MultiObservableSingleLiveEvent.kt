/*
 * Delivers each value set or posted after subscription at most once to every observer by giving
 * each observer its own pending flag. Each observer is wrapped, kept in the shared wrappers set
 * and registered with the base LiveData as that wrapper. setValue and postValue mark all wrappers
 * first, and a wrapper forwards a change only while it is marked.
 */
package com.zenrorio.util.architecture

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 *
 * Each registered observer is wrapped separately, so every observer receives a value set after
 * its subscription at most once. This LiveData only calls the observers if there's an
 * explicit call to setValue() or postValue().
 *
 */
class MultiObservableSingleLiveEvent<T> : MutableLiveData<T>() {
    /**
     * A synchronized set, because postValue may run on any thread; the code also locks the set
     * explicitly while iterating.
     */
    private val wrappers: MutableSet<ObserverWrapper<in T>> = Collections.synchronizedSet(HashSet())

    private fun clearLiveDataObservers(
        singleRemoval: Boolean = false,
        condition: ((ObserverWrapper<in T>) -> Boolean)? = null
    ) {
        synchronized(wrappers) {
            val iter = wrappers.iterator()
            while (iter.hasNext()) {
                val elem = iter.next()
                // With a null condition every wrapper is removed; with singleRemoval the loop
                // stops after the first match.
                if (condition == null || condition(elem)) {
                    iter.remove()
                    if (singleRemoval) {
                        break
                    }
                }
            }
        }
    }

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wr = ObserverWrapper(owner, observer)
        wrappers.add(wr)
        // The base class only sees the wrapper, whose flag starts false, so a value the LiveData
        // already holds is not replayed on subscription.
        super.observe(owner, wr)
    }

    override fun observeForever(observer: Observer<in T>) {
        val wr = ObserverWrapper(null, observer)
        wrappers.add(wr)
        super.observeForever(wr)
    }

    /**
     * The flags are set now but delivery happens later on the main thread, so a wrapper added in
     * between stays unmarked and skips that value.
     */
    override fun postValue(value: T) {
        synchronized(wrappers) {
            wrappers.forEach {
                it.newValue()
            }
        }
        super.postValue(value)
    }

    @MainThread
    override fun removeObserver(observer: Observer<in T>) {
        // Matches either a wrapper passed in directly or the wrapper around the caller's own
        // observer.
        val wr: Observer<in T>? = synchronized(wrappers) { wrappers.firstOrNull { it == observer || it.wraps(observer) } }
        if (wr != null) super.removeObserver(wr) else super.removeObserver(observer)
        clearLiveDataObservers(true) { it === wr }
    }

    @MainThread
    override fun removeObservers(owner: LifecycleOwner) {
        super.removeObservers(owner)
        // Drops only this owner's wrappers; wrappers from observeForever have a null owner and are
        // kept.
        clearLiveDataObservers(false) { it.owner == owner }
    }

    @MainThread
    override fun setValue(value: T) {
        synchronized(wrappers) {
            wrappers.forEach {
                it.newValue()
            }
        }
        super.setValue(value)
    }

    class ObserverWrapper<T>(
        val owner: LifecycleOwner?,
        private val observer: Observer<in T>
    ) : Observer<T> {
        private val pending = AtomicBoolean(false)
        internal fun newValue() {
            pending.set(true)
        }

        internal fun wraps(other: Observer<*>): Boolean = observer == other

        override fun onChanged(t: T) {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
    }
}
