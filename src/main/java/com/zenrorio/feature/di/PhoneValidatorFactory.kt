/*
 * Configures PhoneValidatorImpl from two AppConfig constants: the phone length and a code
 * character passed through then.
 */
package com.zenrorio.feature.di

import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.util.AppConfig
import com.zenrorio.validator.PhoneValidator
import com.zenrorio.validator.PhoneValidatorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PhoneValidatorFactory : (Scope, ParametersHolder) -> PhoneValidator {
    override fun invoke(scope: Scope, params: ParametersHolder): PhoneValidator = PhoneValidatorImpl(
        phoneLength = AppConfig.REGAUTH_PHONE_LENGTH,
        phoneCode = (AppConfig.REGAUTH_FIRST_NUMBER_OF_PHONE_CODE != -1).then(
            AppConfig.REGAUTH_FIRST_NUMBER_OF_PHONE_CODE.toString().firstOrNull()
        ),
    )
}
