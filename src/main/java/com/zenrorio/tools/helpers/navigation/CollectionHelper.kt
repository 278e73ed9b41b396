package com.zenrorio.tools.helpers.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.grid.GridActivityTyped
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.grid.shown.VodCollectionStatisticEventProvider
import com.zenrorio.showcase.collections.Collection
import com.zenrorio.showcase.recommendations.RecommendationImpl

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
    return GridActivityTyped.toBundle(
        GridTypedPayload.CollectionContentPayload(
            pagination = PaginationImpl(0, 0, 0),
            title = name,
            collectionId = this.collectionId,
            statisticEventProvider = VodCollectionStatisticEventProvider(
                position = this.position,
                name = name
            ),
        )
    )
}

/**
 * A showcase's collection (a VOD collection row item or a collection banner) as the grid opens it;
 * a missing name is an empty one.
 */
data class ShowcaseCollection(
    override val collectionId: String,
    override val position: Int?,
    override val name: String,
) : Collection

fun RecommendationImpl.VodCollection.toCollection(): Collection =
    ShowcaseCollection(collectionId, position, name ?: "")

/** A banner without its collection relation opens the collection of an empty id. */
fun RecommendationImpl.Banner.CollectionItem.toCollection(): Collection =
    ShowcaseCollection(relationships?.collectionId ?: "", position, name ?: "")
