/*
 * Phone-number field that keeps a decoro mask on its text and, unless formatting is switched off,
 * picks the mask from what is typed. A DescriptorFormatWatcher installed at construction holds the
 * current mask. Its callback re-detects the mask before each formatting pass and afterwards
 * reports the unformatted text to an optional listener. Chained setters choose a fixed primary or
 * alternate mask, preset a value, or turn detection off. Choosing a fixed mask also turns
 * detection off, so later typing keeps that mask.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import app.auth.screens.MaskWrapper
import app.config2.AppConfig
import app.result.Result
import app.result.getOrDefault
import phone.PhoneMaskProviderImpl
import com.google.android.material.textfield.TextInputEditText
import java.util.concurrent.CancellationException
import ru.tinkoff.decoro.FormattedTextChangeListener
import ru.tinkoff.decoro.watchers.DescriptorFormatWatcher
import ru.tinkoff.decoro.watchers.FormatWatcher

class AutoFormattedInputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextInputEditText(context, attrs, defStyleAttr) {

    private val formatHelper = PhoneMaskProviderImpl()
    /**
     * textFormat is the current mask; applyMask pushes its descriptor into maskWatcher whenever it
     * changes.
     */
    private var textFormat: MaskWrapper = MaskWrapper.DefaultMaskWrapper(formatHelper.defaultMask())
    private var maskWatcher = DescriptorFormatWatcher(textFormat.descriptor)
    private var formattingCallback: FormattedTextChangeListener = object : FormattedTextChangeListener {
        override fun beforeFormatting(
            oldValue: String?,
            newValue: String?
        ): Boolean {
            "beforeFormatting start: old: $oldValue new: $newValue "
            val time = System.currentTimeMillis()
            // Cuts the new text at one less than the number of leading mask slots, floored at 0,
            // to strip the prefix. Example: with 3 leading slots the text is taken from index 2. A
            // shorter string makes substring throw, which falls back to an empty string.
            // Cancellation is rethrown so it is not swallowed.
            val result: Result<String> = try {
                Result.Success(
                    newValue?.substring(
                        ((textFormat.leadingSlots?.size ?: 0) - 1).coerceAtLeast(0)
                    ).orEmpty()
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            val data = result.getOrDefault("")
            // Re-detects the mask only when the field was empty before or the stripped text has at
            // most one character, so the format is chosen on the first keystrokes and then kept.
            // With formatting off, the raw new value is used instead of the stripped one.
            if (!(data.length > 1 && !oldValue.isNullOrEmpty())) {
                if (isFormattingEnabled) {
                    updateMaskForString(data)
                } else {
                    updateMaskForString(newValue)
                }
            }
            "data: $data"
            "beforeFormatting tims spent: ${System.currentTimeMillis() - time} "
            return false
        }

        override fun onTextFormatted(watcher: FormatWatcher, formatted: String?) {
            "onTextFormatted  [$onTextChangedListener, unformatted text: $unformattedText, newFormattedText: $formatted]"
            // Sends the text with the mask's decoration removed, read from the watcher's current
            // mask.
            onTextChangedListener?.invoke(unformattedText)
        }
    }

    private var formatChangeListener: ((MaskWrapper) -> Unit)? = null
    private var onTextChangedListener: ((String) -> Unit)? = null

    /**
     * Starts true. disableFormatting and every fixed-mask choice through updateFormat set it to
     * false, and nothing here sets it back.
     */
    private var isFormattingEnabled: Boolean = true

    val unformattedText: String
        get() = maskWatcher.mask.toUnformattedString()

    init {
        // The field is filled with the default mask before the callback is attached, so that first
        // fill does not reach the listeners.
        maskWatcher.installOnAndFill(this)
        maskWatcher.setCallback(formattingCallback)
    }

    fun disableFormatting(): AutoFormattedInputEditText {
        isFormattingEnabled = false
        return this
    }

    fun setValue(str: String?): AutoFormattedInputEditText {
        updateMaskForString(str)
        return this
    }

    /**
     * Switches to the primary mask with no initial value.
     */
    fun applyBasicFormat(): AutoFormattedInputEditText {
        val mask = formatHelper.primaryMask()
        updateFormat(MaskWrapper.PrimaryMaskWrapper(mask), null)
        return this
    }

    /**
     * Switches to the alternate mask, prefilled with the configured phone prefix.
     */
    fun applyFormattedMask(): AutoFormattedInputEditText {
        val mask = formatHelper.alternateMask()
        updateFormat(
            MaskWrapper.AlternateMaskWrapper(mask),
            AppConfig.INSTANCE.phonePrefix
        )
        return this
    }

    fun setFormatChangeListener(formatChangeListener: (MaskWrapper) -> Unit): AutoFormattedInputEditText {
        this.formatChangeListener = formatChangeListener
        return this
    }

    fun setOnTextChangedListener(onTextChangedListener: (String) -> Unit): AutoFormattedInputEditText {
        this.onTextChangedListener = onTextChangedListener
        return this
    }

    private fun applyMask() {
        maskWatcher.changeMask(textFormat.descriptor)
    }

    private fun updateFormat(textFormat: MaskWrapper, initialValue: String?) {
        "updateFormat: ${textFormat.descriptor}"
        this.textFormat = textFormat
        // The format listener is notified before the mask is applied. Detection is then turned off
        // so that typed text cannot swap the chosen mask back.
        this.formatChangeListener?.invoke(textFormat)
        this.textFormat.descriptor.setInitialValue(initialValue)
        this.isFormattingEnabled = false
        applyMask()
    }

    private fun updateMaskForString(newValue: String?) {
        "updateMaskForString  [newValue: $newValue isFormattingEnabled: $isFormattingEnabled]"

        if (isFormattingEnabled) {
            // The current format is passed to detectFormat along with the text, and the listener
            // hears the result even when it has not changed.
            val format = formatHelper.detectFormat(newValue, textFormat)
            this.textFormat = format
            this.formatChangeListener?.invoke(format)
        }
        // Seeds the descriptor with the value and blocks further input once all slots are filled,
        // then reapplies the mask so the field shows it.
        this.textFormat.descriptor.setInitialValue(newValue)
        this.textFormat.descriptor.setForbidInputWhenFilled(true)
        applyMask()
    }

    companion object
}
