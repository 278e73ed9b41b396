/*
 * Finds the Koin root scope for an Android component, taking its own Koin when it is a
 * KoinComponent.
 */
package app.koin

import android.content.ComponentCallbacks
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.scope.Scope

/**
 * The opt-in is needed because scopeRegistry is internal Koin API.
 */
@OptIn(KoinInternalApi::class)
fun ComponentCallbacks.getScope(): Scope =
    if (this is KoinComponent) {
        this.getKoin().scopeRegistry.rootScope
    } else {
        GlobalContext.get().scopeRegistry.rootScope
    }
