package com.zenrorio.serials.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.model.DTOVodActions

/** Mapper for transformation action data */
interface SingleItemToActionMapper  : Mapper<Item.ReceiveSingleItem<DTOVodActions>, VodActions?>
