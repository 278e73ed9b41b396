/*
 * Keeps two streams of device info from a bound remote service and passes each stream to its own
 * local listeners. A binder helper binds with a fixed component intent. On the CONNECTED state the
 * two callback stubs are registered with the service, and on DISCONNECTED it calls connect again.
 * Incoming DTOs are converted, cached as the latest value and delivered on the scope under one
 * mutex that also guards both listener lists, so registration, removal and delivery never
 * interleave.
 */
package ru.evlatix.services.published.deviceinfo

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.DeadObjectException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import ru.evlatix.common.binderhelper.BinderHelper
import ru.evlatix.common.binderhelper.BinderHelperFactory2
import ru.evlatix.common.binderhelper.entities.BinderState
import ru.evlatix.common.binderhelper.repeatOnState
import app.dispatchers.CoroutineDispatchers
import ru.evlatix.common.logger.Logger
import ru.evlatix.services.published.deviceinfo.entities.PublicDeviceInfo
import ru.evlatix.services.published.deviceinfo.entities.PublicDeviceInfoListener

class PublicDeviceInfoManagerImpl(
    context: Context,
    private val coroutineDispatchers: CoroutineDispatchers,
    binderHelperFactory2: BinderHelperFactory2,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + coroutineDispatchers.io),
) : PublicDeviceInfoManager {

    private val logger = Logger.get("PublicDeviceInfoManagerImpl")

    /**
     * Latest value from the device-info callback, replayed to each newly registered device-info
     * listener; null until the first non-null DTO arrives, and release does not reset it.
     */
    @Volatile
    private var lastDeviceInfo: PublicDeviceInfo? = null

    @Volatile
    private var lastPublicDeviceInfo: PublicDeviceInfo? = null
    /**
     * A single lock for both lists and both caches; listeners are called while it is held, so a
     * slow listener delays every other delivery and registration.
     */
    private val listenerMutex = Mutex()

    private val publicDeviceInfoListeners = mutableListOf<PublicDeviceInfoListener>()
    private val deviceInfoListeners = mutableListOf<PublicDeviceInfoListener>()

    private val helper: BinderHelper<IPublicDeviceInfoService> = binderHelperFactory2.create(
        context,
        BIND_INTENT,
        "PublicDeviceInfoManagerImpl",
    ) { binder ->
        IPublicDeviceInfoService.Stub.asInterface(binder)
    }

    private val publicDeviceInfolistener = object : IPublicDeviceInfoListener.Stub() {
        // Runs on a binder thread; a null DTO is only logged, and the real work moves onto the
        // scope so the binder thread never waits on the mutex or on listeners.
        override fun onPublicDeviceInfo(starInfoDto: PublicDeviceInfoDto?) {
            logger.debug { "on public device info, id ${starInfoDto?.deviceId}" }

            starInfoDto ?: return

            scope.launch {
                listenerMutex.withLock {
                    val starInfo = starInfoDto.toPublicDeviceInfo()
                    lastPublicDeviceInfo = starInfo
                    publicDeviceInfoListeners.forEach { listener ->
                        listener.onPublicDeviceInfo(starInfo)
                    }
                }
            }
        }
    }

    private val deviceInfolistener = object : IPublicDeviceInfoListener.Stub() {
        override fun onPublicDeviceInfo(starInfoDto: PublicDeviceInfoDto?) {
            logger.debug { "on device info, id ${starInfoDto?.deviceId}" }

            starInfoDto ?: return

            scope.launch {
                listenerMutex.withLock {
                    val starInfo = starInfoDto.toPublicDeviceInfo()
                    lastDeviceInfo = starInfo
                    deviceInfoListeners.forEach { listener ->
                        listener.onPublicDeviceInfo(starInfo)
                    }
                }
            }
        }
    }

    init {
        repeatOnState(scope, helper, BinderState.CONNECTED) {
            logger.debug { "connected, registering public device info listener" }
            helper.execute {
                registerPublicDeviceInfoListener(publicDeviceInfolistener)
            }
        }
        repeatOnState(scope, helper, BinderState.CONNECTED) {
            logger.debug { "connected, registering device info listener" }
            helper.execute {
                registerDeviceInfoListener(deviceInfolistener)
            }
        }
        // Reconnect whenever the binder gets disconnected
        repeatOnState(scope, helper, BinderState.DISCONNECTED) {
            logger.debug { "disconnected, connecting" }
            helper.connect()
        }
    }

    override fun registerPublicDeviceInfoListener(listener: PublicDeviceInfoListener) {
        logger.debug { "registerPublicDeviceInfoListener $listener" }
        // UNDISPATCHED runs on the calling thread up to the first suspension, so when the mutex is
        // free the listener is added before this call returns. If an update already arrived, the
        // new listener first receives that cached value, then every later update.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            listenerMutex.withLock {
                lastPublicDeviceInfo?.let { listener.onPublicDeviceInfo(it) }
                publicDeviceInfoListeners += listener
            }
        }
    }

    override fun registerDeviceInfoListener(listener: PublicDeviceInfoListener) {
        logger.debug { "registerDeviceInfoListener $listener" }
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            listenerMutex.withLock {
                lastDeviceInfo?.let { listener.onPublicDeviceInfo(it) }
                deviceInfoListeners += listener
            }
        }
    }

    /**
     * Removal is asynchronous too: a delivery already holding the mutex can still reach this
     * listener once.
     */
    override fun unregisterPublicDeviceInfoListener(listener: PublicDeviceInfoListener) {
        logger.debug { "unRegisterPublicDeviceInfoListener $listener" }
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            listenerMutex.withLock {
                publicDeviceInfoListeners -= listener
            }
        }
    }

    override fun unregisterDeviceInfoListener(listener: PublicDeviceInfoListener) {
        logger.debug { "unregisterDeviceInfoListener $listener" }
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            listenerMutex.withLock {
                deviceInfoListeners -= listener
            }
        }
    }

    /**
     * Unregisters the service listeners and cancels the scope's child coroutines.
     */
    override fun release() {
        // Local lists are cleared first so no further updates reach outside listeners even if the
        // remote calls fail. A DeadObjectException means the service process is gone, so it is
        // only logged. cancelChildren runs last because it also cancels this coroutine and the
        // state-watching blocks, including the reconnect.
        scope.launch {
            listenerMutex.withLock {
                publicDeviceInfoListeners.clear()
                deviceInfoListeners.clear()
            }
            helper.execute {
                try {
                    unRegisterPublicDeviceInfoListener(publicDeviceInfolistener)
                    unRegisterDeviceInfoListener(deviceInfolistener)
                } catch (e: DeadObjectException) {
                    logger.error(e) { "service is dead" }
                }
                scope.coroutineContext.cancelChildren()
            }
        }
    }

    /**
     * Only deviceId is carried over into the local entity.
     */
    private fun PublicDeviceInfoDto.toPublicDeviceInfo() = PublicDeviceInfo(deviceId)

    companion object {
        private const val STAR_SERVICES_PACKAGE = "ru.evlatix.services"
        private const val STAR_INFO_SERVICE_NAME = "$STAR_SERVICES_PACKAGE.published.deviceinfo.PublicDeviceInfoService"
        // An explicit component makes the bind target exactly this service class in that package.
        private val BIND_INTENT: Intent = Intent().apply {
            component = ComponentName(STAR_SERVICES_PACKAGE, STAR_INFO_SERVICE_NAME)
        }
    }
}
