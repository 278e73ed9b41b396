/*
 * Fills a SimpleButtonGroup with two buttons built through ButtonView's chained builder and checks
 * the views it creates. Child order follows the list, a title is shown upper-cased, tags find the
 * buttons, clicks reach their listeners, and left and right focus stays inside the row.
 */
package com.zenrorio.ui.buttons

import android.app.Application
import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A row's action buttons are found by their tags, click through their listeners and pass focus along the row. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SimpleButtonGroupTest {

    @Test
    fun buttonsKeepTheirOrderTagsAndClicksAndLinkFocusEndToEnd() {
        var clicked = ""
        val group = SimpleButtonGroup(RuntimeEnvironment.getApplication())
        group.initButtons(
            listOf(
                ButtonView.title("Смотреть").tag("watch").onClickListener { clicked = "watch" },
                ButtonView.title("Купить").tag("buy").onClickListener { clicked = "buy" },
            )
        )

        val watch = group.getButtonByTag("watch") as Button
        val buy = group.getButtonByTag("buy") as Button
        assertEquals(listOf(watch, buy), (0 until group.childCount).map(group::getChildAt))
        // "Смотреть" is shown as "СМОТРЕТЬ".
        assertEquals("СМОТРЕТЬ", watch.text.toString())
        // Each end keeps focus on its own side.
        assertEquals(listOf(watch.id, buy.id), listOf(watch.nextFocusLeftId, watch.nextFocusRightId))
        // The last button points left to the first and right to itself, mirroring the first
        // button.
        assertEquals(listOf(watch.id, buy.id), listOf(buy.nextFocusLeftId, buy.nextFocusRightId))
        buy.performClick()
        assertEquals("buy", clicked)
        // A tag that no button carries gives null rather than an exception.
        assertNull(group.getButtonByTag("none"))
    }
}
