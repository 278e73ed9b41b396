/*
 * Declares the mapper contract that turns a single-item response holding a DTOShow into a nullable
 * Show.
 */
package com.zenrorio.shows.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item
import com.zenrorio.contentcard.model.Show
import com.zenrorio.shows.model.DTOShow

interface DtoShowItemToShowMapper : Mapper<Item.ReceiveSingleItem<DTOShow>, Show?>
