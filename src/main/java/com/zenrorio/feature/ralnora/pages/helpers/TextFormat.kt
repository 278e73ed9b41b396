/*
 * Wraps a decoro MaskDescriptor and labels it with the input kind chosen by TextViewFormatter.
 * Equality and hash use only the subclass, so two Phone instances with different masks compare
 * equal.
 */
package com.zenrorio.feature.ralnora.pages.helpers

import ru.tinkoff.decoro.MaskDescriptor

sealed class TextFormat(
    val formatWatcher: MaskDescriptor
) {
    /**
     * Takes slots from the start while they carry HARDCODED_TAG, e.g. the leading non-'_'
     * characters of the phone mask; an ID mask, which starts with a digit slot, gives an empty
     * list, and null slots give null.
     */
    fun getHardCodeHeader() = formatWatcher.slots?.takeWhile { TextViewFormatter.HARDCODED_TAG in it.tags }
    override fun toString() = formatWatcher.toString()

    override fun equals(other: Any?): Boolean {
        return javaClass == other?.javaClass
    }

    override fun hashCode(): Int = javaClass.hashCode()

    class Phone(formatWatcher: MaskDescriptor) : TextFormat(formatWatcher)
    class DreId(formatWatcher: MaskDescriptor) : TextFormat(formatWatcher)
    class DreIdAny(formatWatcher: MaskDescriptor) : TextFormat(formatWatcher)
    class Empty(formatWatcher: MaskDescriptor) : TextFormat(formatWatcher)
}
