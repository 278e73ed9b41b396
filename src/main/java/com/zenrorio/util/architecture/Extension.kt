/*
 * Small helpers: pipe a collection through a converter, join two collections by a predicate, and
 * set a LiveData value on the main dispatcher.
 */
package com.zenrorio.util.architecture

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

fun <T, R> Collection<T>.convertTo(converter: (Collection<T>) -> R): R {
    return this.let { converter.invoke(this) }
}

/**
 * Example: [1,2] joined with ["a","b"], always true, gives 1a,1b,2a,2b; null mapped results are
 * dropped.
 */
fun <T, U, R> Collection<T>.joinBy(
    collection: Collection<U>,
    mapItem: (T, U) -> R,
    predicate: (T, U) -> Boolean
): List<R> = map { t -> collection.filter { p -> predicate(t, p) }.mapNotNull { u -> mapItem(t, u) } }
    .flatten()

/**
 * Suspends until the value is set on the main thread.
 */
suspend fun <T> MutableLiveData<T>.postInMain(value: T) {
    withContext(Dispatchers.Main) { this@postInMain.value = value }
}
