// Stand-in for the binder helper of the set-top box services' SDK (ru.evlatix.common.binderhelper), which no
// registry serves: makes the helper that binds one service.
package ru.evlatix.common.binderhelper

import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.IInterface

interface BinderHelperFactory2 {

    /**
     * @param name the tag that the helper logs under.
     * @param getBinding turns the service's binder into its interface.
     */
    fun <T : IInterface> create(context: Context, intent: Intent, name: String, getBinding: (IBinder) -> T): BinderHelper<T>
}
