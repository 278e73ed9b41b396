/*
 * JSON:API genre resource carrying a name and a thumbnail URL mapped from the hyphenated
 * "thumbnail-url" key; the package-private no-argument constructor gives the deserializer a way to
 * create instances.
 */
package com.zenrorio.core.mds.models;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "genres")
public class Genres extends Resource {

    public String name;
    @Json(name = "thumbnail-url")
    public String thumbnail_url;

    public Genres(String name) {
        this.name = name;
    }

    Genres() {
    }
}
