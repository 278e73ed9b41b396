/*
 * Hands MailValidatorImpl the androidx PatternsCompat.EMAIL_ADDRESS pattern. Nothing is taken from
 * the scope or the parameters.
 */
package com.zenrorio.feature.di

import androidx.core.util.PatternsCompat
import com.zenrorio.validator.MailValidator
import com.zenrorio.validator.MailValidatorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MailValidatorFactory : (Scope, ParametersHolder) -> MailValidator {
    override fun invoke(scope: Scope, params: ParametersHolder): MailValidator = MailValidatorImpl(PatternsCompat.EMAIL_ADDRESS)
}
