/*
 * Returns the fixed UrlConstant.MDS_URL_BASE. As a plain String bean, it can be found only through
 * the MDS_URL_BASE qualifier.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.tools.helpers.util.UrlConstant
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MdsUrlBaseDefinition : (Scope, ParametersHolder) -> String {
    override fun invoke(scope: Scope, it: ParametersHolder) = UrlConstant.MDS_URL_BASE
}
