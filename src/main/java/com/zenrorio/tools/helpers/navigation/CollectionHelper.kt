package com.zenrorio.tools.helpers.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.grid.GridActivityTyped
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.grid.shown.VodCollectionStatisticEventProvider
import com.zenrorio.showcase.collections.Collection

/**
 * The intent opens GridActivityTyped with the collection bundle; callers add any flags themselves.
 */
fun Collection.getCollectionGridIntent(context: Context): Intent {
    val bundle = getGridIntentBundle()
    val intent = Intent(context, GridActivityTyped::class.java)
    intent.putExtras(bundle)
    return intent
}

fun Collection.getGridIntentBundle(): Bundle {
    // A null name becomes an empty string, used both as the grid collection name and the statistic
    // title.
    val name: String = this.name ?: ""
    return GridActivityTyped.buildBundle(
        gridPayload = GridTypedPayload.CollectionContentPayload(
            pagination = PaginationImpl(0, 0, 0),
            collectionName = name,
            collectionId = this.collectionId,
            shownStatisticEventProvider = VodCollectionStatisticEventProvider(
                position = this.position,
                name = name
            ),
        )
    )
}
