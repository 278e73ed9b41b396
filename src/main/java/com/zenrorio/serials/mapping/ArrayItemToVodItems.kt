package com.zenrorio.serials.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item
import com.zenrorio.vod.model.DTOVodItem
import com.zenrorio.vod.model.VodItems

/** Mapper for pagination and vodItemsData */
interface ArrayItemToVodItems : Mapper<Item.ReceiveArrayItem<DTOVodItem>, VodItems?>
