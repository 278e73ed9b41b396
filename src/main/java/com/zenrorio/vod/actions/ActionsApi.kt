/*
 * Fetches the actions for a metadata id and dreId as one DTOVodActions; platformId defaults to a
 * shared constant.
 */
package com.zenrorio.vod.actions

import com.zenrorio.common.Constant
import com.zenrorio.common.serialization.Item
import com.zenrorio.vod.model.DTOVodActions

interface ActionsApi {
    suspend fun loadActions(metadataId: String, dreId: String, platformId: String = Constant.PLATFORM_ID, acceptableActions: String): Item.ReceiveSingleItem<DTOVodActions>
}
