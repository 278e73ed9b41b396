/*
 * Show-case row that holds a feed id and item type alongside the ShowCasePositionRow fields. Its
 * content is an untyped, nullable list.
 */
package com.zenrorio.service.model

import com.zenrorio.showcase.model.ShowCasePositionRow

class ServicePackageShowCaseRowImpl(
    val id: String,
    val itemType: ItemType,
    override val itemsCount: Int,
    override val position: Int,
    override val name: String?,
    override val content: List<Any>?
) : ShowCasePositionRow {

}
