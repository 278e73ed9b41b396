package binder.connection

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.DeadObjectException
import android.os.IBinder
import android.os.IInterface
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import ru.evlatix.common.binderhelper.VersionNotFoundException
import ru.evlatix.common.binderhelper.entities.BinderException
import ru.evlatix.common.binderhelper.entities.BinderState as ConnectionState
import ru.evlatix.common.logger.Logger as Logger2
import java.util.concurrent.CancellationException

/**
 * Управляет жизненным циклом подключения к AIDL-сервису.
 * Привязка и отмена привязки выполняются через [connect] и [disconnect] соответственно.
 *
 * При успешном подключении публикует в [connectionState] состояние [ConnectionState.CONNECTED]
 * и сохраняет [IInterface] во внутреннем [binder] флоу.
 *
 * Методы для удалённых вызовов интерфейса можно вызывать [runWithRetry] (возвращает результат)
 * и [runWithBinder] (возвращает null при ошибке, бросает исключение при отмене корутины).
 */
/** @constructor
 * @param context Контекст того приложения, для которого подключается сервис
 * @param intent Intent удалённого сервиса
 * @param logger Логгер хелпера
 * @param getBinding Функция, получающая реализацию интерфейса удалённого сервиса [IInterface] из [IBinder]
 */
class ServiceBinder(
    private val context: Context,
    private val intent: Intent,
    private val logger: Logger2,
    private val getBinding: IBinder.() -> IInterface?
) : BinderHelper {

    /**
     * Null while not connected. runWithRetry suspends until this becomes non-null, while
     * invokeRemote fails at once.
     */
    private val binder = MutableStateFlow<IInterface?>(null)
    /**
     * Keeps the ServiceConnection last passed to bindService so that disconnect can unbind it.
     */
    private val connection = MutableStateFlow<ServiceConnection?>(null)
    private val connectionState = MutableStateFlow(ConnectionState.DISCONNECTED)
    /**
     * Volatile so a version computed on one thread is visible on others. Concurrent first calls
     * may each query PackageManager, and the last write wins.
     */
    @Volatile
    private var cachedVersion: Result<Int>? = null

    /**
     * Сбрасывает биндер в null, если он всё ещё равен [value].
     */
    private fun setBinder(value: IInterface? = binder.value) {
        // Compare-and-set, so resetting after a dead binder cannot clear a newer binder delivered
        // by a reconnect in between.
        binder.compareAndSet(value, null)
    }

    private fun createServiceConnection(): ServiceConnection = object : ServiceConnection {
        override fun onBindingDied(name: ComponentName?) {
            logger.debug { "onBindingDied()" }
            // A dead binding is not revived by the system, so connect binds again with a fresh
            // ServiceConnection.
            connectionState.value = ConnectionState.BINDING_DIED
            context.applicationContext.unbindService(this)
            connect()
        }

        override fun onNullBinding(name: ComponentName?) {
            logger.debug { "onNullBinding()" }
            // The service's onBind returned null, so no onServiceConnected follows for this
            // binding.
            connectionState.value = ConnectionState.NULL_BINDING
        }

        override fun onServiceConnected(className: ComponentName, iBinder: IBinder) {
            logger.debug { "onServiceConnected(className=$className" }
            // The binder is set before CONNECTED is published, so collectors reacting to CONNECTED
            // already see it. If getBinding returns null, the state is still CONNECTED but
            // runWithRetry keeps waiting.
            binder.value = getBinding(iBinder)
            connectionState.value = ConnectionState.CONNECTED
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            logger.debug { "onServiceDisconnected(className=$componentName)" }
            // Cleared before DISCONNECTED is published. The system may call onServiceConnected
            // again on the same connection when the service restarts.
            setBinder(binder.value)
            connectionState.value = ConnectionState.DISCONNECTED
        }
    }

    /**
     * Устанавливает связь с сервисом, используя [Context.bindService].
     * Служба считается недоступной, если она не объявлена в системе.
     * @return true, если запрос на привязку принят, false в противном случае.
     */
    override fun connect(): Boolean {
        logger.verbose { "try to connect() intent=${intent.component?.className}" }

        // No bindService call is made for an intent that resolves to no service, and connection is
        // left unchanged.
        if (!isServicePresent()) {
            logger.warn { "service (${intent.component}) is not present in the system, will not connect" }
            return false
        }

        return createServiceConnection().let {
            // Stored before bindService so that disconnect can unbind even if callbacks arrive
            // later.
            connection.value = it
            // Binding through applicationContext avoids tying it to a shorter-lived context.
            // BIND_AUTO_CREATE starts the service if needed. true only means the request was
            // accepted, and CONNECTED arrives later.
            context.applicationContext.bindService(intent, it, Context.BIND_AUTO_CREATE)
        }.apply {
            if (this) {
                logger.debug { "got permission to connect with intent=${intent.component?.className}"}
            } else {
                logger.warn { "Failed to connect to ${intent.component?.className}" }
            }
        }
    }

    override suspend fun <T> runWithBinder(block: suspend (IInterface) -> T): T? =
        runWithRetry(block).getOrElse { exception ->
            if (exception is BinderException.CoroutineContextCancelled) {
                // Cancellation is rethrown so the caller's coroutine stops. Every other failure,
                // including a null result, becomes null.
                throw CancellationException("Connection is cancelled")
            }
            null
        }

    override fun <T> invokeRemote(method: (IInterface) -> T): Result<T> {
        // Read once, so the same instance is both called and, on DeadObjectException, reset only
        // if it is still current. This never waits: with no binder it fails with
        // ConnectionNotEstablished.
        val current = this.binder.value

        return runCatching {
            method(current ?: throw BinderException.ConnectionNotEstablished())
                ?: throw BinderException.ReceivedNullValue()
        }.also { result ->
            if (result.exceptionOrNull() is DeadObjectException) {
                logger.warn { "The object we are calling has died, because its hosting process no longer exists. Retrying..." }
                setBinder(current)
            }
        }
    }

    override fun getBinder(): IInterface? = binder.value

    override fun getConnectionState(): StateFlow<ConnectionState> =
        connectionState

    override fun disconnect() {
        logger.info { "disconnect()" }
        // Cleared first, so calls started after this wait or fail instead of using an unbound
        // interface.
        setBinder(binder.value)

        connection.value?.let {
            context.applicationContext.unbindService(it)
        }

        connection.value = null
        // DISCONNECTED is set here because onServiceDisconnected is not called for a
        // client-initiated unbind.
        connectionState.value = ConnectionState.DISCONNECTED
    }

    override fun getVersion(): Result<Int> {
        // Failures are cached too, so a missing key is not queried again. A stored -1 counts as
        // absent. NameNotFoundException from getServiceInfo propagates and is not cached.
        return cachedVersion ?: run version@{
            val componentName = intent.component ?: run {
                return@version Result.failure(VersionNotFoundException("component not found for intent"))
            }
            val pm = context.packageManager
            val bundle = pm.getServiceInfo(componentName, PackageManager.GET_META_DATA).metaData ?: run {
                return@version Result.failure(VersionNotFoundException("$componentName has no metadata"))
            }
            val version = bundle.getInt("ru.evlatix.services.version.key", -1)
                .takeIf { it != -1 } ?: run {
                return@version Result.failure(VersionNotFoundException("$componentName metadata has no ru.evlatix.services.version.key property"))
            }
            Result.success(version)
        }.also {
            cachedVersion = it
        }
    }

    /**
     * Возвращает статус наличия сервиса в конфигурации системы.
     * @return true, если в конфигурации устройства объявлен сервис, иначе false.
     */
    override fun isServicePresent(): Boolean =
        context.packageManager.queryIntentServices(intent, PackageManager.MATCH_ALL).isNotEmpty()

    override suspend fun <T> runWithRetry(block: suspend (IInterface) -> T): Result<T> {
        var current: IInterface? = null

        return runCatching {
            // Checked before waiting, so a cancelled caller gets CoroutineContextCancelled, which
            // runWithBinder turns into CancellationException.
            if (!currentCoroutineContext().isActive) {
                throw BinderException.CoroutineContextCancelled()
            }

            // Waits with no timeout until a binder is present. current is kept so that a
            // DeadObjectException resets only this instance.
            current = binder.filterNotNull().first()
            block(current!!)
                ?: throw BinderException.ReceivedNullValue()

        }.also { result ->
            result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
            if (result.exceptionOrNull() is DeadObjectException) {
                setBinder(current)
                logger.warn { "The object we are calling has died, because its hosting process no longer exists. Retrying..." }
            }
        }
    }
}
