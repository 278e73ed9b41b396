/*
 * Picks the phone input mask from the text typed so far. resolveMask weighs that text and the
 * current wrapper and returns one of four wrappers: fixed digit groups, a loose pattern, an empty
 * mask, or a mask built from AppConfig. Every getter builds new slots and a new descriptor on each
 * read, so config changes apply on the next call.
 */
package app.auth.screens

import app.auth.screens.MaskWrapper.AlternateMaskWrapper
import app.auth.screens.MaskWrapper.DefaultMaskWrapper
import app.auth.screens.MaskWrapper.PrimaryMaskWrapper
import app.auth.screens.MaskWrapper.WildcardMaskWrapper
import app.config2.AppConfig
import ru.tinkoff.decoro.MaskDescriptor
import ru.tinkoff.decoro.slots.Slot
import ru.tinkoff.decoro.slots.PredefinedSlots

interface PhoneMaskProvider {
    // Hardcoded separator slots are tagged 14779
    val primarySlots: Array<Slot>
        get() = arrayOf(
            PredefinedSlots.digit(), PredefinedSlots.digit(), PredefinedSlots.digit(), PredefinedSlots.hardcodedSlot(' ').withTags(14779),
            PredefinedSlots.digit(), PredefinedSlots.digit(), PredefinedSlots.digit(), PredefinedSlots.hardcodedSlot(' ').withTags(14779),
            PredefinedSlots.digit(), PredefinedSlots.digit(), PredefinedSlots.digit(), PredefinedSlots.hardcodedSlot(' ').withTags(14779),
            PredefinedSlots.digit(), PredefinedSlots.digit(), PredefinedSlots.digit(), PredefinedSlots.hardcodedSlot(' ').withTags(14779),
            PredefinedSlots.digit(), PredefinedSlots.digit()
        )

    /**
     * Uses the same 18-slot layout as primarySlots, but only six positions require digits: the
     * first two, the last two of the fourth group and the final two. The other eight accept any
     * character.
     */
    val secondarySlots: Array<Slot>
        get() = arrayOf(
            PredefinedSlots.digit(), PredefinedSlots.digit(), PredefinedSlots.any(), PredefinedSlots.hardcodedSlot(' ').withTags(14779),
            PredefinedSlots.any(), PredefinedSlots.any(), PredefinedSlots.any(), PredefinedSlots.hardcodedSlot(' ').withTags(14779),
            PredefinedSlots.any(), PredefinedSlots.any(), PredefinedSlots.any(), PredefinedSlots.hardcodedSlot(' ').withTags(14779),
            PredefinedSlots.any(), PredefinedSlots.digit(), PredefinedSlots.digit(), PredefinedSlots.hardcodedSlot(' ').withTags(14779),
            PredefinedSlots.digit(), PredefinedSlots.digit()
        )

    /**
     * Built from primarySlots, which holds fourteen digits grouped 3-3-3-3-2 with tagged spaces
     * between the groups, 18 slots in all.
     */
    val primaryMask: MaskDescriptor
        get() = MaskDescriptor.ofSlots(*primarySlots)

    val secondaryMask: MaskDescriptor
        get() = MaskDescriptor.ofSlots(*secondarySlots)

    /**
     * Checks run in order. Null or empty text gives the default mask, and any '*' gives the
     * wildcard mask. A leading '+', '7', '8' or '9', or an alternate current wrapper, gives the
     * alternate mask; anything else gives the primary mask. For example, once "+1" has picked the
     * alternate mask, "1" keeps it, while "1" typed fresh gets the primary mask.
     */
    fun resolveMask(input: String?, current: MaskWrapper?): MaskWrapper =
        if (input.isNullOrEmpty())
            DefaultMaskWrapper(secondaryMask)
        else if (input.contains("*"))
            WildcardMaskWrapper(unifiedMask)
        else if (isAllowedPrefix(input) || current is AlternateMaskWrapper)
            AlternateMaskWrapper(fallbackMask)
        else PrimaryMaskWrapper(primaryMask)

    // '_' in the configured phone mask stands for an input slot, other characters are hardcoded
    val unifiedSlots: Array<Slot>
        get() {
            // With a prefix "+7" and a mask "(___)", this yields hardcoded '+', '7', ' ' and '(',
            // then three digit slots, then a hardcoded ')'.
            val unifiedText = "${AppConfig.INSTANCE.phonePrefix} ${AppConfig.INSTANCE.phoneMask}"
            return unifiedText.map { char ->
                when (char) {
                    '_' -> PredefinedSlots.digit()
                    else -> PredefinedSlots.hardcodedSlot(char).withTags(14779)
                }
            }.toTypedArray()
        }

    /**
     * Once every slot is filled, further input is rejected instead of growing past the mask.
     */
    val unifiedMask: MaskDescriptor
        get() = MaskDescriptor.ofSlots(*unifiedSlots).apply { setForbidInputWhenFilled(true) }

    /**
     * first() throws on an empty string, so callers must pass non-empty text, as resolveMask does
     * after its empty check.
     */
    fun isAllowedPrefix(string: String): Boolean = string.first() in arrayOf('+', '7', '8', '9')

    val fallbackMask: MaskDescriptor
        get() = MaskDescriptor.emptyMask()

    // Same choice as resolveMask, but without regard to the current wrapper
    private fun resolveMaskByPrefix(input: String?, current: MaskWrapper?): MaskWrapper =
        if (input.isNullOrEmpty())
            DefaultMaskWrapper(secondaryMask)
        else if (input.contains("*"))
            WildcardMaskWrapper(unifiedMask)
        else if (isAllowedPrefix(input))
            AlternateMaskWrapper(fallbackMask)
        else PrimaryMaskWrapper(primaryMask)
}
