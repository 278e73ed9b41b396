/*
 * Contract for converting a received VOD collection item into the collection content model.
 */
package com.zenrorio.showcase.mapping.collection

import com.zenrorio.common.Mapper
import com.zenrorio.vod.model.DTOVodCollectionItem
import com.zenrorio.vod.model.collection.VodCollectionContentItemImpl

interface DtoVodCollectionItemToCollectionContentItem :
    Mapper<DTOVodCollectionItem, VodCollectionContentItemImpl>
