/*
 * Serializable purchase resource whose id and type fulfil SerialData, alongside its attributes and
 * relationships.
 */
package com.zenrorio.watch.purchase.model

import com.zenrorio.common.serialization.SerialData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DTOVodPurchase(
    @SerialName("id") override val id: String,
    @SerialName("type") override val type: String,
    val attributes: AttrVodPurchase,
    val relationships: RelationVodPurchase,
) : SerialData()
