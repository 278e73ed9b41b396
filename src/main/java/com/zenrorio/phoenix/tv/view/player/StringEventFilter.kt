/*
 * Passes only items that are Strings, dropping every other event type.
 */
package com.zenrorio.phoenix.tv.view.player

import io.reactivex.functions.Predicate

internal object StringEventFilter : Predicate<Any> {
    override fun test(it: Any): Boolean {
        return it is String
    }
}
