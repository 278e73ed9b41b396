/*
 * Null-safe fallback: a null CategoryItem becomes a new one built from a null string and
 * CategoryType.NONE, and a non-null item is returned unchanged.
 */
package app.tvguide.category;

import com.zenrorio.feature.tvguide.model.CategoryItem;
import com.zenrorio.tv.categories.type.CategoryType;

public abstract class CategoryItems {
    public static final CategoryItem orDefault(CategoryItem item) {
        return item == null ? new CategoryItem((String)null, CategoryType.NONE) : item;
    }
}
