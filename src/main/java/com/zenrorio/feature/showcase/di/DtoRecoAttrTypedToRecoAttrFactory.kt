/*
 * Gives Koin the attribute mapper by building a fresh implementation on every call, exposed only
 * through its interface.
 */
package com.zenrorio.feature.showcase.di

import com.zenrorio.showcase.mapping.DtoRecoAttrTypedToRecoAttr
import com.zenrorio.showcase.mapping.DtoRecoAttrTypedToRecoAttrImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DtoRecoAttrTypedToRecoAttrFactory : Function2<Scope, ParametersHolder, DtoRecoAttrTypedToRecoAttr> {
    /**
     * Scope and parameters are ignored because the mapper takes no dependencies.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): DtoRecoAttrTypedToRecoAttr = DtoRecoAttrTypedToRecoAttrImpl()
}
