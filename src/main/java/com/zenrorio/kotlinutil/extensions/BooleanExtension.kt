/*
 * Boolean extensions that choose a value or run a lambda based on the receiver, as an
 * expression-style if/else. The value overloads take both results already computed, while the
 * lambda overloads run only the chosen branch. thenDoAndReturnBoolean returns the receiver so
 * calls can be chained.
 */
package com.zenrorio.kotlinutil.extensions

fun <T> Boolean.then(yes: T?): T? {
    return if (this.not()) null else yes
}

fun <T> Boolean.then(yes: T, no: T): T {
    return if (this.not()) no else yes
}

fun <T> Boolean.then(yes: () -> T): T? {
    return if (this) yes() else null
}


fun <T> Boolean.then(yes: () -> T, no: () -> T): T {
    return if (this) yes() else no()
}


fun Boolean.thenDoAndReturnBoolean(yes: (() -> Unit)?): Boolean {
    if (this && yes != null) {
        yes()
    }
    return this
}

fun Boolean.thenDoAndReturnBoolean(yes: (() -> Unit)?, no: (() -> Unit)? = null): Boolean {
    if (this) {
        yes?.invoke()
    } else {
        no?.invoke()
    }
    return this
}


/**
 * With both defaults left in place, the result is null whether the receiver is true or false.
 */
fun <T> Boolean.thenNullable(yes: (() -> T?) = { null }, no: (() -> T?) = { null }): T? {
    return if (this) yes() else no()
}

fun Boolean.thenUnit(yes: () -> Unit, no: () -> Unit) {
    if (this) {
        yes()
    } else {
        no()
    }
}
