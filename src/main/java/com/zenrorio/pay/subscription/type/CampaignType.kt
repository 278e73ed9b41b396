/*
 * Campaign types whose serialized form comes from CampaignTypeSerializer rather than the constant
 * names.
 */
package com.zenrorio.pay.subscription.type

import campaign.CampaignTypeSerializer
import kotlinx.serialization.Serializable

@Serializable(with = CampaignTypeSerializer::class)
enum class CampaignType {
    TRYANDBUY,
    NONE
}
