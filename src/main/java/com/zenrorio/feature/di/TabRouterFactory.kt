/*
 * Builds a fresh TabRouter on each get from a FragmentManager and a Context that the caller passes
 * as parameters.
 */
package com.zenrorio.feature.di

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.zenrorio.feature.router.TabRouter
import com.zenrorio.feature.router.TabRouterImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TabRouterFactory : Function2<Scope, ParametersHolder, TabRouter> {
    override fun invoke(scope: Scope, holder: ParametersHolder): TabRouter {
        // Parameters are read by position. If either is missing, or the value at index 0 or 1 has
        // the wrong type, the get fails, so callers pass parametersOf(fragmentManager, context).
        val fragmentManager: FragmentManager = holder.elementAt(0, FragmentManager::class)
        val context: Context = holder.elementAt(1, Context::class)
        return TabRouterImpl(fragmentManager, context)
    }
}
