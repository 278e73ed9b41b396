/*
 * Checks an email string against an injected regex Pattern, choosing Valid or InValid through the
 * then extension.
 */
package com.zenrorio.validator

import com.zenrorio.kotlinutil.extensions.then
import java.util.regex.Pattern

internal class MailValidatorImpl(private val pattern: Pattern) : MailValidator {

    private fun isValidEmail(target: String?): Boolean {
        // Null or empty input fails before matching; matches() requires a whole-string match.
        return if (target.isNullOrEmpty()) false else pattern.matcher(target).matches()
    }

    override fun validate(value: String?): Validator.ValidateState<Unit> {
        return isValidEmail(value)
            .then(
                Validator.ValidateState.Valid(),
                Validator.ValidateState.InValid()
            )
    }
}
