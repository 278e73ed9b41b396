/*
 * Supplies a Koin ParametersHolder that holds a MelneNiaServerEntityImpl looked up in the scope
 * captured at construction.
 */
package com.zenrorio.feature.di

import com.zenrorio.watch.proceed.MelneNiaServerEntityImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import org.koin.core.scope.get

internal class MelneNiaParametersDefinition(private val scope: Scope) : () -> ParametersHolder {
    /**
     * The lookup runs again on every call rather than once.
     */
    override fun invoke(): ParametersHolder = parametersOf(scope.get(MelneNiaServerEntityImpl::class.java))
}
