package binder.connection

import android.os.IInterface

/**
 * Gives the bound service's interface and the version that the service declares.
 */
interface BinderProvider {

    fun getBinder(): IInterface?

    fun getVersion(): Result<Int>
}
