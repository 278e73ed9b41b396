/*
 * Maps named success outcomes to numeric codes; AUTH_LOGIN is 5004.
 */
package com.zenrorio.walle

enum class SuccessCodes(val value: Int) {
    AUTH_LOGIN(5004),
}
