/*
 * JSON:API resource of type "persons" exposing only a public name field.
 */
package com.zenrorio.core.mds.models;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "persons")
public class Person extends Resource {
    public String name;
}
