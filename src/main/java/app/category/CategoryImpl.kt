/*
 * Holds one category's id, name, position, optional channel list, optional icon and type as an
 * immutable value implementing Category. Equality, hashing and toString each use all six
 * properties, so two instances with equal fields match as keys in sets and maps.
 */
package app.category

import com.zenrorio.tv.categories.type.CategoryType

class CategoryImpl(
    override val id: String,
    override val name: String,
    override val position: Int,
    override val channels: List<@JvmSuppressWildcards MediaContent>?,
    override val categoryIcon: String?,
    override val categoryType: CategoryType
) : Category {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CategoryImpl) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (position != other.position) return false
        // Lists compare element by element, so this depends on each MediaContent's own equals, and
        // two null lists count as equal.
        if (channels != other.channels) return false
        if (categoryIcon != other.categoryIcon) return false
        if (categoryType != other.categoryType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + position.hashCode()
        // Null fields hash to 0 so they still add a stable term, and the multiply by 31 keeps
        // field order significant.
        result = 31 * result + (channels?.hashCode() ?: 0)
        result = 31 * result + (categoryIcon?.hashCode() ?: 0)
        result = 31 * result + categoryType.hashCode()
        return result
    }

    override fun toString(): String = "CategoryImpl(id=$id, name=$name, position=$position, channels=$channels, categoryIcon=$categoryIcon, categoryType=$categoryType)"
}
