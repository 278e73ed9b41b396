/*
 * TV show resource of type "shows" with name, age rating, year and to-many links to staff, genres
 * and countries. Genres and countries resolve against the document the show was parsed from, while
 * staff returns only the linked identifiers.
 */
package com.zenrorio.core.mds.models;

import com.squareup.moshi.Json;

import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;
import moe.banana.jsonapi2.ResourceIdentifier;

@JsonApi(type = "shows")
public class Show extends Resource {
    public String name;
    @Json(name = "age-rating")
    public int ageRating;
    public HasMany<Staff> staff;
    public HasMany<Genres> genres;
    public HasMany<Country> countries;
    String year;

    public List<ResourceIdentifier> getStaff() {
        return staff.get();
    }

    public String getYear() {
        return year;
    }

    public List<Genres> getGenres(){
        return genres.get(getContext());
    }

    public List<Country> getCountries(){
        return countries.get(getContext());
    }

}
