/*
 * Declares an exception type with no message, cause or fields.
 */
package com.zenrorio.serials.seamles

class EpisodeMissingException : Exception()
