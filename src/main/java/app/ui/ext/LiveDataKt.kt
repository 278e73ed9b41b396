package app.ui.ext

import androidx.lifecycle.MutableLiveData
import com.zenrorio.util.architecture.State
import com.zenrorio.util.architecture.stateContent
import com.zenrorio.util.architecture.stateError
import com.zenrorio.util.architecture.stateLoading

/**
 * Each helper wraps its input in a State, so observers see success, error or loading.
 */
fun <T> MutableLiveData<State<T>>.setSuccess(value: T) {
    postValue(stateContent(value))
}

fun <T> MutableLiveData<State<T>>.setError(error: Throwable) {
    postValue(stateError(error))
}

fun <T> MutableLiveData<State<T>>.setLoading() {
    postValue(stateLoading())
}
