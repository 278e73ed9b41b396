package app.viewmodel2

import Gf.a_2
import Gf.b_2
import app.ui.widgets.StatisticsViewModel

abstract class DisposableViewModel : StatisticsViewModel() {
    private val subscriptions = a_2()
    private val jobsByKey = HashMap<String, b_2>()

    override fun onCleared() {
        jobsByKey.values.forEach { it.u() }
        jobsByKey.clear()
        subscriptions.e()
        super.onCleared()
    }

    /**
     * A keyed entry replaces the earlier one for that key, after u() is called on it; unkeyed
     * entries accumulate in subscriptions.
     */
    protected fun b_2.unSubscribeOnCleared(key: String? = null): b_2 {
        if (key != null) {
            jobsByKey[key]?.u()
            jobsByKey[key] = this
        } else {
            subscriptions.c(this)
        }
        return this
    }
}
