/*
 * toLkGrpcEnum sends OK as 0 and NOT_AVAILABLE as 1.
 */
package com.zenrorio.proto

enum class PersonalOfficeAvailability(val value: Int) {
    OK(0),
    NOT_AVAILABLE(1)
}
