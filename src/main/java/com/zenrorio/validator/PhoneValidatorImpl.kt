/*
 * Validates a phone string by exact length and by an optional required first character. validate
 * checks length before the first character, while isPhoneCodeValid checks only the first
 * character.
 */
package com.zenrorio.validator

class PhoneValidatorImpl(
    private val phoneLength: Int,
    private val phoneCode: Char? = null,
) : PhoneValidator {

    private fun checkWhenPhoneLengthWrong(unformattedString: String): PhoneValidator.Error {
        // Length has already failed here: MUST_CON if the first character is fine, ALL if it is
        // wrong too.
        return if (isCodeValid(unformattedString)) PhoneValidator.Error.MUST_CON else PhoneValidator.Error.ALL
    }

    private fun isCodeValid(value: String): Boolean {
        // Passes with no phoneCode or with an empty string; otherwise code '7' accepts "7123" but
        // rejects "8123".
        return phoneCode?.let { code -> value.firstOrNull()?.let { value -> value == code } ?: true }
            ?: true
    }

    private fun isPhoneLengthValid(value: String): Boolean {
        return value.length == phoneLength
    }

    private fun validatePhone(
        unformattedString: String,
    ): Validator.ValidateState<PhoneValidator.Error> {
        if (!isPhoneLengthValid(unformattedString)) {
            return Validator.ValidateState.InValid(checkWhenPhoneLengthWrong(unformattedString))
        }
        // Length is correct here, so a wrong first character alone gives START_FROM.
        if (!isCodeValid(unformattedString)) {
            return Validator.ValidateState.InValid(PhoneValidator.Error.START_FROM)
        }

        return Validator.ValidateState.Valid()
    }

    override fun isPhoneCodeValid(value: String): Validator.ValidateState<PhoneValidator.Error> {
        return if (isCodeValid(value)) Validator.ValidateState.Valid() else Validator.ValidateState.InValid(
            PhoneValidator.Error.START_FROM
        )
    }

    override fun validate(value: String): Validator.ValidateState<PhoneValidator.Error> {
        return validatePhone(value)
    }
}
