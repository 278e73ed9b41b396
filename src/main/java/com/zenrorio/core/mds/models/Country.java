/*
 * JSON:API resource of type "countries" whose only attribute is a name, read through its getter.
 */
package com.zenrorio.core.mds.models;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "countries")
public class Country extends Resource {
    String name;

    public String getName() {
        return name;
    }

}
