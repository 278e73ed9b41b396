/*
 * Recommendation resource from a JSON:API "recommendations" entry, with optional links to a
 * channel or a promotion plus caption, description, poster URL and position. toString renders
 * these values as one comma-separated line and shows each linked resource only by its id.
 */
package com.zenrorio.core.mds.models;

import androidx.annotation.Nullable;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "recommendations")
public class RestRecomendationJava extends Resource {

    @Json(name = "type")
    public String type;
    private String caption;
    @Nullable
    private String related;
    @Nullable
    public String description;
    @Json(name = "poster-url")
    @Nullable
    public String posterUrl;
    public int position;
    @Nullable
    public HasOne<RestChannel> channel;
    @Nullable
    public HasOne<RestPromotion> promotion;

    @Override
    public String toString(){
        String ls = ", ";
        // A null relationship prints as "null"; otherwise the linkage id is printed without
        // resolving the resource.
        StringBuilder s = new StringBuilder()
            .append("type is : ").append(type).append(ls)
            .append("position: ").append(position).append(ls)
            .append("caption: ").append(caption).append(ls)
            .append("related: ").append(related).append(ls)
            .append("description: ").append(description).append(ls)
            .append("channel: ").append(channel != null ? channel.get().getId() : null).append(ls)
            .append("promotion: ").append(promotion != null ? promotion.get().getId() : null);
        return s.toString();
    }
}
