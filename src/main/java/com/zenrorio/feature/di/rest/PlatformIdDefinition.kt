/*
 * Supplies Constant.PLATFORM_ID as a String bean. Only the PLATFORM_ID_KEY qualifier tells it
 * apart from the other String beans.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.common.Constant
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PlatformIdDefinition : (Scope, ParametersHolder) -> String {
    override fun invoke(scope: Scope, it: ParametersHolder) = Constant.PLATFORM_ID
}
