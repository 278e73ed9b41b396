/*
 * Builds the launch data for the typed grid screen from a Selectable: createGridBundle packs a
 * collection-content payload keyed by the item's name, and createGridIntent wraps that bundle in
 * an Intent for GridActivityTyped.
 */
package navigation.helpers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.listitem.Selectable
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.grid.GridActivityTyped
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.grid.shown.VodCollectionStatisticEventProvider

fun Selectable.createGridIntent(context: Context) =
    Intent(context, GridActivityTyped::class.java).apply {
        putExtras(createGridBundle())
    }

fun Selectable.createGridBundle(): Bundle = GridActivityTyped.toBundle(
    payload = GridTypedPayload.CollectionContentPayload(
        pagination = PaginationImpl(count = 0),
        collectionId = name ?: "",
        title = label,
        statisticEventProvider = VodCollectionStatisticEventProvider(
            position,
            name = name ?: "",
        ),
    ),
)
