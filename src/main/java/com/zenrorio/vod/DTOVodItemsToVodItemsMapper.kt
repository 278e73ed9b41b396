/*
 * Declares the mapper contract from a received array of DTO VOD items to VodItems.
 */
package com.zenrorio.vod

import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item
import com.zenrorio.vod.model.DTOVodItem
import com.zenrorio.vod.model.VodItems

interface DTOVodItemsToVodItemsMapper : Mapper<Item.ReceiveArrayItem<DTOVodItem>, VodItems>
