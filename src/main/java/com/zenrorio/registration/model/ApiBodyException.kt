/*
 * Exception that keeps a code and description as private properties; the Exception base receives
 * no message or cause.
 */
package com.zenrorio.registration.model

class ApiBodyException(private val code: String, private val description: String) : Exception()
