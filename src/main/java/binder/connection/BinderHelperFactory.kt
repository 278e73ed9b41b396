/*
 * Builds a ServiceBinder that binds straight to the AIDL service, and create wraps it in a
 * CachedBinderConnection along with the unbind delay. Both helpers get a logger tagged with
 * processName, or "BinderHelper" when processName is null.
 */
package binder.connection

import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.IInterface
import ru.evlatix.common.logger.Logger as Logger2

/**
 * Создаёт инстанс хелпера, который управляет подключением к AIDL-сервису.
 * @see [CachedBinderConnection].
 */
class BinderHelperFactory : HelperFactory {

    /**
     * Logger2.get is called twice with the same tag: once here for the wrapper, and once inside
     * createBinderHelper for the inner ServiceBinder, which receives getBinding unchanged.
     */
    override fun create(
        context: Context,
        intent: Intent,
        processName: String?,
        unbindDelayTimeMillis: Long,
        getBinding: IBinder.() -> IInterface?
    ): TimedHelper = CachedBinderConnection(
        createBinderHelper(context, intent, processName, getBinding),
        Logger2.get(processName ?: "BinderHelper"),
        unbindDelayTimeMillis,
    )

    /**
     * Создаёт дефолтный BinderHelper для работы напрямую с AIDL-сервисом.
     */
    fun createBinderHelper(
        context: Context,
        intent: Intent,
        processName: String?,
        getBinding: IBinder.() -> IInterface?
    ): BinderHelper = ServiceBinder(
        context,
        intent,
        Logger2.get(processName ?: "BinderHelper"),
        getBinding
    )
}
