package vod

import app.time.Mapper
import app.vod.collection.VodCollectionContentItem
import com.zenrorio.vod.model.DTOVodCollectionItem

/**
 * Converts a DTOVodCollectionItem into a non-null VodCollectionContentItem.
 */
interface VodCollectionItemMapper : Mapper<DTOVodCollectionItem, VodCollectionContentItem>
