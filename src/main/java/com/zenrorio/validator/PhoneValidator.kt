/*
 * Phone check contract with Error failures and a separate leading-code check.
 */
package com.zenrorio.validator

interface PhoneValidator : Validator<String, PhoneValidator.Error> {

    enum class Error {
        START_FROM, MUST_CON, ALL
    }

    fun isPhoneCodeValid(value: String): Validator.ValidateState<Error>
}
