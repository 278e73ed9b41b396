/*
 * Wraps a producer lambda as a DataStore corruption handler, so corrupted data is replaced by
 * whatever the lambda builds from the exception.
 */
package datastore.corruption

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

class ProducerCorruptionHandler(
    private val produceNewData: (CorruptionException) -> Any,
) : CorruptionHandler<Any> {
    override suspend fun handleCorruption(exception: CorruptionException): Any {
        return produceNewData.invoke(exception)
    }
}
