/*
 * Picks and builds the input mask for a field that takes either a phone number or a numeric ID.
 * getMaskForString inspects the text typed so far and returns a TextFormat around a
 * MaskDescriptor, and each mask property builds a new descriptor from its slot-array method on
 * every read. Fixed characters carry HARDCODED_TAG so TextFormat can find the leading fixed part.
 */
package com.zenrorio.feature.ralnora.pages.helpers

import com.zenrorio.util.AppConfig
import ru.tinkoff.decoro.MaskDescriptor
import ru.tinkoff.decoro.slots.PredefinedSlots
import ru.tinkoff.decoro.slots.Slot

interface TextViewFormatter {
    fun getMaskForString( string: String?, currentFormat: TextFormat? = null): TextFormat {
        // Checks run in order: null or empty gives Empty, any '*' gives DreIdAny, and text not
        // starting with '+', '7', '8' or '9' gives DreId unless the current format is already
        // Phone, which then stays Phone. E.g. "912" gives Phone, "123" gives DreId, and "123" with
        // currentFormat Phone gives Phone.
        return when {
            string.isNullOrEmpty() -> TextFormat.Empty(emptyMask)
            "*" in string -> TextFormat.DreIdAny(idMaskAny)
            !isPhone(string) && currentFormat !is TextFormat.Phone -> TextFormat.DreId(idMask)
            else -> TextFormat.Phone(phoneMask)
        }
    }

    /**
     * Looks only at the first character and throws on an empty string; both callers rule that out
     * with isNullOrEmpty first.
     */
    fun isPhone(string: String) = string.first() in "+789"
    val emptyMask: MaskDescriptor
        get() = MaskDescriptor.emptyMask()

    fun getMaskForStringRefactor( string: String?, currentFormat: TextFormat? = null): TextFormat =
        when {
            string.isNullOrEmpty() -> TextFormat.Empty(emptyMask)
            "*" in string -> TextFormat.DreIdAny(idMaskAny)
            isPhone(string) -> TextFormat.Phone(phoneMask)
            else -> TextFormat.DreId(idMask)
        }



    /**
     * Each '_' in the joined code and format becomes a digit slot, and every other character,
     * including the joining space, a tagged hardcoded slot; e.g. a format "(___)" would give '(',
     * three digits, ')'.
     */
    fun getPhoneInputMask(): Array<Slot> {
        // Маска телефонного номера, которое вводит пользователь. Код страны + формат ввода
        return "${AppConfig.REGAUTH_PHONE_CODE} ${AppConfig.REGAUTH_PHONE_FORMAT}"
            .map {
                if (it == '_') PredefinedSlots.digit() else PredefinedSlots.hardcodedSlot(it).withTags(HARDCODED_TAG)
            }.toTypedArray()

    }

    /**
     * Eighteen slots: fourteen digits in groups 3-3-3-3-2, split by tagged space slots.
     */
    fun getTricolorIdInputMask(): Array<Slot> {
        // Номер ДРЕ должен вводиться в формате ххх_ххх_ххх_ххх_хх
        return arrayOf(
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.hardcodedSlot(' ').withTags(HARDCODED_TAG),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.hardcodedSlot(' ').withTags(HARDCODED_TAG),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.hardcodedSlot(' ').withTags(HARDCODED_TAG),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.hardcodedSlot(' ').withTags(HARDCODED_TAG),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
        )
    }
    /**
     * Same 18-slot layout, but the 3rd to 10th characters use any() slots so they accept
     * non-digits such as '*'; the first two and last four stay digits.
     */
    fun getTricolorIdInputMaskAny(): Array<Slot> {
        // Номер ДРЕ должен вводиться в формате ххх_ххх_ххх_ххх_хх
        return arrayOf(
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.any(),
            PredefinedSlots.hardcodedSlot(' ').withTags(HARDCODED_TAG),
            PredefinedSlots.any(),
            PredefinedSlots.any(),
            PredefinedSlots.any(),
            PredefinedSlots.hardcodedSlot(' ').withTags(HARDCODED_TAG),
            PredefinedSlots.any(),
            PredefinedSlots.any(),
            PredefinedSlots.any(),
            PredefinedSlots.hardcodedSlot(' ').withTags(HARDCODED_TAG),
            PredefinedSlots.any(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.hardcodedSlot(' ').withTags(HARDCODED_TAG),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
        )
    }

    /**
     * isHideHardcodedHead is set on each newly built descriptor, so decoro treats the leading
     * tagged prefix as a hideable head.
     */
    val phoneMask: MaskDescriptor
        get() = MaskDescriptor.ofSlots(*getPhoneInputMask()).apply { isHideHardcodedHead = true }


    val idMask: MaskDescriptor
        get() = MaskDescriptor.ofSlots(*getTricolorIdInputMask())

    val idMaskAny: MaskDescriptor
        get() = MaskDescriptor.ofSlots(*getTricolorIdInputMaskAny())

    companion object {
        // Marks every hardcoded slot above; getHardCodeHeader stops at the first slot without it.
        const val HARDCODED_TAG = 14779
    }
}
