/*
 * Contract for mapping a search result and its pagination type to an optional card.
 */
package com.zenrorio.search.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.search.model.SearchCardObject
import com.zenrorio.search.model.SearchMapObject

interface SearchItemToSearchCardObject : Mapper<SearchMapObject, SearchCardObject?>
