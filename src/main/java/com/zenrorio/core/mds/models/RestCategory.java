/*
 * Category resource whose channels are a to-many relationship resolved against the document the
 * category was parsed from. Reading the channels copies the resolved list and drops entries that
 * did not resolve. While the sorted flag is false, it also sorts them by channel number. Name and
 * position are plain attributes.
 */
package com.zenrorio.core.mds.models;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "categoriesIdToCategoryMap")
public class RestCategory extends Resource implements Category {

    /**
     * Holds linkage only; getChannels resolves it through getContext(), so the category must come
     * from a parsed document.
     */
    private HasMany<RestChannel> channels;

    @Override
    public List<com.zenrorio.phoenix.Channel> getChannels() {
        // Copied into a new ArrayList, so removing nulls and sorting work on this copy rather than
        // on the relationship's own list.
        List<com.zenrorio.phoenix.Channel> result = new ArrayList<>(channels.get(getContext()));
        ListIterator<com.zenrorio.phoenix.Channel> iterator = result.listIterator();
        while (iterator.hasNext()) {
            // A channel id with no matching included resource resolves to null; removing through
            // the iterator avoids a ConcurrentModificationException.
            if(iterator.next()==null){
                iterator.remove();
            }
        }
        if(!sorted){
            // Ascending by getNumber(), which for RestChannel is its position field: numbers 3, 1,
            // 2 come out as 1, 2, 3.
            Collections.sort(result, (o1, o2) -> o1.getNumber() - o2.getNumber());
            sorted = true;
        }
        return result;
    }

    public String name;
    @Json(name = "thumbnail-url")
    String thumbnail_url;

    @Override
    public String getName() {
        return name;
    }

    public int position;

    @Override
    public int getPosition() {
        return position;
    }

    /**
     * Set by getChannels after it sorts; later calls skip the sort step.
     */
    boolean sorted;

    public static final String TAG = RestCategory.class.getSimpleName();

}
