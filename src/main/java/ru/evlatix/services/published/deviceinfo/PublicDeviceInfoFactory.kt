package ru.evlatix.services.published.deviceinfo

import android.content.Context
import ru.evlatix.common.binderhelper.BinderHelperFactory2
import app.dispatchers.CoroutineDispatchers

/**
 * Each create call builds a new PublicDeviceInfoManagerImpl, which the caller owns and should
 * release when done.
 */
object PublicDeviceInfoFactory {

    /**
     * Factory method for creating new [PublicDeviceInfoManager] instance.
     *
     * @param context android context.
     * @param coroutineDispatchers dispatchers for coroutines.
     */
    @JvmStatic
    fun create(
        context: Context,
        coroutineDispatchers: CoroutineDispatchers,
        binderHelperFactory2: BinderHelperFactory2
    ): PublicDeviceInfoManager = PublicDeviceInfoManagerImpl(context, coroutineDispatchers, binderHelperFactory2)
}
