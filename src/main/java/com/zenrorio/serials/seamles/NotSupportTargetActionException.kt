/*
 * Declares a bare exception type carrying no message or cause.
 */
package com.zenrorio.serials.seamles

class NotSupportTargetActionException : Exception()
