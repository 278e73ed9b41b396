package sdk

import android.content.Context
import app.dispatchers.CoroutineDispatchers
import binder.connection.HelperFactory

/**
 * Stand-in for the set-top box SDK's client factory (see [SdkClient]). Makes the SDK client over the application [context], the app's [dispatchers] and the shared
 * binder [helperFactory]. Written from appModule, its one caller.
 */
class SdkClientFactory(
    private val context: Context,
    private val dispatchers: CoroutineDispatchers,
    private val helperFactory: HelperFactory,
) {
    fun create(): SdkClient = object : SdkClient {}
}
