package binder.connection

import android.os.IInterface

/**
 * A [BinderHelper] that connects for each call and keeps the connection for a while after it.
 */
interface TimedHelper : BinderHelper {

    suspend fun <T> runCall(method: (IInterface) -> T?): T?

    suspend fun <T> invokeRemoteAsync(method: (IInterface) -> T): Result<T>
}
