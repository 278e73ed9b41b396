/*
 * Accepts a string only when its length is exactly 12 or 14 characters.
 */
package com.zenrorio.validator

internal class DreIdValidatorImpl : DreIdValidator {

    companion object {
        private const val DREID_LENGHT_MAX = 14
        private const val DREID_LENGHT_MIN = 12
    }

    override fun validate(value: String): Validator.ValidateState<Boolean> {
        val allowedLengths = arrayOf(DREID_LENGHT_MIN, DREID_LENGHT_MAX)
        // Length 13 or 0 fails, returning InValid without a payload.
        return if (allowedLengths.contains(value.length)) Validator.ValidateState.Valid() else Validator.ValidateState.InValid()
    }
}
