package app.tv.mapping

import Pb.Category
import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item

/**
 * Turns a received array payload into the list of categories it describes.
 */
interface CategoryListMapper : Mapper<Item.ReceiveArrayItem, List<Category>>
