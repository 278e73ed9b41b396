package app.category;

import app.epg.model.Channel2;
import com.zenrorio.tv.categories.type.CategoryType;
import java.util.List;

/**
 * A channel category of the TV guide, as its category list and adapters read it. The channel list
 * may be null.
 */
public interface Category {
    String getId();

    String getName();

    int getPosition();

    List<Channel2> getChannels();

    String getCategoryIcon();

    CategoryType getCategoryType();

    /** The category's type under the name that the category store and manager read. */
    default CategoryType getType() {
        return getCategoryType();
    }
}
