/*
 * Base view model that disposes registered Rx subscriptions when it is cleared. Untagged
 * disposables go into a CompositeDisposable. Tagged ones go into a map, where registering under an
 * existing tag disposes the earlier one.
 */
package com.zenrorio.feature.moreinfo

import com.zenrorio.ui.PageViewModel

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.HashMap

abstract class AbstractDisposableViewModel : PageViewModel() {
    private val compositeDisposable = CompositeDisposable()
    private val disposableMap: HashMap<String, Disposable> = HashMap()


    override fun onCleared() {
        for (d in disposableMap.values) {
            d.dispose()
        }
        disposableMap.clear()
        compositeDisposable.clear()
        super.onCleared()
    }


    /**
     * For example, registering A then B under tag "x" disposes A at once and keeps B; the argument
     * is returned for chaining.
     */
    protected fun unSubscribeOnCleared(disposable: Disposable, tag: String? = null): Disposable {
        tag?.let {
            disposableMap[it]?.dispose()
            disposableMap[it] = disposable
        } ?: compositeDisposable.add(disposable)

        return disposable
    }
}
