/*
 * Declares the launch parameters for opening a collection: the collection and an optional
 * statistics source.
 */
package app.navigation

import app.listitem.Selectable
import app.tv.types.SelectionType

interface CollectionNavigation : ItemMapper {
    data class Param(
        val collection: Selectable,
        val source: SelectionType? = null
    ) : ItemMapper.LaunchParams
}
