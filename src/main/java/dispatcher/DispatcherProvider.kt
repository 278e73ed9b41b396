package dispatcher

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The coroutine dispatchers that classes take from Koin, so that a test can hand in its own.
 */
interface DispatcherProvider {

    fun io(): CoroutineDispatcher

    fun default(): CoroutineDispatcher

    /** Work off the main thread that waits on the network or the disk. */
    fun background(): CoroutineDispatcher
}

class DispatcherProviderImpl : DispatcherProvider {

    override fun io(): CoroutineDispatcher = Dispatchers.IO

    override fun default(): CoroutineDispatcher = Dispatchers.Default

    override fun background(): CoroutineDispatcher = Dispatchers.IO
}
