/*
 * Contract for turning a received array of category DTOs into Category objects.
 */
package app.tv.mapping

import com.zenrorio.tv.categories.Category
import com.zenrorio.tv.categories.DTOCategory
import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item

interface CategoryListMapper : Mapper<Item.ReceiveArrayItem<DTOCategory>, List<Category>>
