package app.ui.ext

import androidx.lifecycle.MutableLiveData
import moe.banana.jsonapi2.Resource

/**
 * Each helper wraps its input in a Resource, so observers see success, error or loading.
 */
fun <T> MutableLiveData<Resource<T>>.setSuccess(value: T) {
    postValue(Resource.success(value))
}

fun <T> MutableLiveData<Resource<T>>.setError(error: Throwable) {
    postValue(Resource.error(error))
}

fun <T> MutableLiveData<Resource<T>>.setLoading() {
    postValue(Resource.loading())
}
