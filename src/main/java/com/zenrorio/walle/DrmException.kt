/*
 * Exception that carries a numeric code beside its message for callers to inspect.
 */
package com.zenrorio.walle

class DrmException(message: String, val code: Int) : Exception(message)
