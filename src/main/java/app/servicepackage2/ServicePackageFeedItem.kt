/*
 * Holds one service package feed row with its id, name, position, item count, item type and item
 * list, and gives it value semantics by comparing and hashing every field.
 */
package app.servicepackage2

import com.zenrorio.service.model.ItemType

import com.zenrorio.service.model.ServicePackageFeed
import com.zenrorio.service.model.ServicePackageItem

class ServicePackageFeedItem(
    override val id: String,
    override val name: String,
    override val position: Int,
    override val itemsCount: Int,
    override val itemsType: ItemType,
    override val items: List<ServicePackageItem?>
) : ServicePackageFeed {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServicePackageFeedItem) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (position != other.position) return false
        if (itemsCount != other.itemsCount) return false
        if (itemsType != other.itemsType) return false
        // List equality compares elements in order, null entries included.
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the 31-multiplier hash over the same six fields equals compares, so equal objects
        // hash equally.
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + position.hashCode()
        result = 31 * result + itemsCount.hashCode()
        result = 31 * result + itemsType.hashCode()
        result = 31 * result + items.hashCode()
        return result
    }

    override fun toString(): String {
        // Text output is labelled ServicePackageFeedDomainImpl.
        return "ServicePackageFeedDomainImpl(id=$id, name=$name, position=$position, itemsCount=$itemsCount, itemsType=$itemsType, items=$items)"
    }
}
