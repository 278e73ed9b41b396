/*
 * Abstracts coroutine dispatchers behind an interface so callers depend on default and io rather
 * than on Dispatchers directly. The companion object implements the interface with
 * Dispatchers.Default and Dispatchers.IO, giving a ready production instance.
 */
package app.dispatchers

import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

interface CoroutineDispatchers {
    val default: CoroutineDispatcher

    val io: CoroutineDispatcher

    /**
     * Because the companion implements the interface, the bare name CoroutineDispatchers can be
     * passed wherever an instance is expected, and tests can substitute their own implementation.
     */
    companion object : CoroutineDispatchers {
        private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default

        private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

        private val singleThreadDispatcher by lazy {
            Executors.newSingleThreadExecutor().asCoroutineDispatcher() }

        private val mainDispatcher: MainCoroutineDispatcher = Dispatchers.Main

        private val mainImmediateDispatcher: MainCoroutineDispatcher = Dispatchers.Main.immediate

        override val default: CoroutineDispatcher get() = defaultDispatcher
        override val io: CoroutineDispatcher get() = ioDispatcher

    }
}
