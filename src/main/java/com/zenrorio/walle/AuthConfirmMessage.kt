/*
 * Mutable authentication reply that defaults to failure with no errors.
 */
package com.zenrorio.walle

class AuthConfirmMessage {
        var success: Boolean = false
        var messageType: String = "auth_confirm"
        var errors: MutableList<Error> = ArrayList(0)
}
