package app.viewmodel2

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.ui.widgets.StatisticsViewModel

abstract class DisposableViewModel : StatisticsViewModel() {
    private val subscriptions = CompositeDisposable()
    private val jobsByKey = HashMap<String, Disposable>()

    override fun onCleared() {
        jobsByKey.values.forEach { it.dispose() }
        jobsByKey.clear()
        subscriptions.clear()
        super.onCleared()
    }

    /**
     * A keyed entry replaces the earlier one for that key, after dispose() is called on it; unkeyed
     * entries accumulate in subscriptions.
     */
    protected fun Disposable.unSubscribeOnCleared(key: String? = null): Disposable {
        if (key != null) {
            jobsByKey[key]?.dispose()
            jobsByKey[key] = this
        } else {
            subscriptions.add(this)
        }
        return this
    }
}
