package com.zenrorio.validator

/**
 * General class for validation.
 * Implement this interface and override validate().
 */
interface Validator<T, R : Any> {

    fun validate(value: T): ValidateState<R>

    /**
     * Represent state of validation process.
     */
    sealed class ValidateState<R : Any> {

        class Valid<R : Any> : ValidateState<R>()
        // value is optional, so errorOrNull can return null even for InValid; Valid never carries
        // one.
        class InValid<R : Any>(val value: R? = null) : ValidateState<R>()

        /**
         * Returns the error value if the state is invalid, otherwise null.
         */
        fun errorOrNull(): R? = (this as? InValid)?.value

        /**
         * Check if param is valid.
         */
        fun isValid() = this is Valid
    }
}
