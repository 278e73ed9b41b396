// Stand-in for the binder helper of the set-top box services' SDK (ru.evlatix.common.binderhelper), which no
// registry serves: binds the service through Context.bindService and keeps its interface while connected.
package ru.evlatix.common.binderhelper

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.IInterface
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import ru.evlatix.common.binderhelper.entities.BinderState
import ru.evlatix.common.logger.Logger

class BinderHelperFactory2Impl : BinderHelperFactory2 {

    override fun <T : IInterface> create(context: Context, intent: Intent, name: String, getBinding: (IBinder) -> T): BinderHelper<T> =
        ServiceBinderHelper(context.applicationContext ?: context, intent, Logger.get(name), getBinding)

    private class ServiceBinderHelper<T : IInterface>(
        private val context: Context,
        private val intent: Intent,
        private val logger: Logger,
        private val getBinding: (IBinder) -> T,
    ) : BinderHelper<T>, ServiceConnection {

        private val service = MutableStateFlow<T?>(null)
        private val mutableState = MutableStateFlow(BinderState.DISCONNECTED)

        override val state = mutableState.asStateFlow()

        override fun connect(): Boolean = try {
            context.bindService(intent, this, Context.BIND_AUTO_CREATE)
        } catch (e: SecurityException) {
            false
        }.also { logger.debug { "bind ${intent.component}: $it" } }

        override suspend fun <R> executeWithResult(block: (T) -> R): R = block(service.filterNotNull().first())

        override fun onServiceConnected(name: ComponentName?, binder: IBinder) {
            service.value = getBinding(binder)
            mutableState.value = BinderState.CONNECTED
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service.value = null
            mutableState.value = BinderState.DISCONNECTED
        }
    }
}
