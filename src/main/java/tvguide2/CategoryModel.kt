/*
 * Holds a category's fixed values and exposes them through the Category interface getters.
 * Equality is by value over all six fields, and hashCode folds the same fields, so two models with
 * equal fields match as keys in sets and maps.
 */
package tvguide2

import app.category.Category
import app.epg.model.Channel2
import com.zenrorio.tv.categories.type.CategoryType

class CategoryModel(
    private val _id: String,
    private val _name: String,
    private val _position: Int,
    private val _categoryIcon: String?,
    private val _channels: List<Channel2>? = null,
    private val _categoryType: CategoryType,
) : Category {

    override fun getCategoryType(): CategoryType {
        return _categoryType
    }

    override fun getChannels(): List<Channel2>? {
        return _channels
    }

    override fun getCategoryIcon(): String? {
        return _categoryIcon
    }

    override fun getId(): String {
        return _id
    }

    override fun getName(): String {
        return _name
    }

    override fun getPosition(): Int {
        return _position
    }

    /**
     * Channels compare with the list's own equals, which is element by element in order, so the
     * same channels in another order make the models unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CategoryModel) return false

        if (_id != other._id) return false
        if (_name != other._name) return false
        if (_position != other._position) return false
        if (_categoryIcon != other._categoryIcon) return false
        if (_channels != other._channels) return false
        return _categoryType == other._categoryType
    }

    /**
     * Each step multiplies the running result by 31 and adds the next field's hash; a null icon or
     * channel list adds 0.
     */
    override fun hashCode(): Int {
        var result = _id.hashCode()
        result = 31 * result + _name.hashCode()
        result = 31 * result + _position
        result = 31 * result + (_categoryIcon?.hashCode() ?: 0)
        result = 31 * result + (_channels?.hashCode() ?: 0)
        result = 31 * result + _categoryType.hashCode()
        return result
    }

    override fun toString(): String {
        return "CategoryItem(id=$_id, name=$_name, position=$_position, categoryIcon=$_categoryIcon, channels=$_channels, categoryType=$_categoryType)"
    }
}
