/*
 * Contract that turns a categories response array into a list of domain Category objects through
 * the shared Mapper.
 */
package com.zenrorio.feature.tvguide.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item
import com.zenrorio.tv.categories.Category
import com.zenrorio.tv.categories.DTOCategory

interface ArrayItemToCategoryMapper : Mapper<Item.ReceiveArrayItem<DTOCategory>, List<Category>>
