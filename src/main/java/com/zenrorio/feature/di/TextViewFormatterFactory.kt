/*
 * Each invoke returns a new TextViewFormatterImpl under the TextViewFormatter interface. It takes
 * nothing from the scope or the parameters.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.ralnora.pages.helpers.TextViewFormatter
import com.zenrorio.feature.ralnora.pages.helpers.TextViewFormatterImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TextViewFormatterFactory : (Scope, ParametersHolder) -> TextViewFormatter {
    override fun invoke(scope: Scope, params: ParametersHolder): TextViewFormatter = TextViewFormatterImpl()
}
