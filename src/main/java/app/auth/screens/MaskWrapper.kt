/*
 * Tags a phone MaskDescriptor with the rule that chose it and compares wrappers by that kind
 * alone. It also exposes the descriptor and its leading tagged slots.
 */
package app.auth.screens

import ru.tinkoff.decoro.MaskDescriptor
import ru.tinkoff.decoro.slots.Slot

sealed class MaskWrapper(private val formatWatcher: MaskDescriptor) {
    class PrimaryMaskWrapper(formatWatcher: MaskDescriptor) : MaskWrapper(formatWatcher)
    class AlternateMaskWrapper(formatWatcher: MaskDescriptor) : MaskWrapper(formatWatcher)
    class WildcardMaskWrapper(formatWatcher: MaskDescriptor) : MaskWrapper(formatWatcher)
    class DefaultMaskWrapper(formatWatcher: MaskDescriptor) : MaskWrapper(formatWatcher)

    /**
     * Compares only the concrete class, so two PrimaryMaskWrapper instances with different
     * descriptors are equal.
     */
    override fun equals(other: Any?) = this::class.java == other?.javaClass

    val descriptor: MaskDescriptor
        get() = formatWatcher

    // Leading slots carrying the hardcoded-slot tag 14779
    val leadingSlots: List<Slot>?
        get() = formatWatcher.slots?.let { slots ->
            buildList {
                // Stops at the first untagged slot. A mask that starts with a digit gives an empty
                // list, and a descriptor without slots gives null.
                for (slot in slots) {
                    if (slot.tags.contains(14779)) {
                        add(slot)
                    } else {
                        break
                    }
                }
            }
        }

    override fun toString() = formatWatcher.toString()
}
