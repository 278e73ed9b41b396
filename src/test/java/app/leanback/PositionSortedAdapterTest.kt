/*
 * Checks PositionSortedAdapter's ordering through its contents. Each test builds rows with row,
 * adds them, reads back their positions with positions, and checks identity with get. The second
 * test shows two cases at an equal position: a row of the same class replaces the held one, while
 * a header row goes before it.
 */
package app.leanback

import android.app.Application
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.HeaderItem
import app.rows.PositionedHeaderRow
import app.rows.PositionedRow
import app.rows2.PositionedItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Rows keep their screen order by position whatever order they load in; a reloaded row replaces the one at its place. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PositionSortedAdapterTest {

    /**
     * Each row gets an empty item adapter and a header named after its position, so rows differ
     * only by position and instance.
     */
    private fun row(position: Int) = PositionedRow(HeaderItem("row $position"), ArrayObjectAdapter(), position)

    /**
     * Reads the adapter's current contents as PositionedItem and keeps only their positions, so
     * both the order and any duplicates show in the assertions.
     */
    private fun PositionSortedAdapter.positions() = unmodifiableList<PositionedItem>().map { it.position }

    @Test
    fun rowsAreKeptInPositionOrder() {
        val adapter = PositionSortedAdapter(ClassPresenterSelector())
        // The rows are added as 3, 1, 5, 2, and the expected 1, 2, 3, 5 shows that the adapter
        // sorts them rather than appending them.
        adapter.addAll(listOf(row(3), row(1), row(5), row(2)))
        assertEquals(listOf(1, 2, 3, 5), adapter.positions())
    }

    @Test
    fun anEqualPositionReplacesARowOfItsKindAndPrecedesAnother() {
        val adapter = PositionSortedAdapter(ClassPresenterSelector())
        adapter.addAll(listOf(row(1), row(2)))
        val reloaded = row(2)
        // A second row at position 2 leaves the size at two. Index 1 now holds this new instance,
        // not the first row(2).
        adapter.add(reloaded)
        assertEquals(listOf(1, 2), adapter.positions())
        assertSame(reloaded, adapter.get(1))

        val header = PositionedHeaderRow(HeaderItem("header"), ArrayObjectAdapter(), 2)
        // A PositionedHeaderRow at the same position 2 does not replace the PositionedRow. The
        // list grows to 1, 2, 2, with the header at index 1 and the reloaded row moved to index 2.
        adapter.add(header)
        assertEquals(listOf(1, 2, 2), adapter.positions())
        assertSame(header, adapter.get(1))
    }
}
