/*
 * Gives any Android component a Koin container: its own if it is a KoinComponent, otherwise the
 * global one.
 */
package app.koin

import android.content.ComponentCallbacks
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

val ComponentCallbacks.koin: Koin
    get() =
        if (this is KoinComponent) {
            this.getKoin()
        } else {
            GlobalContext.get()
        }
