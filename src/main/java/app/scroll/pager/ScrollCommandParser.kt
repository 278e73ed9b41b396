/*
 * Turns scroll command strings and a target URI's "overflow" query parameter into a Direction and
 * an Overflow policy for the current index and page size.
 */
package app.scroll.pager

import android.net.Uri

object ScrollCommandParser {
    fun parseDirection(overflow: String?): Direction {
        return toDirection(overflow)
    }

    fun parseOverflow(targetUri: Uri, selectedIndex: Int, pageSize: Int): Overflow {
        return overflowFromUri(targetUri, selectedIndex, pageSize)
    }

    private fun toDirection(overflow: String?): Direction {
        // Only "set_previous_item" gives PREVIOUS; null and any other value default to NEXT.
        return when (overflow) {
            "set_previous_item" -> Direction.PREVIOUS
            "set_next_item" -> Direction.NEXT
            else -> Direction.NEXT
        }
    }

    private fun overflowFromUri(targetUri: Uri, selectedIndex: Int, pageSize: Int): Overflow {
        val str = targetUri.getQueryParameter("overflow")
        return Overflow.create(str, selectedIndex, pageSize)
    }
}
