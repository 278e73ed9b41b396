package binder.connection

import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.IInterface

/**
 * Makes the helper that connects to one AIDL service.
 */
interface HelperFactory {

    fun create(
        context: Context,
        intent: Intent,
        processName: String?,
        unbindDelayTimeMillis: Long,
        getBinding: IBinder.() -> IInterface?
    ): TimedHelper
}
