/*
 * Carries one content row's id, item type, position, optional name and items, and exposes the last
 * three through Row2 and PositionRow.
 */
package items

import com.zenrorio.service.model.ItemType
import app.rows2.Row2
import com.zenrorio.showcase.model.PositionRow

class ContentItem2(
    val id: String,
    val itemType: ItemType,
    @Suppress("unused")
    private val sortOrder: Int,
    override val position: Int,
    override val name: String?,
    override val items: List<*>?
) : Row2, PositionRow
