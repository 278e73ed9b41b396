package app.ui.ext

import androidx.lifecycle.z_2
import app.resource.Resource

/**
 * Each helper wraps its input in a Resource, so observers see success, error or loading.
 */
fun <T> z_2<Resource<T>>.setSuccess(value: T) {
    m(Resource.success(value))
}

fun <T> z_2<Resource<T>>.setError(error: Throwable) {
    m(Resource.error(error))
}

fun <T> z_2<Resource<T>>.setLoading() {
    m(Resource.loading())
}
