/*
 * Sealed set of three error kinds, each with a msg; only AuthOrContinueWithActionError also
 * carries an action callback, so a when over it stays exhaustive.
 */
package com.zenrorio.feature.home.model

sealed class HomeErrorItem {
    abstract val msg: String

    data class TextError(override val msg: String) : HomeErrorItem()

    data class AuthError(override val msg: String) : HomeErrorItem()

    data class AuthOrContinueWithActionError(override val msg: String, val action: () -> Unit) :
        HomeErrorItem()
}
