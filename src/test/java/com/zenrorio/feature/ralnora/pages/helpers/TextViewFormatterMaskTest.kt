/*
 * Checks the masks that TextViewFormatterImpl picks for a typed string, installing each one on a
 * real EditText through a decoro DescriptorFormatWatcher. field() wires the watcher with a
 * callback that stores the mask's unformatted text in unformatted after each format. Each test can
 * then compare both the shown text and the raw characters. Because unformatted is shared, it
 * always holds the result of the last field that was formatted.
 */
package com.zenrorio.feature.ralnora.pages.helpers

import android.app.Application
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.tinkoff.decoro.FormattedTextChangeListener
import ru.tinkoff.decoro.MaskDescriptor
import ru.tinkoff.decoro.watchers.DescriptorFormatWatcher
import ru.tinkoff.decoro.watchers.FormatWatcher

/** The sign-in masks, installed on a field as the registration screens install them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TextViewFormatterMaskTest {
    private val formatter = TextViewFormatterImpl()
    private var unformatted = ""

    private fun field(mask: MaskDescriptor): EditText {
        val field = EditText(RuntimeEnvironment.getApplication())
        DescriptorFormatWatcher(mask).apply {
            setCallback(object : FormattedTextChangeListener {
                override fun beforeFormatting(oldValue: String?, newValue: String?) = false
                override fun onTextFormatted(formatter: FormatWatcher?, newFormattedText: String?) {
                    // Here, formatter is the callback's parameter, which hides the class's field;
                    // a null formatter or mask leaves an empty string.
                    unformatted = formatter?.mask?.toUnformattedString() ?: ""
                }
            })
            installOn(field)
        }
        return field
    }

    @Test
    fun phoneIsFormattedBehindItsCodeAndCutAtTheMasksEnd() {
        // A leading +7 picks the Phone mask, which keeps its fixed header '+', '7', ' ' in front
        // of the digits.
        val format = formatter.getMaskForString("+79161234567")
        assertTrue(format is TextFormat.Phone)
        assertEquals(listOf("+", "7", " "), format.getHardCodeHeader()?.map { it.toString() })

        val phone = field(format.formatWatcher)
        phone.setText("9161234567")
        // Ten digits fill the groups behind the header to give 916 123-45-67; the unformatted text
        // drops the header and keeps the ten digits.
        assertEquals("+7 916 123-45-67", phone.text.toString())
        assertEquals("9161234567", unformatted)

        // The two digits past the mask's last slot are cut off.
        phone.setText("+7 916 123-45-6789")
        assertEquals("+7 916 123-45-67", phone.text.toString())

        phone.setText("")
        // Empty input shows nothing, not even the header.
        assertEquals("", phone.text.toString())
    }

    @Test
    fun idTakesDigitsInGroupsAndTheAnyMaskTakesStars() {
        val id = formatter.getMaskForString("1234")
        assertTrue(id is TextFormat.DreId)
        val idField = field(id.formatWatcher)
        // The letter is dropped, and the 14 digits fill groups of three with a final pair: 123 456
        // 789 012 34.
        idField.setText("12a345678901234")
        assertEquals("123 456 789 012 34", idField.text.toString())
        assertEquals("12345678901234", unformatted)

        // A star in the string picks DreIdAny, whose slots also accept '*'.
        val any = formatter.getMaskForString("12*")
        assertTrue(any is TextFormat.DreIdAny)
        val anyField = field(any.formatWatcher)
        anyField.setText("12********0123")
        // Its 14 characters are grouped the same way: 12* *** *** *01 23.
        assertEquals("12* *** *** *01 23", anyField.text.toString())
    }
}
