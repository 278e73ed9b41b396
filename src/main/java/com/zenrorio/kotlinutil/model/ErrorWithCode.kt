/*
 * Contract for error types that expose an integer code.
 */
package com.zenrorio.kotlinutil.model

interface ErrorWithCode{
    val code:Int
}
