/*
 * Declares a plain exception type without a message or cause.
 */
package com.zenrorio.serials.seamles

class LoadNextEpisodeException : Exception()
