/*
 * The contract for turning a VOD collection item DTO into a collection content item.
 */
package vod

import com.zenrorio.common.Mapper
import app.vod.collection.VodCollectionContentItem
import com.zenrorio.vod.model.DTOVodCollectionItem

interface VodCollectionItemMapper : Mapper<DTOVodCollectionItem, VodCollectionContentItem>
