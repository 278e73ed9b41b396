package util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** The read-only list base: removing by index refuses rather than leaving the list as it was unnoticed. */
class ReadOnlyListTest {

    @Test
    fun removingByIndexIsRefused() {
        val list = object : ReadOnlyList() {
            override fun getSize() = 2
            override fun getElement(index: Int): Any = "item$index"
            override fun get(index: Int): Any = getElement(index)
        }
        assertThrows(UnsupportedOperationException::class.java) { list.removeAt(0) }
        assertEquals(listOf("item0", "item1"), list.toList())
    }
}
